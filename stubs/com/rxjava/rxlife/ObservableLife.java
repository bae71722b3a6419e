// Stand-in for RxLife, rxlife-rxjava3 (not served): an Observable bound to a LifecycleOwner. The
// subscription is disposed when the owner reaches ON_DESTROY (at once if it is already destroyed).
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;
    private final boolean onMain;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner, boolean onMain) {
        this.upstream = upstream;
        this.owner = owner;
        this.onMain = onMain;
    }

    public void subscribe(Observer<? super T> observer) {
        subscribeLife(observer);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribeLife(new Observer<T>() {
            private Disposable upstreamDisposable;

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                upstreamDisposable = d;
            }

            @Override
            public void onNext(@NonNull T t) {
                try {
                    onNext.accept(t);
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    upstreamDisposable.dispose();
                    onError(e);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                try {
                    onError.accept(e);
                } catch (Throwable inner) {
                    Exceptions.throwIfFatal(inner);
                    RxJavaPlugins.onError(new CompositeException(e, inner));
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private LifeObserver<T> subscribeLife(Observer<? super T> observer) {
        LifeObserver<T> life = new LifeObserver<>(observer, owner.getLifecycle());
        (onMain ? upstream.observeOn(AndroidSchedulers.mainThread()) : upstream).subscribe(life);
        return life;
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    private static final class LifeObserver<T> extends AtomicReference<Disposable>
            implements Observer<T>, Disposable, LifecycleEventObserver {
        private final Observer<? super T> downstream;
        private final Lifecycle lifecycle;

        LifeObserver(Observer<? super T> downstream, Lifecycle lifecycle) {
            this.downstream = downstream;
            this.lifecycle = lifecycle;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            if (!DisposableHelper.setOnce(this, d)) {
                return;
            }
            downstream.onSubscribe(this);
            runOnMain(() -> {
                if (isDisposed()) {
                    return;
                }
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    dispose();
                } else {
                    lifecycle.addObserver(this);
                }
            });
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dispose();
            }
        }

        @Override
        public void onNext(@NonNull T t) {
            if (!isDisposed()) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (isDisposed()) {
                return;
            }
            lazySet(DisposableHelper.DISPOSED);
            runOnMain(() -> lifecycle.removeObserver(this));
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (isDisposed()) {
                return;
            }
            lazySet(DisposableHelper.DISPOSED);
            runOnMain(() -> lifecycle.removeObserver(this));
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            runOnMain(() -> lifecycle.removeObserver(this));
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }
    }
}
