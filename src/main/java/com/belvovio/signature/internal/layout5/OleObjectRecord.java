/*
 * Fixes a named control to constant values: style flags and a starting size set in the
 * constructor, plus a fixed type, height and class identifier string.
 */
package com.belvovio.signature.internal.layout5;

final class OleObjectRecord extends BaseOleControl {
	private ImageSize size = ImageSize.fromPoints(36.0, 40.0);

	OleObjectRecord(String name) {
		super(name);

		setStyleFlags(6);
		setSize(size);
	}

	@Override
	public final int getType() {
		return 4;
	}

	@Override
	final int getHeight() {
		return 28;
	}

	@Override
	protected final String getClsidVirtual() {
		return "8bd21d60-ec42-11ce-9e0d-00aa006002f3";
	}
}
