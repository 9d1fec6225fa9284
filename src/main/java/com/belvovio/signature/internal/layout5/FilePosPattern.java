/*
 * Matches text of the form "filepos=" followed by exactly ten digits and turns each match into an
 * anchor through BitmapHeader.parse.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

/**
 <summary>Filepos pattern.</summary>
 */
final class FilePosPattern extends FieldUpdater
{
	FilePosPattern(TextEncoding encoding)
	{
		super(encoding, "filepos=[0-9]{10}");
	}

	@Override
	protected final BookmarkAnchor lookupEntry(String match)
	{
		return BitmapHeader.parse(match);
	}
}
