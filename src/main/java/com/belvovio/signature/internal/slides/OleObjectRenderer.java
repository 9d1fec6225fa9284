/*
 * Draws an OLE object frame in three layers: the shape fill, then the object's picture or icon,
 * then the outline, each painting over the last. Hidden shapes and frames with any NaN coordinate
 * draw nothing. A transform is pushed before drawing and popped at the end. No return sits between
 * the two calls, so the graphics stack stays balanced.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.util2.TypeHelper;

final class OleObjectRenderer extends ShapeRenderer {
    public OleObjectRenderer(OleObjectFrame shape) { super(shape); }

    /**
     * Returns the constructor's shape cast back to OleObjectFrame; drawContent uses it to reach
     * the picture and icon formats.
     */
    public final OleObjectFrame measureContent() {

        return (OleObjectFrame) super.getShape();
    }

    @Override
    void drawContent(GraphicsRendererBase pictureGraphics,
                     ShapeRenderContext renderContext,
                     InterruptionToken interruptionToken) {

        if (this.getShape().getHidden()) {
            return;
        }

        ShapeFrame absFrame = this.getShapeFrame();

        float left = absFrame.getX();
        float top = absFrame.getY();
        float width = absFrame.getWidth();
        float height = absFrame.getHeight();

        // This check runs before the transform is pushed, so returning here leaves nothing to pop.
        if (SingleUtils.isNaN(left) || SingleUtils.isNaN(top)
                || SingleUtils.isNaN(width) || SingleUtils.isNaN(height)) {
            return;
        }

        Matrix2 oldTransform = new Matrix2();
        pictureGraphics.concatTransform(oldTransform);
        // One context serves the fill brush, the picture painters and the line data below.
        ShapeContext2 context = new ShapeContext2(
            absFrame.cloneT(), new Matrix2(), null, this.getSlide3(),
            renderContext);
        RectangleF2 bounds = new RectangleF2(left, top, width, height);
        pictureGraphics.drawRectangle(
            bounds.toBounds(), null,
            FillBrush.createFromFormat(
                context, (FillFormat) this.getShape().getFillFormat()));

        PictureFillFormat activePictureFormat = measureContent().pictureFormat;
        if (activePictureFormat.getPicture().getImage() != null) {
            // An image that is not loaded and not shown as an icon is painted from the picture
            // format through PictureFillPainter.
            if (!(((PPImage) activePictureFormat.getPicture().getImage())
                      .isLoaded())
                    && !measureContent().isObjectIcon()) {
                pictureGraphics.drawRectangle(
                    bounds.toBounds(), null,
                    new PictureFillPainter(context, activePictureFormat));
            } else {
                // For icon display, the icon format is fetched and stored on the frame, then
                // replaces the picture format in the drawing below.
                if (measureContent().isObjectIcon()) {
                    measureContent().objectIconFormat =
                        measureContent().getObjectIconFormat();
                    activePictureFormat = measureContent().objectIconFormat;
                }

                SlideShapeRenderer slidePictureGraphics =
                    TypeHelper.tryCast(pictureGraphics, SlideShapeRenderer.class);
                // The image is drawn directly only on a SlideShapeRenderer that is not
                // auto-fitting. Every other target paints through PictureFillPainter in the same
                // bounds.
                if (slidePictureGraphics == null
                        || slidePictureGraphics.isAutoFit()) {
                    pictureGraphics.drawRectangle(
                        bounds.toBounds(), null,
                        new PictureFillPainter(context, activePictureFormat));
                } else {
                    slidePictureGraphics.drawPPImageAt(
                        activePictureFormat.getPicture().getImage(),
                        bounds.toBounds(), null);
                }
            }
        }

        ILineFormat lineFormat = this.getShape().getLineFormat();
        if (!lineFormat.isFormatNotDefined()) {

            // A NaN width counts as zero. The outline rectangle grows by half the width on each
            // side; e.g. width 2 at x 10 gives x 9 and a width larger by 2.
            float lineWidth = DoubleUtils.isNaN(lineFormat.getWidth())
                                  ? 0
                                  : (float) lineFormat.getWidth();
            pictureGraphics.drawRectangle(
                new RectangleF2(left - lineWidth / 2.0F, top - lineWidth / 2.0F,
                                        width + lineWidth,
                                        height + lineWidth),
                new LineFormatData(context, (LineFormat) lineFormat), null);
        }

        // Pairs with the concatTransform call above.
        pictureGraphics.popTransform();
    }
}
