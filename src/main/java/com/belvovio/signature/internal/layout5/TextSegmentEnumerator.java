/*
 * Walks a string array by index, with the cursor at -1 before the first moveNext. The bidi pass
 * runs over the whole source only when text is first read. Number and Hebrew post-processing then
 * run if the shared CharStateTracker reports activity, and later reads return the prepared
 * strings. The static normalizeNumerals works separately on a single run's properties.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/*
 * Enumerates text items, reordering them with BidiReorderer on first access.
 */
final class TextSegmentEnumerator
{
	/**
	 * -1 means before the start; a value equal to or above the length means past the end.
	 */
	private int cursor = -1;

	private CharStateTracker flags;

	private boolean prepared;

	private StringArrayCursor source;

	private CMapSource numberingSettings;

	TextSegmentEnumerator(String[] strings)
	{
		this.flags = new CharStateTracker();

		this.source = new StringArrayCursor(strings);
	}

	TextSegmentEnumerator(String[] strings, CMapSource numberingSettings)
	{
		this(strings);

		this.numberingSettings = numberingSettings;
	}

	/**
	 * Both run-based constructors merge the runs into strings first and leave the numbering
	 * settings null.
	 */
	TextSegmentEnumerator(RunCollection collection, LayoutOptions options)
	{
		this(MergeUtil.mergeTexts(collection, options));
	}

	TextSegmentEnumerator(ActionContext inlines, LayoutOptions options)
	{
		this(MergeUtil.mergeTexts(inlines, options));
	}

	/**
	 * Advances even past the end, so the cursor keeps growing with each call after the last item.
	 */
	final boolean moveNext()
	{
		++this.cursor;

		if (this.cursor < this.source.length())
		{
			return true;
		}

		return false;
	}

	/**
	 * Reading before moveNext snaps to the first item. Past the end, the cursor is clamped to the
	 * length and null is returned without preparing. Example: with two items and cursor 5, the
	 * cursor becomes 2 and the result is null. An empty source also returns null.
	 */
	final String getCurrentText()
	{
		if (this.isBeforeStart())
		{
			this.cursor = 0;
		}

		if (this.isAtEnd())
		{
			this.cursor = this.source.length();
			return null;
		}

		if (!this.prepared)
		{
			this.prepareItems();
		}

		return this.source.getString(this.cursor);
	}

	/**
	 * Mirrors right-to-left text first. Digits are converted only when the first char is a numeral
	 * and the converter allows it for the run's numeral format, complex flag and bidi locale; only
	 * then is the run marked.
	 */
	static void normalizeNumerals(TextRunProperties properties)
	{
		if (StringUtil2.isBlank(properties.getText()))
		{
			return;
		}

		if (properties.isRightToLeft())
		{
			properties.setText(ObjectUtil.mirror(properties.getText()));
		}

		boolean updatedOutOfRts;

		if (!(updatedOutOfRts = (ObjectUtil.isNumeralChar(properties.getText().charAt(0)) && DigitConverter.shouldConvertDigits(properties.getNumeralFormat(), properties.isComplex(), properties.getLocaleIdBi()))))
		{
			return;
		}

		properties.setText(DigitConverter.convertDigits(properties.getText(), properties.getNumeralFormat(), properties.isComplex(), properties.getLocaleIdBi()));
		// This line is reached only when updatedOutOfRts is true, so markDirty receives true.
		properties.markDirty(updatedOutOfRts);
	}

	private boolean isBeforeStart()
	{
		if (this.cursor == -1)
		{
			return true;
		}
		return false;
	}

	private boolean isAtEnd()
	{
		if (this.cursor >= this.source.length())
		{
			return true;
		}
		return false;
	}

	private void prepareItems()
	{
		// The reorderer fills the flags as it writes, and those flags decide which post-processors
		// run.
		BidiReorderer bidi = new BidiReorderer(this.source, this.flags);
		bidi.write();

		if (this.flags.isActive())
		{
			this.applyPostProcessors();
		}

		// Set only after processing, so an exception leaves the next read to prepare again.
		this.prepared = true;
	}

	private void applyPostProcessors()
	{
		CharStateTracker flags = this.flags;
		ArrayList<CharWriterBase> items = new ArrayList<CharWriterBase>();

		// Number processing is added before Hebrew forms and runs in list order.
		if (flags.isInSpan())
		{
			ListUtil.addTo(items, new NumeralProcessor(this.source, this.numberingSettings));
		}

		if (flags.isFlagged())
		{
			ListUtil.addTo(items, new HebrewPresentationForms(this.source));
		}

		for (CharWriterBase i : items)
		{
			i.write();
		}
	}
}
