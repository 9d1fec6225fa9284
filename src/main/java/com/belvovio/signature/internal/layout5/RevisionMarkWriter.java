/*
 * Reads tracked-change markup from an OOXML reader and records it as revision attributes, revision
 * properties or range marker nodes. Instance methods pass nested content to the three handlers
 * given to the constructor, while static helpers work straight on the builder's reader. Most
 * readers loop with reader.isElement(name) over a change element's children, dispatch on the local
 * name's index in ELEMENT_NAMES, and hand other names to handleUnsupportedElement. Property-change
 * readers share one order: take getCollection as the previous state, clear, read the new
 * properties, copy the previous set in, then add a RevisionProperties with author and color from
 * CommentMetadata.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class RevisionMarkWriter
{
	private RevisionWriter propertyHandler;
	/**
	 * Writes the nested body content between revision begin and end calls or range boundaries.
	 */
	private BodyElementHandler nestedHandler;
	private SectionPropertiesHandler tableHandler;
	// Element indices are used as the switch cases below.
	private static final KeywordTable ELEMENT_NAMES =
		new KeywordTable(new String[] {"pPr", "sectPr", "rPr", "t", "tcPr", "tblPr", "tblPrEx", "trPr"});

	RevisionMarkWriter(RevisionWriter propertyHandler, BodyElementHandler nestedHandler, SectionPropertiesHandler tableHandler)
	{
		this.propertyHandler = propertyHandler;
		this.nestedHandler = nestedHandler;
		this.tableHandler = tableHandler;
	}

	/**
	 * Brackets the nested content with beginRevision and endRevision on the same TypedComplexAttr2
	 * of type 1; markDeleted differs only in using type 0.
	 */
	final void markInserted(DocumentBuilderBase builder) throws Exception
	{
		CommentMetadata metadata = new CommentMetadata(builder.getNodeWriter());
		TypedComplexAttr2 revision = new TypedComplexAttr2(1, metadata.getAuthor(), metadata.getColor());
		builder.warningSink.beginRevision(revision);
		this.nestedHandler.writeTo(builder, null);
		builder.warningSink.endRevision(revision);
	}

	final void markDeleted(DocumentBuilderBase builder) throws Exception
	{
		CommentMetadata metadata = new CommentMetadata(builder.getNodeWriter());
		TypedComplexAttr2 revision = new TypedComplexAttr2(0, metadata.getAuthor(), metadata.getColor());
		builder.warningSink.beginRevision(revision);
		this.nestedHandler.writeTo(builder, null);
		builder.warningSink.endRevision(revision);
	}

	/**
	 * Stores a type 0 TypedComplexAttr2 under complex key 14 and returns the metadata so the
	 * caller can pass it on to the child readers; the deletion variant uses type 1 and key 12.
	 */
	static CommentMetadata createInsertionInfo(OoxmlAttributeReader reader, AttrSet attrs)
	{
		CommentMetadata metadata = new CommentMetadata(reader);
		TypedComplexAttr2 revision = new TypedComplexAttr2(0, metadata.getAuthor(), metadata.getColor());
		attrs.putComplexAttr(14, revision);
		return metadata;
	}

	static CommentMetadata createDeletionInfo(OoxmlAttributeReader reader, AttrSet attrs)
	{
		CommentMetadata metadata = new CommentMetadata(reader);
		TypedComplexAttr2 revision = new TypedComplexAttr2(1, metadata.getAuthor(), metadata.getColor());
		attrs.putComplexAttr(12, revision);
		return metadata;
	}

	/**
	 * The move helpers use TypedComplexAttr rather than TypedComplexAttr2, with key 13 and type 0
	 * here and key 15 and type 1 for move-to.
	 */
	static CommentMetadata createMoveFromInfo(OoxmlAttributeReader reader, AttrSet attrs)
	{
		CommentMetadata metadata = new CommentMetadata(reader);
		TypedComplexAttr revision = new TypedComplexAttr(0, metadata.getAuthor(), metadata.getColor());
		attrs.putComplexAttr(13, revision);
		return metadata;
	}

	static CommentMetadata createMoveToInfo(OoxmlAttributeReader reader, AttrSet attrs)
	{
		CommentMetadata metadata = new CommentMetadata(reader);
		TypedComplexAttr revision = new TypedComplexAttr(1, metadata.getAuthor(), metadata.getColor());
		attrs.putComplexAttr(15, revision);
		return metadata;
	}

	/**
	 * Only a pPr child, index 0, is handled, by writeRunRevision; the metadata is built once
	 * before the loop, so every child shares its author and color.
	 */
	final void readParagraphChange(DocumentBuilderBase builder, ParagraphFormat paragraphFormat, AttrSet attrs) throws Exception
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		CommentMetadata metadata = new CommentMetadata(reader);

		while (reader.isElement("pPrChange"))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
			case 0:
				this.propertyHandler.writeRunRevision(builder, paragraphFormat, attrs, metadata);
				break;
			default:
				reader.handleUnsupportedElement();
			}
		}

	}

	/**
	 * For a sectPr child, attributes 2210, 2260 and 2030 are copied back from the previous set
	 * right after clear, before the new section properties are read.
	 */
	final void readSectionChange(DocumentBuilderBase builder, SectionProperties sectionProperties) throws Exception
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		CommentMetadata metadata = new CommentMetadata(reader);

		while (reader.isElement("sectPrChange"))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
			case 1:
				SectionProperties previous = (SectionProperties)sectionProperties.getCollection();
				sectionProperties.clear();
				previous.copyAttributeTo(sectionProperties, 2210);
				previous.copyAttributeTo(sectionProperties, 2260);
				previous.copyAttributeTo(sectionProperties, 2260);
				previous.copyAttributeTo(sectionProperties, 2030);
				this.tableHandler.writeSectionProperties(builder, sectionProperties);
				previous.copyTo(sectionProperties);
				sectionProperties.add(new RevisionProperties(previous, metadata.getAuthor(), metadata.getColor()));
				break;
			default:
				reader.handleUnsupportedElement();
			}
		}

	}

	/**
	 * The insert or delete attribute is recorded before the children are read, and attribute 10010
	 * is removed only after all of them are processed.
	 */
	final void readInsDelChange(DocumentBuilderBase builder, AttrSet attrs, boolean deleted) throws Exception
	{
		String elementName = deleted ? "del" : "ins";
		OoxmlAttributeReader reader = builder.getNodeWriter();
		this.readRevisionChildren(builder, reader, elementName, attrs, deleted ? createDeletionInfo(reader, attrs) : createInsertionInfo(reader, attrs));
		attrs.remove(10010);
	}

	final void readRunChange(DocumentBuilderBase builder, AttrSet attrs) throws Exception
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		this.readRevisionChildren(builder, reader, "rPrChange", attrs, new CommentMetadata(reader));
	}

	/**
	 * rPr children, index 2, go to writeParagraphRevision and t children, index 3, to the loader
	 * factory's readRunRevision; other names, even other ELEMENT_NAMES entries, are unsupported
	 * here.
	 */
	private void readRevisionChildren(DocumentBuilderBase builder, OoxmlAttributeReader reader, String elementName, AttrSet attrs,
									  CommentMetadata metadata) throws Exception
	{
		while (reader.isElement(elementName))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
			case 2:
				this.propertyHandler.writeParagraphRevision(builder, attrs, metadata);
				break;
			case 3:
				DocumentServices.getLoaderFactory().readRunRevision(builder, attrs);
				break;
			default:
				reader.handleUnsupportedElement();
			}
		}

	}

	/**
	 * Replaces the paragraph's list style with fresh attributes carrying author and color; the
	 * delete variant also parses the metadata subject into them and sets scientific instead of
	 * grouping.
	 */
	static void applyNumberFormatInsert(OoxmlAttributeReader reader, ParagraphFormat paragraphFormat)
	{
		CommentMetadata metadata = new CommentMetadata(reader);
		NumberFormatAttributes attributes;
		(attributes = new NumberFormatAttributes()).setAuthor(metadata.getAuthor());
		attributes.setColor(metadata.getColor());
		attributes.setGroupingUsed(true);
		paragraphFormat.setListStyle(attributes);
	}

	static void applyNumberFormatDelete(OoxmlAttributeReader reader, ParagraphFormat paragraphFormat)
	{
		CommentMetadata metadata = new CommentMetadata(reader);
		NumberFormatAttributes attributes;
		(attributes = new NumberFormatAttributes()).setAuthor(metadata.getAuthor());
		attributes.setColor(metadata.getColor());
		RevisionWriter.parseNumberFormat(attributes, metadata.getSubject());
		attributes.setScientific(true);
		paragraphFormat.setListStyle(attributes);
	}

	/**
	 * Both row readers pass the reader's current local name, so the child loop ends when that
	 * element does.
	 */
	static void readRowInsertRevision(DocumentBuilderBase builder, RowFormat rowFormat)
	{
		readRowRevisions(builder, rowFormat, builder.getNodeWriter().getLocalName());
	}

	static void readRowDeleteRevision(DocumentBuilderBase builder, RowFormat rowFormat)
	{
		readRowRevisions(builder, rowFormat, builder.getNodeWriter().getLocalName());
	}

	/**
	 * Same previous-state order as sections for a tcPr child, with the new cell properties read
	 * through the field store.
	 */
	static void readCellChange(DocumentBuilderBase builder, CellAttributes cellAttributes) throws Exception
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		CommentMetadata metadata = new CommentMetadata(reader);

		while (reader.isElement("tcPrChange"))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
			case 4:
				WordAttrCollection previous = (WordAttrCollection)cellAttributes.getCollection();
				cellAttributes.clear();
				DocumentServices.getFieldStore().writeCellProperties(builder, cellAttributes);
				previous.copyTo(cellAttributes);
				cellAttributes.add(new RevisionProperties(previous, metadata.getAuthor(), metadata.getColor()));
				break;
			default:
				reader.handleUnsupportedElement();
			}
		}

	}

	/**
	 * Type 0 stores under key 14 and type 1 under key 12; any other type stores nothing.
	 */
	static void markCellRevision(DocumentBuilderBase builder, WordAttrCollection collection, int revisionType)
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		CommentMetadata metadata = new CommentMetadata(reader);
		switch (revisionType)
		{
		case 0:
			TypedComplexAttr2 insertion = new TypedComplexAttr2(revisionType, metadata.getAuthor(), metadata.getColor());
			collection.putComplexAttr(14, insertion);
			break;
		case 1:
			TypedComplexAttr2 deletion = new TypedComplexAttr2(revisionType, metadata.getAuthor(), metadata.getColor());
			collection.putComplexAttr(12, deletion);
		}

	}

	/**
	 * tblPr and tblPrEx, indices 5 and 6, are read as table properties and trPr, index 7, as row
	 * properties.
	 */
	private static void readRowRevisions(DocumentBuilderBase builder, RowFormat rowFormat, String elementName)
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		CommentMetadata metadata = new CommentMetadata(reader);

		while (reader.isElement(elementName))
		{
			switch (ELEMENT_NAMES.indexOf(reader.getLocalName()))
			{
			case 5:
			case 6:
				applyRowRevision(builder, rowFormat, metadata, true);
				break;
			case 7:
				applyRowRevision(builder, rowFormat, metadata, false);
				break;
			default:
				reader.handleUnsupportedElement();
			}
		}

	}

	/**
	 * A dirty previous collection is normalized before it is kept as the revision's previous
	 * state, and attribute 10010 is removed from the row before the new properties are read.
	 */
	private static void applyRowRevision(DocumentBuilderBase builder, RowFormat rowFormat, CommentMetadata metadata, boolean tableProperties)
	{
		WordAttrCollection previous;
		if ((previous = (WordAttrCollection)rowFormat.getCollection()).isDirty())
		{
			previous.normalize();
		}

		rowFormat.remove(10010);
		if (tableProperties)
		{
			TableReader.readTableProperties(builder, rowFormat);
		}
		else
		{
			TableRowPropsReader.readRowProperties(builder, rowFormat);
		}

		previous.copyTo(rowFormat);
		rowFormat.add(new RevisionProperties(previous, metadata.getAuthor(), metadata.getColor()));
	}

	/**
	 * Without an id nothing is inserted or registered. Column bounds are set only when both are
	 * non-negative, so first 2 and last -1 leaves them unset; the registered revision has type 0
	 * when special, else 1.
	 */
	static void insertRangeNode(DocumentBuilderBase builder, boolean special)
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		CommentMetadata metadata = new CommentMetadata(reader);
		if (!metadata.hasId())
		{
			return;
		}
		else
		{
			FormatNodeBase node;
			if (special)
			{
				node = new RangeStartSpecialMarkerNode(builder.getDocument(), metadata.getId(), metadata.getAuthor(),
					metadata.getName(), metadata.getColor(), metadata.getDisplayMode());
			}
			else
			{
				node = new RangeStartMarkerNode(builder.getDocument(), metadata.getId(), metadata.getAuthor(), metadata.getName(),
					metadata.getColor(), metadata.getDisplayMode());
			}

			if (metadata.getFirstColumn() >= 0 && metadata.getLastColumn() >= 0)
			{
				node.setFirstColumn(metadata.getFirstColumn());
				node.setLastColumn(metadata.getLastColumn());
			}

			builder.insertNode(node);
			TypedComplexAttr revision = new TypedComplexAttr(special ? 0 : 1, metadata.getAuthor(), metadata.getColor());
			builder.warningSink.addRevision(revision, true);
		}
	}

	/**
	 * Uses the same type rule as insertRangeNode and inserts the end node only when findRevision
	 * returns non-null for it.
	 */
	static void insertRangeMarker(DocumentBuilderBase builder, boolean special)
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		CommentMetadata metadata = new CommentMetadata(reader);
		if (!metadata.hasId())
		{
			return;
		}
		else
		{
			NodeBase node;
			if (special)
			{
				node = new RangeEndMarker(builder.getDocument(), metadata.getId(), metadata.getDisplayMode());
			}
			else
			{
				node = new RangeEndSpecialMarkerNode(builder.getDocument(), metadata.getId(), metadata.getDisplayMode());
			}

			int revisionType = special ? 0 : 1;
			TypedComplexAttr revision = new TypedComplexAttr(revisionType, metadata.getAuthor(), metadata.getColor());
			AuthorInfo found;
			if ((found = builder.warningSink.findRevision(revision)) != null)
			{
				builder.insertNode(node);
			}
		}
	}

	/**
	 * Registers a type 1 revision for moveTo, else 0, with addRevision(..., false) before writing
	 * the nested content, then calls findRevision with that same object.
	 */
	final void markRangeBoundary(DocumentBuilderBase builder, boolean moveTo) throws Exception
	{
		CommentMetadata metadata = new CommentMetadata(builder.getNodeWriter());
		int revisionType = moveTo ? 1 : 0;
		TypedComplexAttr revision = new TypedComplexAttr(revisionType, metadata.getAuthor(), metadata.getColor());
		builder.warningSink.addRevision(revision, false);
		this.nestedHandler.writeTo(builder, null);
		builder.warningSink.findRevision(revision);
	}

	/**
	 * Type is 1 only for customXmlDelRangeStart; the move variant below gives 0 only for
	 * customXmlMoveFromRangeStart.
	 */
	static void markCustomXmlDelStart(DocumentBuilderBase builder)
	{
		OoxmlAttributeReader reader;
		int revisionType = "customXmlDelRangeStart".equals((reader = builder.getNodeWriter()).getLocalName()) ? 1 : 0;
		CommentMetadata metadata = new CommentMetadata(reader);
		builder.setCurrentRange(new TypedComplexAttr2(revisionType, metadata.getAuthor(), metadata.getColor()));
	}

	static void markCustomXmlMoveFrom(DocumentBuilderBase builder)
	{
		OoxmlAttributeReader reader;
		int revisionType = "customXmlMoveFromRangeStart".equals((reader = builder.getNodeWriter()).getLocalName()) ? 0 : 1;
		CommentMetadata metadata = new CommentMetadata(reader);
		builder.setCurrentRange(new TypedComplexAttr(revisionType, metadata.getAuthor(), metadata.getColor()));
	}

	/**
	 * Clears the current range set by the two custom XML helpers.
	 */
	static void clearCurrentNode(DocumentBuilderBase builder)
	{
		builder.setCurrentRange(null);
	}
}
