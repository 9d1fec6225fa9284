package com.belvovio.signature.domain.documentpreview;

import com.belvovio.signature.utils.common.Public;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Represents a file type: a description and the file extension (with its leading dot). Each type
 * is a single shared instance, so two types are equal when they are the same instance or have the
 * same extension.
 */
@Public
public final class FileType {
    /**
     * Types by lower-case extension, filled in declaration order by the constructor.
     */
    private static final Map<String, FileType> byExtension = new LinkedHashMap<String, FileType>();
    /**
     * Unknown file type; its extension is empty.
     */
    public static final FileType Unknown = new FileType("Unknown", "");
    /**
     * Microsoft Word 97-2003 Document (.doc).
     */
    public static final FileType DOC = new FileType("Microsoft Word 97-2003 Document", ".doc");
    /**
     * Microsoft Word Macro-Enabled Document (.docm).
     */
    public static final FileType DOCM = new FileType("Microsoft Word Macro-Enabled Document", ".docm");
    /**
     * Microsoft Word Document (.docx).
     */
    public static final FileType DOCX = new FileType("Microsoft Word Document", ".docx");
    /**
     * Microsoft Word 97-2003 Template (.dot).
     */
    public static final FileType DOT = new FileType("Microsoft Word 97-2003 Template", ".dot");
    /**
     * Microsoft Word Macro-Enabled Template (.dotm).
     */
    public static final FileType DOTM = new FileType("Microsoft Word Macro-Enabled Template", ".dotm");
    /**
     * Microsoft Word Template (.dotx).
     */
    public static final FileType DOTX = new FileType("Microsoft Word Template", ".dotx");
    /**
     * Rich Text Format (.rtf).
     */
    public static final FileType RTF = new FileType("Rich Text Format", ".rtf");
    /**
     * Plain Text Document (.txt).
     */
    public static final FileType TXT = new FileType("Plain Text Document", ".txt");
    /**
     * OpenDocument Text (.odt).
     */
    public static final FileType ODT = new FileType("OpenDocument Text", ".odt");
    /**
     * OpenDocument Text Template (.ott).
     */
    public static final FileType OTT = new FileType("OpenDocument Text Template", ".ott");
    /**
     * Microsoft Excel 97-2003 Worksheet (.xls).
     */
    public static final FileType XLS = new FileType("Microsoft Excel 97-2003 Worksheet", ".xls");
    /**
     * Microsoft Excel Worksheet (.xlsx).
     */
    public static final FileType XLSX = new FileType("Microsoft Excel Worksheet", ".xlsx");
    /**
     * Microsoft Excel Macro-Enabled Worksheet (.xlsm).
     */
    public static final FileType XLSM = new FileType("Microsoft Excel Macro-Enabled Worksheet", ".xlsm");
    /**
     * Microsoft Excel Binary Worksheet (.xlsb).
     */
    public static final FileType XLSB = new FileType("Microsoft Excel Binary Worksheet", ".xlsb");
    /**
     * Microsoft Excel Template (.xltx).
     */
    public static final FileType XLTX = new FileType("Microsoft Excel Template", ".xltx");
    /**
     * Microsoft Excel Macro-Enabled Template (.xltm).
     */
    public static final FileType XLTM = new FileType("Microsoft Excel Macro-Enabled Template", ".xltm");
    /**
     * Comma Separated Values File (.csv).
     */
    public static final FileType CSV = new FileType("Comma Separated Values File", ".csv");
    /**
     * OpenDocument Spreadsheet (.ods).
     */
    public static final FileType ODS = new FileType("OpenDocument Spreadsheet", ".ods");
    /**
     * OpenDocument Spreadsheet Template (.ots).
     */
    public static final FileType OTS = new FileType("OpenDocument Spreadsheet Template", ".ots");
    /**
     * Microsoft PowerPoint 97-2003 Presentation (.ppt).
     */
    public static final FileType PPT = new FileType("Microsoft PowerPoint 97-2003 Presentation", ".ppt");
    /**
     * Microsoft PowerPoint 97-2003 Slide Show (.pps).
     */
    public static final FileType PPS = new FileType("Microsoft PowerPoint 97-2003 Slide Show", ".pps");
    /**
     * Microsoft PowerPoint Presentation (.pptx).
     */
    public static final FileType PPTX = new FileType("Microsoft PowerPoint Presentation", ".pptx");
    /**
     * Microsoft PowerPoint Slide Show (.ppsx).
     */
    public static final FileType PPSX = new FileType("Microsoft PowerPoint Slide Show", ".ppsx");
    /**
     * Microsoft PowerPoint Macro-Enabled Presentation (.pptm).
     */
    public static final FileType PPTM = new FileType("Microsoft PowerPoint Macro-Enabled Presentation", ".pptm");
    /**
     * Microsoft PowerPoint Macro-Enabled Slide Show (.ppsm).
     */
    public static final FileType PPSM = new FileType("Microsoft PowerPoint Macro-Enabled Slide Show", ".ppsm");
    /**
     * Microsoft PowerPoint 97-2003 Template (.pot).
     */
    public static final FileType POT = new FileType("Microsoft PowerPoint 97-2003 Template", ".pot");
    /**
     * Microsoft PowerPoint Template (.potx).
     */
    public static final FileType POTX = new FileType("Microsoft PowerPoint Template", ".potx");
    /**
     * Microsoft PowerPoint Macro-Enabled Template (.potm).
     */
    public static final FileType POTM = new FileType("Microsoft PowerPoint Macro-Enabled Template", ".potm");
    /**
     * OpenDocument Presentation (.odp).
     */
    public static final FileType ODP = new FileType("OpenDocument Presentation", ".odp");
    /**
     * OpenDocument Presentation Template (.otp).
     */
    public static final FileType OTP = new FileType("OpenDocument Presentation Template", ".otp");
    /**
     * Portable Document Format (.pdf).
     */
    public static final FileType PDF = new FileType("Portable Document Format", ".pdf");
    /**
     * Bitmap Image File (.bmp).
     */
    public static final FileType BMP = new FileType("Bitmap Image File", ".bmp");
    /**
     * Graphics Interchange Format (.gif).
     */
    public static final FileType GIF = new FileType("Graphics Interchange Format", ".gif");
    /**
     * JPEG Image (.jpg).
     */
    public static final FileType JPG = new FileType("JPEG Image", ".jpg");
    /**
     * JPEG Image (.jpeg).
     */
    public static final FileType JPEG = new FileType("JPEG Image", ".jpeg");
    /**
     * Portable Network Graphic (.png).
     */
    public static final FileType PNG = new FileType("Portable Network Graphic", ".png");
    /**
     * Tagged Image File Format (.tiff).
     */
    public static final FileType TIFF = new FileType("Tagged Image File Format", ".tiff");
    /**
     * Tagged Image File Format (.tif).
     */
    public static final FileType TIF = new FileType("Tagged Image File Format", ".tif");
    /**
     * Adobe Photoshop Document (.psd).
     */
    public static final FileType PSD = new FileType("Adobe Photoshop Document", ".psd");
    /**
     * Scalable Vector Graphics File (.svg).
     */
    public static final FileType SVG = new FileType("Scalable Vector Graphics File", ".svg");
    /**
     * WebP Image (.webp).
     */
    public static final FileType WEBP = new FileType("WebP Image", ".webp");
    /**
     * Enhanced Metafile Format (.emf).
     */
    public static final FileType EMF = new FileType("Enhanced Metafile Format", ".emf");
    /**
     * Windows Metafile (.wmf).
     */
    public static final FileType WMF = new FileType("Windows Metafile", ".wmf");
    /**
     * Icon File (.ico).
     */
    public static final FileType ICO = new FileType("Icon File", ".ico");
    /**
     * DjVu Image (.djvu).
     */
    public static final FileType DJVU = new FileType("DjVu Image", ".djvu");
    /**
     * DICOM Image (.dcm).
     */
    public static final FileType DCM = new FileType("DICOM Image", ".dcm");
    /**
     * OpenDocument Drawing (.odg).
     */
    public static final FileType ODG = new FileType("OpenDocument Drawing", ".odg");
    /**
     * Encapsulated PostScript (.eps).
     */
    public static final FileType EPS = new FileType("Encapsulated PostScript", ".eps");
    /**
     * CorelDraw Vector Graphic Drawing (.cdr).
     */
    public static final FileType CDR = new FileType("CorelDraw Vector Graphic Drawing", ".cdr");
    /**
     * Corel Exchange Image (.cmx).
     */
    public static final FileType CMX = new FileType("Corel Exchange Image", ".cmx");
    /**
     * Zipped File (.zip).
     */
    public static final FileType ZIP = new FileType("Zipped File", ".zip");
    /**
     * Tape Archive (.tar).
     */
    public static final FileType TAR = new FileType("Tape Archive", ".tar");
    /**
     * 7-Zip Compressed File (.7z).
     */
    public static final FileType SEVEN_Z = new FileType("7-Zip Compressed File", ".7z");
    /**
     * Hypertext Markup Language File (.htm).
     */
    public static final FileType HTM = new FileType("Hypertext Markup Language File", ".htm");
    /**
     * Hypertext Markup Language File (.html).
     */
    public static final FileType HTML = new FileType("Hypertext Markup Language File", ".html");
    /**
     * Mobipocket eBook (.mobi).
     */
    public static final FileType MOBI = new FileType("Mobipocket eBook", ".mobi");
    /**
     * C# Source Code File (.cs).
     */
    public static final FileType CS = new FileType("C# Source Code File", ".cs");
    /**
     * Visual Basic Source Code File (.vb).
     */
    public static final FileType VB = new FileType("Visual Basic Source Code File", ".vb");
    /**
     * Open eBook File (.epub).
     */
    public static final FileType EPUB = new FileType("Open eBook File", ".epub");
    /**
     * LaTeX Source Document (.tex).
     */
    public static final FileType TEX = new FileType("LaTeX Source Document", ".tex");
    /**
     * XML File (.xml).
     */
    public static final FileType XML = new FileType("XML File", ".xml");
    /**
     * PostScript File (.ps).
     */
    public static final FileType PS = new FileType("PostScript File", ".ps");
    /**
     * XML Paper Specification File (.xps).
     */
    public static final FileType XPS = new FileType("XML Paper Specification File", ".xps");
    /**
     * Digital Negative Image (.dng).
     */
    public static final FileType DNG = new FileType("Digital Negative Image", ".dng");
    /**
     * JPEG 2000 Image (.jp2).
     */
    public static final FileType JP2 = new FileType("JPEG 2000 Image", ".jp2");
    /**
     * JPEG 2000 Code Stream (.j2c).
     */
    public static final FileType J2C = new FileType("JPEG 2000 Code Stream", ".j2c");
    /**
     * JPEG 2000 Code Stream (.j2k).
     */
    public static final FileType J2K = new FileType("JPEG 2000 Code Stream", ".j2k");
    /**
     * JPEG 2000 Image (.jpx).
     */
    public static final FileType JPX = new FileType("JPEG 2000 Image", ".jpx");
    /**
     * JPEG 2000 Image (.jpf).
     */
    public static final FileType JPF = new FileType("JPEG 2000 Image", ".jpf");
    /**
     * JPEG 2000 Image (.jpm).
     */
    public static final FileType JPM = new FileType("JPEG 2000 Image", ".jpm");
    /**
     * Device Independent Bitmap (.dib).
     */
    public static final FileType DIB = new FileType("Device Independent Bitmap", ".dib");
    /**
     * PKCS #12 Certificate File (.pfx).
     */
    public static final FileType PFX = new FileType("PKCS #12 Certificate File", ".pfx");

