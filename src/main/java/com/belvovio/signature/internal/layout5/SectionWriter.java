/*
 * Writes section formatting as RTF control words through the owner's writer. writeSection emits a
 * \sectd reset and then one keyword per recognised property key. When the properties carry
 * revisions, a copy without revisions is written first, followed by the revision author and date
 * and a \*\oldsprops group holding the original values. When the save options export sections,
 * each property set is first merged with defaults taken from the first section's page layout
 * values, which are loaded once and cached. Column, border-option and direction flags are gathered
 * in fields during the key loop and written after it, so they are reset at the start of every
 * write.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class SectionWriter
{
	private FontTableWriter owner;
	private boolean equalColumns;
	private int borderFlags;
	private boolean rightToLeft;
	
	private static boolean initialized = false;
	private PropertyCollection sectionDefaults;
	
	SectionWriter(FontTableWriter owner)
	{
		this.owner = owner;
	}
	
	final void writeSection(PropertyCollection props)throws Exception 
	{
		// With revisions, the current properties are written first and the original ones follow as a revision group.
		if (props.hasRevisions())
		{
			PropertyCollection copy = props;
			// Revisions are cleared on a clone rather than on props because writeRevision below
			// still reads the revision data from props.
			copy = (PropertyCollection)props.clone();
			copy.clearRevisions();
			writeSectionProperties(copy, true);
			writeRevision(props);
		}
		else
		{
			writeSectionProperties(props, true);
		}
	}
	
	/**
	 * Only runs when sections are exported. Each cached first-section default is written as a
	 * document-level keyword: RtfKeywordTables maps the key to the keyword, and the value is
	 * written as text.
	 */
	final void writeDocumentProperties()throws Exception 
	{
		if (!owner.getSaveOptions().isExportSections())
			return;
		PropertyCollection props = getSectionDefaults();
		for (int i = 0; i < props.getCount(); i++)
		{
			int key = props.getKey(i);
			String keyword = RtfKeywordTables.formatPageLayoutKeyword(key);
			Object value = props.getValue(i);
			owner.getWriter().writeKeywordValue(keyword, ObjectUtil.toText(value));
		}
	}
	
	/**
	 * writeStart is false only inside the revision group, where no \sectd reset is written before
	 * the original properties.
	 */
	private void writeSectionProperties(PropertyCollection props, boolean writeStart)throws Exception 
	{
		if (owner.getSaveOptions().isExportSections())
			writeProperties(copyWithDefaults(props), writeStart);
		else
			writeProperties(props, writeStart);
	}
	
	/**
	 * The defaults are merged into a clone, so the caller's collection is left unchanged.
	 */
	private PropertyCollection copyWithDefaults(PropertyCollection props)
	{
		PropertyCollection copy = (PropertyCollection)props.clone();
		copy.mergeDefaults(getSectionDefaults());
		return copy;
	}
	
	/**
	 * Keeps only the first section's keys that RtfKeywordTables classifies as page layout values.
	 * Because getSectionDefaults caches the result, later edits to the first section are not
	 * picked up by this writer.
	 */
	private void loadDefaultProperties()
	{
		sectionDefaults = new PropertyCollection();
		PropertyCollection props = owner.getDocument().getFirstSection().getProperties();
		for (int i = 0; i < props.getCount(); i++)
		{
			int key = props.getKey(i);
			if (RtfKeywordTables.isPageLayoutValue(key))
				sectionDefaults.put(key, props.get(key));
		}
	}
	
	/**
	 * Keys not listed in the switch are ignored. Keys 2220, 2230 and 2240 only add bits to
	 * borderFlags, and 2360 and 2450 only record flags. writeColumns reads equalColumns, so
	 * per-column widths are skipped only if key 2360 comes before key 2380 in the collection's
	 * order.
	 */
	private void writeProperties(PropertyCollection props, boolean writeStart)throws Exception 
	{
		if (writeStart)
		{
			owner.getWriter().writeKeyword("\\sectd");
		}
		// These are reset on every call because one instance writes many sections as well as the
		// revision group.
		equalColumns = false;
		borderFlags = 0;
		rightToLeft = false;
		for (int i = 0; i < props.getCount(); i++)
		{
			int key = props.getKey(i);
			Object value = props.getValue(i);
			switch (key)
			{
				case 2010:
					owner.getWriter().writeKeyword(RtfKeywordTables.formatPageNumberFormat((Integer)value));
					break;
				case 2020:
					owner.getWriter().writeKeyword(RtfKeywordTables.formatChapterNumberFormat((Integer)value));
					break;
				case 2030:
					owner.getWriter().writeKeyword(RtfKeywordTables.formatSectionBreak((Integer)value));
					break;
				case 2040:
					owner.getWriter().writeBooleanKeyword("\\titlepg", (Boolean)value);
					break;
				case 2050:
					owner.getWriter().writeBooleanKeyword("\\pgnrestart", (Boolean)value);
					break;
				case 2060:
					owner.getWriter().writeBooleanKeyword("\\linebetcol", (Boolean)value);
					break;
				case 2070:
					owner.getWriter().writeKeywordValue("\\binfsxn", ObjectUtil.toText(value));
					break;
				case 2080:
					owner.getWriter().writeKeywordValue("\\binsxn", ObjectUtil.toText(value));
					break;
				case 2090:
					owner.getWriter().writeKeywordValue("\\psz", (Integer)value);
					break;
				case 2100:
					// The stored flag is inverted: \endnhere is written as true when the value is
					// false.
					owner.getWriter().writeBooleanKeyword("\\endnhere", !(Boolean)value);
					break;
				case 2110:
					owner.getWriter().writeKeyword(RtfKeywordTables.formatLineNumberRestart((Integer)value));
					break;
				case 2120:
					owner.getWriter().writeKeywordValue("\\linemod", (Integer)value);
					break;
				case 2130:
					owner.getWriter().writeKeyword("\\pgbrdrt");
					MergeUtil.writeBorder(owner, (Border)value);
					break;
				case 2140:
					owner.getWriter().writeKeyword("\\pgbrdrl");
					MergeUtil.writeBorder(owner, (Border)value);
					break;
				case 2150:
					owner.getWriter().writeKeyword("\\pgbrdrb");
					MergeUtil.writeBorder(owner, (Border)value);
					break;
				case 2160:
					owner.getWriter().writeKeyword("\\pgbrdrr");
					MergeUtil.writeBorder(owner, (Border)value);
					break;
				case 2170:
					owner.getWriter().writeKeywordValue("\\sectlinegrid", (Integer)value);
					break;
				case 2180:
					owner.getWriter().writeKeywordValue("\\linestarts", (Integer)value);
					break;
				case 2190:
					owner.getWriter().writeKeywordValue("\\pgnhn", (Integer)value);
					break;
				case 2200:
					owner.getWriter().writeKeywordWithDefault("\\pgnstarts", (Integer)value, 1);
					break;
				case 2210:
					// Only value 2 writes \lndscpsxn as true; any other value writes it as false.
					owner.getWriter().writeBooleanKeyword("\\lndscpsxn", ((Integer)value).intValue() == 2);
					break;
				case 2220:
					applyBorderFlag((Integer)value);
					break;
				case 2230:
					// A false value sets bit 8 of the page border options; true leaves it clear.
					if (!(Boolean)value)
						borderFlags |= 8;
					break;
				case 2240:
					// Only value 1 sets bit 0x20; other values add nothing.
					if (((Integer)value).intValue() == 1)
						borderFlags |= 0x20;
					break;
				case 2260:
					owner.getWriter().writeKeywordValue("\\pgwsxn", (Integer)value);
					break;
				case 2270:
					owner.getWriter().writeKeywordValue("\\pghsxn", (Integer)value);
					break;
				case 2280:
					owner.getWriter().writeKeywordValue("\\marglsxn", (Integer)value);
					break;
				case 2290:
					owner.getWriter().writeKeywordValue("\\margrsxn", (Integer)value);
					break;
				case 2300:
					owner.getWriter().writeKeywordValue("\\margtsxn", (Integer)value);
					break;
				case 2310:
					owner.getWriter().writeKeywordValue("\\margbsxn", (Integer)value);
					break;
				case 2312:
					owner.getWriter().writeKeywordValue("\\guttersxn", (Integer)value);
					break;
				case 2320:
					owner.getWriter().writeKeywordValue("\\headery", (Integer)value);
					break;
				case 2330:
					owner.getWriter().writeKeywordValue("\\footery", (Integer)value);
					break;
				case 2340:
					owner.getWriter().writeKeyword(RtfKeywordTables.formatVerticalAlignment((Integer)value));
					break;
				case 2350:
					owner.getWriter().writeKeywordValue("\\cols", (Integer)value);
					break;
				case 2360:
					equalColumns = (Boolean)value;
					break;
				case 2370:
					owner.getWriter().writeKeywordValue("\\colsx", (Integer)value);
					break;
				case 2380:
					writeColumns((TextColumnList)value);
					break;
				case 2390:
					owner.getWriter().writeBooleanKeyword("\\sectunlocked", (Boolean)value);
					break;
				case 2400:
					owner.getWriter().writeKeywordValue("\\linex", (Integer)value);
					break;
				case 2410:
					owner.getWriter().writeBooleanKeyword("\\rtlgutter", (Boolean)value);
					break;
				case 2420:
					owner.getWriter().writeKeywordValue("\\sectexpand", (Integer)value);
					break;
				case 2430:
					owner.getWriter().writeKeyword(RtfKeywordTables.formatSectionVerticalAlignment((Integer)value));
					break;
				case 2440:
					owner.getWriter().writeKeywordValue("\\stextflow", (Integer)value);
					break;
				case 2450:
					rightToLeft = (Boolean)value;
					break;
				default:
					break;
			}
		}
		// Footnote keywords are written from lookups after the loop, so they appear even when
		// those keys were never visited. The direction keyword and the border options follow,
		// using the flags the loop collected. Example: key 2220 = 2 and key 2230 = false give
		// borderFlags 0x02 | 8 = 10, which is passed for \pgbrdropt.
		writeFootnoteProperties(props);
		writeTextDirection();
		owner.getWriter().writeKeywordWithDefault("\\pgbrdropt", borderFlags, 0);
	}
	
	/**
	 * Value 1 sets bit 0x01 and value 2 sets bit 0x02; other values add nothing.
	 */
	private void applyBorderFlag(int value)
	{
		switch (value)
		{
			case 1:
				borderFlags |= 0x01;
				return;
			case 2:
				borderFlags |= 0x02;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Compact-size export skips the direction keyword entirely. Otherwise the flag recorded from
	 * key 2450 chooses \rtlsect or \ltrsect.
	 */
	private void writeTextDirection()throws Exception 
	{
		if (!owner.getSaveOptions().getExportCompactSize())
		{
			owner.getWriter().writeKeyword(rightToLeft ? "\\rtlsect" : "\\ltrsect");
		}
	}
	
	/**
	 * Columns are numbered from 1 for \colno, and each entry writes its width and spacing. With
	 * equal columns, or with an empty list, nothing is written.
	 */
	private void writeColumns(TextColumnList columns)throws Exception 
	{
		if (equalColumns)
			return;
		for (int i = 0; i < columns.getCount(); i++)
		{
			owner.getWriter().writeKeywordValue("\\colno", i + 1);
			owner.getWriter().writeKeywordValue("\\colw", columns.get(i).getWidth());
			owner.getWriter().writeKeywordValue("\\colsr", columns.get(i).getSpacing());
		}
	}
	
	/**
	 * Keys 2500, 2510, 2530, 2610 and 2630 are always passed to their formatters, even when the
	 * lookup finds nothing. The start numbers 2520 and 2620 are written only when present.
	 */
	private void writeFootnoteProperties(PropertyCollection props)throws Exception 
	{
		owner.getWriter().writeKeyword(RtfKeywordTables.formatFootnotePosition(props.lookup(2500)));
		
		Object number = props.lookup(2520);
		if (number != null)
		{
			owner.getWriter().writeKeywordWithDefault("\\sftnstart", (Integer)number, 1);
		}
		
		Object endNumber = props.lookup(2620);
		if (endNumber != null)
		{
			owner.getWriter().writeKeywordWithDefault("\\saftnstart", (Integer)endNumber, 1);
		}
		
		owner.getWriter().writeKeyword(RtfKeywordTables.formatRestartFootnote(props.lookup(2510)));
		owner.getWriter().writeKeyword(RtfKeywordTables.formatEndnoteRestart(props.lookup(2610)));
		owner.getWriter().writeKeyword(RtfKeywordTables.formatNoteNumberFormat(props.lookup(2530)));
		owner.getWriter().writeKeyword(RtfKeywordTables.formatEndnoteNumberFormat(props.lookup(2630)));
	}
	
	/**
	 * The author is added to the owner's charset map and the returned value is written as \srauth;
	 * the date is packed by FieldValueMaps. The original properties are then written without
	 * \sectd inside a \*\oldsprops destination group.
	 */
	private void writeRevision(PropertyCollection props)throws Exception 
	{
		RevisionProperties revision = props.getRevision();
		RtfWriter writer;
		(writer = owner.getWriter()).writeKeywordValue("\\srauth", owner.getCharsetMap().add(revision.getAuthor()));
		writer.writeKeywordValue("\\srdate", FieldValueMaps.packDateTime(revision.getDate()));
		owner.getWriter().startGroup();
		writer.writeRaw("\\*\\oldsprops");
		writeSectionProperties(props, false);
		writer.endGroup();
	}
		
	private PropertyCollection getSectionDefaults()
	{
		if (sectionDefaults == null)
			loadDefaultProperties();
		return sectionDefaults;
	}
}
