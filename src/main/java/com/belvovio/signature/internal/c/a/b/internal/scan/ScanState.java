/*
 * Carries the scan state for one candidate: position, minimum and maximum level, estimated width
 * and height, and row index. It is built from a BarcodeResult or from another ScanState. The
 * result constructor sets both levels to the result height and leaves the estimated sizes at zero;
 * the copy constructor copies all six values through their setters. The position passes through
 * copy() on both get and set.
 */
package com.belvovio.signature.internal.c.a.b.internal.scan;

import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;
import com.belvovio.signature.internal.bundled.library.barcode.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.arrayutil.EnumBase;

public class ScanState
{

	/**
	 * Integer constants registered by name with EnumBase. The private constructor means the class
	 * is never instantiated and the ints are used directly.
	 */
	public final static class EncodingMode extends EnumBase
	{
		public static final int Compact = 0;
		public static final int Regular = 1;
		public static final int Rune = 2;

		private EncodingMode()
		{
		}

		/**
		 * The registration runs once, when the class is first initialized.
		 */
		static
		{
			EnumBase.register(new ValueEnumInfo(EncodingMode.class, Integer.class)
			{
				{
					addValue("Compact", Compact);
					addValue("Regular", Regular);
					addValue("Rune", Rune);
				}
			});
		}
	}

	public ScanState(ScanState other)
	{
		setPosition(other.getPosition().copy());
		setMinLevel(other.getMinLevel());
		setMaxLevel(other.getMaxLevel());
		setEstimatedWidth(other.getEstimatedWidth());
		setEstimatedHeight(other.getEstimatedHeight());
		setRowIndex(other.getRowIndex());
	}

	public ScanState(BarcodeResult result, int rowIndex)
	{
		setPosition(result.center.copy());
		setMinLevel(result.height);
		setMaxLevel(result.height);
		setRowIndex(rowIndex);
	}

	public double getEstimatedWidth()
	{
		return estimatedWidth;
	}

	public void setEstimatedWidth(double value)
	{
		estimatedWidth = value;
	}

	public double getEstimatedHeight()
	{
		return estimatedHeight;
	}

	public void setEstimatedHeight(double value)
	{
		estimatedHeight = value;
	}

	public int getRowIndex()
	{
		return rowIndex;
	}

	public void setRowIndex(int value)
	{
		rowIndex = value;
	}

	public IntPoint getPosition()
	{
		return position.copy();
	}

	public void setPosition(IntPoint value)
	{
		position = value.copy();
	}

	public float getMinLevel()
	{
		return minLevel;
	}

	public void setMinLevel(float value)
	{
		minLevel = value;
	}

	public float getMaxLevel()
	{
		return maxLevel;
	}

	public void setMaxLevel(float value)
	{
		maxLevel = value;
	}

	private double estimatedWidth;
	private double estimatedHeight;
	private int rowIndex;
	private IntPoint position = new IntPoint();
	private float minLevel;
	private float maxLevel;

}
