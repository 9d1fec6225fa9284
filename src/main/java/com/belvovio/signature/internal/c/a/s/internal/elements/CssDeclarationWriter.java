/*
 * Extends node iteration with calls that write a named property or value, each with an overload
 * that also takes an integer index.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.INodeIterator;

interface CssDeclarationWriter extends INodeIterator
{
	void writeProperty(String name, String value);
	void writeProperty(String name, int index, String value);

	void writeValue(String name, String value);
	void writeValue(String name, int index, String value);
}
