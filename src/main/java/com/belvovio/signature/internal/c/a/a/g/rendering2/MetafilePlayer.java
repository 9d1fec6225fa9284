/*
 * Turns metafile drawing calls (bitmaps, raster operations, text, paths, regions and clip changes)
 * into drawing nodes added under the inherited activeContent canvas. The current graphics state
 * lives in the inherited state field as a MetafileGraphics, and pen, brush and font come from the
 * PathSource object table. Coordinates are mapped through the state's result matrix, either when
 * nodes are built or by giving a wrapping canvas that matrix as its render transform. saveState
 * and restoreState move three stacks together (graphics states, object table layers and canvases),
 * so pushes and pops must stay paired. Each change reported by the state calls flushStroke.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering2;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.engine.imaging.core.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.contentstream.BitmapRenderer;
import com.belvovio.signature.internal.c.a.a.g.contentstream.ContentStreamBuilder;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GraphicsStateBase;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.engine.imaging.core.graphics.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsContext;
import com.belvovio.signature.internal.engine.imaging.core.graphics.imaging2.ImageProcessor;
import com.belvovio.signature.internal.c.a.a.g.operations.InverseScaleHelper;
import com.belvovio.signature.internal.c.a.a.g.operations.TransformOperations;
import com.belvovio.signature.internal.engine.imaging.core.graphics.emf.DeviceContext;
import com.belvovio.signature.internal.engine.imaging.core.graphics.emf.LogBrush;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;
import com.belvovio.signature.internal.drawing.text.core.records.Polygon;
import com.belvovio.signature.internal.drawing.text.core.records.TextRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.BrushConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.LogFontConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.PenConverter;
import com.belvovio.signature.internal.imaging.core.common.metafiles.converters.RegionDataConverter;
import com.belvovio.signature.internal.engine.imaging.core.graphics.converters.RegionModeConverter;
import com.belvovio.signature.internal.engine.imaging.core.graphics.converters.ImageLoader;
import com.belvovio.signature.internal.core.engine.runtime.graphics.filters.PassThroughFilter;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ImageDrawing;
import com.belvovio.signature.internal.drawing.text.core.objects.ObjectRecord;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.UnsupportedFormatException;
import com.belvovio.signature.internal.engine.imaging.core.graphics.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.font.GlyphMap;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.records6.RecordVariantA;
import com.belvovio.signature.internal.c.a.a.g.records6.RecordVariantB;
import com.belvovio.signature.internal.c.a.a.g.records3.ImmutableColorValue;
import com.belvovio.signature.internal.bitmaps.ShapeRecordWriter;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngImage2;
import com.belvovio.signature.internal.tiff3.PngHeader;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.c.a.a.g.image.ShapeDecomposer;
import com.belvovio.signature.internal.engine.imaging.core.graphics.transforms.BoundsConverter;
import com.belvovio.signature.internal.engine.imaging.core.graphics.transforms.ImageCropper;
import com.belvovio.signature.internal.engine.imaging.core.graphics.bitmaps.BitmapImage;
import com.belvovio.signature.internal.engine.imaging.core.graphics.collections.PclList;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RenderTask;

/**
 * Plays EMF records into a tree of drawing nodes.
 */
public class MetafilePlayer extends ContentStreamBuilder {
    /**
     * Either the device passed in or a new DeviceContext when that argument is null; the same
     * object is given to the initial MetafileGraphics.
     */
    public final CloneableObject device;

    /**
     * Graphics states saved by saveState; restoreState pops it in step with layerStack and the
     * object table, so all three always have the same depth.
     */
    private final PclList<MetafileGraphics> stateStack = new PclList<MetafileGraphics>();
    /**
     * We need snapshots of the canvas stack on restore/save operations.
     */
    private final PclList<Canvas> layerStack = new PclList<Canvas>();

    /**
     * Source of the selected font, pen and brush and of indexed objects; its own push and pop
     * follow saveState and restoreState.
     */
    private PathSource objectTable;
    /**
     * Extra spacing added to each character's advance in layoutText; a nonzero value alone is
     * enough to switch on per-character layout.
     */
    private int charSpacing;

    /**
     * A null device is replaced by a fresh DeviceContext before the state is built, so the state
     * never receives null from here.
     */
    public MetafilePlayer(CloneableObject device) {
        super(new PassThroughFilter());
        if (device == null)
            device = new DeviceContext();
        this.device = device;
        objectTable = new PathSource();
        // The listener ties the state to this player: every change notification runs flushStroke
        // on this instance.
        state = new MetafileGraphics(device, new GraphicsStateBase.ChangeListener() {
            @Override
            public void onChange() {
                MetafilePlayer.this.flushStroke();
            }
        });
    }

    public final PathSource getObjectTable() {
        return objectTable;
    }

    public final MetafileGraphics getCurrentState() {
        // Casts the inherited state field, relying on it holding a MetafileGraphics as set by the
        // constructor and the save/restore stacks.
        return (MetafileGraphics) state;
    }

