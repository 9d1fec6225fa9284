/*
 * Adds a second header extension object on top of the first-extension header. With an
 * EmfMetafileHeaderExtension1 or EmfMetafileHeaderExtension2 argument, each constructor's super
 * call picks the more specific EmfMetafileHeaderExtension1 copy constructor, which already carries
 * over the first extension and the pixel-format buffer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfHeaderExtension2;

public final class EmfMetafileHeaderExtension2 extends EmfMetafileHeaderExtension1
{
    private EmfHeaderExtension2 emfHeaderExtension2 = new EmfHeaderExtension2();

    public EmfMetafileHeaderExtension2(EmfMetafileHeaderExtension1 baseRecord) {
        super(baseRecord);
        setEmfHeaderExtension1(baseRecord.getEmfHeaderExtension1());
    }

    /**
     * Shares the source's EmfHeaderExtension2 instance. Up to this line the field holds the fresh
     * object made by its initializer.
     */
    public EmfMetafileHeaderExtension2(EmfMetafileHeaderExtension2 metafileHeaderExtension2) {
        super(metafileHeaderExtension2);
        this.emfHeaderExtension2 = metafileHeaderExtension2.emfHeaderExtension2;
    }

    public EmfHeaderExtension2 getEmfHeaderExtension2() { return this.emfHeaderExtension2; }

    public void setEmfHeaderExtension2(EmfHeaderExtension2 value) { this.emfHeaderExtension2 = value; }
}
