/*
 * Declares a typed ItemList of DwfPlotItem; DwfContent fills its plots field with a DwfPlotList.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

import com.belvovio.signature.internal.collections.sorted.ItemList;

public interface DwfPlotCollection extends ItemList<DwfPlotItem> {
}
