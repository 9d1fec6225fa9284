/*
 * Builds record 550, whose data buffer is 4 bytes plus two per character of s, filled by
 * UnicodeStringWriter.
 */
package com.belvovio.signature.internal.shapes4;

class StringRecord9 extends BiffRecord2
{
	StringRecord9(String s) throws Exception
	{
		recordId = 550;
		data = new byte[4 + s.length() * 2];
		UnicodeStringWriter.writeNullableString(data, 0, s);
	}
}
