package com.belvovio.signature.internal.css;

/**
 * important and name are private and never assigned, so they always read false and null.
 */
public class CssDeclaration {
	private boolean important;
	private String value;
	private String name;

	/**
	 * Determines whether the declaration is flagged as !important.
	 *
	 */
	public boolean isImportant() {
		return important;
	}

	/**
	 * Gets the value.
	 *
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value.
	 *
	 * @param value
	 *            The value of this instance.
	 */
	void setValue(String value) {
		this.value = value;
	}

	/**
	 * Gets the name.
	 *
	 */
	public String getName() {
		return name;
	}
}
