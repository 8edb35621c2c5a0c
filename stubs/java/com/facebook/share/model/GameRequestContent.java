// Stand-in for the Facebook SDK's GameRequestContent: what an app request carries and to whom it goes. No dialog is
// drawn here, so the texts, object and action are taken but not kept.
package com.facebook.share.model;

public final class GameRequestContent {
    public enum ActionType {
        SEND, ASKFOR
    }

    public final String data;
    public final String to;

    private GameRequestContent(String data, String to) {
        this.data = data;
        this.to = to;
    }

    public static class Builder {
        private String data;
        private String to;

        public Builder setMessage(String message) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public Builder setObjectId(String objectId) {
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(data, to);
        }
    }
}
