/*
 * Reads an int32 kind and then a complete path record through PathReader, including that record's
 * trailing padding.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.shaded.imaging.lib.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Packet;

class CustomLineCapReader
{
	public static Packet read(BinaryReader r)
	{
		Packet obj = new Packet();
		obj.setKind(r.readInt32());
		obj.setPayload(PathReader.read(r));
		return obj;
	}
}
