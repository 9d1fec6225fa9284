/*
 * Extends Collection2 over Labeled items with index-based insertion of either one item or a whole
 * array.
 */
package com.belvovio.signature.internal.ifc.model;

import com.belvovio.signature.internal.core.common.framework.formats.entities.Labeled;
import com.belvovio.signature.internal.collections.sorted.Collection2;

public interface EntityWriter extends Collection2<Labeled> {
	boolean insertAll(int index, Labeled items[]);
	void insert(int index, Labeled item);
}
