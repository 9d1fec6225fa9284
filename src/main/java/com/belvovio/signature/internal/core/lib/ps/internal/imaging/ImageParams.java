/*
 * Holds the parameters of one image call: size, bits per component, component count, data sources
 * and image matrix. Factories fill it by popping values from the operand stack. Setters do no
 * validation. isImageMatrixFlipped needs imageMatrix set and holding at least six numbers.
 */
package com.belvovio.signature.internal.core.lib.ps.internal.imaging;

import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;

public class ImageParams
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
	
	public boolean isImageMatrixFlipped()
	{
		// The matrix is read as Doubles and compared numerically with the int height. Example:
		// height 100 with matrix [w 0 0 -100 0 100] gives true, because element 3 is -100 and
		// element 5 is 100.
		Double[] matrix = imageMatrix.toArray(Double.class);
		return matrix[3] == -height && matrix[5] == height;
	}
}
