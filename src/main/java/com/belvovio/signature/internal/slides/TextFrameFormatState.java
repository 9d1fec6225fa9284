/*
 * Holds an optional copyable format element and a version counter. Each set or copy bumps the
 * version and, when the owner is a PVIObject, initializes it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.util2.TypeHelper;

class TextFrameFormatState extends AbstractFormatBase
{
	private long version;
	private ITextFrameFormat textFrameFormat;

	TextFrameFormatState(ITextFrameFormat owner)
	{
		textFrameFormat = owner;
	}

	private CopyableElement format;

	final CopyableElement getFormat()
	{
		return format;
	}

	final void setFormat(CopyableElement value)
	{
		format = value;
		markChanged();
	}

	final void copyFrom(TextFrameFormatState source)
	{
		// A null source element leaves the current one in place but still bumps the version.
		if(source.format != null)
			format = source.format.copy();
		markChanged();
	}

	final boolean hasFormat()
	{
		return this.format != null;
	}

	private void markChanged()
	{
		version++;
		if(TypeHelper.isInstance(textFrameFormat, PVIObject.class))
			((PVIObject)textFrameFormat).ensureInitialized();
	}

	final long getVersion()
	{
		return version;
	}
}
