/*
 * Declares run attributes keyed by int: direct and inherited reads, setting, removal and clearing.
 */
package com.belvovio.signature.internal.layout5;

interface RunAttrHolder {
	Object getDirectRunAttr(int key);

	Object getDirectRunAttr(int key, int mode);

	Object fetchInheritedRunAttr(int key);

	void setRunAttr(int key, Object value);

	void removeRunAttr(int key);

	void clearRunAttrs();
}
