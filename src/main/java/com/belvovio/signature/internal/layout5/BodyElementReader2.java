/*
 * Dispatches each body-level OOXML element by its local name to the reader that handles it, and
 * starts a new section when a paragraph carries section properties. onEndElement looks the name up
 * in KEYWORDS and calls the matching static reader or factory-made reader. Unknown names fall back
 * to onStartElement, which resets the node reader and calls onEndElement again for as long as the
 * reader reports the same local name as current. Both methods use the builder's node writer as
 * their shared cursor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class BodyElementReader2 extends ElementHandler {
	private ParagraphReader2 reader;
	/**
	 * A name's index in this table is its case number in onEndElement, so inserting or reordering
	 * a name shifts every later case.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable("p", "tbl", "bookmarkStart", "bookmarkEnd",
			"commentRangeStart", "commentRangeEnd", "permStart", "permEnd", "moveFromRangeStart", "moveFromRangeEnd",
			"moveToRangeStart", "moveToRangeEnd", "customXmlDelRangeStart", "customXmlInsRangeStart",
			"customXmlMoveFromRangeStart", "customXmlMoveToRangeStart", "customXmlDelRangeEnd", "customXmlInsRangeEnd",
			"customXmlMoveFromRangeEnd", "customXmlMoveToRangeEnd", "sdt", "customXml", "altChunk", "br", "pict",
			"drawing", "sectPr");

	BodyElementReader2(ParagraphReader2 reader) {
		this.reader = reader;
	}

	@Override
	final void onStartElement(DocumentBuilderBase builder) throws Exception {
		OoxmlAttributeReader attributeReader = builder.getNodeWriter();
		attributeReader.reset();
		// localName is read once, and the loop keeps dispatching until isCurrent no longer matches
		// that name.
		for (String localName = attributeReader.getLocalName(); attributeReader.isCurrent(localName);) {
			onEndElement(builder);
		}
	}

	@Override
	final void onEndElement(DocumentBuilderBase builder) throws Exception {
		// Set only by the paragraph case, from whatever ParagraphReader2.matches returns for the
		// paragraph just read.
		boolean sectPr = false;

		OoxmlAttributeReader attributeReader = builder.getNodeWriter();
		switch (KEYWORDS.getKeywordIndex(attributeReader.getLocalName())) {
			case 0:
				sectPr = this.reader.matches(builder);
				break;
			case 1:
				HtmlTableImporter.importTable(builder);
				break;
			case 2:
				MergeUtil.readBookmarkStart(builder);
				break;
			case 3:
				MergeUtil.readBookmarkEnd(builder);
				break;
			case 4:
				CommentReader.readCommentRangeStart(builder);
				break;
			case 5:
				CommentReader.readCommentRangeEnd(builder);
				break;
			case 6:
				MergeUtil.readPermStart(builder);
				break;
			case 7:
				MergeUtil.readPermEnd(builder);
				break;
			case 8:
				RevisionMarkWriter.markMoveRangeStart(builder, true);
				break;
			case 9:
				RevisionMarkWriter.markMoveRangeEnd(builder, true);
				break;
			case 10:
				RevisionMarkWriter.markMoveRangeStart(builder, false);
				break;
			case 11:
				RevisionMarkWriter.markMoveRangeEnd(builder, false);
				break;
			// The insert and delete range starts (13 and 12) share one handler and the move range
			// starts (14 and 15) share another; all four customXml range ends only clear the
			// current node.
			case 13:
			case 12:
				RevisionMarkWriter.markCustomXmlDelRange(builder);
				break;
			case 14:
			case 15:
				RevisionMarkWriter.markCustomXmlMoveRange(builder);
				break;
			case 19:
			case 18:
			case 17:
			case 16:
				RevisionMarkWriter.clearCurrentNode(builder);
				break;
			case 20:
				SdtReader sdtReader = DocumentServices.createSectionEnd();
				sdtReader.readSdt(builder);
				break;
			case 21:
				CustomXmlReader2 customXmlReader = DocumentServices.createRunEnd();
				customXmlReader.read(builder);
				break;
			case 22:
				AltChunkImporter.readAltChunk(builder);
				break;
			case 23:
				// A break element becomes text from RunContentReader, appended to the text buffer
				// rather than added as a node.
				attributeReader.getTextBuffer()
						.append(RunContentReader.read(attributeReader, new AttrSet()));
				break;
			case 25:
			case 24:
				// Pictures and drawings need a parent that can hold a Run. When the current node
				// can't, a temporary Paragraph becomes current while the loader reads, and the
				// original node is restored afterwards.
				CompositeNode savedNode = null;
				if (!builder.getCurrentNode().canContain(new Run(builder.getDocument()))) {
					savedNode = builder.getCurrentNode();
					builder.setCurrentNode(new Paragraph(builder.getDocument()));
				}

				DocumentServices.getLoaderFactory().readInto(builder, new AttrSet());
				// The first child read is queued together with the saved node, which stays null
				// when no temporary paragraph was needed.
				builder.addPendingInsert(builder.getCurrentNode().getFirstChild(), savedNode);
				if (savedNode != null) {
					builder.setCurrentNode(savedNode);
				}
				break;
			case 26:
				builder.runListBuilder(false);
				break;
			default:
				onStartElement(builder);
		}

		// A section break is applied only when the current node's type is 3; otherwise it is
		// dropped with a warning and reading continues.
		if (sectPr) {
			if (builder.getCurrentNode().getNodeType() == 3) {
				builder.startNewSection();
				return;
			}

			builder.emitWarningDefault("Unexpected section break, ignored.");
		}
	}
}
