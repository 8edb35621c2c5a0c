// Stand-in for the Facebook SDK's ShareLinkContent: a link to share, with its title, description and image.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    /**
     * Values are public fields here; the SDK class gives them through getters such as
     * getContentTitle().
     */
    public final String contentTitle;
    public final String contentDescription;
    public final Uri contentUrl;
    public final Uri imageUrl;

    private ShareLinkContent(Builder b) {
        contentTitle = b.contentTitle;
        contentDescription = b.contentDescription;
        contentUrl = b.contentUrl;
        imageUrl = b.imageUrl;
    }

    public static class Builder {
        private String contentTitle;
        private String contentDescription;
        private Uri contentUrl;
        private Uri imageUrl;

        public Builder setContentTitle(String title) {
            contentTitle = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            contentDescription = description;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            contentUrl = url;
            return this;
        }

        public Builder setImageUrl(Uri url) {
            imageUrl = url;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
