/*
 * Reads a comment's attributes from an OOXML attribute reader into fields that only the
 * constructor sets. Each local name is matched against a keyword table, and names it does not know
 * are ignored. The getters then return those values, with defaults in place of absent attributes.
 * hasId and isWordComment derive their answers from the id and type fields.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class CommentMetadata {

	/**
	 * -1 marks an absent id, and hasId and isWordComment test for it.
	 */
	private int id = -1;

	private RevisionDate color = RevisionDate.DEFAULT;

	private String name = "";

	private String author = "";

	private String initials = "";

	private String subject = "";

	private int firstColumn = -1;

	private int lastColumn = -1;

	private String revisionType = "";

	/**
	 * Defaults kept when edGrp or displacedByCustomXml is absent.
	 */
	private int editorGroup = 0;

	private String singleUser = "";

	private int displayMode = 2;

	private static final KeywordTable KNOWN_ATTRIBUTES;

	CommentMetadata(OoxmlAttributeReader reader) {
		while (reader.hasNext()) {
			// The case numbers are positions in KNOWN_ATTRIBUTES, so reordering that table changes
			// which field each attribute sets. Aliases such as colFirst and col-first share a
			// case, and a repeated attribute overwrites the earlier value.
			switch (KNOWN_ATTRIBUTES.indexOf(reader.getLocalName())) {
			case 0:
				int val;
				// A negative id is reported as a warning and stored as its absolute value, e.g. -7
				// becomes 7.
				if ((val = reader.readInt()) < 0) {
					reader.warn(16777216, 14,
							"Negative Ids are not supported by AW, Id was corrected to positive value");

					val = Math.abs(val);
				}

				this.id = val;
				break;
			case 1:
			case 2:
				this.color = NumberParser.parseDate(reader.getValue());
				break;
			case 3:
				this.name = reader.getValue();
				break;
			case 4:
				this.author = reader.getValue();
				break;
			case 5:
				this.initials = reader.getValue();
				break;
			case 6:
				this.subject = reader.getValue();
				break;
			case 7:
			case 8:
				this.firstColumn = reader.readInt();
				break;
			case 9:
			case 10:
				this.lastColumn = reader.readInt();
				break;
			case 11:
				this.revisionType = reader.getValue();
				break;
			case 12:
				this.editorGroup = ValueMappings.parsePermissionTarget(reader.getValue());
				break;
			case 13:
				this.singleUser = reader.getValue();
				break;
			case 14:
				this.displayMode = ValueMappings.parseNavigationDirection(reader.getValue());
				break;
			}
		}
	}

	final int getId() {
		return this.id;
	}

	final RevisionDate getColor() {
		return this.color;
	}

	final String getName() {
		return this.name;
	}

	final String getAuthor() {
		return this.author;
	}

	final String getInitials() {
		return this.initials;
	}

	final String getSubject() {
		return this.subject;
	}

	final int getFirstColumn() {
		return this.firstColumn;
	}

	final int getLastColumn() {
		return this.lastColumn;
	}

	final String getRevisionType() {
		return this.revisionType;
	}

	final String getSingleUser() {
		return this.singleUser;
	}

	final int getEditorGroup() {
		return this.editorGroup;
	}

	final int getDisplayMode() {
		return this.displayMode;
	}

	/**
	 * An id of 0 counts as present.
	 */
	final boolean hasId() {
		return this.id >= 0;
	}

	/**
	 * True only when the type attribute was exactly Word.Comment and an id was present.
	 */
	final boolean isWordComment() {
		return "Word.Comment".equals(this.revisionType) && this.id >= 0;
	}

	static {
		// This order defines the constructor's case numbers: original feeds subject, type feeds
		// revisionType and ed feeds singleUser.
		KNOWN_ATTRIBUTES = new KeywordTable("id", "date", "createdate", "name", "author", "initials", "original",
				"colFirst", "col-first", "colLast", "col-last", "type", "edGrp", "ed", "displacedByCustomXml");
	}
}
