/*
 * Extends the metafile header with a first extension object and a pixel-format byte buffer. Both
 * constructors pass an existing header to EmfMetafileHeader's copy constructor, so the base header
 * fields always come from another record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfHeaderExtension1;

public class EmfMetafileHeaderExtension1 extends EmfMetafileHeader
{
    private EmfHeaderExtension1 emfHeaderExtension1 = new EmfHeaderExtension1();
    private byte[] emfPixelFormatBuffer;

    /**
     * The extension keeps the fresh object from its field initializer, and the pixel-format buffer
     * stays null.
     */
    public EmfMetafileHeaderExtension1(EmfMetafileHeader baseRecord) { super(baseRecord); }

    /**
     * The field initializer first makes a new EmfHeaderExtension1, which this line then replaces
     * with the source's instance. Both records end up sharing one extension object and one buffer
     * array.
     */
    public EmfMetafileHeaderExtension1(EmfMetafileHeaderExtension1 metafileHeaderExtension1) {
        super(metafileHeaderExtension1);
        this.emfHeaderExtension1 = metafileHeaderExtension1.emfHeaderExtension1;
        this.emfPixelFormatBuffer = metafileHeaderExtension1.getEmfPixelFormatBuffer();
    }

    public EmfHeaderExtension1 getEmfHeaderExtension1() { return this.emfHeaderExtension1; }

    public void setEmfHeaderExtension1(EmfHeaderExtension1 value) { this.emfHeaderExtension1 = value; }

    public byte[] getEmfPixelFormatBuffer() { return this.emfPixelFormatBuffer; }

    public void setEmfPixelFormatBuffer(byte[] value) { this.emfPixelFormatBuffer = value; }
}
