package com.belvovio.signature.internal.core.engine.common.formats.records;

import com.belvovio.signature.internal.core.engine.common.formats.exceptions.PclParseException;

/**
* Base class for all binary PCL records.
*/
abstract class PclRecord extends PclParseException
{
	/**
	 * Abstract and package-private, so only records in this package can extend it.
	 */
	public PclRecord()
	{
	}
}
