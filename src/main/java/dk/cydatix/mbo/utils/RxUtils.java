package dk.cydatix.mbo.utils;

import android.support.annotation.Nullable;

import rx.Subscription;

/**
 * Helpers for RxJava subscriptions.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Unsubscribes unless the subscription is null or already unsubscribed.
     */
    public static void unsubscribe(@Nullable Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
