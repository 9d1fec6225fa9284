package com.belvovio.signature.domain.qrcodes;

import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;
import com.belvovio.signature.options.sign.QrCodeSignOptions;

/**
 * The QRCodeSignDelegate delegate declaration: the check a QR code type runs on the sign options
 * before the code is drawn (see {@link QRCodeType#validateOptions}).
 */
public abstract class QRCodeSignDelegate extends MulticastDelegate {

    /**
     * Checks the options against the rules of the QR code type.
     *
     * @param options The QR code sign options.
     */
    public abstract void invoke(QrCodeSignOptions options);
}
