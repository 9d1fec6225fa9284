package com.belvovio.signature.options.sign;

import com.belvovio.signature.domain.Background;
import com.belvovio.signature.domain.Border;
import com.belvovio.signature.domain.BorderDefaults;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.SignatureFont;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.enums.TextShapeType;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.TextRenderer;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.enums.VerticalAlignment;
import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.interfaces.IAlignment;
import com.belvovio.signature.domain.interfaces.IRectangle;
import com.belvovio.signature.domain.interfaces.IRotation;
import com.belvovio.signature.domain.interfaces.ITransparency;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * <p>
 * Text based signature options.
 *
 */
public class TextSignOptions extends SignOptions implements IAlignment,
		IRectangle, IRotation, ITransparency {
	private int left;
	private int top;
	private int auto_Width;
	private int auto_Height;
	private int locationMeasureType;
	private int sizeMeasureType;
	private int stretch;
	private int rotationAngle;
	private int horizontalAlignment;
	private int verticalAlignment;
	private Padding margin;
	private int marginMeasureType;
	private double transparency;
	private String text;
	private SignatureFont font;
	/**
	 * Field initializers run before the constructor body, so getFont() still returns null here and
	 * this always starts as SignatureFont.DEFAULT_FONT; a later setFont() does not change it.
	 */
	public SignatureFont defaultFont = (getFont() != null) ? getFont() : SignatureFont.DEFAULT_FONT;
	private java.awt.Color foreColor = Color.toJava(new Color());
	private int signatureImplementation;
	private int textHorizontalAlignment;
	private int textVerticalAlignment;
	private String formTextFieldTitle;
	private int formTextFieldType;
	private int shapeType;
	private int signatureID;
	/**
	 * The constructor later replaces this visible black border with an invisible transparent one,
	 * so a new instance never keeps these values.
	 */
	private Border border = createDefaultBorder();
	private Background background = createDefaultBackground();
	private boolean nativeEnabled;
	private int shapePosition;
	public static final java.awt.Color blackColor = Color.toJava(Color.getBlack());
	public static final java.awt.Color transparentColor = Color.toJava(Color.getTransparent());
	private Stream renderedStream = null;

	/**
	 * <p>
	 * Gets the left position of the signature area.
	 *
	 * @return Left position.
	 *
	 */
	@Override
	@Public
	public final int getLeft() {
		return left;
	}

	/**
	 * <p>
	 * Sets the left position of the signature area.
	 *
	 * @param left The left position of the signature area.
	 *
	 */
	@Override
	@Public
	public final void setLeft(int left) {
		this.left = left;
	}

	/**
	 * <p>
	 * Gets the top position of the signature area.
	 *
	 * @return Top position.
	 *
	 */
	@Override
	@Public
	public final int getTop() {
		return top;
	}

	/**
	 * <p>
	 * Sets the top position of the signature area.
	 *
	 * @param top The top position of the signature area.
	 *
	 */
	@Override
	@Public
	public final void setTop(int top) {
		this.top = top;
	}

	/**
	 * <p>
	 * Gets the width of the document area.
	 *
	 * @return The width of the document area.
	 *
	 */
	@Override
	@Public
	public final int getWidth() {
		return auto_Width;
	}

	/**
	 * <p>
	 * Sets the width of the document area.
	 *
	 * @param value The width of the document area.
	 *
	 */
	@Override
	@Public
	public final void setWidth(int value) {
		auto_Width = value;
	}

	/**
	 * <p>
	 * Gets the height of the document area.
	 *
	 * @return The height of the document area.
	 *
	 */
	@Override
	@Public
	public final int getHeight() {
		return auto_Height;
	}

	/**
	 * <p>
	 * Sets the height of the document area.
	 *
	 * @param value The height of the document area.
	 *
	 */
	@Override
	@Public
	public final void setHeight(int value) {
		auto_Height = value;
	}

	/**
	 * <p>
	 * Gets location units measure type.
	 *
	 * @return Location units measure type.
	 *
	 */
	@Override
	@Public
	public int getLocationMeasureType() {
		return locationMeasureType;
	}

	/**
	 * <p>
	 * Sets location units measure type.
	 *
	 * @param value Location units measure type.
	 *
	 */
	@Override
	@Public
	public void setLocationMeasureType(int value) {
		locationMeasureType = value;
	}

	/**
	 * <p>
	 * Gets sizes measure type.
	 *
	 * @return The sizes measure type.
	 *
	 */
	@Override
	@Public
	public int getSizeMeasureType() {
		return sizeMeasureType;
	}

	/**
	 * <p>
	 * Sets sizes measure type.
	 *
	 * @param value The sizes measure type.
	 *
	 */
	@Override
	@Public
	public void setSizeMeasureType(int value) {
		sizeMeasureType = value;
	}

	/**
	 * <p>
	 * Gets stretching mode.
	 *
	 * @return The stretching mode.
	 *
	 */
	@Override
	@Public
	public final int getStretch() {
		return stretch;
	}

	/**
	 * <p>
	 * Sets stretching mode.
	 *
	 * @param value The stretching mode.
	 *
	 */
	@Override
	@Public
	public final void setStretch(int value) {
		stretch = value;
	}

	/**
	 * <p>
	 * Gets angle for rotating of content.
	 *
	 * @return The angle for rotating of content.
	 *
	 */
	@Override
	@Public
	public final int getRotationAngle() {
		return rotationAngle;
	}

	/**
	 * <p>
	 * Sets angle for rotating of content.
	 *
	 * @param value The angle for rotating of content.
	 *
	 */
	@Override
	@Public
	public final void setRotationAngle(int value) {
		rotationAngle = value;
		// Any call marks the options as embedded, even with an angle of 0, and nothing in this
		// class clears that flag again.
		setEmbedded(true);
	}

	/**
	 * <p>
	 * Gets horizontal alignment of the document entity.
	 *
	 * @return Horizontal alignment of the document entity.
	 *
	 */
	@Override
	@Public
	public final int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	/**
	 * <p>
	 * Sets horizontal alignment of the document entity.
	 *
	 * @param value Horizontal alignment of the document entity.
	 *
	 */
	@Override
	@Public
	public final void setHorizontalAlignment(int value) {
		horizontalAlignment = value;
	}

	/**
	 * <p>
	 * Gets vertical alignment of the document entity.
	 *
	 * @return Vertical alignment of the document entity.
	 *
	 */
	@Override
	@Public
	public final int getVerticalAlignment() {
		return verticalAlignment;
	}

	/**
	 * <p>
	 * Sets vertical alignment of the document entity.
	 *
	 * @param value Vertical alignment of the document entity.
	 *
	 */
	@Override
	@Public
	public final void setVerticalAlignment(int value) {
		verticalAlignment = value;
	}

	/**
	 * <p>
	 * Gets margin padding of the document entity.
	 *
	 * @return Margin padding of the document entity.
	 *
	 */
	@Override
	@Public
	public Padding getMargin() {
		return margin;
	}

	/**
	 * <p>
	 * Sets margin padding of the document entity.
	 *
	 * @param newMargin Margin padding of the document entity.
	 *
	 */
	@Override
	@Public
	public void setMargin(Padding newMargin) {
		margin = newMargin;
	}

	/**
	 * <p>
	 * Gets measure type of margin padding.
	 *
	 * @return Measure type of margin padding.
	 *
	 */
	@Override
	@Public
	public int getMarginMeasureType() {
		return marginMeasureType;
	}

	/**
	 * <p>
	 * Sets measure type of margin padding.
	 *
	 * @param value Measure type of margin padding.
	 *
	 */
	@Override
	@Public

	public void setMarginMeasureType(int value) {
		marginMeasureType = value;
	}

	/**
	 * <p>
	 * Gets transparency of the signature (image) (0.0 - 1.0).
	 *
	 * @return Transparency of the signature (image) (0.0 - 1.0).
	 *
	 */
	@Override
	@Public

	public final double getTransparency() {
		return transparency;
	}

	/**
	 * <p>
	 * Sets transparency of the signature (image) (0.0 - 1.0).
	 *
	 * @param value Transparency of the signature (image) (0.0 - 1.0).
	 *
	 */
	@Override
	@Public

	public final void setTransparency(double value) {
		transparency = value;
	}

	/**
	 * <p>
	 * Gets text of the TextSignOptions.
	 *
	 * @return Text to be rendered.
	 *
	 */
	@Public

	public final String getText() {
		return text;
	}

	/**
	 * <p>
	 * Sets text of the TextSignOptions.
	 *
	 * @param value Text to be rendered.
	 *
	 */
	@Public

	public final void setText(String value) {
		text = value;
	}

	/**
	 * <p>
	 * Gets font of the TextSignOptions.
	 *
	 * @return Font.
	 *
	 */
	@Public

	public final SignatureFont getFont() {
		return font;
	}

	/**
	 * <p>
	 * Sets font of the TextSignOptions.
	 *
	 * @param font Font.
	 *
	 */
	@Public

	public final void setFont(SignatureFont font) {
		this.font = font;
	}

	/**
	 * Gets text color
	 *
	 * @return Color.
	 */
	@Public
	public java.awt.Color getForeColor() {
		return foreColor;
	}

	/**
	 * Sets text color
	 *
	 * @param value Color.
	 */
	@Public
	public void setForeColor(java.awt.Color value) {
		foreColor = value;
	}

	/**
	 * <p>
	 * Gets a value indicating whether this <see cref="TextSignOptions"/>
	 * implementation. Signature implementation to use depends on document type.
	 *
	 * @return Implementation.
	 *
	 */
	@Public
	public final int getSignatureImplementation() {
		return signatureImplementation;
	}

	/**
	 * <p>
	 * Sets a value indicating whether this <see cref="TextSignOptions"/>
	 * implementation. Signature implementation to use depends on document type.
	 *
	 * @param value Implementation.
	 *
	 */
	@Public
	public final void setSignatureImplementation(int value) {
		signatureImplementation = value;
	}

	/**
	 * Alignment of the text by horizontal line
	 *
	 * @return The text horizontal alignment.
	 */
	@Public
	public final int getTextHorizontalAlignment() {
		return textHorizontalAlignment;
	}

	/**
	 * Sets alignment of the text by horizontal line
	 *
	 * @param value The text horizontal alignment.
	 */
	@Public
	public final void setTextHorizontalAlignment(int value) {
		textHorizontalAlignment = value;
	}

	/**
	 * Alignment of the text by vertical line
	 *
	 * @return The text vertical alignment.
	 */
	@Public
	public final int getTextVerticalAlignment() {
		return textVerticalAlignment;
	}

	/**
	 * Sets alignment of the text by vertical line
	 *
	 * @param value The text vertical alignment.
	 */
	@Public
	public final void setTextVerticalAlignment(int value) {
		textVerticalAlignment = value;
	}

	/**
	 * <p>
	 * Gets title of the form field.
	 *
	 * @return Title of the form field.
	 *
	 */
	@Public
	public final String getFormTextFieldTitle() {
		return formTextFieldTitle;
	}

	/**
	 * <p>
	 * Sets title of the form field.
	 *
	 * @param value Title of the form field.
	 *
	 */
	@Public
	public final void setFormTextFieldTitle(String value) {
		formTextFieldTitle = value;
	}

	/**
	 * Gets type of form field.
	 *
	 * @return Type of form field.
	 */
	@Public
	public final int getFormTextFieldType() {
		return formTextFieldType;
	}

	/**
	 * Sets type of form field.
	 *
	 * @param value Type of form field.
	 */
	@Public
	public final void setFormTextFieldType(int value) {
		formTextFieldType = value;
	}

	@Public
	public final int getShapeType() {
		return shapeType;
	}

	@Public
	public final void setShapeType(int value) {
		shapeType = value;
	}

	@Public
	public final int getSignatureID() {
		return signatureID;
	}

	@Public
	public final void setSignatureID(int value) {
		signatureID = value;
	}

	@Override
	@Public
	public final Border getBorder() {
		return border;
	}

	@Public
	public final void setBorder(Border value) {
		border = value;
	}

	private Border createDefaultBorder() {
		Border b = new Border();
		b.setVisible(true);
		b.setColor(Color.toJava(Color.getBlack()));
		b.setDashStyle(0);
		b.setTransparency(0);
		b.setWeight(1);
		return b;
	}

	/**
	 * Gets background object.
	 *
	 * @return The Background.
	 */
	@Public
	public final Background getBackground() {
		return background;
	}

	/**
	 * Sets background object.
	 *
	 * @param value The Background.
	 */
	@Public
	public final void setBackground(Background value) {
		background = value;
	}

	private Background createDefaultBackground() {
		Background b = new Background();
		b.setColor(transparentColor);
		b.setTransparency(0);
		b.setBrush(null);
		return b;
	}
	
	/**
	 * @return fill color
	 */
	public final java.awt.Color getBackgroundColor() { return (getBackground() != null) ? getBackground().getColor() : TextSignOptions.transparentColor; }
	
	/**
	 * @return fill transparency
	 */
	public final double getBackgroundTransparency() { return (getBackground() != null) ? getBackground().getTransparency() : 0; }
	
	/**
	 * @return Background Brush.
	 */
	public final Brush getBackgroundBrush() { return (getBackground() != null) ? getBackground().getBrush() : null; }
	
	/**
	 * @return true if background has a non-transparent colour
	 */
	public final boolean hasBackgroundColor() { return (getBackground() != null) && (getBackground().getColor() != TextSignOptions.transparentColor); }
	
	/**
	 * <p>
	 * Gets whether the signature uses the native implementation.
	 *
	 * @return Native implementation flag.
	 *
	 */
	@Public
	
	public final boolean getNative()
	{
	return nativeEnabled;
	}
	/**
	 * <p>
	 * Sets whether the signature uses the native implementation.
	 *
	 * @param value Native implementation flag.
	 *
	 */
	@Public
	public final void setNative(boolean value)
	{
		nativeEnabled = value;
	}

	/**
	 * <p>
	 * Get Shape position.
	 *
	 * @return Shape position.
	 *
	 */
	@Public
	public final int getShapePosition() {
		return shapePosition;
	}

	/**
	 * <p>
	 * Set Shape position.
	 *
	 * @param value Shape position.
	 *
	 */
	@Public
	public final void setShapePosition(int value) {
		shapePosition = value;
	}

	@Public
	public TextSignOptions() {
		super(SignatureType.Text);
		setLeft(1);
		setTop(1);
		// Default area is 100 by 100 placed at (1, 1).
		setWidth(100);
		setHeight(100);
		setLocationMeasureType(0);
		setSizeMeasureType(0);
		setHorizontalAlignment(0);
		setVerticalAlignment(VerticalAlignment.None);
		setMargin(new Padding());
		setMarginMeasureType(0);
		setAllPages(false);
		// The background field initializer has already run by now, so getBackground() is non-null
		// here unless super(SignatureType.Text) replaced it.
		getBackground().setColor(transparentColor);
		// This replaces the field-initialized border, so by default no border is drawn and
		// getDocumentOptions() applies none.
		Border b = new Border();
		b.setVisible(false);
		b.setColor(Color.toJava(Color.getTransparent()));
		setBorder(b);
		setForeColor(TextSignOptions.blackColor);
		setFont(new SignatureFont());
		setStretch(0);
		setSignatureType(SignatureType.Text);
		setTransparency(0);
		setSignatureImplementation(TextSignatureImplementation.Stamp);
		setFormTextFieldType(0);
		setShapeType(TextShapeType.Rectangle);
		setTextHorizontalAlignment(1);
		setTextVerticalAlignment(1);
	}

	/**
	 * <p>
	 * Initializes a new instance of the <see cref="TextSignOptions"/> class.
	 *
	 * @param text text to sign
	 */
	@Public
	public TextSignOptions(String text) {
		// Delegating first applies every default before the text is stored.
		this();

		setText(text);
	}

	@Override
	public InputStream getImageStream() {
		return Stream.toJava(getRenderedStream());
	}
	

	@Override
	public final Stream getRenderedStream() {
		try {
			// Every call renders afresh, and only the newest stream is kept for release() to
			// dispose.
			renderedStream = renderStream();
			return renderedStream;
		} catch (Exception e) {
			// Any rendering failure becomes null, so getStream(), getImageStream() and other
			// callers must handle a missing stream.
			return null;
		}
	}

	/**
	 * <p>
	 * Renders the signature and returns its stream. Returns null if rendering
	 * fails.
	 *
	 */
	public final Stream getStream() {
		return getRenderedStream();
	}

	Stream renderStream() throws Exception {
		// Each render uses a new TextRenderer, so no renderer state carries over between calls.
		return createAppearanceRenderer().loadStreamFromOptions(this);
	}

	/**
	 * <p>
	 * Creates the instance of appearance renderer.
	 *
	 */
	@Override
	BaseSignatureRenderer createAppearanceRenderer() {
		return new TextRenderer();
	}

	/**
	 * <p>
	 * Releases underlying resources.
	 *
	 */
	@Override
	public void release() {
		super.release();
		// A second call finds the field null and does nothing.
		if (renderedStream != null) {
			renderedStream.dispose();
			renderedStream = null;
		}
	}

	@Override
	public void validate() throws Exception {
		if (StringExtensions.isNullOrEmpty(getText())) {

			// Null and empty text both fail here, before the implementation check.
			throwError("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.TEXTISMISSING");
		}

		// Document type 0 skips the implementation check, so any implementation passes validation.
		if (getDocumentType() != 0) {
			if (getUnsupportedImplementations().containsKey(getDocumentType())) {
				List<Integer> implementations = getUnsupportedImplementations().get_Item(getDocumentType());

				// Document types missing from the table, or mapped to a null list, accept every
				// implementation.
				if (implementations != null) {
					if (implementations.containsItem(getSignatureImplementation())) {
						throwError("BELVOVIO.SIGNATURE.OPTIONS.VALIDATION.UNSUPPORTEDTEXTIMPLEMENTATION",
								EnumExtensions.toString(TextSignatureImplementation.class, getSignatureImplementation()));
					}
				}
			}
		}
	}

	public final java.awt.Color getBorderColor() {
		// With no border this reports transparent, and getBorderTransparency() reports 0, so
		// callers need no null check.
		return (getBorder() != null) ? getBorder().getColor() : Color.toJava(Color.getTransparent());
	}
	
	public final double getBorderTransparency() {
		return (getBorder() != null) ? getBorder().getTransparency() : 0;
	}

	@Override
	public BorderDefaults getDocumentOptions() {
		// This is built once and cached, so border changes made after the first call are not
		// reflected. The border is applied only when it is non-null and visible.
		if (documentOptions == null) {
			documentOptions = new BorderDefaults();
			Border b = getEffectiveBorder();

			if (b != null && b.getVisible()) {
				BaseSignatureRenderer.applyBorder(b, documentOptions);
			}
		}

		return documentOptions;
	}
	
	Border getEffectiveBorder() {
		Border b = getBorder();
		// An explicit null border falls back to the border defined by the base options.
		if (b == null)
			b = super.getBorder();
		return b;
	}
	
	/**
	 * @return transparency between 0..1
	 */
	public final double getClampedTransparency() {
		double transparency = getTransparency();
		
		// Out-of-range values are pinned to the ends, for example -0.5 gives 0 and 1.3 gives 1.
		// NaN fails both tests and is returned unchanged.
		if (transparency < 0)
			transparency = 0;
		if (transparency > 1)
			transparency = 1;
		return transparency;
	}
	
	@Override
	@Public
	public String toString() {
		String result = StringExtensions.format(
				"{0}:Text={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.",
				ObjectExtensions.getType(this), getText(), getLeft(), getTop(), getWidth(), getHeight(),
				getPageNumber(), getAllPages(), getHorizontalAlignment(), getVerticalAlignment());

		// The margin is appended only when it reports being set, so default options print just the
		// area, page and alignment.
		if (getMargin().isNotEmpty()) {
			result = StringExtensions.plusEqOperator(result, StringExtensions.format("M:{0}", getMargin()));
		}

		return result;
	}
	
	@Override
	public BaseSignature createSignature() {
		BaseSignature signature = null;
		// Implementation 2 produces an image signature that carries no text. Every other value
		// produces a text signature built from getText().
		if (getSignatureImplementation() == TextSignatureImplementation.Image) {
			signature = new ImageSignature(Guid.newGuid().toString());
			signature.setSignature(true);
			signature.setDeleted(false);
		} else {
			TextSignature textSignature = new TextSignature();
			textSignature.setSignatureId(Guid.newGuid().toString());
			textSignature.setSignature(true);
			textSignature.setDeleted(false);
			textSignature.updateText(getText(), getSignatureImplementation());
			signature = textSignature;
		}
		// Bounds are copied as raw numbers, with no conversion through the location or size
		// measure types.
		signature.setBounds(getLeft(), getTop(), getWidth(), getHeight());
		
		return signature;
	}

	// Text signature implementations that are not supported, keyed by document type.
	private static Dictionary<Integer, List<Integer>> unsupportedImplementations;
	static {
		// Maps document type to the implementations it rejects. Type 1 rejects none, type 2
		// rejects 3 and 4, and types 3 to 5 reject 3, 4 and 5. validate() consults this table.
		setUnsupportedImplementations(new Dictionary<Integer, List<Integer>>());

		getUnsupportedImplementations().addItem(1, new List<Integer>() { /* No exclusions*/ });
		getUnsupportedImplementations().addItem(2, new List<Integer>() {
			{
				addItem(TextSignatureImplementation.Annotation);
				addItem(TextSignatureImplementation.Sticker);
			}
		});

		getUnsupportedImplementations().addItem(3, new List<Integer>() {
			{
				addItem(TextSignatureImplementation.Annotation);
				addItem(TextSignatureImplementation.Sticker);
				addItem(TextSignatureImplementation.FormField);
			}
		});

		getUnsupportedImplementations().addItem(4, new List<Integer>() {
			{
				addItem(TextSignatureImplementation.Annotation);
				addItem(TextSignatureImplementation.Sticker);
				addItem(TextSignatureImplementation.FormField);
			}
		});

		getUnsupportedImplementations().addItem(5, new List<Integer>() {
			{
				addItem(TextSignatureImplementation.Annotation);
				addItem(TextSignatureImplementation.Sticker);
				addItem(TextSignatureImplementation.FormField);
			}
		});
	}

	private static Dictionary<Integer, List<Integer>> getUnsupportedImplementations() {
		return unsupportedImplementations;
	}
	private static void setUnsupportedImplementations(Dictionary<Integer, List<Integer>> value) {
		unsupportedImplementations = value;
	}
}
