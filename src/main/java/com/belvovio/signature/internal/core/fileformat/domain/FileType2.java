/*
 * Maps file-type names to fixed numbers so that a number can be turned back into a name. When the
 * class is initialized, its static block builds an anonymous Enum.SimpleEnum keyed by
 * FileType2.class with Integer values, fills it through addConstant, and passes it to
 * Enum.register. The class is final and cannot be instantiated, so callers use only its static
 * methods. Both getName and getLowerName hand FileType2.class and the number to the inherited
 * getName. Those lookups therefore rely on the registration done in the static block, which Java
 * runs before either method body executes.
 */
package com.belvovio.signature.internal.core.fileformat.domain;

import com.belvovio.signature.internal.c.a.ms.System.Enum;

/**
 * Holder for file types
 */
public final class FileType2 extends Enum {

    static {
        // addConstant is declared on the anonymous subclass and forwards each name and long value
        // to c unchanged. The instance initializer block that follows runs while the anonymous
        // object is being constructed. So every constant is added before Enum.register receives
        // the object.
        Enum.register(new Enum.SimpleEnum(FileType2.class, Integer.class) { void addConstant(String name, long value) { c(name, value); } { // the stand-in names this c
            // Undefined takes -1, outside the non-negative range that every other entry here uses.
            addConstant("Undefined", -1);

            // Word Processing Formats
            addConstant("Doc", 0);
            // From Doc at 0 the numbers rise by one per entry up to Plt at 97. The exceptions are
            // the entries written in hexadecimal.
            addConstant("Docm", 1);
            addConstant("Docx", 2);
            addConstant("Dot", 3);
            addConstant("Dotm", 4);
            addConstant("Dotx", 5);
            addConstant("Rtf", 6);
            addConstant("Txt", 7);
            addConstant("Odt", 8);

            addConstant("Ods", 9);
            addConstant("Ott", 10);
            addConstant("Xls", 11);
            addConstant("Xlsx", 12);
            addConstant("Xlsm", 13);
            addConstant("Xlsb", 14);
            addConstant("Csv", 15);
            addConstant("Xls2003", 16);

            // Presentation Processing Formats
            addConstant("Ppt", 17);
            addConstant("Pps", 18);
            addConstant("Pptx", 19);
            addConstant("Ppsx", 20);
            addConstant("Odp", 21);
            // 0xA1 is 161 in decimal, far above the 0 to 97 run around it. Odp keeps 21 and Pdf
            // continues the sequence at 22.
            addConstant("Fodp", 0xA1);

            addConstant("Pdf", 22);
            addConstant("Xml", 23);

            addConstant("Htm", 24);
            addConstant("Html", 25);
            addConstant("Html5", 26);
            addConstant("Epub", 27);

            addConstant("Xps", 28);
            addConstant("Tiff", 29);
            addConstant("Tif", 30);
            addConstant("Jpeg", 31);
            addConstant("Jpg", 32);
            addConstant("Png", 33);
            addConstant("Gif", 34);
            addConstant("Bmp", 35);
            addConstant("Ico", 36);
            addConstant("Psd", 37);
            addConstant("Tar", 38);
            addConstant("Zip", 39);
            addConstant("Rar", 40);

            addConstant("Mpt", 41);
            addConstant("Mpp", 42);
            addConstant("Msg", 43);
            addConstant("Eml", 44);
            addConstant("Emlx", 45);
            addConstant("Mht", 46);

            // Microsoft Visio
            addConstant("Vsd", 47);
            addConstant("Vsdx", 48);
            addConstant("Vss", 49);
            addConstant("Vst", 50);
            addConstant("Vsx", 51);
            addConstant("Vtx", 52);

            addConstant("Vdw", 53);
            addConstant("Vdx", 54);
            addConstant("Svg", 55);
            addConstant("Js", 56);
            addConstant("Dxf", 57);
            addConstant("Dwg", 58);
            addConstant("Djvu", 59);
            addConstant("Wmf", 60);
            addConstant("Emf", 61);
            addConstant("Dcm", 62);
            addConstant("Otp", 63);
            addConstant("Mobi", 64);
            addConstant("Webp", 65);
            addConstant("Ots", 66);
            addConstant("Tex", 67);
            addConstant("Dng", 68);
            addConstant("Dgn", 69);
            addConstant("Vssx", 70);
            addConstant("Vstx", 71);
            addConstant("One", 72);
            addConstant("Vsdm", 73);
            addConstant("Vssm", 74);
            addConstant("Vstm", 75);
            addConstant("Dwf", 76);
            addConstant("Stl", 77);
            addConstant("Ifc", 78);
            addConstant("Potx", 79);
            addConstant("Potm", 80);
            addConstant("Pptm", 81);
            addConstant("Ppsm", 82);
            addConstant("Xltx", 83);
            addConstant("Xltm", 84);
            addConstant("Jp2", 85);
            addConstant("Odg", 86);
            addConstant("J2c", 87);
            addConstant("J2k", 88);
            addConstant("Jpx", 89);
            addConstant("Jpf", 90);
            addConstant("Jpm", 91);
            addConstant("Ps", 92);
            addConstant("Eps", 93);
            addConstant("Pst", 94);
            addConstant("Ost", 95);
            addConstant("Cgm", 96);
            addConstant("Plt", 97);
            // 0xA3 to 0xA6 are 163 to 166 in decimal, so Cf2, Obj, Hpg and Hpgl sit above the
            // sequential run. That run resumes below them with Igs at 98.
            addConstant("Cf2", 0xA3);
            addConstant("Obj", 0xA4);
            addConstant("Hpg", 0xA5);
            addConstant("Hpgl", 0xA6);
            addConstant("Igs", 98);
            addConstant("Pcl", 99);
            addConstant("Tsv", 100);
            addConstant("Vcf", 101);
            addConstant("Vcard", 102);
            addConstant("Cdr", 103);
            addConstant("Cs", 104);
            addConstant("Vb", 105);
            addConstant("Cmx", 106);
            addConstant("Dib", 107);
            addConstant("Pot", 108);
            addConstant("Bz2", 109);
            addConstant("Xlt", 110);
            addConstant("Asm", 111);
            addConstant("As", 112);
            addConstant("As3", 113);
            addConstant("Bat", 114);
            addConstant("C", 115);
            addConstant("Cc", 116);
            addConstant("Cmake", 117);
            addConstant("Cpp", 118);
            addConstant("Css", 119);
            addConstant("Cxx", 120);
            addConstant("Diff", 121);
            addConstant("Erb", 122);
            addConstant("Groovy", 123);
            addConstant("H", 124);
            addConstant("Haml", 125);
            addConstant("Hh", 126);
            addConstant("Java", 127);
            addConstant("Json", 128);
            addConstant("Less", 129);
            addConstant("Log", 130);
            addConstant("M", 131);
            addConstant("Make", 132);
            addConstant("Md", 133);
            addConstant("Ml", 134);
            addConstant("Mm", 135);
            addConstant("Php", 136);
            addConstant("Pl", 137);
            addConstant("Properties", 138);
            addConstant("Py", 139);
            addConstant("Rb", 140);
            addConstant("Rst", 141);
            addConstant("Sass", 142);
            addConstant("Scala", 143);
            addConstant("Scm", 144);
            addConstant("Script", 145);
            addConstant("Sh", 146);
            addConstant("Sml", 147);
            addConstant("Sql", 148);
            addConstant("Vim", 149);
            addConstant("Yaml", 150);
            addConstant("Jpc", 151);
            addConstant("Jls", 160);
            addConstant("Gzip", 152);
            addConstant("Xlam", 153);
            addConstant("Jls", 160);
            addConstant("Mpx", 154);
            addConstant("Oxps", 155);
            addConstant("Fods", 156);
            addConstant("Sxc", 157);
            addConstant("Dwt", 158);
            addConstant("Otg", 159);
            // Fodg jumps from the 150s to 167. Numbers 161 to 166 are the ones given in
            // hexadecimal elsewhere in this block: 0xA1 and 0xA2 are 161 and 162, and 0xA3 to 0xA6
            // are 163 to 166.
            addConstant("Fodg", 167);
            addConstant("Nsf", 168);
            addConstant("Numbers", 169);
            addConstant("Svgz", 170);
            addConstant("Psb", 171);
            addConstant("Fodp", 0xA1);
            addConstant("Dwfx", 0xA2);
            addConstant("Wmz", 172);
            addConstant("Emz", 173);
            addConstant("Chm", 174);
            addConstant("Ai", 175);
            addConstant("Mbox", 176);
            addConstant("Tga", 177);
            addConstant("Apng", 178);
            addConstant("Xer", 179);
            addConstant("Fbx", 180);
            addConstant("SevenZ", 181);
            addConstant("Lz", 182);
            addConstant("Cpio", 183);
            addConstant("Xz", 184);
            addConstant("Cab", 185);
            addConstant("Z", 186);
            addConstant("Lzma", 187);
            addConstant("Pfx", 188);
            addConstant("Azw3", 189);
            // No entry takes 190 or 191, so Tgz starts at 192 after Azw3 at 189. A lookup for
            // either skipped number finds no name registered here.
            addConstant("Tgz", 192);
            addConstant("Txz", 193);
            addConstant("PowerShellScript", 194);
            addConstant("PowerShellScriptModule", 195);
            addConstant("PowerShellScriptModuleManifest", 196);

        }});
    }

    /**
     * Private, and every member is static, so the class is only ever used through its static
     * methods and no instance is created.
     */
    private FileType2() {

    }

    /**
     * Gets the lower-case file type name by number
     *
     * @param value the value
     * @return file format
     */
    public static String getLowerName(long value) {
        // Lower-cases the result of the inherited lookup, so if 2 yields "Docx" this returns
        // "docx". toLowerCase() uses the default locale, and a null result from the lookup would
        // throw NullPointerException here.
        return getName(FileType2.class, value).toLowerCase();
    }

    /**
     * Gets file type by number
     *
     * @param value the value
     * @return file format
     */
    public static String getName(long value) {
        // Returns the inherited lookup's result unchanged, with the same case as the name passed
        // to addConstant. Passing FileType2.class makes the lookup use the constants this class
        // registered. Calling this static method first initializes the class, so the static block
        // has already run.
        return getName(FileType2.class, value);
    }
}
