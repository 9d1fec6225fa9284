/*
 * Event extended with a type, a namespace, a timestamp, a long id and an untyped detail payload.
 */
package com.belvovio.signature.internal.events;

public interface CustomEvent extends Event2
{
    String getType();

    String getNamespace();

    long getTimeStamp();

    long getEventId();

    Object getDetail();
}
