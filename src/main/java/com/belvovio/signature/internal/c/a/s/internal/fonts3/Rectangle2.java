package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Mutable rectangle that enforces no ordering between left and right or between top and bottom.
 * ShapeObject stores the smallest Y in top.
 */
public class Rectangle2
{
	private double left;
	private double top;
	private double right;
	private double bottom;

	/**
	 Конструктор.
	*/

	public Rectangle2()
	{
		this.setLeft(0);
		this.setTop(0);
		this.setRight(0);
		this.setBottom(0);
	}

	/**
	  Конструктор.
	@param left Задает координату Left.
	@param top Задает координату Top.
	@param right Задает координату Right.
	@param bottom Задает координату Bottom.
	 */

	public Rectangle2(double left, double top, double right, double bottom)
	{
		this.setLeft(left);
		this.setTop(top);
		this.setRight(right);
		this.setBottom(bottom);
	}

	/**
	 Возвращает или задает координату Left.
	*/

	public final double getLeft()
	{
		return this.left;
	}

	public final void setLeft(double value)
	{
		this.left = value;
	}

	/**
	 Возвращает или задает координату Top.
	*/

	public final double getTop()
	{
		return this.top;
	}

	public final void setTop(double value)
	{
		this.top = value;
	}

	/**
	 Возвращает или задает координату Right.
	*/

	public final double getRight()
	{
		return this.right;
	}

	public final void setRight(double value)
	{
		this.right = value;
	}

	/**
	 Возвращает или задает координату Bottom.
	*/

	public final double getBottom()
	{
		return this.bottom;
	}

	public final void setBottom(double value)
	{
		this.bottom = value;
	}
}
