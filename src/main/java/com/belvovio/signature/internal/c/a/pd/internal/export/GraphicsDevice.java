/*
 * Abstract base for output devices that receive drawing calls (paths, shapes, text runs, images,
 * clipping, transforms) and turn them into a document, with subclasses supplying the output
 * through the abstract methods. It holds the drawing state those calls read: stroke style, color,
 * opacity, scale and a one-slot text style holder. It also holds the save options, file name and
 * output folder that callers set before startDocument. Copies made through the protected
 * constructor share the text style slot and the image cache with their source, but get their own
 * color and stroke objects. Cached page images are rendered once per cache id and page index, then
 * replayed through drawImage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.export;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.ByteBufferStream;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.ResourceProvider;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.Page2;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describes graphics devices.
 *
 */
public abstract class GraphicsDevice {
    private RenderElement saveOptions;
    private String fileName;
    private ResourceProvider outputFolder;
    /**
     * Single-element array so that a device and its copies share one text style slot: the copy
     * constructor hands over the array itself, so setState on either device is seen by both.
     */
    private final TextStyle[] states;
    private StrokeStyle strokeStyle;
    private Color color;
    private float opacity = 1.0f;
    private float scale = 1;
    /**
     * Maps a cache id to a page index to rendered image bytes; filled by drawCachedPage and shared
     * by reference with copies.
     */
    private Map<String, Map<Integer, byte[]>> imageCache = new HashMap<String, Map<Integer, byte[]>>();

    public GraphicsDevice() {
        this.states = new TextStyle[1];
    }

    public abstract void finish();

    protected GraphicsDevice(GraphicsDevice other) {
        this.saveOptions = other.saveOptions;
        this.fileName = other.fileName;
        this.outputFolder = other.outputFolder;
        // The state array and, further down, the image cache are passed by reference, while color
        // and stroke style are rebuilt so that later changes to those objects on one device do not
        // reach the other.
        this.states = other.states;
        if (other.color != null) {
            this.color = new Color(other.color.getRed(), other.color.getGreen(), other.color.getBlue(), other.color.getAlpha());
        }
        if (other.strokeStyle != null) {
            // The new stroke style is built only from the source's color, width, line join, dash
            // phase and line cap.
            this.strokeStyle = new StrokeStyle(other.strokeStyle.getColor(), other.strokeStyle.getWidth(), other.strokeStyle.getLineJoin(),
                other.strokeStyle.getDashPhase(), other.strokeStyle.getLineCap());
        }
        this.scale = other.scale;
        this.opacity = other.opacity;
        this.imageCache = other.imageCache;
    }

    RenderElement getSaveOptions() { return this.saveOptions; }
    void setSaveOptions(RenderElement value) { this.saveOptions = value; }

    String getFileName() { return this.fileName; }
    void setFileName(String value) { this.fileName = value; }

    ResourceProvider getOutputFolder() { return this.outputFolder; }
    void setOutputFolder(ResourceProvider value) { this.outputFolder = value; }

    TextStyle getState() { return this.states[0]; }
    void setState(TextStyle value) {
        this.states[0] = value;
    }

    public abstract int getPageCount();
    public abstract boolean isMultiPage();
    public abstract String getStreamName();

    public GraphicsDevice copy() {
        // The base device returns null; subclasses that support copying override this.
        return null;
    }

    public void beginPage() {
    }

    public abstract void startDocument();
    public abstract void endDocument();

    public abstract void moveTo(float x, float y);
    public abstract void closePath();
    void writeComment(String comment) {
        // The comment text is not used here; the base version only closes the current path.
        closePath();
    }

    public abstract void drawTextBox(Rectangle2D bounds, StrokeStyle boxStyle, String text);

    public abstract void transform(AffineTransform matrix);
    public abstract void clipShape(Shape shape);

    public StrokeStyle getStrokeStyle() {
        return this.strokeStyle;
    }
    public void setStrokeStyle(StrokeStyle value) {
        // The value must not be null, since equals is called on it; an equal style keeps the
        // existing object.
        if (value.equals(this.strokeStyle)) {
            return;
        }

        this.strokeStyle = value;
    }

    public Color getColor() {
        return this.color;
    }
    public void setColor(Color value) {
        if (value.equals(this.color)) {
            return;
        }

        this.color = value;
    }