    /**
     * Loads the source into the destination, blends it against a blank mask of the source size
     * using the given color, and draws the mask; both images are disposed in the finally block
     * even if drawing throws.
     */
    public final void drawBitmapWithMask(ByteBuffers buffer, Rectangle2 srcRect, Rectangle2 dstRect, Matrix2 matrix, ImmutableColorValue color, int mode) {
        // Draw a bitmap with a mask, using the pattern color.
        RasterImage3 image = null;
        RasterImage3 mask = null;
        try {
            // The one-element array lets the loader hand back an adjusted destination; it is
            // copied into dstRect so the later draw uses the loader's result.
            Rectangle2[] dsts = new Rectangle2[]{dstRect};
            image = ImageLoader.loadImage(buffer, srcRect.copy(), dsts, matrix, mode,
                getCurrentState().getOriginY());
            dsts[0].copyTo(dstRect);

            mask = createBlankBitmap(srcRect.copy());
            // When the loader returns null nothing is drawn, but the mask is still disposed.
            if (image != null && mask != null) {
                drawBitmapPattern(image, dstRect.copy(), mask, GeometryConverter.toRectangle(srcRect.copy()).copy(), color);
            }
        } finally {
            if (image != null)
                image.dispose();
            if (mask != null)
                mask.dispose();
        }
    }

    /**
     * Source and destination share width and height; the source image may be null, and any rop
     * value not listed below draws nothing while the loaded image is still disposed.
     */
    public final void drawBitBlt(ByteBuffers buffer, int destX, int destY, int width, int height, int rop, int srcX, int srcY, Matrix2 matrix, int mode, int reserved) {
        Rectangle2 destRect = new Rectangle2(destX, destY, width, height);
        Rectangle2 srcRect = new Rectangle2(srcX, srcY, width, height);
        IntRectangle bounds = GeometryConverter.toRectangle(destRect.copy()).copy();

        // Load source image if any
        Rectangle2[] srcs = new Rectangle2[]{srcRect};
        RasterImage3 image = ImageLoader.loadImage(buffer, destRect.copy(), srcs, matrix, mode,
            getCurrentState().getOriginY());
        srcs[0].copyTo(srcRect);
        try {
            switch (rop) {
                // Draws a bitmap built from the current line brush instead of the loaded source,
                // using draw mode 6684742; case 10485961 does the same with mode 8913094.
                case 5898313:
                {
                    Rectangle2[] srcs2 = new Rectangle2[]{srcRect};
                    RasterImage3 pattern = createPatternBitmap(destRect.copy(), srcs2, matrix, mode);
                    srcs2[0].copyTo(srcRect);
                    if (pattern != null)
                        drawImage(FloatRectangle.fromRectangle(bounds).copy(), pattern, 6684742);
                    break;
                }
                // These three values pass the loaded image through unchanged, with the rop itself
                // as the draw mode; Integer.valueOf(rop).intValue() is just rop.
                case 6684742:
                case 8913094:
                case 15597702:
                    drawImage(FloatRectangle.fromRectangle(bounds).copy(), image, Integer.valueOf(rop).intValue());
                    break;
                case 10485961:
                {
                    Rectangle2[] srcs2 = new Rectangle2[]{srcRect};
                    RasterImage3 pattern = createPatternBitmap(destRect.copy(), srcs2, matrix, mode);
                    srcs2[0].copyTo(srcRect);
                    if (pattern != null)
                        drawImage(FloatRectangle.fromRectangle(bounds).copy(), pattern, 8913094);
                    break;
                }
                // Without a source image this value falls back to stroking the destination
                // rectangle instead of drawing an image.
                case 13369376:
                    if (image == null) {
                        strokeShape(RectangleF2.fromRectangle(destRect).copy());
                    } else {
                        drawImage(FloatRectangle.fromRectangle(bounds).copy(), image, 13369376);
                    }
                    break;
                // Strokes the destination rectangle whether or not a source image was loaded.
                case 15728673:
                    strokeShape(RectangleF2.fromRectangle(destRect).copy());
                    break;
            }
        } finally {
            if (image != null)
                image.dispose();
        }
    }

    /**
     * The bitmap sits inside its own canvas whose render transform is the current result matrix,
     * so the item keeps logical coordinates; the order value is stored on the item.
     */
    public final void drawBitmapAt(ByteBuffers buffer, com.belvovio.signature.internal.engine.imaging.core.graphics.draw.PointF2 location, FloatSize size, int order) {
        byte[] data = ShapeRecordWriter.serialize(buffer);
        // Mirroring applies only to buffers with a header; mirrorImage makes any negative width or
        // height positive and flips the pixels to match.
        if (buffer.getHeader() != null) {
            final FloatSize[] sizes = new FloatSize[]{size};
            data = mirrorImage(data, sizes);
            sizes[0].copyTo(size);
        }
        final BitmapItem item = new BitmapItem(new Point2(location.getX(), location.getY()), size.copy(), data);
        item.setOrder(order);
        final Canvas canvas = new Canvas();
        canvas.addChild(item);
        canvas.setRenderTransform(getCurrentState().getResultPath());
        activeContent.addChild(canvas);
    }

