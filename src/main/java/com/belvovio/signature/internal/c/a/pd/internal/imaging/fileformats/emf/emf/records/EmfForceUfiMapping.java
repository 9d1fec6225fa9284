package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfUniversalFontId;

/**
 * EMR_FORCEUFIMAPPING record.
 * The EMR_FORCEUFIMAPPING record instructs the EMF playback device to use a particular UFI for the font specified by the supplied LOGFONTEX object, until the UFI is changed by a later EMR_FORCEUFIMAPPING record, or until the metafile ends.
 */
public final class EmfForceUfiMapping extends EmfStateRecordType {
	
    /**
     * The only constructor does not assign ufi, so it is null until setUfi is called.
     */
    private EmfUniversalFontId ufi;

    public EmfForceUfiMapping(EmfRecord record) {
        super(record);
    }
    
    public EmfUniversalFontId getUfi() {
		return ufi;
	}
    public void setUfi(EmfUniversalFontId value) {
    	ufi = value;
	}
   
}
