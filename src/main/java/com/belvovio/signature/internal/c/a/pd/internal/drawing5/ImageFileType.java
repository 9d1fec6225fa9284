/*
 * Declares image file type constants as long values and registers them with EnumBase through a
 * ConstantSet descriptor. Apart from Undefined (0), each value is a distinct single bit, so
 * several types can be combined into one long with bitwise OR and tested with AND. The descriptor
 * repeats every name and value and must be kept in step with the fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantSet;

@ConstantsMarker
public final class ImageFileType extends EnumBase {
    /**
     * Zero sets no bit, so it cannot be told apart from an empty combination.
     */
    public static final long Undefined = 0L;
    public static final long Custom = 1L;
    public static final long Bmp = 2L;
    public static final long Gif = 4L;
    public static final long Jpeg = 8L;
    public static final long Png = 16L;
    public static final long Tiff = 32L;
    public static final long Psd = 64L;
    /**
     * The bits for 128 and 256 are not assigned here, hence the jump from Psd (64) to Jpeg2000
     * (512).
     */
    public static final long Jpeg2000 = 512L;
    public static final long Djvu = 1024L;
    public static final long Webp = 2048L;
    public static final long Emf = 4096L;
    public static final long Dicom = 8192L;
    public static final long Svg = 16384L;
    public static final long Wmf = 32768L;
    public static final long Dng = 65536L;
    public static final long Odg = 131072L;
    public static final long Eps = 262144L;
    public static final long Cdr = 524288L;
    public static final long Cmx = 1048576L;
    public static final long Otg = 2097152L;
    public static final long Html5Canvas = 4194304L;
    public static final long Apng = 8388608L;
    public static final long Tga = 16777216L;
    /**
     * The highest bit used, 2 to the 25th, is well within the range of a long.
     */
    public static final long Dxf = 33554432L;


    static {
        EnumBase.register(new ImageFileTypeDescriptor());
    }

    private ImageFileType() {
    }

    private static final class ImageFileTypeDescriptor extends ConstantSet {
        ImageFileTypeDescriptor() {
            super(ImageFileType.class, Long.class);
            this.addConstant("Undefined", 0L);
            this.addConstant("Custom", 1L);
            this.addConstant("Bmp", 2L);
            this.addConstant("Gif", 4L);
            this.addConstant("Jpeg", 8L);
            this.addConstant("Png", 16L);
            this.addConstant("Tiff", 32L);
            this.addConstant("Psd", 64L);
            this.addConstant("Jpeg2000", 512L);
            this.addConstant("Djvu", 1024L);
            this.addConstant("Webp", 2048L);
            this.addConstant("Emf", 4096L);
            this.addConstant("Dicom", 8192L);
            this.addConstant("Svg", 16384L);
            this.addConstant("Wmf", 32768L);
            this.addConstant("Dng", 65536L);
            this.addConstant("Odg", 131072L);
            this.addConstant("Cdr", 524288L);
            this.addConstant("Cmx", 1048576L);
            this.addConstant("Otg", 2097152L);
            this.addConstant("Html5Canvas", 4194304L);
            // Eps is registered after Html5Canvas, out of numeric order; its value still matches
            // the field.
            this.addConstant("Eps", 262144L);
            this.addConstant("Apng", 8388608L);
            this.addConstant("Tga", 16777216L);
            this.addConstant("Dxf", 33554432L);
        }
    }
}
