/*
 * Layers text drawing with an optional glow and an optional shadow-style effect, each held as a
 * ShapeDrawer. setShadow or setShadowFromImage fills the text and bevel drawers, setGlow fills the
 * glow drawers and the offset, and enabled and bevelEnabled decide which extra layers take part.
 * render draws the glow, then the bevel, both shifted by the offset, and draws the text last at
 * the base point. measureBounds reports the size of either the text layer or the glow layer plus
 * its offset.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.drawing.model.DrawContext;
import com.belvovio.signature.internal.shapes4.compat.system.drawing.PathSource;
import com.belvovio.signature.internal.drawing.model.StringFormat2;

class StyledEffect
{

	/**
	 * Each drawer stays null until its setter runs; glowOverlay is filled by setGlow alongside
	 * glowRenderer.
	 */
	protected ShapeDrawer textRenderer = null;
	protected ShapeDrawer glowRenderer = null;
	protected ShapeDrawer bevelEffect = null;
	protected ShapeDrawer glowOverlay = null;
	protected Bitmap2 bitmap = null;
	/**
	 * setGlow writes visible, pending and glowRadius, and enabled gates the glow in both render
	 * and measureBounds.
	 */
	protected boolean visible;
	protected boolean enabled;
	/**
	 * This is the shift applied to the glow and bevel draws, and it is added into the measured
	 * glow size; only setGlow assigns it.
	 */
	protected PathSource offset;
	protected Color glowColor;
	protected boolean pending;
	/**
	 * This flag alone decides whether render draws bevelEffect; the shadow setters don't change
	 * it.
	 */
	protected boolean bevelEnabled;
	protected int glowRadius;

	/**
	 * Constructs an empty styled effect.
	 */
	public StyledEffect()
	{
		// The defaults are a black glow color, radius 2 and the glow switched off, with every
		// drawer left null.
		this.glowColor = Color.fromArgb(0, 0, 0);
		this.enabled = false;
		this.pending = false;
		this.glowRadius = 2;
	}

	/**
	 * Sets the text renderer and the shadow effect from two colors.
	 */
	public void setShadow(Color startColor, Color endColor, int offset)
	{
		// Both drawers are built from the same colors and offset and replace any earlier pair; the
		// bevel drawer is drawn only while bevelEnabled is true.
		TextBorderRenderer def1 = new TextBorderRenderer();
		def1.setColors(startColor, endColor, offset);
		textRenderer = def1;

		ShadowEffect2 def2 = new ShadowEffect2();
		def2.configure(startColor, endColor, offset);
		bevelEffect = def2;
	}

	/**
	 * Sets the text renderer and the shadow effect from a brush and a color.
	 */
	public void setShadowFromImage(Brush2 pattern, Color startColor, int offset)
	{
		TextBorderRenderer def1 = new TextBorderRenderer();
		def1.setPattern(pattern, startColor, offset);
		textRenderer = def1;

		ShadowEffect2 def2 = new ShadowEffect2();
		def2.configure(pattern, startColor, offset);
		bevelEffect = def2;
	}

	/**
	 * Clears the glow renderers.
	 */
	public void clearEffects()
	{
		// The shadow and text drawers and the offset are kept, and render no longer draws a glow.
		glowOverlay = null;
		glowRenderer = null;
	}

	/**
	 * Enables or disables the glow effect.
	 */
	public void setEnabled(boolean enable)
	{
		enabled = enable;
	}

	/**
	 * Sets the glow effect.
	 */
	public void setGlow(Color glowColor, int radius, PathSource offset)
	{
		GlowEffect def1 = new GlowEffect();
		// The main glow uses the given color as both of its colors, with the given radius and the
		// offset's coordinates.
		def1.configure(glowColor, glowColor, radius, offset.getX(), offset.getY());
		this.glowColor = glowColor;

		GlowEffect def2 = new GlowEffect();
		// The overlay glow has radius 0 and an all-zero second color.
		def2.configure(Color.fromArgb(((int)((long)glowColor.getA() & 255)), 255, 255), Color.fromArgb(0, 0, 0, 0),0, offset.getX(), offset.getY());
		this.glowOverlay = def2;

		this.offset = offset;
		this.glowRenderer = def1;
		visible = true;
		// Storing the glow does not switch it on; setEnabled(true) is still needed before render
		// draws it.
		pending = false;
		glowRadius = radius;
	}

	/**
	 * Renders all configured effects, with the text at the base point and the
	 * effects moved by the configured offset.
	 */
	public boolean render(RenderContext3 renderContext, DrawContext context, int baseX, int baseY, String text, PathSource basePoint, StringFormat2 stringFormat)
	{
		// The return value is only the text drawer's result, so it is false when no text drawer is
		// set, even if the glow or bevel was drawn.
		boolean blnOk = false;

		if (enabled && glowRenderer != null)
		{
			// Each shifted draw gets a new PathSource at basePoint plus offset, while the text
			// draw below uses the original basePoint.
			glowRenderer.drawShape(renderContext, context, baseX, baseY, text, new PathSource(basePoint.getX() + offset.getX(), basePoint.getY() + offset.getY()), stringFormat);
		}

		if (bevelEnabled)
		{
			bevelEffect.drawShape(renderContext, context, baseX, baseY, text, new PathSource(basePoint.getX() + offset.getX(), basePoint.getY() + offset.getY()), stringFormat);
		}

		if (textRenderer != null)
		{
			blnOk = textRenderer.drawShape(renderContext, context, baseX, baseY, text, basePoint, stringFormat);
		}

		return blnOk;
	}

	/**
	 * Writes the chosen size into width[0] and height[0] only when it returns true. The text
	 * drawer is measured first, and if that fails, the method returns false.
	 */
	public boolean measureBounds(RenderContext3 renderContext, DrawContext context, int baseX, int baseY, String text, PathSource basePoint, StringFormat2 stringFormat, float[] width, float[] height)
	{
		boolean flag = false;
		float backWidth = 0.0f;
		float backHeight = 0.0f;

		float[] widthArray =
		{
			0.0f
		};
		float[] heightArray =
		{
			0.0f
		};
		flag = textRenderer.measureShape(renderContext, context, baseX, baseY, text, basePoint, stringFormat, widthArray, heightArray);

		backWidth = widthArray[0];
		backHeight = heightArray[0];

		if (!flag)
		{
			return false;
		}

		float frontWidth = 0.0f;
		float frontHeight = 0.0f;

		if (enabled)
		{

			widthArray[0] = 0.0f;
			heightArray[0] = 0.0f;
			flag = glowRenderer.measureShape(renderContext, context, baseX, baseY, text, basePoint, stringFormat, widthArray, heightArray);
			frontWidth = widthArray[0];
			frontHeight = heightArray[0];

			if (!flag)
			{
				return false;
			}

			float width2 = 0.0f;
			float height2 = 0.0f;

			widthArray[0] = 0.0f;
			heightArray[0] = 0.0f;
			// If measuring the offset fails, the glow size is kept without the offset added.
			flag = EffectOffsets.measure(renderContext, offset.getX(), offset.getY(), widthArray, heightArray);
			width2 = widthArray[0];
			height2 = heightArray[0];

			if (flag)
			{
				frontWidth += width2;
				frontHeight += height2;
			}

		}

		// The pair is chosen whole, not per dimension: text of 100 by 20 against a glow of 90 by
		// 30 yields 100 by 20, because the text is wider.
		if (backWidth > frontWidth || backHeight > frontHeight)
		{
			width[0] = backWidth;
			height[0] = backHeight;
		}
		else
		{
			width[0] = frontWidth;
			height[0] = frontHeight;
		}

		return true;
	}
}
