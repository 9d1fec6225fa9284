package com.belvovio.signature.legacy.options.qrcodesignature;

import com.belvovio.signature.internal.c.a.b.generation.BarcodeGenerator;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.domain.d.c;
import com.belvovio.signature.legacy.domain.d_2;
import com.belvovio.signature.legacy.domain.extensions.Brush;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.legacy.domain.helpers.a_2;
import com.belvovio.signature.legacy.domain.helpers.b;
import com.belvovio.signature.legacy.domain.helpers.d;
import com.belvovio.signature.legacy.domain.helpers.e;
import com.belvovio.signature.legacy.domain.helpers.i;
import com.belvovio.signature.legacy.domain.helpers.j;
import com.belvovio.signature.legacy.domain.helpers.s;
import com.belvovio.signature.legacy.domain.interfaces.IOpacity;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.legacy.options.appearances.ImageAppearance;
import com.belvovio.signature.legacy.options.textsignature.SignTextOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * QR Code signing options.
 */
public abstract class QRCodeSignOptions extends SignTextOptions implements IOpacity
{

    /**
     * Qr code type
     */
    private QRCodeType encodeType;

    /**
     * Gets or sets the Color of the fore.
     */
    private Color foreColor;

    /**
     * Gets or sets the Color of the Border.
     */
    private Color borderColor;

    /**
     * Gets or sets the Color of the Background.
     */
    private Color backgroundColor;

    /**
     * Gets or sets the background Style.
     */
    private Brush backgroundBrushStyle;

    /**
     * Gets or sets a value indicating whether [Border visible].
     */
    private boolean borderVisible;

    /**
     * Gets or sets the Border Dash Style.
     */
    private int borderDashStyle;

    /**
     * Gets or sets the Border Weight.
     */
    private double borderWeight;

    /**
     * Gets or sets the opacity.
     */
    private double opacity;

    /**
     * Gets or sets the inner padding.
     */
    private Padding innerMargins;

    /**
     * Gets or sets the QR Code Text Alignment.
     */
    private int codeTextAlignment;

    /**
     * Gets or sets the data.
     */
    private Object data;

    /**
     * Gets or Sets data encryption.
     */
    private IDataEncryption dataEncryption;

    /**
     * Signature logo options.
     */
    private e logo;

    /**
     * Gets encoding type.
     */
    @Public
    public final QRCodeType getEncodeType()
    {
        return encodeType;
    }

    /**
     * Sets encoding type.
     */
    @Public
    public final void setEncodeType(QRCodeType value)
    {
        encodeType = value;
    }

    /**
     * Gets or sets the color of the fore.
     */
    @Public
    @Override
    public java.awt.Color getForeColor() {
	    // The public color accessors work with java.awt.Color. The internal ones take and return
	    // the library Color type, so callers inside the package avoid the conversion.
	    return Color.toJava(foreColorInternal());
	}

    @Override
    public Color foreColorInternal() {
	    return foreColor.Clone();
	}

    @Public
    @Override
    public void setForeColor(java.awt.Color value) {
	    setForeColorInternal(Color.fromJava(value));
	}

    void setForeColorInternal(Color value) {
	    foreColor = value.Clone();
	}

    /**
     * Gets or sets the color of the border.
     */
    @Public
    @Override
    public java.awt.Color getBorderColor() {
	    return Color.toJava(borderColorInternal());
	}

    @Override
    public Color borderColorInternal() {
	    return borderColor.Clone();
	}

    @Public
    @Override
    public void setBorderColor(java.awt.Color value) {
	    setBorderColorInternal(Color.fromJava(value));
	}

    void setBorderColorInternal(Color value) {
	    borderColor = value.Clone();
	}

    /**
     * Gets or sets the color of the background.
     */
    @Public
    @Override
    public java.awt.Color getBackgroundColor() {
	    return Color.toJava(backgroundColorInternal());
	}

    @Override
    public Color backgroundColorInternal() {
	    return backgroundColor.Clone();
	}

    @Public
    @Override
    public void setBackgroundColor(java.awt.Color value) {
	    setBackgroundColorInternal(Color.fromJava(value));
	}

    void setBackgroundColorInternal(Color value) {
	    backgroundColor = value.Clone();
	}

