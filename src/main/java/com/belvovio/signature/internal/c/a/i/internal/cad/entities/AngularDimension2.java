/*
 * Models a three-point angular dimension entity as five Point3D fields. Each field is bound under
 * the AcDb3PointAngularDimension name to this entity during construction. The entity has entity
 * type 9, dimension type 5 and object type 23. copyFrom lets the base class copy first, then takes
 * over the five points only when the source is itself an AngularDimension2.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class AngularDimension2 extends Dimension2
{
    private Point3D vertex = Point3D.create(15, 25, 35);
    private Point3D textPosition;
    private Point3D centerPoint;
    private Point3D firstExtPoint = Point3D.create(13, 23, 33);
    private Point3D secondExtPoint;

    public AngularDimension2()
    {
        // The center point is the definition point object inherited from Dimension2, not a new
        // one, so binding it below rebinds that shared point and changes through either reference
        // are seen by both.
        this.centerPoint = super.getDefinitionPoint();
        this.secondExtPoint = Point3D.create(14, 24, 34);
        this.textPosition = Point3D.create(16, 26, 36);
        this.vertex.bind("AcDb3PointAngularDimension", this);
        this.firstExtPoint.bind("AcDb3PointAngularDimension", this);
        this.centerPoint.bind("AcDb3PointAngularDimension", this);
        this.secondExtPoint.bind("AcDb3PointAngularDimension", this);
        this.textPosition.bind("AcDb3PointAngularDimension", this);
        this.setEntityType(9);
        this.setDimensionType(5);
    }

  /**
     * Definition point
     */
  public final Point3D getFirstExtPoint()
  {
    return this.firstExtPoint;
  }

  public final void setFirstExtPoint(Point3D value)
  {
    this.firstExtPoint = value;
  }

  /**
     * Definition point
     */
  public final Point3D getSecondExtPoint()
  {
    return this.secondExtPoint;
  }

  public final void setSecondExtPoint(Point3D value)
  {
    this.secondExtPoint = value;
  }

  /**
     * Definition point
     */
  public final Point3D getVertex()
  {
    return this.vertex;
  }

  public final void setVertex(Point3D value)
  {
    this.vertex = value;
  }

  /**
     * The text insertion point
     */
  public final Point3D getTextPosition()
  {
    return this.textPosition;
  }


  @Override
  public int getObjectType()
  {
    return 23;
  }

  /**
     * Copies properties and field data from the specified source object to the current cad object.
     */
  @Override
  public void copyFrom(CadObject cadObject)
  {
    super.copyFrom(cadObject);
    AngularDimension2 obj = TypeHelper.as(cadObject, AngularDimension2.class);
    if (obj != null)
    {
      // These are reference assignments, so afterwards both entities share the same Point3D
      // objects.
      this.vertex = obj.vertex;
      this.firstExtPoint = obj.firstExtPoint;
      this.centerPoint = obj.centerPoint;
      this.secondExtPoint = obj.secondExtPoint;
      this.textPosition = obj.textPosition;
    }
  }
}
