package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Unset values are held as sentinels: NaN for doubles and -32768 (Short.MIN_VALUE) for shorts.
 * Getters turn these into null or a default, so read values through the getters rather than the
 * fields.
 */
public class DimensionEntity2 extends ExtrudedEntity {
    private double actualMeasurement;
    private short attachmentType;
    private double textRotationAngle;
    private double dimensionTextLineSpacingFactor;
    private double horizontalDirection;
    private short textLineSpacing;
    private short textHorizontalFlags;
    private short textVerticalFlags;
    private short textLineSpacingType;
    public short dimensionFlags;
    private int dimensionType;

    private byte textStyleFlags;
    private String fontName;

    /**
     * Gets the Dimension Definition Points, i.e. Endpoints, Centers, etc ...
     */
    private Point3D definitionPoint;

    @EntityLabel(value = "getDefinitionPoint")
    public final Point3D getDefinitionPoint() {
        return definitionPoint;
    }

    @EntityLabel(value = "setDefinitionPoint")
    public final void setDefinitionPoint(Point3D value) {
        definitionPoint = value;
    }

    /**
     * Gets the Dimension Block Translation Vector from user coordinate system.
     */
    private Point3D blockTranslationVector;

    @EntityLabel(value = "getBlockTranslationVector")
    public final Point3D getBlockTranslationVector() {
        return blockTranslationVector;
    }

    @EntityLabel(value = "setBlockTranslationVector")
    public final void setBlockTranslationVector(Point3D value) {
        blockTranslationVector = value;
    }

    /**
     * Gets the dimension factor for spacing where text lines have similar heights.
     */
    @EntityLabel(value = "getDimensionTextLineSpacingFactor")
    public final Double getDimensionTextLineSpacingFactor() {
        // NaN means the factor was never given, and callers get null instead of a number.
        if (DoubleChecks.isNaN(dimensionTextLineSpacingFactor))
            return null;
        else
            return dimensionTextLineSpacingFactor;
    }

    /**
     * Gets the dimension type including its flag bits.
     */
    @EntityLabel(value = "getInternalDimensionType")
    public final short getInternalDimensionType() {
        return internalDimensionType;
    }

    private short internalDimensionType;

    // the lower five bits hold the dimension type without its flags
    public final short getDimensionType() {
        // Example: a stored value of 0x26 (38) & 0x1f gives type 6, and the upper flag bits are
        // dropped.
        return (short) (getInternalDimensionType() & 0x1f);
    }

    /**
     * Gets the horizontal direction for the dimension entity.
     */
    @EntityLabel(value = "getHorizontalDirection")
    public final Double getHorizontalDirection() {
        if (DoubleChecks.isNaN(horizontalDirection))
            return null;
        return horizontalDirection;
    }

    /**
     * Gets the middle point of dimension text.
     */
    private Point3D middleTextLocation;

    @EntityLabel(value = "getMiddleTextLocation")
    public final Point3D getMiddleTextLocation() {
        return middleTextLocation;
    }

    @EntityLabel(value = "setMiddleTextLocation")
    public final void setMiddleTextLocation(Point3D value) {
        middleTextLocation = value;
    }

    /**
     * Gets the dimension text rotation.
     */
    @EntityLabel(value = "getTextRotationAngle")
    public final double getTextRotationAngle() {
        // A missing rotation reads as 0 rather than NaN, so callers can use the result without a
        // NaN check.
        if (DoubleChecks.isNaN(textRotationAngle))
            return 0;
        else
            return textRotationAngle;
    }

    /**
     * Gets the dimension style name.
     */
    private String styleName;

    @EntityLabel(value = "getStyleName")
    public final String getStyleName() {
        return styleName;
    }

    /**
     * Gets the dimension text as stored.
     */
    private String internalText;

    @EntityLabel(value = "getInternalText")
    public final String getInternalText() {
        return internalText;
    }

    /**
     * Never returns null: a null stored text and an empty one both come back as the empty string.
     */
    public final String getText() {
        if (!StringUtils.isNullOrEmpty(getInternalText()))
            return getInternalText();
        return StringUtils.EMPTY;
    }

    /**
     * Gets the dimension text line spacing.
     * <c>null</c> if not set.
     */
    @EntityLabel(value = "getTextLineSpacing")
    public final Short getTextLineSpacing() {
        // -32768 is the "not set" marker written by the constructor and maps to null, so a real
        // spacing of -32768 cannot be represented.
        if (-32768 == textLineSpacing)
            return null;
        return textLineSpacing;
    }

    public final byte getTextStyleFlags() {
        return textStyleFlags;
    }

    public final String getFontName() {
        return fontName;
    }

    /**
     * The three points start as new Point3D objects, so their getters return non-null until a
     * setter stores null.
     */
    public DimensionEntity2() {
        setBlockTranslationVector(new Point3D());
        setDefinitionPoint(new Point3D());
        setMiddleTextLocation(new Point3D());

        // Each value a getter checks starts at its sentinel. A field left at Java's default 0
        // would read as a real value instead.
        actualMeasurement = Double.NaN;
        textRotationAngle = Double.NaN;
        dimensionTextLineSpacingFactor = Double.NaN;
        horizontalDirection = Double.NaN;
        textLineSpacing = -32768;
        textHorizontalFlags = -32768;
        textVerticalFlags = -32768;
        textLineSpacingType = -32768;
        dimensionFlags = -32768;
    }

    @Override
   @EntityLabel(value = "getExtrusionDirection")
    public Point3D getExtrusionDirection() {
        return super.getExtrusionDirection();
    }

    public final void setDimensionType(int value) {
        dimensionType = value;
        internalDimensionType = (short) value;
    }

    /**
     * Gets the actual measurement.
     */
    @EntityLabel(value = "getActualMeasurement")
    public final double getActualMeasurement() {
        // A missing measurement reads as 0, so a real zero and an absent value look the same to
        // callers.
        if (DoubleChecks.isNaN(actualMeasurement))
            return 0;
        else
            return actualMeasurement;
    }

    /**
     * Gets the type of dimension attachment.
     */
    @EntityLabel(value = "getAttachmentType")
    public final short getAttachmentType() {
        return attachmentType;
    }

    /**
     * Gets the name of the Block used to create the dimension.
     */
    private String blockName;

    @EntityLabel(value = "getBlockName")
    public final String getBlockName() {
        return blockName;
    }
}
