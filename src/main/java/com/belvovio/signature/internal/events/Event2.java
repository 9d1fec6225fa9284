/*
 * Declares an event's bubbling and cancel flags, its targets, phase and type, and initEvent to set
 * type and flags, plus calls that stop propagation or prevent the default action.
 */
package com.belvovio.signature.internal.events;

public interface Event2
{
    boolean isBubbles();

    boolean isCancelable();

    EventTarget2 getTarget();

    int getEventPhase();

    EventTarget2 getCurrentTarget();

    long getTimeStampValue();

    String getEventType();

    boolean isDefaultPrevented();

    void initEvent(String type, boolean bubbles, boolean cancelable);

    void stopPropagation();

    void preventDefault();
}
