/*
 * Declares paired subscribe and unsubscribe operations that take a ChangeListener.
 */
package com.belvovio.signature.internal.slides;

interface IEventSource {
    void subscribe(ChangeListener listener);

    void unsubscribe(ChangeListener listener);
}
