/*
 * Declares a typed ItemList of DwfTag, which DwfTagList implements by delegating to ItemList2.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

import com.belvovio.signature.internal.collections.sorted.ItemList;

public interface DwfTagCollection extends ItemList<DwfTag> {
}
