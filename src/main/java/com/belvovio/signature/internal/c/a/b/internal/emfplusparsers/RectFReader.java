/*
 * Reads four fixed blocks of 256 bytes each, 1024 bytes in total, into the header, body, footer
 * and trailer slots in that order.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ByteSegments;

public class RectFReader
{
	public static ByteSegments read(BinaryReader r)
	{
		ByteSegments obj = new ByteSegments();
		obj.setHeaderBytes(r.readBytes(256));
		obj.setBodyBytes(r.readBytes(256));
		obj.setFooterBytes(r.readBytes(256));
		obj.setTrailerBytes(r.readBytes(256));
		return obj;
	}
}
