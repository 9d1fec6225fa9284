/*
 * Mutable holder for how a signature is drawn: border visibility and weight, a BarcodeImageWriter,
 * and the SignatureDataSource that supplies input. It only stores references; it never creates,
 * copies or disposes the writer or the data source.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.barcode.BarcodeImageWriter;

public class SignatureStyle
{
	private boolean borderVisible;
	public final boolean getBorderVisible()
	{
		return borderVisible;
	}
	public final void setBorderVisible(boolean value)
	{
		borderVisible = value;
	}

	private double borderWeight;
	public final double getBorderWeight()
	{
		return borderWeight;
	}
	public final void setBorderWeight(double value)
	{
		borderWeight = value;
	}

	private BarcodeImageWriter image;
	public final BarcodeImageWriter getImage()
	{
		return image;
	}
	public final void setImage(BarcodeImageWriter value)
	{
		image = value;
	}

	private SignatureDataSource dataSource;
	public final SignatureDataSource getDataSource()
	{
		return dataSource;
	}
	public final void setDataSource(SignatureDataSource value)
	{
		dataSource = value;
	}

}
