package com.belvovio.signature.internal.layout5;

/**
 * Implements the DISPLAYBARCODE field.
 */
public class FieldDisplayBarcode extends Field implements SwitchAware {
	/**
	 * Copies every field property into the parameters. The string properties pass through as raw
	 * switch text with no parsing, so validation of height, rotation, colors and similar values
	 * happens wherever the parameters are consumed.
	 */
	final void applyTo(BarcodeParameters parameters) {
		parameters.setBarcodeType(getBarcodeType());
		parameters.setBarcodeValue(getBarcodeValue());
		parameters.setSymbolHeight(getSymbolHeight());
		parameters.setForegroundColor(getForegroundColor());
		parameters.setBackgroundColor(getBackgroundColor());
		parameters.setSymbolRotation(getSymbolRotation());
		parameters.setScalingFactor(getScalingFactor());
		parameters.setPosCodeStyle(getPosCodeStyle());
		parameters.setCaseCodeStyle(getCaseCodeStyle());
		parameters.setErrorCorrectionLevel(getErrorCorrectionLevel());
		parameters.setDisplayText(getDisplayText());
		parameters.setAddStartStopChar(getAddStartStopChar());
		parameters.setFixCheckDigit(getFixCheckDigit());
	}

	@Override
	final ActionContext createParameters() throws Exception {
		// Building the parameters is handed to BarcodeFieldBuilder, which receives this field
		// itself.
		return BarcodeFieldBuilder.wrapBarcodeNode(this);
	}

	/**
	 * Gets the value to be encoded.
	 */
	public String getBarcodeValue() {
		// Argument 0 is the value to encode and argument 1 is the barcode type. This is the
		// reverse of the order applyTo sets them in, so the indices here must not be reordered to
		// match it.
		return this.getArgs().nameAt(0);
	}


	/**
	 * Sets the value to be encoded.
	 */
	public void setBarcodeValue(String value) throws Exception {
		this.getArgs().setValue(0, value);
	}

	/**
	 * Gets the type of barcode to be displayed.
	 */
	public String getBarcodeType() {
		return this.getArgs().nameAt(1);
	}


	/**
	 * Sets the type of barcode to be displayed.
	 */
	public void setBarcodeType(String value) throws Exception {
		this.getArgs().setValue(1, value);
	}

	/**
	 * Gets a height to be used for the barcode symbol.
	 */
	public String getSymbolHeight() {
		// Sized and styled options are switches that carry a string argument. Switch letters mean
		// different things per field: \h here is a height, while in DDEAUTO it is an HTML flag.
		return this.getArgs().getStringValue("\\h", false);
	}


	/**
	 * Sets a height to be used for the barcode symbol.
	 */
	public void setSymbolHeight(String value) throws Exception {
		this.getArgs().setSwitch("\\h", value);
	}

	/**
	 * Gets an angle to be used for symbol rotation.
	 */
	public String getSymbolRotation() {
		return this.getArgs().getStringValue("\\r", false);
	}


	/**
	 * Sets an angle to be used for symbol rotation.
	 */
	public void setSymbolRotation(String value) throws Exception {
		this.getArgs().setSwitch("\\r", value);
	}

	/**
	 * Gets the scaling factor for the barcode symbol.
	 */
	public String getScalingFactor() {
		return this.getArgs().getStringValue("\\s", false);
	}


	/**
	 * Sets the scaling factor for the barcode symbol.
	 */
	public void setScalingFactor(String value) throws Exception {
		this.getArgs().setSwitch("\\s", value);
	}

	/**
	 * Gets the foreground color to use when drawing the barcode symbol.
	 */
	public String getForegroundColor() {
		return this.getArgs().getStringValue("\\f", false);
	}


	/**
	 * Sets the foreground color to use when drawing the barcode symbol.
	 */
	public void setForegroundColor(String value) throws Exception {
		this.getArgs().setSwitch("\\f", value);
	}

	/**
	 * Gets the background color to use when drawing the barcode symbol.
	 */
	public String getBackgroundColor() {
		return this.getArgs().getStringValue("\\b", false);
	}


	/**
	 * Sets the background color to use when drawing the barcode symbol.
	 */
	public void setBackgroundColor(String value) throws Exception {
		this.getArgs().setSwitch("\\b", value);
	}

	/**
	 * Gets a setting for the appearance of the delivery point information in a POSTNET barcode.
	 */
	public String getPosCodeStyle() {
		return this.getArgs().getStringValue("\\p", false);
	}


	/**
	 * Sets a setting for the appearance of the delivery point information in a POSTNET barcode.
	 */
	public void setPosCodeStyle(String value) throws Exception {
		this.getArgs().setSwitch("\\p", value);
	}

	/**
	 * Gets the case code style of the barcode.
	 */
	public String getCaseCodeStyle() {
		return this.getArgs().getStringValue("\\c", false);
	}


	/**
	 * Sets the case code style of the barcode.
	 */
	public void setCaseCodeStyle(String value) throws Exception {
		this.getArgs().setSwitch("\\c", value);
	}

	/**
	 * Gets the level of error correction for a QR Code barcode.
	 */
	public String getErrorCorrectionLevel() {
		return this.getArgs().getStringValue("\\q", false);
	}


	/**
	 * Sets the level of error correction for a QR Code barcode.
	 */
	public void setErrorCorrectionLevel(String value) throws Exception {
		this.getArgs().setSwitch("\\q", value);
	}

	/**
	 * Gets whether the barcode's text is displayed along with the bars.
	 */
	public boolean getDisplayText() {
		// The boolean options, \t, \d and \x, are bare switches whose presence is the value.
		return this.getArgs().containsName("\\t");
	}


	/**
	 * Sets whether the barcode's text is displayed along with the bars.
	 */
	public void setDisplayText(boolean value) throws Exception {
		this.getArgs().removeSwitch("\\t", value);
	}

	/**
	 * Gets whether start and stop characters are added to the barcode symbol.
	 */
	public boolean getAddStartStopChar() {
		return this.getArgs().containsName("\\d");
	}


	/**
	 * Sets whether start and stop characters are added to the barcode symbol.
	 */
	public void setAddStartStopChar(boolean value) throws Exception {
		this.getArgs().removeSwitch("\\d", value);
	}

	/**
	 * Gets whether the check digit of the barcode value is fixed up.
	 */
	public boolean getFixCheckDigit() {
		return this.getArgs().containsName("\\x");
	}


	/**
	 * Sets whether the check digit of the barcode value is fixed up.
	 */
	public void setFixCheckDigit(boolean value) throws Exception {
		this.getArgs().removeSwitch("\\x", value);
	}


	@Override
	@ReservedForInternalUse
	@Deprecated
	public int getSwitchType(String name) {
		// Switch kinds come from BarcodeFieldBuilder rather than a local table like the one in
		// FieldDdeAuto.
		return BarcodeFieldBuilder.getSwitchType(name);
	}
}
