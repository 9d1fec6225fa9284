/*
 * Catalogues image and document file formats as enum constants, each carrying a format category,
 * an optional format name and version label, a multi-page flag, an export flag and a list of file
 * extensions. Overloaded constructors fill whichever of these a constant supplies and give the
 * rest fixed defaults (null, false, or null extensions), so a constant with no arguments has no
 * category at all. A static block runs after all constants exist and gathers the bitmap-category
 * constants into a list. Two static helpers hand out a copy of the constants and look one up by
 * name.
 */
package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * The image file format.
 */
public enum ImageFileType {
    /**
     * Format is not set
     */
    Undefined,
    // Custom unknown file type.
    Custom,
    // Bitmap formats

    /**
     * BMP
     */
    Bmp(FormatCategory.Bitmap, "BMP", true, "bmp", "dib"),

    /**
     * GIF
     */
    Gif(FormatCategory.Bitmap, "GIF", true),

    /**
     * JPEG
     */
    Jpeg(FormatCategory.Bitmap, true, "jpeg", "jpg", "jpe", "jif", "jfif"),

    /**
     * PNG
     */
    Png(FormatCategory.Bitmap, "PNG", true),

    /**
     * TIFF
     */
    Tiff(FormatCategory.Bitmap, true, "tiff", "tif"),

    /**
     * Resolves to the two-argument constructor, so no format name or extensions are recorded here,
     * unlike Jpeg and Tiff above.
     */
    Psd(FormatCategory.Bitmap, true),

    Jpeg2000(FormatCategory.Bitmap, true, "jp2", "j2k", "jpf", "jpm", "jpg2", "j2c", "jpc", "jpx", "mj2"),

    /**
     * Among the bitmap entries, only this one passes false for export.
     */
    Djvu(FormatCategory.Bitmap, false),

    Webp(FormatCategory.Bitmap, "WEBP", true),

    /**
     * EMF
     */
    Emf(FormatCategory.Vector, "EMF", true),

    /**
     * Declared after Emf but categorised as Bitmap, so it still joins the bitmap list built in the
     * static block; declaration position does not decide the category.
     */
    Dicom(FormatCategory.Bitmap, "DICOM", true, "dcm", "dicom"),

    /**
     * SVG
     */
    Svg(FormatCategory.Vector, "SVG", true, true),

    /**
     * WMF
     */
    Wmf(FormatCategory.Vector, "WMF", true),

    /**
     * Constants from here through FOdg use the no-argument constructor, so their category, name,
     * version and extensions are null and both flags are false; they never enter the bitmap list.
     */
    Dng,

    Odg,

    Cdr,

    Cmx,

    Otg,

    Html5Canvas,

    Eps,

    Apng,

    Tga,

    Emz,

    Wmz,

    Svgz,

    FOdg,

    /**
     * PDF
     */
    Pdf(FormatCategory.Vector, null, true),

    // CAD formats

    CadR1_1(FormatCategory.CAD, "DWG", "MC0.0", true, false, "dwg"),

    /**
     * A single trailing extension picks the six-argument constructor with a plain String parameter
     * over the varargs one, because Java tries fixed-arity overloads first; the result is still a
     * one-element extensions array.
     */
    CadR1_2(FormatCategory.CAD, "DWG", "AC1.2", true, false, "dwg"),

    CadR1_4(FormatCategory.CAD, "DWG", "AC1.4", true, false, "dwg"),

    CadR2_0(FormatCategory.CAD, "DWG", "AC1.50", true, false, "dwg"),

    CadR2_10(FormatCategory.CAD, "DWG", "AC2.10", true, false, "dwg"),

    CadR2_21(FormatCategory.CAD, "DWG", "AC2.21", true, false, "dwg"),

    CadR2_22(FormatCategory.CAD, "DWG", "AC2.22/AC1001", true, false, "dwg"),

    CadR2_5(FormatCategory.CAD, "DWG", "AC1002", true, false, "dwg"),

    CadR2_6(FormatCategory.CAD, "DWG", "AC1003", true, false, "dwg"),

    CadR9(FormatCategory.CAD, "DWG", "AC1004", true, false, "dwg"),

