/*
 * Stand-in for Play Billing's ProductDetails (see BillingClient), built from the product asked
 * for: its id names it, and every product has the one price below.
 */
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return productId.substring(productId.lastIndexOf('.') + 1);
    }

    public String getDescription() {
        return "In-app product " + productId;
    }

    @Override
    public String toString() {
        return "{\"productId\":\"" + productId + "\",\"type\":\"" + productType + "\"}";
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        // Never null here, while Play Billing gives null for a product with no one-time offer,
        // such as a subscription.
        return new OneTimePurchaseOfferDetails();
    }

    public static final class OneTimePurchaseOfferDetails {
        public long getPriceAmountMicros() {
            return 990000;
        }

        public String getFormattedPrice() {
            return "€0.99";
        }
    }
}
