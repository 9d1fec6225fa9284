/*
 * A text portion that dispatches to the visitor's visitBreak and reports custom layout only for
 * complex-script text longer than one character.
 */
package com.belvovio.signature.internal.layout5;

final class TextNode extends TextPortion
{
	TextNode(LayoutElement parent) throws Exception {
		super(parent);
	}
		
	TextNode(LayoutElement parent, String text) throws Exception
	{
		super(parent, text);
	}
		
	@Override
	final void process(NodeVisitor s) throws Exception
	{
		s.visitBreak(this);
	}
		
	@Override
	final boolean hasCustomLayout()
	{
		return text.length() > 1 && getPortion().isComplexScript();
	}
		
	@Override
	final boolean canBreak() throws Exception
	{
		// Breakable only when the portion allows no children and has content: text not starting
		// with '\0', or a non-zero char count.
		return !getPortion().allowsChildren() && (getPortion().getText().length() != 0 && getPortion().getText().charAt(0) != '\0' || getPortion().getCharCount() != 0);
	}
}
