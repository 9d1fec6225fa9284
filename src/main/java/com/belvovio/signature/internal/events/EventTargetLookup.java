/*
 * Declares lookup of an Event2 by its name.
 */
package com.belvovio.signature.internal.events;

public interface EventTargetLookup
{
    Event2 lookup(String name);
}
