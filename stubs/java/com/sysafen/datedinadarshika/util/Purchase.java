// Stand-in for the in-app billing helper's purchase record (Google Play billing, util.Purchase).
package com.sysafen.datedinadarshika.util;

/**
 * A purchase row as the app stores it: type "inapp", the personalised calendar's sku, and the
 * token it was given (null for the no-argument form).
 */
public class Purchase {

    private final String itemType = "inapp";
    private final String sku = "calendar.personalized.managed.test";
    private final String token;

    public Purchase() {
        this(null);
    }

    public Purchase(String token) {
        this.token = token;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getPackageName() {
        return null;
    }

    public String getOrderId() {
        return null;
    }

    public long getPurchaseTime() {
        return 0;
    }

    public int getPurchaseState() {
        return 0;
    }

    public String getDeveloperPayload() {
        return null;
    }
}
