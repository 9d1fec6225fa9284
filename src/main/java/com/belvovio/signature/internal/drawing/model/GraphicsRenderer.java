/*
 * Wraps a Java2D Graphics2D and offers image, rectangle and text drawing plus text measurement on
 * top of it. Text drawing goes through drawStringInternal. It can shift the origin for alignment
 * using the size from measureStringInternal, then temporarily replaces the paint, font, transform
 * and optionally the clip, draws each line produced by GraphicsRendererLayout, and restores the
 * saved state in nested finally blocks. Measurement first resolves a usable font name through
 * resolveFontName and reports the widest line and the layout height. The unitIndex set by setUnit
 * picks a factor from unitScales that multiplies the text origin and the clip origin.
 */
package com.belvovio.signature.internal.drawing.model;

import com.belvovio.signature.internal.shapes4.Color;
import com.belvovio.signature.internal.shapes4.FontConfigHolder;
import com.belvovio.signature.internal.shapes4.FontNameResolver;
import com.belvovio.signature.internal.c.a.c.a.css.FontDefaults;
import com.belvovio.signature.internal.c.a.c.a.css.FontEntry;
import com.belvovio.signature.internal.rendering.engine.shapes.common.css.FontRegistry;
import com.belvovio.signature.internal.dateformat.util.NotSupportedException2;
import com.belvovio.signature.internal.rendering.engine.shapes.drawing.core.FloatUtils;
import com.belvovio.signature.internal.rendering.engine.shapes.drawing.core.model.drawing2d.ArcTransform;
import com.belvovio.signature.internal.rendering.engine.shapes.drawing.core.model.drawing2d.GraphicsState;
import com.belvovio.signature.internal.rendering.engine.shapes.drawing.core.model.text.layout.Brush3;
import com.belvovio.signature.internal.rendering.engine.shapes.drawing.core.model.text.layout.GraphicsRendererLayout;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Map;

public class GraphicsRenderer
{
	//FIELDS
	protected final Graphics2D graphics;
	float scale = 1.0f;
	int unitIndex = 1;
	private ArcTransform renderState;

	/**
	 * Factors indexed by unitIndex, derived from a 96 dpi device: index 3 gives 96/72, about
	 * 1.333, index 4 gives 96, index 5 gives 0.32 and index 6 gives about 3.78; indexes 0 to 2
	 * leave coordinates unchanged.
	 */
	private static final float[] unitScales = new float[] {
		1.0f,
		1.0f,
		1.0f,
		GraphicsRenderer.getDefaultDpi() / 72.0f,		// Point
		GraphicsRenderer.getDefaultDpi(),				// Inch
		GraphicsRenderer.getDefaultDpi() / 300.0f,		// Document
		GraphicsRenderer.getDefaultDpi() / 25.4f,		// Millimeter
	};

	/**
	 * Returns the shared static array itself, so writes into it change the factors every renderer
	 * uses.
	 */
	public static final float[] getUnitScales() { return unitScales; }

	//CONSTRUCTORS
	protected GraphicsRenderer(Graphics2D g2d) {
		// The Graphics2D is held, not copied; every drawing call and state change goes straight to
		// it.
		graphics = g2d;
		renderState = new ArcTransform();
	}

	public Graphics2D getGraphics4() { return graphics; }

	/**
	 * Base of the unitScales factors; getDpi reports the same 96.
	 */
	public static int getDefaultDpi() { return 96; }

	public void setColor(Color color) {
		throw new NotSupportedException2("");
	}

	public void dispose() { finalizeGraphics(); }

	public void finalizeGraphics() { graphics.finalize(); }

	public void drawImage(ImageLoader image, float x, float y, float width, float height)
	{
		// The float bounds are cast to int, truncating toward zero, so 10.9 becomes 10 and -0.5
		// becomes 0.
		graphics.drawImage(image.getImage(), (int)x, (int)y, (int)width, (int)height, null);
	}

	public void drawImage(ImageLoader image, PathSource pathSource)
	{
		graphics.drawImage(image.getImage(), pathSource.getX(), pathSource.getY(), null);
	}

	public void drawImage(ImageLoader image, int x, int y)
	{
		graphics.drawImage(image.getImage(), x, y, null);
	}

	public void drawImage(ImageLoader image, PlotArea area)
	{
		drawImage(image, area.getX(), area.getY());
	}

