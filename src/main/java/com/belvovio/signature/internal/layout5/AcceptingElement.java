/*
 * Text portion whose visitor dispatch calls the visitor's table callback and passes itself.
 */
package com.belvovio.signature.internal.layout5;

final class AcceptingElement extends TextPortion
{
	AcceptingElement(final NodeBase c) throws Exception
	{
		super(c);
	}

	@Override
	final void accept(final NodeVisitor visitor) throws Exception
	{
		visitor.visitTable(this);
	}
}
