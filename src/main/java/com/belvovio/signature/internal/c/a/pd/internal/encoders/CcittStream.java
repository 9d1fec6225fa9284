/*
 * Encodes each written buffer as CCITT fax data into the inner stream, using the mode, height and
 * column count fixed at construction.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoders;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.CcittEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class CcittStream extends DelegatingStream
{
	private final int encodingMode;
	private final float height;
	private final int columns;

	public CcittStream(Stream stream, int encodingMode, float height, int columns)
	{
		super(stream);
		this.encodingMode = encodingMode;
		this.height = height;
		this.columns = columns;
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		// A fresh encoder on each call means no coding state carries over between write calls.
		CcittEncoder encoder = new CcittEncoder();
		
		encoder.setK(1);
		encoder.setByteAlign(false);
		encoder.setEndOfLine(false);
		
		encoder.encode(buffer, encodingMode, height, columns, inner);
	}
}
