/*
 * Runs AppActivity through Robolectric's lifecycle and reads which alarms are scheduled after it
 * stops, before and after the unlimited-lives item is owned; the @After hook takes the item back
 * so later tests start without it.
 */
package com.synero.bannysammy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import com.soomla.store.StoreInventory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.TreeSet;

/** No full-lives alarm once unlimited lives were bought. */
public class UnlimitedLivesTest extends GameTest {
    @After
    public void sellBack() {
        StoreInventory.reset();
    }

    @Test
    public void noFullLivesAlarmWhenUnlimitedLivesBought() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup().pause().stop();
        assertEquals("[come_back, full_lives]", alarms(controller.get()));
        StoreInventory.giveVirtualItem(Utils.UNLIMITED_LIVES_ITEM_ID, 1);
        // Stopping again with the item owned should leave only come_back.
        controller.restart().resume().pause().stop();
        assertEquals("[come_back]", alarms(controller.get()));
    }

    private static String alarms(AppActivity activity) {
        TreeSet<String> actions = new TreeSet<>();
        for (ScheduledAlarm alarm : shadowOf(activity.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Drops the package prefix from each alarm's action, so
            // com.synero.bannysammy.full_lives reads full_lives; the TreeSet sorts them and merges
            // repeats.
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction().replace("com.synero.bannysammy.", ""));
        }
        return actions.toString();
    }
}
