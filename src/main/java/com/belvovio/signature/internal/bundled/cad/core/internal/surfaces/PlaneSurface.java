package com.belvovio.signature.internal.bundled.cad.core.internal.surfaces;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadModelerGeometry;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.ModelerGeometryEntity;
import com.belvovio.signature.internal.bundled.cad.core.internal.geometry.Point3D;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.cad.core.internal.parameters.FillStyle;
import com.belvovio.signature.internal.bundled.cad.core.internal.parameters.SortedFloatList;
import com.belvovio.signature.internal.bundled.cad.core.internal.vectors.Point2;
import com.belvovio.signature.internal.bundled.cad.core.system.collections.Generic.List;

/**
 * Описание плоскости
 */
public class PlaneSurface extends SurfaceBase
{
	private Point2 bounds;

	private ModelerGeometryEntity parametrization;

	/**
	 * These accessors read and write parametrization. The bounds point filled by load has no
	 * accessor.
	 */
	public final ModelerGeometryEntity getBounds()
	{
		return this.parametrization;
	}

	public final void setBounds(ModelerGeometryEntity value)
	{
		this.parametrization = value;
	}

	private CadModelerGeometry privateLimits;

	public final CadModelerGeometry getLimits()
	{
		return this.privateLimits;
	}

	public final void setLimits(CadModelerGeometry value)
	{
		this.privateLimits = value;
	}

	private String privateLabel;

	public final String getLabel()
	{
		return this.privateLabel;
	}

	public final void setLabel(String value)
	{
		this.privateLabel = value;
	}

	/**
	 * Starts as Point3D.ZERO because equals calls privateSense.equals directly, so it must stay
	 * non-null.
	 */
	private Point3D privateSense = Point3D.ZERO;

	public final Point3D getSense()
	{
		return this.privateSense;
	}

	public final void setSense(Point3D value)
	{
		this.privateSense = value;
	}

	private Point2 normal;


	/// <summary>
	/// Returns the kind of this shape.
	/// </summary>
	@Override
	public String getKind()
	{
		return "plane-surface";
	}

	/// <summary>
	/// Load the parameters: origin, bounds and normal, followed by an optional label.
	/// </summary>
	/// <param name="tag">The file tag.</param>
	/// <param name="style">The style.</param>
	/// <param name="floats">The floats.</param>
	/// <param name="arg">The arg.</param>
	@Override
	public void load(String tag, FillStyle style, SortedFloatList floats, List<String> arg)
	{
		super.load(tag, style, floats, arg);
		// Nine floats are read: 0-2 origin, 3-5 bounds, 6-8 normal, each as a point with w = 1.
		this.setOrigin(new Point2(floats.get(0), floats.get(1), floats.get(2), 1));
		this.bounds = new Point2(floats.get(3), floats.get(4), floats.get(5), 1);
		this.normal = new Point2(floats.get(6), floats.get(7), floats.get(8), 1);

		// The label is the third string argument and is taken only when present and non-empty.
		// Otherwise any earlier label is kept.
		if (arg.size() > 2)
		{
			if (!StringFormatter.isNullOrEmpty(arg.get_Item(2)))
			{
				// Its label
				this.privateLabel = arg.get_Item(2);
			}
		}

	}
	/// <summary>
	/// Determines whether the specified <see cref="Object" /> is equal to this instance.
	/// </summary>
	/// <param name="obj">The <see cref="Object" /> to compare with this instance.</param>
	/// <returns>
	///   <c>true</c> if the specified <see cref="Object" /> is equal to this instance; otherwise, <c>false</c>.
	/// </returns>
	@Override
	public boolean equals(Object obj)
	{
		if (!super.equals(obj))
		{
			return false;
		}

		PlaneSurface other = TypeHelper.cast(obj, PlaneSurface.class);
		if (other == null)
		{
			return false;
		}

		// Label, limits and the parametrization entity take no part in equality; origin is checked
		// by the base class.
		return Point2.equal(this.bounds, other.bounds) && Point2.equal(this.normal, other.normal) && this.privateSense.equals(other.privateSense);
	}

	/// <summary>
	/// Returns a hash code for this instance.
	/// </summary>
	/// <returns>
	/// A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table. 
	/// </returns>
	@Override
	public int hashCode()
	{
		return super.hashCode();
	}
}
