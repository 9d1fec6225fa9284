/*
 * Builds a vector page that replays a metafile-style raster source. rasterize sizes the page in
 * points from the requested pixels plus twice each offset at 96 DPI. paintContent adds an optional
 * background, then a content canvas placed with ImageRenderer.placeImage, into which drawTo
 * replays page 0 through createDrawable. A watermark is added last except in mode 1.
 * createDrawable either replays pages already held by the source or reads records from the shared
 * input stream under its lock. scaleTransform is a separate helper that fits the device context's
 * bounds to a target size.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.devices.DeviceContext;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterImage;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.RectangleHelper;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafilePlayer;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.operations.OperationPlayer;
import com.belvovio.signature.internal.c.a.a.g.records2.RecordReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.tiff3.IndexSettings;
import com.belvovio.signature.internal.tiff3.PageSettings;

public class SourceImageRenderer extends WatermarkRenderer {
    private final EmfRasterImage source;
    private PageSize2 canvas;
    private Color2 backColor;
    /**
     * 0 paints a background only when the color differs from white, and 1 paints one whenever the
     * color is not empty; mode 1 also skips the watermark.
     */
    private final int mode;

    public SourceImageRenderer(EmfRasterImage source, int watermarkType) {
        this.backColor = Color2.White;
        this.source = source;
        this.mode = watermarkType;
    }

    /**
     * The translation is scaled before it is prepended, so the bounds' corner ends up at the
     * origin: bounds at x 50 and 100 wide with toWidth 200 give scaleX 2 and a shift of -100.
     */
    public static Matrix2 scaleTransform(DeviceContext context, float toWidth, float toHeight) {
        RectangleF2 bounds = RectangleHelper.computeBounds(context);
        float scaleX = toWidth / bounds.getWidth();
        float scaleY = toHeight / bounds.getHeight();
        Matrix2 matrix2 = new Matrix2();
        matrix2.translate(-bounds.getX() * scaleX, -bounds.getY() * scaleY, InsertMode.Prepend);
        matrix2.scale(scaleX, scaleY);
        return matrix2;
    }

    /**
     * Only the player's content node is attached to target; the player itself is not kept.
     */
    public static void drawTo(CompositeElement target, EmfRasterImage source, StreamSlice inputData, int pageIndex, IndexSettings options) {
        target.addChild(createDrawable(source, inputData, pageIndex, options).getContent());
    }

    public static MetafilePlayer createDrawable(EmfRasterImage source, StreamSlice inputData, int pageIndex, IndexSettings options) {
        // The player draws with the raster source's device context, and OperationPlayer feeds it
        // the operations for pageIndex.
        MetafilePlayer player = new MetafilePlayer(source.getRasterSource().getDeviceContext());
        OperationPlayer operationExecutor = new OperationPlayer(source.getRasterSource(), player, pageIndex, options, source);
        // Unknown operations are skipped only when the source has flags and their value is 0.
        operationExecutor.setSkipUnknown(source.getFlags() != null && source.getFlags().getValue() == 0);
        // A cached source, or one without a stream, is replayed from its loaded pages and no data
        // is read.
        if (source.isCached() || source.getStreamSource() == null) {
            operationExecutor.playPages(source.getPages());
        } else {
            // The lock on the stream's sync root keeps the seek and the record reads together, so
            // another reader of the same stream cannot move its position in between.
            synchronized (source.getStreamSource().getSyncRoot()) {
                inputData.seek(source.getRasterSource().getOffset(), 0);
                RecordReader recordReader = new RecordReader(inputData);
                recordReader.startReading(source.getRasterSource());
                // Null records are skipped, and reading goes on until the reader reports it has
                // finished.
                while (!recordReader.isFinished()) {
                    BaseRecord record;
                    if ((record = recordReader.readNextRecord()) != null) {
                        operationExecutor.playRecord(record);
                    }
                }
                // The reader is reset only after every record has been played, while the lock is
                // still held.
                recordReader.reset();
            }
        }
        return player;
    }

    @Override
    public PageSize2 rasterize(PageSettings options, Rectangle2 bounds) {
        IndexSettings pageSettings = castOptions(IndexSettings.class, options);
        float width = (float) UnitConverter.pixelsToPointsWithDpi(options.getWidth() + options.getOffsetX() * 2.0f, 96.0d);
        float height = (float) UnitConverter.pixelsToPointsWithDpi(options.getHeight() + options.getOffsetY() * 2.0f, 96.0d);
        this.canvas = new PageSize2(width, height);
        paintContent(pageSettings, bounds);
        // The watermark is added after the content, and only when the mode is not 1.
        if (this.mode != 1) {
            WatermarkRenderer.addWatermark(this.canvas, this.source, Color2.White);
        }
        return this.canvas;
    }

    private void paintContent(IndexSettings options, Rectangle2 bounds) {
        Canvas pageContent = new Canvas();
        this.canvas.addChild(pageContent);
        this.backColor = new Color2(options.getHorizontalResolution().toArgb());
        // This check compares with Color2.White using != rather than Color2.isNotEqual.
        if ((this.mode == 0 && this.backColor != Color2.White) || (this.mode == 1 && !this.backColor.isEmpty())) {
            GraphicsPath2 pathItem = GraphicsPath2.fromBounds(new FloatRectangle(0.0f, 0.0f, this.canvas.getWidth(), this.canvas.getHeight()));
            pathItem.setBrush(new SolidBrush2(this.backColor));
            pageContent.addChild(pathItem);
        }
        Canvas content = new Canvas();
        pageContent.addChild(content);
        // Without a raster source, the content canvas gets an identity transform and nothing is
        // drawn into it.
        if (this.source.getRasterSource() != null) {
            // The device context's bounds serve as the source bounds, and bounds is used as the
            // area only when it has positive width and height.
            ImageRenderer.placeImage(content, options.getWidth(), options.getHeight(), options.getOffsetX(), options.getOffsetY(), 96.0f, RectangleHelper.computeBounds(this.source.getRasterSource().getDeviceContext()), RectangleF2.fromRectangle(bounds));
        } else {
            content.setRenderTransform(new Matrix2());
        }
        if (this.source.getRasterSource() != null) {
            // Always replays page 0, reading from the source's own stream source.
            drawTo(content, this.source, this.source.getStreamSource(), 0, options);
        }
    }
}
