/*
 * Writes an empty element named from the prefix, e.g. prefix "a" gives "a:gamma"; getNext returns
 * a new instance and getDepth is fixed at 7.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class GammaNodeWriter extends AbstractKeyedValue
{
	@Override
	public final ContentNavigator getNext()
	{
		return new GammaNodeWriter();
	}

	@Override
	public final void setAttribute(String prefix, WordprocessingXmlWriter writer)
	{
		writer.writeEmptyElement(StringUtil.format("{0}:gamma", prefix));
	}

	@Override
	public final int getDepth()
	{
		return 7;
	}
}
