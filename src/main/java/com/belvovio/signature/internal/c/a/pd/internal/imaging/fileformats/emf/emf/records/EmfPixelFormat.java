/*
 * Holds one pixel-format descriptor object for a state record. It is built only from an existing
 * EmfRecord, and pfd stays null until setPfd stores a reference.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfPixelFormatDescriptor;

public final class EmfPixelFormat extends EmfStateRecordType
{
    private EmfPixelFormatDescriptor pfd;

    public EmfPixelFormat(EmfRecord baseRecord) { super(baseRecord); }

    public EmfPixelFormatDescriptor getPfd() { return this.pfd; }

    public void setPfd(EmfPixelFormatDescriptor value) { this.pfd = value; }
}
