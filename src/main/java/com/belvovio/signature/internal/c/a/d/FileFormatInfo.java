/*
 * Holds a file format code, 255 until set from within the package, and converts it to a load
 * format through FileFormatUtil on every getLoadFormat call.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.engine.core.diagram.runtime.system.UniqueIdType;

public class FileFormatInfo 
{

	public int getFileFormatType()
	{
		return fileFormatType;
	}

	int fileFormatType = 255;

	public int getLoadFormat()
	{
		return FileFormatUtil.toLoadFormat(fileFormatType);
	}

	UniqueIdType handler;

	boolean flag;
}
