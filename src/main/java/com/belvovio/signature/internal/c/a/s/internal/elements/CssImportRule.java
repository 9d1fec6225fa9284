/*
 * Represents an @import rule that holds a URL, a media list and a RenderNode set from outside.
 * toCssString writes only the URL, so url "a.css" gives "@import url(a.css);", with no quotes and
 * no media list. getFormat and getMediaList return the same SelectorList, created with the rule.
 * getFill returns whatever setNode last stored, which is null until then. setText throws, so the
 * rule cannot be rebuilt from text.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IObjectInfo;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.RenderNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Settings;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssImportRule extends CssRuleBase implements IObjectInfo
{
	public CssImportRule(RenderContext2 context, INode parent)
	{
		super(context, parent, (short) 3);
	} 

	@Override
	public String toCssString()
	{
		return StringHelper.format("@import url({0});", new Object[]{getUrl()});
	}

	@Override
	public void setText(String value)
	{
		throw new NotImplementedException();
	}

	private String url;

	@Override
	public final String getUrl()
	{
		return url;
	}

	public final void setUrl(String value)
	{
		url = value;
	}

	@Override
	public final Settings getFormat()
	{
		return mediaList;
	}

	private RenderNode node;

	public final SelectorList getMediaList()
	{
		return mediaList;
	}

	private SelectorList mediaList = new SelectorList();

	@Override
	public final RenderNode getFill()
	{
		return node;
	}

	public final void setNode(RenderNode value)
	{
		node = value;
	}
}