    /**
     * Same as drawBitmapAt, except that the bytes are also cropped to bounds by
     * applyImageTransform before the canvas wraps the item.
     */
    public final void drawBitmapWithTransform(ByteBuffers buffer, IntRectangle bounds, com.belvovio.signature.internal.engine.imaging.core.graphics.draw.PointF2 location, FloatSize size, int order) {
        byte[] data = ShapeRecordWriter.serialize(buffer);
        if (buffer.getHeader() != null) {
            final FloatSize[] sizes = new FloatSize[]{size};
            data = mirrorImage(data, sizes);
            sizes[0].copyTo(size);
        }
        final BitmapItem item = new BitmapItem(new Point2(location.getX(), location.getY()), size.copy(), data);
        item.setOrder(Integer.valueOf(order).intValue());
        applyImageTransform(buffer, bounds.copy(), item);
        final Canvas canvas = new Canvas();
        canvas.addChild(item);
        canvas.setRenderTransform(getCurrentState().getResultPath());
        activeContent.addChild(canvas);
    }

    /**
     * Returns early when there is no header, or when bounds start at 0,0 and match the header's
     * dimensions; for example bounds (0,0,100,50) against a RecordVariantB with extentB 100 and
     * offsetB 50 leave the data untouched without decoding it.
     */
    private static void applyImageTransform(ByteBuffers buffer, IntRectangle bounds, BitmapItem item) {
        if (buffer.getHeader() == null)
            return;
        // RecordVariantB compares width to getExtentB and height to getOffsetB, while
        // RecordVariantA uses getFlagsA and getReserved for the same check.
        if (TypeUtils.isInstanceOf(buffer.getHeader(), RecordVariantB.class)) {
            final RecordVariantB header = (RecordVariantB) buffer.getHeader();
            if (bounds.getX() == 0 && bounds.getY() == 0 && bounds.getWidth() == header.getExtentB() && bounds.getHeight() == header.getOffsetB())
                return;
        } else if (TypeUtils.isInstanceOf(buffer.getHeader(), RecordVariantA.class)) {
            final RecordVariantA variant = (RecordVariantA) buffer.getHeader();
            if (bounds.getX() == 0 && bounds.getY() == 0 && bounds.getWidth() == variant.getFlagsA() && bounds.getHeight() == variant.getReserved())
                return;
        }

        // A RasterBitmap decode is tried first; a runtime failure leaves raster null and sends
        // control on to the Image2 path below.
        final byte[] data = item.getData();
        RasterBitmap raster = null;
        try {
            raster = (RasterBitmap) RasterBitmap.load(new MemoryStream2(data));
        } catch (RuntimeException ex) {
        }
        if (raster != null) {
            final IntSize imageSize = raster.getSize().copy();
            // This path crops only when the offset is nonzero or bounds are smaller than the
            // image, so larger bounds keep the full bitmap; the crop is saved as BMP into the
            // item.
            if (bounds.getX() != 0 || bounds.getY() != 0 || bounds.getWidth() < imageSize.getWidth() || bounds.getHeight() < imageSize.getHeight()) {
                // Crop image if its size not equal to destination image rectangle.
                final RasterBitmap cropped = ImageCropper.crop(raster, bounds.copy());
                try {
                    final MemoryStream2 stream = new MemoryStream2(data.length);
                    try {
                        cropped.saveAs(stream, ImageFormat2.getBmp());
                        item.setData(stream.toArray());
                    } finally {
                        raster.dispose();
                    }
                } finally {
                    raster.dispose();
                }
            }
            // Once a RasterBitmap decode succeeds, the Image2 path is not tried, whether or not a
            // crop happened.
            return;
        }

        // Fallback decode; if it also throws, the item keeps its original bytes.
        RasterImage3 image;
        try {
            image = (RasterImage3) Image2.load(new MemoryStream2(data));
        } catch (RuntimeException ex) {
            return;
        }

        try {
            // Unlike the raster path, any mismatch with the image size, including larger bounds,
            // re-renders the image to bounds.
            if (bounds.getX() != 0 || bounds.getY() != 0 || bounds.getWidth() != image.getWidth() || bounds.getHeight() != image.getHeight()) {
                // Crop image if its size not equal to destination image rectangle.
                MemoryStream2 stream = BitmapRenderer.renderToBitmapWithSettings(image, BoundsConverter.convert(bounds.copy()), null);
                try {
                    item.setData(stream.toArray());
                } finally {
                    if (stream != null)
                        stream.dispose();
                }
            }
        } finally {
            image.dispose();
        }
    }

    /**
     * sizes[0] is read and written in place: both sides negative gives flip mode 2, only height
     * negative gives 6, only width negative gives 4, and the negative sides become positive; for
     * example (-20, 10) gives mode 4 and size (20, 10).
     */
    private static byte[] mirrorImage(byte[] data, FloatSize[] sizes) {
        final float width = sizes[0].getWidth();
        final float height = sizes[0].getHeight();
        // Mirror image if it is required
        if (width < 0 || height < 0) {
            int mode;
            if (width < 0 && height < 0) {
                mode = 2;
                sizes[0].setWidth(-width);
                sizes[0].setHeight(-height);
            } else if (height < 0) {
                mode = 6;
                sizes[0].setHeight(-height);
            } else {
                mode = 4;
                sizes[0].setWidth(-width);
            }
            // The load sits outside the try, so a decode failure reaches the caller; only a
            // failure in flipping or saving returns the original bytes.
            final RasterImageBase raster = RasterBitmap.load(new MemoryStream2(data));
            try {
                raster.rotateFlip(mode);
                final MemoryStream2 stream = new MemoryStream2(data.length);
                raster.saveAs(stream, ImageFormat2.getBmp());
                return stream.toArray();
            } catch (RuntimeException ex) {
                return data;
            } finally {
                raster.dispose();
            }
        }
        return data;
    }