    CadR010(FormatCategory.CAD, "DWG", "AC1006", true, false, "dwg"),

    CadR011_012(FormatCategory.CAD, "DWG", "AC1009", true, false, "dwg"),

    CadR013(FormatCategory.CAD, "DWG", "AC1012", true, false, "dwg"),

    CadR014(FormatCategory.CAD, "DWG", "AC1014", true, false, "dwg"),

    CadR2000(FormatCategory.CAD, "DWG", "AC1015 (AutoCAD 2000-2002)", true, false, "dwg"),

    CadR2004(FormatCategory.CAD, "DWG", "AC1018 (AutoCAD 2004-2006)", true, false, "dwg"),

    CadR2007(FormatCategory.CAD, "DWG", "AC1021 (AutoCAD 2007-2009)", true, false, "dwg"),

    CadR2010(FormatCategory.CAD, "DWG", "AC1024 (AutoCAD 2010-2012)", true, false, "dwg"),

    CadR2013(FormatCategory.CAD, "DWG", "AC1027 (AutoCAD 2013-2017)", true, false, "dwg"),

    /**
     * Within the DWG series only this last version passes true for export; every earlier one
     * passes false.
     */
    CadR2018(FormatCategory.CAD, "DWG", "AC1032 (AutoCAD 2018-2023)", true, true, "dwg"),

    DgnV7(FormatCategory.CAD, "DGN", "v7", true, false, "dgn"),

    /**
     * Unlike DgnV7 above, these two carry no category, name or version.
     */
    DgnV8,

    DgnV9,

    DXFCadR010(FormatCategory.CAD, "DXF", "1.0", true, false, "dxf"),

    DXFCadR012(FormatCategory.CAD, "DXF", "1.2", true, false, "dxf"),

    DXFCadR014(FormatCategory.CAD, "DXF", "1.4", true, false, "dxf"),

    DXFCadR015(FormatCategory.CAD, "DXF", "1.5", true, false, "dxf"),

    DXFCadR021(FormatCategory.CAD, "DXF", "2.1", true, false, "dxf"),

    DXFCadR0221(FormatCategory.CAD, "DXF", "2.21", true, false, "dxf"),

    DXFCadR0222(FormatCategory.CAD, "DXF", "2.22", true, false, "dxf"),

    DXFCadR025(FormatCategory.CAD, "DXF", "2.5", true, false, "dxf"),

    DXFCadR026(FormatCategory.CAD, "DXF", "2.6", true, false, "dxf"),

    DXFCadR9(FormatCategory.CAD, "DXF", "9", true, false, "dxf"),

    DXFCadR10(FormatCategory.CAD, "DXF", "10", true, false, "dxf"),

    DXFCadR11(FormatCategory.CAD, "DXF", "11", true, false, "dxf"),

    DXFCadR13(FormatCategory.CAD, "DXF", "13", true, false, "dxf"),

    DXFCadR14(FormatCategory.CAD, "DXF", "14", true, false, "dxf"),

    DXFCadR2000(FormatCategory.CAD, "DXF", "2000", true, false, "dxf"),

    DXFCadR2004(FormatCategory.CAD, "DXF", "2004", true, false, "dxf"),

    DXFCadR2007(FormatCategory.CAD, "DXF", "2007", true, false, "dxf"),

    DXFCadR2010(FormatCategory.CAD, "DXF", "2010", true, false, "dxf"),

    DXFCadR2013(FormatCategory.CAD, "DXF", "2013", true, true, "dxf"),

    /**
     * BIM IFC format 2x3.
     */
    IFC2X3(FormatCategory.BIM, "IFC", "2x3", true, false, "ifc"),

    /**
     * STL format.
     */
    STL(FormatCategory.CAD, "STL", true, false),

    /**
     * The null version still matches the single-extension constructor, since null is a valid
     * String argument.
     */
    Dwf(FormatCategory.CAD, "DWF", null, true, true, "dwf"),

    /**
     * IGES format.
     */
    IGES(FormatCategory.CAD, "IGES", null, true, false, "igs", "iges"),

