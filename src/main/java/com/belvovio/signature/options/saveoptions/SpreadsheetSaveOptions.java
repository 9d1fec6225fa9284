package com.belvovio.signature.options.saveoptions;

import com.belvovio.signature.domain.enums.SpreadsheetSaveFileFormat;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Save options for spreadsheet output. resolveSaveFormat combines these options with the format
 * implied by the loaded file.
 */
public class SpreadsheetSaveOptions extends com.belvovio.signature.options.saveoptions.SaveOptions {
    /**
     * File format for saving.
     */
    @Public
    public final int getFileFormat() {
        return fileFormat;
    }
    @Public
    public final void setFileFormat(int value) {
        fileFormat = value;
    }
    private int fileFormat;

    /**
     * Initializes a new instance of the {@link SpreadsheetSaveOptions} class.
     */
    @Public
    public SpreadsheetSaveOptions() {
        initDefaults();
    } // ctor

    /**
     * Initializes a new instance of the {@link SpreadsheetSaveOptions} class.
     *
     * @param fileFormat The output file format.
     */
    @Public
    public SpreadsheetSaveOptions(int fileFormat) {
        // initDefaults must run first, or it would reset the requested format to 0.
        initDefaults();
        setFileFormat(fileFormat);
    } // ctor

    /**
     * Initializes a new instance of the {@link SpreadsheetSaveOptions} class.
     *
     * @param fileFormat The output file format.
     * @param overwrite  If set to <c>true</c> the output document can overwrite existing document.
     */
    @Public
    public SpreadsheetSaveOptions(int fileFormat, boolean overwrite) {
        super(overwrite);
        initDefaults();
        setFileFormat(fileFormat);
    } // ctor

    /**
     * Sets default values to internal data members.
     */
    final void initDefaults() {
        setPassword(StringExtensions.Empty);
        setFileFormat(SpreadsheetSaveFileFormat.Default);
    } // method initDefaults

    /**
     * Gets default save format by specified options
     *
     * @param options The Load Options
     * @return The file format.
     */
    public static int getDefaultSaveFormat(LoadOptions options) {
        // The file type code is narrowed to int. Types 9 and 66 both give 14, types 11 and 16 both
        // give 5, and any unlisted type gives 6.
        switch ((int) options.getFileCode()) {
            case 9:
                return 14;
            case 11:
            case 16:
                return 5;
            case 13:
                return 7;
            case 14:
                return 16;
            case 15:
                return 1;
            case 66:
                return 14;
            case 83:
                return 8;
            case 84:
                return 9;
            default:
                return 6;
        }

    } // method getDefaultSaveFormat

    /**
     * Resolves the format of output file.
     *
     * @param options     The Load Options.
     * @param saveOptions The Save Options.
     * @return resolved file format.
     */
    public static int resolveSaveFormat(LoadOptions options, SaveOptions saveOptions) {
        // The default comes from the load options. The default fileFormat 0 is not listed below,
        // so it keeps that default.
        int saveFormat = getDefaultSaveFormat(options);
        com.belvovio.signature.options.saveoptions.SpreadsheetSaveOptions sso = Operators.as(saveOptions, SpreadsheetSaveOptions.class);
        if (sso != null) {
            // Listed codes mostly pass through unchanged. Only 22, 31, 33 and 34 are renumbered,
            // to 28, 258, 261 and 262. Unlisted codes keep the load-based default.
            switch (sso.getFileFormat()) {
                case 1:
                    saveFormat = 1;
                    break;
                case 5:
                    saveFormat = 5;
                    break;
                case 6:
                    saveFormat = 6;
                    break;
                case 7:
                    saveFormat = 7;
                    break;
                case 8:
                    saveFormat = 8;
                    break;
                case 9:
                    saveFormat = 9;
                    break;
                case 10:
                    saveFormat = 10;
                    break;
                case 13:
                    saveFormat = 13;
                    break;
                case 14:
                    saveFormat = 14;
                    break;
                case 16:
                    saveFormat = 16;
                    break;
                case 20:
                    saveFormat = 20;
                    break;
                case 21:
                    saveFormat = 21;
                    break;
                case 22:
                    saveFormat = 28;
                    break;
                case 30:
                    saveFormat = 30;
                    break;
                case 31:
                    saveFormat = 258;
                    break;
                case 33:
                    saveFormat = 261;
                    break;
                case 34:
                    saveFormat = 262;
                    break;
            }
        }
        return saveFormat;
    } // method resolveSaveFormat

    /**
     * Gets file extension by specified format.
     *
     * @param fileFormat The specified file format.
     * @return The file extension.
     */
    public static String getFileExtension(int fileFormat) {
        // Both 0 and 6 give "xlsx", and both 1 and 11 give "csv". An unlisted code returns its
        // number as text, e.g. 3 gives "3".
        switch (fileFormat) {

            case 0:
                return "xlsx";
            case 1:
                return "csv";
            case 5:
            // Both 5 and 255 map to "xls".
            case 255:
                return "xls";
            case 6:
                return "xlsx";
            case 7:
                return "xlsm";
            case 8:
                return "xltx";
            case 9:
                return "xltm";
            case 10:
                return "xlam";
            case 11:
                return "csv";
            case 12:
                return "html";
            case 13:
                return "pdf";
            case 14:
                return "ods";
            case 15:
            case 17:
                return "xml";
            case 16:
                return "xlsb";
            case 20:
                return "xps";
            case 21:
                return "tiff";
            case 28:
                return "svg";
            case 30:
                return "dif";
            default:
                return String.valueOf(fileFormat);
        }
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
