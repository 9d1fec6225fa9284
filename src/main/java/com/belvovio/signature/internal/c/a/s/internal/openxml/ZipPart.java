/*
 * A zip package part that adds a media type and an encrypted flag, which ManifestReader sets from
 * the manifest after the part is built.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.compression2.ZipEntry2;

public class ZipPart extends OpenDocumentPart {
     //MIME type of stream as it is in zip package
    private String mediaType;
    //if entry is encrypted
    private boolean encrypted;

    /**
     * Returns the stored mediaType field as it stands and computes nothing else.
     */
    public final String ensureData() {
        return this.mediaType;
    }

    public final void setMediaType(String value) {
        mediaType = value;
    }
    
    public final boolean isEncrypted() {
        return encrypted;
    }

    public final void setEncrypted(boolean value) {
        encrypted = value;
    }

    
    public ZipPart(OpenDocumentPackage owner, String fullPath, 
            String mediaType, byte[] mainData) {
        super(owner, fullPath, mainData);

        setMediaType(mediaType);
    }
    
    /**
     * This constructor does not set mediaType or encrypted itself; ManifestReader can set both
     * later.
     */
    public ZipPart(OpenDocumentPackage owner, ZipEntry2 entry) {
        super(owner, entry);
    }
}
