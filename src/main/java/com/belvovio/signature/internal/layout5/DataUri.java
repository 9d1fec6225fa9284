/*
 * Parses a trimmed "data:" URI into raw bytes and a lowercased charset value, kept in mimeType;
 * decodeData then re-encodes those bytes into the default TextEncoding. The parser splits the
 * header from the payload at the first comma, scans header parameters for "base64" and "charset",
 * and hands the unescaped payload to a base64 or per-character decoder.
 */
package com.belvovio.signature.internal.layout5;

final class DataUri
{
	private byte[] data;

	final byte[] getData()
	{
		return this.data;
	}

	private String mimeType;

	private DataUri(byte[] data, String mimeType)
	{
		this.data = data;
		this.mimeType = mimeType;
	}

	/**
	 * Shared result for malformed or empty payloads: zero bytes and an empty mimeType, so callers
	 * can tell it apart from the null returned for non-data input.
	 */
	private static DataUri EMPTY = new DataUri(new byte[0], "");

	/**
	 * Returns the stored array itself when mimeType is empty, names no known encoding, or equals
	 * the default; only otherwise is a converted array returned.
	 */
	final byte[] decodeData()
	{
		byte[] bytes = this.data;
		if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotNullOrEmpty(this.mimeType))
		{
			com.belvovio.signature.internal.document.layout.internal.TextEncoding encoding;
			if ((encoding = DataUri.tryParseCharset(this.mimeType)) != null && !encoding.equals(com.belvovio.signature.internal.document.layout.internal.TextEncoding.getDefault()))
				bytes = com.belvovio.signature.internal.document.layout.internal.TextEncoding.convert(encoding, com.belvovio.signature.internal.document.layout.internal.TextEncoding.getDefault(), bytes);
		}
		return bytes;
	}

	static DataUri parse(String uri)
	{
		if (uri == null)
		{
			return null;
		}

		String text;
		String data;
		String mimeType = "";
		boolean base64 = false;
		if (!com.belvovio.signature.internal.document.layout.internal.StringUtil.startsWith(text = com.belvovio.signature.internal.document.layout.internal.StringUtil.trim(uri), "data:", com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL_IGNORE_CASE))
		{
			return null;
		}

		// parse URI
		int comma;
		// The comma search begins at 5, just past "data:"; with no comma there is no payload.
		if ((comma = text.indexOf(0x2c, 5)) < 0)
		{
			return EMPTY;
		}

		if ((data = text.substring(comma + 1)).length() == 0)
		{
			return EMPTY;
		}

		// Percent escapes are undone before decoding, so both the base64 and per-character paths
		// see plain characters.
		data = com.belvovio.signature.internal.document.layout.internal.HrefBuilder.unescape(data);

		// The header between "data:" and the comma; for "data:text/plain;charset=UTF-8,abc" this
		// is "text/plain;charset=UTF-8".
		String info = text.substring(5, 5 + (comma - 5));

		String[] infoArgs = com.belvovio.signature.internal.document.layout.internal.StringUtil.split(info, ';');
		// Starts at 1 because the first element is the media type, which is ignored; only
		// parameters are examined.
		for (int i = 1; i < infoArgs.length; i++)
		{
			String s;
			if (com.belvovio.signature.internal.document.layout.internal.StringUtil.areEqual(com.belvovio.signature.internal.document.layout.internal.StringUtil.trim(s = infoArgs[i]), "base64", com.belvovio.signature.internal.document.layout.internal.StringComparison.ORDINAL_IGNORE_CASE))
			{
				base64 = true;
			}
			else
			{
				int equals;
				if ((equals = s.indexOf('=')) >= 0)
				{
					// A parameter such as "charset=" with an empty value makes the whole URI
					// EMPTY, but one beginning with '=' passes on.
					if (equals > 0 && equals == s.length() - 1)
					{
						return EMPTY;
					}

					String key;
					// Only the first charset parameter is kept, since mimeType must still be
					// empty; in the example above it becomes "utf-8" and "abc" yields three bytes.
					if ("".equals(mimeType) && "charset".equals(com.belvovio.signature.internal.document.layout.internal.StringUtil.toLowerInvariant(key = com.belvovio.signature.internal.document.layout.internal.HrefBuilder.unescape(s.substring(0, 0 + equals)))))
					{

						String value;
						mimeType = com.belvovio.signature.internal.document.layout.internal.StringUtil.toLowerInvariant(value = com.belvovio.signature.internal.document.layout.internal.HrefBuilder.unescape(s.substring(equals + 1)));
					}
				}
			}
		}

		if (base64)
		{
			return DataUri.parseBase64(data, mimeType);
		}
		else
		{
			return DataUri.parsePercentEncoded(data, mimeType);
		}
	}

	private static DataUri parseBase64(String text, String mimeType)
	{
		byte[] bytes;
		if ((bytes = com.belvovio.signature.internal.document.layout.internal.StringUtil2.decodeBase64(text)).length == 0)
		{
			return EMPTY;
		}
		return new DataUri(bytes, mimeType);
	}

	private static DataUri parsePercentEncoded(String text, String mimeType)
	{
		byte[] bytes = new byte[text.length()];
		for (int i = 0; i < text.length(); i++)
		{
			char c;
			// Each character becomes exactly one byte, so any character above 255 makes the whole
			// result EMPTY.
			if ((c = text.charAt(i)) > 255)
			{
				return EMPTY;
			}

			bytes[i] = (byte)c;
		}
		return new DataUri(bytes, mimeType);
	}

	/**
	 * An unknown charset name yields null, which leaves decodeData's bytes unconverted.
	 */
	private static com.belvovio.signature.internal.document.layout.internal.TextEncoding tryParseCharset(String s)
	{
		try
		{
			return com.belvovio.signature.internal.document.layout.internal.TextEncoding.getEncoding(s);
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}
}