    /**
     * When collectRects is true, nothing is added except colorMode 2 groups, and the rounded
     * transformed bounds of each placed item are returned; otherwise items are added, the text's
     * font record is grown to cover the run, and null is returned.
     */
    public final Rectangle2[] layoutText(TextRecord text, int mode, float x, float y, boolean collectRects) {
        int verticalSign = 1;
        Point2 origin;

        // When bit 0 of extentX is set, the run starts at the point held by the state and the
        // final cursor is written back to it, so consecutive runs continue one after another.
        final boolean keepPosition = (getCurrentState().getExtentX() & 1) == 1;
        if (keepPosition)
            origin = getCurrentState().getClip();
        else {
            origin = new Point2(text.getPosition().getX(), text.getPosition().getY());
            switch (mode) {
                case 1:
                    // Mode 1 takes a vertical sign from y, which later feeds the escapement
                    // rotation; y = -3.5 gives -1, and y = 0 gives 1 instead of 0.
                    final int rounded = MathHelper.signFloat(y);
                    verticalSign = rounded == 0 ? 1 : rounded;
                    break;
            }
        }

        final LogFont logFont = objectTable.getLogFont();
        byte underline = 0;
        int orientation = 0;

        // Without a selected font, underline and orientation stay 0, which gives a transparent
        // fill and allows per-character spacing.
        if (logFont != null) {
            underline = logFont.getUnderline();
            orientation = logFont.getOrientation();
        }

        // Bit 0x0100 of extentX is copied as the flag of every TextItem in this run.
        boolean flag = (getCurrentState().getExtentX() & 0x0100) != 0;
        // Get a font and a color from our state
        final FontInfo font = getFontMetrics();

        final Color2 textColor = getTextColor();
        // The fill color matches the text color only for underlined fonts; otherwise it is
        // transparent.
        final Color2 fillColor = underline > 0 ? textColor : Color2.Transparent;

        // Place the caret
        Point2 cursor = origin;
        // Per-character layout needs spacing data (an array or charSpacing), zero orientation, and
        // extentX exactly 0 or 25; extentX 24, for example, lays the whole string out as a single
        // item even with a spacing array.
        boolean spaced = ((text.getSpacing() != null && text.getSpacing().length > 0) || charSpacing != 0)
            && orientation == 0
            && (getCurrentState().getExtentX() == 0 || getCurrentState().getExtentX() == 25);
        int index = 0;
        // scale starts at 1 and is fixed after the first glyph to the product of the signs of the
        // cursor x and the item's offset x; from the second glyph on it multiplies the cursor x
        // before the glyph is placed.
        int scale = 1;
        int spacing = 0;
        int rectIndex = 0;

        final String content = getTextString(text, font);
        // Sized to one slot per character; a non-spaced run fills only the first slot and leaves
        // the rest null.
        final Rectangle2[] rects = collectRects
            ? (Rectangle2[]) SystemArray.unboxArray(SystemArray.createInstance(TypeUtils.toType(Rectangle2.class), content.length()))
            : null;

        for (int pos = 0; pos < content.length(); pos++) {
            final char ch = content.charAt(pos);
            // The last character does not update spacing and reuses the previous value; with
            // spacing [5,6,7] and charSpacing 1, three characters get 6, 7 and 7.
            if (spaced && index < content.length() - 1) {
                if (text.getSpacing() != null && text.getSpacing().length > 0)
                    spacing = text.getSpacing()[index];
                else
                    spacing = 0;
                spacing += charSpacing;
            }
            final String s = spaced ? CharHelper.charToString(ch) : content;
            final FloatSize size = font.measure(s).copy();
            // A glyph is never narrower than its spacing: a measured width of 4 with spacing 6
            // becomes 6.
            size.setWidth(size.getWidth() < spacing ? spacing : size.getWidth());

            final TextItem item = new TextItem(font, textColor, fillColor, cursor, s, size.copy(), spacing);
            item.setFlag(flag);

            final PointF2[] points = (PointF2[]) SystemArray.unboxArray(SystemArray.createInstance(TypeUtils.toType(PointF2.class), 1));
            cursor.setX(cursor.getX() * scale);
            points[0] = new PointF2((float) cursor.getX(), (float) cursor.getY());

            // buildGlyphTransform may replace points[0] with its mirrored location, and that point
            // becomes the item's end line.
            item.setTransform(buildGlyphTransform(points, size.copy(), item.getFont(), verticalSign));
            item.setEndLine(PointF2.toLibraryPoint(points[0]));
            // In colorMode 2 a group in the state color is added before the item and shares its
            // matrix, even when only rectangles are being collected.
            switch (getCurrentState().getColorMode()) {
                case 2:
                    final GraphicsPath2 group = createGroup(item, new Color2(getCurrentState().getColor()));
                    group.setTransform(item.getMatrix().deepClone());
                    activeContent.addChild(group);
                    break;
            }

            if (!collectRects) {
                // The first glyph resets the text's font record to its own offset and width with
                // zero height; each later glyph keeps that origin and adds its width.
                activeContent.addChild(item);
                // Update font record
                if (index == 0)
                    text.copyFontRecordTo(new RectangleF2((float) item.getOffset().getX(), (float) item.getOffset().getY(), item.getSize().getWidth(), 0.0f));
                else {
                    text.copyFontRecordTo(new RectangleF2(text.getFontRecord().getX(), text.getFontRecord().getY(), text.getFontRecord().getWidth() + item.getSize().getWidth(), 0.0f));
                }
            } else {
                // Bounds pass through the item matrix when one exists, then each value is rounded
                // to an integer.
                final FloatRectangle bounds = item.getBounds().copy();
                if (item.getMatrix() != null) {
                    item.getMatrix().transformBounds(bounds.copy()).copyTo(bounds);
                }
                rects[rectIndex++] = new Rectangle2(
                    TypeUtils.toInt(MathHelper.round(bounds.getX())),
                    TypeUtils.toInt(MathHelper.round(bounds.getY())),
                    TypeUtils.toInt(MathHelper.round(bounds.getWidth())),
                    TypeUtils.toInt(MathHelper.round(bounds.getHeight())));
            }

            if (index == 0) {
                final int product = MathHelper.sign(cursor.getX()) * MathHelper.sign(item.getOffset().getX());
                scale = product == 0 ? 1 : product;
            }
            // The next glyph starts half a unit before the end of this one: an offset of 10 and a
            // width of 6 put the cursor at 15.5.
            cursor.setX(item.getOffset().getX() + size.getWidth() - 0.5);
            // A non-spaced run exits after one pass, because that pass already covered the whole
            // string.
            if (spaced)
                index++;
            else
                break;
        }
        if (keepPosition)
            getCurrentState().setClip(cursor);
        return rects;
    }

