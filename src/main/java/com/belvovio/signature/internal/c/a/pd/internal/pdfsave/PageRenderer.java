/*
 * Acts as a render target that forwards state, transform and drawing calls to a RenderState, and
 * turns the pages that state collects into encoded image bytes. Closing the renderer closes the
 * state and renders its pages. Each group of pages becomes either a list of single-page images or,
 * when the options ask to render as a document, one multi-frame TIFF. Copies made through copy()
 * share the output list with the renderer they came from, so the results of a close are visible to
 * every copy. Output size is either each page's own size at the chosen resolution or a fixed size
 * that every page is stretched to fit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.foundation.rendering.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsObject;
import com.belvovio.signature.internal.c.a.pd.internal.api.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.RenderSurface;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.xps.XpsFormatRegistry;

import java.awt.Dimension;
import java.awt.Paint;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class PageRenderer extends BaseRenderer implements RenderSurface {
    /**
     * Every style, transform and drawing call is forwarded here, and its pages feed renderPages on
     * close.
     */
    private RenderState state;
    /**
     * The outer list holds one entry per source page group and the inner list holds the encoded
     * bytes of each page. The copy constructor shares this list by reference.
     */
    private List<List<byte[]>> pageImages;

    /**
     * A 0x0 size counts as auto size in isAutoSize, so each page is rendered at its own
     * dimensions.
     */
    public PageRenderer() {
        this.pageImages = new ArrayList<List<byte[]>>();
        this.state = new RenderState();
        this.pageSize = new java.awt.Dimension();
        this.state.setSize(this.pageSize);
    }

    /**
     * A non-zero size fixes the pixel size of every rendered page, and each page is scaled to fill
     * it.
     */
    public PageRenderer(java.awt.Dimension pageSize) {
        this.pageImages = new ArrayList<List<byte[]>>();
        this.state = new RenderState();
        this.pageSize = pageSize;
        this.state.setSize(this.pageSize);
    }

    // Reset the context to its initial state.
    @Override
    public void reset() {
        this.state.reset();
    }

    // Copies the state of the given renderer; the page images list is shared.
    protected PageRenderer(PageRenderer context) {
        super(context);
        this.state = new RenderState(context.state);
        this.pageImages = context.pageImages;
    }

    /** Sets rendering options.
      options - Rendering options to set.*/
    @Override
    public void setOptions(ImageOptions options) {
        // The base options are set first, then the same options configure the state.
        super.setOptions(options);
        this.state.configure(options);
    }

    /** Returns the size of the rendered surface.*/
    @Override
    public java.awt.Dimension getSize() {
        return this.state.getSize();
    }

    @Override
    public void setSize(java.awt.Dimension value) {
        this.state.setSize(value);
    }

    /** Gets the color value.*/
    @Override
    public java.awt.Color getColor() {
        return this.state.getColor();
    }

    /** Sets the color value.
      value - The color value to set.*/
    @Override
    public void setColor(java.awt.Color value) {
        this.state.setColor(value);
    }

    @Override
    public float getResolution() {
        return this.state.getResolution();
    }

    @Override
    public void setResolution(float value) {
        this.state.setResolution(value);
    }

    @Override
    public java.awt.Stroke getStroke() {
        return this.state.getStroke();
    }

    @Override
    public void setStroke(java.awt.Stroke value) {
        this.state.setStroke(value);
    }

    @Override
    public Paint getPaint() {
        return this.state.getPaint();
    }

    @Override
    public void setPaint(Paint value) {
        this.state.setPaint(value);
    }

    @Override
    public Paint getFillPaint() {
        return this.state.getFillPaint();
    }

    @Override
    public void setFillPaint(Paint value) {
        this.state.setFillPaint(value);
    }

    /** Gets the used font.*/
    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.api.TextFont getFont() {
        return this.state.getFont();
    }

    @Override
    public void setFont(com.belvovio.signature.internal.c.a.pd.internal.api.TextFont value) {
        this.state.setFont(value);
    }

    /**
     * Only the arrays are new; each inner byte[] is the same instance held in pageImages. With no
     * renders yet, this returns a zero-length array.
     */
    public byte[][][] getPageImages() {
        byte[][][] images = new byte[pageImages.size()][][];
        for (int i = 0; i < pageImages.size(); i++) {
            images[i] = new byte[pageImages.get(i).size()][];
            for (int j = 0; j < pageImages.get(i).size(); j++)
                images[i][j] = pageImages.get(i).get(j);
        }
        return images;
    }

    // Saves the current context state.
    @Override
    public void save() {
        this.state.save();
    }

    @Override
    public void close() {
        // The state is closed first so its collected pages are complete. The hints are cast to
        // RenderHints, so any other hints type throws here.
        this.state.close();

        if (this.state.getPages() != null)
            renderPages(this.state.getPages(), this.pageImages, (RenderHints) this.hints);
    }

    @Override
    public void flush() {
        this.state.flush();
    }

    @Override
    public void endGroup() {
        this.state.endGroup();
    }

    /**
     * Determines whether the specified font is supported.
     *
     * @param fontName the name of font to check.
     * @return bool value which specifies if specific font is supported
     */
    @Override
    public boolean hasFont(String fontName) {
        return this.state.hasFont(fontName);
    }

    @Override
    public boolean isPointVisible(float x, float y) {
        return this.state.isPointVisible(x, y);
    }

    @Override
    public void restore() {
        this.state.restore();
    }

    /**
     * The source must be a PageRenderer; only its state is copied.
     */
    @Override
    public void copyFrom(RenderTarget source) {
        this.state.copyFrom(((PageRenderer) source).state);
    }

    @Override
    public int getDepth() {
        return this.state.getDepth();
    }

    @Override
    public int getMode() {
        return this.state.getMode();
    }

    @Override
    public void clearState() {
        this.state.clearState();
    }

    @Override
    public void beginRender() {
        this.state.beginRender();
    }

    @Override
    public GraphicsObject copy() {
        // The new renderer is built from this state before detach is called on it, so the copy
        // sees the state as it was.
        PageRenderer newObj = new PageRenderer(this);
        this.state.detach();

        return newObj;
    }

    @Override
    public void commit() {
        this.state.applyPending();
    }

    @Override
    void drawPathSegment(Matrix2 matrix, VectorPath vectorPath) {
        this.state.drawPathSegment(matrix, vectorPath);
    }

    @Override
    public java.awt.geom.AffineTransform getTransform() {
        return this.state.getTransform();
    }

    @Override
    public void setTransform(java.awt.geom.AffineTransform value) {
        this.state.setTransform(value);
    }

    @Override
    public void applyTransform(java.awt.geom.AffineTransform value) {
        this.state.applyTransform(value);
    }

    /** Translates the origin of the graphics by the specified point.*/
    @Override
    public void translate(double x, double y) {
        this.state.translate(x, y);
    }

    /** Rotates the current page transformation*/
    @Override
    public void rotate(double angle) {
        this.state.rotate(angle);
    }

    /** Scales the current page transformation*/
    @Override
    public void scale(double x, double y) {
        this.state.scale(x, y);
    }

    /** Shears the current page transformation*/
    @Override
    public void shear(double x, double y) {
        this.state.shear(x, y);
    }

    @Override
    public void clip(java.awt.Shape path) {
        this.state.clip(path);
    }

    @Override
    public void setClip(java.awt.Shape clip) {
        this.state.setClip(clip);
    }

    @Override
    public void fill(java.awt.Shape shape) {
        this.state.fill(shape);
    }

    @Override
    public void drawString(String str, float x, float y) {
        // The width is measured with the current font's drawing font, and no path data is passed
        // on.
        float width = this.getFont().getDrawingFont().measureWidth(str);
        drawText(str, x, y, width, null);
    }

    @Override
    void drawText(String text, float x, float y, float textWidth, com.belvovio.signature.internal.foundation.rendering.PathData data) {
        this.state.drawText(text, x, y, textWidth, data);
    }

    @Override
    void drawTextWithFlag(String text, float x, float y, float textWidth, com.belvovio.signature.internal.foundation.rendering.PathData data, boolean flag) {
        this.state.drawTextWithFlag(text, x, y, textWidth, data, flag);
    }

    @Override
    long getEncodedSize() {
        // Sums the byte lengths of every stored image, e.g. groups holding 100 + 250 and 50 bytes
        // give 400.
        long size = 0L;

        if (this.pageImages.size() == 0)
            return size;

        for (int i = 0; i < this.pageImages.size(); i++) {
            for (int j = 0; j < this.pageImages.get(i).size(); j++)
                size += this.pageImages.get(i).get(j).length;
        }

        return size;
    }

    private void renderPages(List<List<TextElementEnumerator>> sourcePages, List<List<byte[]>> imageArrayList, RenderHints options) {
        // Earlier results are discarded, and because the list is shared, that also clears what
        // copies of this renderer see.
        imageArrayList.clear();

        RenderOptions renderOptions = TypeConverter.convert(options, RenderOptions.class);

        // A null conversion result falls back to rendering each page as its own image.
        if (renderOptions != null && renderOptions.isRenderAsDocument()) {
            renderPagesAsDocument(sourcePages, imageArrayList, options);
        } else {
            // Render pages as image
            for (int i = 0; i < sourcePages.size(); i++) {
                // One inner list per source group, so the output nesting mirrors the input.
                imageArrayList.add(new ArrayList<byte[]>());

                for (int j = 0; j < sourcePages.get(i).size(); j++)
                    imageArrayList.get(imageArrayList.size() - 1).add(renderPageBytes(sourcePages.get(i).get(j), options, pageSize));
            }
        }
    }

    // Encodes all pages as frames of a single multi-frame image.
    private void renderPagesAsDocument(List<List<TextElementEnumerator>> sourcePages, List<List<byte[]>> imageArrayList, RenderHints options) {
        // An empty input adds nothing. Otherwise the first group must hold at least one page,
        // because page (0,0) is read directly.
        if (sourcePages.size() == 0)
            return;

        MemoryStream2 memoryStream = new MemoryStream2();
        try {
            // The first page becomes the first frame of the bitmap that the whole document is
            // encoded through.
            Bitmap2 bitmap2 = createPageSurface(sourcePages.get(0).get(0), options, pageSize).getBitmap();
            try {
                RegistryEntry myImageCodecInfo = XpsFormatRegistry.lookup(ImageFormat2.getTiff());
                EncoderParameters myEncoderParameters = new EncoderParameters(2);
                myEncoderParameters.getParameters()[0] = new ImageFrame(EncoderParameterName.SAVE_FLAG, 2);
                myEncoderParameters.getParameters()[1] = new ImageFrame(EncoderParameterName.FRAME_FLAG, 18);

                // The first save starts the multi-frame TIFF in memoryStream; later pages are
                // appended as further frames.
                bitmap2.save(memoryStream, myImageCodecInfo, myEncoderParameters);

                for (int i = 0; i < sourcePages.size(); i++) {
                    // Group 0 starts at j = 1 because its first page is already the first frame.
                    for (int j = i == 0 ? 1 : 0; j < sourcePages.get(i).size(); j++) {
                        myEncoderParameters = new EncoderParameters(2);
                        ImageFrame myEncoderParameter1 = new ImageFrame(EncoderParameterName.FRAME_FLAG, 23);
                        ImageFrame myEncoderParameter2 = new ImageFrame(EncoderParameterName.SAVE_FLAG, 2);
                        myEncoderParameters.getParameters()[0] = myEncoderParameter2;
                        myEncoderParameters.getParameters()[1] = myEncoderParameter1;

                        // Each extra page is rendered at full size, copied in as a frame, and then
                        // disposed right away.
                        PageOutput page = createPageSurface(sourcePages.get(i).get(j), options, pageSize);
                        try {
                            bitmap2.copyFrameFrom(page.getBitmap(), myEncoderParameters);
                        } finally {
                            if (page != null) {
                                page.dispose();
                            }
                        }
                    }
                }
                ImageFrame myEncoderParameter1 = new ImageFrame(EncoderParameterName.FRAME_FLAG, 20);
                myEncoderParameters = new EncoderParameters(1);
                myEncoderParameters.getParameters()[0] = myEncoderParameter1;

                // endSave finishes the multi-frame encoding before the stream is read.
                bitmap2.endSave(myEncoderParameters);

                imageArrayList.add(new ArrayList<byte[]>());
                // The whole document is stored as one group with one byte array. When reached from
                // close, pageImages is the same list as imageArrayList, and after the clear the
                // index is 0.
                imageArrayList.get(pageImages.size() - 1).add(memoryStream.toArray());
            } finally {
                if (bitmap2 != null) {
                    bitmap2.dispose();
                }
            }
        } finally {
            if (memoryStream != null) {
                memoryStream.dispose();
            }
        }
    }

    /**
     * Copies the encoded page out of the stream, then disposes the stream.
     */
    private static byte[] renderPageBytes(TextElementEnumerator sourcePage, RenderHints options, Dimension size) {
        MemoryStream2 stream = renderPageStream(sourcePage, options, size);
        try {
            return stream.toArray();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * The surface is disposed once it has been saved; the returned stream is left open for the
     * caller to dispose.
     */
    private static MemoryStream2 renderPageStream(TextElementEnumerator sourcePage, RenderHints options, Dimension size) {
        PageOutput surface = createPageSurface(sourcePage, options, size);
        try {
            MemoryStream2 stream = new MemoryStream2();
            surface.save(stream, options.getStyleCode());
            return stream;
        } finally {
            if (surface != null) {
                surface.dispose();
            }
        }
    }

    private static PageOutput createPageSurface(TextElementEnumerator sourcePage, RenderHints options, Dimension adjustment) {
        float resolution = options.getResolution();
        // The page size is converted at 72 per inch and truncated, e.g. 612 x 792 at resolution
        // 150 gives 1275 x 1650.
        int width = (int) (sourcePage.getWidth() * resolution / 72f);
        int height = (int) (sourcePage.getHeight() * resolution / 72f);
        // Each axis is used independently, so aspect ratio is not kept: a fixed 800x600 on a
        // 1275x1650 page scales by about 0.627 and 0.364.
        int newWidth = isAutoSize(adjustment) ? width : adjustment.width;
        int newHeight = isAutoSize(adjustment) ? height : adjustment.height;

        PageOutput surface = new PageOutput(newWidth, newHeight, resolution, resolution);
        NativeCanvas nativeCanvas = new NativeCanvas(surface);
        try
        {
            nativeCanvas.getNative().setDashPhase(RenderHints.toNativeHint(options.getTextQuality()));
            nativeCanvas.getNative().setCompositeMode(RenderHints.toNativeHint(options.getTextAntialias()));
            nativeCanvas.getNative().setQuality(RenderHints.toNativeHint(options.getImageInterpolation()));

            if (!isAutoSize(adjustment)) {
                // The scale is applied before the visitor draws, so all page content lands inside
                // the fixed size.
                nativeCanvas.getNative().scaleTransform((float) adjustment.width / width, (float) adjustment.height / height);
            }

            new GlyphRunVisitor().visit(sourcePage, nativeCanvas.getNative());

            // The surface is returned undisposed for the caller to save and dispose; only the
            // canvas is released here.
            return surface;
        } finally
        {
            if (nativeCanvas != null) {
                nativeCanvas.dispose();
            }
        }
    }

    /**
     * Only a size with both sides zero is auto. A size with just one side zero takes the fixed
     * path.
     */
    private static boolean isAutoSize(Dimension dimension) {
        return dimension.width == 0 && dimension.height == 0;
    }
}
