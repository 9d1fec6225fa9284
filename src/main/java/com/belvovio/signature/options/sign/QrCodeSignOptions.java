/*
 * Holds the settings for a QR code or other barcode signature, built on the text signature
 * options: the encode type, fore color, inner margins, logo, payload and optional encryption.
 * Every constructor runs applyDefaults after the text constructor, so QR encoding and a 0 by 0
 * size are the starting values. createBarcodeSignature turns these options into a SignatureStyle
 * whose image is a barcode generator. That generator takes its content from getEncodedText, where
 * the data payload wins over the text. The logo source is created lazily through ensureLogoSource.
 */
package com.belvovio.signature.options.sign;

import com.belvovio.signature.barcode.BarcodeImageWriter;
import com.belvovio.signature.barcode.BarcodeImageGenerator;
import com.belvovio.signature.barcode.ComplexBarcodeImageGenerator;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.rendering.BarcodeHelper;
import com.belvovio.signature.domain.rendering.BarcodeRenderer;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.SignatureDataSource;
import com.belvovio.signature.domain.rendering.SignatureStyle;
import com.belvovio.signature.domain.rendering.TextFillUtils;
import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.extensions.barcodes.BarcodeSource;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.serialization.DataEncoder;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.c.a.b.generation.TwoDComponentType;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.ColorParser;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

public class QrCodeSignOptions extends TextSignOptions {
    private QRCodeType encodeType;
    /**
     * Read and written only through getForeColorInternal and setForeColorInternal, both of which
     * pass the value through Clone.
     */
    private com.belvovio.signature.internal.c.a.ms.System.Drawing.Color foreColor = new com.belvovio.signature.internal.c.a.ms.System.Drawing.Color();
    private Padding innerMargins;
    private int codeTextAlignment;
    /**
     * When set, this payload is encoded instead of the text; a BarcodeSource value selects the
     * complex generator.
     */
    private Object data;
    private boolean returnContent;
    private FileType returnContentType;
    private SignatureDataSource logoImage;

    @Public
    public final QRCodeType getEncodeType() {
        return encodeType;
    }

    @Public
    public final void setEncodeType(QRCodeType value) {
        encodeType = value;
    }

    @Override
    @Public
    public java.awt.Color getForeColor() {
        return Color.toJava(getForeColorInternal());
    }

    Color getForeColorInternal() {
        return foreColor.Clone();
    }

    @Override
    @Public
    public void setForeColor(java.awt.Color value) {
        // Converts the AWT color to the internal type; every fore color setter ends in
        // setForeColorInternal.
        setForeColorInternal(com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.fromJava(value));
    }

    @Public
    public void setForeColor(String foreColor) {
        // Parses the text with ColorParser and passes the result through an AWT color into the
        // internal type.
        setForeColorInternal(com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.fromJava(ColorParser.parse(foreColor).toAwtColor()));
    }

    void setForeColorInternal(com.belvovio.signature.internal.c.a.ms.System.Drawing.Color value) {
        foreColor = value.Clone();
    }

    @Public
    public final Padding getInnerMargins() {
        return innerMargins;
    }

    @Public
    public final void setInnerMargins(Padding value) {
        innerMargins = value;
    }

    @Public
    public final int getCodeTextAlignment() {
        return codeTextAlignment;
    }

    @Public
    public final void setCodeTextAlignment(int value) {
        codeTextAlignment = value;
    }

    /**
     * Even reading the path creates an empty logo source if none exists yet.
     */
    @Public
    public final String getLogoFilePath() {
        return ensureLogoSource().getFilePath();
    }

    @Public
    public final void setLogoFilePath(String value) {
        ensureLogoSource().setFilePath(value);
    }

    @Public
    public final InputStream getLogoStream() {
        return com.belvovio.signature.internal.c.a.ms.System.IO.Stream.toJava(getLogoStreamInternal());
    }

