// Stand-in for the Soomla store inventory: the balance of each virtual good; nothing is bought until given.
package com.soomla.store;

import java.util.HashMap;
import java.util.Map;

public class StoreInventory {
    private static final Map<String, Integer> balances = new HashMap<>();

    public static int getVirtualItemBalance(String itemId) {
        Integer balance = balances.get(itemId);
        return balance == null ? 0 : balance;
    }

    public static void giveVirtualItem(String itemId, int amount) {
        balances.put(itemId, getVirtualItemBalance(itemId) + amount);
    }

    public static void reset() {
        balances.clear();
    }
}