	/**
	 * Graphics2D.drawImage with ten coordinates takes the corners of both rectangles, which is why
	 * right and bottom are passed rather than width and height.
	 */
	public void drawImageRegion(ImageLoader image, RectangleF2 destRect, RectangleF2 srcRect, int unitOfMeasure)
	{
		//TODO: Unit of measure is not supported
		graphics.drawImage(image.getImage(),
			(int)destRect.getX(), (int)destRect.getY(), (int)destRect.getRight(), (int)destRect.getBottom(),
			(int)srcRect.getX(), (int)srcRect.getY(), (int)srcRect.getRight(), (int)srcRect.getBottom(), null);
	}

	public void drawImageRegion(ImageLoader image, PlotArea destRect, PlotArea srcRect, int unitOfMeasure)
	{
		//TODO: Unit of measure is not supported
		graphics.drawImage(image.getImage(),
			destRect.getX(), destRect.getY(), destRect.getRight(), destRect.getBottom(),
			srcRect.getX(), srcRect.getY(), srcRect.getRight(), srcRect.getBottom(), null);
	}

	public void drawTiledImage(ImageLoader image, int width, int height)
	{
		throw new NotSupportedException2("");
	}

	public void drawRectangle(Pen2 pen, PlotArea area)
	{
		// Outlines the area with whatever stroke and paint the Graphics2D currently holds.
		graphics.drawRect(area.getX(), area.getY(), area.getWidth(), area.getHeight());
	}

	public void drawString(String text, Font2 font, Brush2 brush, RectangleF2 layout, StringFormat2 format) {
        drawStringInternal(text, font, brush, layout.getX(), layout.getY(), layout.getWidth(), layout.getHeight(), format);
    }

