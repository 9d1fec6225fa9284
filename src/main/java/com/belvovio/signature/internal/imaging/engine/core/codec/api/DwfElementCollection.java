/*
 * Declares a typed ItemList of DwfElement, which DwfElementList implements by delegating to
 * ItemList2.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

import com.belvovio.signature.internal.collections.sorted.ItemList;

public interface DwfElementCollection extends ItemList<DwfElement> {
}
