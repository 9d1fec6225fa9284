/*
 * Connects text layout to this renderer by supplying the character drawers the layout asks for. An
 * SVG font set gets a GlyphDrawer; a measured font gets a RotatedGlyphDrawer. Both receive the
 * same renderer and clip target, so text is either painted or clipped consistently. Rectangle
 * shapes produced during layout are sent back to the renderer with that same clip target.
 */
package com.belvovio.signature.internal.compat.engine.core.internal.textpaint;

import com.belvovio.signature.internal.drawing.paths.SvgRenderer;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.compat.engine.core.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.font.metrics2.TextLayout2;
import com.belvovio.signature.internal.font.metrics2.AbstractTextMeasurer;
import com.belvovio.signature.internal.font.metrics2.FontSet;
import com.belvovio.signature.internal.font.metrics2.FontProperties;
import com.belvovio.signature.internal.font.metrics2.FontMeasure;
import com.belvovio.signature.internal.compat.engine.core.internal.text2.TextMeasurer2;
import com.belvovio.signature.internal.compat.engine.core.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.shapes.RectShape;

public class TextPainterFactory extends TextLayout2
{
	private final SvgRenderer context;
	private final ClipBounds effect;

	public TextPainterFactory(SvgRenderer context, ClipBounds effect)
	{
		// The base layout takes its fonts, units, image loader and resources from the renderer, so
		// all of them stay consistent with where the glyphs are drawn.
		super(context.getFonts(), context.getUnits(), context.getImageLoader(),
				context.getResources());
		this.context = context;
		this.effect = effect;
	}

	@Override
	protected AbstractTextMeasurer buildFont(FontProperties fontProperties,
			FontSet fontSet)
	{
		return new GlyphDrawer(context, fontSet, fontProperties, effect);
	}

	@Override
	protected FontMeasure buildFont(
			FontProperties fontProperties, TextMeasurer2 measurer)
	{
		// Small caps: reduce the font size and convert the name
		if (fontProperties.smallCaps)
		{
			// Small caps shrink the size by a factor of 1.3, so a size of 13 becomes 10. These
			// assignments change the passed FontProperties object itself, so the smaller size and
			// the upper-case fallback name remain on it after this call.
			fontProperties.fontSize = fontProperties.fontSize / 1.3f;
			fontProperties.fallbackName = StringHelper
					.toUpper(fontProperties.fallbackName);
			// A new measurer is built from the reduced size with the old style and font, so that
			// widths match the smaller glyphs.
			measurer = new TextMeasurer2(fontProperties.fontSize,
					measurer.getStyle(), measurer.getFont());
		}
		// The renderer's clip state serves as the FontRegistry that resolves font families for
		// each character.
		return new RotatedGlyphDrawer(context, measurer, context.getClipState(),
				fontProperties, effect);
	}

	@Override
	protected void renderShape(RectShape shape, SizeF2 size)
	{
		// The clip target is passed on, so layout shapes are clipped or painted the same way as
		// the glyphs.
		context.renderShape(shape, size.copy(), effect);
	}
}
