/*
 * Holds the author name and revision date of a change as plain mutable fields with getters and
 * setters.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class ChangeAttributes {
	private String m_author;
	private RevisionDate m_date;

	final String getAuthor() {
		return m_author;
	}

	final void setAuthor(String value) {
		m_author = value;
	}

	final RevisionDate getDate() {
		return m_date;
	}

	final void setDate(RevisionDate value) {
		m_date = value;
	}
}
