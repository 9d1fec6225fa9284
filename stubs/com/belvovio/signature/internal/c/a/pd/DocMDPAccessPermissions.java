// Stand-in for the PDF engine's DocMDP access permissions (the /P value of a certification signature).
package com.belvovio.signature.internal.c.a.pd;

/**
 * The changes a certified document allows (ISO 32000-1, 12.8.2.2).
 */
public final class DocMDPAccessPermissions {
    /** No changes are allowed. */
    public static final int NoChanges = 1;
    /** Filling in forms, instantiating page templates and signing are allowed. */
    public static final int FillingInForms = 2;
    /** As {@link #FillingInForms}, plus creating, deleting and changing annotations. */
    public static final int AnnotationModification = 3;

    private DocMDPAccessPermissions() {
    }
}
