/*
 * Draws bitmap graphic objects. computeBounds turns the object's origin and size points into pixel
 * bounds. renderBegin looks up the bitmap in the document's bitmap dictionary, keyed by the
 * object's flags. It picks a draw size, stores it on the context, and chooses a location.
 * Documents older than version 500 get the raw bitmap data drawn directly. Newer documents get a
 * stream built from the bitmap, an optional mask, resources, palette and alpha. That stream is
 * drawn inside a group that uses the saved matrix, under an optional outline path.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrBmp;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrDocument;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.c.a.i.internal.cdr.graphics.CdrGraphicData;
import com.belvovio.signature.internal.cdr.render.CdrPathBuilder;
import com.belvovio.signature.internal.cdr.render.CdrRenderHelper;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.CdrPath;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.vectorrendering.CdrPageRenderer;
import com.belvovio.signature.internal.c.a.i.internal.vectorrendering.VectorRasterState;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/// <summary>
/// Renderer for <see cref="CdrGraphicData"/> bitmap objects.
/// </summary>
public class BitmapRenderer extends CdrObjectHandler {
    @Override
    public void computeBounds(CdrGraphicObject graphic, CdrPageRenderer context) {
        final CdrGraphicData xData = TypeHelper.as(graphic, CdrGraphicData.class);
        if (xData == null) {
            return;
        }

        final PointF p1 = CdrRenderHelper.toPointF(xData.getOrigin());
        final PointF p2 = CdrRenderHelper.toPointF(xData.getSize());
        // The size point is used as the opposite corner. For example, converted points (10,20) and
        // (110,70) give a 100×50 rectangle at (10,20).
        xData.setBoundsInPixels(new RectangleF(p1.getX(), p1.getY(), p2.getX() - p1.getX(), p2.getY() - p1.getY()));
    }

    @Override
    public void renderBegin(CdrPageRenderer context, CdrObject obj) {
        final CdrGraphicData xData = TypeHelper.as(obj, CdrGraphicData.class);
        if (xData == null) {
            return;
        }

        final CdrDocument document = context.getDocument();
        final IntKeyDictionary bmps = document.getBmps();

        // Check if bitmap data byte streams exists
        if (!bmps.containsKey(xData.getFlags())) {
            return;
        }

        // Get main bitmap
        final CdrBmp bmp = (CdrBmp) bmps.getValue(xData.getFlags());
        // An entry with no bitmap data is not drawn.
        if ((bmp == null) || (bmp.getBitmapData() == null)) {
            return;
        }

        // Bitmap location and size
        PointF bmpLocation = new PointF(0, 0);
        final RectangleF xBounds = xData.getBoundsInPixels();
        SizeF bmpSize;

        // The stored bounds are used only when both width and height are positive. Otherwise the
        // bitmap's recorded dimensions are used.
        if (!(xBounds.getWidth() <= 0) && !(xBounds.getHeight() <= 0)) {
            bmpSize = new SizeF(xBounds.getWidth(), xBounds.getHeight());
        } else {
            bmpSize = new SizeF(bmp.getWidth(), bmp.getHeight());
        }

        // Check for empty
        if (bmpSize.isEmpty()) {
            // When both sources give an empty size, the image is decoded just to read its real
            // width and height. The image is closed afterwards, and the stream is disposed only if
            // it is a MemoryStream.
            final Stream bmpStream = CdrRenderHelper.toStream(bmp.getBitmapData());
            try {
                // Rewind so the decoder reads the image from its first byte.
                bmpStream.setPosition(0);
                final Image image = Image.loadImageFromStream(bmpStream);
                try {
                    bmpSize = new SizeF(image.getWidth(), image.getHeight());
                } finally {
                    image.close();
                }
            } finally {
                if (bmpStream instanceof MemoryStream) {
                    bmpStream.dispose();
                }
            }
        }

        // Store bitmap size
        context.setSize(bmpSize);

        // And position
        if (context.getDocument().getVersion() >= 600) {
            // Documents older than 600 keep the location at (0,0), even though computeBounds
            // stored an origin.
            bmpLocation = xData.getBoundsInPixels().getLocation();
        }

        final VectorRasterState renderContext = context.getContext();
        // This matrix later becomes the group matrix on the newer-version path.
        final Matrix2 savedMatrix = renderContext.replaceRootWithCopy();

        // Handle old format
        if (document.getVersion() < 500) {
            // Render bitmap
            renderContext.drawStream(GeometryConverter.fromInternalRectangleF(renderContext.replaceRootWithCopy()
                            .transform(GeometryConverter.toInternalRectangleF(new RectangleF(bmpLocation, bmpSize)))),
                    CdrRenderHelper.toStream(bmp.getBitmapData()));
            // The old-format path draws without a mask, palette or alpha, and opens no group, so
            // nothing needs closing here.
            return;
        }

        // Get bitmap mask
        final IntKeyDictionary bmpMasks = document.getBmpMasks();
        // The mask is optional and is looked up under the same flags key. It is null when absent.
        final CdrBmp mask = bmpMasks.containsKey(xData.getFlags()) ? (CdrBmp) bmpMasks.getValue(xData.getFlags()) : null;

        final Stream newBmp = CdrRenderHelper.renderBitmapStream(
                bmp,
                mask,
                context.getResources(),
                context.getDocument().getPalette(),
                (255 - (context.getAlpha() & 0x00ff)) / 255.0f
        );

        final RectangleF destRect = new RectangleF(bmpLocation, bmpSize);
        // Opened with the saved matrix and closed right after the image is drawn.
        renderContext.beginGroup(savedMatrix);

        // Apply the outline path, if present
        final PointD[] points = xData.getPoints();
        if ((points != null) && (points.length > 0)) {
            // The object's data serves as the point types when the points are turned into the
            // outline. The outline is committed before drawing.
            final StyledPath outlinePath = CdrPathBuilder.toGraphicsPath(CdrPath.fromPoints(points, xData.getData()));
            context.getContext().commitOutline(outlinePath);
        }

        // Render image
        renderContext.drawStream(destRect, newBmp);

        renderContext.endGroup();
    }

    @Override
    public void renderEnd(CdrPageRenderer context, CdrObject obj) {
    }
}
