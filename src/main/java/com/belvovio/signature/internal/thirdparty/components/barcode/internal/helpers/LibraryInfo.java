/*
 * Reports two Environment2 values: getVersion returns the processor count and getName returns the
 * line separator.
 */
package com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers;

import com.belvovio.signature.internal.arrayutil.Environment2;

public class LibraryInfo
{
	public static int getVersion()
	{
		return Environment2.getProcessorCount();
	}

	public static String getName()
	{
		return Environment2.getLineSeparator();
	}
}
