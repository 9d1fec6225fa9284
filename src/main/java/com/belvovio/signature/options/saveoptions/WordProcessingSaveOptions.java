package com.belvovio.signature.options.saveoptions;

import com.belvovio.signature.domain.enums.WordProcessingSaveFileFormat;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.utils.common.Public;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Word processing save options
 */

public class WordProcessingSaveOptions extends com.belvovio.signature.options.saveoptions.SaveOptions   {

    // -------------------------------------------------Properties----------------------------------------------------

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

    /**
     * initDefaults sets this to 0. mapFormat treats 0 as "keep the format derived from the source
     * file".
     */
    private int fileFormat;

    /**
     * Initializes a new instance of the {@link WordProcessingSaveOptions} class.
     */

    @Public

    public WordProcessingSaveOptions() {
        initDefaults();
    } // ctor

    /**
     * Initializes a new instance of the {@link WordProcessingSaveOptions} class.
     *
     * @param fileFormat The output file format.
     */

    @Public

    public WordProcessingSaveOptions(int fileFormat) {
        initDefaults();
        setFileFormat(fileFormat);
    } // ctor

    /**
     * Initializes a new instance of the {@link WordProcessingSaveOptions} class.
     *
     * @param overwrite If set to <c>true</c> the output document can overwrite existing document.
     */

    @Public

    public WordProcessingSaveOptions(boolean overwrite) {
        super(overwrite);
        // super(overwrite) keeps the overwrite flag, and initDefaults then sets an empty password
        // and format 0.
        initDefaults();
    } // ctor

    /**
     * Initializes a new instance of the {@link WordProcessingSaveOptions} class.
     *
     * @param fileFormat The output file format.
     * @param overwrite  If set to <c>true</c> the output document can overwrite existing document.
     */

    @Public

    public WordProcessingSaveOptions(int fileFormat, boolean overwrite) {
        super(overwrite);
        initDefaults();
        setFileFormat(fileFormat);
    } // ctor

    /**
     * Sets default values to internal data members.
     */
    final void initDefaults() {
        setPassword(StringExtensions.Empty);
        setFileFormat(WordProcessingSaveFileFormat.Default);
    } // method initDefaults

    /**
     * Gets file extension by specified format.
     *
     * @param fileFormat The specified file format.
     * @return The file extension.
     */
    static String getFileExtension(int fileFormat) {
        // Package-private. Codes 24 to 27 and 31 all give "xml", and 42, 71 and 72 give "xaml".
        String ext;
        switch (fileFormat) {
            case 10:
                ext = "doc";
                break;
            case 11:
                ext = "dot";
                break;
            case 20:
                ext = "docx";
                break;
            case 21:
                ext = "docm";
                break;
            case 22:
                ext = "dotx";
                break;
            case 23:
                ext = "dotm";
                break;
            case 24:
            case 25:
            case 26:
            case 27:
                ext = "xml";
                break;
            case 30:
                ext = "rtf";
                break;
            case 31:
                ext = "xml";
                break;
            case 40:
                ext = "pdf";
                break;
            case 42:
            case 71:
            case 72:
                ext = "xaml";
                break;
            case 44:
                ext = "svg";
                break;
            case 45:
                ext = "html";
                break;
            case 46:
                ext = "xps";
                break;
            case 47:
                ext = "ps";
                break;
            case 51:
                ext = "mhtml";
                break;
            case 52:
                ext = "epub";
                break;
            case 60:
                ext = "odt";
                break;
            case 61:
                ext = "ott";
                break;
            case 70:
                ext = "txt";
                break;
            case 100:
                ext = "tiff";
                break;
            case 101:
                ext = "png";
                break;
            case 102:
                ext = "bmp";
                break;
            case 103:
                ext = "emf";
                break;
            case 104:
                ext = "jpeg";
                break;
            case 105:
                ext = "gif";
                break;
            // Unlike the other save options, an unknown code does not return its number as text.
            // It logs a warning and falls back to "doc".
            default:
                Logger.getAnonymousLogger().log(Level.WARNING, "Unknown save format! Will be used DOC.");
                ext = "doc";
                break;
        }

        return StringExtensions.toLower(ext);
    } // method getFileExtension

    /**
     * Gets default save format by specified options
     *
     * @param options The Load Options
     * @return The file format.
     */
    public static int getDefaultFormat(LoadOptions options, boolean useDefaultForForeign) {
        // Only file types 0 and 6 depend on the flag. When it is true both give 20, otherwise they
        // give 10 and 30. Any unlisted type gives 20.
        switch ((int) options.getFileCode()) {
            case 0:
                return useDefaultForForeign ? 20 : 10;
            case 6:
                return useDefaultForForeign ? 20 : 30;
            case 1:
                return 21;
            case 4:
                return 23;
            case 5:
                return 22;
            case 8:
                return 60;
            case 10:
                return 61;
            case 189:
                return 53;
            default:
                return 20;
        }

    } // method getDefaultFormat

