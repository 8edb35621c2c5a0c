// Stand-in for Google+'s Person: a Google account's id, display name and profile image.
package com.google.android.gms.plus.model.people;

public class Person {
    private final String id;
    private final String displayName;
    private final Image image;

    /**
     * Play services' Person is an interface with no public constructor; this stub adds one to
     * build a person directly.
     */
    public Person(String id, String displayName, String imageUrl) {
        this.id = id;
        this.displayName = displayName;
        image = new Image(imageUrl);
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Image getImage() {
        return image;
    }

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
