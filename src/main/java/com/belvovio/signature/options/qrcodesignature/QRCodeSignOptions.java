/*
 * Holds QR code content and appearance settings on top of the text-signature options and turns
 * them into a configured BarCodeRenderer. Colors are kept as internal Color values passed through
 * Clone on the way in and out, with java.awt.Color conversion only in the public accessors. Both
 * constructors call setDefaults after the superclass constructor. validate checks for text or data
 * and an encode type, then defers to the encode type itself. The logo resource is created lazily
 * the first time its guid or stream is read or written.
 */
package com.belvovio.signature.options.qrcodesignature;

import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.data.DataCodec;
import com.belvovio.signature.domain.BorderStyle;
import com.belvovio.signature.domain.extensions.Brush;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.helpers.CodeTextLayout;
import com.belvovio.signature.domain.helpers.BarCodeRenderer;
import com.belvovio.signature.domain.helpers.DashStyleHelper;
import com.belvovio.signature.domain.helpers.LogoResource;
import com.belvovio.signature.domain.helpers.SignatureHelper;
import com.belvovio.signature.domain.helpers.DefaultQRCodeSettings;
import com.belvovio.signature.domain.helpers.QRCodeStyler;
import com.belvovio.signature.domain.interfaces.IOpacity;
import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.BarCodeGenerator;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.appearances.ImageAppearance;
import com.belvovio.signature.options.textsignature.SignTextOptions;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Base class for QR code signing options.
 */
public abstract class QRCodeSignOptions extends SignTextOptions implements IOpacity {

    private QRCodeType encodeType;
    private Color foreColor = new Color();
    private Color borderColor = new Color();
    private Color backgroundColor = new Color();
    private Brush backgroundBrushStyle;
    private boolean borderVisible;
    private int borderDashStyle;
    private double borderWeight;
    private double opacity;
    private Padding innerMargins;
    private int codeTextAlignment;
    /**
     * When non-null, getCodeText encodes this instead of the text, and it alone satisfies
     * validate's check that some content exists.
     */
    private Object data;
    private IDataEncryption dataEncryption;
    /**
     * Stays null until getOrCreateLogoResource first runs; createBarCodeRenderer passes it on as
     * is, so the renderer gets null if no logo accessor was ever used.
     */
    private LogoResource logoResource;

    /**
     * Encoding type of a QR-code.
     *
     * @return the encode type.
     */
    @Public
    public final QRCodeType getEncodeType() {
        return encodeType;
    }

    /**
     * validate needs this to be non-null, and createBarCodeRenderer reads its getEncodeType() to
     * build the generator.
     */
    @Public
    public final void setEncodeType(QRCodeType encodeType) {
        this.encodeType = encodeType;
    }

    /**
     * The public getter converts a copy from cloneForeColor; internal code uses cloneForeColor and
     * storeForeColor to skip the java.awt conversion.
     */
    @Override
    @Public
    public java.awt.Color getForeColor() {
        return Color.toJava(cloneForeColor());
    }

    @Override
    public Color cloneForeColor() {
        return foreColor.Clone();
    }

    @Override
    @Public
    public void setForeColor(java.awt.Color foreColor) {
        storeForeColor(Color.fromJava(foreColor));
    }

    /**
     * Used by setForeColor and setDefaults.
     */
    void storeForeColor(Color foreColor) {
        this.foreColor = foreColor.Clone();
    }

    @Override
    @Public
    public java.awt.Color getBorderColor() {
        return Color.toJava(cloneBorderColor());
    }

    @Override
    public Color cloneBorderColor() {
        return borderColor.Clone();
    }

    @Override
    @Public
    public void setBorderColor(java.awt.Color borderColor) {
        storeBorderColor(Color.fromJava(borderColor));
    }

    void storeBorderColor(Color borderColor) {
        this.borderColor = borderColor.Clone();
    }

    @Override
    @Public
    public java.awt.Color getBackgroundColor() {
        return Color.toJava(cloneBackgroundColor());
    }

    @Override
    public Color cloneBackgroundColor() {
        return backgroundColor.Clone();
    }

    @Override
    @Public
    public void setBackgroundColor(java.awt.Color backgroundColor) {
        storeBackgroundColor(Color.fromJava(backgroundColor));
    }

