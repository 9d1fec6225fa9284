/*
 * A control that starts with style flags 3 and reports type 6, version 25 and a constant class
 * identifier.
 */
package com.belvovio.signature.internal.layout5;

final class ComboBoxControl extends BaseOleControl {
	private ImageSize size = ImageSize.fromPoints(72.0, 18.0);
	ComboBoxControl(String progId) {
		super(progId);
		setStyleFlags(3);
		// The field initializer has already run at this point, so size is 72 by 18 points.
		setSize(size);
	}

	@Override
	public final int getType() {
		return 6;
	}

	@Override
	protected final String getClsidVirtual() {
		return _comboBoxControl;
	}

	@Override
	final int getVersion() {
		return 25;
	}
	private static final String _comboBoxControl="8bd21d30-ec42-11ce-9e0d-00aa006002f3";
}
