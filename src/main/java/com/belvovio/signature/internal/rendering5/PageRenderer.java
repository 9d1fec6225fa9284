package com.belvovio.signature.internal.rendering5;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.metafiles.WmfImage;
import com.belvovio.signature.internal.c.a.s.internal.handlers2.RasterOperationBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.recordtypes.WmfRecordType;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfConverter;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf.WmfHandlerRegistry;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/// <summary>
/// Renders a page from a specific metafile.
/// </summary>
public class PageRenderer extends MetafileRenderer {
    /**
     * Device-context state shared with every record handler while rendering: object table,
     * matrices, map mode, viewport and window.
     */
    private WmfDeviceContext _canvasState;

    public PageRenderer(WmfImage image, RenderingSettings settings)

    {
        super(image, settings);
        _canvasState = new WmfDeviceContext(this);
        // One object-table slot for each object the header says the records can create.
        _canvasState.setObjectTable(new Object[image.getHeader().getObjectCount()]);
        // Records are replaced with the converter's output before anything reads them, so render
        // walks the converted list.
        image.setRecords(new WmfConverter(image, getSettings()).getResult());

        // initialize context
        bounds = new Rectangle2(new Point3(), settings.getDefaultSize().copy());

        // The page matrix maps the metafile's own bounds onto the page bounds from getPageBounds.
        _canvasState.setPageMatrix(computeTransform(
                RectangleF2.fromRectangle(getMetafileBounds()).normalized(),
                getPageBounds().normalized()));
        viewport = new Size2(bounds.getWidth(), bounds.getHeight());

        // Extents are the viewport divided by its point size. For a 960-pixel width at
        // horizontalDpi 96: 960 * 25 / 96 = 250, so the X extent is 960 / 250 = 3.84.
        toPointSize(viewport.copy()).copyTo(transform);
        _canvasState.setExtentX(viewport.getWidth() / transform.getWidth());
        _canvasState.setExtentY(viewport.getHeight() / transform.getHeight());
        // Map mode is fixed to 8 before the viewport and window are set.
        _canvasState.setMapMode(8);

        // The viewport comes from the metafile bounds when placeable, from the parsed data bounds
        // when there are embedded images, and from the default size otherwise. The window is
        // always set to the default-size bounds.
        if (_canvasState.isPlaceable()) {
            _canvasState.copyViewportTo(getMetafileBounds().copy());
        } else {
            // if the image has embedded raster images, take the viewport from the parsed data bounds
            if (image.getEmbeddedImages().length > 0) {
                _canvasState.copyViewportTo(image.getParsedData().getBounds().copy());
                _canvasState.copyWindowTo(bounds.copy());
                // Returns only to skip the window assignment below, which this branch has already
                // done.
                return;
            } else
                // otherwise set the context boundaries to the bounds of the current image
                _canvasState.copyViewportTo(bounds.copy());
        }
        _canvasState.copyWindowTo(bounds.copy());
    }

    /**
     * Width comes from getPixelFormat and height from getFlags, each scaled by the renderer DPI
     * over getDpi. With getDpi 1440 at 96 DPI, 1000 becomes 66.67.
     */
    protected final RectangleF2 getPageBounds() {
        return new RectangleF2(
                0,
                0,
                (float) getMetafile().getPixelFormat() * horizontalDpi / getDpi(),
                (float) getMetafile().getFlags() * verticalDpi / getDpi());
    }

    /// <summary>
    /// Renders the metafile at the image's own scale.
    /// </summary>
    @Override
    public Bitmap2 getImageSize() {
        // The image's X and Y scales are passed as the output width and height.
        return renderToSize(((WmfImage) getMetafile()).getScaleX(), ((WmfImage) getMetafile()).getScaleY());
    }

    /// <summary>
    /// Renders this metafile to a bitmap of the specified size.
    /// </summary>
    /// <param name="width ">Width of the output, in pixels.</param>
    /// <param name="height">Height of the output, in pixels.</param>
    /// <returns> A bitmap object containing the rendered metafile.</returns>
    @Override
    public Bitmap2 renderToSize(float width, float height) {
        // Sizes are rounded half to even, so 100.5 gives 100 and 101.5 gives 102.
        Bitmap2 bitmap = new Bitmap2(
                TypeHelper.convertTo(Double.valueOf(MathUtil.roundToEven(width)), 14),
                TypeHelper.convertTo(Double.valueOf(MathUtil.roundToEven(height)), 14));

        // The clip region is set before render so handlers clip to this bitmap.
        _canvasState.setClipRegion(bitmap);

        RectangleF2 frame = new RectangleF2(
                0,
                0,
                ((WmfImage) getMetafile()).getParsedData().getPixelBounds().getWidth(),
                ((WmfImage) getMetafile())
                        .getParsedData()
                        .getPixelBounds()
                        .getHeight());
        // Origin, top-right and bottom-left corners map the pixel bounds onto the output. Pixel
        // bounds of 200x100 rendered at 400x300 scale X by 2 and Y by 3.
        PointF2[] points = new PointF2[]{
                new PointF2(0, 0),
                new PointF2(width, 0),
                new PointF2(0, height)
        };
        Matrix2 transform = new Matrix2(frame.normalized(), points);

        GraphicsContext gdi = GraphicsContext.fromBitmap(bitmap);
        try {
            // A transparent device leaves the bitmap as created; otherwise the background colour
            // is filled first.
            if (!getSettings().getDevice().isTransparent()) {
                gdi.setBackground(getSettings().getDevice().getBackgroundColor());
            }

            gdi.setRenderingMode(3);
            render(gdi, transform);
        } finally {
            if (gdi != null) {
                gdi.dispose();
            }
        }

        return bitmap;
    }

