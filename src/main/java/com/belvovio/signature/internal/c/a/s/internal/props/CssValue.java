/*
 * Read-only view of a parsed CSS value: its type, sibling and parent links, numeric or text
 * content, and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

public interface CssValue {
	short getType();

	CssValue getNext();
	CssValue getPrevious();
	CssValue getParent();

	int getIntValue();
	float getFloatValue();

	String getName();
	CssValue getContainer();
	String getText();
}
