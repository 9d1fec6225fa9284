/*
 * Byte-array record fixed to type 14000 that can only be built within its package.
 */
package com.belvovio.signature.internal.ppt.records;

public class TextLinkAtom extends ByteArrayRecord
{
	TextLinkAtom()
	{
		super((int)14000);
	}
}
