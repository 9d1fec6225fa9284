package com.belvovio.signature.handlers.pdf.modify;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.SignatureCollection;
import com.belvovio.signature.domain.signatures.metainfo.ImageSignatureMetaInfo;

/**
 * Moves or deletes the image signatures of a PDF document, which are kept as stamps; the stamps are
 * matched through PdfSignatureHelper, as for QR code signatures.
 */
public class ImageHandler extends PictureStampHandler<ImageHandler> {
    public ImageHandler() {
        super(ImageSignatureMetaInfo.class, SignatureType.Image);
    }

    @Override
    protected java.util.List<ImageSignature> getSignatures(SignatureCollection signatures) {
        return signatures.getImageSignatures();
    }

    @Override
    protected Class<ImageHandler> getClazz() {
        return ImageHandler.class;
    }

    public static ImageHandler create() {
        return getInstance(ImageHandler.class);
    }
}
