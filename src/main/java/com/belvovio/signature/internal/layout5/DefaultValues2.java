/*
 * Holds one shared table of default property values keyed by integer, filled once in the private
 * constructor and reached through getInstance.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultValues2 extends DefaultsBase {
	private static DefaultValues2 instance = new DefaultValues2();

	private DefaultValues2() {
		setDefault(3, 2);
		setDefault(6, 2);
		setDefault(0, 0.0D);
		setDefault(2, 0);
		setDefault(4, Boolean.FALSE);
		// Object defaults are single instances held by this one shared table.
		setDefault(5, new CustomDash());
		setDefault(1, 0.0D);
		setDefault(9, new NoEffectFill());
		setDefault(7, new CloneableStyleNode2());
		setDefault(8, new ElementCopy());
	}

	static DefaultValues2 getInstance() {
		return instance;
	}
}
