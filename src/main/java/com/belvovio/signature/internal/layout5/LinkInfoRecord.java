package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class LinkInfoRecord extends BaseRecord
{

	static LinkInfoRecord fromDocument(OleStorage doc) throws Exception
	{
		if (doc.containsStream("\u0003LinkInfo"))
		{
			return new LinkInfoRecord(new BaseReader(doc.getStream("\u0003LinkInfo")));
		}
		return null;
	}

	LinkInfoRecord(String path, String bookmark)
	{
		this.path = path;
		fragment = bookmark;
	}

	private LinkInfoRecord(BaseReader stream) throws Exception
	{
		// Both strings are stored length-prefixed in code page 1251.
		short len = stream.readShort();

		path = TextEncoding.getEncoding(1251).getString(stream.readBytes(len));
		path = StringUtil.trimEnd(path, '\u0000');

		len = stream.readShort();

		fragment = TextEncoding.getEncoding(1251).getString(stream.readBytes(len));
		fragment = StringUtil.trimEnd(fragment, '\u0000');
	}

	@Override
	protected final void writeContent(ByteSink buffer) throws Exception
	{
		TableUtil.writeString(buffer, StringUtil2.hasValue(path) ? path : "", 1251, true);
		TableUtil.writeString(buffer, StringUtil2.hasValue(fragment) ? fragment : "", 1251, true);
	}

	@Override
	protected final String getName()
	{
		return "\u0003LinkInfo";
	}

	private String path;

	final String getPath()
	{
		return path;
	}

	private String fragment;

	final String getFragment()
	{
		return fragment;
	}
}
