/*
 * Declares direct and inherited reads, writes, and the set of possible keys for border attributes
 * addressed by an internal integer id.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IntIntMap;

/// Provides border attributes.
interface BorderAttrProvider {
	Object getDirectBorderAttr(int internalAttrId);
	Object fetchInheritedBorderAttr(int internalAttrId);

	void setBorderAttr(int internalAttrId, Object value) throws Exception;
	IntIntMap<Integer, Integer> getPossibleBorderKeys();
}
