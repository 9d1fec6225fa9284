/*
 * Holds at most one font record and hands it to a caller-supplied applier. The record is either
 * built from a bare name or copied from drawing group records. The unset state is handled
 * throughout: hasFont and isFontNamed report false, and applyFont does nothing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.DrawingGroupRecords;
import com.belvovio.signature.internal.ppt.records.NamedStringAtom;
import com.belvovio.signature.internal.slides.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class FontSource2
{
	private NamedStringAtom font = null;

	public final boolean hasFont()
	{
		return font != null;
	}

	public final void setFontName(String value)
	{
		font = new NamedStringAtom(value, (short)3);
	}

	public final void clearFont()
	{
		font = null;
	}

	public final boolean isFontNamed(String name)
	{
		// False for a null or empty name, even when a font is set.
		return !StringHelper.isNullOrEmpty(name) && font != null ? StringHelper.equals(font.getName(), name) : false;
	}

	public final void setFontFrom(DrawingGroupRecords records)
	{
		if (records.getFontRecord() == null)
		{
			return;
		}
		font = new NamedStringAtom(records.getFontRecord().getName(), records.getFontRecord().getFlags());
	}

	public final void applyFont(FontApplier applier)
	{
		if (font == null)
		{
			return;
		}
		applier.apply(font);
	}


	abstract static class FontApplier extends MulticastDelegate2
	{
		public abstract void apply(NamedStringAtom font);
	}
}