    public void drawString(String text, Font2 font, Brush2 brush, float x, float y, StringFormat2 format) {
        // Infinite width and height mean no clip region, and for aligned formats they make the
        // alignment treat the box as zero-sized.
        drawStringInternal(text, font, brush, x, y, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    public void drawString(String text, Font2 font, Brush2 brush, PointF2 position) {
        drawStringInternal(text, font, brush, position.getX(), position.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, null);
    }

    private void drawStringInternal(String text, Font2 font, Brush2 brush, float x, float y, float width, float height, StringFormat2 format) {
        // Throws IllegalArgumentException when brush or font is null, before any graphics state is
        // touched.
        if (brush == null) {
            throw new IllegalArgumentException("brush");
        } else if (font == null) {
            throw new IllegalArgumentException("font");
        } else {
            // Alignment 0 draws at the given origin; otherwise the measured text size decides the
            // shift. Example: height 100, measured height 40 and alignment 1 give delta 60 and
            // offset 30, so y moves down by 30 and height shrinks to 40; any other non-zero
            // alignment uses the full 60.
            if (format != null && format.getAlignment() != 0) {
                SizeF3 squizeSize = this.measureStringInternal(text, font, format, width, height, (int[])null);
            	float finalWidth = width;
            	float finalHeight = height;
                // With an unbounded width the box counts as zero-sized, so delta becomes minus the
                // text size: a measured height of 40 with alignment 1 shifts y up by 20.
                if (FloatUtils.isInfinity(width)) {
                	finalHeight = 0.0F;
                	finalWidth = 0.0F;
                }

                // Vertical text is aligned along the width, horizontal text along the height.
                float delta = format.isVertical() ? finalWidth - squizeSize.getWidth() : finalHeight - squizeSize.getHeight();
                float offset = format.getAlignment() == 1 ? delta / 2.0F : delta;

                if (format.isVertical()) {
                    // Right-to-left vertical text with alignment 2 keeps its x, although a finite
                    // width still shrinks by delta.
                    if (!format.isRightToLeft() || format.getAlignment() != 2) {
                        x += offset;
                    }

                    if (!FloatUtils.isInfinity(width)) {
                        width -= delta;
                    }
                } else {
                    y += offset;
                    if (!FloatUtils.isInfinity(width)) {
                        height -= delta;
                    }
                }
            }

            // Paint and font are saved before being replaced; the outermost finally puts both back
            // even if layout or drawing throws.
            Paint oldPaint = this.graphics.getPaint();
            this.graphics.setPaint(brush.getPaint());
            Font oldFont = this.graphics.getFont();
            this.graphics.setFont(font.getAwtFont());

            try {
                // The layout transform is concatenated onto the current one, so the saved
                // transform is restored afterwards rather than inverted.
                AffineTransform oldTransform = this.graphics.getTransform();

                try {
                    // unbounded layouts and formats without clipping draw without a clip region
                    boolean noClip = FloatUtils.isInfinity(width) || format != null && format.isNoClip();
                    Shape oldClip = null;
                    if (!noClip) {
                        oldClip = this.graphics.getClip();
                        // The box origin is scaled by the unit factor; the earlier clip is put
                        // back in the finally below.
                        this.graphics.clip(new Rectangle2D.Float(x * unitScales[this.unitIndex], y * unitScales[this.unitIndex], width, height));
                    }

                    try {
                        GraphicsRendererLayout layout = new GraphicsRendererLayout(text, font, format, width, height, this.graphics);
                        this.graphics.transform(layout.getTransform());

                        // nextLine hands out lines until it returns null; each is drawn at the
                        // scaled origin under the layout transform.
                        for (Brush3 tl = layout.nextLine(); tl != null; tl = layout.nextLine()) {
                            tl.draw(this.graphics, x * unitScales[this.unitIndex], y * unitScales[this.unitIndex]);
                        }
                    } finally {
                        if (!noClip) {
                            this.graphics.setClip(oldClip);
                        }
                    }
                } finally {
                    this.graphics.setTransform(oldTransform);
                }
            } finally {
                this.graphics.setPaint(oldPaint);
                this.graphics.setFont(oldFont);
            }
        }
    }

    public void fillRectangle(Brush2 brush, RectangleF2 rect) {
        fillRectangle(brush, rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public void fillRectangle(Brush2 brush, float x, float y, float width, float height) {
        // The brush's paint stays on the Graphics2D after the call, whereas drawString restores
        // its paint.
        graphics.setPaint(brush.getPaint());
        graphics.fill(new Rectangle2D.Float(x, y, width, height));
    }

    public static GraphicsRenderer createFor(ImageLoader image)
    {
    	// The renderer draws through the image's own Graphics object, cast to Graphics2D, and is
    	// given the image's width and height.
    	return new BitmapGraphicsRenderer((Graphics2D)image.getImage().getGraphics(), image.getWidth(), image.getHeight());
    }

    public float getDpi() {
        return 96F;
    }

    public SizeF3 measureString(String value, Font2 font)
    {
        // Unbounded width and height, so no clamping limits the result.
        return measureStringInternal(value, font, (StringFormat2)null, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, (int[])null);
    }

    public SizeF3 measureString(String value, Font2 font, SizeF3 size)
    {
    	return measureString(value, font, size, (StringFormat2)null);
    }

    public SizeF3 measureString(String value, Font2 font, PointF2 pointF, StringFormat2 stringFormat)
    {
        return measureStringInternal(value, font, stringFormat, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, (int[])null);
    }

    public SizeF3 measureString(String value, Font2 font, SizeF3 size, StringFormat2 stringFormat)
    {
        return measureStringInternal(value, font, stringFormat, size.getWidth(), size.getHeight(), (int[])null);
    }

    public SizeF3 measureString(String value, Font2 font, int width, StringFormat2 stringFormat)
    {
    	// Width limits the line length while height stays unbounded, so only the width can clamp
    	// the result.
    	return measureStringInternal(value, font, stringFormat, width, Float.POSITIVE_INFINITY, (int[])null);
    }

    // firstLineSize, when given, receives the line count and the fitted character count
    private final SizeF3 measureStringInternal(String text, Font2 font, StringFormat2 format, float width, float height, int[] firstLineSize)
    {
        // Returns a zero size when the layout has no lines, the clamped size otherwise, and the
        // requested bounds when anything throws.
        try
        {
            // Zeroed first so an empty or failed measurement leaves zeros; the array needs at
            // least two slots.
            if (firstLineSize != null)
            {
                firstLineSize[0] = 0;
                firstLineSize[1] = 0;
            }

            // A copy of the font carrying the resolved family name is laid out, so a family the
            // registry lacks is measured with its fallback.
            String fontType = GraphicsRenderer.resolveFontName(text, font.getFontFamily().getName(), font.getStyle());
            Font2 newFont = new Font2(fontType, font.getSize(), font.getStyle());
            GraphicsRendererLayout layout = new GraphicsRendererLayout(text, newFont, format, width, height, graphics);
            int numb = 0;
            float maxHorLayoutSize = 0;
            // Counts lines and tracks the widest one; the layout height is read after the loop.
            for (Brush3 tl = layout.nextLine(); tl != null; tl = layout.nextLine())
            {
                numb++;
                float hor = tl.getWidth();
                if (hor > maxHorLayoutSize)
                {
                    maxHorLayoutSize = hor;
                }
            }

            // A layout yielding no lines measures as 0 by 0.
            if (numb == 0)
            {
                return SizeF3.empty();
            }

            // Despite the names, vertSize ends up as the result width and horSize as the height;
            // vertical formats swap them so the layout height becomes the width.
            float horSize = layout.getHeight();
            float vertSize = maxHorLayoutSize;
            if (format != null && format.isVertical())
            {
                vertSize = horSize;
                horSize = maxHorLayoutSize;
            }

            if (format == null || !format.isNoClip())
            {
                if (vertSize > width)
                {
                    vertSize = width;
                }
                if (horSize > height)
                {
                    horSize = height;
                }
            }

            if (firstLineSize != null)
            {
                firstLineSize[0] = numb;
                firstLineSize[1] = layout.getCharactersFitted();
            }

            // A single character in the Symbol font gets 3 extra units of width.
            if (fontType.equals("Symbol") && text.length() == 1)
            {
                vertSize += 3;
            }

            return new SizeF3(vertSize, horSize);
        }
        catch (Throwable e)
        {
            // Any failure, including exceptions from font resolution, falls back to the requested
            // bounds, which may be infinite.
            return new SizeF3(width, height);
        }
    }

    /**
     * Keeps lasName when the font registry has it for the style; otherwise tries FontNameResolver,
     * then the entry returned by the registry's findFont, then the default font, in that order.
     */
    public static String resolveFontName(String familyString, String lasName, int fontStyle) throws Exception
    {
        String familyName;
        // A null familyString becomes empty so the registry and resolver calls never receive null
        // for it.
        if (familyString == null)
        {
            familyString = "";
        }

        familyName = lasName;
        FontRegistry aFontSettings = FontConfigHolder.getFontSettings();
        if (!aFontSettings.hasFont(familyName, fontStyle, familyString))
        {
            String resolvedName = new FontNameResolver().resolve(familyName, fontStyle, familyString);
            if (resolvedName == null)
            {
                FontEntry fid = aFontSettings.findFont(fontStyle, familyString);
                if (fid != null)
                {
                    familyName = fid.getName();
                }
                else
                {
                    familyName = FontDefaults.DEFAULT.getName();
                }
            }
            else
            {
                familyName = resolvedName;
            }
        }

        return familyName;
    }

	public void setStyle(GraphicsState graphicsState) {
	}

	public GraphicsState getStyle() {
		return null;
	}

	public void scale(float sx,float sy) {
	    // Concatenates a scale onto the Graphics2D transform; text drawing restores this transform
	    // after each call, so the scale persists.
	    graphics.scale(sx, sy);
	}

	/**
	 * The value indexes unitScales, so it must lie between 0 and 6 or the next drawString fails
	 * with ArrayIndexOutOfBoundsException.
	 */
	public void setUnit(int gUnit) {
		unitIndex = gUnit;
	}

	public void setLayer(int lid) {
	}

	public void setDepth(int z) {
	}

	public void copyTransformTo(ArcTransform result)
	{
		// Passes renderState to result.copyTo, then installs renderState, converted to an
		// AffineTransform, as the Graphics2D transform, replacing any earlier transform including
		// scale calls.
		result.copyTo(this.renderState);
		graphics.setTransform(this.renderState.toAffineTransform());
	}
	
	public void setRenderingHints(Map<RenderingHints.Key, Object> hints) {
	    // Graphics2D.setRenderingHints replaces all earlier hints with the map; setRenderingHint
	    // below changes only one key.
	    graphics.setRenderingHints(hints);
	}
	
	public void setRenderingHint(RenderingHints.Key k, Object o) {
	    graphics.setRenderingHint(k, o);
	}
}
