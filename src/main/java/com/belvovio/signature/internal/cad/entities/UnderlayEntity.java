package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Represents an underlay entity.
 */
public class UnderlayEntity extends ExtrudedEntity
{
    /**
     * NaN marks "not set"; each scale getter then returns 1, so an unset axis is not scaled.
     */
    private double scaleXValue = Double.NaN;
    private double scaleYValue = Double.NaN;
    private double scaleZValue = Double.NaN;
    private short contrast;
    private short fade;
    private short internalFlags;
    private String acDbUnderlayDefinitionObjectId;
    private ItemList2<Point2D2> points;
    private Point3D insertionPoint;
    private double rotationAngle;
    
    /**
     * Initializes a new instance of the UnderlayEntity class.
     */
    public UnderlayEntity()
    {
        // Insertion point and point list start non-null; rotation, contrast and fade stay 0 until
        // assigned.
        setInsertionPoint(new Point3D());
        setPoints(new ItemList2<Point2D2>());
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
     * Gets the id of the underlay definition object.
     */
    @EntityLabel(name = "getAcDbUnderlayDefinitionObjectId")
    public final String getAcDbUnderlayDefinitionObjectId() {
		return acDbUnderlayDefinitionObjectId;
	}
    /**
     * Gets the contrast value of the underlay.
     */
    @EntityLabel(name = "getContrast")
    public final short getContrast() {
		return contrast;
	}
    /**
     * Gets the fade value of the underlay.
     */
    @EntityLabel(name = "getFade")
    public final short getFade() {
		return fade;
	}
    /**
     * Gets the internal flags.
     */
    @EntityLabel(name = "getInternalFlags")
    public final short getInternalFlags() {
		return internalFlags;
	}
    /**
     * Gets the points of the underlay.
     */
    public final ItemList2<Point2D2> getPoints() {
		return points;
	}
	public final void setPoints(ItemList2<Point2D2> points) {
		this.points = points;
	}

	/**
     * Gets the insertion point of the underlay.
     */
    @EntityLabel(name = "getInsertionPoint")
    public final Point3D getInsertionPoint() {
		return insertionPoint;
	}
    @EntityLabel(name = "setInsertionPoint")
    public final void setInsertionPoint(Point3D insertionPoint) {
		this.insertionPoint = insertionPoint;
	}

	/**
     * Gets the rotation angle.
     */
    @EntityLabel(name = "getRotationAngle")
    public final double getRotationAngle() {
		return rotationAngle;
	}
    /**
     * Gets the underlay X scale factor, or 1 when it is not set.
     */
    @EntityLabel(name = "getScaleX")
    public final double getScaleX()
    {
        if (DoubleChecks.isNaN(this.scaleXValue))
        {
            return 1;
        }

        return this.scaleXValue;
    }
    /**
     * Gets the underlay Y scale factor, or 1 when it is not set.
     */
    @EntityLabel(name = "getScaleY")
    public final double getScaleY()
    {
        if (DoubleChecks.isNaN(this.scaleYValue))
        {
            return 1;
        }

        return this.scaleYValue;
    }
    /**
     * Gets the underlay Z scale factor, or 1 when it is not set.
     */
    @EntityLabel(name = "getScaleZ")
    public final double getScaleZ()
    {
        if (DoubleChecks.isNaN(this.scaleZValue))
        {
            return 1;
        }

        return this.scaleZValue;
    }

    /**
     * Gets the flags; same value as the internal flags.
     */
    public final int getFlags() {
		// The short is widened with its sign, so internalFlags of -1 yields -1 (0xFFFFFFFF), not
		// 0xFFFF. Mask with 0xFFFF where only the low 16 bits are wanted.
		return getInternalFlags();
	}
}
