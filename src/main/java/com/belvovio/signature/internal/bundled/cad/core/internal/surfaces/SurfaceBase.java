package com.belvovio.signature.internal.bundled.cad.core.internal.surfaces;

import com.belvovio.signature.internal.bundled.cad.core.internal.acis.Sense;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.cad.core.internal.geometry.Point3D;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.acis.PathSegment;
import com.belvovio.signature.internal.bundled.cad.core.internal.vectors.Point2;
import com.belvovio.signature.internal.bundled.cad.core.system.IDisposable;
import com.belvovio.signature.internal.bundled.cad.core.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Базовые классы поверхностей
 */
public abstract class SurfaceBase extends PathSegment
{
	/** 
	 Origin
	*/
	private Point2 origin;

	public final Point2 getOrigin()
	{
		return this.origin;
	}

	public final void setOrigin(Point2 value)
	{
		this.origin = value;
	}

	/**
	 * Fixed at 0.0001. searchBestOrder needs a new order to be shorter by more than this before it
	 * replaces the best one.
	 */
	public final float getTolerance()
	{
		return 0.0001F;
	}

	/** 
	 Оценивает пересечение сегментов.
	 
	 @param p1 Первая точка первого сегмента.
	 @param p2 Вторая точка первого сегмента.
	 @param p3 Первая точка второго сегмента.
	 @param p4 Вторая точка второго сегмента.
	 @return Признак пересечения.
	*/
	protected static boolean segmentsIntersect(FloatPoint p1, FloatPoint p2, FloatPoint p3, FloatPoint p4)
	{
		double k1 = (p1.getY() - p2.getY()) / (p1.getX() - p2.getX());
		double k2 = (p3.getY() - p4.getY()) / (p3.getX() - p4.getX());

		// Slopes within 0.0001 count as parallel and report no intersection, including overlapping
		// collinear segments.
		if (MathUtils.abs(k1 - k2) < 0.0001F)
		{
			return false;
		}

		double b1 = p1.getY() - k1 * p1.getX();
		double b2 = p3.getY() - k2 * p3.getX();

		// Only the x of the crossing point is tested against the overlap of both x-ranges. For
		// example, segments over x 0..2 and 1..3 accept ix in 1..2.
		double ix = (b2 - b1) / (k1 - k2);

		double minx = MathUtils.max(MathUtils.min(p1.getX(), p2.getX()), MathUtils.min(p3.getX(), p4.getX()));
		double maxx = MathUtils.min(MathUtils.max(p1.getX(), p2.getX()), MathUtils.max(p3.getX(), p4.getX()));

		return ix >= minx && ix <= maxx;
	}

