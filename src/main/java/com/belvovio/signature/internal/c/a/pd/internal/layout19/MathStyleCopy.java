/*
 * Builds a MathStyle from another one. The font and special-symbol font are built anew from
 * family, size and style, so the copy holds Font2 objects distinct from the source's. Color and
 * math mode are taken over.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;

// Copy of a style that gets its own font instances.
final class MathStyleCopy extends MathStyle {
	MathStyleCopy(MathStyle context) {
		LatexHelper.checkNotNull(context,"context");

		this.sFont = new FormulaFont(context.getFontObject());
		Font2 xf=context.getFont();
		this.font = new Font2(xf.getFamily(), xf.getSize(), xf.getStyle());
		Font2 sf=context.getSpecSymbolFontValue();
		this.specSymbolFont = new Font2(sf.getFamily(), sf.getSize(), sf.getStyle());
		// The color is assigned as returned, not rebuilt.
		this.color = context.getColor();

		this.mathMode = context.isMathMode();
	}
}
