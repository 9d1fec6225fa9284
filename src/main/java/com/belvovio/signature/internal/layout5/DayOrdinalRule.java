package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CodePageInfo;
import com.belvovio.signature.internal.document.layout.internal.DateTokenSource;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/// <summary>
/// Represents a format which contains ordinal day number.
/// </summary>
final class DayOrdinalRule extends DateFieldFormatter
{

	/// <summary>
	/// Creates new instance of
	/// <see cref="DayOrdinalRule"/>
	/// class.
	/// </summary>
	public DayOrdinalRule()
	{
		// Tokens come from a fresh DateTokenSource per rule instance.
		super(new DateTokenSource());
	}

	/// <summary>
	/// Determines whether specified format can be formatted according to other rules.
	/// </summary>
	/// <param name="chr">Specified token</param>
	/// <param name="count">Token length</param>
	@Override
	protected final boolean canFormat(char chr, int count)
	{
		// Returns false for every token; this rule only adds a suffix in appendToken.
		return false;
	}

	/// <summary>
	/// Formats specified day according to other rule.
	/// </summary>
	/// <param name="date">Specified date</param>
	/// <param name="chr">Specified token</param>
	/// <param name="count">Token length</param>
	@Override
	protected final String formatFallback(RevisionDate date, char chr, int count)
	{
		throw new IllegalStateException();
	}

	/// <summary>
	/// Creates specified character <see cref="CodePageInfo"/> handler.
	/// </summary>
	@Override
	protected final CodePageInfo createHandler()
	{
		throw new IllegalStateException();
	}

	/// <summary>
	/// Append specified token to specified string builder.
	/// </summary>
	/// <param name="date">Specified date</param>
	/// <param name="builder">String builder</param>
	/// <param name="chr">Specified token</param>
	/// <param name="count">Token length</param>
	/// <param name="exceptions">Culture encoding info</param>
	/// <param name="value">Format string</param>
	/// <param name="index">Token index</param>
	@Override
	protected final void appendToken(RevisionDate date, StringBuilder builder, char chr, int count,
		CodePageInfo exceptions, String value, int index)
	{
		// Nothing is appended unless the primary language of the culture LCID is French (0x0C).
		if ((exceptions.getLcid() & 0x3FF) != 0x0C)
		{
			return;
		}
		// Only a single-letter "d" token qualifies; "dd" and other tokens append nothing.
		if (chr == 'd' && count == 1)
		{
			//If day is 1 and the format continues with the month name then add "er"
			if (date.getDayCount() != 1)
			{
				return;
			}
			// The rest of the format from the token index must match "d MMMM". For example, with
			// format "d MMMM yyyy", index 0 and day 1, "er" is appended.
			if (!StringUtil2.matchesPattern(value.substring(index), "d MMMM"))
			{
				return;
			}
			ObjectUtil.appendText(builder,"er");
			return;
		}
	}
}
