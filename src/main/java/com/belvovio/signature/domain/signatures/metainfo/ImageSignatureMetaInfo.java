package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;

/**
 * Record of an image signature: the size of the image data and its format extension.
 */
public class ImageSignatureMetaInfo extends SignatureMetaInfo {

    private int size;
    private String format;

    public ImageSignatureMetaInfo() {
    }

    public final int getSize() {
        return size;
    }

    public final void setSize(int value) {
        size = value;
    }

    /**
     * Gets the format extension of the image, for example ".png".
     */
    public final String getFormat() {
        return format;
    }

    public final void setFormat(String value) {
        format = value;
    }

    /**
     * An image signature with this record's id, bounds and image size.
     */
    @Override
    public BaseSignature toSignature() {
        ImageSignature signature = fill(new ImageSignature(getGUID()));
        signature.setSize(getSize());
        return signature;
    }
}
