/*
 * Holds an author name paired with a RevisionDate value kept in the field protectionType, each
 * readable and replaceable through package-private accessors.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

class AuthorInfo {

	private String author;
	/**
	 * The DEFAULT initializer never survives construction, because the only constructor always
	 * overwrites it with its argument, including null.
	 */
	private RevisionDate protectionType = RevisionDate.DEFAULT;

	AuthorInfo(String author, RevisionDate protectionType) {
		this.author = author;
		this.protectionType = protectionType;
	}

	final String getAuthor() {
		return this.author;
	}

	final void setAuthor(String author) {
		this.author = author;
	}

	final RevisionDate getProtectionType() {
		return this.protectionType;
	}

	final void setProtectionType(RevisionDate protectionType) {
		this.protectionType = protectionType;
	}
}
