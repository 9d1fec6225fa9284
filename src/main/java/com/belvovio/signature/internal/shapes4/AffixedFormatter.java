package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.StringBuilderUtil;

/// <summary>
/// A wrapper for another format object that adds a prefix and/or a suffix string to the result of a formatting operation.
/// </summary>
abstract class AffixedFormatter extends OptionsFactory
{
	protected abstract void writeBody(FormatOptions2 options, DateTime value, double num,
		StringBuilder builder);

	@Override
	FormatResult formatDateTime(FormatOptions2 options, DateTime value, double serialNumber, boolean reverseSerialNumber)
	{
		// The base result is always computed with the reverse flag false; the incoming flag is not
		// passed on.
		FormatResult result = super.formatDateTime(options, value, serialNumber, false);

		// Only a type 7 result gets affixes; any other result is returned unchanged.
		if (result.getType() != 7)
		{
			return result;
		}

		StringBuilder builder = new StringBuilder();
		formatWithAffixes(options, value, serialNumber, builder);
		// The value becomes type 3, holding prefix, body and suffix in that order.
		result.setValue(3, StringBuilderUtil.asString(builder));

		return result;
	}

	private String prefix;
	private String suffix;

	/// <summary>
	/// Initializes a new instance of the <see cref="AffixedFormatter"/> class.
	/// </summary>
	/// <param name="inner">The inner format.</param>
	/// <param name="prefix">The prefix to add at the beginning of the formatted string.</param>
	/// <param name="suffix">The suffix to add at the end of the formatted string.</param>
	protected AffixedFormatter(OptionsFactory inner, String prefix, String suffix)
	{
		super(inner);
		this.prefix = prefix;
		this.suffix = suffix;
	}

	AffixedFormatter(FormatContext inner, String prefix, String suffix)
	{
		super(inner);
		this.prefix = prefix;
		this.suffix = suffix;
	}

	void setPrefix(String value)
	{
		prefix = value;
	}

	void setSuffix(String value)
	{
		suffix = value;
	}

	/**
	 * A null prefix or suffix is skipped, but the body is always written between them, appended to
	 * the caller's builder.
	 */
	public void formatWithAffixes(FormatOptions2 options, DateTime dt, double serialNumber,
		StringBuilder builder)
	{
		if (prefix != null)
		{
			builder.append(prefix);
		}

		writeBody(options, dt, serialNumber, builder);

		if (suffix != null)
		{
			builder.append(suffix);
		}
	}
}
