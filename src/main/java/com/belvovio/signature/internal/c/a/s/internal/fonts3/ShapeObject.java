/*
 * Holds a shape's points, taken from a ContextHolder, and either derives bounds from them or moves
 * and transforms them in place. The point list comes from getCache, which swaps in the source's
 * context the first time it is needed after setSource. computeBounds, offset and transform all
 * walk that list. Bounds, and the minX and minY drawn from them, are computed lazily once under
 * their own locks and kept until replaced through a setter.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ShapeObject {
	/**
	 * Starts as a new ContextHolder and is replaced by the source's context the first time
	 * getCache runs after a source is set.
	 */
	ContextHolder cache;
	// Кэш результирующих координат.

	private double minX = -Double.MAX_VALUE;
	/**
	 * As with minX above, -Double.MAX_VALUE means not yet computed. Setting either field to that
	 * value makes the next getter fetch it from bounds again.
	 */
	private double minY = -Double.MAX_VALUE;
	/**
	 * Unlike minX and minY, these are plain fields that start at 0 and are never derived from
	 * bounds.
	 */
	private double maxX;
	private double maxY;
	private int depth;
	/**
	 * Volatile so that the unlocked null check in getBounds sees a fully built rectangle published
	 * by another thread.
	 */
	private volatile Rectangle2 bounds;
	private Object boundsLock = new Object();
	private Object minXLock = new Object();
	private Object minYLock = new Object();
	private CharStringCollection calc;

	private Settings settings = Settings.DEFAULT;
	RenderSettings source;
	/**
	 * Cleared by setSource so that getCache reloads the context from the new source.
	 */
	private boolean cacheValid = false;
	private Object cacheLock = new Object();
	private int order;

	/**
	 * Конструктор.
	 */
	public ShapeObject()
	{
		this.setOrder(0);
		this.calc = new  CharStringCollection();

        this.cache = new ContextHolder();
	}

	RenderSettings getSource()
	{
		return this.source;
	}
	void setSource(RenderSettings value)
	{
		this.source = value;
		this.cacheValid = false;
	}


	/**
	 Настройки
	 + Encoding и Charset
	*/
	final Settings getSettings()
	{
		return this.settings;
	}
	final  void  setSettings(Settings value)
	{
		this.settings = value;
	}

	/**
	 Возвращает порядок
	*/
	public final int getOrder()
	{
		return this.order;
	}
	public final void setOrder(int value)
	{
		this.order = value;
	}

	/**
	 Возвращает закэшированные данные
	*/
	public ContextHolder getCache()
	{
		// The lock is taken only while the cache is stale, and the second check stops two threads
		// from both loading it. Without a source, the current cache is returned as is.
		if (this.getSource() != null && !this.cacheValid)
		{
			synchronized (this.cacheLock)
			{
				if (!this.cacheValid)
				{
					this.cache = this.source.getContext();
					this.cacheValid = true;
				}
			}
		}

		return this.cache;
	}

	/**
	 Возвращает значение X-координаты левой границы сдвигаемой фигуры
	*/
	public final double getMinX()
	{
        if (this.minX == -Double.MAX_VALUE) {
            synchronized (this.minXLock)
            {
                if (this.minX == -Double.MAX_VALUE)
                {
                    // This is the left side of the computed bounds, which is the smallest x among
                    // the points.
                    this.minX = this.getBounds().getLeft();
                }
            }
        }

        return this.minX;
	}

	/**
	 Устанавливает значение X-координаты левой границы сдвигаемой фигуры
	*/
	public final void setMinX(double value)
	{
		this.minX = value;
	}

	/**
	 Возвращает значение Y-координаты нижней границы сдвигаемой фигуры
	*/
	public final double getMinY()
	{
        if (this.minY == -Double.MAX_VALUE) {
            synchronized (this.minYLock)
            {
                if (this.minY == -Double.MAX_VALUE)
                {
                    // Top holds the smallest y, since computeBounds stores minY there.
                    this.minY = this.getBounds().getTop ();
                }
            }
        }

        return this.minY;
	}

	/**
	 Устанавливает значение Y-координаты нижней границы сдвигаемой фигуры
	*/
	public final void setMinY(double value)
	{
        this.minY = value;
	}

	/**
	 Возвращает значение X-координаты правой границы сдвигаемой фигуры
	*/
	public final double getMaxX()
	{
		return this.maxX;
	}

	/**
	 Устанавливает значение X-координаты правой границы сдвигаемой фигуры
	*/
	public final void setMaxX(double value)
	{
		this.maxX = value;
	}

	/**
	 Возвращает значение Y-координаты верхней границы сдвигаемой фигуры
	*/
	public final double getMaxY()
	{
		return this.maxY;
	}

	/**
	 Устанавливает значение Y-координаты верхней границы сдвигаемой фигуры
	*/
	public final void setMaxY(double value)
	{
		this.maxY = value;
	}

	/**
	 Возвращает глубину вложения в описание состава глива фиуры
	*/
	public final int getDepth()
	{
		return this.depth;
	}

	/**
	 Устанавливает глубину вложения в описание состава глива фиуры
	*/
	public final void setDepth(int value)
	{
		this.depth = value;
	}

	/**
	 Возвращает границы фигуры
	*/
	public final Rectangle2 getBounds()
	{
        // Bounds are built into a local rectangle and published only when complete, so no thread
        // sees a half-filled one.
        if (this.bounds == null) {
            synchronized (this.boundsLock)
            {
                if (this.bounds == null)
                {
                    final Rectangle2 newBounds = new Rectangle2();
                    this.computeBounds(newBounds);
                    this.bounds = newBounds;
                }
            }
        }

        return this.bounds;
	}

	public final void setBounds(Rectangle2 value)
	{
		this.bounds = value;
	}

	/**
	 Возвращает коллекцию инструкций
	*/
	final CharStringCollection getCalc()
	{
		{
			return this.calc;
		}
	}

	/**
	 Вычисляет границы фигуры и записывает их в переданный прямоугольник
	*/

	final void computeBounds(Rectangle2 rect)
	{
		// A null rectangle is ignored. With no points all four sides become 0; otherwise the scan
		// starts from opposite extremes so the first usable point sets every side.
		if (rect != null)
		{
			double minX = 0;
			double minY = 0;
			double maxX = 0;
			double maxY = 0;
			if (this.getCache().getState().size() == 0)
			{
				minX = 0;
				minY = 0;
				maxX = 0;
				maxY = 0;
			}
			else
			{
				maxX = -Double.MAX_VALUE;
				maxY = -Double.MAX_VALUE;
				minX = Double.MAX_VALUE;
				minY = Double.MAX_VALUE;

				for (Point2 state : (Iterable<Point2>) this.getCache().getState())
				{
					// Integer.MIN_VALUE marks a point kind with no position here. Such points,
					// MutablePointF among them, are skipped, and so is any point whose coordinate
					// equals that value.
					double x = Integer.MIN_VALUE;
					double y = Integer.MIN_VALUE;
					PointD2 pt;
					Vector2 mor;
					NodeRef cur;
					if ((pt = TypeHelper.as(state, PointD2.class)) != null)
					{
						x = pt.getX();
						y = pt.getY();
					}
					else if ((mor = TypeHelper.as(state, Vector2.class)) != null)
					{
						x = mor.getX();
						y = mor.getY();
					}
					else if ((cur = TypeHelper.as(state, NodeRef.class)) != null)
					{
						// For a NodeRef only its third point counts toward the bounds.
						x = cur.getThirdX();
						y = cur.getThirdY();
					}

					if (x != Integer.MIN_VALUE && y != Integer.MIN_VALUE)
					{
						if (x < minX)
						{
							minX = x;
						}

						if (x > maxX)
						{
							maxX = x;
						}

						if (y < minY)
						{
							minY = y;
						}

						if (y > maxY)
						{
							maxY = y;
						}
					}
				}
			}

			// Top receives the smallest y and Bottom the largest, so points (1,5) and (3,-2) give
			// left 1, right 3, top -2 and bottom 5. If points exist but none has a usable kind,
			// the sides stay at the opposite extremes.
			rect.setLeft(minX);
			rect.setRight(maxX);
			rect.setTop(minY);
			rect.setBottom(maxY);
		}
	}

	/**
	 Выполняет смещение фигуры
	 смещение по x
	 смещение по y
	*/

	public final void offset(double x, double y)
	{
		// Moves every recognized point by (x, y), including all three points of a NodeRef and any
		// MutablePointF, which computeBounds skips.
		for (Point2 state : (Iterable<Point2>) this.getCache().getState())
		{
			PointD2 pt;
			Vector2 mor;
			NodeRef cur;
			MutablePointF hp;
			if ((pt = TypeHelper.as(state, PointD2.class)) != null)
			{
				pt.setX(pt.getX() + x);
				pt.setY(pt.getY() + y);
			}
			else if ((mor = TypeHelper.as(state, Vector2.class)) != null)
			{
				mor.setX(mor.getX() + x);
				mor.setY(mor.getY() + y);
			}
			else if ((cur = TypeHelper.as(state, NodeRef.class)) != null)
			{
				cur.setFirstX(cur.getFirstX() + x);
				cur.setFirstY(cur.getFirstY() + y);
				cur.setSecondX(cur.getSecondX() + x);
				cur.setSecondY(cur.getSecondY() + y);
				cur.setThirdX(cur.getThirdX() + x);
				cur.setThirdY(cur.getThirdY() + y);
			}
			else if ((hp = TypeHelper.as(state, MutablePointF.class)) != null)
			{
				hp.setX(hp.getX() + x);
				hp.setY(hp.getY() + y);
			}
		}
	}

	/**
	 Выполняет преобразование координат фигуры
	 Матрица преобразования
	*/
	public final void transform(AffineMatrix matrix)
	{
		// Each point is replaced by its image under the matrix, computed from that point's own
		// original coordinates.
		for (Point2 state : (Iterable<Point2>) this.getCache().getState())
		{
			double x = 0;
			double y = 0;
			PointD2 pt;
			Vector2 mor;
			NodeRef cur;
			MutablePointF hp;
			if ((pt = TypeHelper.as(state, PointD2.class)) != null)
			{
				double[] outa = { 0 };
				double[] outb = { 0 };
                transformPoint(pt.getX(), pt.getY(), matrix, outa, outb);
				x = outa[0];
				y = outb[0];
				pt.setX(x);
				pt.setY(y);
			}
			else if ((mor = TypeHelper.as(state, Vector2.class)) != null)
			{
				double[] outa = { 0 };
				double[] outb = { 0 };
                transformPoint(mor.getX(), mor.getY(), matrix, outa, outb);
				x = outa[0];
				y = outb[0];
				mor.setX(x);
				mor.setY(y);
			}
			else if ((cur = TypeHelper.as(state, NodeRef.class)) != null)
			{
				double[] outa = { 0 };
				double[] outb = { 0 };
                transformPoint(cur.getFirstX(), cur.getFirstY(), matrix, outa, outb);
				x = outa[0];
				y = outb[0];
				cur.setFirstX(x);
				cur.setFirstY(y);

				outa[0] = x;
				outb[0] = y;
                transformPoint(cur.getSecondX(), cur.getSecondY(), matrix, outa, outb);
				x = outa[0];
				y = outb[0];
				cur.setSecondX(x);
				cur.setSecondY(y);

				outa[0] = x;
				outb[0] = y;
                transformPoint(cur.getThirdX(), cur.getThirdY(), matrix, outa, outb);
				x = outa[0];
				y = outb[0];
				cur.setThirdX(x);
				cur.setThirdY(y);
			}
			else if ((hp = TypeHelper.as(state, MutablePointF.class)) != null)
			{
				double[] outa = { 0 };
				double[] outb = { 0 };
                transformPoint(hp.getX(), hp.getY(), matrix, outa, outb);
				x = outa[0];
				y = outb[0];
				hp.setX(x);
				hp.setY(y);
			}
		}
	}

	/**
	 * Applies only the linear part of the matrix, with no translation: x' = a*x + b*y and y' = c*x
	 * + d*y. For example, a=2, b=0, c=0, d=3 takes (1,4) to (2,12). Results come back through the
	 * one-element arrays.
	 */
	private static void transformPoint( double pax, double pay, AffineMatrix afx, double[] x, double[] y)
	{
		x[0] = pax * afx.getA() + pay * afx.getB();
		y[0] = pax * afx.getC() + pay * afx.getD();
	}

    /**
     * Bundles an encoding, a charset and a byte array; none of the fields has a setter.
     */
    static class Settings
    {
        private byte[] data;
        private Candidate encoding;
        private  Token charset;

        /**
         * Shared default with no encoding or data and GlyphId.EMPTY as charset. The constructor
         * takes encoding first, charset second and data last.
         */
        public static final Settings DEFAULT =
                new Settings(null, GlyphId.EMPTY, null);

        public Settings(com.belvovio.signature.internal.c.a.s.internal.fonts3.Candidate encoding, com.belvovio.signature.internal.c.a.s.internal.fonts3.Token charset, byte[] data)
        {
            this.data = data;
            this.encoding = encoding;
            this.charset  = charset;
        }

        public final com.belvovio.signature.internal.c.a.s.internal.fonts3.Candidate getEncoding()
        {
            return this.encoding;
        }

        public final com.belvovio.signature.internal.c.a.s.internal.fonts3.Token getCharset()
        {
            return this.charset;
        }

        public final byte[] getData()
        {
            return this.data;
        }
    }
}
