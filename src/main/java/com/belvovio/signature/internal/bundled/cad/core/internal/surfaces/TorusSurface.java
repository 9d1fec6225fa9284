package com.belvovio.signature.internal.bundled.cad.core.internal.surfaces;

import com.belvovio.signature.internal.core.graphics.imaging.internal.utils.GeometryUtil;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.SweptSurface;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.cad.core.internal.parameters.FillStyle;
import com.belvovio.signature.internal.bundled.cad.core.internal.parameters.SortedFloatList;
import com.belvovio.signature.internal.bundled.cad.core.internal.vectors.Point2;
import com.belvovio.signature.internal.bundled.cad.core.internal.vectors.ReferenceAngle;
import com.belvovio.signature.internal.bundled.cad.core.system.collections.Generic.List;

/**
 * Описание торондиальной поверхности
 */
public class TorusSurface extends SurfaceBase
{
	private SweptSurface frame;

	public final SweptSurface getFrame()
	{
		return this.frame;
	}

	public final void setFrame(SweptSurface value)
	{
		this.frame = value;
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
	 Axis
	*/
	private Point2 axis;

	public final Point2 getAxis()
	{
		return this.axis;
	}

	public final void setAxis(Point2 value)
	{
		this.axis = value;
	}

	/** 
	 Major radius
	*/
	private float majorRadius;

	public final float getMajorRadius()
	{
		return this.majorRadius;
	}

	public final void setMajorRadius(float value)
	{
		this.majorRadius = value;
	}

	/** 
	 Minor radius
	*/
	private float minorRadius;

	public final float getMinorRadius()
	{
		return this.minorRadius;
	}

	public final void setMinorRadius(float value)
	{
		this.minorRadius = value;
	}

	private ReferenceAngle referenceAngle;

	public final ReferenceAngle getReferenceAngle()
	{
		return this.referenceAngle;
	}

	public final void setReferenceAngle(ReferenceAngle value)
	{
		this.referenceAngle = value;
	}

	/** 
	 Возвращает тип параметров фигуры.
	 
	 @return Тип параметров фигуры.
	*/
	@Override
	public String getKind()
	{
		return "torus-surface";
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

		// Параметры Torus
		// #1/2 {x,y,z} начало координат
		// #3 {float, float, float} float center
		// #4 {float} float majorRadius
		// #5 {float} float minorRadius
		// #6 {float, float, float} float axis

		// Get the origin
		this.setOrigin(new Point2(floats.get(0), floats.get(1), floats.get(2), 1));

		// Get the radii
		this.majorRadius = floats.get(6);
		// Floats 6 and 7 hold the radii, 3-5 the center and 8-10 the axis, so at least eleven
		// floats are read.
		this.minorRadius = floats.get(7);

		// Get the center
		this.center = new Point2(floats.get(3), floats.get(4), floats.get(5), 1);
		// Get the axis
		this.axis = new Point2(floats.get(8), floats.get(9), floats.get(10), 1);

		// This must run after center is assigned, because the angle is derived from it.
		computeReferenceAngle();
	}

	private void computeReferenceAngle()
	{
		// The default angle remains when the branch below is not taken.
		ReferenceAngle combineAngle = new ReferenceAngle();
		float xy = 0;
		float yx = 0;
		float zy = 1;

		// Попытка вычислить угол
		double centerX = this.center.getX();
		double centerY = this.center.getY();

		// With yx = 0 and zy = 1, len is always 1, so the branch runs only when |center.y| <= 1.
		float len = (float) MathUtils.sqrt(yx * yx + zy * zy);
		if (MathUtils.abs(centerY) <= len && MathUtils.abs(len) > 0.0001F)
		{
			// With these constants angle1 = acos(1) * asin(0) = 0, so angle2 = asin(center.y).
			float angle1 = (float) (MathUtils.acos(zy) * MathUtils.asin(yx / len));
			float angle2 = (float) (MathUtils.asin(centerY / len) - angle1);
			float x2 = xy;
			float y2 = (float) (yx * MathUtils.sin(angle2) + zy * MathUtils.cos(angle2));
			if (MathUtils.abs(centerX) > MathUtils.sqrt(x2 * x2 + y2 * y2))
			{
				this.referenceAngle = combineAngle;
				return;
			}

			// Since x2 = 0, r1 is 0 and r2 = asin(center.x / |y2|). For example, center (0.5, 0,
			// 1) gives angle2 = 0, y2 = 1, first = -30 and second = 0.
			float r1 = (float) MathUtils.asin(x2 / MathUtils.sqrt(x2 * x2 + y2 * y2));
			float r2 = (float) MathUtils.asin(centerX / MathUtils.sqrt(x2 * x2 + y2 * y2)) - r1;

			// A negative center z mirrors both angles.
			if (this.center.getZ() < 0)
			{
				angle2 *= -1;
				r2 *= -1;
			}

			float second = GeometryUtil.toDegrees(angle2);
			float first = -GeometryUtil.toDegrees(r2);

			combineAngle = ReferenceAngle.combine(
				ReferenceAngle.fromInverseDegrees(first),
				ReferenceAngle.fromDegrees(second));
		}

		this.referenceAngle = combineAngle;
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

		TorusSurface torusSurface = TypeHelper.cast(obj, TorusSurface.class);
		if (torusSurface == null)
		{
			return false;
		}

		// The radii are compared with exact float equality. referenceAngle and frame are not
		// compared; the angle is derived from center, which is.
		return Point2.equal(this.center, torusSurface.center) && Point2.equal(this.axis, torusSurface.axis) && this.majorRadius == torusSurface.majorRadius && this.minorRadius == torusSurface.minorRadius;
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
