/*
 * Declares an empty interface that serves as the item type of DwfPartCollection.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

public interface DwfPart {
}
