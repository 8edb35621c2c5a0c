/*
 * Checks local notifications. Stopping the activity schedules alarms for a daily come-back
 * reminder, a friend passing a level and full lives, and starting again cancels them. Each fired
 * alarm posts its own notification plus a summary that gathers the messages until the summary's
 * delete intent clears them.
 */
package com.synero.bannysammy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.synero.bannysammy.natives.NativeGame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationTest extends GameTest {
    /**
     * Pausing and stopping the activity schedules the alarms, and each scheduled alarm is then
     * keyed by the action of its saved intent.
     */
    private Map<String, ScheduledAlarm> scheduleOnStop() {
        controller.pause().stop();
        Map<String, ScheduledAlarm> alarms = new HashMap<>();
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            alarms.put(shadowOf(alarm.operation).getSavedIntent().getAction(), alarm);
        }
        return alarms;
    }

    private org.robolectric.shadows.ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Runs AlarmService with the alarm's intent as the alarm would: create it, then send one start
     * command.
     */
    private void fire(Intent intent) {
        Robolectric.buildService(AlarmService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void stopSchedulesTheAlarmsAndStartCancelsThem() {
        // A friend's name, a remaining full-lives time and 3 lives make all three alarms schedule;
        // the next test shows that with full lives and no name only come-back is scheduled.
        NativeGame.friendsPassLevel = "Ann";
        NativeGame.remainLifeFullTime = 600;
        Item.Life.set(3);
        Map<String, ScheduledAlarm> alarms = scheduleOnStop();
        ScheduledAlarm comeBack = alarms.get(NotificationConstants.Action.ComeBack);
        assertEquals(AlarmManager.INTERVAL_DAY, comeBack.getIntervalMs());
        // Come-back fires five days after the stop, so taking five days off recovers the stop
        // time; from it the friend alarm fires 2 hours later and the full-lives alarm 30 minutes
        // later.
        long now = comeBack.getTriggerAtMs() - 5 * AlarmManager.INTERVAL_DAY;
        ScheduledAlarm friends = alarms.get(NotificationConstants.Action.FriendPassLevel);
        assertEquals("Ann", shadowOf(friends.operation).getSavedIntent().getStringExtra("FriendPassLevel"));
        assertEquals(AlarmManager.INTERVAL_DAY, friends.getIntervalMs());
        assertEquals(now + 2 * AlarmManager.INTERVAL_HOUR, friends.getTriggerAtMs());
        ScheduledAlarm lives = alarms.get(NotificationConstants.Action.FullLives);
        // An interval of 0 makes the full-lives alarm fire once, while the other two repeat daily.
        assertEquals(0, lives.getIntervalMs());
        assertEquals(now + AlarmManager.INTERVAL_HALF_HOUR, lives.getTriggerAtMs());

        // Starting the activity again cancels every scheduled alarm.
        controller.restart();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void noFriendsListAndFullLivesScheduleOnlyComeBack() {
        // With 20 lives and no friend name, only come-back is scheduled, so 20 counts as full.
        Item.Life.set(20);
        assertEquals(1, scheduleOnStop().size());
    }

    @Test
    public void alarmPostsItsNotificationAndTheSummaryWhichDismissClears() throws Exception {
        NativeGame.friendsPassLevel = "Ann";
        Map<String, ScheduledAlarm> alarms = scheduleOnStop();
        // Firing come-back twice leaves one come-back notification, and a summary whose big text
        // is that single message.
        fire(shadowOf(alarms.get(NotificationConstants.Action.ComeBack).operation).getSavedIntent());
        fire(shadowOf(alarms.get(NotificationConstants.Action.ComeBack).operation).getSavedIntent());
        Notification summary = notifications().getNotification(NotificationConstants.Id.Summary);
        assertEquals("Hey, come back! The animals are very hungry and need your help.",
                summary.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertTrue(notifications().getNotification(NotificationConstants.Id.ComeBack) != null);

        // The two come-back fires count as one message, so adding the friend message gives "2 new
        // messages"; the summary's second line and the friend's own notification both show it.
        fire(shadowOf(alarms.get(NotificationConstants.Action.FriendPassLevel).operation).getSavedIntent());
        summary = notifications().getNotification(NotificationConstants.Id.Summary);
        assertEquals("You have 2 new messages", summary.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        CharSequence[] lines = summary.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("Ann solved the current level you stuck!", lines[1].toString());
        assertEquals("Ann solved the current level you stuck!",
                notifications().getNotification(NotificationConstants.Id.FriendPassLevel).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The delete intent clears the gathered messages once idle() runs the queued work, so the
        // next summary holds only the full-lives text.
        summary.deleteIntent.send(activity, 0, null);
        idle();
        // The full-lives alarm is fired from a hand-built intent that carries only its action,
        // which is enough for the service to post it.
        fire(new Intent(activity, AlarmService.class).setAction(NotificationConstants.Action.FullLives));
        summary = notifications().getNotification(NotificationConstants.Id.Summary);
        assertEquals("You now have full lives! Continue helping the animals find food.",
                summary.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
