package com.belvovio.signature.domain.signatures.qrcode;

import com.belvovio.signature.domain.data.DataCodec;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.helpers.BarcodeTypeConverter;
import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.SearchOptions;
import com.belvovio.signature.options.qrcodesearch.SearchQRCodeOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Abstract QR code signature properties
 */
public abstract class QRCodeSignature extends BaseSignature {
    private QRCodeType encodeType;

    /**
     * Gets or sets the QR code encoding type.
     */
    @Public

    public final QRCodeType getEncodeType() {
        return encodeType;
    }

    @Public
    public final void setEncodeType(QRCodeType encodeType) {
        this.encodeType = encodeType;
    }

    private String text;

    /**
     * Gets or sets QR code text.
     */
    @Public

    public final String getText() {
        return text;
    }

    @Public
    public final void setText(String text) {
        this.text = text;
    }

    /**
     * Signature constructor
     */
    @Public
    public QRCodeSignature() {
        // Defaults to the QR encoding type and empty text; codeText and dataEncryption stay null.
        setEncodeType(QRCodeTypes.QR);
        setText(StringExtensions.Empty);

    }

    /**
     * Signature constructor
     *
     * @param encodeType QR code encoding type
     * @param text       QR code encoded text
     */
    @Public
    public QRCodeSignature(QRCodeType encodeType, String text) {
        setEncodeType(encodeType);
        setText(text);
    }

    /**
     * Decode value using data encription
     *
     * @return Value object at target type
     */
    @Public

    public final <T> T getData(Class<T> clazz) {
        // Decodes the raw scanned codeText, not getText(), with the encryption taken from the
        // search options. codeText is null unless the instance came from the reader constructor.
        return DataCodec.decode(getCodeText(), this.getDataEncryption(), clazz);
    }

    // Decodes the raw QR code text with the given data encryption
    @Public

    public final <T> T getData(IDataEncryption dataEncryption, Class<T> clazz) {
        // Lets a caller decode the raw scanned text with an encryption other than the one given at
        // search time.
        return DataCodec.decode(getCodeText(), dataEncryption, clazz);
    }

    private String codeText;

    final String getCodeText() {
        return codeText;
    }

    final void setCodeText(String value) {
        codeText = value;
    }

    private IDataEncryption dataEncryption;

    final IDataEncryption getDataEncryption() {
        return dataEncryption;
    }

    final void setDataEncryption(IDataEncryption value) {
        dataEncryption = value;
    }

    /**
     * QRCodeSignature  constructor
     *
     * @param barcodeReader valid barcode reader
     * @param options       valid search QR code options
     */
    QRCodeSignature(BarCodeReader barcodeReader, SearchOptions options) {
        // The raw text is stored before text is overwritten, so getData can still decode the
        // undecrypted form.
        setCodeText(barcodeReader.getCodeText());
        setText(getCodeText());
        setEncodeType(BarcodeTypeConverter.convert(barcodeReader));

        // Options of another type, or with no encryption, leave text raw and dataEncryption null.
        SearchQRCodeOptions qRCodeOptions = Operators.as(options, SearchQRCodeOptions.class);
        if (qRCodeOptions != null && qRCodeOptions.getDataEncryption() != null) {
            setDataEncryption(qRCodeOptions.getDataEncryption());
            // text becomes the decrypted value while codeText keeps the scanned original.
            this.setText(qRCodeOptions.getDataEncryption().decode(this.getText()));
        }
    }
}
