package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgDefaults;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Text entity.
 */
public class TextStyleRecord extends ExtrudedEntity
{
    private Point3D firstAlignment;
    private double textHeight;
    private String defaultValue;
    /**
     * These public fields can be written directly. NaN or -32768 (Short.MIN_VALUE) in them means
     * "not set", and the getters below replace it with a default. A genuine -32768 is therefore
     * indistinguishable from unset.
     */
    public double textRotation = Double.NaN;
    public double obliqueAngle = Double.NaN;
    public short horizontalJustification = -32768;
    public short verticalJustification = -32768;
    public double thickness = Double.NaN;
    public double scaleX = Double.NaN;
    public short generationFlag = -32768;

    /**
     * A null or empty string here means "not set"; getStyleType then returns the default style
     * name.
     */
    public String styleType;

    /**
     * Initializes a new instance of the TextStyleRecord class.
     */
    public TextStyleRecord()
    {
        // Both alignment points start as new points, so their getters are non-null unless a setter
        // is given null.
        setFirstAlignment(new Point3D());
        setSecondAlignmentPoint(new Point3D());
    }

    /**
     * Gets the extrusion direction of the entity.
     */
    @Override
    @EntityLabel(name = "getExtrusionDirection")
    public Point3D getExtrusionDirection()
    {
        return super.getExtrusionDirection();
    }

    /**
     * Gets the text value of the text string object.
     */
    @EntityLabel(name = "getDefaultValue")
    public final String getDefaultValue() {
		return defaultValue;
	}
    /**
     * Gets the first alignment point.
     */
    @EntityLabel(name = "getFirstAlignment")
    public final Point3D getFirstAlignment() {
		return firstAlignment;
	}
    @EntityLabel(name = "setFirstAlignment")
    public final void setFirstAlignment(Point3D firstAlignment) {
		this.firstAlignment = firstAlignment;
	}
    /**
     * Gets the flag indicating the generation of the text.
     * Default value is 0 if the value is not set.
     */
    @EntityLabel(name = "getGenerationFlag")
    public final short getGenerationFlag()
    {
        if (-32768 == this.generationFlag)
        {
            return 0;
        }

        return this.generationFlag;
    }

    /**
     * Gets the horizontal justification.
     * Default value is 0 if the value is not set.
     */
    @EntityLabel(name = "getHorizontalJustification")
    public final short getHorizontalJustification()
    {
        if (-32768 == this.horizontalJustification)
        {
            return 0;
        }

        return this.horizontalJustification;
    }
    /**
     * Gets the oblique angle.
     * Default value is 0 if the value is not set.
     */
    @EntityLabel(name = "getObliqueAngle")
    public final double getObliqueAngle()
    {
        if (DoubleChecks.isNaN(this.obliqueAngle))
        {
            return 0;
        }

        return this.obliqueAngle;
    }
    /**
     * Gets the X-axis scaling value.
     * Default value is 1 if the value is not set.
     */
    @EntityLabel(name = "getScaleX")
    public final double getScaleX()
    {
        if (DoubleChecks.isNaN(this.scaleX))
        {
            // The default scale is 1, not 0, so unset text keeps its normal width.
            return 1;
        }

        return this.scaleX;
    }
    /**
     * Gets the second alignment point for the text object.
     */
    @EntityLabel(name = "getSecondAlignmentPoint")
    public final Point3D getSecondAlignmentPoint() {
		return secondAlignmentPoint;
	}
    @EntityLabel(name = "setSecondAlignmentPoint")
    public final void setSecondAlignmentPoint(Point3D secondAlignmentPoint) {
		this.secondAlignmentPoint = secondAlignmentPoint;
	}
    /**
     * Gets the name of the text style, or the default style name when it is
     * not set.
     */
    @EntityLabel(name = "getStyleType")
    public final String getStyleType()
    {
        // Both null and "" fall through to the default name, so a style cannot be reported as
        // empty.
        if (!StringUtils.isNullOrEmpty(this.styleType))
        {
            return this.styleType;
        }

        return DwgDefaults.defaultStyleName;
    }
    /**
     * Gets the height of the text.
     */
    @EntityLabel(name = "getTextHeight")
    public final double getTextHeight() {
		// Unlike the other numeric getters, this has no unset marker; it returns the field as
		// stored, 0 by default.
		return textHeight;
	}
    /**
     * Gets the rotation angle.
     * Default value is 0 if the value is not set.
     */
    @EntityLabel(name = "getTextRotation")
    public final double getTextRotation()
    {
        if (DoubleChecks.isNaN(this.textRotation))
        {
            return 0;
        }

        return this.textRotation;
    }
    /**
     * Gets the text thickness.
     * Default value is 0 if the value is not set.
     */
    @EntityLabel(name = "getThickness")
    public final double getThickness()
    {
        if (DoubleChecks.isNaN(this.thickness))
        {
            return 0;
        }

        return this.thickness;
    }
    /**
     * Gets the vertical justification.
     * Default value is 0 if the value is not set.
     */
    @EntityLabel(name = "getVerticalJustification")
    public final short getVerticalJustification()
    {
        if (-32768 == this.verticalJustification)
        {
            return 0;
        }

        return this.verticalJustification;
    }

    private Point3D secondAlignmentPoint;
    /**
     * Gets the type code.
     *
     * @return The type code.
     */
    @Override
    public int getTypeCode()
    {
        return 0x01;
    }

}
