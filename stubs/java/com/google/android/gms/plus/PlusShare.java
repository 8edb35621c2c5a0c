// Stand-in for Google+'s PlusShare: builds the intent that shares a post through the Google+ app.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class PlusShare {
    public static class Builder {
        private final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.google.android.apps.plus");

        public Builder(Context context) {
        }

        public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
            Bundle action = new Bundle();
            action.putString("label", label);
            action.putParcelable("url", uri);
            action.putString("deepLinkId", deepLinkId);
            intent.putExtra("com.google.android.apps.plus.CALL_TO_ACTION", action);
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            intent.putExtra("com.google.android.apps.plus.CONTENT_URL", uri);
            return this;
        }

        public Builder setContentDeepLinkId(String id) {
            intent.putExtra("com.google.android.apps.plus.CONTENT_DEEP_LINK_ID", id);
            return this;
        }

        public Builder setText(CharSequence text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Intent getIntent() {
            return intent;
        }
    }
}