    /**
     * Layout that adds items to the tree and discards the null result.
     */
    public final void drawText(TextRecord text, int mode, float x, float y) {
        layoutText(text, mode, x, y, false);
    }

    /**
     * Builds the transformation matrix for a glyph.
     *
     * @param points   location of the glyph, replaced by its mirrored location
     * @param size     glyph size
     * @param font     font giving the vertical offset
     * @param basePath sign applied to the escapement rotation
     * @return the glyph transformation
     */
    protected final com.belvovio.signature.internal.engine.imaging.core.graphics.drawing.Matrix2 buildGlyphTransform(PointF2[] points, FloatSize size, FontInfo font, int basePath) {
        // Prepends the alignment offsets to the result matrix, then removes negative scale signs:
        // factors[0] and factors[1] are the signs of M11 and M22, and a translation term is
        // multiplied by its own sign only when the matching scale is negative; for example M11 =
        // -2 and dx = -30 become 2 and 30, and a point x of 5 becomes -5.
        final com.belvovio.signature.internal.engine.imaging.core.graphics.drawing.Matrix2 matrix = getCurrentState().getResultPath();
        matrix.translate(-getTextHorizontalOffset(size.copy()), MathHelper.sign(matrix.getM22()) * getTextVerticalOffset(font), InsertMode.Prepend);
        final double[] elements = matrix.getElements();
        final float[] factors = new float[]{
            MathHelper.sign(elements[0]),
            MathHelper.sign(elements[3]),
            MathHelper.sign(elements[4]),
            MathHelper.sign(elements[5])};
        factors[2] = (factors[0] < 0) ? factors[2] : 1;
        factors[3] = (factors[1] < 0) ? factors[3] : 1;

        points[0] = new PointF2(factors[0] * points[0].getX(), factors[1] * points[0].getY());
        final com.belvovio.signature.internal.engine.imaging.core.graphics.drawing.Matrix2 result = new com.belvovio.signature.internal.engine.imaging.core.graphics.drawing.Matrix2(
            factors[0] * elements[0],
            elements[1],
            elements[2],
            factors[1] * elements[3],
            factors[2] * elements[4],
            factors[3] * elements[5]);
        // Rotates by minus the font escapement divided by 10, signed by the mirrored y times
        // basePath, about the glyph point raised by the vertical offset.
        result.rotateAt(-objectTable.getLogFont().getEscapement() * MathHelper.signFloat(points[0].getY() * basePath) / 10.0F,
            new Point2(points[0].getX(), points[0].getY() - getTextVerticalOffset(font)), InsertMode.Prepend);
        return result;
    }

    /**
     * Method to compute horizontal offset for glyph
     *
     * @return Horizontal offset
     */
    private float getTextHorizontalOffset(FloatSize size) {
        // Bits 1 and 2 of extentX choose the horizontal shift, which the caller subtracts: 2
        // shifts by the full width, 6 by half, anything else by 0; with width 40 and bits equal to
        // 6 the shift is 20.
        switch (6 & getCurrentState().getExtentX()) {
            case 2:
                return size.getWidth();
            case 6:
                return size.getWidth() / 2;
            default:
                return 0;
        }
    }

