/*
 * Options for PDF to HTML conversion whose save mode, fixed at construction, decides how the
 * HtmlSaveOptions are set up. The stream mode installs a page-markup strategy that appends each
 * page's HTML to the static outputStream. All instances share that stream, and the converter
 * replaces it under a lock on this class before saving. Input and output data sources are handled
 * by DataSourceCollection, which this class extends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfhtml;

import com.belvovio.signature.internal.c.a.pd.HtmlSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.DataSourceCollection;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

import java.io.IOException;

public final class PdfToHtmlOptions extends DataSourceCollection {
    /**
     * Shared by every instance; writePage appends to whatever stream is assigned here at the
     * moment of saving.
     */
    static Stream outputStream = new MemoryStream();
    private static final String PDF_TO_HTML_TITLE = "Convert Pdf to Html";
    private HtmlSaveOptions saveOptions = new HtmlSaveOptions();
    private int mode;

    /**
     * The mode of working with the result of conversion.
     */
    public static final class SaveMode extends EnumBase {
        public static final int FILE_WITH_EXTERNAL_RESOURCES = 0;
        public static final int FILE_WITH_EMBEDDED_RESOURCES = 1;
        public static final int STREAM_WITH_EMBEDDED_RESOURCES = 2;

        static {
            // Registers a display name for each of the three constants with EnumBase.
            EnumBase.register(new EnumDefinition(SaveMode.class, Integer.class) {
                {
                    addValue("FileWithExternalResources", FILE_WITH_EXTERNAL_RESOURCES);
                    addValue("FileWithEmbeddedResources", FILE_WITH_EMBEDDED_RESOURCES);
                    addValue("StreamWithEmbeddedResources", STREAM_WITH_EMBEDDED_RESOURCES);
                }
            });
        }

        private SaveMode() {
        }
    }

    /**
     * Initializes a new instance of the PdfToHtmlOptions class with
     * FileWithExternalResources.
     */
    public PdfToHtmlOptions() {
        // Mode 0 is FILE_WITH_EXTERNAL_RESOURCES, which keeps the default save options.
        this(0);
    }

    /**
     * Initializes a new instance of the PdfToHtmlOptions class.
     *
     * @param saveMode
     *            One of the SaveMode values.
     */
    public PdfToHtmlOptions(int saveMode) {
        // The mode is stored even when it matches no case, and such a value leaves the save
        // options at their defaults.
        this.mode = saveMode;
        switch (saveMode) {
            case SaveMode.FILE_WITH_EXTERNAL_RESOURCES:
                break;

            case SaveMode.FILE_WITH_EMBEDDED_RESOURCES:
                this.saveOptions.setPartsEmbeddingMode(0);
                this.saveOptions.setRasterImagesSavingMode(2);
                break;

            case SaveMode.STREAM_WITH_EMBEDDED_RESOURCES:

                // Sets the same parts embedding and raster image saving as the embedded-file mode,
                // and adds font saving, markup generation and a custom page strategy that sends
                // output to a stream instead of files.
                this.saveOptions.setRasterImagesSavingMode(2);
                this.saveOptions.setFontSavingMode(0);
                this.saveOptions.setPartsEmbeddingMode(0);
                this.saveOptions.setHtmlMarkupGenerationMode(0);

                this.saveOptions.setCustomHtmlSavingStrategy(new HtmlSaveOptions.HtmlPageMarkupSavingStrategy() {
                    public String getName() {
                        return "Aspose.Pdf.Plugins.PdfToHtmlOptions.SaveToStream(Aspose.Pdf.HtmlSaveOptions.HtmlPageMarkupSavingInfo)";
                    }

                    @Override
                    public void invoke(HtmlSaveOptions.HtmlPageMarkupSavingInfo htmlPageSavingInfo) {
                        // writePage can throw IOException. It is logged and rethrown unchecked so
                        // the failure leaves the save call.
                        try {
                            PdfToHtmlOptions.writePage(htmlPageSavingInfo);
                        } catch (IOException ex) {
                            DebugLog.logError(ex);
                            throw new RuntimeException(ex);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Reads the page markup in one read call into a buffer sized by available(), then writes those
     * bytes to the shared stream after earlier pages. For example, a page with 2048 bytes
     * available adds 2048 bytes to the stream.
     */
    private static void writePage(HtmlSaveOptions.HtmlPageMarkupSavingInfo htmlPageSavingInfo) throws IOException {
        byte[] pageBuf = new byte[htmlPageSavingInfo.getContentStream().available()];
        htmlPageSavingInfo.getContentStream().read(pageBuf, 0, pageBuf.length);
        outputStream.write(pageBuf, 0, pageBuf.length);
    }

    /**
     * @return Options for saving of converted document.
     */
    public final HtmlSaveOptions getSaveOptions() {
        return saveOptions;
    }

    /**
     * Get source name
     */
    @Override
    public String getSourceName() {
        return PDF_TO_HTML_TITLE;
    }

    /**
     * Returns current save mode.
     *
     * @return Returns current save mode.
     */
    public final int getMode() {
        return mode;
    }
}
