/*
 * Wraps an existing EmfRecord as a state record holding an EmfUniversalFontId array, which stays
 * null until set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfUniversalFontId;

public final class EmfSetLinkedUfis extends EmfStateRecordType {
    private EmfUniversalFontId[] ufis;

    public EmfSetLinkedUfis(EmfRecord record) {
        super(record);
    }

    public final EmfUniversalFontId[] getUfis() {
        return ufis;
    }

    /**
     * The array is stored as given, not copied.
     */
    public final void setUfis(EmfUniversalFontId[] value) {
        ufis = value;
    }
}
