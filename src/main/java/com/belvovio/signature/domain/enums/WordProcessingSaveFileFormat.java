package com.belvovio.signature.domain.enums;

import com.belvovio.signature.utils.common.Public;

/**
 * Represents the output file format of a word processing document.
 */
@Public
public final class WordProcessingSaveFileFormat {
    /// Keeps the format of the source document.
    public static final int Default = 0;

    /// Represents the .Doc format.
    public static final int Doc = 1;

    /// Represents the .Dot format.
    public static final int Dot = 2;

    /// Represents the .Docx format.
    public static final int Docx = 3;

    /// Represents the .Docm format.
    public static final int Docm = 4;

    /// Represents the .Dotx format.
    public static final int Dotx = 5;

    /// Represents the .Dotm format.
    public static final int Dotm = 6;

    /// Represents the Docx document as a single XML (flat OPC) file.
    public static final int FlatOpc = 24;

    /// Represents the Docm document as a single XML (flat OPC) file.
    public static final int FlatOpcMacroEnabled = 25;

    /// Represents the Dotx template as a single XML (flat OPC) file.
    public static final int FlatOpcTemplate = 26;

    /// Represents the Dotm template as a single XML (flat OPC) file.
    public static final int FlatOpcTemplateMacroEnabled = 27;

    /// Represents the .Rtf format.
    public static final int Rtf = 30;

    /// Represents the WordML (.xml) format.
    public static final int WordML = 31;

    /// Represents the .Pdf format.
    public static final int Pdf = 40;

    /// Represents the .Xps format.
    public static final int Xps = 41;

    /// Represents the .Ps format.
    public static final int Ps = 47;

    /// Represents the .Mhtml format.
    public static final int Mhtml = 51;

    /// Represents the .Epub format.
    public static final int Epub = 52;

    /// Represents the .Odt format.
    public static final int Odt = 60;

    /// Represents the .Ott format.
    public static final int Ott = 61;

    /// Represents the .Txt format.
    public static final int Text = 70;

    /// Represents the .Tiff format.
    public static final int Tiff = 100;

    /// Represents the .Png format.
    public static final int Png = 101;

    /// Represents the .Bmp format.
    public static final int Bmp = 102;

    /// Represents the .Emf format.
    public static final int Emf = 103;

    /// Represents the .Jpeg format.
    public static final int Jpeg = 104;

    /// Represents the .Gif format.
    public static final int Gif = 105;

    /**
     * Holds constants only and is never instantiated. The values are the codes that
     * WordProcessingSaveOptions maps; they have gaps and must not be used as array indexes.
     */
    private WordProcessingSaveFileFormat() {
    }
}
