/*
 * Visitor that rewrites each leaf's value: the float decoded from the raw value and the font's
 * ascent in points go through BitConverter2.adjustAscent, and the result replaces the value.
 * register attaches a new instance to a RenderResult.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.DocumentVisitorBase;
import com.belvovio.signature.internal.document.layout.internal.LeafNode;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

final class FontAscentAdjuster extends DocumentVisitorBase
{

	static void register(RenderResult result) throws Exception
	{
		result.addVisitor(new FontAscentAdjuster());
	}

	@Override
	public final void visitLeaf(LeafNode leaf) throws Exception
	{
		float ascentPts = leaf.getFont().getAscentPoints();
		// the low 32 bits of the raw value hold the float's bit pattern
		float dimensionPts = Float.intBitsToFloat((int) leaf.getRawValue());
		leaf.setValue(BitConverter2.adjustAscent(dimensionPts, ascentPts));
		// The base visit runs after the replacement, so it sees the adjusted value.
		super.visitLeaf(leaf);
	}
}
