/*
 * Extends NodeCollection2 with one abstract lookup, getNamedItem, that subclasses answer by string
 * key.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.dom2.XmlNode;

public abstract class HtmlFormControlsBase extends NodeCollection2 {
	public abstract XmlNode getNamedItem(String s);
}
