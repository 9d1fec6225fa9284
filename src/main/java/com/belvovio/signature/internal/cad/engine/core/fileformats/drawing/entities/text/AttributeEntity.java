package com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.cad.dwg.DwgDefaults;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.TextEntity;

/**
 * Public fields keep raw values that may be sentinels. The getters map NaN to 0 or 1 and -32768 to
 * 0 or null.
 */
public class AttributeEntity extends TextEntityBase {

    private TextEntity textStyle;

    public short attrFlags;

    /**
     * Gets the text flags.
     */

    public short textFlags;

    /**
     * Gets the horizontal text justification.
     */

    public short textJustH;

    /**
     * Gets the vertical text justification.
     */

    public short textJustV;

    /**
     * Gets the text style indexed for this text.
     */
    public String styleType;

    /**
     * Gets the default text.
     */

    public String defaultText;

    /**
     * Gets the text rotation.
     */

    public double textRotation;

    /**
     * Gets the text width factor.
     */

    public double textWidthFactor;

    /**
     * Gets the thickness for the Text.
     */

    public double thickness;


    /**
     * Gets the oblique angle for the Text.
     */

    public double obliqueAngle;

    /**
     * Gets the relative Text scaling.
     */

    public double relativeScale;

    /**
     * Gets the vertical offset for the text object.
     */

    public double textVerticalOffset;

    private double textMiddleY;

    /**
     * Gets the height of the text.
     */
    private double textHeight;
    /**
     * Gets the text's start point.
     */
    private Point3D textStartPoint;

    private Point3D attribAlignmentPoint;

    @EntityLabel(value = "setAttribAlignmentPoint")
    public final void setAttribAlignmentPoint(Point3D value) {
        attribAlignmentPoint = value;
    }
    /**
     * Gets the lock position flag.
     */
    private short lockPositionFlag;

    private short attributeFlags;
    /**
     * Returns null rather than 0 when the flag is unset, so callers must handle a missing value.
     * AttributeDefinition returns 0 in the same case.
     */
    @EntityLabel(value = "getLockPositionFlag")
    public final Short getLockPositionFlag() {
        if (-32768 == lockPositionFlag)
            return null;
        return lockPositionFlag;
    }
    @EntityLabel(value = "getAttributeFlags")
    public final short getAttributeFlags() {
        if (-32768 == attrFlags)
            return 0;
        return attrFlags;
    }


    @EntityLabel(value = "getStyleType")
    public final String getStyleType() {
        // A null style falls back to DwgDefaults.defaultStyleName.
        if (styleType == null)
            return DwgDefaults.defaultStyleName;
        return styleType;
    }

    /**
     * Gets the text rotation.
     */
    @EntityLabel(value = "getTextRotation")
    public final double getTextRotation() {
        if (DoubleChecks.isNaN(textRotation))
            return 0;
        else
            return textRotation;
    }

    /**
     * Gets the default text.
     */
    @EntityLabel(value = "getDefaultText")
    public final String getDefaultText() {
        return defaultText;
    }

    public final TextEntity getTextStyle() {
        return textStyle;
    }


    /**
     * Gets the height of the text.
     */
    @EntityLabel(value = "getTextHeight")
    public final double getTextHeight() {
        return textHeight;
    }

    /**
     * Gets the text's start point.
     */
    @EntityLabel(value = "getTextStartPoint")
    public final Point3D getTextStartPoint() {
        return textStartPoint;
    }

    @EntityLabel(value = "setTextStartPoint")
    public final void setTextStartPoint(Point3D value) {
        textStartPoint = value;
    }


    /**
     * Gets the thickness.
     */

    @EntityLabel(value = "getThickness")
    public final double getThickness() {
        if (DoubleChecks.isNaN(thickness))
            return 0;
        else
            return thickness;
    }

    /**
     * Gets the text object obliqueAngle.
     */
    @EntityLabel(value = "getObliqueAngle")
    public final double getObliqueAngle() {
        if (DoubleChecks.isNaN(obliqueAngle))
            return 0;
        else
            return obliqueAngle;
    }


    /**
     * Gets the text's relative scale.
     */
    @EntityLabel(value = "getRelativeScale")
    public final double getRelativeScale() {
        // An unset relative scale reads as 1, meaning unscaled.
        if (DoubleChecks.isNaN(relativeScale))
            return 1;
        else
            return relativeScale;
    }


    /**
     * Gets the text object's text flags.
     */
    @EntityLabel(value = "getTextFlags")
    public final short getTextFlags() {
        if (-32768 == textFlags)
            return 0;
        return textFlags;
    }

    /**
     * Gets the horizontal justification of the text object.
     */
    @EntityLabel(value = "getTextJustH")
    public final short getTextJustH() {
        if (-32768 == textJustH)
            return 0;
        return textJustH;
    }

    /**
     * Gets the vertical justification of the text object.
     */
    @EntityLabel(value = "getTextJustV")
    public final short getTextJustV() {
        if (-32768 == textJustV)
            return 0;
        return textJustV;
    }

    /**
     * Shorts and doubles start at their sentinels. Both points start non-null.
     */
    public AttributeEntity() {
        attrFlags = -32768;
        textFlags = -32768;
        textJustH = -32768;
        textJustV = -32768;

        textRotation = Double.NaN;
        textWidthFactor = Double.NaN;
        thickness = Double.NaN;
        obliqueAngle = Double.NaN;
        relativeScale = Double.NaN;
        textVerticalOffset = Double.NaN;

        textMiddleY = Double.NaN;
        lockPositionFlag = -32768;
        lockFlagsMask = -32768;

        setTextStartPoint(new Point3D());
        setAttribAlignmentPoint(new Point3D());
    }

    @Override
   @EntityLabel(value = "getExtrusionDirection")
    public Point3D getExtrusionDirection() {
        return super.getExtrusionDirection();
    }
     @Override
    @EntityLabel(value = "getDefinitionTagString")
    public String getDefinitionTagString(){
        return super.getDefinitionTagString();
    }
    /**
     * Visibility comes from the attribute flags, not from the value setVisible stores in the base
     * class. Example: flags 5 (binary 101) give 1, and flags 4 (binary 100) give 0.
     */
    @Override
    public short getVisible() {
        // bit 0 of the attribute flags
        if ((getAttributeFlags() & 1) > 0) return 1;
        return 0;
    }
    @Override
    public void setVisible(short value) {
        super.setVisible(value);
    }


    @Override
    public int getTypeCode() {
        return 2;
    }

    private short lockFlagsMask;
}
