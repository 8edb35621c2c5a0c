/*
 * Checks the bridge between Java and the game. Preferences values set with keys, either through
 * set(value, keys) or through at(keys).set(value), can be read back through NativeGame.data under
 * "Preferences.<name>" and the same keys. Dispatched events are recorded in NativeGame.calls() as
 * "Class.Event [args]", in the order they were dispatched.
 */
package com.ee.library;

import static org.junit.Assert.*;

import com.synero.bannysammy.*;
import com.synero.bannysammy.natives.NativeGame;
import java.util.Arrays;
import org.junit.Test;

public class BridgeTest extends GameTest {
    @Test
    public void bridgePassesValueThenArgumentsToTheGame() {
        assertNotNull(Item.Hammer);
        assertNotNull(GooglePlusManager.SignInFailed);
        // An unset count reads as 0, not null, because launch has just reset NativeGame.
        assertEquals(0, (int) Preferences.GooglePlayerCount.get());
        Preferences.FacebookPlayerCount.set(2);
        Preferences.FacebookPlayerName.set("Ann", "f1");
        // set(value, keys...) takes the value first, while at(keys...) binds the keys first and
        // then set(value) stores under them; both forms are read back through data below.
        Preferences.FacebookPlayerImageUrl.at("f2").set("u2");
        Preferences.FacebookPlayerScore.set(120, "f1", 3);
        Preferences.FacebookPlayerScore.at("f2", 4).set(90);
        assertEquals(2, (int) Preferences.FacebookPlayerCount.get());
        assertEquals("Ann", NativeGame.data("Preferences.FacebookPlayerName", "f1"));
        assertEquals("u2", NativeGame.data("Preferences.FacebookPlayerImageUrl", "f2"));
        assertEquals(120, NativeGame.data("Preferences.FacebookPlayerScore", "f1", 3));
        assertEquals(90, NativeGame.data("Preferences.FacebookPlayerScore", "f2", 4));
        assertEquals("u2", Preferences.FacebookPlayerImageUrl.at("f2").get());
        assertEquals(90, (int) Preferences.FacebookPlayerScore.at("f2", 4).get());

        // Clears the calls logged during launch, so the list checked below holds only these four
        // dispatches.
        NativeGame.calls().clear();
        // Events built from LogOut's pointer report as "FacebookManager.LogOut" whatever their
        // arity, so the recorded name follows the pointer, not the EventInfo class.
        long p = FacebookManager.LogOut.pointer;
        FacebookManager.LogOut.dispatch();
        ParseManager.SubmitGameData.dispatch(true);
        new EventInfo2<String, Integer>(p).dispatch("a", 1);
        new EventInfo3<String, Integer, Boolean>(p).dispatch("b", 2, false);
        assertEquals(Arrays.asList("FacebookManager.LogOut []", "ParseManager.SubmitGameData [true]",
                "FacebookManager.LogOut [a, 1]", "FacebookManager.LogOut [b, 2, false]"), NativeGame.calls());
    }
}
