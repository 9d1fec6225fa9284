package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DxfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

/// <summary>
/// The ANGULAR2LINE DIMENSION entity represents an angular dimension.
/// </summary>

public class AngularDimension extends Dimension2 
{
	private Vector3 arcPoint;
	private Vector3 firstExtensionPoint;
	private Vector3 secondExtensionPoint;
	private Vector3 thirdExtensionPoint;

	/// <summary>
	/// Initializes a new instance of the <see cref="AngularDimension"/> class.
	/// </summary>

	public AngularDimension()
	{
		// The four points are created with their group codes, then bound below to the
		// AcDb2LineAngularDimension group. Binding uses the getters, so it must follow these
		// setters.
		setFirstExtensionPoint(Vector3.create(13, 23, 33));
		setSecondExtensionPoint(Vector3.create(14, 24, 34));
		setThirdExtensionPoint(Vector3.create(15, 25, 35));
		setArcPoint(Vector3.create(16, 26, 36));

		// Only the vectors present at construction are bound here. A vector passed to a setter
		// later is stored as given.
		getFirstExtensionPoint().bind("AcDb2LineAngularDimension", this);
		getSecondExtensionPoint().bind("AcDb2LineAngularDimension", this);

		getThirdExtensionPoint().bind("AcDb2LineAngularDimension", this);
		getArcPoint().bind("AcDb2LineAngularDimension", this);

		setDxfCode(9);
		setDimensionType(2);
	}

	/// <summary>
	/// Gets or sets the arc point.
	/// </summary>

	public final Vector3 getArcPoint()
	{
		return this.arcPoint;
	}

	public final void setArcPoint(Vector3 value)
	{
		this.arcPoint = value;
	}

	/// <summary>
	/// Gets or sets the first extension point.
	/// </summary>

	public final Vector3 getFirstExtensionPoint()
	{
		return this.firstExtensionPoint;
	}

	public final void setFirstExtensionPoint(Vector3 value)
	{
		this.firstExtensionPoint = value;

	}

	/// <summary>
	/// Gets or sets the second extension point.
	/// </summary>

	public final Vector3 getSecondExtensionPoint()
	{
		return this.secondExtensionPoint;
	}

	public final void setSecondExtensionPoint(Vector3 value)
	{
		this.secondExtensionPoint = value;

	}

	/// <summary>
	/// Gets or sets the third extension point.
	/// </summary>

	public final Vector3 getThirdExtensionPoint()
	{
		return this.thirdExtensionPoint;
	}

	public final void setThirdExtensionPoint(Vector3 value)
	{
		this.thirdExtensionPoint = value;

	}

	/// <summary>
	/// Copies the content of the specified entity to this instance.
	/// </summary>
	/// <param name="source">The entity.</param>

	@Override
	public void copyFrom(DwgReader source)
	{
		// Base dimension data is copied first. The points are copied only when the source is an
		// AngularDimension. Otherwise this instance keeps its own points.
		super.copyFrom(source);

		AngularDimension dimension = TypeHelper.castOrNull(source, AngularDimension.class);

		if (dimension != null)
		{
			// The field assignments and the setter calls have the same effect, since the setters
			// only assign. Either way, both dimensions then share the same Vector3 objects.
			this.firstExtensionPoint = dimension.firstExtensionPoint;
			this.secondExtensionPoint = dimension.secondExtensionPoint;
			this.setThirdExtensionPoint(dimension.getThirdExtensionPoint());
			setArcPoint(dimension.getArcPoint());
		}
	}

	/// <summary>
	/// Commit all the entity data to dxfWriter
	/// </summary>
	/// <param name="dxfWriter">The DXF Writer.</param>

	@Override
	public void writeTo(DxfWriter dxfWriter, DataWriter writer)
	{
		// Order is dimension header, subclass marker, the three extension points (13-15 with Y in
		// 2x and Z in 3x), then the arc point (16/26/36), and extended data last.
		writeDimensionHeader(dxfWriter, writer);
		dxfWriter.writePair(writer, "100", "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 13, getFirstExtensionPoint().getX(), "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 23, getFirstExtensionPoint().getY(), "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 33, getFirstExtensionPoint().getZ(), "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 14, getSecondExtensionPoint().getX(), "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 24, getSecondExtensionPoint().getY(), "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 34, getSecondExtensionPoint().getZ(), "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 15, getThirdExtensionPoint().getX(), "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 25, getThirdExtensionPoint().getY(), "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 35, getThirdExtensionPoint().getZ(), "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 16, getArcPoint().getX(), "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 26, getArcPoint().getY(), "AcDb2LineAngularDimension");
		dxfWriter.writeValue(this.entityData, writer, 36, getArcPoint().getZ(), "AcDb2LineAngularDimension");
		dxfWriter.writeExtendedData(writer, getExtendedData());
	}
}