    /**
     * Used by layoutText as an addition to every character's spacing; a nonzero value alone
     * enables per-character layout.
     */
    public final void setCharSpacing(int charSpacing) {
        this.charSpacing = charSpacing;
    }

    /**
     * Method to compute vertical offset for glyph
     *
     * @param font font giving ascent and descent
     * @return Vertical offset
     */
    private float getTextVerticalOffset(FontInfo font) {
        // Bits 3 and 4 of extentX: 0 gives the ascent, 8 gives minus the descent, and 16 or 24
        // give 0.
        switch (0x18 & getCurrentState().getExtentX()) {
            case 0:
                return font.getAscent();
            case 8:
                return -font.getDescent();
            default:
                return 0;
        }
    }

    /**
     * Draws a path using the specified points and EmfPointEnum values.
     */
    public final void drawPath(PointF2[] points, byte[] types, boolean strict) {
        // In batch mode points go into the shared pendingOps figure and nothing is emitted here;
        // otherwise a new figure is passed to appendSegments at the end. Either way drawing starts
        // from, and ends by updating, the state's current point.
        PathFigure figure;
        if (batchMode) {
            ensurePending();
            figure = pendingOps;
        } else
            figure = new PathFigure();

        Point2 current = getCurrentState().getClip();
        for (int index = 0; index < types.length; index++) {
            final byte type = types[index];
            // The combined value must be tested before the single bits, since a type with both
            // bits 2 and 4 set would otherwise count as a line; bit 1 on a line stops the loop,
            // and later points are ignored.
            if ((type & 6) == 6) {
                current = PointF2.toLibraryPoint(points[index]);
            } else if ((type & 2) == 2) {
                figure.addLine(current, PointF2.toLibraryPoint(points[index]));
                current = PointF2.toLibraryPoint(points[index]);
                // A point flagged as closing the figure ends the path.
                if ((type & 1) == 1) {
                    break;
                }
            } else if ((type & 4) == 4) {
                // A curve needs the next two types to be exactly 4 and consumes three points;
                // types [4,4,4] make one curve, while [4,2] throws in strict mode and otherwise
                // skips that point.
                final boolean condition1 = index + 2 < types.length && types[index + 1] == 4 && types[index + 2] == 4;
                if (condition1) {
                    figure.addBezier(new Point2[]{current, PointF2.toLibraryPoint(points[index]), PointF2.toLibraryPoint(points[index + 1]), PointF2.toLibraryPoint(points[index + 2])});
                    current = PointF2.toLibraryPoint(points[index + 2]);
                    index += 2;
                    // A point flagged as closing the figure ends the path.
                    if ((type & 1) == 1) {
                        break;
                    }
                } else if (strict)
                    throw new UnsupportedFormatException("Invalid EmfPointEnum value, PT_BEZIERTO expected.");
            }
        }
        // Update current pen position
        getCurrentState().setClip(current);
        if (!batchMode)
            appendSegments(figure);
    }

    /**
     * Region rectangles are mapped through the result matrix and filled with the brush at the
     * given object index.
     */
    public final void drawRegion(Polygon polygon, int index) {
        final GraphicsPath2 shape = ShapeDecomposer.toRegion(RegionDataConverter.convertRegionData(polygon, getCurrentState().getResultPath()));
        shape.setBrush(getObjectAt(index));
        activeContent.addChild(shape);
    }

    /**
     * Each rectangle becomes an eight-point polyline: its four corners followed by a rectangle
     * grown by dx and dy, so (0,0)-(10,10) with dx 2 and dy 1 adds an outer box (-2,-1)-(12,11);
     * the brush comes from penIndex.
     */
    public final void drawRegionOutline(int dx, int dy, Polygon polygon, int penIndex) {
        final Brush2 brush = getObjectAt(penIndex);
        final GraphicsPath2 path = new GraphicsPath2();
        path.setBrush(brush);
        final PathFigure figure = new PathFigure();
        for (final Rectangle2 rect : polygon.getPoints()) {
            // The array elements start as null, so each one is filled before the setters run.
            final Point2[] corners = new Point2[8];
            for (int i = 0; i < corners.length; i++)
                corners[i] = new Point2(0, 0);
            corners[0].setX(rect.getLeft());
            corners[0].setY(rect.getTop());
            corners[1].setX(rect.getRight());
            corners[1].setY(rect.getTop());
            corners[2].setX(rect.getRight());
            corners[2].setY(rect.getBottom());
            corners[3].setX(rect.getLeft());
            corners[3].setY(rect.getBottom());
            corners[4].setX(rect.getLeft() - dx);
            corners[4].setY(rect.getTop() - dy);
            corners[5].setX(rect.getRight() + dx);
            corners[5].setY(rect.getTop() - dy);
            corners[6].setX(rect.getRight() + dx);
            corners[6].setY(rect.getBottom() + dy);
            corners[7].setX(rect.getLeft() - dx);
            corners[7].setY(rect.getBottom() + dy);
            figure.addPolyLine(corners);
        }
        path.addChild(figure);
        appendGroup(path);
    }

