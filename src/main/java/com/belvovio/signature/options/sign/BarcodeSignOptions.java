package com.belvovio.signature.options.sign;

import com.belvovio.signature.barcode.BarcodeImageGenerator;
import com.belvovio.signature.barcode.BarcodeImageWriter;
import com.belvovio.signature.barcode.BarcodeObserver;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.barcodes.BarcodeType;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.BarcodeHelper;
import com.belvovio.signature.domain.rendering.BarcodeRenderer;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.SignatureStyle;
import com.belvovio.signature.domain.rendering.TextFillUtils;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.TwoDComponentType;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.ColorParser;
import com.belvovio.signature.utils.common.Public;

/**
 * Defines settings for signing documents with barcodes (QR codes, EAN8, etc.).
 */
public class BarcodeSignOptions extends TextSignOptions {
	/**
	 * Gets the Barcode encode type.
	 * 
	 * Default value is EAN8.
	 * 
	 * @return The Barcode encode type.
	 */
	private BarcodeType encodeType;
	@Public
	public final BarcodeType getEncodeType() {
		return this.encodeType;
	}
	/**
	 * 
	 * Sets the Barcode encode type.
	 * 
	 * Default value is EAN8.
	 * 
	 * @param value
	 *            The Barcode encode type.
	 */
	@Public
	public final void setEncodeType(BarcodeType value) {
		this.encodeType = value;
	}

	/**
	 * Reads and writes of the fore color go through copyForeColor and storeForeColor, which call
	 * Clone on the way in and on the way out.
	 */
	private Color foreColor = new Color();

	/**
	 * Gets the color of the fore.
	 * 
	 * @return The color of the fore.
	 */
	@Public
	@Override
	public java.awt.Color getForeColor() {
		return Color.toJava(copyForeColor());
	}

	/**
	 * 
	 * Sets the color of the fore.
	 * 
	 * @param value
	 *            The color of the fore.
	 */
	@Public
	@Override
	public void setForeColor(java.awt.Color value) {
		storeForeColor(Color.fromJava(value));
	}

	/**
	 * 
	 * Sets the color of the fore.
	 * 
	 * @param value
	 *            The color of the fore as text.
	 */
	@Public
	public void setForeColor(String value) {
		// The text color is parsed by ColorParser, converted to java.awt.Color and then to the
		// internal Color, so it is stored the same way as the java.awt.Color overload.
		storeForeColor(Color.fromJava(ColorParser.parse(value).toAwtColor()));
	}

	/**
	 * Copy stored fore color
	 * 
	 * @return Stored fore color
	 */
	Color copyForeColor() {
		return foreColor.Clone();
	}

	/**
	 * Set internal fore color
	 * 
	 */
	void storeForeColor(Color value) {
		foreColor = value.Clone();
	}

	/**
	 * Gets the inner margins.
	 * 
	 * @return The inner margins.
	 */
	private Padding innerMargins;

	@Public
	public final Padding getInnerMargins() {
		return this.innerMargins;
	}

	/**
	 * 
	 * Sets the inner margins.
	 * 
	 * @param value
	 *            The inner margins.
	 */
	@Public
	public final void setInnerMargins(Padding value) {
		this.innerMargins = value;
	}

	/**
	 * Gets the code text alignment.
	 * 
	 * @return The code text alignment.
	 */
	private int codeTextAlignment;

	@Public
	public final int getCodeTextAlignment() {
		return this.codeTextAlignment;
	}

	/**
	 * 
	 * Sets the code text alignment.
	 * 
	 * @param value
	 *            The code text alignment.
	 */
	@Public
	public final void setCodeTextAlignment(int value) {
		this.codeTextAlignment = value;
	}

	private boolean returnContent;

	/**
	 * Gets the value indicating whether to return content.
	 * 
	 * @return Whether return content.
	 */
	@Public
	public final boolean getReturnContent() {
		return this.returnContent;
	}

	/**
	 * 
	 * Sets the value indicating whether to return content.
	 * 
	 * @param value
	 *            Whether return content.
	 */
	@Public
	public final void setReturnContent(boolean value) {
		this.returnContent = value;
	}

	private FileType returnContentType;

	/**
	 * Gets the return content type.
	 * 
	 * @return Content type
	 */
	@Public
	public final FileType getReturnContentType() {
		return this.returnContentType;
	}

	/**
	 * 
	 * Sets the return content type.
	 * 
	 * @param value
	 *            Content type
	 */
	@Public
	public final void setReturnContentType(FileType value) {
		this.returnContentType = value;
	}

	/**
	 * Initializes a new instance of the <see cref="BarcodeSignOptions" /> class.
	 */
	@Public
	public BarcodeSignOptions() {
		applyDefaults();
	}

	/**
	 * Initializes a new instance of the <see cref="BarcodeSignOptions" /> class.
	 * 
	 * @param text
	 *            The code text.
	 */
	@Public
	public BarcodeSignOptions(String text) {
		super(text);
		// Defaults are applied after the base constructor, which also receives the text.
		applyDefaults();
		// The text is set again after applyDefaults, so the given text is the last value written.
		setText(text);
	}

