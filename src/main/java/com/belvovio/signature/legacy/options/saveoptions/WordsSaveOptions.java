/*
 * Maps a word-processing save request to a numeric save format id and a file extension. getFormat
 * starts from formatFromLoad, which turns the load options' format id and the isDocx flag into a
 * save id. When the save options are a WordsSaveOptions, resolveFileFormat may then replace that
 * id according to the configured file format. getExtension passes the result of getFormat to
 * extensionFor, which turns the id into a lowercase extension. Instances hold only the configured
 * file format; the mapping methods are static.
 */
package com.belvovio.signature.legacy.options.saveoptions;

import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.options.loadoptions.LoadOptions;
import com.belvovio.signature.utils.common.Public;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Specifies options which describe saving the document in a certain format.
 */
public class WordsSaveOptions extends SaveOptions {
    /**
     * Configured format read by resolveFileFormat; the value 0, which initDefaults sets, falls to
     * that switch's default, so the load-derived id is kept.
     */
    private int fileFormat;

    @Public
    public int getFileFormat() {
        return fileFormat;
    }

    @Public
    public void setFileFormat(int value) {
        fileFormat = value;
    }

    /**
     * Every constructor runs initDefaults after the superclass constructor, so new options start
     * with an empty password and file format 0.
     */
    @Public
    public WordsSaveOptions() {
        initDefaults();
    }

    @Public
    public WordsSaveOptions(int documentFormat) {
        super(documentFormat);
        initDefaults();
    }

    @Public
    public WordsSaveOptions(int documentFormat, boolean saveAsPdfA) {
        super(documentFormat, saveAsPdfA);
        initDefaults();
    }


    void initDefaults() {
        this.setPassword(StringExtensions.Empty);
        this.setFileFormat(0);
    }

    /**
     * Returns the file extension associated with the given save format id.
     */
    static String extensionFor(int saveFormat) {
        // Several ids share one extension: 25, 26 and 27 all give "flat", and 42, 71 and 72 all
        // give "xaml".
        switch (saveFormat) {
            case 20:
                return StringExtensions.toLowerInvariant("docx");
            case 21:
                return StringExtensions.toLowerInvariant("docm");
            case 22:
                return StringExtensions.toLowerInvariant("dotx");
            case 23:
                return StringExtensions.toLowerInvariant("dotm");
            case 25:
                return StringExtensions.toLowerInvariant("flat");
            case 26:
                return StringExtensions.toLowerInvariant("flat");
            case 27:
                return StringExtensions.toLowerInvariant("flat");
            case 42:
            case 71:
            case 72:
                return StringExtensions.toLowerInvariant("xaml");
            case 10:
                return StringExtensions.toLowerInvariant("doc");
            case 11:
                return StringExtensions.toLowerInvariant("dot");
            case 30:
                return StringExtensions.toLowerInvariant("rtf");
            case 100:
                return StringExtensions.toLowerInvariant("tiff");
            case 101:
                return StringExtensions.toLowerInvariant("png");
            case 102:
                return StringExtensions.toLowerInvariant("bmp");
            case 103:
                return StringExtensions.toLowerInvariant("emf");
            case 70:
                return StringExtensions.toLowerInvariant("txt");
            case 45:
                return StringExtensions.toLowerInvariant("html");
            case 52:
                return StringExtensions.toLowerInvariant("epub");
            case 31:
                return StringExtensions.toLowerInvariant("xml");
            case 60:
                return StringExtensions.toLowerInvariant("odt");
            case 61:
                return StringExtensions.toLowerInvariant("ott");
            case 40:
                return StringExtensions.toLowerInvariant("pdf");
            case 44:
                return StringExtensions.toLowerInvariant("svg");
            case 51:
                return StringExtensions.toLowerInvariant("mhtml");
            case 104:
                return StringExtensions.toLowerInvariant("jpeg");
            case 105:
                return StringExtensions.toLowerInvariant("gif");
            case 46:
                return StringExtensions.toLowerInvariant("xps");
            case 47:
                return StringExtensions.toLowerInvariant("ps");
            // Any id without a case, for example 0 or 41, logs a warning and returns "doc" instead
            // of failing.
            default:
                Logger.getAnonymousLogger().log(Level.WARNING, "Unknown save format! Will be used DOC.");
                return StringExtensions.toLowerInvariant("doc");
        }
    }

    /**
     * Returns a save format id associated with the load format of the given load options.
     */
    static int formatFromLoad(LoadOptions loadOptions, boolean isDocx) {
        // The load format id is narrowed to int so it can drive the switch.
        int nVG = (int) loadOptions.nVG();
        switch (nVG) {
            case 0:
                // isDocx matters only for load ids 0 and 6: it picks 20 over 10 here and 20 over
                // 30 for id 6.
                return isDocx ? 20 : 10;
            case 1:
                return 21;
            case 5:
                return 22;
            case 4:
                return 23;
            case 6:
                return isDocx ? 20 : 30;
            case 8:
                return 60;
            case 10:
                return 61;
            // Unlisted load ids fall back to 20.
            default:
                return 20;
        }
    }

    /**
     * Returns a save format id derived from the load format, overridden by the words save options if given.
     */
    public static int getFormat(LoadOptions loadOptions, SaveOptions saveOptions, boolean isDocx) {
        // Example: load id 0 with isDocx false gives 10. A WordsSaveOptions whose file format is 3
        // turns that into 20, which extensionFor maps to "docx".
        int fileFormat = formatFromLoad(loadOptions, isDocx);
        // Other SaveOptions types leave the load-derived id as it is.
        WordsSaveOptions wordsSaveOptions = Operators.as(saveOptions, WordsSaveOptions.class);
        if (wordsSaveOptions != null)
            fileFormat = wordsSaveOptions.resolveFileFormat(fileFormat);

        return fileFormat;
    }

    // Maps the configured file format to a save format id; unknown values keep the given one.
    int resolveFileFormat(int fileFormat) {
        // Configured values 1 through 6 translate to ids 10, 11, 20, 21, 22 and 23, and 60 and 61
        // map to themselves.
        switch (getFileFormat()) {
            case 1:
                return 10;
            case 2:
                return 11;
            case 3:
                return 20;
            case 4:
                return 21;
            case 5:
                return 22;
            case 6:
                return 23;
            case 60:
                return 60;
            case 61:
                return 61;
            // These configured values are already save ids and pass through unchanged. Of them,
            // only 41 has no case in extensionFor.
            case 30:
            case 31:
            case 40:
            case 41:
            case 47:
            case 51:
            case 52:
            case 70:
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
                return getFileFormat();
            // Anything else, including the default 0, keeps the id derived from the load options.
            default:
                return fileFormat;
        }

    }

    /**
     * Returns the file extension for the resolved save format.
     */
    public static String getExtension(LoadOptions loadOptions, SaveOptions saveOptions, boolean isDocx) {
        // Resolves the id before translating it, so the fallback to "doc" applies to any resolved
        // id that extensionFor lacks.
        return extensionFor(WordsSaveOptions.getFormat(loadOptions, saveOptions, isDocx));
    }

    @Override
    @Public
    public String toString() {
        // Prints the runtime type and the configured file format, not the resolved save id.
        return StringExtensions.format("{0}:Format={1}", ObjectExtensions.getType(this), Operators.boxing(getFileFormat()));
    }
}
