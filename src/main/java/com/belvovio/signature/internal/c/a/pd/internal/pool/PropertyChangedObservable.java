/*
 * Turns a DOMObject's PropertyChanged event into an Observable. Each subscription adds its own
 * handler, and each handler wraps the sender and arguments into a PropertyChangeEvent for the
 * observer. Disposing the returned subscription removes that same handler. The stream only
 * delivers values and never calls onError or onCompleted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.core.PropertyChangedArgs;
import com.belvovio.signature.internal.c.a.pd.internal.core.PropertyChangedHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.callbacks.SubscriptionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class PropertyChangedObservable {

    public static Observable<PropertyChangeEvent<PropertyChangedArgs>> propertyChanges(
            DOMObject domObject
    ) {
        // Nothing is attached until subscribe is called, and each call attaches one more handler.
        return new PropertyChangedSubscribable(domObject);
    }

    private static class PropertyChangedSubscribable implements Observable<PropertyChangeEvent<PropertyChangedArgs>> {

        private final DOMObject domObject;

        public PropertyChangedSubscribable(DOMObject domObject) {
            this.domObject = domObject;
        }

        @Override
        public Disposable subscribe(final Observer<PropertyChangeEvent<PropertyChangedArgs>> observer) {
            // Each subscriber gets its own handler instance, so removing one handler does not
            // detach any other subscriber.
            final PropertyChangedHandler handler = new PropertyChangedHandler() {

                @Override
                public void onPropertyChanged(
                        Object sender,
                        PropertyChangedArgs args
                ) {
                    observer.onNext(new PropertyChangeEvent<PropertyChangedArgs>(sender, args));
                }
            };
            domObject.PropertyChanged.add(handler);
            return SubscriptionFactory.create(new Action() {

                @Override
                public void invoke(Object value) {
                    // Removes the exact handler added above. Without the removal, the DOM object
                    // would keep notifying the observer.
                    domObject.PropertyChanged.remove(handler);
                }
            });
        }
    }
}
