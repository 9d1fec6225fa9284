/*
 * Adapts a StringTable and an optional HtmlFontSaver to StringTableHost: lookups go to the
 * StringTable built in the constructor, revision notices become addFont calls only when a listener
 * is present, and the StringCache is created on first request and reused afterwards.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.layout5.internal.StringCache;
import com.belvovio.signature.internal.layout5.internal.StringTable;
import com.belvovio.signature.internal.layout5.internal.StringTableHost;

final class StringTableAdapter implements StringTableHost
{
	private StringCache cache = null;
	private HtmlFontSaver listener;
	private StringTable stringTable;

	StringTableAdapter(HtmlFontSaver listener)
	{
		this.listener = listener;
		this.stringTable = new StringTable();
	}

	@Override
	public final void notifyRevision(String name, CMapSource source, boolean enabled)
	{
		if (this.listener != null)
		{
			this.listener.addFont(name, source, enabled);
		}

	}

	@Override
	public final String lookupString(int index)
	{
		return this.stringTable.lookupString(index);
	}

	@Override
	public final StringCache getCache()
	{
		if (this.cache == null)
		{
			this.cache = new StringCache();
		}

		return this.cache;
	}
}
