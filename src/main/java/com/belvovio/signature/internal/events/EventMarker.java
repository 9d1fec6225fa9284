/*
 * Empty marker interface with no members.
 */
package com.belvovio.signature.internal.events;

public interface EventMarker {
}
