/*
 * Contract for storing cell attributes by integer id, read directly, fetched or inherited.
 */
package com.belvovio.signature.internal.layout5;

/*internal*/ interface CellAttributeStore
{
	Object getDirectCellAttr(int attributeId);

	Object fetchCellAttr(int attributeId);

	Object fetchInheritedCellAttr(int attributeId);

	void setCellAttr(int attributeId, Object value);

	void clearCellAttrs();
}
