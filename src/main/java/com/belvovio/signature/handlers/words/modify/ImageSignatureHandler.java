/*
 * Passes the image meta-info class and signature type 2 to PictureSignatureHandler, which runs the
 * per-signature loop of modify and the batch hiding of hideSignatures, so this class only picks
 * the image list.
 */
package com.belvovio.signature.handlers.words.modify;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.domain.signatures.metainfo.ImageSignatureMetaInfo;

/**
 * Moves or deletes the image signatures of a word-processing Document (picture shapes) and hides
 * them from previews, through SignatureTagHelper.
 */
public class ImageSignatureHandler extends PictureSignatureHandler<ImageSignatureHandler> {
    public ImageSignatureHandler() {
        super(ImageSignatureMetaInfo.class, SignatureType.Image);
    }

    @Override
    protected java.util.List<ImageSignature> getSignatures(SignatureCollection signatures) {
        // Only the image list is walked by modify, so other kinds in the same collection are not
        // touched here.
        return signatures.getImageSignatures();
    }

    @Override
    protected Class<ImageSignatureHandler> getClazz() {
        return ImageSignatureHandler.class;
    }

    public static ImageSignatureHandler getInstance() {
        // Returns the one instance the registry keeps under this class.
        return getInstance(ImageSignatureHandler.class);
    }
}
