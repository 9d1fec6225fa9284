package com.belvovio.signature.internal.core.engine.common.formats.records;

/**
* Base class for any PCL record, which has name.
*/
public class NamedPclRecord extends PclRecord
{
	private String _name;
	/**
	 * The name is stored as given; a null name is not rejected.
	 */
	public NamedPclRecord(String name)
	{
		_name = name;
	}
}