    void storeBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor.Clone();
    }

    @Override
    @Public
    public Brush getBackgroundBrushStyle() {
        return backgroundBrushStyle;
    }

    @Override
    @Public
    public void setBackgroundBrushStyle(Brush backgroundBrushStyle) {
        this.backgroundBrushStyle = backgroundBrushStyle;
    }

    /**
     * Read in two places: getOrCreateBorderStyle when it first builds the style, and
     * createBarCodeRenderer.
     */
    @Public
    public final boolean getBorderVisiblity() {
        return borderVisible;
    }

    @Public
    public final void setBorderVisiblity(boolean borderVisible) {
        this.borderVisible = borderVisible;
    }

    @Public
    public final int getBorderDashStyle() {
        return borderDashStyle;
    }

    @Public
    public final void setBorderDashStyle(int borderDashStyle) {
        this.borderDashStyle = borderDashStyle;
    }

    @Public
    public final double getBorderWeight() {
        return borderWeight;
    }

    @Public
    public final void setBorderWeight(double borderWeight) {
        this.borderWeight = borderWeight;
    }

    @Override
    @Public
    public final double getOpacity() {
        return opacity;
    }

    @Override
    @Public
    public final void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    @Public
    public final Padding getInnerMargins() {
        return innerMargins;
    }

    @Public
    public final void setInnerMargins(Padding innerMargins) {
        this.innerMargins = innerMargins;
    }

    @Public
    public final int getCodeTextAlignment() {
        return codeTextAlignment;
    }

    @Public
    public final void setCodeTextAlignment(int codeTextAlignment) {
        this.codeTextAlignment = codeTextAlignment;
    }

    /**
     * Even reading the guid creates the logo resource, so after this call getLogoHolder is no
     * longer null.
     */
    @Public
    public final String getLogoGuid() {
        return getOrCreateLogoResource().getGuid();
    }

    @Public
    public final void setLogoGuid(String logoGuid) {
        getOrCreateLogoResource().setGuid(logoGuid);
    }

    /**
     * Like the guid accessors, this creates an empty logo resource if none exists yet.
     */
    @Public
    public final InputStream getLogoStream() {
        return Stream.toJava(getLogoStreamValue());
    }

    Stream getLogoStreamValue() {
        return getOrCreateLogoResource().getStream();
    }

    @Public
    public final void setLogoStream(InputStream logoStream) {
        setLogoStreamValue(Stream.fromJava(logoStream));
    }

    void setLogoStreamValue(Stream logoStream) {
        getOrCreateLogoResource().setStream(logoStream);
    }

    /**
     * Raw data to be used by QR generator.
     *
     * @return value of the data
     */
    @Public
    public final Object getData() {
        return data;
    }

    /**
     * Raw data to be used by QR generator.
     */
    @Public
    public final void setData(Object data) {
        this.data = data;
    }

    /**
     * Barcode data encryption.
     *
     * @return encryption provider instance
     */
    @Public
    public final IDataEncryption getDataEncryption() {
        return dataEncryption;
    }

    @Public
    public final void setDataEncryption(IDataEncryption dataEncryption) {
        this.dataEncryption = dataEncryption;
    }

    @Public
    public QRCodeSignOptions() {
        setDefaults();
    }

    @Public
    public QRCodeSignOptions(String text) {
        super(text);
        setDefaults();
    }

    /**
     * Supplies the QR-specific settings object as the SignatureHelper that the overridden factory
     * method returns.
     */
    @Override
    protected SignatureHelper createStreamFactory() {
        return new DefaultQRCodeSettings();
    }

    @Override
    public void validate() {
        // Either non-empty text or non-null data is enough; e.g. empty text with data set passes,
        // while null text with null data raises TEXTDATAISMISSING.
        if (StringExtensions.isNullOrEmpty(getText()) && getData() == null) {
            raiseValidationError("BELVOVIO.SIGNATURE.QRCODE.VALIDATION.TEXTDATAISMISSING");
        }
        if (getEncodeType() == null) {
            raiseValidationError("BELVOVIO.SIGNATURE.QRCODE.VALIDATION.NOENCODETYPE");
        }
        // Once the checks above pass, the options are handed to the encode type's validateOptions.
        getEncodeType().validateOptions(this);
    }

    /**
     * Builds the style only once and caches it through setBorderStyle, so later changes to
     * visibility, color, dash style or weight do not reach an existing style. When the border is
     * hidden, the style keeps its BorderStyle defaults. With an ImageAppearance, the appearance
     * fills the style in place of this object's border settings.
     */
    @Override
    public BorderStyle getOrCreateBorderStyle() {
        if (getBorderStyle() == null) {
            setBorderStyle(new BorderStyle());
            if (getBorderVisiblity()) {
                if (getAppearance() != null && Operators.is(getAppearance(), ImageAppearance.class)) {
                    SignatureHelper.applyImageAppearance(Operators.as(getAppearance(), ImageAppearance.class), getBorderStyle());
                }
                else {
                    getBorderStyle().setBorderColor(cloneBorderColor().Clone());
                    getBorderStyle().setDashStyle(DashStyleHelper.toDashStyle(getBorderDashStyle()));
                    getBorderStyle().setBorderWeight(Operators.castToInt32(getBorderWeight(), 14));
                }
            }
        }
        return getBorderStyle();
    }

    /**
     * Runs in both constructors after the superclass constructor; the Cells and Images subclasses
     * call their own initialize afterwards to add their defaults on top of these.
     */
    final void setDefaults() {
        setEncodeType(QRCodeTypes.QR);
        setOpacity(1.0);
        setInnerMargins(null);
        setCodeTextAlignment(0);
        storeBackgroundColor(defaultBackgroundColor.Clone());
        // The border starts transparent, so a visible border built by getOrCreateBorderStyle
        // without an explicit color is still drawn transparent.
        storeBorderColor(Color.getTransparent().Clone());
        storeForeColor(defaultForeColor.Clone());
        setType(4);
    }

    final LogoResource getLogoHolder() {
        return logoResource;
    }

    final void setLogoHolder(LogoResource logoResource) {
        this.logoResource = logoResource;
    }

    /**
     * Lazy creation point shared by every logo accessor; getLogoHolder alone never creates one.
     */
    final LogoResource getOrCreateLogoResource() {
        if (getLogoHolder() == null) {
            setLogoHolder(new LogoResource());
        }
        return getLogoHolder();
    }

    /**
     * Order matters: the generator must be set before the getGenerator calls below.
     * QRCodeStyler.applyStyle runs after the fore color and code text style are set, so any of
     * those values it sets replace the ones set here. Inner margins are applied last, and
     * resolution is fixed at 288.
     */
    public BarCodeRenderer createBarCodeRenderer() {
      BarCodeRenderer renderer = new BarCodeRenderer();
      // setup barcode renderer
      renderer.setBorderVisiblity(this.getBorderVisiblity());
      renderer.setBorderWeight(this.getBorderWeight());
      // Each new renderer runs getCodeText again, so the data is encoded, and encrypted when an
      // encryption is set, on every call.
      renderer.setGenerator(new BarCodeGenerator(this.getEncodeType().getEncodeType(), this.getCodeText()));
      // setup barcode style
      renderer.getGenerator().setForeColor(this.getForeColor());
      // setup code text style
      renderer.getGenerator().getCodeTextStyle().setColor(this.getForeColor());
      renderer.getGenerator().getCodeTextStyle().setLocation(CodeTextLayout.toCodeLocation(this.getCodeTextAlignment()));
      // setup resolution
      renderer.getGenerator().setResolution(288.0F);
      QRCodeStyler.applyStyle(renderer.getGenerator(), this);

      CodeTextLayout.applyInnerMargins(this.getInnerMargins(), renderer.getGenerator());
      // logo
      renderer.setLogo(this.getLogoHolder());
      return renderer;
    }

    /**
     * Data takes precedence over text: with data set, the text is not encoded at all. The
     * encryption may be null and is passed to DataCodec.encode either way.
     */
    final String getCodeText() {
      this.getText();
      // encrypt & encode data into String:
      String codeContent;
      if (this.getData() != null) {
        codeContent = DataCodec.encode(this.getData(), this.getDataEncryption());
      } else {
        codeContent = DataCodec.encode(this.getText(), this.getDataEncryption());
      }
      return  codeContent;
    }

    @Override
    @Public
    public String toString() {
        // Lists the type, text, area as left, top, width and height, the page number with the
        // sign-all flag in parentheses, and both alignments; e.g. left 10, top 20, width 100,
        // height 50 appear as Area=(10,20,100,50).
        String result = StringExtensions.format("{0}:Text={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.",
                ObjectExtensions.getType(this), getText(), getLeft(), getTop(), getWidth(), getHeight(), getDocumentPageNumber(),
                getSignAllPages(), getHorizontalAlignment(), getVerticalAlignment());
        // The margin suffix is appended only for a non-empty margin, which means getMargin must
        // not return null here.
        if (getMargin().isNotEmpty()) {
            result = StringExtensions.plusEqOperator(result, StringExtensions.format("M:{0}", getMargin()));
        }

        return result;
    }

}