    com.belvovio.signature.internal.c.a.ms.System.IO.Stream getLogoStreamInternal() {
        return ensureLogoSource().getStream();
    }

    @Public
    public final void setLogoStream(InputStream value) {
        setLogoStreamInternal(com.belvovio.signature.internal.c.a.ms.System.IO.Stream.fromJava(value));
    }

    void setLogoStreamInternal(com.belvovio.signature.internal.c.a.ms.System.IO.Stream value) {
        ensureLogoSource().setStream(value);
    }

    @Public
    public final Object getData() {
        return data;
    }

    @Public
    public final void setData(Object value) {
        data = value;
    }

    @Public
    public final IDataEncryption getDataEncryption() {
        return dataEncryption;
    }

    @Public
    public final void setDataEncryption(IDataEncryption value) {
        dataEncryption = value;
    }

    private IDataEncryption dataEncryption;

    @Public
    public final boolean getReturnContent() {
        return returnContent;
    }

    @Public
    public final void setReturnContent(boolean value) {
        returnContent = value;
    }

    @Public
    public final FileType getReturnContentType() {
        return returnContentType;
    }

    @Public
    public final void setReturnContentType(FileType value) {
        returnContentType = value;
    }

    @Public
    public QrCodeSignOptions() {
        // The implicit superclass constructor runs first, and applyDefaults then overrides its
        // values.
        applyDefaults();
    }

    @Public
    public QrCodeSignOptions(String text) {
        super(text);
        applyDefaults();
    }

    @Public
    public QrCodeSignOptions(String text, QRCodeType encodeType) {
        super(text);
        applyDefaults();
        // Sets the text again after applyDefaults, and the given encode type replaces the QR
        // default.
        setText(text);
        setEncodeType(encodeType);
    }

    @Override
    protected BaseSignatureRenderer createAppearanceRenderer() {
        return new BarcodeRenderer();
    }

    @Override
    public void validate() throws Exception {
        // Either non-empty text or a non-null data object satisfies the content check.
        if (StringExtensions.isNullOrEmpty(getText()) && getData() == null) {
            throwError("BELVOVIO.SIGNATURE.QRCODE.VALIDATION.TEXTDATAISMISSING");
        }
        if (getEncodeType() == null) {
            throwError("BELVOVIO.SIGNATURE.QRCODE.VALIDATION.NOENCODETYPE");
        }
        // Finally hands the options to the encode type's own validateOptions.
        getEncodeType().validateOptions(this);
    }

    final void applyDefaults() {
        // Resets the options to QR encoding, transparency 0, no inner margins, code text alignment
        // 0, the blackColor fore color, the QrCode signature type and a size of 0 by 0.
        setEncodeType(QRCodeTypes.QR);
        setTransparency(0.0);
        setInnerMargins(null);
        setCodeTextAlignment(0);
        setForeColor(blackColor);
        setSignatureType(SignatureType.QrCode);
        setWidth(0);
        setHeight(0);
    }

    final SignatureDataSource getLogoImage() {
        return logoImage;
    }

    final void setLogoImage(SignatureDataSource value) {
        logoImage = value;
    }

    /**
     * Creates the logo source on first use, so the logo path and stream accessors never see null;
     * getLogoImage can still return null.
     */
    final SignatureDataSource ensureLogoSource() {
        if (getLogoImage() == null) {
            setLogoImage(new SignatureDataSource());
        }
        return getLogoImage();
    }