    private final String fileFormat;
    private final String extension;

    private FileType(String fileFormat, String extension) {
        this.fileFormat = fileFormat;
        this.extension = extension;
        // Unknown (empty extension) is not registered, so fromExtension never returns it.
        if (extension.length() > 0) {
            byExtension.put(extension.toLowerCase(Locale.ROOT), this);
        }
    }

    /**
     * Gets the file extension with its leading dot, for example ".pdf"; empty for Unknown.
     */
    @Public
    public String getExtension() {
        return extension;
    }

    /**
     * Maps a file extension to its file type. The extension may be given with or without its
     * leading dot and in any letter case, so ".PDF", "pdf" and ".pdf" all give PDF. A null, empty
     * or unknown extension gives null (never Unknown), so callers can try another source.
     *
     * @param extension the file extension.
     * @return the file type, or null.
     */
    @Public
    public static FileType fromExtension(String extension) {
        if (extension == null) {
            return null;
        }
        String key = extension.trim().toLowerCase(Locale.ROOT);
        if (key.length() == 0) {
            return null;
        }
        if (key.charAt(0) != '.') {
            key = "." + key;
        }
        return byExtension.get(key);
    }

    /**
     * Equality of two file types; two nulls are equal, a null and a type are not.
     */
    public static boolean op_Equality(FileType left, FileType right) {
        return left == null ? right == null : left.equals(right);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileType)) {
            return false;
        }
        return extension.equalsIgnoreCase(((FileType) obj).extension);
    }

    @Override
    public int hashCode() {
        return extension.toLowerCase(Locale.ROOT).hashCode();
    }

    /**
     * The description followed by the extension, for example "Portable Document Format (.pdf)".
     */
    @Override
    @Public
    public String toString() {
        return extension.length() == 0 ? fileFormat : fileFormat + " (" + extension + ")";
    }
}