    /**
     * Gets or Sets background Style.
     */
    @Public
    @Override
    public Brush getBackgroundBrushStyle()
    {
        return backgroundBrushStyle;
    }

    /**
     * Gets or Sets background Style.
     */
    @Public
    @Override
    public void setBackgroundBrushStyle(Brush value)
    {
        backgroundBrushStyle = value;
    }

	/**
	 * Gets or sets a value indicating whether [border visible].
	 */
	@Public
	public final boolean getBorderVisiblity()
	{
		return borderVisible;
	}

	/**
	 * Gets or sets a value indicating whether [border visible].
	 */
	@Public
	public final void setBorderVisiblity(boolean value)
	{
		borderVisible = value;
	}

	/**
	 * Gets or sets the border dash style.
	 */
	@Public
	public final int getBorderDashStyle()
	{
		return borderDashStyle;
	}

	/**
	 * Gets or sets the border dash style.
	 */
	@Public
	public final void setBorderDashStyle(int value)
	{
		borderDashStyle = value;
	}

	/**
	 * Gets or sets the border weight.
	 */
	@Public
	public final double getBorderWeight()
	{
		return borderWeight;
	}

	/**
	 * Gets or sets the border weight.
	 */
	@Public
	public final void setBorderWeight(double value)
	{
		borderWeight = value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public final double getOpacity()
	{
		return opacity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public final void setOpacity(final double value)
	{
		opacity = value;
	}

	/**
	 * Gets or sets the inner padding.
	 */
	@Public
	public final Padding getInnerMargins()
	{
		return innerMargins;
	}

	/**
	 * Gets or sets the inner padding.
	 */
	@Public
	public final void setInnerMargins(Padding value)
	{
		innerMargins = value;
	}

	/**
	 * Gets or sets the QR Code Text Alignment.
	 */
	@Public
	public final int getCodeTextAlignment()
	{
		return codeTextAlignment;
	}

	/**
	 * Gets or sets the QR Code Text Alignment.
	 */
	@Public
	public final void setCodeTextAlignment(int value)
	{
		codeTextAlignment = value;
	}

	/**
	 * Gets or sets the identifier.
	 */
	@Public
	public final String getLogoGuid()
	{
		return getLogoOrCreate().getGuid();
	}

	/**
	 * Gets or sets the identifier.
	 */
	@Public
	public final void setLogoGuid(String value)
	{
		getLogoOrCreate().setGuid(value);
	}

	/**
	 * Gets the logo.
	 */
	@Public
	public final InputStream getLogoStream()
	{
		return Stream.toJava(getLogoStreamInternal());
	}

    Stream getLogoStreamInternal() {
	    return getLogoOrCreate().n();
	}

    /**
     * Sets the logo stream.
     */
    @Public
    public final void setLogoStream(InputStream value)
    {
        setLogoStreamInternal(Stream.E(value));
    }

    void setLogoStreamInternal(Stream value) {
	    getLogoOrCreate().a(value);
	}

    /**
     * Gets or sets the data.
     */
    @Public
    public final Object getData()
    {
        return data;
    }

    /**
     * Gets or sets the data.
     */
    @Public
    public final void setData(Object value)
    {
        data = value;
    }

    /**
     * Gets or Sets data encryption.
     */
    @Public
    public final IDataEncryption getDataEncryption() {
        return dataEncryption;
    }

    /**
     * Sets data encryption.
     */
    @Public
    public final void setDataEncryption(IDataEncryption value) {
        dataEncryption = value;
    }

    /**
     * Initializes a new instance of the {@link QRCodeSignOptions} class.
     */
    @Public
    public QRCodeSignOptions()
    {
        // The colors are non-null before initDefaults runs, so the color getters never dereference
        // null, even from a subclass call made during setup.
        foreColor = new Color();
        borderColor = new Color();
        backgroundColor = new Color();
        // initDefaults sets encode type, opacity, inner margins, alignment, colors and type.
        // Values set by super(text) for these are replaced.
        initDefaults();
    }

    /**
     * Initializes a new instance of the {@link QRCodeSignOptions} class.
     */
    @Public
    public QRCodeSignOptions(String text)
    {
        super(text);
        foreColor = new Color();
        borderColor = new Color();
        backgroundColor = new Color();
        initDefaults();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected i streamBuilder()
    {
        return new j();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void validate()
    {
        // Either text or data must be present. A data object alone passes even when the text fails
        // the isNullOrEmpty check.
        if (StringExtensions.isNullOrEmpty(getText()) && getData() == null)
        {
            fail("BELVOVIO.SIGNATURE.QRCODE.VALIDATION.TEXTDATAISMISSING");
        }
        if (getEncodeType() == null)
        {
            fail("BELVOVIO.SIGNATURE.QRCODE.VALIDATION.NOENCODETYPE");
        }
        // The encode type runs its own checks against these options last, after the text/data and
        // null-type checks.
        getEncodeType().sign(this);
    }

    /**
     * Returns the drawing.
     */
    @Override
    public d_2 getOrCreateSettings()
    {
        // The drawing is built once and cached. Border settings are read only on that first call,
        // so border changes made afterwards do not reach the cached drawing.
        if (getSettings() == null)
        {
            setSettings(new d_2());
            if (getBorderVisiblity())
            {
                // An image appearance supplies its own border through the helper. Any other
                // appearance takes its border color, dash style and weight from these options.
                if (getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class))
                {
                  i.a(Operators.as(getAppearance(), ImageAppearance.class), getSettings());
                }
                else
                {
                    getSettings().n(borderColorInternal().Clone());
                    getSettings().a(d.boq(getBorderDashStyle()));
                    getSettings().setBorderWeight(Operators.castToInt32(getBorderWeight(), 14));
                }
            }
        }
        return getSettings();
    }

    /**
     * Initializes defaults.
     */
    final void initDefaults()
    {
        // The defaults are the QR encode type, opacity 1, no inner margins and alignment 0.
        setEncodeType(QRCodeTypes.QR);
        setOpacity(1);
        setInnerMargins(null);
        setCodeTextAlignment(0);
        setBackgroundColorInternal(AXC.cyX());
        setBorderColorInternal(Color.getTransparent().Clone());
        setForeColorInternal(AXB.cyX());
        setType(4);
    }

    final e getLogo()
    {
        return logo;
    }

    final void setLogo(e value)
    {
        logo = value;
    }

    /**
     * Created on first use. Reading the logo guid or stream therefore creates an empty logo, while
     * getLogo returns null until one of those accessors has been called.
     */
    final e getLogoOrCreate()
    {
        if (getLogo() == null)
        {
            setLogo(new e());
        }
        return getLogo();
    }

    /**
     * Returns barcode.
     */
    public b createBarcodeRenderer()
    {
        b result = new b();
        result.setBorderVisiblity(getBorderVisiblity());
        result.setBorderWeight(getBorderWeight());
        // The barcode content comes from getEncodedText, so data and encryption settings apply to
        // it as well.
        result.a(new BarcodeGenerator(getEncodeType().O(), getEncodedText()));
        result.ah().cv().dk().setForeColor(getForeColor());
        result.ah().cv().dk().cI().setColor(getForeColor());
        result.ah().cv().dk().cI().a(a_2.m(getCodeTextAlignment()));
        result.ah().cv().e(288.0F);
        s.a(result.ah(), this);
        a_2.a(getInnerMargins(), result.ah());
        // May pass null when no logo accessor has been used.
        result.b(getLogo());
        return result;
    }

    /**
     * Returns encoded text.
     */
    final String getEncodedText()
    {
        String result = getText();
        // When data is set it is encoded instead of the text, and the text is ignored. Both paths
        // go through the same encryption, which may be null.
        result = getData() != null ? c.a(getData(), getDataEncryption()) : c.a(getText(), getDataEncryption());
        return result;
    }

    /**
     * Returns String that represents this instance.
     */
    @Public
    @Override
    public String toString()
    {
        String result = StringExtensions.format("{0}:Text={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.", ObjectExtensions.getType(this),
            getText(), getLeft(), getTop(), getWidth(), getHeight(), getDocumentPageNumber(), getSignAllPages(), getHorizontalAlignment(),
            getVerticalAlignment());
        // The margin is appended only when getMargin().isNotEmpty() holds, so the plain form lists text,
        // area, page, sign-all flag and alignment.
        if (getMargin().isNotEmpty())
        {
            result = StringExtensions.plusEqOperator(result, StringExtensions.format("M:{0}", getMargin()));
        }
        return result;
    }
}
