/*
 * Builds a new ShapeItem2 around a clone of the source node, copying the first and last child only
 * when the matching flag is set and leaving them null otherwise.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;

final class DocumentCopier
{
	static ShapeItem2 copy(ShapeItem2 source, boolean withPreviousSibling, boolean withNextSibling)
	{
		ShapeItem2 shapeItem2;
		try {
			(shapeItem2 = new ShapeItem2(source.getNode().cloneNode())).setFirstChild(withPreviousSibling ? source.getFirstChild() : null);
			shapeItem2.setLastChild(withNextSibling ? source.getLastChild() : null);
			return shapeItem2;
		} catch (Exception ex) {
			// Any failure from cloning or the setters is rethrown as an unchecked RuntimeException
			// wrapping the cause.
			throw new RuntimeException(ex);
		}
	}
}
