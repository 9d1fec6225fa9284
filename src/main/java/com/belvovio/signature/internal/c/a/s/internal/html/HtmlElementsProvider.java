/*
 * Declares one method, getElements, through which an implementer supplies a TextNode.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.c.a.s.internal.nodes.TextNode;

public interface HtmlElementsProvider {
	TextNode getElements();
}
