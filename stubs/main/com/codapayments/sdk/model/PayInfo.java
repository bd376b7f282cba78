/* Stand-in for Coda Payments' payment order: key, order, country, currency, environment, items. */
package com.codapayments.sdk.model;

import java.util.ArrayList;

public class PayInfo {
    private final String apiKey;
    private final String orderId;
    private final short country;
    private final String currency;
    private final String environment;
    private final ArrayList<ItemInfo> items;

    public PayInfo(String apiKey, String orderId, short country, String currency,
            String environment, ArrayList<ItemInfo> items) {
        this.apiKey = apiKey;
        this.orderId = orderId;
        this.country = country;
        this.currency = currency;
        this.environment = environment;
        this.items = items;
    }

    @Override
    public String toString() {
        return "order " + orderId + " country " + country + " " + currency + " " + environment
                + " items " + items;
    }
}
