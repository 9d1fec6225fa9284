/*
 * Carries a Rectangle, an nDescription value and a Description string for a public comment record;
 * the setters store values unchecked, so nDescription is not tied to the string's length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Rectangle;

public final class EmfCommentBeginGroup extends EmfCommentPublicRecordType
{
	/**
	 * Final; setRectangle writes into it through the argument's CloneTo rather than replacing it.
	 */
	private final Rectangle rectangle = new Rectangle();
    private int nDescription;
    private String Description;

    public EmfCommentBeginGroup(EmfRecord emfRecord)
    {
        super(emfRecord);
    }

    public Rectangle getRectangle() {
        return rectangle;
    }

    public void setRectangle(Rectangle value) {
        value.CloneTo(this.rectangle);
    }

    public int getNDescription() {
        return nDescription;
    }

    public void setNDescription(int value) {
        nDescription = value;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String value) {
        Description = value;
    }
}
