/*
 * Registers the six named file-open modes, pairing each name with a fixed integer from 1 to 6;
 * FileUtils passes these integers to FileStream2 as the mode.
 */
package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.Serializable2;

/**
 * Specifies how the operating system should open a file.
 */
@Serializable2
public final class FileMode extends Enum
{
	static 
	{
		Enum.register(new Enum.PlainEnumInfo(FileMode.class, Integer.class) 
		{
			{
				addConstant("CreateNew", 1L);
				addConstant("Create", 2L);
				addConstant("Open", 3L);
				addConstant("OpenOrCreate", 4L);
				addConstant("Truncate", 5L);
				addConstant("Append", 6L);
			}
		});
	}
}