    /// <summary>
    /// Renders the metafile into the specified region, starting from the current transform of the graphics context.
    /// </summary>
    /// <param name="bitmap">Bitmap used as the clip region.</param>
    /// <param name="region">Region to render the metafile into.</param>
    @Override
    public void drawClipped(GraphicsContext gdi, Bitmap2 bitmap, RectangleF2 region) {
        _canvasState.setClipRegion(bitmap);

        WmfImage image = (WmfImage) getMetafile();
        // Works on a copy so the translate and scale below leave the context's own matrix
        // unchanged.
        Matrix2 transform = gdi.getTransformMatrix().copy();

        // Then translate the center to meet the origin
        transform.translate9(
                region.getX(),
                region.getY());

        // And now, perform the scaling
        transform.scale(region.getWidth() / image.getParsedData().getPixelBounds().getWidth(),
                region.getHeight() / image.getParsedData().getPixelBounds().getHeight());
        transform.translate9(
                -image.getParsedData().getFrame().getLeft(),
                -image.getParsedData().getFrame().getTop());

        render(gdi, transform);
    }

    /// <summary>
    /// Renders the metafile using specified graphics context.
    /// </summary>
    /// <param name="gdi">Graphics context being used for rendering.</param>
    /// <param name="context ">Transform used for rendering the vector elements.</param>
    @Override
    public void render(Object gdi, Matrix2 context) {
        // State is reset on every call, so one renderer can render more than once.
        _canvasState.setDrawingContext(getSettings());

        // initialize canvas state
        GraphicsContext device = TypeHelper.castTo(gdi, GraphicsContext.class);

        // The device transform must be captured here, before setTransform below replaces it.
        _canvasState.setMatrixCache(device.getTransformMatrix());
        _canvasState.setWorldMatrix(device.getBrush().getTransform());
        _canvasState.setDeviceMatrix(context);

        device.beginRender();
        device.setTransform(context.copy());

        try {
            Iterator iterator = getMetafile().getRecords().iterator();
            try {
                while (iterator.hasNext()) {
                    RecordBase record = (RecordBase) iterator.next();
                    // getLength is the key for handler lookup. An unknown key aborts the whole
                    // render with an exception.
                    WmfRecordHandler handler = WmfHandlerRegistry.findHandler(record.getLength());
                    if (handler == null) {
                        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{
                                "Player for ",
                                EnumFormatter.format(WmfRecordType.class, record.getLength()),
                                " was not found."}));
                    }

                    // The handler runs before the terminator check, so a terminating record is
                    // still rendered. Records after it are ignored.
                    handler.render(record, device, _canvasState);
                    if (record.getLength() == 0x0000 || record.getLength() == 0xFFFF) {
                        // stop at a terminating record
                        break;
                    }
                }
            } finally {
                // Runs even when a handler throws; only iterators implementing IDisposable are
                // disposed.
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        } finally {
            // Runs after failures too, so a pending path on a selected region is always applied.
            if (_canvasState.getSelectedRegion() != null) {
                if (_canvasState.hasPath()) {
                    RasterOperationBase.applyRasterOp(_canvasState);
                }
            }
        }
    }


    /**
     * The placeable header's inch value is used only when there are exactly two records and its
     * low 16 bits, read unsigned, are positive. Otherwise 96 is used.
     */
    private int getDpi() {
        if (getMetafile().getRecordCount() == 2) {
            if ((((WmfImage) getMetafile()).getPlaceableHeader().getInch() & 0xFFFF) > 0) {
                return ((WmfImage) getMetafile()).getPlaceableHeader().getInch() & 0xFFFF;
            }
        }

        return 96;
    }


    /// <summary>
    /// Converts the specified pixel size into point size, using this metafile's DPI.
    /// </summary>
    /// <param name="size">Size to convert.</param>
    private SizeF2 toPointSize(Size2 size) {
        // Scales by 25 per DPI unit: 96 pixels at 96 DPI give 25.
        return new SizeF2((size.getWidth() * 25.0f / (horizontalDpi)),
                (size.getHeight() * 25.0f / (verticalDpi)));
    }
}
