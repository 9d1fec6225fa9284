/*
 * Declares a plot entry that is an ItemList of untyped Object values and adds nothing.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

import com.belvovio.signature.internal.collections.sorted.ItemList;

public interface DwfPlotItem extends ItemList<Object> {
}
