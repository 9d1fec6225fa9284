/*
 * Carries the same image fields as ImageParams, plus a derived byte count. The setters do no
 * validation, so getRowByteCount trusts whatever component count and bits per component were set.
 */
package com.belvovio.signature.internal.core.lib.ps.internal.layout;

import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;

public class ImageLayout
{
	private int width;
	
	public final int getWidth()
	{
		return width;
	}
	
	public final void setWidth(int value)
	{
		width = value;
	}
	
	private int height;
	
	public final int getHeight()
	{
		return height;
	}
	
	public final void setHeight(int value)
	{
		height = value;
	}
	
	private int bitsPerComponent;
	
	public final int getBitsPerComponent()
	{
		return bitsPerComponent;
	}
	
	public final void setBitsPerComponent(int value)
	{
		bitsPerComponent = value;
	}
	
	private boolean multipleDataSources;
	
	public final boolean isMultipleDataSources()
	{
		return multipleDataSources;
	}
	
	public final void setMultipleDataSources(boolean value)
	{
		multipleDataSources = value;
	}
	
	private int componentCount;
	
	public final int getComponentCount()
	{
		return componentCount;
	}
	
	public final void setComponentCount(int value)
	{
		componentCount = value;
	}
	
	private Object[] dataSources;
	
	public final Object[] getDataSources()
	{
		return dataSources;
	}
	
	public final void setDataSources(Object[] value)
	{
		dataSources = value;
	}
	
	private PsArray imageMatrix;
	
	public final PsArray getImageMatrix()
	{
		return imageMatrix;
	}
	
	public final void setImageMatrix(PsArray value)
	{
		imageMatrix = value;
	}
	
	public int getRowByteCount()
	{
		int bitCount = componentCount * bitsPerComponent;
		// The bits of all components are rounded up to whole bytes, and width plays no part.
		// Example: 3 components at 8 bits give 24/8 = 3; 3 at 1 bit give 0 + 1 = 1; 3 at 12 bits
		// give 36 bits, so 4 + 1 = 5.
		return bitCount / 8 + ((bitCount & 7) > 0 ? 1 : 0);
	}
}