	/**
	 * Initializes a new instance of the <see cref="BarcodeSignOptions" /> class.
	 * 
	 * @param text
	 *            The code text.
	 * @param encodeType
	 *            Type of the encode.
	 */
	@Public
	public BarcodeSignOptions(String text, BarcodeType encodeType) {
		super(text);
		applyDefaults();
		setText(text);
		// The encode type is set after applyDefaults; in the reverse order the defaults would
		// reset it to EAN8.
		setEncodeType(encodeType);
	}

	/**
	 * Creates appearance renderer.
	 * 
	 * @return Renderer.
	 */
	@Override
	protected BaseSignatureRenderer createAppearanceRenderer()
	{
		return new BarcodeRenderer();
	}

	/**
	 * Validates current signature sign options data.
	 * 
	 * @throws Exception
	 *             Raises if signature options invalid.
	 */
	@Override
	public void validate() throws Exception {
		super.validate();

		// This null check has to come before line 270, which calls a method on the encode type.
		if (getEncodeType() == null) {
			throwError("BELVOVIO.SIGNATURE.BARCODE.VALIDATION.NOENCODETYPE");
		}

		// The encode type makes its own check of these options after the base validation has run.
		getEncodeType().validateOptions(this);
	}

	/**
	 * Apply default values.
	 */
	final void applyDefaults() {
		// The defaults are EAN8, no inner margins, black fore color, zero width and height, and no
		// returned content.
		setEncodeType(BarcodeTypes.EAN8);
		setTransparency(0);
		setInnerMargins(null);
		setCodeTextAlignment(0);
		setForeColor(blackColor);
		setSignatureType(SignatureType.Barcode);
		setWidth(0);
		setHeight(0);
		setReturnContent(false);
		setReturnContentType(null);
	}

	/**
	 * To the barcode appearance.
	 * 
	 * @return Signature style.
	 */
	public final SignatureStyle toBarcodeAppearance() {
		final SignatureStyle style = new SignatureStyle();
		// Without a border the style gets an invisible border with weight 0.
		style.setBorderVisible(getBorder() != null ? getBorder().getVisible() : false);
		style.setBorderWeight(getBorder() != null ? getBorder().getWeight() : 0f);
		style.setImage(createBarcodeSettings());
		// The bars and the code text always share the fore color.
		style.getImage().getParameters().getBarcode().setBarColor(getForeColor());
		style.getImage().getParameters().getBarcode().getCodeTextParameters().setColor(getForeColor());
		style.getImage().getParameters().getBarcode().getCodeTextParameters().setLocation(BarcodeHelper.toCodeLocation(getCodeTextAlignment()));
		TextFillUtils.applyBarcodeBackground(style.getImage(), this);
		// Inner margins are applied last, after the background fill.
		BarcodeHelper.applyPadding(getInnerMargins(), style.getImage());
		return style;
	}

	private BarcodeImageWriter createBarcodeSettings()
	{
		final String text = getText();
		final BarcodeImageWriter image = new BarcodeImageGenerator(getEncodeType().getEncodeType(), text);
		BarcodeObserver.getBarcodeObserver().notifyRemoved(image.getSource());
		// Only GS1 composite bars get fixed settings: a Code 128 linear part, an automatic 2D
		// part, PDF417 aspect ratio 3 and an X dimension of 3 pixels. Other types keep the
		// generator's own settings.
		if (getEncodeType().getEncodeType() == EncodeTypes.GS_1_COMPOSITE_BAR)
		{
			image.getParameters().getBarcode().getGS1CompositeBar().setLinearComponentType(EncodeTypes.GS_1_CODE_128);
			image.getParameters().getBarcode().getGS1CompositeBar().setTwoDComponentType(TwoDComponentType.AUTO);
			image.getParameters().getBarcode().getPdf417().setAspectRatio(3);
			image.getParameters().getBarcode().getXDimension().setPixels(3);
		}
		return image;
	}

	/**
	 * Returns a <see cref="System.String" /> that represents this instance.
	 * 
	 * @return A <see cref="System.String" /> that represents this instance.
	 */
	@Public
	@Override
	public String toString() {
		// The margin is appended only when it is not empty, as in "...Alignment = 0/0.M:" followed
		// by the margin.
		String result = StringExtensions.format("{0}:Text={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.", ObjectExtensions.getType(this), getText(), getLeft(), getTop(), getWidth(), getHeight(), getPageNumber(), getAllPages(), getHorizontalAlignment(), getVerticalAlignment());
		if (getMargin().isNotEmpty())
		{
			result = StringExtensions.plusEqOperator(result, StringExtensions.format("M:{0}", getMargin()));
		}
		return result;
	}

	/**
	 * Creates the signature
	 * 
	 * @return the signature instance
	 */
	@Override
	public BaseSignature createSignature() {
		// Each call creates a new signature with a new GUID, so two calls never share an id.
		final BarcodeSignature signature = new BarcodeSignature(getEncodeType(), getText());
		signature.setSignatureId(Guid.newGuid().toString());
		signature.setLeft(getLeft());
		signature.setTop(getTop());
		signature.setWidth(getWidth());
		signature.setHeight(getHeight());
		signature.setSignature(true);
		signature.setDeleted(false);
		return signature;
	}
}
