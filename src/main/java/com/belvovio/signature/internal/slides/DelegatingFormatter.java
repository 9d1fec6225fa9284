/*
 * Wraps another text provider and encloses its text in parentheses, e.g. inner text A1+B1 becomes
 * (A1+B1), while frames come from the inner provider unchanged.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class DelegatingFormatter implements TextProvider
{
	private final TextProvider inner;
	public final TextProvider getInner()
	{
		return inner;
	}

	public DelegatingFormatter(TextProvider inner)
	{
		this.inner = inner;
	}

	@Override
	public final CellValue createFrame(ObjectHolder error)
	{
		return getInner().createFrame(error);
	}

	@Override
	public final String getText(CellAddress point)
	{
		return StringHelper.format("({0})", new Object[] { getInner().getText(point) });
	}

	@Override
	public String toString()
	{
		return StringHelper.format("({0})", new Object[] { getInner() });
	}
}
