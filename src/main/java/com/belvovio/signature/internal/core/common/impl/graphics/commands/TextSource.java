/*
 * Stores a file name as a command operand source and opens that file for reading whenever a stream
 * is requested.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.commands;

import com.belvovio.signature.internal.io.FileOperations;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Creates stream for a file by a name.
 */
public class TextSource extends Source
{
	private String text;

	private TextSource()
	{
	}

	public TextSource(String filename)
	{
		text = filename;
	}

	public final String getText()
	{
		return text;
	}

	@Override
	public ColorSpace2 createStream()
	{
		return FileOperations.openReadStream(text);
	}

	@Override
	public Object copy()
	{
		// The copy keeps the same name, so it opens the same file.
		return new TextSource(text);
	}
}
