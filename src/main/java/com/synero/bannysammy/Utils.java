package com.synero.bannysammy;

import com.soomla.store.StoreInventory;

public class Utils {
    /** The Soomla store's id of the unlimited-lives good. */
    public static final String UNLIMITED_LIVES_ITEM_ID = "unlimited_lives";

    /** True when the player has bought the unlimited-lives good. */
    public static boolean hasUnlimitedLives() {
        return StoreInventory.getVirtualItemBalance(UNLIMITED_LIVES_ITEM_ID) > 0;
    }
}
