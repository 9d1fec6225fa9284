package com.belvovio.signature.internal.c.a.i.internal.cad.entities;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfWriter;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 *         Represents an aligned dimension.
 */
public class AlignedDimension extends Dimension2
{
    /**
     * The dimension text insertion point (in UCS): 12, 22, 32.
     */
    protected Point3D textPosition = Point3D.create(12, 22, 32);

  /**
     * Defining point for linear and angular dimensions which specifies the
     * start point of first line:13, 23, 33;
     */
  protected Point3D firstExtPoint;
  /**
     * Defining point for linear and angular dimensions which specifies the
     * start point of second line: 14, 24, 34;
     */
  protected Point3D secondExtPoint;

    /**
     * Creates the two extension points with their X, Y, Z group codes and binds all three points
     * to the AcDbAlignedDimension subclass name, the same name writeDimensionPoints passes for the
     * text position.
     */
    public AlignedDimension()
    {
      this.firstExtPoint = Point3D.create(13, 23, 33);
      this.secondExtPoint = Point3D.create(14, 24, 34);
      // textPosition is set by its field initializer, which runs before this body, so the getter
      // does not return null here.
      this.getTextPosition().bind("AcDbAlignedDimension", this);
      this.getFirstExtPoint().bind("AcDbAlignedDimension", this);
      this.getSecondExtPoint().bind("AcDbAlignedDimension", this);
      this.setEntityType(9);
      this.setDimensionType(1);
    }

    /**
     * Defining point for linear and angular dimensions which specifies the
     * start point of first line: 13, 23, 33.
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
     * Defining point for linear and angular dimensions which specifies the
     * start point of second line: 14, 24, 34.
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
     * The dimension text insertion point (in UCS): 12, 22, 32.
     */
  public final Point3D getTextPosition()
  {
    return this.textPosition;
  }

  /**
     * Sets the dimension text insertion point (in UCS): 12, 22, 32.
     */
  public final void setTextPosition(Point3D value)
  {
    this.textPosition = value;
  }

    /**
     * Gets the type of the object.
     */
    @Override
    public int getObjectType()
    {
        return 22;
    }

    /**
     * Copies properties and field data from the specified source object to the current cad object.
     *
     */
  @Override
  public void copyFrom(CadObject cadObject)
  {
    // Base data is copied first. The three points are taken only when TypeHelper.as yields an
    // AlignedDimension; otherwise they keep their current values.
    super.copyFrom(cadObject);
    AlignedDimension obj = TypeHelper.as(cadObject, AlignedDimension.class);
    if (obj != null)
    {
      // The point objects are assigned, not duplicated, so afterwards both dimensions hold the
      // same Point3D instances.
      this.textPosition = obj.textPosition;
      this.firstExtPoint = obj.firstExtPoint;
      this.secondExtPoint = obj.secondExtPoint;
    }
  }

  /**
   * Writes X, Y, Z in that order for each point. The text position goes through the property table
   * under the subclass name; the extension points are written directly as doubles.
   */
  public final void writeDimensionPoints(DxfWriter writer, StreamContainer streamContainer)
  {
    writer.writeProperty(this.propertyTable, streamContainer, 12, this.textPosition.getX(), "AcDbAlignedDimension");
    writer.writeProperty(this.propertyTable, streamContainer, 22, this.textPosition.getY(), "AcDbAlignedDimension");
    writer.writeProperty(this.propertyTable, streamContainer, 32, this.textPosition.getZ(), "AcDbAlignedDimension");
    // The group code is formatted with the invariant culture, so the code text, for example "13",
    // does not depend on the current locale.
    writer.writeDouble(streamContainer, IntParser.format(13, CultureInfo2.getInvariantCulture()), this.firstExtPoint.getX());
    writer.writeDouble(streamContainer, IntParser.format(23, CultureInfo2.getInvariantCulture()), this.firstExtPoint.getY());
    writer.writeDouble(streamContainer, IntParser.format(33, CultureInfo2.getInvariantCulture()), this.firstExtPoint.getZ());
    writer.writeDouble(streamContainer, IntParser.format(14, CultureInfo2.getInvariantCulture()), this.secondExtPoint.getX());
    writer.writeDouble(streamContainer, IntParser.format(24, CultureInfo2.getInvariantCulture()), this.secondExtPoint.getY());
    writer.writeDouble(streamContainer, IntParser.format(34, CultureInfo2.getInvariantCulture()), this.secondExtPoint.getZ());
  }

    /**
     * Writes object to output.
     *  @param writer       writer.
     *
     */
  @Override
  public void writeTo(DxfWriter writer, StreamContainer streamContainer)
  {
    // The code 100 subclass marker must come after the shared dimension data and before the points
    // it introduces.
    writeDimensionData(writer, streamContainer);
    writer.writeString(streamContainer, "100", "AcDbAlignedDimension");
    writeDimensionPoints(writer, streamContainer);
    writer.writeAttributes(streamContainer, this.getAttributeFactory());
  }
}
