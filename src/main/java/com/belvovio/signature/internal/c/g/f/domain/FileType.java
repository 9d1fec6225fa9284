/*
 * Registers every file format as a named long constant with the Enum base class, and turns an id
 * back into a lowercase extension through toExtension. Registration runs once, in the static
 * initializer, when the class loads, so the table is complete before any static method here can
 * run. The same numeric ids key the group table in DocumentType, so renumbering a constant here
 * changes which group that format lands in there.
 */
package com.belvovio.signature.internal.c.g.f.domain;

public class FileType extends com.belvovio.signature.internal.c.a.ms.System.Enum {
    static {
        // The anonymous SimpleEnum subclass is typed with Long.class to match the long values, and
        // adds addConstant, which forwards each name and value to c. Its instance initializer
        // block runs all the addConstant calls while the object is built, and only then is the
        // finished object handed to register.
        register((new com.belvovio.signature.internal.c.a.ms.System.Enum.SimpleEnum(FileType.class, Long.class) { void addConstant(String name, long value) { c(name, value); }
            {
                // The value -1 sits outside the 0 to 108 range used by the real formats.
                // DocumentType has no entry for it, so its lookup also returns -1 for this
                // constant.
                addConstant("Undefined", -1L);
                // Ids run without gaps from 0 to 108. New formats take the next free number, and
                // existing values are not reused or shifted, because DocumentType stores these
                // same numbers as its keys.
                addConstant("Doc", 0L);
                addConstant("Docm", 1L);
                addConstant("Docx", 2L);
                addConstant("Dot", 3L);
                addConstant("Dotm", 4L);
                addConstant("Dotx", 5L);
                addConstant("Rtf", 6L);
                addConstant("Txt", 7L);
                addConstant("Odt", 8L);
                addConstant("Ods", 9L);
                addConstant("Ott", 10L);
                addConstant("Xls", 11L);
                addConstant("Xlsx", 12L);
                addConstant("Xlsm", 13L);
                addConstant("Xlsb", 14L);
                addConstant("Csv", 15L);
                addConstant("Xls2003", 16L);
                addConstant("Ppt", 17L);
                addConstant("Pps", 18L);
                addConstant("Pptx", 19L);
                addConstant("Ppsx", 20L);
                addConstant("Odp", 21L);
                addConstant("Pdf", 22L);
                addConstant("Xml", 23L);
                addConstant("Htm", 24L);
                addConstant("Html", 25L);
                // Html5, Rar, Js, and the run from Cgm to Tsv (95 to 99) have ids here but no
                // entry in DocumentType, so getDocumentType returns -1 for them.
                addConstant("Html5", 26L);
                addConstant("Epub", 27L);
                addConstant("Xps", 28L);
                addConstant("Tiff", 29L);
                addConstant("Tif", 30L);
                addConstant("Jpeg", 31L);
                addConstant("Jpg", 32L);
                addConstant("Png", 33L);
                addConstant("Gif", 34L);
                addConstant("Bmp", 35L);
                addConstant("Ico", 36L);
                addConstant("Psd", 37L);
                addConstant("Zip", 38L);
                addConstant("Rar", 39L);
                addConstant("Mpt", 40L);
                addConstant("Mpp", 41L);
                addConstant("Msg", 42L);
                addConstant("Eml", 43L);
                addConstant("Emlx", 44L);
                addConstant("Mht", 45L);
                addConstant("Vsd", 46L);
                addConstant("Vsdx", 47L);
                addConstant("Vss", 48L);
                addConstant("Vst", 49L);
                addConstant("Vsx", 50L);
                addConstant("Vtx", 51L);
                addConstant("Vdw", 52L);
                addConstant("Vdx", 53L);
                addConstant("Svg", 54L);
                addConstant("Js", 55L);
                addConstant("Dxf", 56L);
                addConstant("Dwg", 57L);
                addConstant("Djvu", 58L);
                addConstant("Wmf", 59L);
                addConstant("Emf", 60L);
                addConstant("Dcm", 61L);
                addConstant("Otp", 62L);
                addConstant("Mobi", 63L);
                addConstant("Webp", 64L);
                addConstant("Ots", 65L);
                addConstant("Tex", 66L);
                addConstant("Dng", 67L);
                addConstant("Dgn", 68L);
                addConstant("Vssx", 69L);
                addConstant("Vstx", 70L);
                addConstant("One", 71L);
                addConstant("Vsdm", 72L);
                addConstant("Vssm", 73L);
                addConstant("Vstm", 74L);
                addConstant("Dwf", 75L);
                addConstant("Stl", 76L);
                addConstant("Ifc", 77L);
                addConstant("Potx", 78L);
                addConstant("Potm", 79L);
                addConstant("Pptm", 80L);
                addConstant("Ppsm", 81L);
                addConstant("Xltx", 82L);
                addConstant("Xltm", 83L);
                addConstant("Jp2", 84L);
                addConstant("Odg", 85L);
                addConstant("J2c", 86L);
                addConstant("J2k", 87L);
                addConstant("Jpx", 88L);
                addConstant("Jpf", 89L);
                addConstant("Jpm", 90L);
                addConstant("Ps", 91L);
                addConstant("Eps", 92L);
                addConstant("Pst", 93L);
                addConstant("Ost", 94L);
                addConstant("Cgm", 95L);
                addConstant("Plt", 96L);
                addConstant("Igs", 97L);
                addConstant("Pcl", 98L);
                addConstant("Tsv", 99L);
                addConstant("Vcf", 100L);
                addConstant("Tar", 101L);
                addConstant("Vcard", 102L);
                addConstant("Cdr", 103L);
                addConstant("Cs", 104L);
                addConstant("Vb", 105L);
                addConstant("Cmx", 106L);
                addConstant("Dib", 107L);
                addConstant("Pot", 108L);
            }
        }));
    }

    /**
     * The result depends on getName finding a constant registered under fileTypeId. It then
     * lowercases that constant's name, so the casing used in registration does not matter.
     */
    public static String toExtension(long fileTypeId) {
        // For example, 22 is registered as "Pdf", so if getName returns that name, the result is
        // "pdf". Likewise 83, registered as "Xltm", gives "xltm".
        return getName(FileType.class, fileTypeId).toLowerCase();
    }
}