    public final SignatureStyle createBarcodeSignature() {
        SignatureStyle style = new SignatureStyle();
        // When there is no border, the style gets an invisible border with weight 0.
        style.setBorderVisible(getBorder() != null ? getBorder().getVisible() : false);
        style.setBorderWeight(getBorder() != null ? getBorder().getWeight() : 0.0);
        style.setImage(createBarcodeGenerator());
        // The bars and the code text share the same fore color.
        style.getImage().getParameters().getBarcode().setBarColor(getForeColor());
        style.getImage().getParameters().getBarcode().getCodeTextParameters().setColor(getForeColor());
        style.getImage().getParameters().getBarcode().getCodeTextParameters().setLocation(BarcodeHelper.toCodeLocation(getCodeTextAlignment()));
        // The resolution is fixed at 288 for every barcode image built here.
        style.getImage().getParameters().setResolution(288.000f);
        TextFillUtils.applyQrCodeBackground(style.getImage(), this);
        BarcodeHelper.applyPadding(getInnerMargins(), style.getImage());
        // Stays null when no logo accessor has been called.
        style.setDataSource(getLogoImage());
        return style;
    }

    private BarcodeImageWriter createBarcodeGenerator() {
        BarcodeImageWriter barcodeImageGenerator = null;
        // A BarcodeSource payload is drawn by ComplexBarcodeImageGenerator; any other payload, or
        // the text alone, is encoded into a string and drawn with the encode type's own
        // EncodeTypes value.
        if (Operators.is(getData(), BarcodeSource.class)) {
            barcodeImageGenerator = new ComplexBarcodeImageGenerator((BarcodeSource) getData());
        } else {
            barcodeImageGenerator = new BarcodeImageGenerator(getEncodeType().getEncodeType(), getEncodedText());
        }
        // GS1 composite codes get fixed settings: a GS1 Code 128 linear part, an automatically
        // chosen 2D part, a PDF417 aspect ratio of 3 and an X dimension of 3 pixels.
        if (getEncodeType().getEncodeType() == EncodeTypes.GS_1_COMPOSITE_BAR) {
            barcodeImageGenerator.getParameters().getBarcode().getGS1CompositeBar().setLinearComponentType(EncodeTypes.GS_1_CODE_128);
            barcodeImageGenerator.getParameters().getBarcode().getGS1CompositeBar().setTwoDComponentType(TwoDComponentType.AUTO);
            barcodeImageGenerator.getParameters().getBarcode().getPdf417().setAspectRatio(3.0F);
            barcodeImageGenerator.getParameters().getBarcode().getXDimension().setPixels(3.0F);
        }
        return barcodeImageGenerator;
    }

    /**
     * Data wins over text when both are set. For example, with text "abc" and a non-null data
     * object, only the data is encoded, and either one passes through DataEncoder together with
     * the current encryption, which may be null.
     */
    final String getEncodedText() {
        String textData = getText();
        if (getData() != null) {
            return DataEncoder.encode(getData(), getDataEncryption());
        } else {
            return DataEncoder.encode(getText(), getDataEncryption());
        }
    }

    @Override
    @Public
    public String toString() {
        String result = StringExtensions.format("{0}:Text={1}.Area=({2},{3},{4},{5}).Page={6}({7}).Alignment = {8}/{9}.", ObjectExtensions.getType(this), getText(), getLeft(), getTop(), getWidth(), getHeight(), getPageNumber(), getAllPages(), getHorizontalAlignment(), getVerticalAlignment());
        // Appends the margin as M:<margin> only when the margin is not empty.
        if (getMargin().isNotEmpty())
            result = StringExtensions.plusEqOperator(result, StringExtensions.format("M:{0}", getMargin()));
        return result;
    }

    @Override
    public BaseSignature createSignature() {
        // Uses the text rather than the data payload and assigns a new GUID as the id.
        QrCodeSignature qrCodeSignature = new QrCodeSignature(getEncodeType(), getText());
        qrCodeSignature.setSignatureId(Guid.newGuid().toString());
        qrCodeSignature.setLeft(getLeft());
        qrCodeSignature.setTop(getTop());
        qrCodeSignature.setWidth(getWidth());
        qrCodeSignature.setHeight(getHeight());
        qrCodeSignature.setSignature(true);
        qrCodeSignature.setDeleted(false);
        return qrCodeSignature;
    }
}
