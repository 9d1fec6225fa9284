/*
 * Carries the fields of one style definition, namely font, size, based-on, next and link names, a
 * parent writer and linked styles. It also creates, on first request, a character style that
 * shares its name.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class StyleDefinition2 extends StyleReference {
	private String fontName;
	private int size;
	private String basedOn;
	private String next;
	private String link;
	/**
	 * Created eagerly and returned as the same list each time, so callers add linked styles
	 * directly to it.
	 */
	private ArrayList<NumberingContext> linkedStyles = new ArrayList<NumberingContext>();
	private DocumentNodeWriter parent;
	private NumberingContext charStyle;

	public StyleDefinition2(StyleTable styleTable) {
		super(styleTable);
	}

	public final String getFontName() {
		return this.fontName;
	}

	public final void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public final int getSize() {
		return this.size;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final String getBasedOn() {
		return this.basedOn;
	}

	public final void setBasedOn(String basedOn) {
		this.basedOn = basedOn;
	}

	public final String getNext() {
		return this.next;
	}

	public final void setNext(String next) {
		this.next = next;
	}

	public final String getLink() {
		return this.link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final DocumentNodeWriter getParent() {
		return this.parent;
	}

	public final void setParent(DocumentNodeWriter parent) {
		this.parent = parent;
	}

	public final ArrayList<NumberingContext> getLinkedStyles() {
		return this.linkedStyles;
	}

	/**
	 * Created on the first call from the inherited document and named after this style at that
	 * moment. Later calls return the same instance, and later renames are not copied to it.
	 */
	public final NumberingContext getOrCreateCharStyle() {
		if (charStyle == null) {
			charStyle = new NumberingContext(document);
			charStyle.setStyleName(getStyleName());
		}

		return charStyle;
	}
}
