package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

 /**
  * Adds the reference device size on top of the base header. The unsigned 32-bit values sit in
  * int, so sizes above 2147483647 read back negative.
  */
 final public class EmfHeaderExtension2 extends EmfHeaderObject {

    // Specifies the horizontal size of the reference device, in micrometers.
    private int micrometersX;  // UINT_32

    public int getMicrometersX() {
        return micrometersX;
    }

    public void setMicrometersX(int value) {
        micrometersX = value;
    }

    // Specifies the vertical size of the reference device, in micrometers.
    private int micrometersY;  // UINT_32

    public int getMicrometersY() {
        return micrometersY;
    }

    public void setMicrometersY(int value) {
        micrometersY = value;
    }

}
