/*
 * Draws text one character at a time using outlines from an installed font rather than from SVG
 * glyphs, and returns each character's width for layout. measureChar resolves the font family
 * through the FontRegistry and adds the single character to a fresh path at the pen position. It
 * rotates the path about that position only when an angle is set. It then paints the path with the
 * element's or the parent text node's style, or adds it to the clip target when one was given.
 */
package com.belvovio.signature.internal.compat.engine.core.internal.textpaint;

import com.belvovio.signature.internal.font.metrics2.FontMeasure;
import com.belvovio.signature.internal.font.metrics2.FontProperties;
import com.belvovio.signature.internal.compat.engine.core.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.graphics.support.FontRegistry;
import com.belvovio.signature.internal.drawing.paths.SvgRenderer;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.compat.engine.core.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.c.a.s.internal.svgtext.TextNode;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.render2.SvgStyleHelper;
import com.belvovio.signature.internal.compat.engine.core.ms.System.CharHelper;
import com.belvovio.signature.internal.compat.engine.core.ms.System.MathUtil;

public class RotatedGlyphDrawer extends FontMeasure
{
	/**
	 * Renderer used both to paint glyph paths and as the context when they are added to a clip.
	 */
	private final SvgRenderer context;
	private final ClipBounds effect;
	/**
	 * Resolves the font family for the current font info on every call.
	 */
	private final FontRegistry layoutSource;

	public RotatedGlyphDrawer(SvgRenderer context, TextMeasurer2 measurer,
			FontRegistry layoutSource,
			FontProperties fontProperties, ClipBounds effect)
	{
		super(measurer, fontProperties);
		this.context = context;
		this.effect = effect;
		this.layoutSource = layoutSource;
	}

	@Override
	public float measureChar(SvgElement element, char ch, float x, float y, float angle, SizeF2 size)
	{
		FontFamily fontFamily = layoutSource.resolveFont(getFontInfo());
		// The y value is treated as the baseline and lifted by the ascent before the string is
		// added; for example, y = 100 with an ascent of 12 places the string at y = 88.
		PointF2 point = new PointF2(x, y - getFontInfo().getAscent());
		GraphicsPath2 path = new GraphicsPath2();
		// Each call builds a one-character path with the generic typographic format, using the
		// family, style and size taken from the font info.
		path.addString(CharHelper.charToString(ch), fontFamily,
				getFontInfo().getStyle(), getFontInfo().getSize(), point.copy(),
				StringFormat2.createGenericTypographic());

		// With an angle of zero the transform is skipped; the absolute value lets negative angles
		// rotate as well.
		if (MathUtil.abs(angle) > 0)
		{
			Matrix2 matrix = new Matrix2();
			// The pivot is the original (x, y), not the point lifted by the ascent, so the glyph
			// turns about its baseline position.
			matrix.rotateAround(angle, new PointF2(x, y));
			path.transform(matrix);
		}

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

		// The width comes from the font measure alone and does not depend on the rotation or on
		// whether the glyph was painted or clipped.
		return getCharWidth(ch);
	}
}
