package com.belvovio.signature.internal.c.g.f.domain;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.utils.common.FileTypeUtils;

/**
 * Maps a FileType id to an integer group code. Ids that share a code fall in the same group.
 */
public class DocumentType {
    /**
     * Keys are FileType values boxed as Long. The static initializer fills the map once, and this
     * class only reads it afterwards.
     */
    private static final Dictionary<Long, Integer> _documentMap = new Dictionary<>();

    static {
        // Runs when the class loads, so the map is complete before either getDocumentType overload
        // reads it.
        populateDocumentMap();
    }

    /**
     * Keys are literal FileType values rather than references to its constants, so renumbering a
     * FileType constant quietly moves it to another group or out of the map. The trailing comments
     * name the FileType constant for each id and must be kept in step.
     */
    private static void populateDocumentMap() {
        _documentMap.addItem(0L, 1); // doc
        _documentMap.addItem(1L, 1); // docm
        _documentMap.addItem(2L, 1); // docx
        _documentMap.addItem(3L, 1); // dot
        _documentMap.addItem(4L, 1); // dotm
        _documentMap.addItem(5L, 1); // dotx
        _documentMap.addItem(6L, 1); // rtf
        _documentMap.addItem(7L, 1); // txt
        _documentMap.addItem(8L, 1); // odt
        _documentMap.addItem(10L, 1); // ott
        _documentMap.addItem(24L, 1); // htm
        _documentMap.addItem(25L, 1); // html
        _documentMap.addItem(63L, 1); // mobi
        _documentMap.addItem(104L, 1); // cs
        _documentMap.addItem(105L, 1); // vb

        _documentMap.addItem(11L, 4); // xls
        _documentMap.addItem(12L, 4); // xlsx
        _documentMap.addItem(13L, 4); // xlsm
        _documentMap.addItem(14L, 4); // xlsb
        _documentMap.addItem(15L, 4); // csv
        _documentMap.addItem(16L, 4); // xls2003
        // Entries need not be in id order for lookup; 9 (Ods) is listed here with code 4 after 16.
        _documentMap.addItem(9L, 4); // ods
        _documentMap.addItem(65L, 4); // ots
        _documentMap.addItem(82L, 4); // xltx
        _documentMap.addItem(83L, 4); // Xltm

        _documentMap.addItem(17L, 3); //ppt
        _documentMap.addItem(18L, 3); //pps
        _documentMap.addItem(19L, 3); //pptx
        _documentMap.addItem(20L, 3); //ppsx
        _documentMap.addItem(21L, 3); //odp
        _documentMap.addItem(62L, 3); //otp
        _documentMap.addItem(78L, 3); //potx
        _documentMap.addItem(108L, 3); //pot
        _documentMap.addItem(79L, 3); //potm
        _documentMap.addItem(80L, 3); //pptm
        _documentMap.addItem(81L, 3); //ppsm

        _documentMap.addItem(22L, 2); // pdf
        _documentMap.addItem(27L, 2); // epub
        _documentMap.addItem(66L, 2); // tex
        _documentMap.addItem(23L, 2); // xml
        _documentMap.addItem(91L, 2); // ps

        _documentMap.addItem(28L, 5); // xps
        _documentMap.addItem(29L, 5); // tiff
        _documentMap.addItem(30L, 5); // tif
        _documentMap.addItem(31L, 5); // jpeg
        _documentMap.addItem(32L, 5); // jpg
        _documentMap.addItem(33L, 5); // png
        _documentMap.addItem(34L, 5); // gif
        _documentMap.addItem(35L, 5); // bmp
        _documentMap.addItem(36L, 5); // ico
        _documentMap.addItem(37L, 5); // psd
        _documentMap.addItem(58L, 5); // djvu
        _documentMap.addItem(59L, 5); // wmf
        _documentMap.addItem(60L, 5); // emf
        _documentMap.addItem(61L, 5); // dcm
        _documentMap.addItem(64L, 5); // webp
        _documentMap.addItem(67L, 5); // dng
        _documentMap.addItem(54L, 5); // svg
        _documentMap.addItem(84L, 5); // jp2
        _documentMap.addItem(85L, 5); // odg
        _documentMap.addItem(86L, 5); // j2c
        _documentMap.addItem(87L, 5); // j2k
        _documentMap.addItem(88L, 5); // jpx
        _documentMap.addItem(89L, 5); // jpf
        _documentMap.addItem(90L, 5); // jpm
        _documentMap.addItem(92L, 5); // eps
        _documentMap.addItem(103L, 5); // cdr
        _documentMap.addItem(106L, 5); // cmx
        _documentMap.addItem(107L, 5); // dib

        _documentMap.addItem(42L, 6); // msg
        _documentMap.addItem(43L, 6); // eml
        _documentMap.addItem(44L, 6); // emlx
        _documentMap.addItem(93L, 6); // pst
        _documentMap.addItem(94L, 6); // ost
        _documentMap.addItem(100L, 6); // vcf
        _documentMap.addItem(102L, 6); // vcard
        _documentMap.addItem(45L, 6); // mht

        _documentMap.addItem(46L, 7); // vsd
        _documentMap.addItem(47L, 7); // vsdx
        _documentMap.addItem(48L, 7); // vss
        _documentMap.addItem(49L, 7); // vst
        _documentMap.addItem(50L, 7); // vsx
        _documentMap.addItem(51L, 7); // vtx
        _documentMap.addItem(52L, 7); // vdw
        _documentMap.addItem(53L, 7); // vdx
        _documentMap.addItem(69L, 7); // vssx
        _documentMap.addItem(70L, 7); // vstx
        _documentMap.addItem(72L, 7); // vsdm
        _documentMap.addItem(73L, 7); // vssm
        _documentMap.addItem(74L, 7); // vstm

        _documentMap.addItem(40L, 8); // mpt
        _documentMap.addItem(41L, 8); // mpp

        _documentMap.addItem(56L, 9); // dxf
        _documentMap.addItem(57L, 9); // dwg
        _documentMap.addItem(68L, 9); // dgn
        _documentMap.addItem(75L, 9); // dwf
        _documentMap.addItem(76L, 9); // stl
        _documentMap.addItem(77L, 9); // ifc

        _documentMap.addItem(71L, 10); // one

        _documentMap.addItem(38L, 11); // zip
        _documentMap.addItem(101L, 11); // tar
    }

    /**
     * Parses the text through FileTypeUtils and then uses the Long lookup, so the result is either
     * a group code or -1.
     */
    public int getDocumentType(String fileType) {
        return getDocumentType(FileTypeUtils.parseFileType(fileType));
    }

    /**
     * Any id without an entry gives -1: -1 (Undefined), 26 (Html5), 39 (Rar), 55 (Js) and 95 to 99
     * (Cgm to Tsv). For example, 22 (Pdf) gives 2 and 101 (Tar) gives 11.
     */
    public static int getDocumentType(Long fileTypeId) {
        return _documentMap.containsKey(fileTypeId) ? _documentMap.get_Item(fileTypeId) : -1;
    }
}
