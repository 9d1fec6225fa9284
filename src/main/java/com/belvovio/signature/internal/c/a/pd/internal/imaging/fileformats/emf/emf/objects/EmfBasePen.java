/*
 * Declares the pen style and ARGB color accessors that each concrete pen object must implement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

 abstract public class EmfBasePen extends EmfObject {
    public abstract void setPenStyle(int value);
    public abstract  int getPenStyle();
    
    public abstract int getArgb32ColorRef();
    public abstract void setArgb32ColorRef(int value);
}
