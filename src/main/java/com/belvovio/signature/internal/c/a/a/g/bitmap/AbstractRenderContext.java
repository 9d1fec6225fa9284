/*
 * Holds the mutable rendering state for a drawing surface of type S, a clip target of type C and
 * drawn objects of type G, and exposes part of it through RenderStateView. Most members are fields
 * with defaults plus plain getters and setters. Each getter returns the stored reference itself,
 * so callers share the same dictionary, settings and point objects that the context holds. setPen
 * is the only method with logic: it stores the pen and then updates render hint flags from the
 * pen's font data and from its size relative to scale.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.stroke2.PixelBrush;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Color2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Tracked;
import com.belvovio.signature.internal.fonts2.CachedGlyphFont;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.lib.core.common.imaging.rendering.RenderHints;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/// The base class for the rendering state context.
public abstract class AbstractRenderContext<S, C extends Tracked, G> implements RenderStateView
{
    /// The background color.
    protected Color2 backgroundColor = new Color2(0, 0, 0);

    /// The foreground color.
    protected Color2 foregroundColor;

    protected int colorMode = 0;
    protected int resolution = 1;
    protected int flags = 0;
    protected int index = 0;
    /**
     * A scale of exactly 1.0 makes setPen skip its size check and clear hint flag 2.
     */
    protected float scale = 1.0F;
    protected PointF2 origin = new PointF2(0.0F, 0.0F);
    protected PointPath palette;
    protected boolean smoothing = true;
    protected PointF2 position = new PointF2();

    /// Cache of fonts which are currently used.
    protected IDictionary2<Integer, PixelBrush> fontCache = new Dictionary2<Integer, PixelBrush>();

    /// Whether the image is visible.
    protected boolean visible = false;
    /**
     * Created eagerly, so getStyle never returns null unless a subclass replaces it.
     */
    protected PageSettings style = new PageSettings();

    /// The surface to render.
    protected S surface;

    /// The list of objects being drawn.
    protected ItemList<G> items = new ItemList2<G>();

    /// The clipping target.
    protected C clipTarget;

    /**
     * Assigned only through setPen; there is no getter for it here.
     */
    protected Font2 pen;
    protected float miterLimit;
    protected float rotation = 0.0F;
    protected PointF2 pixelScale = new PointF2(1.0F, 1.0F);
    protected PointF2 translation = new PointF2(0.0F, 0.0F);
    protected int lineMode = 0;
    /**
     * No initializer, so it stays 0 until a subclass assigns it.
     */
    protected int pageCount;
    protected int quality = 2;
    protected PointF2 cursor = new PointF2();

    // Rendering hints
    protected RenderHints hints = new RenderHints(0);

    protected int joinStyle = 6;
    protected int capStyle = 2;

    protected IntPoint pointZero = new IntPoint(0, 0);
    protected IntPoint pointOne = new IntPoint(1, 0);
    protected IntPoint pointTwo = new IntPoint(2, 1);

    /// Gets the background color.
    public final Color2 getBackgroundColor()
    {
        return backgroundColor;
    }

    /// Gets the foreground color.
    public final Color2 getForegroundColor()
    {
        // foregroundColor has no initializer, unlike backgroundColor, so this returns null until
        // it is assigned.
        return foregroundColor;
    }

    @Override
    public final int getColorMode()
    {
        return colorMode;
    }

    public final float getScale()
    {
        return scale;
    }

    @Override
    public final PointPath getPalette()
    {
        return palette;
    }

    @Override
    public final IDictionary2<Integer, PixelBrush> getFontCache()
    {
        return fontCache;
    }

    /// Gets or sets whether the image is visible.
    public final boolean isVisible()
    {
        return visible;
    }
    public final void setVisible(boolean value)
    {
        visible = value;
    }

    @Override
    public final PageSettings getStyle()
    {
        return style;
    }

    /// Gets or sets the surface to render onto.
    public final S getSurface()
    {
        return surface;
    }
    public final void setSurface(S value)
    {
        surface = value;
    }

    /**
     * No setter for clipTarget exists here, so it stays null unless a subclass assigns it.
     */
    public final C getClipTarget()
    {
        return clipTarget;
    }

    public final void setPen(Font2 value)
    {
        // The assignment inside the condition stores the pen before any test, so pen changes even
        // when no flag does, and a null value fails at isSoftFontBased. If the pen is soft-font
        // based with CachedGlyphFont data, flag 1 is set and flag 2 is left as it was; flag 1 is
        // not cleared on this path. Otherwise flag 2 follows size/scale >= 10. For example, size
        // 24 at scale 2 gives 12 and sets it, size 12 at scale 2 gives 6 and clears it, and scale
        // 1 always clears it.
        if ((pen = value).isSoftFontBased() && pen.getFontData()!= null && TypeUtils.isOfType(pen.getFontData(), CachedGlyphFont.class))
            hints.setFlag(1, true);
        else
            if (scale != 1.0f && pen.getSize()/scale >= 10)
            hints.setFlag(2, true);
        else
            hints.setFlag(2, false);
    }

    /**
     * miterLimit has no initializer, so this returns 0.0 until it is assigned.
     */
    public final float getMiterLimit()
    {
        return miterLimit;
    }

    @Override
    public final int getPageCount()
    {
        return pageCount;
    }

    /// Gets the quality of the image manipulations.
    @Override
    public final int getQuality()
    {
        return quality;
    }

    /// Gets the current cursor position.
    public final PointF2 getCursor()
    {
        return cursor;
    }
}
