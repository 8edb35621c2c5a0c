// Stand-in for the C++ game behind the Java bridge: creates the bridge objects when the engine starts
// and answers the native methods (as Robolectric shadows) from in-memory state. GameServicesUtils.setInstance, whose
// object nothing calls back, is left to Robolectric, which runs it as a no-op.
package com.synero.bannysammy.natives;

import com.ee.library.DataInfo;
import com.ee.library.EventInfo;
import com.synero.bannysammy.*;
import java.lang.reflect.*;
import java.util.*;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.robolectric.annotation.*;

/**
 * When the engine's nativeInit runs, start gives each static Item, DataInfo or EventInfo field of
 * the five listed classes a bridge object whose pointer is that field's index in names plus one; a
 * field met again keeps its pointer. Reads look up the field name plus the call's arguments in
 * store, defaulting to false, "" or 0 by the field's first type argument (0 when it has none); a
 * DataInfo write stores its first argument under the rest. Events and the shadowed
 * GetSetGameDataNative callbacks are logged as text in calls; reset clears everything.
 */
public class NativeGame {
    public static String friendsPassLevel = "";
    public static int remainLifeFullTime;
    public static final boolean[] gemBoxes = new boolean[8];
    private static final List<String> names = new ArrayList<>(); // pointer - 1 -> "Class.Field"
    private static final Map<String, Object> defaults = new HashMap<>();
    private static final Map<List<Object>, Object> store = new HashMap<>();
    private static final TreeMap<Integer, int[]> levels = new TreeMap<>();
    private static final List<String> calls = new ArrayList<>();

    public static void reset() {
        friendsPassLevel = "";
        remainLifeFullTime = 0;
        Arrays.fill(gemBoxes, false);
        names.clear();
        defaults.clear();
        store.clear();
        levels.clear();
        calls.clear();
    }

    public static List<String> calls() {
        return calls;
    }

    public static Object data(String field, Object... args) {
        return store.get(key(field, args));
    }

    static void start() throws ReflectiveOperationException {
        for (Class<?> c : new Class<?>[] {Item.class, Preferences.class, FacebookManager.class, GooglePlusManager.class, ParseManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                Class<?> t = f.getType();
                if (!Modifier.isStatic(f.getModifiers()) || t != Item.class && !DataInfo.class.isAssignableFrom(t) && !EventInfo.class.isAssignableFrom(t)) continue;
                String name = c.getSimpleName() + "." + f.getName();
                if (!names.contains(name)) {
                    names.add(name);
                    Type g = f.getGenericType();
                    Type v = g instanceof ParameterizedType ? ((ParameterizedType) g).getActualTypeArguments()[0] : Integer.class;
                    defaults.put(name, v == Boolean.class ? false : v == String.class ? "" : (Object) 0);
                }
                Constructor<?> k = t.getDeclaredConstructor(long.class);
                k.setAccessible(true);
                f.set(null, k.newInstance(names.indexOf(name) + 1L));
            }
        }
    }

    private static List<Object> key(String name, Object[] args) {
        List<Object> k = new ArrayList<>(Arrays.asList(args));
        k.add(0, name);
        return k;
    }

    private static Object get(long pointer, Object[] args) {
        String name = names.get((int) pointer - 1);
        return store.getOrDefault(key(name, args), defaults.get(name));
    }

    private static void set(long pointer, Object value, Object[] args) {
        store.put(key(names.get((int) pointer - 1), args), value);
    }

    private static void call(String name, Object... args) {
        calls.add(name + " " + Arrays.toString(args));
    }

    @Implements(Cocos2dxRenderer.class)
    public static class Engine {
        @Implementation
        protected static void nativeInit() throws ReflectiveOperationException {
            start();
        }
    }

    @Implements(DataInfo.class)
    public static class DataInfoShadow {
        @Implementation
        protected Object get(long pointer, Object[] args) {
            return NativeGame.get(pointer, args);
        }

        @Implementation
        protected void set(long pointer, Object[] args) {
            NativeGame.set(pointer, args[0], Arrays.copyOfRange(args, 1, args.length));
        }
    }

    @Implements(EventInfo.class)
    public static class EventInfoShadow {
        @Implementation
        protected void dispatch(long pointer, Object[] args) {
            call(names.get((int) pointer - 1), args);
        }
    }

    @Implements(Item.class)
    public static class ItemShadow {
        @Implementation
        protected int get(long pointer) {
            return (Integer) NativeGame.get(pointer, new Object[0]);
        }

        @Implementation
        protected void set(long pointer, int value) {
            NativeGame.set(pointer, value, new Object[0]);
        }
    }

    @Implements(GetSetGameDataNative.class)
    public static class GameData {
        @Implementation
        protected static int getLastLevel() {
            return levels.isEmpty() ? 0 : levels.lastKey();
        }

        @Implementation
        protected static int getLevelScore(int level) {
            return levels.getOrDefault(level, new int[2])[0];
        }

        @Implementation
        protected static int getLevelBonus(int level) {
            return levels.getOrDefault(level, new int[2])[1];
        }

        @Implementation
        protected static void setLevelInfo(int level, int highScore, int bonus) {
            levels.put(level, new int[] {highScore, bonus});
        }

        @Implementation
        protected static String getFriendsListPassLevel() {
            return friendsPassLevel;
        }

        @Implementation
        protected static int getRemainLifeFullTime() {
            return remainLifeFullTime;
        }

        @Implementation
        protected static void setRequestHelpUnLockGate(int gate, String friendId) {
            call("setRequestHelpUnLockGate", gate, friendId);
        }

        @Implementation
        protected static void setNumAcceptHelpUnLockGate(int num) {
            call("setNumAcceptHelpUnLockGate", num);
        }

        @Implementation
        protected static void FacebookRequestCompleteCallbackNative(String s) {
            call("FacebookRequestCompleteCallbackNative", s);
        }

        @Implementation
        protected static void setGiftCodeRefer(String code) {
            call("setGiftCodeRefer", code);
        }

        @Implementation
        protected static void checkRewardAfterReferCallback(int reward) {
            call("checkRewardAfterReferCallback", reward);
        }

        @Implementation
        protected static void setAskForLifeCount(String id) {
            call("setAskForLifeCount", id);
        }

        @Implementation
        protected static void increaseNumGaveLifeOfFriend(String friendId) {
            call("increaseNumGaveLifeOfFriend", friendId);
        }
    }

    @Implements(ParseManager.class)
    public static class ParseNatives {
        @Implementation
        protected static boolean isGemBoxAvailable(int boxIndex) {
            return gemBoxes[boxIndex];
        }

        @Implementation
        protected static void setGemBoxAvailability(int boxIndex, boolean available) {
            gemBoxes[boxIndex] = available;
        }

        @Implementation
        protected static void showDialogChooseAccountEvent(boolean loaded) {
            call("showDialogChooseAccountEvent", loaded);
        }
    }
}
