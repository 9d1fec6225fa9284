/*
 * Writes a section's column layout as a style:section-properties element. writeSection reads the
 * section's attributes into a fresh FieldSettings. If an owner was found, it reads again from the
 * revision properties, and that second result replaces the first. Output is written only when the
 * counted properties are positive. While reading, many attribute ids are forwarded straight to the
 * writer context, so those writes happen during reading.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class SectionWriter3
{
	private FieldSettings sectionProperties;

	private WriterContext writerContext;

	private boolean writingColumns;

	SectionWriter3(WriterContext writerContext)
	{
		this.writerContext = writerContext;
	}

	final void writeSection(Section section)
	{
		OpenDocumentXmlWriter writer = this.writerContext.getWriter();

		this.readSectionAttributes(section.getAttributes());

		// The second read builds a new FieldSettings from the revision properties and drops the
		// values read from the section. The writeProperty calls made in the first pass have
		// already been issued.
		if (this.sectionProperties.owner != null)
		{
			this.readSectionAttributes(this.sectionProperties.owner.getRevisionProperties());
		}

		// startOffset counts the recognised non-null attributes plus the defaults added at the end
		// of reading; with nothing counted, no element is written.
		if (this.sectionProperties.startOffset <= 0)
		{
			return;
		}

		writer.writeStartElement("style:section-properties");
		writer.writeAttribute("text:dont-balance-text-columns", this.sectionProperties.text);
		this.writeColumns();

		writer.writeEndElement("style:section-properties");
	}

	final void writeColumns()
	{
		this.writingColumns = true;
		OpenDocumentXmlWriter writer = this.writerContext.getWriter();

		TextColumnList columns = this.sectionProperties.kind;

		writer.writeStartElement("style:columns");
		// endOffset holds the column count read from attribute 2350.
		writer.writeAttribute("fo:column-count", Integer.toString(this.sectionProperties.endOffset));

		// The shared gap is written only when there is no per-column list or isLocked is set.
		// Otherwise each column carries its spacing through its indents.
		if (columns == null || columns.getCount() == 0 || this.sectionProperties.isLocked)
		{
			writer.writeAttribute("fo:column-gap", this.sectionProperties.label);
		}

		if (this.sectionProperties.isHidden)
		{
			writer.writeEmptyElement("style:column-sep");
		}

		if (columns != null)
		{
			for (int i = 0; i < this.sectionProperties.kind.getCount(); ++i)
			{
				this.writeColumn(this.sectionProperties.kind.get(i), i);
			}
		}

		writer.writeEndElement("style:columns");
		this.writingColumns = false;
	}

	/**
	 * Splits each gap between neighbours. A column gets half of the previous column's spacing as
	 * its start indent and half of its own spacing as its end indent; the first column has no
	 * start indent and the last has no end indent. Example: three columns of width 100 with
	 * spacings 20 and 40 give the middle column start 10, end 20 and rel-width 130. Integer
	 * division drops odd halves, so spacing 5 gives 2.
	 */
	private void writeColumn(TextColumn column, int index)
	{
		int startIndent = 0;
		int endIndent = 0;

		if (index > 0)
		{
			startIndent = this.sectionProperties.kind.get(index - 1).getSpacing() / 2;
		}

		if (index < this.sectionProperties.kind.getCount() - 1)
		{
			endIndent = column.getSpacing() / 2;
		}

		int relWidth = column.getWidth() + startIndent + endIndent;

		// A non-positive width gives an empty rel-width string, and zero indents are passed as
		// null.
		writerContext.getWriter().writeElement(
			"style:column",
			"style:rel-width", (relWidth > 0 ? StringUtil.format("{0}*", relWidth) : ""),
			"fo:start-indent", formatIndent(startIndent),
			"fo:end-indent", formatIndent(endIndent));
	}

	/**
	 * Zero yields null instead of a formatted length; any other value is formatted by the writer
	 * context.
	 */
	private String formatIndent(int indent)
	{
		if (indent != 0)
		{
			return writerContext.formatLength(indent);
		}

		return null;
	}

	final FieldSettings readSectionAttributes(WordAttrCollection attributes)
	{
		// Each call starts from a new FieldSettings, so values from an earlier call are lost.
		this.sectionProperties = new FieldSettings();
		this.sectionProperties.isLocked = false;
		int attrCount = attributes.getCount();

		for (int i = 0; i < attrCount; i++)
		{
			int attr = attributes.getAttributeId(i);
			Object value;

			if ((value = attributes.getAttributeValue(i)) != null)
			{
				// Counted for every non-null value; the default branch takes the count back for
				// ids that are not handled here.
				++this.sectionProperties.startOffset;

				switch (attr)
				{
					case 2060:
						this.sectionProperties.isHidden = (boolean)value;
						break;
					case 2350:
						this.sectionProperties.endOffset = (int)value;
						break;
					case 2360:
						this.sectionProperties.isLocked = (boolean)value;
						break;
					case 2370:
						this.sectionProperties.label = this.writerContext.formatLength((int)value);
						break;
					case 2380:
						this.sectionProperties.kind = (TextColumnList)value;
						break;
					case 2020:
					case 2070:
					case 2080:
					case 2090:
					case 2100:
					case 2170:
					case 2190:
					case 2220:
					case 2230:
					case 2312:
					case 2340:
					case 2410:
					case 2420:
					case 2430:
					case 2600:
					case 2610:
					case 2620:
					case 2630:
						// These ids go straight to the writer context instead of being stored;
						// 2250 differs only in the two flags it passes.
						writerContext.writeProperty(attr, "section", true, false);
						break;
					case 2250:
						writerContext.writeProperty(attr, "section", false, true);
						break;
					case 10010:
						this.sectionProperties.owner = (RevisionProperties)value;
						break;
					default:
						--this.sectionProperties.startOffset;
						break;
				}
			}
		}

		// Without attribute 2370, the gap falls back to the section default for that id, and the
		// fallback is counted as well.
		if (this.sectionProperties.label == null)
		{
			this.sectionProperties.label = this.writerContext.formatLength((int)SectionProperties.fetchDefaultAttr(2370));
			++this.sectionProperties.startOffset;
		}

		// The no-balance flag comes from the document's compatibility options, not from the
		// section. It is counted on every call, so each read adds at least one to startOffset.
		this.sectionProperties.text = this.writerContext.getDocument().getCompatibilityOptions().getNoColumnBalance() ? "true" : "false";
		++this.sectionProperties.startOffset;

		return this.sectionProperties;
	}
}
