package com.belvovio.signature.handlers.pdf.modify;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.domain.signatures.metainfo.BarcodeSignatureMetaInfo;

/**
 * Moves or deletes the barcode signatures of a PDF document, which are kept as stamps; the stamps are
 * matched through PdfSignatureHelper, as for QR code signatures.
 */
public class BarcodeHandler extends PictureStampHandler<BarcodeHandler> {
    public BarcodeHandler() {
        super(BarcodeSignatureMetaInfo.class, SignatureType.Barcode);
    }

    @Override
    protected java.util.List<BarcodeSignature> getSignatures(SignatureCollection signatures) {
        return signatures.getBarcodeSignatures();
    }

    @Override
    protected Class<BarcodeHandler> getClazz() {
        return BarcodeHandler.class;
    }

    public static BarcodeHandler create() {
        return getInstance(BarcodeHandler.class);
    }
}
