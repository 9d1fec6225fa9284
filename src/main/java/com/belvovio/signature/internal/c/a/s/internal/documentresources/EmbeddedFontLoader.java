/*
 * Makes a package part from a font. loadEmbeddedFont gets the font's bytes in one of two ways.
 * Without a subset font it saves the font to memory; when a subset font is present it reads the
 * first entry of the document's font file instead. createFontPart then XOR-masks the leading bytes
 * with a key built from the part's file name and writes the result to a new part at the given uri.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

import com.belvovio.signature.internal.c.a.s.internal.fonts3.FontRendererContext;
import com.belvovio.signature.internal.c.a.s.internal.fonts3.TrueTypeFont;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.packaging.PackagePart;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

public class EmbeddedFontLoader
{
	public static PackagePart loadEmbeddedFont(FontRendererContext c, String uri)
	{
		byte[] bytes;
		MemoryStream2 memoryStream = new MemoryStream2();
		try
		{
		    // The cast requires the context to be a TrueTypeFont, or a ClassCastException ends the
		    // load before any part is made.
		    if (((TrueTypeFont)c).getSubsetFont() == null) {
		        c.save(memoryStream);
                bytes = GeometryConverter.readAllBytes(memoryStream);
		    }
		    else
            {
                bytes = GeometryConverter.readAllBytes(c.getDocument().getFontFile().getEntries()[0].getData().getStream());
            }
		}
		finally
		{
			if (memoryStream != null)
			{
				memoryStream.dispose();
			}
		}
		return createFontPart(bytes, uri);
	}

	private static PackagePart createFontPart(byte[] content, String uri)
	{
		byte[] xcontent = applyXorMask(content, uri);

		PackagePart fontPart = new PackagePart(uri, "application/vnd.ms-package.obfuscated-opentype");
		fontPart.getStream().write(xcontent, 0, xcontent.length);
		return fontPart;
	}

	// XORs the first 32 bytes of the font with the key derived from the part name
	private static byte[] applyXorMask(byte[] content, String uri)
	{
		byte[] key = deriveKeyBytes(uri);
		final int Length = 32;
		for (int i = 0; i < Length; i++)
		{
			// Key bytes are used from last to first and repeat every key.length bytes; with a
			// 16-byte key, bytes 0 and 16 use key[15] and byte 15 uses key[0]. Content shorter
			// than 32 bytes or an empty key makes this loop throw, and the caller's array is
			// changed in place.
			int keyIndex = key.length - (i % key.length) - 1;
			content[i] = (byte) ((content[i] & 0xFF) ^ (key[keyIndex] & 0xFF));
		}
		return content;
	}
	private static byte[] deriveKeyBytes(String uri)
	{
		String ext = FileExtension.getFileNameWithoutExtension(uri);
		return GeometryConverter.toByteArray(new ClassType(ext));
	}

}
