// Stand-in for RxLife, rxlife-rxjava3 (not served): converters for Observable.to(...) that tie a
// subscription to a LifecycleOwner, disposing it when the owner reaches ON_DESTROY.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    /** Events arrive on the thread the upstream emits on. */
    public static <T> ObservableConverter<T, ObservableLife<T>> to(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner, false);
    }

    /** Events arrive on the Android main thread. */
    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner, true);
    }
}
