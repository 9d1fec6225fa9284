/*
 * Holds the settings for converting a PDF to a Word document and mirrors them into one
 * DocSaveOptions instance, which the converter passes to each save call. The integer format and
 * the ConversionMode are stored here and, through applyFormat and applyRecognitionMode, translated
 * into the save options, so both views stay in step whenever the setters or the two-argument
 * constructor are used.
 */
package com.belvovio.signature.internal.c.a.pd.internal.docconvert;

import com.belvovio.signature.internal.c.a.pd.DocSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.DataSourceCollection;

public final class DocConversionOptions extends DataSourceCollection {
    private static final String defaultName = "Convert PDF to Doc (DOC, DOCX)";
    private DocSaveOptions saveOptions = new DocSaveOptions();

    /**
     * Creates instance of options.
     */
    public DocConversionOptions() {
        // Default values.
        this.format = 0;
        // Both defaults are only stored; the apply methods are not called, so saveOptions keeps
        // the format and mode that DocSaveOptions itself starts with.
        this.recognitionMode = ConversionMode.TextBox;
    }

    /**
     * Creates instance of options.
     */
    public DocConversionOptions(int format, ConversionMode mode) {
        applyFormat(format);
        applyRecognitionMode(mode);
    }

    /**
     * Gets save options.
     */
    public final DocSaveOptions getSaveOptions() {
        return saveOptions;
    }

    private int format;

    /**
     * Gets format.
     */
    public final int getFormat() {
        return format;
    }

    /**
     * Sets format.
     */
    public final void setFormat(int value) {
        applyFormat(value);
    }

    private ConversionMode recognitionMode;

    /**
     * Gets recognition mode.
     */
    public final ConversionMode getRecognitionMode() {
        return recognitionMode;
    }

    /**
     * Sets recognition mode.
     */
    public final void setRecognitionMode(ConversionMode value) {
        applyRecognitionMode(value);
    }

    /**
     * Gets name.
     */
    @Override
    public String getSourceName() {
        return defaultName;
    }

    /**
     * Stores the code, then maps 0 to Doc and 1 to DocX; any other code, such as 2, is still kept
     * in format but leaves the save options' format unchanged.
     */
    private void applyFormat(int format) {
        this.format = format;
        switch (format) {
            case 0:
                saveOptions.setFormat(DocSaveOptions.DocFormat.Doc);
                return;
            case 1:
                saveOptions.setFormat(DocSaveOptions.DocFormat.DocX);
                return;
        }
    }

    private void applyRecognitionMode(ConversionMode mode) {
        this.recognitionMode = mode;
        // A null mode is stored first and then makes the switch throw NullPointerException.
        switch (mode) {
            case TextBox:
                saveOptions.setMode(DocSaveOptions.RecognitionMode.Textbox);
                return;
            case Flow:
                saveOptions.setMode(DocSaveOptions.RecognitionMode.Flow);
                return;
            case EnhancedFlow:
                saveOptions.setMode(DocSaveOptions.RecognitionMode.EnhancedFlow);
                return;
        }
    }
}
