/*
 * Picks the Renderer for an Appearance from its order code: solid, gradient, pattern, page or
 * clipped renderers. Transparent appearances, unknown codes and inputs the pattern, page and
 * clipped renderers cannot use get a ListUtil built from a fixed Color2 constant. The injected
 * color converter turns fill values into colors here, is used for both pattern colors and is
 * handed to each GradientRenderer. Wrapping it in CachingConverter therefore lets every one of
 * those users reuse decoded colors. The resolution goes to the page, pattern and clipped
 * renderers, and the stream writer goes to the clipped renderer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ResolutionSettings;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Appearance;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.ModelValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics8.Style;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.ClippedRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.GradientRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.PageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.PatternRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.Renderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render.SolidRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.records2.FrameData;

public class PaintFactory implements Entity2<Appearance, Renderer> {
    private final StreamWriter2 streamWriter;
    @Override
    public final Renderer convert(Appearance paint) {
        // Codes 2, 3, 5, 6, 7 and 8 have their own branches. For example, code 4, code 0 or any
        // negative value falls to the default-color ListUtil.
        switch (paint.getOrder()) {
        case 2:
            return new SolidRenderer(colorConverter.convert(paint.getFill()));
        case 3:
            return new GradientRenderer(paint.getGeometry(), colorConverter);
        case 5:
            // The fill value becomes the pattern's start color and the stroke value its end color;
            // the effect is passed on as the clip path.
            return createPatternRenderer(paint.getStyle(), paint.getEffect(), paint.getFill(), paint.getStroke());
        case 6:
            return createPageRenderer(paint.getStyle(), paint.getEffect());
        case 7:
            return createClippedRenderer(paint.getStyle(), paint.getEffect());
        case 8:
            return new ListUtil(Color2.TRANSPARENT);
        default:
            return new ListUtil(Color2.DEFAULT_COLOR);
        }
    }

    /**
     * Called here for solid fills and pattern colors, and shared with every GradientRenderer this
     * factory creates.
     */
    private final Entity2<ModelValue, Color2> colorConverter;
    private final ResolutionSettings resolution;

    public PaintFactory(Entity2<ModelValue, Color2> colorConverter, ResolutionSettings resolution, StreamWriter2 streamWriter) {
        this.colorConverter = colorConverter;
        this.resolution = resolution;
        this.streamWriter = streamWriter;
    }

    /**
     * A null or empty element array yields the empty-elements ListUtil, so a PageRenderer is
     * created here only for a style with at least one element.
     */
    private Renderer createPageRenderer(Style style, ClipPath clip) {
        FrameData[] elements = style.getElements();
        if (elements == null || elements.length == 0) {
            return new ListUtil(Color2.EMPTY_ELEMENTS_COLOR);
        }

        return new PageRenderer(style, clip, resolution);
    }

    /**
     * A null config yields the no-fill ListUtil. ClippedRenderer reads the config to rasterize a
     * thumbnail when the style has no elements yet.
     */
    private Renderer createClippedRenderer(Style style, ClipPath clip) {
        if (style.getConfig() == null) {
            return new ListUtil(Color2.NO_FILL_COLOR);
        }
        return new ClippedRenderer(style, clip, resolution, streamWriter);
    }

    /**
     * Rejects styles without elements and appearances missing either color value. Both colors are
     * converted once here, not on each render call.
     */
    private Renderer createPatternRenderer(Style style, ClipPath clip, ModelValue start, ModelValue end) {
        FrameData[] elements = style.getElements();
        if (elements == null || elements.length == 0
                || start == null || end == null) {
            return new ListUtil(Color2.INVALID_PATTERN_COLOR);
        }

        return new PatternRenderer(style, clip,
                this.colorConverter.convert(start),
                this.colorConverter.convert(end),
                this.resolution);
    }
}
