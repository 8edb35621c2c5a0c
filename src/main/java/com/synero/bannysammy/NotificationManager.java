/*
 * Schedules, cancels and posts the game's local notifications. Reminders are registered with
 * AlarmManager as PendingIntents aimed at a Service, and each kind pairs a request code with an
 * action so the cancel path can rebuild a matching PendingIntent and remove its alarm. A
 * lock-guarded message list backs a grouped summary: addMessage collects texts,
 * buildSummaryNotification turns a snapshot of them into one summary whose dismissal sends a
 * broadcast, and buildSingleNotification makes notifications in the same group. showNotification
 * posts any built notification. The single instance comes from getInstance.
 */
package com.synero.bannysammy;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationManager {
    private static final Logger logger = new Logger(NotificationManager.class.getName());
    /**
     * Oldest message first, no duplicates, capped at NotificationConstants.SummaryMessagesLimit;
     * only read or written while holding lock.
     */
    private List<String> messages = new ArrayList<>();
    /**
     * Private monitor guarding messages, since addMessage, removeAllMessages and
     * buildSummaryNotification may run on different threads.
     */
    private final Object lock = new Object();

    /**
     * The holder class is initialised on first call, and JVM class initialisation guarantees
     * exactly one instance even under concurrent first calls.
     */
    public static NotificationManager getInstance() {
        return Singleton.sharedInstance;
    }

    /**
     * Passes the -1 sentinel so the alarm fires once after delayMs.
     */
    private void scheduleNotification(Context context, Intent intent, int requestCode, int flags, long delayMs) {
        scheduleRepeatedNotifications(context, intent, requestCode, flags, delayMs, -1);
    }

    // An interval of -1 schedules a one-shot alarm instead of a repeating one.
    private void scheduleRepeatedNotifications(Context context, Intent intent, int requestCode, int flags, long delayMs, long intervalMs) {
        // A PendingIntent with the same request code and an equal intent (action, component,
        // package; extras are ignored) is the same PendingIntent, so rescheduling a kind replaces
        // its earlier alarm rather than adding a second one.
        PendingIntent pending = PendingIntent.getService(context, requestCode, intent, flags);
        // Wall-clock time matches the RTC_WAKEUP base, which also wakes the device when the alarm
        // fires.
        long currentTime = System.currentTimeMillis();
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (intervalMs == -1) {
            manager.set(AlarmManager.RTC_WAKEUP, currentTime + delayMs, pending);
        }
        else {
            // First fire at now + delayMs, then every intervalMs; for ComeBack that is 5 days out,
            // then daily.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime + delayMs, intervalMs, pending);
        }
    }

    private void cancelNotification(Context context, Intent intent, int requestCode) {
        // Flags 0 with the same request code and intent returns the PendingIntent used when
        // scheduling; extras need not match, so the FriendPassLevel alarm is found without its
        // list extra.
        PendingIntent pending = PendingIntent.getService(context, requestCode, intent, 0);
        // Cancelling the PendingIntent itself as well as the alarm stops any other holder of it
        // from firing it later.
        pending.cancel();
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pending);
    }

    public void cancelAllNotifications(Context context) {
        cancelAllNotifications(context, AlarmService.class);
    }

    /**
     * Only the three production kinds are cancelled; the Test and Test2 alarms are not touched
     * here.
     */
    public void cancelAllNotifications(Context context, Class<? extends Service> clazz) {
        logger.debug("cancelAllNotifications");
        cancelComeBackNotifications(context, clazz);
        cancelFriendPassLevelNotifications(context, clazz);
        cancelFullLivesNotifications(context, clazz);
    }

    private void cancelComeBackNotifications(Context context, Class<? extends Service> clazz) {
        Intent intent = new Intent(context, clazz)
                .setAction(NotificationConstants.Action.ComeBack)
                .setPackage(context.getPackageName());
        cancelNotification(context, intent, RequestCode.ComeBack);
    }

    private void cancelFriendPassLevelNotifications(Context context, Class<? extends Service> clazz) {
        Intent intent = new Intent(context, clazz)
                .setAction(NotificationConstants.Action.FriendPassLevel)
                .setPackage(context.getPackageName());
        cancelNotification(context, intent, RequestCode.FriendPassLevel);
    }

    private void cancelFullLivesNotifications(Context context, Class<? extends Service> clazz) {
        Intent intent = new Intent(context, clazz)
                .setAction(NotificationConstants.Action.FullLives)
                .setPackage(context.getPackageName());
        cancelNotification(context, intent, RequestCode.FullLives);
    }

    /**
     * Cancels the alarm set by scheduleTestNotifications; it must use the same action and request
     * code to match it.
     */
    private void cancelTestNotifications(Context context, Class<? extends Service> clazz) {
        Intent intent = new Intent(context, clazz)
                .setAction(NotificationConstants.Action.Test)
                .setPackage(context.getPackageName());
        cancelNotification(context, intent, RequestCode.Test);
    }

    private void cancelTest2Notifications(Context context, Class<? extends Service> clazz) {
        Intent intent = new Intent(context, clazz)
                .setAction(NotificationConstants.Action.Test2)
                .setPackage(context.getPackageName());
        cancelNotification(context, intent, RequestCode.Test2);
    }

    public void scheduleAllNotifications(Context context) {
        scheduleAllNotifications(context, AlarmService.class);
    }

    /**
     * Each kind decides on its own whether to schedule, so calling this again refreshes every
     * alarm without duplicating any.
     */
    public void scheduleAllNotifications(Context context, Class<? extends Service> clazz) {
        logger.debug("scheduleAllNotifications");
        scheduleComeBackNotifications(context, clazz);
        scheduleFriendPassLevelNotifications(context, clazz);
        scheduleFullLivesNotifications(context, clazz);
    }

    private void scheduleComeBackNotifications(Context context, Class<? extends Service> clazz) {
        Intent intent = new Intent(context, clazz)
                .setAction(NotificationConstants.Action.ComeBack)
                .setPackage(context.getPackageName());
        // Flags 0 keep an already registered PendingIntent as is; 5*24*60*60*1000 = 432,000,000 ms
        // (5 days) fits in an int, and the interval is 86,400,000 ms (1 day).
        scheduleRepeatedNotifications(context, intent, RequestCode.ComeBack,
                0,
                5 * 24 * 60 * 60 * 1000,
                24 * 60 * 60 * 1000);
    }

    private void scheduleFriendPassLevelNotifications(Context context, Class<? extends Service> clazz) {
        // The list comes from native game data; when it is empty no alarm is set, and any earlier
        // FriendPassLevel alarm is not cancelled here.
        String friends = GetSetGameDataNative.getFriendsListPassLevel();
        logger.debug("friends = %s", friends);
        if (friends.isEmpty() == false) {
            Intent intent = new Intent(context, clazz)
                    .setAction(NotificationConstants.Action.FriendPassLevel)
                    .setPackage(context.getPackageName())
                    .putExtra(NotificationConstants.Key.FriendPassLevelList, friends);
            // FLAG_UPDATE_CURRENT rewrites the extras of a still registered PendingIntent so the
            // alarm carries the latest list; first fire after 7,200,000 ms (2 hours), then daily.
            scheduleRepeatedNotifications(context, intent, RequestCode.FriendPassLevel,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                    2 * 60 * 60 * 1000,
                    24 * 60 * 60 * 1000);
        }
    }

    private void scheduleFullLivesNotifications(Context context, Class<? extends Service> clazz) {
        boolean purchased = Utils.hasUnlimitedLives();
        // With unlimited lives there is nothing to refill, so no alarm is scheduled.
        if (purchased) return;
        int currentLives = Item.Life.get();
        // Only below 20 lives is a refill notification meaningful.
        if (currentLives < 20) {
            Intent intent = new Intent(context, clazz)
                    .setAction(NotificationConstants.Action.FullLives)
                    .setPackage(context.getPackageName());
            int remainingSeconds = GetSetGameDataNative.getRemainLifeFullTime();
            logger.debug("currentLives = %d remainingSeconds = %d", currentLives, remainingSeconds);
            // The delay is at least 30 minutes: 600 remaining seconds gives max(1800, 600) * 1000
            // = 1,800,000 ms, while 3600 gives 3,600,000 ms. This alarm is one-shot.
            scheduleNotification(context, intent, RequestCode.FullLives,
                    0,
                    Math.max(30 * 60, remainingSeconds) * 1000);
        }
    }

    private void scheduleTestNotifications(Context context, Class<? extends Service> clazz) {
        Intent intent = new Intent(context, clazz)
                .setAction(NotificationConstants.Action.Test)
                .setPackage(context.getPackageName());
        // Fires immediately and then every 60,000 ms.
        scheduleRepeatedNotifications(context, intent, RequestCode.Test,
                0,
                0,
                60 * 1000);
    }

    private void scheduleTest2Notifications(Context context, Class<? extends Service> clazz) {
        Intent intent = new Intent(context, clazz)
                .setAction(NotificationConstants.Action.Test2)
                .setPackage(context.getPackageName());
        // Fires immediately and then every 90,000 ms.
        scheduleRepeatedNotifications(context, intent, RequestCode.Test2,
                0,
                0,
                90 * 1000);
    }

    /**
     * A duplicate text is ignored; a new one is appended, and if that pushes the size past the
     * limit the oldest (index 0) is dropped, so with a limit of 5 the sixth distinct message
     * evicts the first.
     */
    public void addMessage(String msg) {
        synchronized (lock) {
            if (messages.contains(msg)) {
                return;
            }
            messages.add(msg);
            if (messages.size() > NotificationConstants.SummaryMessagesLimit) {
                messages.remove(0);
            }
        }
    }

    public void removeAllMessages() {
        synchronized (lock) {
            messages.clear();
        }
    }

    public void showNotification(Context context, Notification notification) {
        // The millisecond clock truncated to int gives each call a fresh id, so notifications
        // stack instead of replacing each other; two calls within the same millisecond would share
        // an id and the second would replace the first.
        int notificationId = (int) System.currentTimeMillis();
        showNotification(context, notification, notificationId);
    }

    public void showNotification(Context context, Notification notification, int notificationId) {
        // Null arguments are ignored silently rather than posting.
        if (context == null || notification == null) {
            return;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        try {
            manager.notify(notificationId, notification);
        }
        catch (SecurityException e) {
            // DEFAULT_ALL includes vibration; this retry keeps only lights
            // and sound so posting can still succeed when the vibrate request is refused.
            notification.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;
            manager.notify(notificationId, notification);
        }
    }

    /**
     * Builds one expandable notification that opens AppActivity when tapped and dismisses itself;
     * setGroup puts it under the summary built by buildSummaryNotification.
     */
    public Notification buildSingleNotification(Context context, String contentTitle, String contentText) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .setBigContentTitle(contentTitle)
                .bigText(contentText);

        PendingIntent intent = createNotificationIntent(context);

        android.support.v7.app.NotificationCompat.Builder b = new android.support.v7.app.NotificationCompat.Builder(context);
        b.setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSmallIcon(R.drawable.icon_silhouette)
                .setTicker(contentText)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setStyle(bigTextStyle)
                .setDefaults(Notification.DEFAULT_ALL);
        b.setGroup(NotificationConstants.Key.SummaryGroupKey);
        return b.build();
    }

    public Notification buildSummaryNotification(Context context, String contentTitle) {
        // Callers must add at least one message first; with an empty list the else branch reads
        // index -1 and throws. The messages are read from a copy taken under the lock.
        List<String> messages;
        synchronized (lock) {
            // The copy lets the rest of the build run outside the lock, unaffected by concurrent
            // addMessage or removeAllMessages calls.
            messages = new ArrayList<>(this.messages);
        }
        logger.debug("Number of messages = %d", messages.size());

        PendingIntent intent = createNotificationIntent(context);
        PendingIntent deleteIntent = createNotificationDeleteIntent(context);

        android.support.v7.app.NotificationCompat.Builder b = new android.support.v7.app.NotificationCompat.Builder(context);
        b.setContentTitle(contentTitle)
                .setSmallIcon(R.drawable.icon_silhouette)
                .setContentIntent(intent)
                .setDeleteIntent(deleteIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        // One message is shown as expandable text; several become inbox lines, oldest first, with
        // the newest as ticker and a count as text, e.g. three messages give "You have 3 new
        // messages".
        if (messages.size() == 1) {
            String contentText = messages.get(0);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                    .setBigContentTitle(contentTitle)
                    .bigText(contentText);

            b.setContentText(contentText)
                    .setTicker(contentText)
                    .setStyle(bigTextStyle);
        }
        else {
            String tickerText = messages.get(messages.size() - 1);

            NotificationCompat.InboxStyle inboxStyle =
                    new NotificationCompat.InboxStyle()
                            .setBigContentTitle(contentTitle);
            for (String message : messages) {
                inboxStyle.addLine(message);
            }

            String contentText = String.format(Locale.getDefault(), "You have %d new messages", messages.size());
            b.setContentText(contentText)
                    .setTicker(tickerText)
                    .setStyle(inboxStyle);
        }

        b.setGroup(NotificationConstants.Key.SummaryGroupKey);
        // Marks this notification as the summary of the group the single notifications join.
        b.setGroupSummary(true);

        return b.build();
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing AppActivity to the front and hands it the
     * intent instead of stacking a new instance; request code 0 with FLAG_UPDATE_CURRENT means
     * both builders share one PendingIntent.
     */
    private PendingIntent createNotificationIntent(Context context) {
        Intent intent = new Intent(context, AppActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createNotificationDeleteIntent(Context context) {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class)
                .setAction(NotificationConstants.Action.Summary)
                .setPackage(context.getPackageName());
        // Its own request code keeps this broadcast PendingIntent apart from the alarm ones.
        return PendingIntent.getBroadcast(context, RequestCode.Summary, intent, 0);
    }

    private static class Singleton {
        private static final NotificationManager sharedInstance = new NotificationManager();
    }

    /**
     * Each code identifies one PendingIntent slot per kind; scheduling and cancelling must use the
     * same code for a kind or the cancel will not match.
     */
    private static class RequestCode {
        public static final int ComeBack = 16;
        public static final int FriendPassLevel = 32;
        public static final int FullLives = 48;
        public static final int Test = 64;
        public static final int Test2 = 80;
        public static final int Summary = 80 + 16;
    }
}
