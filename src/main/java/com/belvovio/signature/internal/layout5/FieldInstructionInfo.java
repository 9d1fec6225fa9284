/*
 * Captures a FieldTC's result range, type identifier, level and page-number flag at construction,
 * and joins its remaining arguments into one switch string.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class FieldInstructionInfo {
	private NodeRange3 fieldCode;
	private String typeIdentifier;
	private int level;
	private boolean omitPageNumber;
	private String switches;

	FieldInstructionInfo(FieldTC fieldTc) {
		this.fieldCode = fieldTc.getResultRange();
		this.typeIdentifier = fieldTc.getTypeIdentifier();
		this.level = fieldTc.getLevel();
		this.omitPageNumber = fieldTc.getOmitPageNumber();
		// The first argument is skipped and each later one is appended after a space, so a
		// non-null result always starts with a space; three arguments yield two space-led parts.
		// With one argument or none, switches stays null.
		if (fieldTc.getFieldArguments().getItems().size() > 1) {
			final StringBuilder sb = new StringBuilder();
			for (int i = 1; i < fieldTc.getFieldArguments().getItems().size(); ++i) {
				sb.append(' ');
				ObjectUtil.append(sb, fieldTc.getFieldArguments().getItem(i));
			}
			this.switches = sb.toString();
			return;
		}
		this.switches = null;
	}

	final NodeRange3 getFieldCode() {
		return this.fieldCode;
	}

	final String getTypeIdentifier() {
		return this.typeIdentifier;
	}

	final int getLevel() {
		return this.level;
	}

	final boolean getOmitPageNumber() {
		return this.omitPageNumber;
	}

	final String getSwitches() {
		return this.switches;
	}
}
