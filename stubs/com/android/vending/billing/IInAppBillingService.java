package com.android.vending.billing;

import android.os.IBinder;

/** Stand-in for Google Play's billing service interface; nothing binds it here. */
public interface IInAppBillingService {
    abstract class Stub {
        public static IInAppBillingService asInterface(IBinder binder) {
            // Remote binders give null here, unlike AIDL's proxy.
            return binder == null ? null
                    : (IInAppBillingService) binder.queryLocalInterface("com.android.vending.billing.IInAppBillingService");
        }
    }
}
