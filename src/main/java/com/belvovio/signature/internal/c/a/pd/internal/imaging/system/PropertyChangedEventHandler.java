package com.belvovio.signature.internal.c.a.pd.internal.imaging.system;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.async.AsyncHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.async.AsyncOperation;

/**
 * Represents the method that responds to a <see cref="INotifyPropertyChanged.PropertyChanged"/>
 * event raised when a property is changed on a component.
 */
public abstract class PropertyChangedEventHandler extends MulticastDelegate {
    /**
     * Represents the method that responds to a <see cref="INotifyPropertyChanged.PropertyChanged"/>
     * event raised when a property is changed on a component.
     * @param sender The source of the event.
     * @param e A <see cref="PropertyChangedEventArgs"/> that contains the event data.
     */
    public abstract void invoke(Object sender, PropertyChangedEventArgs e);
    /**
     * Begins an asynchronous invocation of this handler.
     * @param sender The source of the event.
     * @param e A <see cref="PropertyChangedEventArgs"/> that contains the event data.
     * @param callback The AsyncCallback delegate.
     * @param state The state object.
     */
    public final IAsyncResult beginInvoke(final Object sender, final PropertyChangedEventArgs e, AsyncCallback callback,
                                    Object state) {
        // sender and e are captured by the anonymous operation, which later calls invoke with
        // them. callback and state go to the AsyncOperation, not to invoke.
        return AsyncHelper.beginOperation(new AsyncOperation(this, callback, state) {
            @Override
            public void run() {
                PropertyChangedEventHandler.this.invoke(sender, e);
            }
        });
    }

    /**
     * Ends an asynchronous invocation of this handler.
     * @param result The IAsyncResult resulting from the invocation.
     */
    public final void endInvoke(IAsyncResult result) {
        // Pass the IAsyncResult returned by beginInvoke on this same handler.
        AsyncHelper.endOperation(this, result);
    }
}