    /**
     * Three extensions route this call to the varargs six-argument constructor, which keeps the
     * passed array as is.
     */
    Plt(FormatCategory.CAD, "PLT", null, true, false, "plt", "pcl", "hpgl"),
    // DWT formats

    DwtCadR1_1(FormatCategory.CAD, "DWT", "MC0.0", true, false, "dwt"),

    DwtCadR1_2(FormatCategory.CAD, "DWT", "AC1.2", true, false, "dwt"),

    DwtCadR1_4(FormatCategory.CAD, "DWT", "AC1.4", true, false, "dwt"),

    DwtCadR2_0(FormatCategory.CAD, "DWT", "AC1.50", true, false, "dwt"),

    DwtCadR2_10(FormatCategory.CAD, "DWT", "AC2.10", true, false, "dwt"),

    DwtCadR2_21(FormatCategory.CAD, "DWT", "AC2.21", true, false, "dwt"),

    DwtCadR2_22(FormatCategory.CAD, "DWT", "AC2.22/AC1001", true, false, "dwt"),

    DwtCadR2_5(FormatCategory.CAD, "DWT", "AC1002", true, false, "dwt"),

    DwtCadR2_6(FormatCategory.CAD, "DWT", "AC1003", true, false, "dwt"),

    DwtCadR9(FormatCategory.CAD, "DWT", "AC1004", true, false, "dwt"),

    DwtCadR010(FormatCategory.CAD, "DWT", "AC1006", true, false, "dwt"),

    DwtCadR011_012(FormatCategory.CAD, "DWT", "AC1009", true, false, "dwt"),

    DwtCadR013(FormatCategory.CAD, "DWT", "AC1012", true, false, "dwt"),

    DwtCadR014(FormatCategory.CAD, "DWT", "AC1014", true, false, "dwt"),

    DwtCadR2000(FormatCategory.CAD, "DWT", "AC1015 (AutoCAD 2000-2002)", true, false, "dwt"),

    DwtCadR2004(FormatCategory.CAD, "DWT", "AC1018 (AutoCAD 2004-2006)", true, false, "dwt"),
    DwtCadR2007(FormatCategory.CAD, "DWT", "AC1021 (AutoCAD 2007-2009)", true, false, "dwt"),
    DwtCadR2010(FormatCategory.CAD, "DWT", "AC1024 (AutoCAD 2010-2012)", true, false, "dwt"),
    DwtCadR2013(FormatCategory.CAD, "DWT", "AC1027 (AutoCAD 2013-2017)", true, false, "dwt"),
    DwtCadR2018(FormatCategory.CAD, "DWT", "AC1032 (AutoCAD 2018-2023)", true, true, "dwt"),
    /**
     * With four arguments ending in two booleans, the name-and-flags constructor is chosen: true
     * sets the multi-page flag, false the export flag, and extensions stay null.
     */
    CF2(FormatCategory.CAD, "CF2", true, false),
    OBJ(FormatCategory.CAD, "OBJ", true, true),
    /**
     * Shares the IFC name, ifc extension and both flags with IFC2X3 but has a null version, so
     * only the version label tells them apart.
     */
    IFC4(FormatCategory.BIM, "IFC", null, true, false, "ifc"),
    FBX(FormatCategory.CAD, "FBX", null, true, true, "fbx"),
    Dwfx(FormatCategory.CAD, "DWFX", true,true),
    Collada(FormatCategory.CAD, "COLLADA", null, true, false, "dae"),
    DXB(FormatCategory.CAD, "DXB", true,false),
    STP(FormatCategory.CAD, "STEP", null, true, true, "stp", "step"),
    CGM(FormatCategory.CAD, "CGM", true,true),
    GLB(FormatCategory.CAD, "GLB", true,true),
    GLTF(FormatCategory.CAD, "GLTF", true,true),
    U3D(FormatCategory.CAD, "U3D", null, true, true, "u3d"),
    ThreeDS(FormatCategory.CAD, "3DS", null, true, true, "3ds");

    private final FormatCategory category;
    private final String formatName;
    /**
     * Null unless a six-argument constructor received a version string.
     */
    private final String version;
    private final boolean hasPages;
    private final boolean supportsExport;
    /**
     * Holds the varargs array as passed, a one-element array, or null when the constructor takes
     * no extensions, so readers of this field must allow for null.
     */
    private final String[] extensions;

