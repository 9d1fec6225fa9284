/*
 * Callback interface with one visit method for Color2 elements.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;

interface ElementVisitor3
{
	void visit(Color2 element);
}