    /**
     * Resolves the format of output file.
     *
     * @param options       The Load Options.
     * @param saveOptions   The Save Options.
     * @param isGenerateJpg If set to <c>true</c> is generate JPG.
     * @return resolved file format.
     */
    public static int resolveFormat(LoadOptions options, SaveOptions saveOptions, boolean isGenerateJpg) {
        // isGenerateJpg is passed as useDefaultForForeign, so when it is true, types 0 and 6
        // resolve to 20 unless overridden.
        int format = getDefaultFormat(options, isGenerateJpg);
        WordProcessingSaveOptions so = Operators.as(saveOptions, WordProcessingSaveOptions.class);
        if (so != null) {
            // Example: a load type with no entry gives 20. fileFormat 1 replaces it with 10, which
            // getFileExtension turns into "doc".
            format = so.mapFormat(format);
        }
        return format;
    } // method resolveFormat

    /**
     * Maps format.
     *
     * @param fileFormat The format.
     * @return The mapped format.
     */
    final int mapFormat(int fileFormat) {
        // Public codes 1 to 6 are renumbered to 10, 11, 20, 21, 22 and 23, and 105 becomes 53. The
        // other listed codes pass through unchanged. 0 and any unlisted value return the argument.
        int format = fileFormat;
        switch (getFileFormat()) {
            case WordProcessingSaveFileFormat.Doc:
                format = 10;
                break;
            case WordProcessingSaveFileFormat.Dot:
                format = 11;
                break;
            case WordProcessingSaveFileFormat.Docx:
                format = 20;
                break;
            case WordProcessingSaveFileFormat.Docm:
                format = 21;
                break;
            case WordProcessingSaveFileFormat.Dotx:
                format = 22;
                break;
            case WordProcessingSaveFileFormat.Dotm:
                format = 23;
                break;
            case WordProcessingSaveFileFormat.FlatOpc:
                format = 24;
                break;
            case WordProcessingSaveFileFormat.FlatOpcMacroEnabled:
                format = 25;
                break;
            case WordProcessingSaveFileFormat.FlatOpcTemplate:
                format = 26;
                break;
            case WordProcessingSaveFileFormat.FlatOpcTemplateMacroEnabled:
                format = 27;
                break;
            case WordProcessingSaveFileFormat.Rtf:
                format = 30;
                break;
            case WordProcessingSaveFileFormat.WordML:
                format = 31;
                break;
            case WordProcessingSaveFileFormat.Pdf:
                format = 40;
                break;
            case WordProcessingSaveFileFormat.Xps:
                format = 41;
                break;
            case WordProcessingSaveFileFormat.Ps:
                format = 47;
                break;
            case WordProcessingSaveFileFormat.Mhtml:
                format = 51;
                break;
            case WordProcessingSaveFileFormat.Epub:
                format = 52;
                break;
            case WordProcessingSaveFileFormat.Odt:
                format = 60;
                break;
            case WordProcessingSaveFileFormat.Ott:
                format = 61;
                break;
            case WordProcessingSaveFileFormat.Text:
                format = 70;
                break;
            case WordProcessingSaveFileFormat.Tiff:
                format = 100;
                break;
            case WordProcessingSaveFileFormat.Png:
                format = 101;
                break;
            case WordProcessingSaveFileFormat.Bmp:
                format = 102;
                break;
            case WordProcessingSaveFileFormat.Emf:
                format = 103;
                break;
            case WordProcessingSaveFileFormat.Jpeg:
                format = 104;
                break;
            case WordProcessingSaveFileFormat.Gif:
                format = 53;
                break;
        }
        return format;
    } // method mapFormat

    /**
     * Gets the extension of output file.
     *
     * @param options       The Load Options.
     * @param saveOptions   The Save Options.
     * @param isGenerateJpg If set to <c>true</c> is generate JPG.
     * @return returns The output file extension.
     */
    public static String getOutputExtension(LoadOptions options, SaveOptions saveOptions, boolean isGenerateJpg) {
        // Example: load type 8 with fileFormat 0 resolves to 60, giving "odt".
        return getFileExtension(resolveFormat(options, saveOptions, isGenerateJpg));
    }

    /**
     * Returns a String that represents the current Object.
     *
     * @return String that represents the current Object.
     */

    @Override
    @Public
    public String toString()
    {
        // Prints the raw numeric format code.
        return StringExtensions.format("{0}:Format={1}", ObjectExtensions.getType(this), Integer.valueOf(getFileFormat()));
    }
}
