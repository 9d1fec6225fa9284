package com.belvovio.signature.internal.layout5;

final class SlashSeparator extends CssValue {
	/// <summary>
	/// Initializes a new instance of the <see cref="SlashSeparator"/> class.
	/// </summary>
	SlashSeparator() {
		// The base receives the same character that appendCss writes.
		super(8, '/');
	}

	/// <summary>
	/// Writes the current value to the string builder.
	/// </summary>
	/// <param name="sb">The builder to append the value to.</param>
	@Override
	final void appendCss(StringBuilder sb) {
		sb.append('/');
	}
}
