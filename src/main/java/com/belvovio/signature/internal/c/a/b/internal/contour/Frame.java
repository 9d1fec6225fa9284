/*
 * Holds one frame's point matrix, oriented box and scale. The copy constructor builds new
 * ExtremePoints, LineGeometry and box objects from the source instead of assigning the source's
 * references.
 */
package com.belvovio.signature.internal.c.a.b.internal.contour;

import com.belvovio.signature.internal.binarization.ExtremePoints;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.qrcode.SignatureGeometry;

public class Frame 
{
	public Frame() 
	{
		// A default frame has no matrix and a scale of 1.0.
		this.matrix = null;
		this.params = new SignatureGeometry.OrientedBox();
		this.scale = 1.0f;
	}

	public Frame(Frame source) 
	{
		this.matrix = new ExtremePoints(source.matrix);
		this.params = new SignatureGeometry.OrientedBox();
		this.params.startLine = new LineGeometry(source.params.startLine);
		this.params.endLine = new LineGeometry(source.params.endLine);
		this.params.width = source.params.width;
		this.params.height = source.params.height;
		// The center is written into the object this box already holds instead of being replaced.
		source.params.center.copyTo(this.params.center);
		this.scale = source.scale;
	}

	public ExtremePoints matrix;
	public SignatureGeometry.OrientedBox params;
	public double scale;
}
