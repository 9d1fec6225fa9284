/*
 * Exposes a record of type 4000 whose data bytes hold text: getText decodes them through
 * CharEncoder2, and setText replaces them with the encoded form of the given string.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;

public class CStringAtom extends StringPropertyBase
{
	public CStringAtom(RecordCollection2 rc)
	{
		super(rc);
		getHeader().setRecordType((int)4000);
	}

	@Override
	public String getText()
	{
		// Empty data, or a null decode result, gives "" rather than null.
		String result = "";
		if (data.length > 0)
		{
			char[] chars = null;

			chars = new CharEncoder2().decode(data);
			if (chars != null)
			{
				result = StringHelper.newString(chars);
			}
		}
		return result;
	}

	@Override
	public void setText(String value)
	{
		// A null value leaves the current bytes as they are.
		if (value != null)
		{
			data = new CharEncoder2().encode(StringHelper.toCharArray(value));
		}

	}
}
