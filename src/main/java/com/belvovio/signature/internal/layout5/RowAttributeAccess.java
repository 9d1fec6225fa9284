package com.belvovio.signature.internal.layout5;

/**
 * 
 * Access to the attributes of a table row.
 */
interface RowAttributeAccess {

	/**
	 * Row attributes are keyed by int at three lookup levels: direct, fetched and inherited.
	 */
	Object getDirectRowAttr(int key);

	Object fetchRowAttr(int key);

	Object fetchInheritedRowAttr(int key);

	void setRowAttr(int key, Object value);

	void clearRowAttrs();

	void resetToDefaultAttrs() throws Exception;
}
