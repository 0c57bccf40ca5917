package com.example.android.trivialdrivesample.util;

/** Stand-in for Google Play billing: a purchased product. */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "Purchase " + sku;
    }
}
