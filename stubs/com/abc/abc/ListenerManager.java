package com.abc.abc;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Getui push helper: who hears of a push message. */
public class ListenerManager {
    public static List<PushDemoReceiver.NotificationListener> notificationListener = new ArrayList<>();
}
