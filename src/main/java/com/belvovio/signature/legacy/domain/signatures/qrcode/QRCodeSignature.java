package com.belvovio.signature.legacy.domain.signatures.qrcode;

import com.belvovio.signature.internal.c.a.b.barcoderecognition.BarCodeReader;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.d.c;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.legacy.domain.helpers.t;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeType;
import com.belvovio.signature.legacy.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.legacy.domain.signatures.BaseSignature;
import com.belvovio.signature.legacy.options.SearchOptions;
import com.belvovio.signature.legacy.options.qrcodesearch.SearchQRCodeOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * QR Code signature. An abstract class for signature representation in a document.
 */
public abstract class QRCodeSignature extends BaseSignature {

    /**
     * rawData keeps the text as read from the code, while text may hold its decoded form. Only the
     * reader constructor fills rawData and dataEncryption; the public constructors leave both
     * null.
     */
    private QRCodeType encodeType;
    private String text;
    private String rawData;
    private IDataEncryption dataEncryption;

    /**
     * Gets the type of the QR code encoding.
     */
    @Public
    public final QRCodeType getEncodeType() {
        return encodeType;
    }

    /**
     * Sets the type of the QR code encoding.
     */
    @Public
    public final void setEncodeType(QRCodeType value) {
        encodeType = value;
    }

    /**
     * Gets the QR encoded text.
     */
    @Public
    public final String getText() {
        return text;
    }

    /**
     * Sets the QR encoded text.
     */
    @Public
    public final void setText(String value) {
        text = value;
    }

    /**
     * Initializes a new instance of the {@link QRCodeSignature} class.
     */
    @Public
    public QRCodeSignature() {
        // The encoding type defaults to QRCodeTypes.QR when none is given.
        setEncodeType(QRCodeTypes.QR);
        setText(StringExtensions.Empty);
    }

    /**
     * Initializes a new instance of the {@link QRCodeSignature} class.
     *
     * @param qRCodeType The QR code type.
     * @param text       The text.
     */
    @Public
    public QRCodeSignature(QRCodeType qRCodeType, String text) {
        setEncodeType(qRCodeType);
        setText(text);
    }

    /**
     * Gets the specified data object from QR code.
     *
     * @param <T>         generic.
     * @param objectClass Data object class.
     * @return Getted data object.
     */
    @Public
    public final <T> T getData(Class<T> objectClass) {
        // Reads rawData, not text, with the encryption captured at search time, which is null
        // unless the search options carried one.
        return c.a(getRawData(), getDataEncryption(), objectClass);
    }

    /**
     * Gets the specified data object from QR code.
     *
     * @param <T>         generic.
     * @param objectClass Data object class.
     * @param encryption  The data encryption.
     * @return Getted data object.
     */
    @Public
    public final <T> T getData(IDataEncryption encryption, Class<T> objectClass) {
        // Lets the caller supply an encryption other than the one captured at search time.
        return c.a(getRawData(), encryption, objectClass);
    }

    /**
     * Gets the raw data.
     *
     * @return The raw data.
     */
    final String getRawData() {
        return rawData;
    }

    /**
     * Sets the raw data.
     *
     * @param value The raw data.
     */
    final void setRawData(String value) {
        rawData = value;
    }

    /**
     * Gets the data encryption.
     *
     * @return The data encryption.
     */
    final IDataEncryption getDataEncryption() {
        return dataEncryption;
    }

    /**
     * Sets the data encryption.
     *
     * @param value The data encryption.
     */
    final void setDataEncryption(IDataEncryption value) {
        dataEncryption = value;
    }

    /**
     * Initializes a new instance of the {@link QRCodeSignature} class.
     *
     * @param barCodeReader The bar code reader.
     * @param searchOptions The search options.
     */
    QRCodeSignature(BarCodeReader barCodeReader, SearchOptions searchOptions) {
        // rawData must be set first: text is copied from it and then decoded in place, so rawData
        // keeps the undecoded form. barCodeReader must not be null.
        setRawData(barCodeReader.bx());
        setText(getRawData());
        setEncodeType(t.d(barCodeReader));

        SearchQRCodeOptions searchQRCodeOptions = Operators.as(searchOptions, SearchQRCodeOptions.class);
        // Only SearchQRCodeOptions carrying an encryption trigger decoding; with any other options
        // text stays equal to rawData.
        if (searchQRCodeOptions != null && searchQRCodeOptions.getDataEncryption() != null) {
            setDataEncryption(searchQRCodeOptions.getDataEncryption());
            // At this point getText() still equals rawData.
            setText(searchQRCodeOptions.getDataEncryption().decode(getText()));
        }
    }
}
