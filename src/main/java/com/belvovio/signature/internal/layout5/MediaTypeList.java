/*
 * Answers whether a media type is accepted by an optional list of names and prints the list back
 * as text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class MediaTypeList
{
	private String[] values;

	MediaTypeList(String[] values)
	{
		this.values = values;
	}

	/**
	 * "auto" after normalize is always rejected; beyond that, a null list accepts every type and
	 * an empty list accepts none.
	 */
	final boolean accepts(String mediaType)
	{
		if ("auto".equals(StringUtil2.normalize(mediaType)))
		{
			return false;
		}

		if (values == null)
		{
			return true;
		}

		for (String value : values)
		{
			if (StringUtil.equalsText(value, mediaType))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Null prints as empty text and an empty list as auto; otherwise each value goes through
	 * ObjectUtil.quote and the values are joined by ", ".
	 */
	final String toText()
	{
		if (values == null)
		{
			return "";
		}

		if (values.length == 0)
		{
			return "auto";
		}

		StringBuilder sb = new StringBuilder();

		for (String value : values)
		{
			if (sb.length() > 0)
			{
				ObjectUtil.appendTo(sb, ", ");
			}

			ObjectUtil.appendTo(sb, ObjectUtil.quote(value));
		}

		return sb.toString();
	}
}
