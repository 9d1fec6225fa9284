/*
 * Declares a count of scan lines, each returned as an integer list by line number, plus a start
 * and an end point as integer coordinates.
 */
package com.belvovio.signature.internal.barcode.internal.decoding;

public interface BarcodeImageSource
{
	int getLineCount();

	com.belvovio.signature.internal.drawing4.IntPoint getStartPoint();

	com.belvovio.signature.internal.drawing4.IntPoint getEndPoint();

	com.belvovio.signature.internal.c.a.b.internal.lists.IntList getScanLine(int lineNumber);
}
