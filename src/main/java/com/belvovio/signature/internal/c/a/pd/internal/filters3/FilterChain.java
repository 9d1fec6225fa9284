/*
 * Runs several filters in sequence, each one decoding the previous filter's output. The output
 * stream serves as the accumulator between steps, and both streams are rewound at the end.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters3;

import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class FilterChain implements Filter
{
	private Filter[] filters;

	public FilterChain(Filter... filters)
	{
		// The caller's array is stored by reference, so later changes to it, or to the array
		// returned by getFilters, alter the chain.
		this.filters = filters;
	}

	public Filter[] getFilters()
	{
		return filters;
	}

	@Override
	public int getType()
	{
		return FilterName.COMPOSITE;
	}

	@Override
	public void decode(Stream input, Stream output, int index, Object... params)
	{
		input.seek(0, 0);
		output.seek(0, 0);

		// Output is seeded with the input, so a chain with no filters leaves the output equal to
		// the input.
		CharClassifier.copy(input, output);

		MemoryStream2 source = new MemoryStream2();
		try
		{
			for (int i = 0; i < getFilters().length; i++)
			{
				source.setLength(0L);
				CharClassifier.copy(output, source);

				output.setLength(0L);

				// Each filter receives its own position in the chain as the index; the caller's
				// index is not passed on.
				getFilters()[i].decode(source, output, i, params);
			}
		}
		finally
		{
			if (source != null) source.dispose();
		}

		input.seek(0, 0);
		output.seek(0, 0);
	}

	@Override
	public Stream decodeStream(Stream input, int index, Object... params)
	{
		throw new NotSupportedException3();
	}

	@Override
	public boolean isInPlace()
	{
		return false;
	}
}
