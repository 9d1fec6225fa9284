/*
 * Packs lists while driving the processor's depth. beginPass sets the depth to zero, and the
 * expand-ratio pass adds each character's width to both delta[0] and aspect[0]. finish leaves the
 * box alone unless that pass left a nonzero depth. In that case it clamps the depth and returns
 * the inner box.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

/**
 * Packs lists while tracking the expansion depth of the object processor.
 */
class TexFontSubstituter extends ListBuilder
{
	@Override
	protected void beginPass()
	{
		((ObjectCommandProcessor)getProcessor()).setDepth(0);
	}

	@Override
	protected void visitChar(CharNode node, int[] delta, int[] aspect, PackMode mode)
	{
		// This relies on the enum's declaration order: every mode declared before CalExpandRatio
		// is ignored.
		if (mode.ordinal() < PackMode.CalExpandRatio.ordinal())
			return;

		switch (mode)
		{
			case CalExpandRatio:
				// accumulate character widths
				delta[0] += getFontContext().getFontMetrics().getCharWidth(node.code, (byte)node.character);
				aspect[0] += getFontContext().getFontMetrics().getCharWidth(node.code, (byte)node.character);
				break;
			case SubstExFont:
				break;
		}
	}

	@Override
	protected void visitWhatsit(ExtensionNode node)
	{
	}

	@Override
	protected void visitWhatsitVertical(ExtensionNode node)
	{
	}

	@Override
	protected void visitKern(KernNode knode)
	{
	}

	private void substituteFont(MathNode node, PackMode mode)
	{
	}

	@Override
	protected void visitLigature(MathNode node, PackMode mode)
	{
		if (mode == PackMode.SubstExFont)
			substituteFont(node, mode);
	}

	@Override
	protected void visitOther(MathNode mknode, PackMode mode)
	{
		switch (mknode.getKind())
		{
			case 7:
				// ligature
				visitLigature(mknode, mode);
				break;
		}
	}

	@Override
	protected HBox finish(HBox node, int natural, PackMode mode)
	{
		ObjectCommandProcessor processor = (ObjectCommandProcessor)getProcessor();
		if (mode != PackMode.CalExpandRatio || processor.getDepth() == 0)
			return node;

		// The depth is clamped to -1000..1000, so a depth of 2500 becomes 1000 and -40 stays -40.
		processor.setDepth(MathUtils.clamp(processor.getDepth(), -1000, 1000));

		// The nested call uses SubstExFont, so it hits the early return and yields node.getBox()
		// unchanged.
		return finish(node.getBox(), natural, PackMode.SubstExFont);
	}

	@Override
	Packer newPacker()
	{
		return new TexFontSubstituter();
	}
}
