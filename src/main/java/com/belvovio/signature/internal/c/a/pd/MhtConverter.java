/*
 * Loads and saves MHT by mapping MHT options onto HTML options. On load, the options are converted
 * to HtmlLoadOptions, which drive the page layout, base URL and input character set for a stream
 * renderer that draws into the document. On save, MhtSaveOptions become HtmlSaveOptions with fixed
 * settings, and font sources and the font encoding strategy are applied to the document. The
 * document is converted through pdfToAps, and the writer saves it to the stream with output
 * options merged from the HTML options. Embedding modes other than 0 and 2, and font saving modes
 * outside 0 to 3, throw PdfException.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.PdfToApsConverter;
import com.belvovio.signature.internal.c.a.pd.internal.graphics2.ResourceCleaner;
import com.belvovio.signature.internal.c.a.pd.internal.html.Configuration;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Size;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.html.rendering.StreamRenderer;
import com.belvovio.signature.internal.html.services.IUserAgentService;
import com.belvovio.signature.internal.c.a.pd.internal.htmlpdf.LayoutRenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.htmlpdf.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.save.DocumentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.save.HtmlDocumentSource;
import com.belvovio.signature.internal.c.a.pd.internal.save.OutputOptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.logging.Logger;

class MhtConverter extends HtmlConverterBase {
    private static final Logger logger = DebugLog.getLogger(MhtConverter.class.getName());

    static void loadMht(Stream stream, IDocument doc, MhtLoadOptions loadOptions) {
        // The converted options supply the base URL and input encoding used further down.
        HtmlLoadOptions htmlLoadOptions = toHtmlLoadOptions(loadOptions);

        StreamRenderer renderer = new StreamRenderer();
        ((ADocument) doc).setRenderer(renderer);

        LayoutSettings layouting = createPageLayout(toHtmlLoadOptions(loadOptions));
        // Adjusting to the widest page needs both a page size that isn't fixed and a seekable
        // stream.
        layouting.getPageSetup().setAdjustToWidestPage((!doc.getPageInfo().isFixedSize()) && stream.canSeek());
        LayoutRenderContext context = new LayoutRenderContext((Document) doc, layouting, true);
        context.setBaseUrl(htmlLoadOptions.getBaseUrl());

        Configuration config = new Configuration();
        // The input encoding reaches the renderer as the user agent's character set.
        config.getService(IUserAgentService.class).setCharSet(htmlLoadOptions.getInputEncoding());
        renderer.renderStreamWith(context, stream, config);
    }

    private static LayoutSettings createPageLayout(HtmlLoadOptions html) {
        LayoutSettings layout = new LayoutSettings();

        // Margins are applied only when page info has a margin object.
        if (html.getPageInfo().getMargin() != null) {
            layout.getPageSetup().getAnyPage().getMargin().getTop().setLength(Unit.fromPoints((float) html.getPageInfo().getMargin().getTop()));
            layout.getPageSetup().getAnyPage().getMargin().getLeft().setLength(Unit.fromPoints((float) html.getPageInfo().getMargin().getLeft()));
            layout.getPageSetup().getAnyPage().getMargin().getRight().setLength(Unit.fromPoints((float) html.getPageInfo().getMargin().getRight()));
            layout.getPageSetup().getAnyPage().getMargin().getBottom().setLength(Unit.fromPoints((float) html.getPageInfo().getMargin().getBottom()));
        }

        // Unlike the margins, the page size is always set from the page info width and height, in
        // points.
        layout.getPageSetup().getAnyPage().setSize(new Size(Unit.fromPoints((float) html.getPageInfo().getWidth()), Unit.fromPoints((float) html.getPageInfo().getHeight())));

        return layout;
    }

    private static HtmlLoadOptions toHtmlLoadOptions(MhtLoadOptions mht) {
        HtmlLoadOptions html = new HtmlLoadOptions();

        html.setBaseUrl(mht.getBaseUrl());
        html.setInputEncoding(mht.getInputEncoding());
        html.resourceLoader = mht.resourceLoader;
        html.linkStrategy = mht.linkStrategy;
        html.stylesheetMode = mht.stylesheetMode;

        // The result of deepClone is cast to PageInfo before it is stored.
        html.setPageInfo(TypeConverter.cast(mht.getPageInfo().deepClone(), PageInfo.class));

        return html;
    }

    /**
     * Saves the document to MHT file.
     *
     * @param document  The PDF document.
     * @param stream    The stream.
     * @param saveOptions The MHT save options instance.
     */
    static void saveMht(Document document, Stream stream, MhtSaveOptions saveOptions) {
        // This call throws for embedding modes other than 0 and 2 before any work is done, so the
        // switch below only ever sees those two values.
        HtmlSaveOptions htmlSaveOptions = toHtmlSaveOptions(saveOptions);
        // An Xhtml document type selects OutputOptions(0), and every other type selects
        // OutputOptions(1).
        OutputOptions outputOptions = saveOptions.getDocumentType() == HtmlDocumentType.Xhtml ? new OutputOptions(0) : new OutputOptions(1);
        switch (saveOptions.getEmbeddingMode()) {
            case 0:
                outputOptions.embeddingMode = 0;
                break;
            case 2:
                outputOptions.embeddingMode = 2;
                break;
        }

        // Remembered so that DisposeHelper.cleanup runs in the finally block only when font
        // sources were registered.
        boolean isFontSource = (htmlSaveOptions.getFontSources() != null) && (htmlSaveOptions.getFontSources().size() > 0);
        if (isFontSource) {
            registerFontSources(htmlSaveOptions.getFontSources(), document);
        }

        // A strategy of 0 leaves the document's current font encoding strategy as it is.
        if (htmlSaveOptions.getFontEncodingStrategy() != 0) {
            document.setFontEncodingStrategy(htmlSaveOptions.getFontEncodingStrategy());
        }

        // Resources are not saved separately, and progress events are retranslated as Html saves,
        // using the page count and the document context id.
        htmlSaveOptions.setSeparateResources(false);
        htmlSaveOptions.setProgressEventsRetranslator(new ProgressEventsRetranslator(
                saveOptions,
                document.getPages().size(),
                25, 65,
                10,
                htmlSaveOptions.getCustomProgressHandler(),
                SaveFormat.Html,
                document.getContext().getId()));

        ApsHandle handle = null;
        try {

            int pagesCount = 0;

            // The single-element arrays are the out-parameters of pdfToAps, and the handle is
            // copied back so the finally block can release it.
            ApsHandle[] handles = {handle};
            int[] pagesCounts = {pagesCount};
            PdfToApsConverter.ApsDocument apsDocument = pdfToAps(document, handles, htmlSaveOptions, pagesCounts);
            handle = handles[0];
            pagesCount = pagesCounts[0];

            // The merged result must be an OutputOptions, and it overrides the options prepared
            // above.
            outputOptions = TypeConverter.cast(mergeOptions(htmlSaveOptions, outputOptions), OutputOptions.class);
            DocumentWriter.save(new HtmlDocumentSource(apsDocument), stream, outputOptions);
        } finally {
            if ((handle != null) && handle.isValid()) {
                handle.release();
            }

            ResourceCleaner.cleanUp();
            if (isFontSource) {
                DisposeHelper.cleanup();
            }
        }
    }

    private static HtmlSaveOptions toHtmlSaveOptions(MhtSaveOptions mht) {
        HtmlSaveOptions html = new HtmlSaveOptions();

        html.setAdditionalMarginWidthInPoints(mht.getAdditionalMarginWidthInPoints());
        html.outputEncoding = mht.outputEncoding;
        html.outputName = mht.outputName;
        html.setCloseResponse(mht.isCloseResponse());
        html.setCompressSvgGraphicsIfAny(false);
        html.setDocumentType(mht.getDocumentType());
        html.setExplicitListOfSavedPages(mht.getExplicitListOfSavedPages());
        html.setFixedLayout(mht.isFixedLayout());
        html.setFontSavingMode(mapFontSavingMode(mht.getFontSavingMode()));
        html.setHtmlMarkupGenerationMode(0);
        html.setLettersPositioningMethod(mht.getLettersPositioningMethod());
        html.setPageBorderIfAny(mht.getPageBorder());
        html.setPagesFlowTypeDependsOnViewersScreenSize(false);
        // Raster image mode, markup generation and other HTML-only settings are fixed here, not
        // taken from the MHT options.
        html.setRasterImagesSavingMode(2);
        html.setRemoveEmptyAreasOnTopAndBottom(mht.isRemoveEmptyAreas());
        html.setSplitCssIntoPages(false);
        html.setPartsEmbeddingMode(mapEmbeddingMode(mht.getEmbeddingMode()));
        html.setCustomProgressHandler(mht.getCustomProgressHandler());

        return html;
    }

    /**
     * The values are swapped between the MHT and HTML meanings, so 0 maps to 2 and 2 maps to 0.
     */
    private static int mapEmbeddingMode(int mode) {
        switch (mode) {
            case 0:
                return 2;
            case 2:
                return 0;
        }
        throw new PdfException("Unexpected embedding MHT to HTML mode detected!");
    }

    /**
     * The modes map one to one, but any value outside 0 to 3 throws.
     */
    private static int mapFontSavingMode(int mode) {
        switch (mode) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
        }
        throw new PdfException("Unexpected MHT fontsaving mode detected!");
    }
}
