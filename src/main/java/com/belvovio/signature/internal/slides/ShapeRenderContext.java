/*
 * Carries the settings and shared state used while drawing shapes. Options are read once in the
 * constructor into final fields, while bounds, hyperlink and the held draw state can change
 * between shapes. renderShape splits group content, draws the shape through its context and then
 * releases the held state. The static helpers look up image data in the shared fill cache and fall
 * back to the fill itself.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.OperationCanceledException;
import com.belvovio.signature.internal.c.a.s.internal.collections.CacheMap;
import com.belvovio.signature.internal.c.a.s.internal.drawing.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.WarningInfoException;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CacheSource;
import com.belvovio.signature.internal.c.a.s.internal.imagecache.CompositeCacheKey;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

import java.util.Iterator;

class ShapeRenderContext {
    private final IBaseSlide slide;

    public final IBaseSlide getSlide() {
        return slide;
    }

    /**
     * Scans the cache linearly and returns the key of the first entry whose source is the very
     * same image object, by reference rather than equals. Returns null when no entry matches.
     */
    public final CompositeCacheKey findMatchingKey(RasterImage2 image) {
        Iterator<KeyValuePair<CompositeCacheKey, CacheSource>> enumerator = getFillMap().entries().iterator();
        try {
            while (enumerator.hasNext()) {
                KeyValuePair<CompositeCacheKey, CacheSource> entry = enumerator.next();
                if (entry.getValue().hasSource() && ObjectUtils.referenceEquals(image, entry.getValue().getSource())) {
                    return entry.getKey();
                }
            }
        } finally {
            if (TypeHelper.is(enumerator, IDisposable.class)) ((IDisposable) enumerator).dispose();
        }
        return null;
    }

    private final boolean fillEnabled;

    public final boolean isFillEnabled() {
        return fillEnabled;
    }

    private final boolean outlineEnabled;

    public final boolean isOutlineEnabled() {
        return outlineEnabled;
    }

    private final boolean shadowEnabled;

    public final boolean isShadowEnabled() {
        return shadowEnabled;
    }

    private final boolean glowEnabled;

    public final boolean isGlowEnabled() {
        return glowEnabled;
    }

    private final CacheMap<CompositeCacheKey, CacheSource> fillMap;
    private final float opacity;
    private final int alpha;
    private final float scale;
    private final int zOrder;
    private final boolean selected;
    private RectangleF2 bounds = new RectangleF2();
    private ShapeHolder drawState;
    private IHyperlink hyperlink;
    private final IWarningCallback warningCallback;

    public ShapeRenderContext(IBaseSlide slide, CacheMap<CompositeCacheKey, CacheSource> fillMap, PdfConversionOptions options) {
        this.slide = slide;
        this.fillMap = fillMap;
        this.fillEnabled = options.useDefaultFonts;
        this.warningCallback = options.warningCallback;
        this.opacity = options.scaleFactor;
        this.outlineEnabled = options.embedImages;
        this.shadowEnabled = options.embedMetadata;
        // Masking keeps only the low eight bits, so alpha lies in 0 to 255; a quality of 300 would
        // become 44.
        this.alpha = options.jpegQuality & 0xFF;
        this.scale = options.screenDpi;
        this.zOrder = options.pdfDpi;
        this.selected = options.preserveLinks;
        this.glowEnabled = options.antialiasText;
    }

    public final float getOpacity() {
        return opacity;
    }

    public final int getAlpha() {
        return alpha;
    }

    public final float getScale() {
        return scale;
    }

    public final IHyperlink getHyperlink() {
        return hyperlink;
    }

    public final void setHyperlink(IHyperlink value) {
        hyperlink = value;
    }

    public final int getZOrder() {
        return zOrder;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final CacheMap<CompositeCacheKey, CacheSource> getFillMap() {
        return fillMap;
    }

    public final RectangleF2 getBounds() {
        return bounds.copy();
    }

    public final void setBounds(RectangleF2 value) {
        bounds = value.copy();
    }

    public final ShapeHolder getDrawState() {
        return drawState;
    }

    public final void setDrawState(ShapeHolder value) {
        drawState = value;
    }

    public void renderShape(GraphicsRendererBase renderer, Shape shape, InterruptionToken token) {
        try {
            // A one-element array used as an out parameter, which splitGroup sets when the shape
            // needs a held draw state.
            boolean[] requiresState = {false};
            ShapeHolder target = ShapeRenderer4.splitGroup(shape, this, renderer, requiresState);
            // A state that is already held is kept, so a later shape does not replace the one set
            // earlier.
            if (requiresState[0] && getDrawState() == null) {
                setDrawState(target);
            }
            shape.getShapeContext().draw(renderer, this, token);
            // The held state is dropped once detach reports that this shape released it, so the
            // next shape that needs a state can set its own.
            if (getDrawState() != null && getDrawState().detach(shape)) {
                setDrawState(null);
            }
        } catch (WarningInfoException e) {
            // Only a RotatedGraphicsRenderer wraps the warning in a PptxException; other renderers
            // receive it unchanged.
            if (TypeHelper.isInstance(renderer, RotatedGraphicsRenderer.class)) {
                throw new PptxException("Thumbnail drawing aborted.", e);
            } else {
                throw e;
            }
        } catch (OperationCanceledException e) {
            throw e;
        } catch (RuntimeException e) {
            // Any other runtime failure is passed to PptHelper.ignore, and the method returns
            // normally without rethrowing.
            PptHelper.ignore(e);
        }
    }

    public boolean renderTextFrame(GraphicsRendererBase renderer, TextFrame frame, Matrix2 matrix) {
        // The transform pushed here is popped in the finally block, so the renderer's transform
        // stack stays balanced even if drawText throws.
        renderer.concatTransform(matrix);
        try {
            return frame.internalFrame.drawText(renderer, this);
        } finally {
            renderer.popTransform();
        }
    }

    /**
     * Does nothing in this class; a subclass can override it to act on each portion.
     */
    public void onPortionRender(SlideCanvas canvas, Portion portion, TextFrame frame) {
    }

    static CacheSource resolveImage(ShapeRenderContext context, CompositeCacheKey image, PPImage fill) {
        // A one-element out array filled by tryGetValue. It stays null when the context is null or
        // the key is absent.
        CacheSource[] source = {null};
        if (context != null) {
            context.getFillMap().tryGetValue(image, source);
        }
        // Falls back to a new source built from the fill's stream and binary data when nothing was
        // found or the cached entry has neither bytes nor a source, so the result is never null.
        if (source[0] == null || !source[0].hasBytes() && !source[0].hasSource()) {
            source[0] = new CacheSource(fill.getImageStream(), fill.getBinaryData());
        }
        return source[0];
    }

    static CacheSource tryResolveImage(ShapeRenderContext context, CompositeCacheKey image, PPImage fill) {
        CacheSource[] source = {null};
        if (context != null) {
            context.getFillMap().tryGetValue(image, source);
        }
        // Uses the same test as resolveImage, but a missing or empty entry yields null instead of
        // a fallback.
        if (source[0] == null || (!source[0].hasBytes()) && (!source[0].hasSource())) {
            return null;
        }
        return source[0];
    }
}
