/*
 * Renders a ZoomObject shape: a filled frame rectangle, its picture fill image if one is set, and
 * an outline. Hidden shapes and frames with any NaN coordinate or size are skipped before any
 * transform is pushed. An identity transform is pushed before drawing and popped at the end. One
 * SlideShapeContext is shared by the fill brush and the outline format.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

class ZoomObjectPainter extends ShapeRenderer {
    public ZoomObjectPainter(ZoomObject object) {
        super(object);
    }

    /**
     * The cast holds for the ZoomObject given to the constructor.
     */
    public final ZoomObject measureContent() {
        return (ZoomObject) super.getShape();
    }

    @Override
    void drawContent(GraphicsRendererBase renderer, ShapeRenderContext objectRenderContext, InterruptionToken interruptionToken) {
        // Checked before the transform is pushed, so interrupting here leaves no pop owed.
        interruptionToken.throwIfInterruptionRequested();

        if (getShape().getHidden())
            return;

        ShapeFrame frame = super.getShapeFrame();

        float x = frame.getX();
        float y = frame.getY();
        float width = frame.getWidth();
        float height = frame.getHeight();

        if (SingleUtils.isNaN(x) || SingleUtils.isNaN(y) || SingleUtils.isNaN(width) || SingleUtils.isNaN(height))
            return;

        // Pairs with popTransform at the end; any early return added after this line must pop
        // first.
        renderer.concatTransform(new Matrix2());

        SlideShapeContext shapeContext = new SlideShapeContext(frame.cloneT(), new Matrix2(), null, getSlide3(), objectRenderContext);

        RectangleF2 rect = new RectangleF2(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
        renderer.drawPolygon(rect.getCornerPoints(), null, FillBrush.createFromFormat(shapeContext, (FillFormat) getShape().getFillFormat()));

        // An SVG image is first adapted to this frame and turned into an image through the
        // presentation's image collection; any other image is drawn as it is.
        if (measureContent().getPictureFill().getPicture().getImage() != null) {
            if (measureContent().getPictureFill().getPicture().getImage().getSvgImage() != null) {
                ISvgImage image = ((SvgImage) measureContent().getPictureFill().getPicture().getImage().getSvgImage()).createForFrame(new PictureFrame(measureContent()));
                renderer.drawImage(((ImageCollection) measureContent().getPresentation().getImages()).createImage(image), rect.getCornerPoints(), null);
            } else {
                renderer.drawImage(measureContent().getPictureFill().getPicture().getImage(), rect.getCornerPoints(), null);
            }
        }

        if (!getShape().getLineFormat().isFormatNotDefined()) {
            // A NaN width counts as 0, so the outline then matches the frame exactly.
            float lineWidth = (DoubleUtils.isNaN(getShape().getLineFormat().getWidth())) ? (float)0 : (float)getShape().getLineFormat().getWidth();
            // Grows the frame by half the line width on every side: a frame at 10,10 sized 100 by
            // 50 with width 4 becomes 8,8 sized 104 by 54.
            renderer.drawRectangle(new RectangleF2(frame.getX() - lineWidth / 2f, frame.getY() - lineWidth / 2f, frame.getWidth() + lineWidth, frame.getHeight() + lineWidth), new LineFormatData(shapeContext, (LineFormat) getShape().getLineFormat()), null);
        }

        renderer.popTransform();

    }

}
