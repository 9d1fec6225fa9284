/*
 * Represents an @media rule backed by two lists made in the constructor. getChildren returns a
 * CssValueList, and both getFormat and getMediaList return a SelectorList. toCssString puts the
 * joined text of the SelectorList in the header and the formatted CssValueList between the braces.
 * setText, getLong and setOffset all throw NotImplementedException, so only the list-backed
 * members and toCssString are usable.
 */
package com.belvovio.signature.internal.c.a.s.internal.elements;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.IDocumentNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INode;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.INodeList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.Settings;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssMediaRule extends CssRuleBase implements IDocumentNode
{
	public CssMediaRule(RenderContext2 context, INode parent)
	{
		super(context, parent, (short) 4);
		mediaList = new CssValueList(context);
		selectors = new SelectorList();
	}

	private CssValueList mediaList;
	private SelectorList selectors;

	@Override
	public String toCssString()
	{
		// Doubled braces give literal ones. If the header list joins to "screen" and the child
		// list formats as "p { }", the result is "@media screen { p { } }".
		return StringHelper.format("@media {0} {{ {1} }}", new Object[]{getMediaList().joinText(), getChildren()});
	}

	@Override
	public void setText(String value)
	{
		throw new NotImplementedException();
	}

	@Override
	public final Settings getFormat()
	{
		return selectors;
	}

	public final SelectorList getMediaList()
	{
		return selectors;
	}

	@Override
	public final INodeList getChildren()
	{
		return mediaList;
	}
	@Override
	public final long getLong(String key, long defaultvalue)
	{
		throw new NotImplementedException();
	}
	@Override
	public final void setOffset(long value)
	{
		throw new NotImplementedException();
	}
}
