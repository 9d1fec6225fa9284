package com.belvovio.signature.internal.bundled.cad.core.internal.surfaces;

import com.belvovio.signature.internal.acis.ProductVersion;
import com.belvovio.signature.internal.bundled.cad.core.internal.acis.applyDimArcSymbol;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.cad.core.internal.parameters.FillStyle;
import com.belvovio.signature.internal.bundled.cad.core.internal.parameters.SortedFloatList;
import com.belvovio.signature.internal.c.a.i.internal.acis.IntCurveCurve;
import com.belvovio.signature.internal.c.a.i.internal.acis.PathSegment;
import com.belvovio.signature.internal.bundled.cad.core.internal.vectors.Point2;
import com.belvovio.signature.internal.bundled.cad.core.system.collections.Generic.List;

/**
 * Описание сплайновых поверхностей
 */
public class SplineSurface extends SurfaceBase
{
	private List<IntCurveCurve> curves;

	public final List<IntCurveCurve> getCurves()
	{
		return this.curves;
	}

	public final void setCurves(List<IntCurveCurve> value)
	{
		this.curves = value;
	}

	private ProductVersion context;

	public SplineSurface(ProductVersion context)
	{
		// The list is created here so load can append without a null check; setCurves replaces it.
		this.curves = new List<IntCurveCurve>();
		this.context = context;
	}

	/** 
	 Возвращает тип параметров фигуры.
	 
	 @return Тип параметров фигуры.
	*/
	@Override
	public String getKind()
	{
		return "spline-surface";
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

		// The origin is fixed at (0, 0, 0) with w = 1; this class reads no float parameters
		// itself.
		this.setOrigin(new Point2(0, 0, 0, 1));

		// The whole name is parsed with the context given at construction. Only an IntCurveCurve
		// result is kept and anything else is dropped. Each call appends, so repeated loads
		// accumulate curves.
		PathSegment segment = applyDimArcSymbol.parse(name, this.context);

		if (TypeHelper.isInstance(segment, IntCurveCurve.class))
		{
			this.curves.addItem((IntCurveCurve) segment);
		}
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

		SplineSurface splineSurface = TypeHelper.cast(obj, SplineSurface.class);
		if (splineSurface == null)
		{
			return false;
		}

		// Equality adds the curve lists to the base checks, compared with equalCollections.
		return equalCollections(this.curves, splineSurface.curves);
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
