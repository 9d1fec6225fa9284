/*
 * Wraps a RecordPlayer in a delegate and turns an image record into calls to three abstract
 * drawing methods. The constructor builds a DelegatingPlayer whose playRecord forwards back to the
 * wrapped player's play. playCompoundRecord reads image attributes, the current image, destination
 * points and the source rectangle from the record and render state, then sends bitmaps to drawPath
 * and metafiles to drawString followed by drawImage, after an optional DPI rescale of the
 * transform. Subclasses supply the drawing methods and playRecord.
 */
package com.belvovio.signature.internal.emfplus.players;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.emf3.EmfMetafile;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.MetaFile;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Image2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.metafile.records7.DrawImagePointsRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.XmlElementBase;
import com.belvovio.signature.internal.metafile6.MetafileRenderState;
import com.belvovio.signature.internal.metafile6.Operator2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

public abstract class DrawingPlayer {

    /**
     * Created once per DrawingPlayer and bound to the player passed to the constructor.
     */
    protected final DelegatingPlayer delegate;
    protected DrawingPlayer(final RecordPlayer player) {
        delegate = new DelegatingPlayer() {
            @Override
            public String getDelegateId() {
                // The id joins the wrapped player's identity hash code with a fixed descriptor
                // text, so wrappers of different player objects normally get different ids.
                return System.identityHashCode(player) +
                    "Aspose.Metafiles.EmfPlus.Rendering.ConcretePlayers.DrawingPlayers.EmfPlusBaseDrawingRecordPlayer.DrawRecord(Aspose.Metafiles.EmfPlus.Records.EmfPlusRecord,Aspose.Metafiles.EmfPlus.Rendering.EmfPlusRenderingContext)";
            }

            @Override
            public void playRecord(XmlElementBase r, MetafileRenderState s) {
                // Calls play, which casts the record and sets up the render state before its
                // playBody.
                player.play(r, s);
            }

        };
    }

    /**
     * Abstract callback type; the only implementation shown is the anonymous one made in the
     * constructor.
     */
    public abstract static class DelegatingPlayer extends MulticastDelegate2 {

        public abstract void playRecord(XmlElementBase r, MetafileRenderState s);
    }

    public abstract void playRecord(XmlElementBase r, MetafileRenderState s);

    public abstract void drawPath(
        RasterImage2 image, PointF2[] points, RectangleF2 bounds,
        int srcUnit, GraphicsState wrapMode, MetafileRenderState s);

    public abstract void drawImage(
        Metafile emf,
        PointF2[] points, Matrix2 transform,
        RectangleF2 bounds, MetafileRenderState s);

    public abstract void drawString(
        RectangleF2 layoutRect, Matrix2 trans, int brush,
        MetafileRenderState s);

    public final void playCompoundRecord(DrawImagePointsRecord r,
        MetafileRenderState s) {
        GraphicsState attributes = null;
        // An id with all 32 bits set skips the selection, leaving attributes null when it reaches
        // drawPath.
        if ((r.getImageAttributesId() & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            // Selection must come before getImageAttributes, which returns what was just selected.
            s.selectImageAttributes((int) r.getImageAttributesId());
            attributes = s.getImageAttributes();
        }

        // The image comes from the render state, not the record, so one must already be selected
        // before this method runs.
        Image2 image = s.getImage();

        PointF2[] points = Operator2
            .toOutputArray(r.getPointData());
        RectangleF2 srcRect = r.getSrcRect().getRectangle()
            .getBounds();

        // Bitmaps go to drawPath with their wrapped raster image and source unit; any other image
        // is cast to Metafile below, and a type that is neither throws ClassCastException.
        if (TypeHelper.isInstanceOf(image, Bitmap2.class)) {

            Bitmap2 bitmap = (Bitmap2) image;

            drawPath(
                bitmap.getWrapped(), points,
                srcRect.getBounds(), r.getSrcUnit(),
                attributes, s);
        }
        else {
            // Built before the DPI check so that the optional scale can be appended to it.
            Matrix2 transform = new Matrix2(srcRect.getBounds(),
                points);

            Metafile emf = (Metafile) image;

            // Low-resolution EMF: rescale from the header frame size to the image size
            if (emf.getRecordCount() == 3 &&
                ((EmfMetafile) emf).getHorizontalDpi() < 96F &&
                ((EmfMetafile) emf).getVerticalDpi() < 96F) {

                EmfMetafile m = (EmfMetafile) emf;
                MetaFile mf = m.getRecord().getMetaFile();

                // Device size over millimeter size, both read as unsigned 32-bit values, gives a
                // per-axis ratio; the float cast makes the division fractional, so 1000 over 250
                // gives 4.
                double pixelsPerLogicalUnitX = (float) (mf.getDevice().getX() & 0xFFFFFFFFL)
                    / (mf.getMillimeters().getX() & 0xFFFFFFFFL);
                double pixelsPerLogicalUnitY = (float) (mf.getDevice().getY() & 0xFFFFFFFFL)
                    / (mf.getMillimeters().getY() & 0xFFFFFFFFL);

                // Frame width divided by 100, times that ratio: a width of 5000 with ratio 4 gives
                // a baseDpiX of 200.
                float baseDpiX = (float) (mf.getFrame().getWidth() / 100F * pixelsPerLogicalUnitX);
                float baseDpiY = (float) (mf.getFrame().getHeight() / 100F * pixelsPerLogicalUnitY);

                // Each factor divides the metafile's DPI by the base of the same axis: a
                // horizontal DPI of 50 against 200 gives 0.25, and scale takes this x factor
                // first.
                float verticalScaleFactor = (float) (m.getHorizontalDpi() / baseDpiX);
                float horizontalScaleFactor = (float) (m.getVerticalDpi() / baseDpiY);

                Matrix2 scale = new Matrix2();
                scale.scale(verticalScaleFactor, horizontalScaleFactor);
                // Appended to the transform so that drawString and drawImage both receive the
                // rescaled matrix.
                transform.append(scale);
            }

            // Passes the bounding box of the destination points with brush 1, before the image
            // itself is drawn.
            drawString(computeBounds(points).getBounds().getBounds(),
                transform, 1, s);
            drawImage(emf, points, transform, srcRect.getBounds(), s);
        }
    }

    /**
     * Returns the smallest axis-aligned rectangle holding every point: points (1,5) and (4,2) give
     * x 1, y 2, width 3, height 3; a single point gives zero width and height.
     */
    private RectangleF2 computeBounds(PointF2[] points) {
        int length = points.length;
        if (length == 0) {
            // Empty input has no first point to seed the minimum and maximum, so a fixed empty
            // rectangle is returned.
            return RectangleF2.EMPTY;
        }

        // Both corners start at the first point, which is why the loop begins at index 1.
        float x0 = points[0].getX(), y0 = points[0].getY();
        float x1 = points[0].getX(), y1 = points[0].getY();

        for (int i = 1; i < length; i++) {
            PointF2 p = points[i].copy();
            x0 = MathUtil.min(x0, p.getX());
            y0 = MathUtil.min(y0, p.getY());
            x1 = MathUtil.max(x1, p.getX());
            y1 = MathUtil.max(y1, p.getY());
        }

        return new RectangleF2(x0, y0, x1 - x0, y1 - y0);
    }
}
