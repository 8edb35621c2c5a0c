/*
 * Shared notification constants: action strings, integer notification ids and extra or group keys.
 * Each action has an Id entry of the same name, and the six ids are all distinct values.
 * SummaryMessagesLimit is a mutable static set to 5.
 */
package com.synero.bannysammy;

public class NotificationConstants {

    public static int SummaryMessagesLimit = 5;

    public static class Action {

        public static final String Test = "com.synero.bannysammy.test";
        public static final String Test2 = "com.synero.bannysammy.test2";
        public static final String FriendPassLevel = "com.synero.bannysammy.friend_pass_level";
        public static final String ComeBack = "com.synero.bannysammy.come_back";
        public static final String FullLives = "com.synero.bannysammy.full_lives";
        public static final String Summary = "com.synero.bannysammy.summary";
    }

    public static class Id {

        public static final int Test = 17767;
        public static final int Test2 = 22136;
        public static final int FriendPassLevel = 9029;
        public static final int ComeBack = 4660;
        public static final int FullLives = 13398;
        public static final int Summary = 26505;
    }

    public static class Key {

        /**
         * Key for the friends-passed-level list, kept separately from the group key used for
         * summary notifications.
         */
        public static final String FriendPassLevelList = "FriendPassLevel";
        public static final String SummaryGroupKey = "group_notification";
    }
}
