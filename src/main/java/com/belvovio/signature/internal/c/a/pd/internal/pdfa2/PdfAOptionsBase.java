/*
 * Holds the settings shared by PDF/A conversion and validation. Most properties pass straight
 * through to one PdfFormatConversionOptions instance taken from its defaults. The target format
 * index and the log data item are kept here and only applied when buildOptions is called for a
 * document. buildOptions fills in the format and log target and returns that same instance each
 * time, so the settings from one call stay in place until the next call overwrites them. Two
 * private mappings convert between PdfAFormatType numbers and PdfFormat values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa2;

import com.belvovio.signature.internal.c.a.pd.ConvertErrorAction;
import com.belvovio.signature.internal.c.a.pd.ConvertSoftMaskAction;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.FontEmbeddingOptions;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.PdfASymbolicFontEncodingStrategy;
import com.belvovio.signature.internal.c.a.pd.PdfFormat;
import com.belvovio.signature.internal.c.a.pd.PdfFormatConversionOptions;
import com.belvovio.signature.internal.c.a.pd.ToUnicodeProcessingRules;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.IStreamSource;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IOutputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IProcessOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.List;

/// <summary>
/// Base options for PDF/A conversion and validation.
/// </summary>
public abstract class PdfAOptionsBase implements IProcessOptions, IOutputOptions

{

    /**
     * Input data items in the order they were added; PdfAConverter reads them through the
     * package-private getInputList.
     */
    private final GenericList<IDataItem> inputs;

    /**
     * One instance for the life of this object: every delegating setter changes it directly, and
     * buildOptions returns this object itself.
     */
    private final PdfFormatConversionOptions conversionOptions =
            PdfFormatConversionOptions.getDefault();

    /**
     * Target format index, one of the PdfAFormatType values.
     */
    private int formatIndex;

    /**
     * Data item that receives the conversion log.
     */
    private IDataItem logSource;

    public PdfAOptionsBase()

    {
        inputs = new GenericList<IDataItem>();
    }

    @Override
    public final List<IDataItem> getInputs() {
        return GenericList.toJava(getInputList());
    }

    GenericList<IDataItem> getInputList() {
        return inputs;
    }

    @Override
    public final void addInput(IDataItem item) {
        getInputList().addItem(item);
    }

    /**
     * The field starts at 0, which is AUTO, so a new options object detects the format from each
     * document.
     */
    public final int getFormatIndex() {
        return formatIndex;
    }

    public final void setFormatIndex(int value) {
        formatIndex = value;
    }

    public final boolean isLowMemoryMode() {
        return conversionOptions.isLowMemoryMode();
    }

    public final void setLowMemoryMode(boolean value) {
        conversionOptions.setLowMemoryMode(value);
    }

    public final IDataItem getLogSource() {
        return logSource;
    }

    /**
     * A null log source means no log: buildOptions then leaves both the log file name and the log
     * stream unset.
     */
    public final void setLogSource(IDataItem value) {
        this.logSource = value;
    }

    public final ConvertErrorAction getErrorAction() {
        return conversionOptions.getErrorAction();
    }

    public final void setErrorAction(ConvertErrorAction value) {
        conversionOptions.setErrorAction(value);
    }

    public final ConvertSoftMaskAction getConvertSoftMaskAction() {
        return conversionOptions.getConvertSoftMaskAction();
    }

    public final void setConvertSoftMaskAction(ConvertSoftMaskAction value) {
        conversionOptions.setConvertSoftMaskAction(value);
    }

    public final PdfFormatConversionOptions.PdfANonSpecificationFlags getNonSpecificationCases() {
        return conversionOptions.getNonSpecificationCases();
    }

    public final PdfASymbolicFontEncodingStrategy getSymbolicFontEncodingStrategy() {
        return conversionOptions.getSymbolicFontEncodingStrategy();
    }

    public final void setSymbolicFontEncodingStrategy(PdfASymbolicFontEncodingStrategy value) {
        conversionOptions.setSymbolicFontEncodingStrategy(value);
    }

    public final boolean isAlignText() {
        return conversionOptions.getAlignText();
    }

    /**
     * Sets text alignment and the matching align strategy.
     */
    public final void setAlignText(boolean value) {
        // Updating the strategy together with the flag keeps the two settings consistent even when
        // callers set only the alignment flag.
        conversionOptions.setAlignText(value);
        conversionOptions.setAlignStrategy((byte) (value ? 1 : 0));
    }

    public final int getPuaTextProcessingStrategy() {
        return conversionOptions.getPuaTextProcessingStrategy();
    }

    public final void setPuaTextProcessingStrategy(int value) {
        conversionOptions.setPuaTextProcessingStrategy(value);
    }

    public final boolean isOptimizeFileSize() {
        return conversionOptions.getOptimizeFileSize();
    }

    public final void setOptimizeFileSize(boolean value) {
        conversionOptions.setOptimizeFileSize(value);
    }

    public final byte getExcludeFontsStrategy() {
        return conversionOptions.getExcludeFontsStrategy();
    }

    public final void setExcludeFontsStrategy(byte value) {
        conversionOptions.setExcludeFontsStrategy(value);
    }

    public final FontEmbeddingOptions getFontEmbeddingOptions() {
        return conversionOptions.getFontEmbeddingOptions();
    }

    public final ToUnicodeProcessingRules getUnicodeProcessingRules() {
        return conversionOptions.getUnicodeProcessingRules();
    }

    public final void setUnicodeProcessingRules(ToUnicodeProcessingRules value) {
        conversionOptions.setUnicodeProcessingRules(value);
    }

    public final String getIccProfileFileName() {
        return conversionOptions.getIccProfileFileName();
    }

    public final void setIccProfileFileName(String value) {
        conversionOptions.setIccProfileFileName(value);
    }

    /**
     * Maps a PdfAFormatType number to a PdfFormat. Any number without its own case, including AUTO
     * (0) and out-of-range values such as 9, falls through to PDF_A_1B; buildOptions never passes
     * AUTO here.
     */
    private static PdfFormat toPdfFormat(int index) {

        switch (index) {
            case PdfAFormatType.PDF_A_1A:
                return PdfFormat.PDF_A_1A;
            case PdfAFormatType.PDF_A_1B:
            default:
                return PdfFormat.PDF_A_1B;
            case PdfAFormatType.PDF_A_2A:
                return PdfFormat.PDF_A_2A;
            case PdfAFormatType.PDF_A_2B:
                return PdfFormat.PDF_A_2B;
            case PdfAFormatType.PDF_A_2U:
                return PdfFormat.PDF_A_2U;
            case PdfAFormatType.PDF_A_3A:
                return PdfFormat.PDF_A_3A;
            case PdfAFormatType.PDF_A_3B:
                return PdfFormat.PDF_A_3B;
            case PdfAFormatType.PDF_A_3U:
                return PdfFormat.PDF_A_3U;
        }

    }

    /**
     * Reverse mapping used for validation results: each PDF/A format returns its own number, for
     * example PDF_A_3U gives 8, and any other format gives PDF_A_1B's number, 2.
     */
    static int toFormatIndex(PdfFormat format) {
        switch (format) {
            case PDF_A_1A:
                return PdfAFormatType.PDF_A_1A;
            case PDF_A_1B:
            default:
                return PdfAFormatType.PDF_A_1B;
            case PDF_A_2A:
                return PdfAFormatType.PDF_A_2A;
            case PDF_A_3A:
                return PdfAFormatType.PDF_A_3A;
            case PDF_A_2B:
                return PdfAFormatType.PDF_A_2B;
            case PDF_A_2U:
                return PdfAFormatType.PDF_A_2U;
            case PDF_A_3B:
                return PdfAFormatType.PDF_A_3B;
            case PDF_A_3U:
                return PdfAFormatType.PDF_A_3U;
        }
    }

    final PdfFormatConversionOptions buildOptions(Document document) {
        switch (getFormatIndex()) {
            // For AUTO, the first format reported for the document is used, with PDF_A_1B when
            // that entry is null; every other index goes through toPdfFormat.
            case PdfAFormatType.AUTO:
                PdfFormat[] formats = InternalHelper.getDocumentFormats(document);
                final PdfFormat fmt = formats[0];

                conversionOptions.setFormat(fmt != null ? fmt : PdfFormat.PDF_A_1B);
                break;
            default:
                conversionOptions.setFormat(toPdfFormat(getFormatIndex()));
                break;
        }

        // Both log targets are cleared first because the options instance is reused. Without this,
        // a file name or stream from an earlier call would stay set after the log source changes
        // or is removed.
        conversionOptions.setLogFileName(null);
        conversionOptions.setLogStream(null);
        if (getLogSource() != null)
            switch (getLogSource().getDataType()) {
                // File items set the log file name and stream items set the log stream through
                // InternalHelper; any other type leaves logging cleared.
                case 0: // file data
                    conversionOptions.setLogFileName(((FileDataSource) getLogSource()).getFileName());
                    break;
                case 1: // stream data
                    InternalHelper.applyLogStream(conversionOptions, ((IStreamSource) getLogSource()).getStream());
                    break;
            }
        // The returned object is the shared instance, so a later buildOptions call for another
        // document changes what an earlier caller holds.
        return conversionOptions;
    }

}
