package com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.text;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.cad.dwg.DwgDefaults;
import com.belvovio.signature.internal.cad.entities.Point3D;
import com.belvovio.signature.internal.cad.engine.core.fileformats.drawing.entities.TextEntity;

/**
 * Public fields hold raw values that may be sentinels (NaN, -32768). The getters substitute 0, 1
 * or the default style name, so reading a field directly can return a sentinel.
 */
public class AttributeDefinition extends TextEntityBase implements DeepCopyable, Cloneable {

    /**
     * Gets the thickness for the Text.
     */

    public double thickness;


    /**
     * Gets the Text Rotation Angle.
     */

    public double rotationAngle;

    /**
     * Gets the relative X Scaling for the topmost line of text.
     */

    public double scaleX;

    /**
     * Gets the oblique angle.
     */

    public double obliqueAngle;

    /**
     * Gets the name of the text style that is  used by this object.
     */

    public String styleName;

    /**
     * Gets the Text Generation flags (' bit coded')
     */

    public short generationFlag;

    /**
     * Gets the Horizontal Alignment.
     */

    public short horizontalAlignment;

    /**
     * Gets the field length for attribute text.
     */

    public short fieldLength;

    /**
     * Gets the Vertical Justification.
     */

    public short verticalJustification;

    /**
     * Gets the lock position flag.
     */

    public short lockPositionFlag;
    private short attributeFlags;

    /**
     * Gets the Text Object associated with the definition of the TextStyle
     */
    private TextEntity textStyle;

    public final TextEntity getTextStyle() {
        return textStyle;
    }


    /**
     * Gets the contents of attribute or attribute definition.
     */
    private String defaultString;

    @EntityLabel(value = "getLockPositionFlag")
    public final short getLockPositionFlag() {
        // An unset lock flag reads as 0 here, while AttributeEntity returns null for the same
        // case.
        if (-32768 == lockPositionFlag)
            return 0;
        return lockPositionFlag;
    }

    @EntityLabel(value = "getDefaultString")
    public final String getDefaultString() {
        return defaultString;
    }


    /**
     * Gets the field length.
     */
    @EntityLabel(value = "getFieldLength")
    public final short getFieldLength() {
        if (-32768 == fieldLength)
            return 0;
        return fieldLength;
    }

    /**
     * Gets the alignment point.
     */
    private Point3D firstAlignment;

    @EntityLabel(value = "getFirstAlignment")
    public final Point3D getFirstAlignment() {
        return firstAlignment;
    }

    @EntityLabel(value = "setFirstAlignment")
    public final void setFirstAlignment(Point3D value) {
        firstAlignment = value;
    }

    /**
     * Gets the flags.
     */
    private short flags7;

    @EntityLabel(value = "getFlags")
    public final short getFlags() {
        return flags7;
    }

    /**
     * Gets the text generation flags.
     */
    @EntityLabel(value = "getGenerationFlag")
    public final short getGenerationFlag() {
        if (-32768 == generationFlag)
            return 0;
        return generationFlag;
    }

    /**
     * Gets the horizontal text justification type.
     */
    @EntityLabel(value = "getHorizontalAlignment")
    public final short getHorizontalAlignment() {
        if (-32768 == horizontalAlignment)
            return 0;
        return horizontalAlignment;
    }

    /**
     * Gets the  character string identifying the attribute.
     */
    private String id;

    @Override
    @EntityLabel(value = "getId")
    public final String getId() {
        return id;
    }


    /**
     *  Gets the oblique angle.
     */
    @EntityLabel(value = "getObliqueAngle")
    public final double getObliqueAngle() {
        if (DoubleChecks.isNaN(obliqueAngle))
            return 0;
        else
            return obliqueAngle;
    }

    /**
     * Gets the attribute prompt string.
     */
    private String promptString;

    @EntityLabel(value = "getPromptString")
    public final String getPromptString() {
        return promptString;
    }

    /**
     * Gets the text rotation.
     */
    @EntityLabel(value = "getRotationAngle")
    public final double getRotationAngle() {
        if (DoubleChecks.isNaN(rotationAngle))
            return 0;
        else
            return rotationAngle;
    }

    /**
     * Gets the X component of the scale factor.
     */
    @EntityLabel(value = "getScaleX")
    public final double getScaleX() {
        // An unset X scale reads as 1, meaning unscaled, rather than 0.
        if (DoubleChecks.isNaN(scaleX))
            return 1;
        else
            return scaleX;
    }

    /**
     * Gets the alignment point.
     */
    private Point3D secondAlignment;

    @EntityLabel(value = "getSecondAlignment")
    public final Point3D getSecondAlignment() {
        return secondAlignment;
    }

    @EntityLabel(value = "setSecondAlignment")
    public final void setSecondAlignment(Point3D value) {
        secondAlignment = value;
    }

    /**
     * Gets the text style name.
     */
    @EntityLabel(value = "getStyleName")
    public final String getStyleName() {
        // A null style name falls back to DwgDefaults.defaultStyleName, so this getter does not
        // return null on that account.
        if (styleName != null)
            return styleName;
        else
            return DwgDefaults.defaultStyleName;
    }

    /**
     * Gets the text height.
     */
    private double textHeight;

    @EntityLabel(value = "getTextHeight")
    public final double getTextHeight() {
        return textHeight;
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
     * Gets the vertical text justification type.
     */
    @EntityLabel(value = "getVerticalJustification")
    public final short getVerticalJustification() {
        if (-32768 == verticalJustification)
            return 0;
        return verticalJustification;
    }

    /**
     * Sentinel-checked fields start at their sentinels, so an unread value can be told apart from
     * a real 0. The two alignment points start non-null.
     */
    public AttributeDefinition() {
        thickness = Double.NaN;
        rotationAngle = Double.NaN;
        scaleX = Double.NaN;
        obliqueAngle = Double.NaN;
        attributeFlags = -32768;
        generationFlag = -32768;
        horizontalAlignment = -32768;
        fieldLength = -32768;
        verticalJustification = -32768;
        lockPositionFlag = -32768;

        setFirstAlignment(new Point3D());
        setSecondAlignment(new Point3D());
    }

    @Override
   @EntityLabel(value = "getExtrusionDirection")
    public Point3D getExtrusionDirection() {
        return super.getExtrusionDirection();
    }

 

    @Override
    public int getTypeCode() {
        // Fixed type code 3 for attribute definitions.
        return 3;
    }
    @Override
    public final Object deepClone() {
        return memberwiseClone();
    }

    protected Object memberwiseClone() {
        // The checked exception is rewrapped as IllegalStateException so deepClone needs no throws
        // clause.
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
