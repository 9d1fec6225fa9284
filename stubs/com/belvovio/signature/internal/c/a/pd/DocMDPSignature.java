// Stand-in for the PDF engine's certification (DocMDP) signature, on PDFBox.
package com.belvovio.signature.internal.c.a.pd;

/**
 * A certification signature: a signature together with the changes the certified document
 * allows ({@link DocMDPAccessPermissions}).
 */
public final class DocMDPSignature {
    private final Signature signature;
    private final int accessPermissions;

    public DocMDPSignature(Signature signature, int accessPermissions) {
        if (signature == null) {
            throw new IllegalArgumentException("signature");
        }
        if (accessPermissions < DocMDPAccessPermissions.NoChanges || accessPermissions > DocMDPAccessPermissions.AnnotationModification) {
            throw new IllegalArgumentException("accessPermissions");
        }
        this.signature = signature;
        this.accessPermissions = accessPermissions;
    }

    public Signature getSignature() {
        return signature;
    }

    public int getAccessPermissions() {
        return accessPermissions;
    }
}
