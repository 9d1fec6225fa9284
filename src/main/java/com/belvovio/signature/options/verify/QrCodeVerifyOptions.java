package com.belvovio.signature.options.verify;

import com.belvovio.signature.domain.SignatureArea;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.qrcodes.QRCodeType;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents options for QR code signature verification.
 */
public class QrCodeVerifyOptions extends TextVerifyOptions
{
    /**
     * Null means every QR code type is read.
     */
    private QRCodeType encodeType;

    /**
     * Gets the QR code type to verify.
     */
    @Public
    public final QRCodeType getEncodeType()
    {
        return encodeType;
    }

    @Public
    public final void setEncodeType(QRCodeType value)
    {
        encodeType = value;
    }

    /**
     * Null means the text of the codes is compared as it is.
     */
    private IDataEncryption dataEncryption;

    /**
     * Gets the encryption that decodes the text of the QR codes before it is compared.
     */
    @Public
    public final IDataEncryption getDataEncryption()
    {
        return dataEncryption;
    }

    @Public
    public final void setDataEncryption(IDataEncryption value)
    {
        dataEncryption = value;
    }

    /**
     * Initializes a new instance of the QrCodeVerifyOptions class.
     */
    @Public
    public QrCodeVerifyOptions()
    {
        // QR code signature type
        super(SignatureType.QrCode);
        setEncodeType(null);
        setDataEncryption(null);
    }

    /**
     * Initializes a new instance of the QrCodeVerifyOptions class.
     *
     * @param encodeType QR code type to verify.
     * @param text QR code text to verify.
     */
    @Public
    public QrCodeVerifyOptions(QRCodeType encodeType, String text)
    {
        this();
        setEncodeType(encodeType);
        setText(text);
    }

    /**
     * A verified QR code area becomes a QR code signature of the verified type with the found text.
     */
    @Override
    protected BaseSignature createSignature(SignatureArea area)
    {
        return new QrCodeSignature(getEncodeType(), area.getText());
    }
}