    /**
     * Combines the rectangle, mapped through the result matrix, into the state's clip with code 4;
     * startContent runs first.
     */
    public final void fillRectangle(Rectangle2 rect) {
        startContent();
        TransformOperations.applyClip(getCurrentState(), 4, GeometryConverter.transformRectangle(GeometryConverter.toRectangle(rect.copy()).copy(), getCurrentState().getResultPath()));
    }

    /**
     * Same as fillRectangle but with code 1; a runtime error from the clip update is ignored.
     */
    public final void frameRectangle(Rectangle2 rect) {
        startContent();
        try {
            TransformOperations.applyClip(getCurrentState(), 1, GeometryConverter.transformRectangle(GeometryConverter.toRectangle(rect.copy()).copy(), getCurrentState().getResultPath()));
        } catch (RuntimeException ex) {
        }
    }

    /**
     * Unlike the rectangle methods, the region is mapped with the base path, not the result
     * matrix.
     */
    public final void fillRegion(int mode, Polygon polygon) {
        startContent();
        TransformOperations.applyClip(getCurrentState(), RegionModeConverter.convert(mode), RegionDataConverter.convertRegionData(polygon, getCurrentState().getBasePath()));
    }

    /**
     * Acts only while a pending group is open: it flushes pending operations, detaches the group
     * and combines it into the clip with the converted mode. Clearing pendingGroup first makes a
     * second call do nothing.
     */
    public final void selectBrush(int index) {
        if (pendingGroup == null) {
            return;
        }
        flushPending(true);

        final GraphicsPath2 group = pendingGroup;
        pendingGroup = null;
        startContent();
        TransformOperations.applyClip(getCurrentState(), RegionModeConverter.convert(index), group);
    }

    /**
     * Dropping the path data removes the clip region completely.
     */
    public final void clearClipRegion() {
        getCurrentState().setPathData((RenderTask) null);
    }

    /**
     * The existing region is shifted by the offsets scaled by the matrix diagonal; dx 10 with M11
     * 0.5 moves it by 5, and without a region nothing changes.
     */
    public final void offsetViewportOrigin(int dx, int dy) {
        final RenderTask region = state.getPathData();
        if (region != null) {
            startContent();
            final com.belvovio.signature.internal.engine.imaging.core.graphics.drawing.Matrix2 matrix = state.getResultPath();
            region.translate((float) (dx * matrix.getM11()), (float) (dy * matrix.getM22()));
            state.setPathData(region);
        }
    }

    /**
     * Every rectangle goes into one figure filled with the current line brush, which may be null
     * when no brush object is selected.
     */
    public final void drawPolygons(Polygon polygon) {
        final GraphicsPath2 path = new GraphicsPath2();
        path.setBrush(getLinePen());
        final PathFigure figure = new PathFigure();
        for (final Rectangle2 rect : polygon.getPoints()) {
            figure.addRectangle(FloatRectangle.fromRectangle(GeometryConverter.toRectangle(rect.copy())).copy());
        }
        path.addChild(figure);
        appendGroup(path);
    }

    /**
     * The source image is registered with the processor under its hash mixed with the processor's,
     * filtered over a rectangle of rect's size at the origin with the mask and color, and the
     * mask, not the source image, is drawn at bounds.
     */
    private void drawBitmapPattern(RasterImage3 image, Rectangle2 rect, RasterImage3 mask, IntRectangle bounds, ImmutableColorValue color) {
        // Create the pattern image
        final AlphaBlendFilter filter = new AlphaBlendFilter(mask, color);
        final ImageProcessor processor = ImageProcessor.getInstance();
        processor.register(image, processor.hashCode() ^ image.hashCode());
        ImageProcessor.process(image, new Rectangle2(0, 0, rect.getWidth(), rect.getHeight()), filter);
        drawImage(FloatRectangle.fromRectangle(bounds).copy(), mask, 0x00CC0020);
    }

    /**
     * The saved state keeps the old object and drawing continues on a copy, so later edits leave
     * the saved one unchanged. A new child canvas becomes active so that nodes drawn until the
     * restore nest under it; the push order must match restoreState.
     */
    public final void saveState() {
        stateStack.push(getCurrentState());
        state = getCurrentState().copy();
        objectTable.push();
        layerStack.push(activeContent);
        final Canvas canvas = new Canvas();
        activeContent.addChild(canvas);
        activeContent = canvas;
    }

    /**
     * A negative count pops that many levels; a positive count pops until count entries remain and
     * then one more, so with 5 saves and count 2 the active canvas and state become those from
     * before the second save. A positive count on empty stacks does nothing.
     */
    public final void restoreState(int count) {
        if (count == 0)
            throw new ArgumentOutOfRangeException2("This value must be nonzero.");
        ensureContent();
        if (count < 0) {
            do {
                activeContent = layerStack.pop();
                objectTable.pop();
                state = stateStack.pop();
            } while (++count < 0);
        } else {
            if (layerStack.size() == 0)
                return;
            while (layerStack.size() > count) {
                layerStack.pop();
                objectTable.pop();
                stateStack.pop();
            }
            activeContent = layerStack.pop();
            objectTable.pop();
            state = stateStack.pop();
        }
    }

    /**
     * Blank PNG image with color type 6, sized to the rectangle.
     */
    public final RasterImage3 createBlankBitmap(Rectangle2 rect) {
        final PngHeader header = new PngHeader();
        header.setColorType(6);
        return new PngImage2(header, rect.getWidth(), rect.getHeight());
    }

