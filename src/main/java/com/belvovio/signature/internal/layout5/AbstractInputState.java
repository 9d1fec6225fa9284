/*
 * Base for input states that read integer values while more input remains.
 */
package com.belvovio.signature.internal.layout5;

abstract class AbstractInputState extends FieldTypeBase
{
	AbstractInputState(int flags)
	{
		super(0);
	}

	abstract int readValue() throws Exception;

	abstract boolean hasMore() throws Exception;
}
