/*
 * Implements IEventSource with a single listener slot that subscribe fills, unsubscribe empties
 * and notifyObserver forwards items to; a second listener is refused until the first is removed.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

class SingleObserverSubject implements IEventSource
{
    private ChangeListener observer;

    @Override
    public void subscribe(ChangeListener observer)
    {
        // Even the listener already held is refused a second time, while subscribing null leaves
        // the slot empty so a later subscribe still succeeds.
        if (this.observer != null)
        {
            throw new ArgumentException("This implementation of IObservable supports only one IObserver");
        }
        this.observer = observer;
    }

    @Override
    public void unsubscribe(ChangeListener observer)
    {
        // Comparison is by reference, and with no listener held, unsubscribe(null) passes and
        // changes nothing.
        if (observer != this.observer)
        {
            throw new ArgumentException("This observer was not subscribed");
        }
        this.observer = null;
    }

    public void notifyObserver(Object item)
    {
        // With no listener held the item is dropped silently.
        if (this.observer != null)
        {
            this.observer.notify(item);
        }
    }
}