    @Override
    public Pen2 getFillPaint() {
        // originX 11 yields a transparent white pen with width -1; otherwise the pen comes from
        // the selected log pen and the state color.
        if (getCurrentState().getOriginX() == 11) {
            return new Pen2(Color2.TransparentWhite, -1.0F);
        }
        return PenConverter.createPen(objectTable.getLogPen(), getCurrentState().getColor());
    }

    @Override
    public Pen2 getStrokePaint() {
        // Same pen as getFillPaint with start cap 1 set on it.
        final Pen2 pen = getFillPaint();
        if (pen != null)
            pen.setStartCap(1);
        return pen;
    }

    @Override
    public Brush2 getLinePen() {
        // A LogBrush becomes a brush built with the state color and extentY; an ObjectRecord
        // becomes an image brush scaled by the inverse of the result matrix; any other object, or
        // none, yields null.
        final CloneableObject source = objectTable.copy();
        if (source == null)
            return null;
        final LogBrush logBrush = TypeUtils.asType(source, LogBrush.class);
        if (logBrush != null)
            return BrushConverter.createBrush(logBrush, getCurrentState().getColor(), getCurrentState().getExtentY());
        final ObjectRecord record;
        if ((record = TypeUtils.asType(source, ObjectRecord.class)) != null) {
            return BrushConverter.createImageBrush(record, InverseScaleHelper.invertScale(getCurrentState().getResultPath()));
        }
        return null;
    }

    /**
     * The indexed object is cast to LogBrush, so any other kind of object throws
     * ClassCastException here.
     */
    protected final Brush2 getObjectAt(int index) {
        return BrushConverter.createBrush((LogBrush)
            objectTable.getObject(index), getCurrentState().getColor(), getCurrentState().getExtentY());
    }

    public FontInfo getFontMetrics() {
        return LogFontConverter.createFont(objectTable.getLogFont());
    }

    /**
     * extentY serves as the text color here and is also the value passed to BrushConverter for
     * brushes.
     */
    public Color2 getTextColor() {
        return new Color2(getCurrentState().getExtentY());
    }

    private static String getTextString(TextRecord text, FontInfo font) {
        // With alignment bit 0x10 set and a dx array present, the dx values are read as glyph
        // indices and mapped to character codes through the font's glyph map; otherwise the plain
        // text is used.
        return (text.getAlignment() & 0x0010) == 0x0010 && text.getDx() != null
            ? mapGlyphIndices(text, font)
            : text.getText();
    }

    private static String mapGlyphIndices(TextRecord text, FontInfo font) {
        final GlyphMap glyphMap = font.getFont().getGlyphMap();
        final CharBuffer buffer = new CharBuffer();
        for (int i : text.getDx()) {
            buffer.append(glyphMap.findGlyphByIndex(i).getCharCode());
        }
        return buffer.toString();
    }

    /**
     * Create pattern bitmap.
     */
    private RasterImage3 createPatternBitmap(Rectangle2 rect, Rectangle2[] rects, Matrix2 matrix, int mode) {
        // A solid brush becomes a one-pixel bitmap that the loader stretches over rect; an image
        // brush is decoded and drawn scaled into a new bitmap of rect's size; any other brush
        // returns null.
        final Brush2 brush = getLinePen();
        if (TypeUtils.isInstanceOf(brush, SolidBrush2.class)) {
            // Create pixmap with pattern color
            final ByteBuffers buffer = new ByteBuffers();
            final RecordVariantB header = new RecordVariantB();
            header.setKindCode((short) 0x18); // 24 bpp pixmap
            header.setLengthB(0);
            header.setOffsetB(1);
            header.setExtentB(1);
            header.setVersion((short) 1);
            header.setSize(40);
            buffer.setHeader(header);
            final Color2 color = ((SolidBrush2) brush).getColor();
            // The pixel bytes are written in blue, green, red order.
            buffer.setData(new byte[]{(byte) color.getBlue(), (byte) color.getGreen(), (byte) color.getRed()});
            return ImageLoader.loadImage(buffer, rect.copy(), rects, matrix, mode, getCurrentState().getOriginY());
        }

        if (TypeUtils.isInstanceOf(brush, ImageBrush.class)) {
            final ImageBrush imageBrush = (ImageBrush) brush;
            if (imageBrush.getImageData() != null) {
                final MemoryStream2 data = new MemoryStream2(imageBrush.getImageData());
                try {
                    final Image2 image = Image2.loadStream(data.toInputStream());
                    try {
                        // The target is a separate bitmap, so it can be returned after the source
                        // image and stream are disposed.
                        final BitmapImage target = new BitmapImage(rect.getWidth(), rect.getHeight());
                        final ImageDrawing drawing = new ImageDrawing(image, image.getBounds().copy());
                        new GraphicsContext(target).draw(drawing, new Rectangle2(0, 0, rect.getWidth(), rect.getHeight()));
                        return target;
                    } finally {
                        if (image != null)
                            image.dispose();
                    }
                } finally {
                    if (data != null)
                        data.dispose();
                }
            }
        }
        return null;
    }
}
