// Stand-in for the in-app billing helper's inventory (Google Play billing, util.Inventory).
package com.sysafen.datedinadarshika.util;

/**
 * The items the user owns. This stand-in answers unpaid: it owns nothing.
 */
public class Inventory {

    public Purchase getPurchase(String sku) {
        return null;
    }
}
