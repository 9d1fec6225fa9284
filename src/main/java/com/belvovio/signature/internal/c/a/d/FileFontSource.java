/*
 * A font source backed by a single file path: listFonts returns a new one-element list holding a
 * FontFile for that path, copy makes a new source with the same path, and getType reports 0.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.engine.core.diagram.fonts.files.FontFile;
import com.belvovio.signature.internal.engine.core.diagram.runtime.system.collections.ListHelper;

import java.util.ArrayList;

public class FileFontSource extends FontSourceBase 
{
	public FileFontSource(String filePath)
	{
		this.filePath = filePath;
	}

	public String getFilePath()
	{
		return filePath;
	}

	@Override
	public int getType()
	{
		return 0;
	}

	@Override
	FontSourceBase copy()
	{
		return new FileFontSource(this.filePath);
	}

	@Override
	ArrayList listFonts()
	{
		ArrayList list = new ArrayList();
		ListHelper.add(list, new FontFile(filePath));
		return list;
	}

	private String filePath;
}
