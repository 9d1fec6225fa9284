/*
 * Holds four independent strings (name, title, alias and description) as plain fields with getters
 * and setters, adding them to what NamedItem2 provides.
 */
package com.belvovio.signature.internal.layout5;

class TextPropertyHolder extends NamedItem2 {
	private String name;

	private String title;
	private String alias;
	private String description;

	final String getTitle() {
		return title;
	}

	final void setTitle(String title) {
		this.title = title;
	}

	final String getAlias() {
		return alias;
	}

	final void setAlias(String alias) {
		this.alias = alias;
	}

	final String getDescription() {
		return description;
	}

	final void setDescription(String description) {
		this.description = description;
	}

	final String getName() {
		return name;
	}

	final void setName(String name) {
		this.name = name;
	}
}
