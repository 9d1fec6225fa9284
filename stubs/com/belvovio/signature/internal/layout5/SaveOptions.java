// Stand-in for the word-processing engine's SaveOptions (internal.layout5): base of the options a document is saved with.
package com.belvovio.signature.internal.layout5;

/**
 * Save formats: 10 DOC, 11 DOT, 20 DOCX, 21 DOCM, 22 DOTX, 23 DOTM, 24-27 flat OPC, 30 RTF,
 * 31 WordprocessingML 2003, 40 PDF, 41 XPS, 44 SWF, 47 PostScript, 50 HTML, 51 MHTML, 52 EPUB,
 * 60 ODT, 61 OTT, 70 text, 100 TIFF, 101 PNG, 102 BMP, 103 EMF, 104 JPEG, 105 GIF. What the
 * stand-in writes is listed on Document.save.
 */
public abstract class SaveOptions {
    public abstract int getSaveFormat();

    /** The options class that fits a save format, with its defaults. */
    public static SaveOptions createSaveOptions(int saveFormat) {
        switch (saveFormat) {
            case 10:
            case 11:
                return new DocSaveOptions(saveFormat);
            case 30:
                return new RtfSaveOptions();
            case 31:
                return new WordML2003SaveOptions();
            case 40:
                return new PdfSaveOptions();
            case 41:
                return new XpsSaveOptions(saveFormat);
            case 44:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                return new ImageSaveOptions(saveFormat);
            case 47:
                return new PsSaveOptions();
            case 50:
            case 51:
            case 52:
                return new HtmlSaveOptions(saveFormat);
            case 60:
            case 61:
                return new OdtSaveOptions(saveFormat);
            case 70:
                return new TxtSaveOptions();
            default:
                return new OoxmlSaveOptions(saveFormat);
        }
    }
}
