/*
 * A value holder that broadcasts each assigned value to its subscribers through an internal
 * Subject. Disposing it ends every subscription that is still open.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

public abstract class ObservableBase<T> extends ValueBase<T> implements Observable<T>, Disposable {

    private Subject<T> subject;

    public ObservableBase() {
        this.subject = new Subject<T>();
    }

    @Override
    public T getValue() {
        return super.getValue();
    }

    @Override
    public void setValue(T value) {
        // The value is stored before the notification, so an observer that reads getValue inside
        // onNext sees the new value.
        super.setValue(value);
        subject.onNext(value);
    }

    @Override
    public Disposable subscribe(Observer<T> observer) {
        return subject.subscribe(observer);
    }

    protected void disposeSubscribers(boolean disposing) {
        if (disposing) {
            subject.dispose();
        }
    }

    @Override
    public void dispose() {
        // Ends all subscriptions first, then suppresses finalization through DisposeHelper.
        disposeSubscribers(true);
        DisposeHelper.suppressFinalize(this);
    }

}
