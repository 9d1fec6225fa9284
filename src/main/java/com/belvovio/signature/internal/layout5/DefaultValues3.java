/*
 * Holds one shared table of default values keyed by small integer indices, built once in the
 * static initializer and returned by getInstance. The constructor registers each key through the
 * inherited setDefault, mixing boxed numbers, booleans, a string, nulls and freshly created value
 * objects.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultValues3 extends DefaultsBase {
	private static DefaultValues3 instance;

	private DefaultValues3() {
		this.setDefault(0, 0);
		this.setDefault(1, Boolean.FALSE);
		this.setDefault(2, 0.0);
		this.setDefault(3, "");
		this.setDefault(4, 0);
		this.setDefault(5, Boolean.FALSE);
		this.setDefault(6, Boolean.FALSE);
		this.setDefault(7, Boolean.FALSE);
		// Keys 8, 15, 17, 20 and 31 each get their own newly created object rather than a shared
		// one, and key 28 is never registered here.
		this.setDefault(8, new HundredthValue());
		this.setDefault(9, Boolean.FALSE);
		this.setDefault(10, 0);
		this.setDefault(11, Boolean.FALSE);
		this.setDefault(12, Boolean.FALSE);
		this.setDefault(13, Boolean.TRUE);
		this.setDefault(14, Integer.MIN_VALUE);
		this.setDefault(15, new HundredthValue());
		this.setDefault(16, 0);
		this.setDefault(17, new HundredthValue(1800));
		this.setDefault(18, 0);
		this.setDefault(19, null);
		this.setDefault(20, new LineFormat3());
		this.setDefault(21, null);
		this.setDefault(22, null);
		this.setDefault(23, null);
		this.setDefault(24, null);
		this.setDefault(25, null);
		this.setDefault(26, null);
		this.setDefault(27, null);
		this.setDefault(29, null);
		this.setDefault(30, Boolean.FALSE);
		this.setDefault(31, new LineFormat3());
		this.setDefault(32, Boolean.FALSE);
		this.setDefault(33, Boolean.FALSE);
		this.setDefault(34, null);
	}

	static DefaultValues3 getInstance() {
		return DefaultValues3.instance;
	}

	static {
		DefaultValues3.instance = new DefaultValues3();
	}
}
