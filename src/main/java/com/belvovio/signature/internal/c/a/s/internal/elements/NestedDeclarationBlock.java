package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;

public class NestedDeclarationBlock extends LinkedDeclarationBlock
{
	private Node2 host;

	public NestedDeclarationBlock(CssScope sheet, Node2 host,
			StyleResolver owner) {
		super(sheet, owner);
		this.host = host;
	}

	@Override
	public void setDeclaration(int index, CssValue value, boolean important) {
		super.setDeclaration(index, value, important);

		// Mirrors each write into the host's scope, so the host must be a CssBoxValue. A null
		// host or scope leaves only this block updated.
		CssScope scope = host == null ? null : ((CssBoxValue) host).getScope(null);
		if (scope != null) {
			scope.setValueAt(index, value);
			scope.setImportantAt(index, important);
			scope.setFlagged(index, false);
		}
	}

	/**
	 * Parses with the host as the context node, where the base class passes null.
	 */
	@Override
	protected CssDeclarationBlock parseBlock(String css) {
		return (CssDeclarationBlock) getOwner().createStyleRule(css, host);
	}
}
