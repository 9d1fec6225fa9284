/*
 * presents a list of stream objects as one stream: dictionary lookups and the filter are answered
 * by the first child, while decode joins the decoded data of every child. The base gets a fresh
 * empty dictionary and memory stream, which these overrides bypass.
 */
package com.belvovio.signature.internal.objects;

import com.belvovio.signature.internal.core.port.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.pdfutils.ConcatenatedStream;
import com.belvovio.signature.internal.buffer3.Encoding2;

public class CombinedStream extends FilteredStream
{

	private final ObjectList children;
	private FilteredStream head;

	public CombinedStream(ObjectList children)
	{
		super(new DictionaryObject(), new MemoryStream2());

		this.children = children;
		if (children.getCount() > 0)
		{
			// an empty list leaves head null, so the lookups below need at least one child.
			head = (FilteredStream) children.getResolved(0);
		}
	}

	@Override
	public PdfObject tryGet(PdfName name)
	{
		return head.tryGet(name);
	}

	@Override
	public PdfObject getResolved(PdfName name)
	{
		return head.getResolved(name);
	}

	// decodes every child stream and joins them, each followed by a line feed
	@Override
	public Stream2 decode()
	{
		List<Stream2> decoded = new List();

		// one line-feed byte goes after each child, the last included: two children give data1,
		// LF, data2, LF.
		byte[] crlf = Encoding2.getEncoding("ISO-8859-1").getBytes("\n");
		for (int i = 0; i < children.getCount(); i++)
		{
			decoded.addItem(((FilteredStream) children.getResolved(i)).decode());
			decoded.addItem(new MemoryStream2(crlf));
		}

		return new ConcatenatedStream(decoded);
	}

	@Override
	public PdfObject getFilter()
	{
		return head.getFilter();
	}
}
