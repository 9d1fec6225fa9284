/*
 * Records where a signature was found in a document (position, size, text, index, validity and an
 * optional page number) and copies geometry into it from many document object kinds. The from…
 * methods return a new RectBounds, or null for a null source. The apply… methods overwrite this
 * area's top, left, height and width, and leave it unchanged when the source or its rectangle is
 * null. applyTo then pushes the stored geometry into a BaseSignature, so a typical path is from…,
 * then applyRect, then applyTo.
 */
package com.belvovio.signature.domain;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeResult;
import com.belvovio.signature.internal.shapes4.Picture;
import com.belvovio.signature.internal.c.a.pd.XImage;
import com.belvovio.signature.internal.c.a.pd.facades.StampInfo;
import com.belvovio.signature.internal.slides.IGeometryShape;
import com.belvovio.signature.internal.slides.IShape;
import com.belvovio.signature.internal.layout5.Shape;

/**
 * Signature area in document
 */
public class SignatureArea {

    private boolean valid;

    public final boolean isValid() {
        return valid;
    }

    public final void setValid(boolean value) {
        valid = value;
    }

    private String text;

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    private int index;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    private int top;

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    private int left;

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    private int height;

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    private int width;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public SignatureArea() {
        // Null means no page is known; a boxed Integer allows that, and the field has no
        // initializer that could reset it after this assignment.
        pageNumber = null;
    }

    private Integer pageNumber;

    public final Integer getPageNumber() {
        return pageNumber;
    }

    public final void setPageNumber(Integer value) {
        pageNumber = value;
    }

    public final RectBounds fromGeometryShape(IGeometryShape geometryShape) {
        RectBounds result = null;
        if (geometryShape != null) {
            result = new RectBounds();
            // Casting to int truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0; all
            // float-based sources here lose fractions the same way.
            result.setTop((int) geometryShape.getY());
            result.setLeft((int) geometryShape.getX());
            result.setHeight((int) geometryShape.getHeight());
            result.setWidth((int) geometryShape.getWidth());
        }
        return result;
    }

    public final RectBounds fromPicture(Picture picture) {
        RectBounds result = null;
        if (picture != null) {
            result = new RectBounds();
            // Picture coordinates are passed through without a cast.
            result.setTop(picture.getY());
            result.setLeft(picture.getX());
            result.setHeight(picture.getHeight());
            result.setWidth(picture.getWidth());
        }
        return result;
    }

    public final RectBounds fromImage(XImage image) {
        RectBounds result = null;
        if (image != null) {
            result = new RectBounds();
            // An image carries no position, so the bounds are anchored at 0,0 with only its size.
            result.setTop(0);
            result.setLeft(0);
            result.setHeight(image.getHeight());
            result.setWidth(image.getWidth());
        }
        return result;
    }

    public final void applyBarCode(BarCodeResult barCodeResult) {
        // Both the result and its region must be present; a result with no region changes nothing.
        if ((barCodeResult != null && barCodeResult.getRegion() != null)) {
            setTop((int) barCodeResult.getRegion().getRectangle().getY());
            setLeft((int) barCodeResult.getRegion().getRectangle().getX());
            setHeight((int) barCodeResult.getRegion().getRectangle().getHeight());
            setWidth((int) barCodeResult.getRegion().getRectangle().getWidth());
        }
    }

    /**
     * Copies the bounds as they are, so a RectBounds from any from… method lands here unchanged.
     */
    public final void applyRect(RectBounds rectBounds) {
        if (rectBounds != null) {
            setTop(rectBounds.getTop());
            setLeft(rectBounds.getLeft());
            setHeight(rectBounds.getHeight());
            setWidth(rectBounds.getWidth());
        }
    }

    public final void applyShape(Shape shape) {
        if (shape != null) {
            setTop((int) shape.getTop());
            setLeft((int) shape.getLeft());
            setHeight((int) shape.getHeight());
            setWidth((int) shape.getWidth());
        }
    }

    public final void applyGenericShape(IShape shape) {
        if (shape != null) {
            setTop((int) shape.getY());
            setLeft((int) shape.getX());
            setHeight((int) shape.getHeight());
            setWidth((int) shape.getWidth());
        }
    }

    public final void applyLegacyShape(com.belvovio.signature.internal.shapes4.Shape shape) {
        if (shape != null) {
            // The shapes4 shape's values are passed straight through without a cast.
            setTop(shape.getY());
            setLeft(shape.getX());
            setHeight(shape.getHeight());
            setWidth(shape.getWidth());
        }
    }

    public final void applyStamp(StampInfo stamp) {
        if ((stamp != null && stamp.getRectangle() != null)) {
            // Top and left take the stamp rectangle's LLY and LLX, so top follows that rectangle's
            // coordinate system.
            setTop((int) stamp.getRectangle().getLLY());
            setLeft((int) stamp.getRectangle().getLLX());
            setHeight((int) stamp.getRectangle().getHeight());
            setWidth((int) stamp.getRectangle().getWidth());
        }
    }

    /**
     * Only geometry is transferred; text, index, validity and page number stay on this area.
     */
    public final void applyTo(BaseSignature appliedSignature) {
        if (appliedSignature != null) {
            appliedSignature.setTop(getTop());
            appliedSignature.setLeft(getLeft());
            appliedSignature.setHeight(getHeight());
            appliedSignature.setWidth(getWidth());
        }
    }
}
