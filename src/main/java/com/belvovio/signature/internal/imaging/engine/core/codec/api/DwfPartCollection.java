/*
 * Declares a typed ItemList of DwfPart, which DwfPartList implements by delegating to ItemList2.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

import com.belvovio.signature.internal.collections.sorted.ItemList;

public interface DwfPartCollection extends ItemList<DwfPart> {
}
