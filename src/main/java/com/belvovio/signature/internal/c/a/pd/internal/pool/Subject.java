/*
 * Forwards values, errors and completion to every current subscriber, in subscription order. Each
 * subscribe call adds a Subscription to the observers list. Disposing that Subscription clears its
 * observer and removes it from the list, and later notifications skip it. Disposing the Subject
 * disposes every Subscription.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public class Subject<T> implements Observable<T>, Observer<T>, Disposable {

    private final GenericList<Subscription> observers = new GenericList<Subscription>();


    @Override
    public Disposable subscribe(Observer<T> observer) {
        // Subscribing the same observer twice creates two entries, and that observer then gets
        // every notification twice.
        Subscription subscription = new Subscription(this, observer);
        observers.addItem(subscription);
        return subscription;
    }

    @Override
    public void onNext(T value) {
        Iterator<Subscription> iterator = observers.iterator();
        while (iterator.hasNext()) {
            Subscription observer = iterator.next();
            // Skips subscriptions that have already been disposed, whose observer reference is
            // null.
            if (observer.getObserver() != null) {
                observer.getObserver().onNext(value);
            }
        }
    }

    @Override
    public void onError(Exception ex) {
        Iterator<Subscription> iterator = observers.iterator();
        while (iterator.hasNext()) {
            Subscription observer = iterator.next();
            if (observer.getObserver() != null) {
                observer.getObserver().onError(ex);
            }
        }
    }

    @Override
    public void onCompleted() {
        Iterator<Subscription> iterator = observers.iterator();
        while (iterator.hasNext()) {
            Subscription observer = iterator.next();
            if (observer.getObserver() != null) {
                observer.getObserver().onCompleted();
            }
        }
    }

    protected void disposeAll(boolean disposing) {
        if (disposing) {
            // Runs from the end because each dispose removes its own entry from observers. Going
            // backwards keeps the lower indices pointing at entries that have not been visited
            // yet.
            for (int i = observers.size() - 1; i >= 0; --i) {
                observers.get_Item(i).dispose();
            }
        }
    }

    @Override
    public void dispose() {
        disposeAll(true);
        DisposeHelper.suppressFinalize(this);
    }


    /**
     * Links one observer to its Subject. The AtomicReference makes dispose take effect only once.
     */
    private static final class Subscription<T> implements Disposable {

        private AtomicReference<Observer<T>> observerRef = new AtomicReference<Observer<T>>();
        private Subject<T> owner;

        public Subscription(Subject<T> owner, Observer<T> observer) {
            this.owner = owner;
            this.observerRef.set(observer);
        }

        @Override
        public void dispose() {
            // getAndSet clears the observer and reports whether it was already cleared, so a
            // second dispose returns before it touches owner, which is null by then.
            if (observerRef.getAndSet(null) == null) {
                return;
            }
            owner.observers.removeItem(this);
            owner = null;
        }

        public Observer<T> getObserver() {
            return observerRef.get();
        }

    }
}
