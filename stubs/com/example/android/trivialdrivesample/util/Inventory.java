package com.example.android.trivialdrivesample.util;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play billing: the purchases owned; none here. */
public class Inventory {
    private final List<Purchase> purchases = new ArrayList<>();

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
