/*
 * Mutable holder for per-component sampling values and the frame they belong to. computeScales
 * turns the luma and chroma sample arrays into two integer scale tables, using getRows as the
 * entry count. Most members are plain accessors. The two scale tables stay null until
 * computeScales runs, and DctBlockWriter reads the quant scales afterwards.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.ext.imaging.core.internal.numerics.Arithmetic;

public class ComponentInfo
{

	//region Fields

	private int originX;
	private int originY;
	private int stepX;
	private int columns;
	private int rows;
	private int sampling;
	private int precision;
	private FrameHeader frameHeader;
	private int scanIndex = 0;
	private byte[] lumaSamples;
	private byte[] chromaSamples;
	private int[] quantScales;
	private int[] scaleTable;
	/**
	 * Stored as a signed byte: a maximum of 200 reads back as -56 unless masked with 255.
	 */
	private byte maxLuma;
	public byte maxChroma;

	//endregion

	//region Instance Properties

	public final int getOriginX()
	{
		return originX;
	}
	public final void setOriginX(int value)
	{
		originX = value;
	}
	public final int getOriginY()
	{
		return originY;
	}
	public final void setOriginY(int value)
	{
		originY = value;
	}
	public final int getStepX()
	{
		return stepX;
	}
	public final void setStepX(int value)
	{
		stepX = value;
	}
	public final int getColumns()
	{
		return columns;
	}
	public final void setColumns(int value)
	{
		columns = value;
	}
	public final int getRows()
	{
		return rows;
	}
	public final void setRows(int value)
	{
		rows = value;
	}
	public final int getSampling()
	{
		return sampling;
	}
	public final void setSampling(int value)
	{
		sampling = value;
	}
	public final int getPrecision()
	{
		return precision;
	}
	public final void setPrecision(int value)
	{
		precision = value;
	}
	public final FrameHeader getFrameHeader()
	{
		return frameHeader;
	}
	public final void setFrameHeader(FrameHeader value)
	{
		frameHeader = value;
	}
	public final int getScanIndex()
	{
		return scanIndex;
	}
	public final void setScanIndex(int value)
	{
		scanIndex = value;
	}
	public final byte[] getLumaSamples()
	{
		return lumaSamples;
	}
	public final void setLumaSamples(byte[] value)
	{
		lumaSamples = value;
	}
	public final byte[] getChromaSamples()
	{
		return chromaSamples;
	}
	public final void setChromaSamples(byte[] value)
	{
		chromaSamples = value;
	}
	public final byte getMaxLuma()
	{
		return maxLuma;
	}
	public final void setMaxLuma(byte value)
	{
		maxLuma = value;
	}
	public final byte getMaxChroma()
	{
		return maxChroma;
	}
	public final void setMaxChroma(byte value)
	{
		maxChroma = value;
	}
	public final int[] getQuantScales()
	{
		return quantScales;
	}
	public final void setQuantScales(int[] value)
	{
		quantScales = value;
	}
	public final int[] getScaleTable()
	{
		return scaleTable;
	}
	public final void setScaleTable(int[] value)
	{
		scaleTable = value;
	}

	//endregion

	//region Methods

	public final void computeScales()
	{
		// Precondition: both sample arrays hold at least getRows() entries. The first loop finds
		// the largest unsigned value in each, masking with 255 so that bytes above 127 compare as
		// 128..255.
		int l = 0;
		int s = 0;

		for (int i = 0; i < this.getRows(); i++)
		{
			if ((this.getLumaSamples()[i] & 255) > l)
			{
				l = (this.getLumaSamples()[i] & 255);
			}

			if ((this.getChromaSamples()[i] & 255) > s)
			{
				s = (this.getChromaSamples()[i] & 255);
			}
		}

		this.setMaxLuma((byte)l);
		this.setMaxChroma((byte)s);
		// Fresh arrays are allocated on every call, so arrays taken from earlier getQuantScales or
		// getScaleTable calls keep their old values.
		this.setQuantScales(new int[this.getRows()]);
		this.setScaleTable(new int[this.getRows()]);

		for (int i = 0; i < this.getRows(); i++)
		{
			// Each entry scales a sample against the maximum. Luma 100 with originX 8 and a
			// maximum of 200 gives Arithmetic.divide(800, 200) = 4; the chroma table does the same
			// with originY.
			this.getQuantScales()[i] = Arithmetic.divide((this.getLumaSamples()[i] & 255) * this.getOriginX(), l);
			this.getScaleTable()[i] = Arithmetic.divide((this.getChromaSamples()[i] & 255) * this.getOriginY(), s);
		}
	}

    //endregion
 }
