/*
 * Abstract namespace manager for XPath expressions that declares entry creation, compilation, a
 * compiled-state check and evaluation against a navigator.
 */
package com.belvovio.signature.internal.c.a.s.internal.xpath;

import com.belvovio.signature.internal.c.a.s.internal.navigator.XPathNavigator;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.NameTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceManager;

public abstract class ExpressionBase extends XmlNamespaceManager {
	protected ExpressionBase() {
		super(new NameTable());
	}
	
	/**
	 * The flag is ignored, and unlike the protected constructor this one creates no name table and
	 * relies on the superclass's no-argument constructor.
	 */
	public ExpressionBase(boolean flag) {
	}
	
	public abstract ExpressionEntry createEntry(String prefix, String name);
	
	public abstract CompiledExpression compile(String xpath, String key, int[] returnType);
	
	public abstract boolean isCompiled();
	
	public abstract boolean evaluate(XPathNavigator iterator);
}
