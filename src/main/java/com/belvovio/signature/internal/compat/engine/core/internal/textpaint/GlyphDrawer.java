/*
 * Draws text one character at a time from glyph outlines held in an SVG font, and returns each
 * character's advance width so the inherited layout code can place the next one. For each
 * character, measureChar looks up the glyph and passes it to drawGlyph. drawGlyph turns the
 * outline into a path, then scales, flips, rotates and moves it to the pen position. It then
 * either paints that path or adds it as clip geometry, depending on the clip target fixed at
 * construction.
 */
package com.belvovio.signature.internal.compat.engine.core.internal.textpaint;

import com.belvovio.signature.internal.font.metrics2.AbstractTextMeasurer;
import com.belvovio.signature.internal.font.metrics2.FontSet;
import com.belvovio.signature.internal.font.metrics2.FontProperties;
import com.belvovio.signature.internal.drawing.paths.SvgRenderer;
import com.belvovio.signature.internal.drawing.paths.PathConverter;
import com.belvovio.signature.internal.c.a.s.internal.svg.LengthResolver;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.compat.engine.core.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.GlyphElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.TextNode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.render2.SvgStyleHelper;

public class GlyphDrawer extends AbstractTextMeasurer
{
	/**
	 * Units taken from the renderer at construction and used to resolve the glyph outline's
	 * lengths.
	 */
	private final LengthResolver font;
	private final SvgRenderer context;
	/**
	 * When this is non-null, every glyph is added to this clip instead of being painted.
	 */
	private final ClipBounds effect;

	public GlyphDrawer(SvgRenderer context, FontSet fontSet, FontProperties fontProperties, ClipBounds effect)
	{
		super(fontSet, fontProperties);
		font = context.getUnits();
		this.context = context;
		this.effect = effect;
	}

	@Override
	public float measureChar(SvgElement element, char ch, float x, float y, float angle, SizeF2 size)
	{
		// The glyph is drawn as a side effect, and the returned width comes only from the font
		// metrics, so drawing does not affect layout.
		drawGlyph(element, getGlyph(ch), x, y, angle, getSizeRatio(),
				size.copy());
		return getCharWidth(ch);
	}

	private void drawGlyph(SvgElement element, GlyphElement glyph, float x, float y, float angle, float sizeRatio, SizeF2 size)
	{
		// Combines the font size ratio with the inverse DPI ratio, so a ratio of 0.5 gives half of
		// whatever the inverse DPI ratio is.
		float scale = sizeRatio * LengthResolver.getInverseDpiRatio();
		Matrix2 matrix = new Matrix2();
		// The negative y factor mirrors the outline vertically, because SVG font glyphs use an
		// upward y axis. The matrix is built as scale, then rotate, then translate, all with the
		// same order flag; changing that sequence changes where and how the glyph lands.
		matrix.scaleWithOrder(scale, -scale, 1);
		matrix.rotateWithOrder(angle, 1);
		matrix.translateWithOrder(x, y, 1);

		// The glyph outline is resolved with the stored units and a copy of the size, then
		// converted to a drawable path before the matrix is applied.
		GraphicsPath2 path = PathConverter.convertPath(glyph.select(
				this.font, size.copy()));

		path.transform(matrix);

		// A null clip target means paint the glyph; otherwise the outline only adds to the clip.
		if (effect == null)
		{
			// Render with the parent's style when the parent is a text node
			SvgElement parent = element.parent;
			if (TypeHelper.isInstanceOf(parent, TextNode.class))
				SvgStyleHelper.renderPath(context, path, parent, size.copy());
			else
				SvgStyleHelper.renderPath(context, path, element, size.copy());
		}
		else
			SvgStyleHelper.addClipGeometry(effect, path, context, element, size.copy());
	}
}
