/*
 * Decodes an entry holding a counted byte string into an AsciiStringItem. It reads a 4-byte
 * length, then that many bytes, and decodes them as US-ASCII text.
 */
package com.belvovio.signature.internal.psd.descriptors;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.encodings.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.AsciiStringItem;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

public class ReferenceHandler extends BaseHandler
{
	@Override
	public boolean matches(StreamContainer stream)
	{
		return matchesKeyAt(stream, 1634494835);
	}

	@Override
	public ImageResourceBlock read(StreamContainer stream)
	{
		ClassId classId = readOsTypeEntry(stream, TypeHelper.getType(AsciiStringItem.class), 1634494835);
		AsciiStringItem resource = new AsciiStringItem(classId);
		byte[] handlerBytes = PsdStreamUtils.readBytes(stream, 4);
		// The first four bytes give the text length; a value of 5 reads the next five bytes.
		handlerBytes = PsdStreamUtils.readBytes(stream, BitConverter2.readInt(handlerBytes, 0));
		// Decoding spans the whole buffer, so the text has one character per byte read, five in
		// the example above.
		resource.setText(CodePageEncodings.getEncoding("us-ascii").getString(handlerBytes, 0, handlerBytes.length));
		return resource;
	}
}
