/*
 * An IntRange built from a start index and a length.
 */
package com.belvovio.signature.internal.layout5;

final class IndexRange extends IntRange
{
	IndexRange(int index, int length, RecordEntry entry)
	{
		super(index, length);
	}
}
