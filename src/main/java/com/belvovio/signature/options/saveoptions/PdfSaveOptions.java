package com.belvovio.signature.options.saveoptions;

import com.belvovio.signature.domain.enums.PdfSaveFileFormat;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.SaveFormat;
import com.belvovio.signature.utils.common.Public;

import java.util.HashMap;
import java.util.Map;

/**
 * Save options for PDF output. fileFormat here is an option code that convertFormat translates to
 * a SaveFormat.
 */
public class PdfSaveOptions extends com.belvovio.signature.options.saveoptions.SaveOptions {
    /**
     * <p> Gets or Sets the output format.
     * </p>
     */
    @Public
    public final int getFileFormat() {
        return fileFormat;
    }

    @Public
    public final void setFileFormat(int value) {
        fileFormat = value;
    }

    /**
     * Gets or Sets the permissions password, which will be applied to resulting PDF document.
     */
    @Public public final String getPermissionsPassword() {
        return permissionsPassword;
    }
    @Public public final void setPermissionsPassword(String value) {
        permissionsPassword = value;
    }

    /**
     * Gets or Sets the permissions, which will be applied to resulting PDF document.
     */
    @Public public final Integer getPermissions() {
        return permissions;
    }
    @Public public final void setPermissions(Integer value) {
        permissions = value;
    }

    private int fileFormat;

    private String permissionsPassword;

    /**
     * Kept as Integer so it can hold null, which is what every constructor leaves it as.
     */
    private Integer permissions;

    /**
     * Initializes a new instance of the {@link PdfSaveOptions} class.
     */
    @Public
    public PdfSaveOptions() {
        initDefaults();
    } // ctor

    /**
     * Initializes a new instance of the {@link PdfSaveOptions} class.
     *
     * @param fileFormat The output file format.
     */
    @Public
    public PdfSaveOptions(int fileFormat) {
        initDefaults();
        setFileFormat(fileFormat);
        setPermissionsPassword(null);
        setPermissions(null);

    } // ctor

    /**
     * Initializes a new instance of the {@link PdfSaveOptions} class.
     *
     * @param overwrite If set to <c>true</c> the output document can overwrite existing document.
     */
    @Public
    public PdfSaveOptions(boolean overwrite) {
        // super(overwrite) keeps the overwrite flag. initDefaults then replaces the base class's
        // null password with an empty string.
        super(overwrite);
        initDefaults();
    } // ctor

    /**
     * Initializes a new instance of the {@link PdfSaveOptions} class.
     *
     * @param fileFormat The output file format.
     * @param overwrite  If set to <c>true</c> the output document can overwrite existing document.
     */
    @Public
    public PdfSaveOptions(int fileFormat, boolean overwrite) {
        super(overwrite);
        initDefaults();
        // initDefaults resets fileFormat to 0, so the requested format must be set after it.
        setFileFormat(fileFormat);
    } // ctor

    /**
     * Sets default values to internal data members.
     */
    final void initDefaults() {
        setPassword(StringExtensions.Empty);
        setFileFormat(PdfSaveFileFormat.Default);
        setPermissionsPassword(null);
        setPermissions(null);
    } // method initDefaults

    /**
     * Convert format from pdf version to correspond document version arg
     *
     * @param documentType Document type
     * @return SaveFormat instance
     */
    public SaveFormat convertFormat(SaveFormat documentType) {
        // Only codes 1, 2, 3, 7, 11 and 12 force an output type. The default 0, and any other
        // code, returns documentType unchanged.
        switch (getFileFormat()) {
            case PdfSaveFileFormat.Pdf:
                return SaveFormat.Pdf;
            case PdfSaveFileFormat.Xps:
                return SaveFormat.Xps;
            case PdfSaveFileFormat.Doc:
                return SaveFormat.Doc;
            case PdfSaveFileFormat.DocX:
                return SaveFormat.DocX;
            case PdfSaveFileFormat.Pptx:
                return SaveFormat.Pptx;
            case PdfSaveFileFormat.Epub:
                return SaveFormat.Epub;
            default:
                return documentType;
        }
    }

    /**
     * Builds extension map.
     *
     * @return Map of save format values to file extensions.
     */
    private static Map<Integer, String> buildExtensionMap() {
        // Keyed by SaveFormat.getValue(), not by the option codes used in convertFormat. The map
        // is rebuilt on every call.
        Map<Integer, String> extensionMap = new HashMap<Integer, String>();
        extensionMap.put(SaveFormat.Pdf.getValue(), "pdf");
        extensionMap.put(SaveFormat.Doc.getValue(), "doc");
        extensionMap.put(SaveFormat.Xps.getValue(), "xps");
        extensionMap.put(SaveFormat.Html.getValue(), "html");
        extensionMap.put(SaveFormat.Xml.getValue(), "xml");
        extensionMap.put(SaveFormat.TeX.getValue(), "tex");
        extensionMap.put(SaveFormat.DocX.getValue(), "docx");
        extensionMap.put(SaveFormat.Svg.getValue(), "svg");
        extensionMap.put(SaveFormat.MobiXml.getValue(), "mxml");
        extensionMap.put(SaveFormat.Excel.getValue(), "xlsx");
        extensionMap.put(SaveFormat.Epub.getValue(), "epub");
        extensionMap.put(SaveFormat.Pptx.getValue(), "pptx");
        return extensionMap;
    }

    /**
     * Gets file extension by specified format.
     *
     * @param fileFormat The specified file format.
     * @return The file extension.
     */
    public static String getFileExtension(int fileFormat) {
        Map<Integer, String> extensionMap = buildExtensionMap();
        // Returns null for a format with no entry, unlike the presentation and spreadsheet
        // versions, which return the number as text.
        return extensionMap.get(fileFormat);
    } // method getFileExtension

    /**
     * Returns a String that represents the current Object.
     *
     * @return String that represents the current Object.
     */


    @Override
    @Public
    public String toString()
    {
        return StringExtensions.format("{0}:Format={1}", ObjectExtensions.getType(this), Integer.valueOf(getFileFormat()));
    }

}
