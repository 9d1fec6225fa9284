/*
 * Carries an output Rectangle, an array of EmfFormat entries and a byte[][] of format data; the
 * setters store both arrays by reference, and nothing checks that their lengths agree.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects.EmfFormat;

public final class EmfCommentMultiFormats extends EmfCommentPublicRecordType
{
	/**
	 * Final; setOutputRect writes into it through the argument's CloneTo, so getOutputRect always
	 * returns this instance.
	 */
	private final Rectangle outputRect = new Rectangle();
    private EmfFormat[] aFormats;
    private byte[][] formatData;

    public EmfCommentMultiFormats(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    public Rectangle getOutputRect() {
        return outputRect;
    }

    public void setOutputRect(Rectangle value) {
        value.CloneTo(this.outputRect);
    }

    public EmfFormat[] getAFormats() {
        return aFormats;
    }

    public void setAFormats(EmfFormat[] value) {
        this.aFormats = value;
    }

    public byte[][] getFormatData() {
        return formatData;
    }

    public void setFormatData(byte[][] value) {
        this.formatData = value;
    }
}
