package com.belvovio.signature.internal.bundled.cad.core.internal.surfaces;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.cad.core.internal.parameters.FillStyle;
import com.belvovio.signature.internal.bundled.cad.core.internal.parameters.SortedFloatList;
import com.belvovio.signature.internal.bundled.cad.core.internal.vectors.Point2;
import com.belvovio.signature.internal.bundled.cad.core.system.collections.Generic.List;

/**
 * Описание поверхности сферы
 */
public class SphereSurface extends SurfaceBase
{
	/** 
	 Radius
	*/
	private float radius;

	public final float getRadius()
	{
		return this.radius;
	}

	public final void setRadius(float value)
	{
		this.radius = value;
	}

	/** 
	 Center
	*/
	private Point2 center;

	public final Point2 getCenter()
	{
		return this.center;
	}

	public final void setCenter(Point2 value)
	{
		this.center = value;
	}

	/** 
	 Возвращает тип параметров фигуры.
	 
	 @return Тип параметров фигуры.
	*/
	@Override
	public String getKind()
	{
		return "sphere-surface";
	}

	/** 
	 Загрузка анализируемых параметров.
	 
	 @param name   Имя фигуры.
	 @param style  Стиль заполнения.
	 @param floats Числовые параметры.
	 @param arg  Строковые параметры.
	*/
	@Override
	public void load(String name, FillStyle style, SortedFloatList floats, List<String> arg)
	{
		super.load(name, style, floats, arg);

		// Reads floats 0-3 and 7-9 and skips 4-6, so at least ten floats are expected.
		this.setOrigin(new Point2(floats.get(0), floats.get(1), floats.get(2), 1));
		this.radius = floats.get(3);
		this.center = new Point2(floats.get(7), floats.get(8), floats.get(9), 1);
	}

	/** 
	 Determines whether the specified <see cref="Object" /> is equal to this instance.
	 
	 @param obj The <see cref="Object" /> to compare with this instance.
	 @return  <c>true</c> if the specified <see cref="Object" /> is equal to this instance; otherwise, <c>false</c>.
	*/
	@Override
	public boolean equals(Object obj)
	{
		if (!super.equals(obj))
		{
			return false;
		}

		SphereSurface s = TypeHelper.cast(obj, SphereSurface.class);
		if (s == null)
		{
			return false;
		}

		// The radius is compared with exact float equality.
		return Point2.equal(this.center, s.center) && this.radius == s.radius;
	}

	/** 
	 Returns a hash code for this instance.
	 
	 @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table. 
	*/
	@Override
	public int hashCode()
	{
		return super.hashCode();
	}
}
