package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.objects;

 /**
  * Inherits every header field, including the fixed version set by the base constructor.
  */
 final public class EmfHeaderExtension1 extends EmfHeaderObject {

    // Specifies the size of the PixelFormatDescriptor, represented by offPixelFormat.
    private int cbPixelFormat;  // UINT_32

    public int getCbPixelFormat() {
        return cbPixelFormat;
    }

    /**
     * cbPixelFormat and offPixelFormat are not checked against each other or the file size.
     */
    public void setCbPixelFormat(int value) {
        cbPixelFormat = value;
    }

    // Specifies the location of the PixelFormatDescriptor.
    private int offPixelFormat;  // UINT_32

    public int getOffPixelFormat() {
        return offPixelFormat;
    }

    public void setOffPixelFormat(int value) {
        offPixelFormat = value;
    }

    // Specifies if OpenGL is used.
    private int bOpenGl;  // UINT_32

    /**
     * Kept as a raw int. No mapping to boolean is done here.
     */
    public int getBOpenGl() {
        return bOpenGl;
    }

    public void setBOpenGl(int value) {
        bOpenGl = value;
    }

}
