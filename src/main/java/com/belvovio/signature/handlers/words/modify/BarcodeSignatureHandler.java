/*
 * Passes the barcode meta-info class and signature type 3 to PictureSignatureHandler, which runs
 * the per-signature loop of modify and the batch hiding of hideSignatures, so this class only
 * picks the barcode list.
 */
package com.belvovio.signature.handlers.words.modify;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.domain.signatures.metainfo.BarcodeSignatureMetaInfo;

/**
 * Moves or deletes the barcode signatures of a word-processing Document (picture shapes) and hides
 * them from previews, through SignatureTagHelper.
 */
public class BarcodeSignatureHandler extends PictureSignatureHandler<BarcodeSignatureHandler> {
    public BarcodeSignatureHandler() {
        super(BarcodeSignatureMetaInfo.class, SignatureType.Barcode);
    }

    @Override
    protected java.util.List<BarcodeSignature> getSignatures(SignatureCollection signatures) {
        // Only the barcode list is walked by modify, so other kinds in the same collection are not
        // touched here.
        return signatures.getBarcodeSignatures();
    }

    @Override
    protected Class<BarcodeSignatureHandler> getClazz() {
        return BarcodeSignatureHandler.class;
    }

    public static BarcodeSignatureHandler getInstance() {
        // Returns the one instance the registry keeps under this class.
        return getInstance(BarcodeSignatureHandler.class);
    }
}
