// Stand-in for the Facebook SDK's CallbackManager: routes activity results to the dialogs' callbacks. The dialogs
// here answer their callbacks at once, so no result is ever pending.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