	/** 
	 Определяет близость точек.
	 
	 @param p1 Первая точка.
	 @param p2 Вторая точка.
	 @return Признак близости.
	*/
	protected static boolean pointsClose(Point3D p1, Point3D p2)
	{
		// Only X and Y are compared, each within an absolute window of 5 units; Z is ignored.
		final float epsilon = 5f;
		return MathUtils.abs(p1.getX() - p2.getX()) < epsilon && MathUtils.abs(p1.getY() - p2.getY()) < epsilon;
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
		// Only the first Sense is written with formatSense. Later Sense values go through
		// formatValue, which prints Forward as "I" instead of "forward_v".
		boolean orientation = false;
		Iterator iterator = args.iterator();
		try
		{
			while (iterator.hasNext())
			{
				Object a = iterator.next();

				String v;
				if (TypeHelper.isInstance(a, Sense.class) && !orientation)
				{
					v = formatSense((Sense) a);
					orientation = true;
				}
				else
				{
					v = formatValue(a);
				}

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
	 Приводит значение перечисления Sense к строковому типу.
	 
	 @param sense Значение перечисления.
	 @return Строковое представление.
	*/
	protected static String formatSense(Sense sense)
	{
		return sense == Sense.Forward ? "forward_v" : "reverse_v";
	}

	/** 
	 Преобразование объекта к строке.
	 
	 @param a Объект.
	 @return Строка.
	*/
	@Override
	protected String formatValue(Object a)
	{
		if (TypeHelper.isInstance(a, Sense.class))
		{
			return a == Sense.Forward ? "I" : "reverse_v";
		}

		return super.formatValue(a);
	}

	/** 
	 Определяет эквивалентность текущего объекта и заданного.
	 
	 @param obj Заданный объект.
	 @return Признак эквивалентности.
	*/
	@Override
	public boolean equals(Object obj)
	{
		if (!super.equals(obj))
		{
			return false;
		}

		SurfaceBase s = TypeHelper.cast(obj, SurfaceBase.class);
		if (s == null)
		{
			return false;
		}

		return Point2.equal(this.origin, s.origin);
	}

	/** 
	 Вычисляет хэш-код объекта.
	 
	 @return Хэш-код.
	*/
	@Override
	public int hashCode()
	{
		return super.hashCode();
	}

	/** 
	 Преупорядочивает массив точек.
	 
	 @param loop     Список точек.
	 @param points   Массив точек.
	 @param closed   Флаг замкнутости.
	 @param order Порядок обхода.
	 @return Массив точек.
	*/
	protected final Point3D[] reorderPoints(List<Point2> loop, List<Point3D> points, boolean closed, int[][] order)
	{
		// The chosen order is handed back through order[0], which acts as an out parameter.
		order[0] = computeOrder(loop, closed);

		// Формируем результат
		Point3D[] aPoints = new Point3D[loop.size()];
		// The result is sized from loop but filled from points by index, so both lists are
		// expected to have the same size.
		for (int h = 0; h < points.size(); h++)
		{
			aPoints[h] = points.get_Item(order[0][h]);
		}

		return aPoints;
	}

	/** 
	 определяет порядок обхода точек, при котором периметр замкнутого контура минимален
	*/
	private int[] computeOrder(List<Point2> loop, boolean closed)
	{
		int[] order = new int[loop.size()];
		int[] orderBest = new int[loop.size()];
		for (int i = 0; i < loop.size(); i++)
		{
			order[i] = i;
			orderBest[i] = i;
		}

		// Starting at Float.MAX_VALUE guarantees that the first finite perimeter becomes the best.
		double minLength = Float.MAX_VALUE;

		// Exhaustive search runs only for at most 10 points (10! = 3,628,800 permutations). An
		// open 3-point loop, or an open 6-point loop with no coplanar edge pair, keeps the
		// identity order.
		if (loop.size() <= 10 && (closed || (loop.size() != 3 && loop.size() != 6) || (loop.size() == 6 && isCoplanar(loop))))
		{
			// The arrays are wrapped in one-element arrays so the recursion can update them in
			// place.
			int[][] orderBox = new int[][] { order };
			int[][] bestBox = new int[][] { orderBest };
			searchBestOrder(0, orderBox, bestBox, new double[]
			{
				minLength
			}, loop);

			orderBest = bestBox[0];
		}

		return orderBest;
	}

	/** 
	 Проверяет, есть ли в контуре пара несмежных рёбер, лежащих в одной плоскости.
	*/
	private static boolean isCoplanar(List<Point2> loop)
	{
		// Edge i runs from i to i+1 and wraps to 0. Edge pairs that share a point are skipped,
		// including first and last. For example, with six points and i = 0, j = 0, 1 and 5 are
		// skipped.
		for (int i = 0; i < loop.size(); i++)
		{
			Point2 p1 = loop.get_Item(i);
			Point2 p2 = loop.get_Item(i == loop.size() - 1 ? 0 : i + 1);
			for (int j = 0; j < loop.size(); j++)
			{
				// Пусть оба ребра не смежны
				if (MathUtils.abs(j - i) > 1 && MathUtils.abs(j - i) != loop.size() - 1)
				{
					Point2 p3 = loop.get_Item(j);
					Point2 p4 = loop.get_Item(j == loop.size() - 1 ? 0 : j + 1);

					Point2 v1 = Point2.subtract(p2, p1);
					Point2 v2 = Point2.subtract(p4, p3);
					Point2 v3 = Point2.subtract(p3, p1);

					/* 
					 Ищем смешанное произведение полученных векторов
					 Если mp == 0, то векторы компланарны
					*/
					double mp = v1.getX() * v2.getY() * v3.getZ() - v1.getX() * v3.getY() * v2.getZ() - v2.getX() * v1.getY() * v3.getZ() + v2.getX() * v3.getY() * v1.getZ() + v3.getX() * v1.getY() * v2.getZ() - v3.getX() * v2.getY() * v1.getZ();
					// This is an exact zero test, so edges that are coplanar only up to rounding
					// do not count.
					if (mp == 0)
					{
						return true;
					}
				}
			}
		}

		return false;
	}

	private void searchBestOrder(int level, int[][] order, int[][] orderBest, double[] minLength, List<Point2> loop)
	{
		int dim1 = loop.size();

		// Собрали всё вместе
		if (level == dim1)
		{
			// A full permutation is kept only if it beats the best by more than the tolerance, so
			// on a tie the earlier order wins.
			double lengthNew = perimeter(loop, order[0]);
			if (lengthNew - minLength[0] < -this.getTolerance())
			{
				minLength[0] = lengthNew;
				System.arraycopy(order[0], 0, orderBest[0], 0, order[0].length);
			}

			return;
		}


		// на следующий level
		for (int i = level; i < dim1; i++)
		{
			// Swapping back after the recursive call restores the array, so every element is tried
			// once at each level.
			swap(order, level, i);
			searchBestOrder(level + 1, order, orderBest, minLength, loop);
			swap(order, level, i);
		}
	}

	private static void swap(int[][] order, int a, int b)
	{
		int m = order[0][a];
		order[0][a] = order[0][b];
		order[0][b] = m;
	}

	/** 
	 вычисляет периметр замкнутой полилинии
	*/
	private static double perimeter(List<Point2> loop, int[] order)
	{
		double length = 0;
		for (int t = 0; t < order.length; t++)
		{
			// Includes the closing edge from the last point back to the first; order {0,1,2} sums
			// 0-1, 1-2 and 2-0.
			int next = t == order.length - 1 ? 0 : t + 1;
			double dx = loop.get_Item(order[t]).getX() - loop.get_Item(order[next]).getX();
			double dy = loop.get_Item(order[t]).getY() - loop.get_Item(order[next]).getY();
			double dz = loop.get_Item(order[t]).getZ() - loop.get_Item(order[next]).getZ();

			length += MathUtils.sqrt(dx * dx + dy * dy + dz * dz);
		}

		return length;
	}
}