    private static final ItemList2<ImageFileType> bitmapFormats;
    static {
        bitmapFormats = new ItemList2<>();
        // Enum constants are created before this block runs, so the full set is available; with
        // the current constants it collects Bmp, Gif, Jpeg, Png, Tiff, Psd, Jpeg2000, Djvu, Webp
        // and Dicom, ten entries taken in declaration order.
        for (ImageFileType fileType : ImageFileType.copyValues())
        {
            // Constants with a null category simply fail this comparison rather than throwing,
            // since == on a null reference is allowed.
            if (fileType.category == FormatCategory.Bitmap)
            {
                bitmapFormats.add(fileType);
            }
        }
    }

    /**
     * Returns a separate array on each call, so a caller may reorder or overwrite it without
     * touching the enum's own constants.
     */
    public static ImageFileType[] copyValues() {
        return values().clone();
    }

    /**
     * Needs the exact constant name, case included: "Jpeg" works but "JPEG" does not; an unknown
     * name raises IllegalArgumentException and a null name NullPointerException, per Enum.valueOf.
     */
    public static ImageFileType parseName(String name) {
        return Enum.valueOf(ImageFileType.class, name);
    }

    /**
     * Takes only a category, export flag and extensions; name, version and multi-page flag stay
     * null and false, so Jpeg records five extensions and no name.
     */
    ImageFileType(FormatCategory category, boolean supportsExport, String... extensions) {
        this.category = category;
        this.formatName = null;
        this.version = null;
        this.hasPages = false;
        this.supportsExport = supportsExport;
        this.extensions = extensions;
    }

    ImageFileType(FormatCategory category, String formatName, boolean supportsExport, String... extensions) {
        this.category = category;
        this.formatName = formatName;
        this.version = null;
        this.hasPages = false;
        this.supportsExport = supportsExport;
        this.extensions = extensions;
    }

    /**
     * Wraps the single extension in a new one-element array, so Dwf ends up with {"dwf"}.
     */
    ImageFileType(FormatCategory category, String formatName, String version, boolean hasPages, boolean supportsExport, String extension) {
        this.category = category;
        this.formatName = formatName;
        this.version = version;
        this.hasPages = hasPages;
        this.supportsExport = supportsExport;
        this.extensions = new String[] {extension};
    }

    ImageFileType(FormatCategory category, String formatName, String version, boolean hasPages, boolean supportsExport, String... extensions) {
        this.category = category;
        this.formatName = formatName;
        this.version = version;
        this.hasPages = hasPages;
        this.supportsExport = supportsExport;
        this.extensions = extensions;
    }



    /**
     * Leaves extensions null, not an empty array, as do the two constructors below.
     */
    ImageFileType(FormatCategory category, boolean supportsExport)
    {
        this.category = category;
        this.formatName = null;
        this.version = null;
        this.hasPages = false;
        this.supportsExport = supportsExport;
        this.extensions = null;
    }

    /**
     * Besides the six-argument constructors, only this one can set the multi-page flag; Svg passes
     * true for both flags.
     */
    ImageFileType(FormatCategory category, String formatName, boolean hasPages, boolean supportsExport)
    {
        this.category = category;
        this.formatName = formatName;
        this.version = null;
        this.hasPages = hasPages;
        this.supportsExport = supportsExport;
        this.extensions = null;
    }

    /**
     * Also matches Pdf, whose null second argument binds to the format name, giving Pdf no name
     * and export enabled; Gif, Png and Webp get a name here but null extensions.
     */
    ImageFileType(FormatCategory category, String formatName, boolean supportsExport)
    {
        this.category = category;
        this.formatName = formatName;
        this.version = null;
        this.hasPages = false;
        this.supportsExport = supportsExport;
        this.extensions = null;
    }



    /**
     * Gives a null category, so code that reads the category of constants such as Dng or DgnV8
     * must expect null.
     */
    ImageFileType()
    {
        this.category = null;

        this.formatName = null;
        this.version = null;
        this.hasPages = false;
        this.supportsExport = false;
        this.extensions = null;
    }
}
