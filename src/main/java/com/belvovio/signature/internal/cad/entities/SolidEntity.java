package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class SolidEntity extends ExtrudedEntity
{
    private Point3D secondCorner;
	private Point3D thirdCorner;
    private Point3D fourthCorner;

    /**
     * NaN marks "not set"; getThickness reports it as 0.
     */
    public double thickness = Double.NaN;

    /**
     * All four corners start as new points, so the getters return non-null values unless a setter
     * is given null.
     */
    public SolidEntity()
    {
        setFirstCorner(new Point3D());
        setSecondCorner(new Point3D());
        setThirdCorner(new Point3D());
        setFourthCorner(new Point3D());
    }

    /**
     * Gets the extrusion direction of the entity.
     */
    @Override
    @EntityLabel(name = "getExtrusionDirection")
    public Point3D getExtrusionDirection()
    {
        // Delegates unchanged; the override exists only to carry the label annotation.
        return super.getExtrusionDirection();
    }

    private Point3D firstCorner;
	/**
     * The first corner of the solid.
     */
    @EntityLabel(name = "getFirstCorner")
    public final Point3D getFirstCorner() {
		return firstCorner;
	}
	@EntityLabel(name = "setFirstCorner")
	public final void setFirstCorner(Point3D firstCorner) {
		this.firstCorner = firstCorner;
	}

	/**
     * The fourth corner of the solid.
     */
    @EntityLabel(name = "getFourthCorner")
    public final Point3D getFourthCorner() {
		return fourthCorner;
	}
    @EntityLabel(name = "setFourthCorner")
	public final void setFourthCorner(Point3D fourthCorner) {
		this.fourthCorner = fourthCorner;
	}
    
    /**
     * The second corner of the solid.
     */
    @EntityLabel(name = "getSecondCorner")
    public final Point3D getSecondCorner() {
		return secondCorner;
	}
    @EntityLabel(name = "setSecondCorner")
	public final void setSecondCorner(Point3D secondCorner) {
		this.secondCorner = secondCorner;
	}
	
    /**
     * Thickness of the object, or 0 when it is not set.
     */
    @EntityLabel(name = "getThickness")
    public final double getThickness()
    {
        // An unset thickness and an explicit 0 both read back as 0, so this getter cannot tell
        // them apart.
        if (DoubleChecks.isNaN(this.thickness))
        {
            return 0;
        }

        return this.thickness;
    }

    /**
     * The third corner of the solid.
     */
    @EntityLabel(name = "getThirdCorner")
    public final Point3D getThirdCorner() {
		return thirdCorner;
	}
    @EntityLabel(name = "setThirdCorner")
	public final void setThirdCorner(Point3D thirdCorner) {
		this.thirdCorner = thirdCorner;
	}

	/**
     * Gets the type code.
     * 
     * @return The type code.
     */
    @Override
    public int getTypeCode()
    {
        return 0x1F;
    }
}
