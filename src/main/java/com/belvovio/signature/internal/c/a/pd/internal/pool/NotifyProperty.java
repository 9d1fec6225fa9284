/*
 * An observable that, when fireOnCreation is set (the default), subscribes an observer. That
 * observer ignores the value it receives and asks the owner DOM object to fire a change
 * notification for propertyName.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

/**
 * Subscribes to owners property changes notification mechanism
 */
public class NotifyProperty<T, TOwner extends com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject> extends ObservableBase<T> {

    public NotifyProperty(TOwner owner, String propertyName) {
        this(owner, propertyName, true);
    }

    public NotifyProperty(TOwner owner, String propertyName, boolean fireOnCreation) {
        if (fireOnCreation) {
            subscribe(ActionObserver.create(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action<T>() {

                @Override
                public void invoke(T dummy) {
                    owner.fireNotifyPropertyChanged(propertyName);
                }
            }));
        }
    }
}
