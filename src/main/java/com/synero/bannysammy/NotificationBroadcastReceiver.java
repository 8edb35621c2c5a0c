/*
 * Broadcast receiver that logs every intent and, only for the Summary action, removes all messages
 * held by NotificationManager.
 */
package com.synero.bannysammy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    private static Logger logger = new Logger(NotificationBroadcastReceiver.class.getName());

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("onReceiver: context = %s intent = %s", context, intent);
        // Every action other than Summary is only logged.
        if (intent.getAction().equals(NotificationConstants.Action.Summary)) {
            NotificationManager.getInstance().removeAllMessages();
        }
    }
}
