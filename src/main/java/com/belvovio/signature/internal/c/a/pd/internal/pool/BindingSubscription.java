/*
 * Sets a property to a new value and keeps a disposable tied to the value it replaced. The
 * constructor reads the current value through the getter. Only when that value differs does it
 * call the setter and build a subscription around an action that writes the captured old value
 * back. dispose then releases that subscription.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class BindingSubscription<T> implements Disposable {
    /**
     * This default subscription is replaced only when the constructor actually changes the value.
     */
    private Disposable subscription = com.belvovio.signature.internal.c.a.pd.internal.callbacks.SubscriptionFactory.create();

    /**
     * @param property The property getter
     * @param setter The property setter
     * @param newValue The new value
     */
    public BindingSubscription(final com.belvovio.signature.internal.c.a.pd.internal.functions.Supplier<T> property,
                               final com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action<T> setter, T newValue) {
        // The value is captured before the setter runs, so the action below writes back what was
        // there originally.
        final com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder<T> propertyValue = new com.belvovio.signature.internal.c.a.pd.internal.typeutils.Holder<T>(property.invoke());
        if (!ObjectHelper.areEqual(newValue, propertyValue.value)) {
            setter.invoke(newValue);

            subscription = com.belvovio.signature.internal.c.a.pd.internal.callbacks.SubscriptionFactory.create(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action<T>() {

                @Override
                public void invoke(T value) {
                    setter.invoke(propertyValue.value);
                }
            });
        }
    }

    @Override
    public void dispose() {
        release(true);
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * Nulling the field after disposing makes later calls do nothing, so dispose may be called
     * more than once.
     */
    protected void release(boolean disposing) {
        if (subscription != null) {
            subscription.dispose();
        }

        subscription = null;
    }
}
