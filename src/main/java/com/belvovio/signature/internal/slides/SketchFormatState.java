package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

/**
 Format of an object's sketch settings.
 */
class SketchFormatState implements ISketchFormat, VersionedPresentationComponent
{
	private final IParentElement parent;
	private IPresentationComponent parentComponent;

	/**
	 Creates a sketch format for the given parent.
	 */
	SketchFormatState(IParentElement parent, ShapeGeometry2 sketchData)
	{
		this.parent = parent;
		// Sketch type -1 together with this packed value is the default state that isDefault
		// checks and reset restores.
		sketchType = -1;
		packedValue = 1219033472L;
		this.sketchData = sketchData;
	}
	/**
	 Type of the sketch style line.
	 */
	private int sketchType;

	@Override
	public final int getSketchType()
	{
		return sketchType;
	}
	@Override
	public final void setSketchType(int value)
	{
		sketchType = value;
		incrementVersion();
	}

	/**
	 Packed property.
	 */
	private long packedValue;

	final long getPackedValue()
	{
		return packedValue;
	}
	final void setPackedValue(long value)
	{
		// Unlike setSketchType, this setter and setSketchData leave the version unchanged.
		packedValue = value;
	}

	/**
	 Sketch data for sketch style line.
	 */
	ShapeGeometry2 sketchData;

	final ShapeGeometry2 getSketchData()
	{
		return sketchData;
	}
	final void setSketchData(ShapeGeometry2 value)
	{
		sketchData = value;
	}

	final void reset()
	{
		sketchType = -1;
		packedValue = 1219033472L;

		// Reset points at the shared defaultSketchData instance.
		sketchData = defaultSketchData;
		incrementVersion();
	}

	final void assign(ISketchFormat value)
	{
		// copyFrom leaves the version alone, so assign bumps it once after copying. value must be
		// a SketchFormat, or the cast throws ClassCastException.
		copyFrom(value);
		incrementVersion();
	}

	/**
	 Copies another sketch format to the current object.
	 */
	final void copyFrom(ISketchFormat value)
	{
		sketchType = value.getSketchType();
		packedValue = ((SketchFormat)value).getPackedValue();

		sketchData = ((SketchFormat)value).getSketchData();
	}

	/**
	 Apply effective format data to the current object.
	 */
	final void assignEffective(ISketchFormatEffectiveData effectiveData)
	{
		sketchType = effectiveData.getSketchType();
		// Only type and packed value are taken from the effective data, and sketchData is left as
		// it was.
		packedValue = ((SketchFormatData)effectiveData).argb;

		incrementVersion();
	}

	private long version;

	@Override
	public final long getVersion()
	{
		return version;
	}

	static final ShapeGeometry2 defaultSketchData = new ShapeGeometry2();

	private void incrementVersion()
	{
		version++;
	}

	/**
	 Gets the parent element for the current component where applicable.
	 */
	@Override
	public final IParentElement getParent_Immediate()
	{
		return parent;
	}

	/**
	 Gets I_presentation_component parent for the current component.
	 */
	@Override
	public final IPresentationComponent getParent_IPresentationComponent()
	{
		// A found ancestor is cached. A null result is not, so the search repeats on the next
		// call.
		if (parentComponent == null)
		{
			IPresentationComponent[] tempOut_parentElement = new IPresentationComponent[] {parentComponent};
			ComponentFactory.findAncestor(IPresentationComponent.class, parent, tempOut_parentElement);
			parentComponent = tempOut_parentElement[0];
		}
		return parentComponent;
	}

	final boolean isDefault()
	{
		// sketchData plays no part in the default check.
		return (packedValue == 1219033472L && sketchType == -1);
	}
	/**
	 Indicates whether the current object is equal to another object of the same type.
	 @param obj An object to compare with this object.
	 */
	@Override
	public boolean equals(Object obj)
	{
		ISketchFormat sketchFormat = obj instanceof ISketchFormat ? (ISketchFormat)obj : null;
		if (sketchFormat == null)
		{
			return super.equals(obj);
		}

		// Only packed value and sketch type are compared, and sketchData is ignored.
		return (packedValue == ((SketchFormat)sketchFormat).getPackedValue() && sketchType == sketchFormat.getSketchType());
	}

	/**
	 Serves as a hash function for a particular type.
	 */
	@Override
	public int hashCode()
	{
		throw new NotImplementedException();
	}

	/**
	 Returns a {@link String} that represents the current object.
	 */
	@Override
	public String toString()
	{
		return com.belvovio.signature.internal.slides.ms.System.StringHelper.concat(new String[]{"SketchFormat: ", com.belvovio.signature.internal.slides.ms.System.EnumFormatter.format(LineSketchType.class, sketchType)});
	}
}
