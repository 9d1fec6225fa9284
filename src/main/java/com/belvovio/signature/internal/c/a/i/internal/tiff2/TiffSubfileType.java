package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * A general indication of the kind of data contained in this subfile.
 */
public final class TiffSubfileType extends Enum {

    /**
     * Default File type
     */
    public static final long FILE_TYPE_DEFAULT = 0x0000000;
    /**
     * If this field is set to 1, it indicates that it is a reduced-resolution version or image
     */
    public static final long FILE_TYPE_REDUCED_IMAGE = 0x0000001;
    /**
     * If this field is set to 2, it indicates that the current image is one of multiple pages within the original data
     */
    public static final long FILE_TYPE_PAGE = 0x0000002;
    /**
     * If this field is set to 4, it indicates that the current image defines a transparency mask for another image in the
     * TIFF file.
     */
    public static final long FILE_TYPE_MASK = 0x0000004;
    /**
     * Last file type value.
     */
    public static final long FILE_TYPE_LAST = 0x0000005;

    static {
        // The values are long and are registered with Long.class so the registered type matches
        // the fields. 1, 2 and 4 are single bits as in the TIFF NewSubfileType field, so they can
        // combine; FILE_TYPE_LAST, 5, equals REDUCED_IMAGE plus MASK rather than a new bit.
        Enum.register(new SimpleEnum(TiffSubfileType.class, Long.class) {
            {
                addConstant("FileTypeDefault", FILE_TYPE_DEFAULT);
                addConstant("FileTypeReducedImage", FILE_TYPE_REDUCED_IMAGE);
                addConstant("FileTypePage", FILE_TYPE_PAGE);
                addConstant("FileTypeMask", FILE_TYPE_MASK);
                addConstant("FileTypeLast", FILE_TYPE_LAST);
            }
        });
    }

    /**
     * This class cannot be instantiated.
     **/
    private TiffSubfileType() {
    }
}
