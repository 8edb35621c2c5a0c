/*
 * Turns each start request into a game notification: the intent's action picks both the message
 * text and the notification id, a single notification is built from the app name and that text,
 * the text is recorded with the shared NotificationManager, and a summary notification is then
 * built and shown alongside it. The service cannot be bound and asks not to be restarted after
 * being killed.
 */
package com.synero.bannysammy;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AlarmService extends Service {
    private static final Logger logger = new Logger(AlarmService.class.getName());

    @Override
    public IBinder onBind(Intent intent) {
        logger.debug("onBind: intent = %s", intent);
        // Returning null refuses binding, so the service is only used through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        logger.debug("onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.debug("onStartCommand: intent = %s flags = %d startId = %d", intent, flags, startId);
        super.onStartCommand(intent, flags, startId);
        // The action must be non-null: both helpers switch on it, and a switch on a null String
        // throws NullPointerException.
        String action = intent.getAction();
        logger.debug("onStartCommand: action = %s", action);
        String title = getText(R.string.app_name).toString();
        String message = getContentText(intent);
        int id = getNotificationId(intent);
        Notification notification = NotificationManager.getInstance().buildSingleNotification(this, title, message);
        // The message is recorded after the single notification is built and before the summary is
        // built, so the summary is built with this message already added.
        NotificationManager.getInstance().addMessage(message);
        Notification summary = NotificationManager.getInstance().buildSummaryNotification(this, title);
        NotificationManager.getInstance().showNotification(this, notification, id);
        // Summary notification groups all single notifications.
        NotificationManager.getInstance().showNotification(this, summary, NotificationConstants.Id.Summary);
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start request arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * Maps the action to its text; Test shares the ComeBack text and Test2 shares the FullLives
     * text. Any other action returns null. For FriendPassLevel a missing extra gives null, which
     * concatenates as the word "null".
     */
    String getContentText(Intent intent) {
        String actionId = intent.getAction();
        String result = null;
        switch (actionId) {
            case NotificationConstants.Action.FriendPassLevel: {
                String friendName = intent.getStringExtra(NotificationConstants.Key.FriendPassLevelList);
                result = friendName + " solved the current level you stuck!";
                break;
            }
            case NotificationConstants.Action.ComeBack:
            case NotificationConstants.Action.Test:
				result = "Hey, come back! The animals are very hungry and need your help.";
				break;
            case NotificationConstants.Action.FullLives:
            case NotificationConstants.Action.Test2:
			    result = "You now have full lives! Continue helping the animals find food.";
				break;
        }
        return result;
    }

    /**
     * Unlike the text, each action has its own id, so Test and Test2 post under ids separate from
     * ComeBack and FullLives; any other action yields 0.
     */
    int getNotificationId(Intent intent) {
        String actionId = intent.getAction();
        int result = 0;
        switch (actionId) {
            case NotificationConstants.Action.FriendPassLevel:
                result = NotificationConstants.Id.FriendPassLevel;
                break;
            case NotificationConstants.Action.ComeBack:
                result = NotificationConstants.Id.ComeBack;
                break;
            case NotificationConstants.Action.FullLives:
                result = NotificationConstants.Id.FullLives;
                break;
            case NotificationConstants.Action.Test:
                result = NotificationConstants.Id.Test;
                break;
            case NotificationConstants.Action.Test2:
                result = NotificationConstants.Id.Test2;
                break;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        logger.debug("onDestroy");
        super.onDestroy();
    }
}
