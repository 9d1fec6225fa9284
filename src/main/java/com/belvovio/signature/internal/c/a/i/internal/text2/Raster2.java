/*
 * Wraps an image held in a Stream, plus a position, a size and rendering attributes: crop margins,
 * a color range, a clip style and a jump mode. The raster owns its stream. Disposing the raster
 * closes the stream unless it is marked shared, while replacing the stream always disposes the old
 * one. Static helpers open rasters from files or memory, build alpha-masked copies and duplicate
 * state. process reads the stream's detected type code and either returns the raster, renders it
 * through a builder and visitor, or returns a duplicate.
 */
package com.belvovio.signature.internal.c.a.i.internal.text2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.fonts.RasterImage2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.core.engine.imaging.internal.interop.NativeMemory;
import com.belvovio.signature.internal.c.a.i.internal.metafile.ContainerBuilder;
import com.belvovio.signature.internal.c.a.i.internal.metafile.RenderOptions;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.internal.rendering.NodeRenderer;
import com.belvovio.signature.internal.imaging.transform.ColorRange;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class Raster2 extends Element2 {
    static final float maxValue = 32767.0F;
    private final FloatPoint renderContext;
    private final SizeF2 graphicsState;
    private Stream stream;
    private CropMargins transform;
    private TextStyle clipPath;
    private ColorRange brush = null;
    private int jumpMode = 0;
    private int marker;
    private String title;
    /**
     * When true, dispose leaves the stream open for another owner; replaceStream does not check
     * this flag.
     */
    private boolean shared;

    /**
     * Delegates with no crop margins, then rewinds a non-null stream to position 0 and sets the
     * marker to a fixed value. With a null stream, the marker keeps its default of 0.
     */
    public Raster2(FloatPoint renderContext, SizeF2 graphicsState, Stream stream) {
        this(renderContext, graphicsState, stream, null);
        if(stream == null)
            return;

        stream.setPosition(0L);
        marker = 13369376;
    }

    public final int getMarker() {
        return this.marker;
    }

    public final void setMarker(int marker) {
        this.marker = marker;
    }

    /**
     * Leaves the stream null. The position and size are written into fresh instances made from the
     * Empty constants instead of keeping the caller's objects.
     */
    public Raster2(FloatPoint renderContext, SizeF2 graphicsState) {
        this.renderContext = FloatPoint.Empty.copy();
        this.graphicsState = SizeF2.Empty.copy();
        renderContext.copyTo(this.renderContext);
        graphicsState.copyTo(this.graphicsState);
        this.transform = null;
    }

    public Raster2(FloatPoint renderContext, SizeF2 graphicsState, Stream stream, CropMargins transform, ColorRange brush) {
        this(renderContext, graphicsState, stream, transform);
        this.brush = brush;
    }

    public Raster2(FloatPoint renderContext, SizeF2 graphicsState, Stream stream, CropMargins transform) {
        this.renderContext = FloatPoint.Empty.copy();
        this.graphicsState = SizeF2.Empty.copy();
        renderContext.copyTo(this.renderContext);
        graphicsState.copyTo(this.graphicsState);
        this.transform = transform;
        this.stream = stream;
    }

    public FloatPoint getRenderContext() {
        return this.renderContext;
    }

    public void applyRenderContext(FloatPoint renderContext) {
        renderContext.copyTo(this.renderContext);
    }

    public SizeF2 getGraphicsState() {
        return this.graphicsState;
    }

    public void applyGraphicsState(SizeF2 graphicsState) {
        graphicsState.copyTo(this.graphicsState);
    }

    public RectangleF2 createSnapshot() {
        return new RectangleF2(this.renderContext, this.graphicsState);
    }

    public Stream getStream() {
        return this.stream;
    }

    public void setStream(Stream stream) {
        this.replaceStream(stream);
    }

    public int getDataSize() {
        return ImageDataUtils.detectType(this.stream);
    }

    public CropMargins getTransform() {
        return this.transform;
    }

    public void setTransform(CropMargins transform) {
        this.transform = transform;
    }

    public TextStyle getClipPath() {
        return this.clipPath;
    }

    public void setClipPath(TextStyle clipPath) {
        this.clipPath = clipPath;
    }

    public ColorRange getBrush() {
        return this.brush;
    }

    public void setBrush(ColorRange brush) {
        this.brush = brush;
    }

    public int getJumpMode() {
        return this.jumpMode;
    }

    public void setJumpMode(int jumpMode) {
        this.jumpMode = jumpMode;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    final boolean isShared() {
        return this.shared;
    }

    public final void setShared(boolean shared) {
        this.shared = shared;
    }

    /**
     * copyState briefly shares and rewinds the source stream. The new stream is then assigned
     * directly, not through replaceStream, so the source's stream is not disposed. Crop margins
     * are cleared.
     */
    public static Raster2 duplicate(Raster2 source) {
        Raster2 copy = source.copyState();
        copy.stream = IndexUtils.newStream();
        copy.transform = null;
        return copy;
    }

    /**
     * Renders the given brush over a bitmap the size of the source image, then clears the alpha of
     * pixels chosen by the first byte of each 3-byte mask pixel. The result is a new raster with
     * the source's position, size, crop margins and color range over a PNG stream.
     */
    public static Raster2 applyBitmapMask(Raster2 source, Brush2 fill, boolean invert) {
        RasterImage2 image = new RasterImage2(source.stream);
        image.applyColorMatrix();
        Bitmap2 bitmap = new Bitmap2(image.getWidth(), image.getHeight(), 2498570);

        Raster2 result;
        try {
            GraphicsCanvas canvas = GraphicsCanvas.create(bitmap);

            try {
                StyledPath path = StyledPath.fromRect(new RectangleF2(FloatPoint.Empty, new SizeF2(image.getWidth(), image.getHeight())));
                path.setBrush(fill);
                (new NodeRenderer()).renderNode(path, canvas);
                BitmapLock lock = bitmap.lockRegion(new IntRect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 1, 2498570);

                // Copies the whole locked buffer, stride times height bytes, into an array so the
                // alpha bytes can be edited and written back before unlocking.
                int length = lock.getStride() * lock.getHeight();
                byte[] pixels = new byte[length];
                NativeMemory.readBytes(lock.getData(), pixels, 0, length);
                byte[] mask = image.toPixelData(false, false).toByteArray();
                // Walks the alpha byte of each 4-byte pixel alongside the 3-byte mask pixels.
                int alphaIndex = 3;
                int maskIndex;
                // With invert false, pixels whose mask byte is 0 turn transparent; with invert
                // true, those whose byte is nonzero do. For mask bytes 0 and 200 with invert
                // false, alpha at index 3 is cleared and alpha at index 7 is kept.
                if(invert) {
                    for(maskIndex = 0; maskIndex < mask.length; maskIndex += 3) {
                        if((mask[maskIndex] & 255) != 0) {
                            pixels[alphaIndex] = 0;
                        }
                        alphaIndex += 4;
                    }
                } else {
                    for(maskIndex = 0; maskIndex < mask.length; maskIndex += 3) {
                        if((mask[maskIndex] & 255) == 0) {
                            pixels[alphaIndex] = 0;
                        }
                        alphaIndex += 4;
                    }
                }

                NativeMemory.writeBytes(pixels, 0, lock.getData(), length);
                bitmap.unlockRegion(lock);

                TempFileStream output = new TempFileStream();

                // On failure the temporary stream is disposed and the error rethrown; on success
                // the new raster owns it. The canvas and bitmap are disposed by the finally blocks
                // either way.
                try {
                    bitmap.saveTo(output, ImageFormat2.getPng());
                    result = new Raster2(source.renderContext, source.graphicsState, output, source.transform, source.brush);
                } catch (RuntimeException e) {
                    output.dispose();
                    throw e;
                }
            } finally {
                canvas.dispose();
            }
        } finally {
            bitmap.dispose();
        }

        return result;
    }

    public static Raster2 fromFile(FloatPoint renderContext, SizeF2 graphicsState, String path) {
        FileStream stream = new FileStream(path, 3, 1);
        return new Raster2(renderContext, graphicsState, stream);
    }

    /**
     * Sets the jump mode to 6 and encodes as JPEG; the other overload leaves the jump mode
     * unchanged.
     */
    public void writePixels(int[] pixels, IntRect area) {
        this.jumpMode = 6;
        this.writePixels(pixels, area, ImageFormat2.getJpeg());
    }

    /**
     * The temporary bitmap is sized to the area and filled from its own origin, so the area's x
     * and y do not affect placement. A 10 by 4 area needs at least 40 values in rows of 10. On
     * success, replaceStream takes the new stream and disposes the old one.
     */
    public void writePixels(int[] pixels, IntRect area, ImageFormat2 format) {
        int width = area.getWidth();
        int height = area.getHeight();
        Bitmap2 bitmap = new Bitmap2(width, height);

        try {
            setPixels(bitmap, pixels, new IntRect(0, 0, width, height));
            TempFileStream output = new TempFileStream();

            try {
                bitmap.saveTo(output, format);
                this.replaceStream(output);
            } catch (RuntimeException e) {
                output.dispose();
                throw e;
            }
        } finally {
            bitmap.dispose();
        }

    }

    /**
     * Reads pixels as rows of area width starting at index 0 and writes them at the area's x and
     * y.
     */
    public static void setPixels(Bitmap2 bitmap, int[] pixels, IntRect area) {
        bitmap.getSupportedDimensions().setRGB(area.getX(), area.getY(), area.getWidth(), area.getHeight(), pixels, 0, area.getWidth());
    }

    public static Raster2 fromMemory(FloatPoint renderContext, SizeF2 graphicsState, MemoryStream stream) {
        Raster2 raster = new Raster2(renderContext, graphicsState, stream);
        return raster;
    }

    /**
     * Type codes 0 and 4 through 8 return this raster unchanged. Codes 1 and 2 render through the
     * builder and visitor and return null. Any other code, such as 3, returns a duplicate with a
     * new stream, so callers must expect null.
     */
    public Raster2 process(Verification visitor, ContainerBuilder builder, boolean normalize, boolean flag) {
        switch(this.getDataSize()) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return this;
            case 1:
            case 2:
                this.render(flag, builder, normalize, visitor);
                return null;
            default:
                return duplicate(this);
        }
    }

    @Override
    public void accept(Verification visitor) {
        if(this.isVisible())
            visitor.visit(this);

    }

    @Override
    public void dispose() {
        // A shared stream stays open for its other owner. The reference is dropped either way, so
        // a second dispose does nothing to it.
        if(this.stream != null && !this.shared)
            this.stream.dispose();

        this.stream = null;
        super.dispose();
    }

    // Shrinks oversized coordinates into range and compensates through the container's matrix.
    private static void normalizeScale(DrawingContainer container) {
        float factor = computeScaleFactor(container);
        // For a largest extent of 65532, the factor is 0.5. The scaler halves the coordinates
        // while flattening curves, and the matrix is scaled by 2, so the rendered size stays the
        // same.
        if(!(factor >= 1.0F)) {
            ScalingVisitor scaler = new ScalingVisitor();
            scaler.setFlattenCurves(true);
            scaler.apply(container, factor);
            if(container.getMatrix() == null)
                container.setMatrix(new Matrix2());

            container.getMatrix().scale(1.0F / factor, 1.0F / factor, 0);
        }
    }

    /**
     * Returns 1 when there is no extent or the larger absolute extent is below 32767. Otherwise it
     * returns 32766 divided by that extent, so scaled coordinates fall just under the limit.
     */
    private static float computeScaleFactor(DrawingContainer container) {
        ExtentVisitor extent = new ExtentVisitor();
        extent.measure((Element2) container);
        if(!extent.hasExtent()) {
            return 1.0F;
        } else {
            float largest = MathUtils.max(MathUtils.abs(extent.getExtentX()), MathUtils.abs(extent.getExtentY()));
            if(largest < 32767.0F) {
                return 1.0F;
            } else {
                float limit = 32766.0F;
                return limit / largest;
            }
        }
    }

    /**
     * A RuntimeException from building or normalizing the container is swallowed, and the visitor
     * is then not run. Exceptions thrown by the visitor itself propagate.
     */
    private void render(boolean flag, ContainerBuilder builder, boolean normalize, Verification visitor) {
        RenderOptions options = new RenderOptions();

        DrawingContainer container;
        try {
            container = builder.buildContainer(this, options);
            if(normalize)
                normalizeScale(container);
        } catch (RuntimeException e) {
            return;
        }

        container.accept(visitor);
    }

    /**
     * Passing the current stream does nothing, so a stream still in use is not disposed. Otherwise
     * the previous stream is disposed without checking shared.
     */
    private void replaceStream(Stream stream) {
        if(stream == this.stream)
            return;
        if(this.stream != null)
            this.stream.dispose();

        this.stream = stream;
    }

    /**
     * Copies position, size, color range, jump mode, crop margins and marker, and shares the same
     * stream. Title, clip style, shared flag, name and visibility are not copied. The
     * three-argument constructor rewinds the shared stream first, and the marker it sets is then
     * overwritten.
     */
    private Raster2 copyState() {
        Raster2 copy = new Raster2(this.renderContext, this.graphicsState, this.stream);
        copy.brush = this.brush;
        copy.jumpMode = this.jumpMode;
        copy.transform = this.transform;
        copy.marker = this.marker;
        return copy;
    }
}
