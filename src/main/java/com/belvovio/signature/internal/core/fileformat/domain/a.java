package com.belvovio.signature.internal.core.fileformat.domain;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.Dictionary;

/**
 * Maps a file format code (FileType2) to the kind of processor that handles its documents;
 * ProcessorFactory creates the processor of that kind. The kinds group the formats by the engine
 * that loads them:
 * <ul>
 * <li>1 word processing documents (handlers3.SignHandler),</li>
 * <li>2 PDF and the formats the PDF engine reads (pdf.operations.PdfSignatureHandler),</li>
 * <li>3 presentations (handlers.stamp.StampSignatureProcessor),</li>
 * <li>4 spreadsheets (digital.DigitalSignatureHandler),</li>
 * <li>5 images (handlers.pages.SpecialTypeSignatureProcessor for the multi-page ones
 * ProcessorFactory names, handlers2.MultiTypeSignatureHandler for the others),</li>
 * <li>11 archives (handlers.impl.SignatureHandler),</li>
 * <li>99 certificate containers (handlers.extended.ExtendedSignatureProcessor).</li>
 * </ul>
 * E-mail (6), diagram (7), project (8), CAD (9) and note (10) formats keep their kinds, but no
 * processor is made for them. A code with no entry gives -1; for it, as for 6 to 10,
 * ProcessorFactory creates no processor and the job fails as an unsupported file type.
 */
public class a {
    /**
     * Keys are FileType2 values. The static initializer fills the map once; afterwards it is only
     * read.
     */
    private static final Dictionary<Integer, Integer> kinds = new Dictionary<Integer, Integer>();

    static {
        populateKinds();
    }

    /**
     * Keys are literal FileType2 values; the trailing comments name the FileType2 constant of each
     * and must be kept in step with it. Codes that FileType2 defines but that are not listed here
     * (Fodp, Xlt, Xlam, Md, Numbers, Oxps, Svgz, Tga, Apng, Gzip, Rar, the source code formats and
     * others) give -1.
     */
    private static void populateKinds() {
        kinds.addItem(0, 1); // doc
        kinds.addItem(1, 1); // docm
        kinds.addItem(2, 1); // docx
        kinds.addItem(3, 1); // dot
        kinds.addItem(4, 1); // dotm
        kinds.addItem(5, 1); // dotx
        kinds.addItem(6, 1); // rtf
        kinds.addItem(7, 1); // txt
        kinds.addItem(8, 1); // odt
        kinds.addItem(10, 1); // ott
        kinds.addItem(24, 1); // htm
        kinds.addItem(25, 1); // html
        kinds.addItem(64, 1); // mobi
        kinds.addItem(104, 1); // cs
        kinds.addItem(105, 1); // vb

        kinds.addItem(22, 2); // pdf
        kinds.addItem(27, 2); // epub
        kinds.addItem(67, 2); // tex
        kinds.addItem(23, 2); // xml
        kinds.addItem(92, 2); // ps

        kinds.addItem(17, 3); // ppt
        kinds.addItem(18, 3); // pps
        kinds.addItem(19, 3); // pptx
        kinds.addItem(20, 3); // ppsx
        kinds.addItem(21, 3); // odp
        kinds.addItem(63, 3); // otp
        kinds.addItem(79, 3); // potx
        kinds.addItem(80, 3); // potm
        kinds.addItem(81, 3); // pptm
        kinds.addItem(82, 3); // ppsm
        kinds.addItem(108, 3); // pot

        kinds.addItem(9, 4); // ods
        kinds.addItem(11, 4); // xls
        kinds.addItem(12, 4); // xlsx
        kinds.addItem(13, 4); // xlsm
        kinds.addItem(14, 4); // xlsb
        kinds.addItem(15, 4); // csv
        kinds.addItem(16, 4); // xls2003
        kinds.addItem(66, 4); // ots
        kinds.addItem(83, 4); // xltx
        kinds.addItem(84, 4); // xltm

        kinds.addItem(28, 5); // xps
        kinds.addItem(29, 5); // tiff
        kinds.addItem(30, 5); // tif
        kinds.addItem(31, 5); // jpeg
        kinds.addItem(32, 5); // jpg
        kinds.addItem(33, 5); // png
        kinds.addItem(34, 5); // gif
        kinds.addItem(35, 5); // bmp
        kinds.addItem(36, 5); // ico
        kinds.addItem(37, 5); // psd
        kinds.addItem(55, 5); // svg
        kinds.addItem(59, 5); // djvu
        kinds.addItem(60, 5); // wmf
        kinds.addItem(61, 5); // emf
        kinds.addItem(62, 5); // dcm
        kinds.addItem(65, 5); // webp
        kinds.addItem(68, 5); // dng
        kinds.addItem(85, 5); // jp2
        kinds.addItem(86, 5); // odg
        kinds.addItem(87, 5); // j2c
        kinds.addItem(88, 5); // j2k
        kinds.addItem(89, 5); // jpx
        kinds.addItem(90, 5); // jpf
        kinds.addItem(91, 5); // jpm
        kinds.addItem(93, 5); // eps
        kinds.addItem(103, 5); // cdr
        kinds.addItem(106, 5); // cmx
        kinds.addItem(107, 5); // dib

        kinds.addItem(43, 6); // msg
        kinds.addItem(44, 6); // eml
        kinds.addItem(45, 6); // emlx
        kinds.addItem(46, 6); // mht
        kinds.addItem(94, 6); // pst
        kinds.addItem(95, 6); // ost
        kinds.addItem(101, 6); // vcf
        kinds.addItem(102, 6); // vcard

        kinds.addItem(47, 7); // vsd
        kinds.addItem(48, 7); // vsdx
        kinds.addItem(49, 7); // vss
        kinds.addItem(50, 7); // vst
        kinds.addItem(51, 7); // vsx
        kinds.addItem(52, 7); // vtx
        kinds.addItem(53, 7); // vdw
        kinds.addItem(54, 7); // vdx
        kinds.addItem(70, 7); // vssx
        kinds.addItem(71, 7); // vstx
        kinds.addItem(73, 7); // vsdm
        kinds.addItem(74, 7); // vssm
        kinds.addItem(75, 7); // vstm

        kinds.addItem(41, 8); // mpt
        kinds.addItem(42, 8); // mpp

        kinds.addItem(57, 9); // dxf
        kinds.addItem(58, 9); // dwg
        kinds.addItem(69, 9); // dgn
        kinds.addItem(76, 9); // dwf
        kinds.addItem(77, 9); // stl
        kinds.addItem(78, 9); // ifc

        kinds.addItem(72, 10); // one

        // 7z reaches the archive processor, whose loader rejects it as an unsupported file type.
        kinds.addItem(38, 11); // tar
        kinds.addItem(39, 11); // zip
        kinds.addItem(181, 11); // sevenz

        kinds.addItem(188, 99); // pfx
    }

    /**
     * Gets the processor kind of a file format code, for example 1 for 2 (Docx), 2 for 22 (Pdf),
     * 5 for 33 (Png), 11 for 39 (Zip) and -1 for -1 (an undetected format).
     *
     * @param code the file format code that detection gave
     * @return the processor kind, or -1 when no kind handles the code
     */
    public int ig(int code) {
        return kinds.containsKey(code) ? kinds.get_Item(code) : -1;
    }
}
