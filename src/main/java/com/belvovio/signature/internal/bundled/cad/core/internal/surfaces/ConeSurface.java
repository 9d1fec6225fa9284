package com.belvovio.signature.internal.bundled.cad.core.internal.surfaces;

import com.belvovio.signature.internal.bundled.cad.core.internal.acis.Sense;
import com.belvovio.signature.internal.array.Predicate2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.cad.core.internal.drawing.SenseFormatter;
import com.belvovio.signature.internal.c.a.i.internal.cad.entities.RevolvedSurface;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.cad.core.internal.parameters.FillStyle;
import com.belvovio.signature.internal.bundled.cad.core.internal.parameters.SortedFloatList;
import com.belvovio.signature.internal.bundled.cad.core.internal.vectors.Point2;
import com.belvovio.signature.internal.bundled.cad.core.system.IDisposable;
import com.belvovio.signature.internal.bundled.cad.core.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Описание конической поверхности
 */
public class ConeSurface extends SurfaceBase
{
	/** 
	 Apex
	*/
	private Point2 apex;

	private RevolvedSurface privateTransform;

	public final RevolvedSurface getTransform()
	{
		return this.privateTransform;
	}

	public final void setTransform(RevolvedSurface value)
	{
		this.privateTransform = value;
	}

	private String privateName;

	public final String getSenseName()
	{
		return this.privateName;
	}

	private float privateSemiAngle;

	public final float getSemiAngle()
	{
		return this.privateSemiAngle;
	}

	public final Point2 getApex()
	{
		return this.apex;
	}

	/** 
	 Возвращает тип параметров фигуры.
	 
	 @return Тип параметров фигуры.
	*/
	@Override
	public String getKind()
	{
		return "cone-surface";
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

		// Float layout: 0-2 origin, 3-5 apex, 6 semi-angle, each point with w = 1, so at least
		// seven floats are read.
		this.setOrigin(new Point2(floats.get(0), floats.get(1), floats.get(2), 1));

		this.apex = new Point2(floats.get(3), floats.get(4), floats.get(5), 1);
		this.privateSemiAngle = floats.get(6);

		// Если стандартные сконвертированые параметры
		if (arg.size() > 4)
		{
			// With more than four string arguments the fifth one (index 4) is taken as the sense
			// name as it stands.
			this.privateName = arg.get_Item(4);
		}
		else
		{
			// Необходимо получить аргументы по имени из исходного списка параметров.
			if (this.args != null)
			{
				// Otherwise the name comes from the third Sense object in this.args. With no args
				// or fewer than three Sense values the name is left unchanged, so it stays null on
				// a first load.
				List<Object> sense = this.args.findAll(new Predicate2<Object>()
				{
					@Override
					public boolean invoke(Object obj)
					{
						return obj instanceof Sense;
					}
				});

				if (sense.size() > 2)
				{
					this.privateName = SenseFormatter.formatSense((Sense) sense.get_Item(2));
				}
			}
		}
	}

	/** 
	 Преобразование параметров в строковое представление.
	 
	 @param name Имя фигуры.
	 @param args Аргументы.
	 @return Строковое представление.
	*/
	@Override
	protected String formatArgs(String name, List<Object> args)
	{
		int i = 0;

		Iterator iterator = args.iterator();
		try
		{
			while (iterator.hasNext())
			{
				Object a = iterator.next();
				String v;
				// i counts only Sense arguments: && short-circuits, so the increment runs only
				// when a is a Sense. The third Sense (i == 2) goes through SenseFormatter and
				// every other value through formatValue.
				if (TypeHelper.isInstance(a, Sense.class) && i++ == 2)
				{
					v = SenseFormatter.formatSense((Sense) a);
				}
				else
				{
					v = formatValue(a);
				}

				// Null or empty renderings are skipped, so each kept value adds exactly one
				// space-prefixed token.
				if (!StringFormatter.isNullOrEmpty(v))
				{
					name = StringFormatter.concat(name, StringFormatter.format(" {0}", new Object[] { v }));
				}
			}
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}

		return name;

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

		ConeSurface coneSurface = TypeHelper.cast(obj, ConeSurface.class);
		if (coneSurface == null)
		{
			return false;
		}

		// The semi-angle is compared with exact float equality; the origin is checked by the base
		// class.
		return StringFormatter.equal(this.privateName, coneSurface.privateName) && this.privateSemiAngle == coneSurface.privateSemiAngle && Point2.equal(this.apex, coneSurface.apex);
	}

	/** 
	 Returns a hash code for this instance.
	 
	 @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table. 
	*/
	@Override
	public int hashCode()
	{
		// The inherited hash stays consistent because equal cones must first pass super.equals.
		return super.hashCode();
	}
}
