/*
 * Works out the bounds a WMF image renders to. When the parsed header carries a non-empty bounds
 * rectangle, the result comes straight from that rectangle, scaled to 96 DPI. Otherwise convert
 * plays every record through a fresh WmfDeviceContext onto a scratch bitmap. It joins the clip
 * rectangles the record handlers return into one union, then picks one of four result shapes. Only
 * results built by convert are stored in cachedResult; the header-based result is built anew on
 * each getResult call.
 */
package com.belvovio.signature.internal.graphics.internal.bitwise;

import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordTypeRegistry;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.rendering5.RenderingSettings;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.wmf5.WmfImage2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

/// <summary>
/// Helper class what create new WmfResult object used WmfImage
/// </summary>
public class WmfConverter {
    private WmfImage2 source;
    private WmfRenderResult cachedResult = null;
    private Size2 canvasSize = new Size2();

    public WmfConverter(WmfImage2 source, RenderingSettings renderingSettings) {
        this.source = source;
        // The default size from the settings is taken once, here, and later sets the size of the
        // scratch bitmap in convert.
        renderingSettings.getDefaultSize().copyTo(canvasSize);
    }

    /// <summary>
    /// Get Render result
    /// </summary>
    public final WmfRenderResult getResult() {
        if (cachedResult == null) {
            if (source.getRecords() == null) {
                cachedResult = convert();
            } else {
                // Header bounds, when usable, skip record playback entirely.
                Rectangle2 rect = source.getRecords().getHeader().getBounds().copy();
                if (rect.getWidth() == 0 || rect.getHeight() == 0) {
                    cachedResult = convert();
                } else {
                    // Both axes are scaled by the vertical DPI. For example, a width of 2880 at
                    // 1440 DPI gives 2880 / 1440 * 96 = 192 pixels, rounded half-to-even.
                    int w = TypeHelper.castToInt(MathUtil.roundToEven(toPixels(rect.getWidth())), 14);
                    int h = TypeHelper.castToInt(MathUtil.roundToEven(toPixels(rect.getHeight())), 14);
                    // This result is returned without being stored in cachedResult, so it is
                    // rebuilt on every call.
                    return new WmfRenderResult(rect.copy(), new Rectangle2(0, 0, w, h));
                }
            }
        }

        return cachedResult;
    }

    private float toPixels(int value) {
        return value / source.getVerticalDpi() * 96F;
    }

    private WmfRenderResult convert() {
        // The placeable flag passed here is simply whether the image has exactly two records.
        WmfDeviceContext context = new WmfDeviceContext(source.getRecordCount() == 2);
        ClipRegion clip = new ClipRegion();
        Bitmap2 bitmap = new Bitmap2(canvasSize.getWidth(), canvasSize.getHeight());
        try
        {
            GraphicsContext graphics = GraphicsContext.fromImage(bitmap);
            try
            {
                // The table has one slot per object the header declares; addObject fills free
                // slots in it and records refer to them by index.
                context.setObjectTable(new Object[source.getHeader().getObjectCount()]);
                // setMapMode recomputes the world matrix while viewport and window are still
                // empty, so both scales fall back to 1. The two copy calls below do not recompute
                // it, which leaves an unscaled, untranslated mapping in place.
                context.setMapMode(8);
                context.copyViewportTo(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()));
                context.copyWindowTo(context.getViewport().copy());

                Iterator tempVar = source.getRecordList().iterator();
                try
                {
                    RecordBase record;
                    do
                    {
                        if (!tempVar.hasNext())
                        {
                            break;
                        }
                        record = (RecordBase) tempVar.next();

                        // The handler is chosen by the record's getLength value. A record with no
                        // handler yields an empty region and adds nothing to the clip.
                        RecordHandler handler = RecordTypeRegistry.find(record.getLength());
                        ClipRegion r = handler == null ? ClipRegion.createEmpty() : handler.decode(record, graphics, context);

                        if (r.isInitialized())
                        {
                            Rectangle2 rect = r.getRect().copy();
                            // Each region is first cut to the context bounds, which by default
                            // span -2^22 to 2^22 on both axes.
                            rect.intersectWith(context.getBounds().copy());

                            if (clip.isInitialized())
                            {
                                // Later regions widen the accumulated clip to the union of it and
                                // the newly transformed rectangle.
                                clip.copyRectTo(Rectangle2.union(transformRect(rect.copy(), graphics, context).copy(), clip.getRect().copy()).copy());
                            }
                            else
                            {
                                clip = new ClipRegion(transformRect(rect.copy(), graphics, context).copy());
                            }
                        }
                        // A record whose length is zero ends playback even if more records follow.
                        if (record.getLength() == 0)
                        {
                            break;
                        }
                    } while (true);
                }
                finally
                {
                    // The iterator is disposed only when it implements IDisposable.
                    if (TypeHelper.canCast(tempVar, IDisposable.class))
                    {
                        ((IDisposable) tempVar).dispose();
                    }
                }

                int width = 0;
                int height = 0;
                boolean embedded = false;
                // With embedded images, the result size is the largest getPixelFormat value and
                // the largest getFlags value across all of them, taken separately.
                EmfMetafile[] images = source.getEmbeddedImages();
                if (images.length > 0) {
                    embedded = true;
                    for (EmfMetafile img : images) {
                        width = MathUtil.max(width, img.getPixelFormat());
                        height = MathUtil.max(height, img.getFlags());
                    }
                }

                // A window with negative extents is flipped to positive ones. For example, x = 100
                // with width -50 becomes x = 50 with width 50.
                Rectangle2 rw = context.getWindow().copy();
                if (rw.getWidth() < 0) {
                    rw.setX(rw.getX() + rw.getWidth());
                    rw.setWidth(-rw.getWidth());
                }

                if (rw.getHeight() < 0) {
                    rw.setY(rw.getY() + rw.getHeight());
                    rw.setHeight(-rw.getHeight());
                }

                // No handler returned a region, so a fixed 2 by 2 size is used. Embedded images
                // take precedence over a non-empty clip, and a clip that exists but is empty falls
                // through to the two-rectangle result.
                if (!clip.isInitialized()) {
                    return new WmfRenderResult(Rectangle2.fromRectFRounded(RectangleF2.fromRectangle(rw).copy()).copy(),
                            new Rectangle2(0, 0, 2, 2));
                } else if (embedded) {
                    return new WmfRenderResult(Rectangle2.fromRectFRounded(RectangleF2.fromRectangle(rw).copy()).copy(),
                            new Rectangle2(0, 0, width, height));
                } else if (!clip.getRect().isEmpty()) {
                    return new WmfRenderResult(rw.copy(), rw.copy(), context.getViewport().copy(), clip.getRect().copy());
                }
                return new WmfRenderResult(rw.copy(), context.getViewport().copy());
            }
            finally
            {
                if (graphics != null)
                {
                    graphics.dispose();
                }
            }
        }
        finally
        {
            if (bitmap != null)
            {
                bitmap.dispose();
            }
        }
    }

    /**
     * Maps a rectangle through the mapping the context currently holds, measures the transformed
     * shape against the graphics, and rounds the result to integer bounds.
     */
    private Rectangle2 transformRect(Rectangle2 rect, GraphicsContext graphics, WmfDeviceContext context) {
        ClipBounds bounds = new ClipBounds(rect.copy());
        bounds.transform(context.computeMatrix());
        RectangleF2 rectf = bounds.getBounds(graphics);
        return Rectangle2.fromRectFRounded(rectf.copy());
    }
}