    public float getOpacity() { return this.opacity; }
    public void setOpacity(float value) { this.opacity = value; }

    public float getScale() { return this.scale; }
    public void setScale(float value) { this.scale = value; }

    protected void resetState() {
    }

    protected void onDrawComplete() {
    }

    public abstract void drawTextRuns(String text, float width, float alignment, List<Matrix2> runs);

    public abstract void fillShape(Shape shape);
    public abstract void strokeShape(Shape shape);

    // Pads an odd-length dash array to an even length.
    void padDashArray() {
        // A stroke style must be set, as it is dereferenced here; a null or empty dash array is
        // left as it is.
        if (getStrokeStyle().getDashArray() == null || getStrokeStyle().getDashArray().length == 0) {
            return;
        }

        float[] dashes = getStrokeStyle().getDashArray();
        if (dashes.length % 2 == 0) {
            return;
        }

        // An odd-length array such as [3, 2, 1] becomes [3, 2, 1, 0.0001], and the longer array is
        // stored back on the style returned by getStrokeStyle, which subclasses may override.
        dashes = Arrays.copyOf(dashes, dashes.length + 1);
        dashes[dashes.length - 1] = 0.0001f;
        getStrokeStyle().setDashArray(dashes);
    }

    public abstract void drawImage(Point2D origin, Dimension2D size, byte[] rawBytes);

    void drawCachedPage(Point2D origin, Dimension2D size, String cacheId, List<Page2> pages, int pageIndex) {
        // Integer.MIN_VALUE is treated as page 1; any other index is taken as 1-based.
        int index = pageIndex == Integer.MIN_VALUE ? 1 : pageIndex;

        // On a hit the stored bytes are drawn and rendering is skipped.
        if (drawFromCache(origin, size, cacheId, index)) {
            return;
        }

        Map<Integer, byte[]> page = this.imageCache.get(cacheId);
        if (page == null) {
            page = new HashMap<Integer, byte[]>();
            this.imageCache.put(cacheId, page);
        }

        // The index is clamped to the list size, then made 0-based, so it must be at least 1. With
        // 3 pages, index 5 renders pages.get(2), the last page, yet the bytes are stored under key
        // 5.
        byte[] renderData = renderPageToBytes(pages.get(Math.min(index, pages.size()) - 1));
        page.put(index, renderData);
        drawImage(origin, size, renderData);
    }

    private boolean drawFromCache(Point2D origin, Dimension2D size, String cacheId, int pageIndex) {
        // Returns false when either the cache id or the page index has no entry, so that
        // drawCachedPage renders and stores it.
        Map<Integer, byte[]> page = this.imageCache.get(cacheId);
        if (page == null) {
            return false;
        }

        byte[] result = page.get(pageIndex);
        if (result == null) {
            return false;
        }

        drawImage(origin, size, result);
        return true;
    }

    // Rasterizes the page at 300 dpi.
    private static byte[] renderPageToBytes(Page2 page) {
        byte[] result;

        // Page size is scaled by 300/96: an 816 x 1056 page gives a 2550 x 3300 output, with
        // fractions dropped by the int casts.
        PageOutput output = new PageOutput((int)(page.getWidth() * 300.0F / 96.0F), (int)(page.getHeight() * 300.0F / 96.0F),
            300.0F, 300.0F);
        // Nested try/finally blocks dispose the stream, canvas and output in reverse order of
        // creation, even when rendering or writing throws.
        try {
            NativeCanvas canvas = new NativeCanvas(output) ;
            try {
                canvas.getNative().setRenderMode(2);
                canvas.getNative().setRenderHints(7);

                GlyphRenderer glyphRenderer = new GlyphRenderer(false);
                glyphRenderer.render(page, canvas.getNative());

                ByteBufferStream stream = new ByteBufferStream();
                try {
                    // The bytes are taken from the in-memory stream before its finally block
                    // disposes it.
                    output.writeTo(stream, 5);
                    result = stream.toByteArray();
                }
                finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            }
            finally {
                if (canvas != null) {
                    canvas.dispose();
                }
            }
        }
        finally {
            if (output != null) {
                output.dispose();
            }
        }

        return result;
    }
}
