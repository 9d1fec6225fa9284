/*
 * Subtype of ListenerProvider that adds no members of its own.
 */
package com.belvovio.signature.internal.progress;

public interface ListenerSource extends ListenerProvider {
}
