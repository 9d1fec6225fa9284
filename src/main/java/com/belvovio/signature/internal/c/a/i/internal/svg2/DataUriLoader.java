/*
 * Loads the bytes of a resource from a source string. loadFromSource is the entry point and
 * returns an empty result for a null or empty source. Inline base64 data URIs are decoded
 * directly. Any other source is parsed as a URI and either turned into bytes from its URI text or
 * read through the image loading stack.
 */
package com.belvovio.signature.internal.c.a.i.internal.svg2;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.ParsedUri;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageFactory;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageHandle;
import com.belvovio.signature.internal.c.a.i.internal.loading.ImageStream;
import com.belvovio.signature.internal.c.a.i.internal.loading.LoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.resources.ResourceRequest;
import com.belvovio.signature.internal.c.a.i.internal.resources.ResourceResult;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.regex2.RegexMatch;
import com.belvovio.signature.internal.regex2.RegexUtil;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class DataUriLoader implements ResourceLoader
{
	private static byte[] decodeDataUri(String path)
	{
		String trimedPath = StringFormatter.trimChars(path, ' ', '\t');
		// The prefix test runs on a copy trimmed of spaces and tabs, but the regex runs on the
		// untrimmed path after its tabs and line breaks are removed. Group 3 is the text after
		// "base64" and the comma, and it is passed to the base64 decoder.
		if (StringFormatter.startsWith(trimedPath, "data:"))
		{
			path = RegexUtil.isMatch(path, "\\t|\\n|\\r") ? RegexUtil.replace(path, "\\t|\\n|\\r", "") : path;
			RegexMatch match = new RegexUtil("data:(.*);\\s*(.*);*\\s*base64\\s*,\\s*(.*)", 66).match(path);
			if(match.isSuccess())
			{
				return Convert2.fromBase64(match.getGroupCollection().get_Item(3).getValue());
			}
		}

		// A data URI that does not match the base64 pattern falls through to URI parsing here.
		ParsedUri uri = new ParsedUri(path, 0);
		byte[] result;

		// A source that is relative or not absolute is not fetched; its absolute or relative URI
		// text is turned into bytes.
		if (uri.isRelative() || !uri.isAbsolute())
		{
			//try resolve relative path
			result = IndexUtils.toBytes((uri.isAbsolute()) ? uri.getAbsoluteUri() : uri.getRelativeUri());
		}
		else
		{
			result =  decodeStream(uri).toArray();
		}

		return result;
	}

	private static MemoryStream decodeStream(ParsedUri uri)
	{
		ImageHandle ih = ImageFactory.fromParsedUri(uri);
		ih.setLoadOptions(LoadOptions.create());
		ImageStream imgStream = (ImageStream)ih.getImage();
		try
		{
			Stream stream = imgStream.getStream();
			return new MemoryStream(readAllBytes(stream));
		}
		finally
		{
			imgStream.dispose();
		}
	}

	public static byte[] readAllBytes(Stream stream)
	{
		byte[] buffer = new byte[4096];
		MemoryStream output = new MemoryStream();
		try
		{
			int nRead;
			// Reads in 4096-byte chunks until read returns zero or less. The result array is taken
			// before the finally block disposes the output stream.
			while ((nRead = stream.read(buffer, 0, buffer.length)) > 0)
			{
				output.write(buffer, 0, nRead);
			}
			return output.toArray();
		}
		finally
		{
			output.dispose();
		}
	}

	@Override
	public ResourceResult loadFromSource(Object owner, ResourceRequest options)
	{
		if (options.getSource() == null || options.getSource().length() == 0)
		{
			return new ResourceResult(null);
		}

		return new ResourceResult(decodeDataUri(options.getSource()));
	}
}
