/*
 * Writes a w:footnotePr or w:endnotePr element through the writer's render context. apply first
 * derives the attribute keys, then loads up to three note nodes from the document's note map, and
 * writes only when something differs from the defaults. Kind 1 selects the endnote form.
 * Subclasses decide how each note node is written and how a numeric format value becomes a string.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

abstract class NoteProperties
{
	private int positionKey;
	private int numFormatKey;
	private int numStartKey;
	private int numRestartKey;
	private DocumentNode firstNode;
	private DocumentNode secondNode;
	private DocumentNode thirdNode;
	private int kind;
	private boolean autoNumbered;

	protected NoteProperties(int kind, boolean autoNumbered, ChartWriter writer)
	{
		this.kind = kind;
		this.autoNumbered = autoNumbered;
		this.writer = writer;
	}

	final void apply(InheritableAttributes attributes, boolean autoNumbered)
			throws Exception
	{
		// The keys and nodes are recomputed on every apply, and hasNoteProperties and
		// writeNoteProperties read both, so this order is required. Resetting the nodes also keeps
		// nodes from a previous call from leaking into this one.
		initAttributeIds();
		initNoteReferences(autoNumbered);
		if (hasNoteProperties(attributes))
		{
			writeNoteProperties(attributes);
		}
	}

	private void writeNoteProperties(InheritableAttributes attributes)
			throws Exception
	{
		WmlWriter writer = this.writer.getRenderContext();
		writer.writeStartElement(isEndnote() ? "w:endnotePr" : "w:footnotePr");

		if (!attributes.isDefaultValue(positionKey))
		{
			// getNumberFormatValue maps the position key, not the number format key, to a footnote
			// or endnote position string.
			writer.writeStringValue("w:pos", getNumberFormatValue(attributes));
		}

		if (!attributes.isDefaultValue(numFormatKey))
		{
			writer.writeStringValue("w:numFmt", formatNumberValue(((Integer)attributes.getLocalValue(numFormatKey)).intValue()));
		}

		if (!attributes.isDefaultValue(numStartKey))
		{
			writer.writeValue("w:numStart", ((Integer)attributes.getLocalValue(numStartKey)).intValue());
		}

		if (!attributes.isDefaultValue(numRestartKey))
		{
			// The restart mode is mapped with the writer's validity flag, in the same way as the
			// position.
			writer.writeStringValue("w:numRestart", WordEnumMapper.formatRestartMode(((Integer)attributes.getLocalValue(numRestartKey)).intValue(), this.writer.isValid()));
		}

		// All three note slots are passed, null or not, in first, second, third order after the
		// scalar settings.
		writeNoteReference(firstNode);
		writeNoteReference(secondNode);
		writeNoteReference(thirdNode);
		writer.closeElement();
	}

	private String getNumberFormatValue(InheritableAttributes attr)
	{
		if (isEndnote()) return WordEnumMapper.formatEndnotePosition(((Integer)attr.getLocalValue(positionKey)).intValue(), writer.isValid());
		return WordEnumMapper.formatFootnotePosition(((Integer)attr.getLocalValue(positionKey)).intValue(), writer.isValid());
	}

	private boolean hasNoteProperties(InheritableAttributes attributes)
	{
		// Returns false only when no note node was found and every key is default. A non-default
		// position whose mapped string is empty also counts as default.
		if ((firstNode == null) && (secondNode == null) && (thirdNode == null) && ((attributes.isDefaultValue(positionKey) || (StringUtil2.isEmpty(getNumberFormatValue(attributes))))) && (attributes.isDefaultValue(numFormatKey)) && (attributes.isDefaultValue(numStartKey)) && (attributes.isDefaultValue(numRestartKey)))
		{
			return false;
		}

		return true;
	}

	private void initAttributeIds()
	{
		// Footnotes use keys 2500, 2530, 2520 and 2510. Endnotes add 100 to each, giving 2600,
		// 2630, 2620 and 2610.
		int offset = isEndnote() ? 100 : 0;
		positionKey = (offset + 2500);
		numFormatKey = (offset + 2530);
		numStartKey = (offset + 2520);
		numRestartKey = (offset + 2510);
	}

	private void initNoteReferences(boolean autoNumbered)
	{
		firstNode = null;
		secondNode = null;
		thirdNode = null;
		// Notes are loaded only when both the call argument and the constructor flag allow auto
		// numbering. Footnotes read map slots 0 to 2 and endnotes slots 3 to 5.
		if ((autoNumbered) && (this.autoNumbered))
		{
			ShapeMap range = writer.getDocument().getNoteMap();
			firstNode = range.get(isEndnote() ? 3 : 0);
			secondNode = range.get(isEndnote() ? 4 : 1);
			thirdNode = range.get(isEndnote() ? 5 : 2);
		}
	}

	protected abstract void writeNoteReference(DocumentNode node)
			throws Exception;

	protected abstract String formatNumberValue(int value);

	protected final boolean isEndnote()
	{
		if (kind == 1) return true;
		return false;
	}

	protected final boolean isAutoNumbered()
	{
		return autoNumbered;
	}

	/**
	 * Supplies the render context, the document's note map and the validity flag used by the enum
	 * mappers.
	 */
	private ChartWriter writer;
}
