package com.belvovio.signature.internal.layout5;

/**
 * Descriptive document properties plus two color strings. Setters store whatever they are given,
 * with no null or format check, so a text property never set reads back as null.
 */
class StyleProperties3 extends NamedItem2 {
	private String title = null;
	private String author = null;
	private String subject = null;
	private String keywords = null;
	private String company = null;
	/**
	 * Both colors start as the same hex string "#ffffff", so unlike the text properties they are
	 * non-null until a setter passes null.
	 */
	private String backgroundColor = "#ffffff";
	private String foregroundColor = "#ffffff";
	private String template = null;
	private String category = null;

	/**
	 * Gets or sets the title.
	 */
	final String getTitle() {
		return title;
	}
	final void setTitle(String value) {		title = value;
	}

	/**
	 * Gets or sets the author.
	 */
	final String getAuthor() {
		return author;
	}
	final void setAuthor(String value) {		author = value;
	}

	/**
	 * Gets or sets the subject.
	 */
	final String getSubject() {
		return subject;
	}
	final void setSubject(String value) {		subject = value;
	}

	/**
	 * Gets or sets the keywords.
	 */
	final String getKeywords() {
		return keywords;
	}
	final void setKeywords(String value) {		keywords = value;
	}

	/**
	 * Gets or sets the company.
	 */
	final String getCompany() {
		return company;
	}
	final void setCompany(String value) {		company = value;
	}

	/**
	 * Gets or sets the background color.
	 */
	final String getBackgroundColor() {
		return backgroundColor;
	}
	final void setBackgroundColor(String value) {
		backgroundColor = value;
	}

	/**
	 * Gets or sets the foreground color.
	 */
	final String getForegroundColor() {
		return foregroundColor;
	}
	final void setForegroundColor(String value) {
		foregroundColor = value;
	}

	/**
	 * Gets or sets the name of the document template.
	 */
	final String getTemplate() {
		return template;
	}
	final void setTemplate(String value) {		template = value;
	}

	/**
	 * Gets or sets the category of the document.
	 */
	final String getCategory() {
		return category;
	}
	final void setCategory(String value) {		category = value;
	}
}
