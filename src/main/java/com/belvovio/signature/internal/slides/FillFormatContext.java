/*
 * Routes picture-fill settings to one of two property holders, graphic properties or drawing-page
 * properties, depending on which constructor was used. Every setter first checks that exactly one
 * holder is present. It then forwards the value unchanged to that holder, so callers can fill
 * either kind of target through one set of calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawPageProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;

/**
 * Instances cannot change after construction, because both holders are final and each constructor
 * sets exactly one of them.
 */
class FillFormatContext {
    /**
     * Set only by the first constructor; null when the context wraps drawing-page properties.
     */
    private final GraphicProperties2 graphicProperties;
    /**
     * Set only by the second constructor; null when the context wraps graphic properties.
     */
    private final DrawPageProperties drawingPageProperties;

    /**
     * Rejects null up front, so the single-owner check in every setter finds one holder present;
     * the other holder stays null.
     */
    public FillFormatContext(GraphicProperties2 properties) {
        if (properties == null) {
            throw new ArgumentNullException("graphicProperties");
        }

        this.graphicProperties = properties;
        this.drawingPageProperties = null;
    }

    /**
     * Mirrors the other constructor: it keeps the drawing-page properties, leaves the graphic
     * holder null and throws on null input.
     */
    public FillFormatContext(DrawPageProperties properties) {
        if (properties == null) {
            throw new ArgumentNullException("drawingPageProperties");
        }

        this.graphicProperties = null;
        this.drawingPageProperties = properties;
    }

    /**
     * Like every setter here, this checks ownership and then passes the value straight through.
     * After the check only one of the two branches can run. The value is neither converted nor
     * validated, so a null or empty name reaches the holder as given.
     */
    public final void setFillImageName(String value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setFillImageName(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setFillImageName(value);
    }

    public final void setRepeat(int value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setRepeat(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setRepeat(value);
    }

    public final void setFillImageWidth(String value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setFillImageWidth(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setFillImageWidth(value);
    }

    public final void setFillImageHeight(String value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setFillImageHeight(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setFillImageHeight(value);
    }

    public final void setFillImageRefPointX(String value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setFillImageRefPointX(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setFillImageRefPointX(value);
    }

    public final void setFillImageRefPointY(String value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setFillImageRefPointY(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setFillImageRefPointY(value);
    }

    /**
     * Integer setters such as this one, setRepeat and setFillType forward the raw number and leave
     * its meaning to the holder.
     */
    public final void setFillImageRefPoint(int value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setFillImageRefPoint(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setFillImageRefPoint(value);
    }

    public final void setFillType(int value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setFillType(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setFillType(value);
    }

    public final void setTileRepeatOffset(String value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setTileRepeatOffset(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setTileRepeatOffset(value);
    }

    public final void setOpacity(String value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setOpacity(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setOpacity(value);
    }

    public final void setImageOpacity(String value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setImageOpacity(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setImageOpacity(value);
    }

    public final void setFillImageHref(String value) {
        this.checkSingleOwner();
        if (this.graphicProperties != null)
            this.graphicProperties.setFillImageHref(value);
        if (this.drawingPageProperties != null)
            this.drawingPageProperties.setFillImageHref(value);
    }

    /**
     * Counts the non-null holders. With the constructors above the count is always 1, so this
     * throws only if a constructor sets both holders or neither.
     */
    private void checkSingleOwner() {
        int count = 0;
        if (this.graphicProperties != null)
            ++count;
        if (this.drawingPageProperties != null)
            ++count;
        // Zero holders and two holders both fail here, before any holder is touched, so a setter
        // never writes to one holder and then stops.
        if (count != 1) {
            throw new InvalidOperationException("Only single owner of OdpPictureFillFormatSerializationContext allowed");
        }
    }
}
