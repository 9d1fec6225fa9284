/*
 * Joins the text of collected cell values, writing the separator after every slot, empty ones
 * included. collect and collectRepeated feed the shared buffer. getResult strips the final
 * separator, builds the string once and caches it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.model.base.system.StringBuilderUtil;

class StringCellWriter implements Collector
{
	private final boolean skipEmpty;
	private final String separator;

	private final StringBuilder buffer;
	private String result;

	StringCellWriter(boolean skipEmpty, String separator)
	{
		this.skipEmpty = skipEmpty;
		this.separator = separator;
		this.buffer = new StringBuilder();
	}

	@Override
	public boolean shouldStop(CellValue value, boolean requester)
	{
		return skipEmpty && requester && value.isBlank();
	}

	@Override
	public CellValue collect(CellValue value, EvalContext context, boolean isEmpty)
	{
		if (value != null)
		{
			CellValue v = value.evaluate(context);
			if (v != null)
			{
				if (v.isError())
				{
					return v;
				}

				StringValue s = v.toStringValue(context);
				if (s != null && !s.isEmpty())
				{
					buffer.append(s.getText());
					buffer.append(separator);
					return null;
				}
			}
		}

		// The stop value is returned only when skipping empties. Otherwise an empty slot still
		// adds a separator, so "a", empty, "b" with "," joins to "a,,b".
		if (skipEmpty && isEmpty)
		{
			return BooleanValue.stopValue;
		}

		buffer.append(separator);
		return null;
	}

	@Override
	public CellValue collectRepeated(CellValue value, EvalContext context, boolean isEmpty, int repeat)
	{
		if (value != null)
		{
			value = value.evaluate(context);
			if (value != null)
			{
				StringValue s = value.toStringValue(context);
				if (s != null)
				{
					for (int i = 0; i < repeat; i++)
					{
						buffer.append(s.getText());
						buffer.append(separator);
					}

					return null;
				}
			}
		}

		if (skipEmpty && isEmpty)
		{
			return BooleanValue.stopValue;
		}

		for (int i = 0; i < repeat; i++)
		{
			buffer.append(separator);
		}

		return null;
	}

	@Override
	public CellValue getResult()
	{
		if (result == null)
		{
			// drop the trailing separator
			if (buffer.length() >= separator.length())
			{
				result = buffer.substring(0, 0 + buffer.length() - separator.length());
			}
			else
			{
				result = StringBuilderUtil.asString(buffer);
			}
		}
		return new StringValue(result);
	}
}
