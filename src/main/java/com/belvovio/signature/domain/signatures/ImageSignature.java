package com.belvovio.signature.domain.signatures;

import com.belvovio.signature.domain.documentpreview.FileType;
import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.domain.rendering.SignatureImage;
import com.belvovio.signature.domain.signatures.metainfo.ImageSignatureMetaInfo;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfo;
import com.belvovio.signature.internal.c.a.ms.System.Guid;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.awt.image.BufferedImage;

/**
 * Definition of the Image signature object.
 */
public class ImageSignature extends BaseSignature {
    private int size;
    private FileType format;
    private byte[] content;

    /**
     * Returns Signature Size
     */
    @Public
    public final int getSize() {
        return size;
    }

    /**
     * Set Size.
     *
     * @param value Size to set.
     */
    @Public
    public final void setSize(int value) {
        size = value;
    }

    /**
     * Gets signature format.
     */
    @Public
    public final FileType getFormat() {
        return format;
    }

    /**
     * Set signature format.
     *
     * @param value Format to set.
     */
    @Public
    public final void setFormat(FileType value) {
        format = value;
    }

    /**
     * Gets signature content byte array.
     */
    @Public
    public final byte[] getContent() {
        return content;
    }

    /**
     * Set signature content byte array.
     *
     * @param value Content to set.
     */
    private void setContent(byte[] value) {
        content = value;
    }

    /**
     * Initializes a new instance of the ImageSignature class.
     *
     * @param signatureId Signature id.
     */
    @Public
    public ImageSignature(String signatureId) {
        // The id is set after the default constructor has run.
        this();
        this.setSignatureId(signatureId);
    }

    @Override
    @Public
    public boolean equals(Object obj) {
        // Beyond the base comparison only the size is compared. Format and content are ignored, so
        // hashing by the base alone stays consistent.
        boolean result = super.equals(obj);

        /// getting the type
        if (result) {
            ImageSignature imageSignature = Operators.as(obj, ImageSignature.class);
            if ((result = imageSignature != null)) {
                result = this.getSize() == imageSignature.getSize();
            }
        }

        return result;
    }

    @Override
    @Public
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    @Public
    public Object deepClone() {
        return new ImageSignature(this);
    }

    /**
     * ImageSignature constructor
     */
    @Public
    public ImageSignature() {
        super(SignatureType.Image);
    }

    /**
     * ImageSignature cloner constructor
     *
     * @param from The ImageSignature
     */
    ImageSignature(ImageSignature from) {
        super(2, from);
        // Only the size is copied; format and content stay null in the clone.
        this.setSize(from.getSize());
    }

    @Override
    public void loadMetaInfo(SignatureMetaInfo m) {
        super.loadMetaInfo(m);

        ImageSignatureMetaInfo metaInfo = Operators.as(m, ImageSignatureMetaInfo.class);
        if (metaInfo != null) {
        }
    }

    /**
     * Converts signature properties to the metainformation object.
     *
     * @return Returns signature metainformation object instance.
     */
    @Override
    public SignatureMetaInfo toMetaInfo() {

        // A missing id is generated and kept on this object, so repeated calls export the same
        // GUID.
        if (StringExtensions.isNullOrEmpty(this.getSignatureId())) {
            this.setSignatureId(Guid.newGuid().toString());
        }
        ImageSignatureMetaInfo metaInfo = new ImageSignatureMetaInfo();
        metaInfo.setNumber(1);
        metaInfo.setTypeName("ImageSignatureMetaInfo");
        metaInfo.setSignatureType(this.getSignatureType());
        metaInfo.setGUID(this.getSignatureId());
        metaInfo.setPageNumber(this.getPageNumber());
        metaInfo.setRow(this.getRow());
        metaInfo.setCol(this.getCol());
        metaInfo.setLeft(this.getLeft());
        metaInfo.setTop(this.getTop());
        metaInfo.setWidth(this.getWidth());
        metaInfo.setHeight(this.getHeight());
        metaInfo.setSignature(true);
        metaInfo.setRotation(this.getRotation());
        metaInfo.setSize(getSize());
        // A null format is exported as the .png extension. The content bytes are not part of the
        // metadata.
        metaInfo.setFormat(getFormat() != null ? getFormat().getExtension() : ".png");
        metaInfo.setCreatedOn(getCreatedOn());
        metaInfo.setModifiedOn(getModifiedOn());
        return metaInfo;
    }

    /**
     * Create signature object
     *
     * @param fileType   Input type of signature file
     * @param isMetaFile Flag if fileType is metafile type
     * @param image      Signature image
     * @param format     Output format of signature image
     */
    public final void createFromImage(FileType fileType, boolean isMetaFile, BufferedImage image, FileType format)
            throws Exception {
        // Format and content are taken from the rendered SignatureImage and replace any earlier
        // values. The size is not changed.
        SignatureImage signature = new SignatureImage(fileType, isMetaFile, image, format, null);
        this.setFormat(signature.getFormat());
        this.setContent(signature.getContent());
    }

}
