/*
 * Decides which load and save formats go through rendered pages (l1y), turns documents into those
 * pages and writes them out as XPS, SVG, archives or files. convertDocument either queues driver
 * work on the document's pipeline in lI_5 and returns null, or renders at once through an l14t or
 * lh driver. renderDocument runs the other way, feeding rendered pages into a document through
 * ApsToPdfConverter, and applyOptions sends pages to every output whose path is non-null. The
 * static format sets and syncLock are shared by all callers, and link annotations are copied onto
 * rendered elements by convertLinkAnnotations and addLinks.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1if;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1k;
import com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1y;
import com.belvovio.signature.internal.c.a.pd.internal.l66y.l13h;
import com.belvovio.signature.internal.c.a.pd.internal.l69n.l59p;
import com.belvovio.signature.internal.c.a.pd.internal.l89k.lb;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0u;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l13p;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/// <summary>
/// Helper routines for rendering, converting and saving documents through APS rendered pages.
/// </summary>
public abstract class ApsUsingConverter {
    /**
     * Used only to record caught exceptions at INFO level, in places where processing goes on
     * afterwards.
     */
    private static final Logger LOG = com.belvovio.signature.internal.c.a.pd.internal.l2p.lu.lI(ApsUsingConverter.class.getName());
    /**
     * Filled once in the static block and only read afterwards, by isLoadOptionsSupported.
     */
    private static final l0t<LoadFormat> supportedLoadFormats;
    /**
     * Filled once in the static block and only read afterwards, by isSaveFormatSupported.
     */
    private static final l0t<SaveFormat> supportedSaveFormats;
    /**
     * Held only around the saveDocument call in applyOptions, so that step runs one call at a time
     * across all threads, while the XPS, SVG and archive outputs do not wait on it.
     */
    private final static Object syncLock = new Object();

    static {
        // Load formats accepted are XPS and PCL; save formats accepted are Pdf, Xps, Html and Doc.
        supportedLoadFormats = new l0t<LoadFormat>();
        supportedLoadFormats.addItem(LoadFormat.XPS);
        supportedLoadFormats.addItem(LoadFormat.PCL);
        supportedSaveFormats = new l0t<SaveFormat>();
        supportedSaveFormats.addItem(SaveFormat.Pdf);
        supportedSaveFormats.addItem(SaveFormat.Xps);
        supportedSaveFormats.addItem(SaveFormat.Html);
        supportedSaveFormats.addItem(SaveFormat.Doc);
    }

    /**
     * A null LoadOptions counts as supported; otherwise its load format must be XPS or PCL.
     */
    static boolean isLoadOptionsSupported(LoadOptions loadOptions) {
        return loadOptions == null || supportedLoadFormats.containsItem((loadOptions).getLoadFormat());
    }

    /**
     * True only for Pdf, Xps, Html or Doc.
     */
    static boolean isSaveFormatSupported(SaveFormat saveFormat) {
        return supportedSaveFormats.containsItem(saveFormat);
    }

    /**
     * saveOptions must be non-null, since its save format is read without a check.
     */
    static boolean isSaveOptionsSupported(SaveOptions saveOptions) {
        return isSaveFormatSupported(saveOptions.getSaveFormat());
    }

    /**
     * Bit tests on the flag word that callers read from doc.l0k(). For example, flags 6 (binary
     * 110) make this test and isFlagFourAndTwoSet true, while isFlagEightSet stays false.
     */
    static boolean isFlagTwoSet(int flags) {
        return (flags & 0x2) == 0x2;
    }

    /**
     * For example, flags 0x9 give true here, and flags 0x10 give false.
     */
    static boolean isFlagEightSet(int flags) {
        return (flags & 0x8) == 0x8;
    }

    /**
     * For example, flags 0x18 give true here, and also true in isFlagEightSet.
     */
    static boolean isFlagSixteenSet(int flags) {
        return (flags & 0x10) == 0x10;
    }

    /**
     * True only when neither 0x8 nor 0x10 is set. For example, 0x6 gives true, and 0x18 or 0x10
     * gives false.
     */
    static boolean hasNoEightOrSixteenFlag(int flags) {
        return !isFlagEightSet(flags) && !isFlagSixteenSet(flags);
    }

    /**
     * Both bits must be set: 0x6 gives true, while 0x4 alone or 0x2 alone gives false.
     */
    static boolean isFlagFourAndTwoSet(int flags) {
        return isFlagTwoSet(flags) && (flags & 0x4) == 0x4;
    }

    /**
     * Same as the full overload with ignoreSaveLimitations set to false.
     */
    static void renderDocument(List<l1y> renderedPages, ADocument document, LoadOptions loadOptions) {
        renderDocument(renderedPages, document, loadOptions, false);
    }

    /**
     * loadOptions must be non-null and its format must map in getPagePreparationType, or a
     * PdfException is thrown. Outputs named in the options are written first, then a splitter and
     * a converter aimed at this document are built.
     */
    protected static void renderDocument(List<l1y> renderedPages, ADocument document, LoadOptions loadOptions, boolean ignoreSaveLimitations) {
        loadWithOptions(renderedPages, loadOptions, document.lI_5);
        lk splitter = new lk(getPagePreparationType(loadOptions.getLoadFormat()));
        ApsToPdfConverter converter = new ApsToPdfConverter(document);
        converter.lf(true);
        converter.lj(ignoreSaveLimitations);
        converter.lI(getDefaultBackgroundColor(loadOptions));
        // With a pipeline, the splitter is registered with argument 3 and the converter with
        // argument 1, then lt() runs it. A failure is logged and passed on to lu.lI. The pipeline
        // is then disposed and cleared, so isReadyForSave no longer sees it.
        if (document.lI_5 != null) {
            document.lI_5.lI(splitter, 3, document.lI_5.lf());
            document.lI_5.lI(converter, 1, document.lI_5.lf());
            try {
                document.lI_5.lt();
            } catch (Exception e) {
                LOG.log(Level.INFO, "Exception occur", e);
                com.belvovio.signature.internal.c.a.pd.internal.l2p.lu.lI(e);
            }

            document.lI_5.dispose();
            document.lI_5 = null;
            return;
        }

        // Without a pipeline, each page the splitter yields goes to the converter in order, and
        // lc() is called once after the last page.
        Iterator it = splitter.lI(renderedPages).iterator();
        while (it.hasNext()) {
            converter.lI((l1y) it.next());
        }
        converter.lc();
    }

    /**
     * Renders the pages onto one Page through an lu converter whose rectangle is sized from
     * pageSize, and adds one appearance object per produced page to the caller's appearances list.
     */
    protected static void renderSinglePage(List<l1y> renderedPages, IDocument document, LoadOptions loadOptions, Page page, com.belvovio.signature.internal.c.a.pd.internal.l66y.l14p pageSize, IGenericList<com.belvovio.signature.internal.c.a.pd.internal.l9y.le> appearances) {
        lu pageConverter = new lu(page, new l13h(0f, 0f, pageSize.lf(), pageSize.lj()), true, false);
        ApsToPdfConverter pageRenderer = new ApsToPdfConverter(pageConverter);
        pageRenderer.lf(true);
        pageRenderer.lj(false);
        pageRenderer.lI(getDefaultBackgroundColor(loadOptions));
        l0t<com.belvovio.signature.internal.c.a.pd.internal.l9y.le> pageAppearances = new l0t<com.belvovio.signature.internal.c.a.pd.internal.l9y.le>();
        // Builds one appearance per rendered page, sized from that page's box: the sums lb()+lk()
        // and lh()+lj() become the extent of a rectangle at the origin. For example, lb 10 and lk
        // 100 give 110.
        for (l1y page_renderedPage : renderedPages) {
            l13h boxInfo = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.le().lI(page_renderedPage).ly();
            l13h mediaBox = new l13h(0, 0, boxInfo.lb() + boxInfo.lk(), boxInfo.lh() + boxInfo.lj());
            com.belvovio.signature.internal.c.a.pd.internal.l9y.le appearance = new com.belvovio.signature.internal.c.a.pd.internal.l9y.le();
            appearance.lI(new com.belvovio.signature.internal.c.a.pd.internal.l66y.l2t(mediaBox.lk(), mediaBox.lj()));
            pageAppearances.addItem(appearance);
        }

        int pagePreparationType = getPagePreparationType(loadOptions.getLoadFormat());
        lk splitter = new lk(pagePreparationType);
        // The splitter output is matched to the appearances by position. This relies on it giving
        // no more entries than renderedPages, because index reads from pageAppearances, which
        // holds one entry per rendered page.
        l0t pagesList = splitter.lI(renderedPages, page);
        int index = 0;
        Iterator it = pagesList.iterator();
        while (it.hasNext()) {
            pageRenderer.lI((l1y) it.next());
            com.belvovio.signature.internal.c.a.pd.internal.l9y.le appearance = pageAppearances.get_Item(index);
            // The content rendered for this entry is copied into its appearance before the page is
            // cleared, so the next entry starts on an empty page and does not add to earlier
            // content.
            appearance.lI().addRange(pageConverter.lt());
            page.clearContents();
            appearance.lI(page);
            appearances.addItem(appearance);
            index++;
        }
        // lc() is called once, after every entry has been rendered.
        pageRenderer.lc();
    }

    /**
     * XPS maps to 0, and APS, CGM, HTML, SVG, EPUB, XSLFO, PCL and TEX map to 1. Any other format
     * throws PdfException, which stops both render methods before they do any work.
     */
    private static int getPagePreparationType(LoadFormat loadFormat) {
        switch (loadFormat) {
            case XPS:
                return 0;
            case APS:
            case CGM:
            case HTML:
            case SVG:
            case EPUB:
            case XSLFO:
            case PCL:
            case TEX:
                return 1;
            default:
                throw new PdfException("Need select page preparation for that import type!");
        }
    }

    /**
     * The argument is ignored; the result is always dark blue.
     */
    private static Color getDefaultBackgroundColor(LoadOptions loadOptions) {
        return Color.getDarkBlue();
    }

    /**
     * Folds each page's lf() value and its box extent plus pageInterval into x with l13p.lj,
     * starting from 0, so an empty list gives 0. The first child's background is cleared before
     * measuring and put back after, so each page ends up unchanged.
     */
    protected static double totalExtent(l0t<l1y> pages, double pageInterval) {
        double x = 0;
        for (l1y renderedPage : pages) {
            l1k background = lb.lI(renderedPage.lt(0), com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv.class).lu();
            lb.lI(renderedPage.lt(0), com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv.class).lI((l1k) null);
            l13h mbox = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.le().lI(renderedPage).ly();
            x = l13p.lj(x, renderedPage.lf());
            // A negative lb() is added to the extent. For example, lb -5, lk 100 and interval 10
            // give 105, while lb 3 gives 100 + 10 = 110.
            x = l13p.lj(x, mbox.lb() < 0 ? (mbox.lb() + mbox.lk() + pageInterval) : (mbox.lk() + pageInterval));
            lb.lI(renderedPage.lt(0), com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv.class).lI(background);
        }
        return x;
    }

    /**
     * Maps each kept 1-based source page number to a consecutive 1-based output number. The
     * explicit page list is used only for HtmlSaveOptions with a non-empty list.
     */
    protected static Map<Integer, Integer> getSavedPageMap(IDocument document, int pages, UnifiedSaveOptions saveOptions) {
        int[] explicitListOfSavedPages = null;
        IPageSetOptions pageSet = lb.lI(saveOptions, IPageSetOptions.class);
        if (lb.lf(saveOptions, HtmlSaveOptions.class) &&
                pageSet != null &&
                pageSet.getExplicitListOfSavedPages() != null &&
                pageSet.getExplicitListOfSavedPages().length > 0) {
            explicitListOfSavedPages = pageSet.getExplicitListOfSavedPages();
        }
        Map<Integer, Integer> pageMap = new HashMap<Integer, Integer>();
        // The loop stops before index 4, the fifth page, unless the document's lt() is true. For
        // example, with 6 pages, the list {2,5} and lt true, the map is {2:1, 5:2}. With no list
        // and lt false, it is {1:1, 2:2, 3:3, 4:4}.
        for (int i = 0; i < pages && (i != 4 || ((ADocument) document).lt()); i++) {
            // isNotInList returns false for a null list, so without an explicit list every page
            // inside the loop bound is kept.
            if (!isNotInList(i + 1, explicitListOfSavedPages)) {
                pageMap.put(i + 1, pageMap.size() + 1);
            }
        }
        return pageMap;
    }

    /**
     * Ready only when lI() is null and either there is no pipeline or the pipeline's lI() returns
     * true.
     */
    static boolean isReadyForSave(ADocument doc) {
        return doc.lI() == null && (doc.lI_5 == null || doc.lI_5.lI());
    }


    /**
     * Same as the full overload with ignoreSaveLimitations set to false.
     */
    static RenderedPageList convertDocument(ADocument doc, com.belvovio.signature.internal.c.a.pd.internal.l3f.ld[] nextApsOp, UnifiedSaveOptions saveOptions, int[] apsErrOp) {
        return convertDocument(doc, nextApsOp, saveOptions, apsErrOp, false);
    }

    /**
     * Either queues work on the document's pipeline and returns null, or renders now and returns
     * the pages. nextApsOp and apsErrOp are one-slot output arrays, written only on the l14t path.
     */
    @SuppressWarnings("ControlFlowStatementWithoutBraces")
    static RenderedPageList convertDocument(ADocument doc, com.belvovio.signature.internal.c.a.pd.internal.l3f.ld[] nextApsOp, UnifiedSaveOptions saveOptions, int[] apsErrOp, boolean ignoreSaveLimitations) {
        //  if flags causes change in document, apply them to document
        if (isFlagEightSet(doc.l0k()))
            doc.lI(saveOptions);

        //  apply batch driver to document
        IPipelineOptions pipelineOptions = lb.lI(saveOptions, IPipelineOptions.class);
        // A batch pipeline is built only for a supported save format, when flag 0x8 is set or 0x2
        // is clear, and when the batch size is from 1 up to the page count. For example, batch 10
        // on 25 pages creates l3k(true, 10, 25) with an l14t stage, while batch 30 on 25 pages
        // does not.
        if (isSaveOptionsSupported(saveOptions) && (isFlagEightSet(doc.l0k()) || !isFlagTwoSet(doc.l0k())) &&
                (pipelineOptions != null) && (pipelineOptions.getBatchSize() > 0) &&
                pipelineOptions.getBatchSize() <= doc.getPages().size()) {
            doc.lI_5 = new l3k(true, pipelineOptions.getBatchSize(), doc.getPages().size());
            doc.lI_5.lI(new l14t(doc, saveOptions), 1, doc.lI_5.lf());
        } else if (doc.lI_5 != null && lb.lf(saveOptions, IPageSetOptions.class)) {
            doc.lI_5.lI(new lh(doc, saveOptions), 1,
                    doc.lI_5.lf());
        }

        // When limitations are ignored, any pipeline, new or existing, also gets an l0t stage
        // registered with argument 3.
        if (doc.lI_5 != null && ignoreSaveLimitations) {
            doc.lI_5.lI(new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0t(), 3, doc.lI_5.lf());
        }

        // Whenever a pipeline exists, the work stays queued. null is returned and the output
        // arrays are left as they were; convertDocumentToList passes this null on.
        if (doc.lI_5 != null)
            return null;

        // A non-null lI() selects the lh driver, and the output arrays are not written on this
        // path.
        if (doc.lI() != null) {
            RenderedPageList result = new lh(doc, saveOptions).lb();
            if (ignoreSaveLimitations)
                disposeAll(result);
            return result;
        } else {
            // Otherwise the l14t driver renders, and its lI() and lf() results go into slot 0 of
            // apsErrOp and nextApsOp, so both arrays need at least one element.
            l14t driver14T = new l14t(doc, saveOptions);
            RenderedPageList result = driver14T.lb();
            apsErrOp[0] = driver14T.lI();
            nextApsOp[0] = driver14T.lf();
            if (ignoreSaveLimitations)
                disposeAll(result);
            return result;
        }
    }

    /**
     * Replaces each list entry in place with the first child of what a fresh l0t returns for an
     * l0k wrapping it. The count stays the same, and each l0t is disposed even if the step throws.
     */
    static void disposeAll(IGenericList<l1y> list) {
        for (int i = 0; i < list.size(); i++) {
            com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0t opLean = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0t();
            try {
                com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0k wrappingProc = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0k(list.get_Item(i));
                list.set_Item(i, lb.lI(opLean.lI(wrappingProc).lt(0), l1y.class));
            } finally {
                if (opLean != null) opLean.dispose();
            }
        }
    }

    /**
     * Scans the content operators for the sequence q, an identity cm (1 0 0 1 0 0), a cm scaling
     * to the media box URX and URY, and a Do naming an image of the page. backCounter moves
     * forward inside the match, so the outer loop goes on past the matched operators.
     */
    private static void removeBackgroundImageOperators(Page pdfPage) {
        boolean mightContainBackgroundImage = false;
        l0t<Operator> operators = pdfPage.getContents().ld();
        for (int backCounter = 0; backCounter < operators.size(); backCounter++) {
            // A single-pass block; the nested ifs only read ahead while each expected operator is
            // found.
            do {
                // look for a background image drawn over the whole media box
                if ("q".equals(operators.get_Item(backCounter).getCommandName())) {
                    ++backCounter;
                    if ("cm".equals(operators.get_Item(backCounter).getCommandName())) {
                        com.belvovio.signature.internal.c.a.pd.internal.l4t.l0if matrixOperand = operators.get_Item(backCounter).getCommand();
                        if ((matrixOperand.lf(0).le() == 1) &&
                                (matrixOperand.lf(1).le() == 0) &&
                                (matrixOperand.lf(2).le() == 0) &&
                                (matrixOperand.lf(3).le() == 1) &&
                                (matrixOperand.lf(4).le() == 0) &&
                                (matrixOperand.lf(5).le() == 0)) {
                            ++backCounter;

                            if ("cm".equals(operators.get_Item(backCounter).getCommandName())) {
                                com.belvovio.signature.internal.c.a.pd.internal.l4t.l0if matrixCmOperand = operators.get_Item(backCounter).getCommand();
                                if ((matrixCmOperand.lf(0).lv() == pdfPage.getMediaBox().getURX()) &&
                                        (matrixCmOperand.lf(1).le() == 0) &&
                                        (matrixCmOperand.lf(2).le() == 0) &&
                                        (matrixCmOperand.lf(3).le() == pdfPage.getMediaBox().getURY()) &&
                                        (matrixCmOperand.lf(4).le() == 0) &&
                                        (matrixCmOperand.lf(5).le() == 0)) {
                                    ++backCounter;
                                    if ("Do".equals(operators.get_Item(backCounter).getCommandName())) {
                                        String resourceName = operators.get_Item(backCounter).getCommand().lf(0).toString();
                                        for (XImage image : pdfPage.getResources().getImages()) {
                                            if (l10l.lb(image.getName(), resourceName)) {
                                                mightContainBackgroundImage = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } while (false);

            // Once an image is matched, the flag stays set for the rest of the scan. At the next
            // BT, the inner loop runs to the end of the list, which also ends the outer loop.
            if (mightContainBackgroundImage) {
                if ("BT".equals(operators.get_Item(backCounter).getCommandName())) {
                    for (; backCounter < operators.size(); backCounter++) {
                        if ("Tr".equals(operators.get_Item(backCounter).getCommand().lj())) {
                            com.belvovio.signature.internal.c.a.pd.internal.l7v.l1u opItem =
                                    lb.lI(operators.get_Item(backCounter).getCommand().lf(0).lb(), com.belvovio.signature.internal.c.a.pd.internal.l7v.l1u.class);
                            // Only text rendering mode 3 triggers the change; any other Tr value
                            // is left as it is.
                            if (opItem.lf() == 3) {
                                // reset the text rendering mode and drop the page images
                                ((Operator) pdfPage.getContents().ld().get_Item(backCounter)).getCommand().lf(0).lI(Integer.valueOf(0));
                                pdfPage.getResources().getImages().delete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Link annotations are copied onto the rendered page first. Adjacent background images are
     * merged only when the save options ask for it.
     */
    private static void prepareForSave(UnifiedSaveOptions saveOptions, Page pdfPageState, l1y savedPage) {
        convertLinkAnnotations(pdfPageState, savedPage, saveOptions.getSaveFormat());

        if (saveOptions.isTryMergeAdjacentSameBackgroundImages()) {
            com.belvovio.signature.internal.c.a.pd.l0t.lI(savedPage);
        }
    }

    /**
     * Copies the box and passes the negated crop-box lower-left corner to result.lj. For example,
     * a crop box whose lower-left is (50, 20) passes -50 and -20, so the copy is moved into the
     * crop box's coordinates.
     */
    private static l13h translateToCropBox(l13h bbox, Rectangle cropbox) {
        double left = cropbox.getLLX();
        double bottom = cropbox.getLLY();
        l13h result = new l13h(bbox.lv(), bbox.lc(), bbox.lk(), bbox.lj());
        result.lj((float) -left, (float) -bottom);
        return result;
    }

    /**
     * Handles each link annotation by the first branch that matches, in this order: URI action,
     * JavaScript action, no action with an XYZ destination, GoTo to XYZ, GoTo to FitR, GoTo to a
     * named destination, and no action with a named destination. Any other link adds nothing.
     */
    private static void convertLinkAnnotations(Page pdfPageState, l1y savedPage, SaveFormat saveFormat) {
        pdfPageState.lj(true);
        for (Annotation annotation : pdfPageState.getAnnotations()) {
            if (lb.lf(annotation, LinkAnnotation.class)) {
                LinkAnnotation link = (LinkAnnotation) annotation;
                PdfAction action = link.getAction();
                IAppointment destination = link.getDestination();

                if (lb.lf(action, GoToURIAction.class)) {
                    // Only URI links are moved into crop-box coordinates; the moved box is written
                    // back into rect before use.
                    l13h rect = link.getRect().lf().ly();
                    // -- Translate to the crop box coordinate system
                    translateToCropBox(rect.ly(), pdfPageState.getCropBox()).lb(rect);
                    GoToURIAction gotoUri = (GoToURIAction) action;
                    String destinationUri = gotoUri.getURI();
                    // A null URI becomes l10l.lI, so the link target is never null.
                    if (destinationUri == null) {
                        destinationUri = l10l.lI;
                    }

                    // External links get l13h.lI as their box, because they point to a URI and not
                    // to a place on a page.
                    l1if link2 = new l1if(l13h.lI.ly(), destinationUri);
                    addLinksToBox(rect.ly(), savedPage, link2);
                } else if (lb.lf(action, JavascriptAction.class)) {
                    l13h rect = link.getRect().lf().ly();
                    // extractJavascriptUrl returns "" for any save format other than Html.
                    String destinationUri = extractJavascriptUrl(((JavascriptAction) action).getScript(), saveFormat);
                    if (destinationUri == null) {
                        destinationUri = l10l.lI;
                    }

                    l1if link2 = new l1if(l13h.lI.ly(), destinationUri);
                    addLinksToBox(rect.ly(), savedPage, link2);

                } else if (action == null && lb.lf(destination, XYZExplicitDestination.class)) {
                    l13h rect = link.getRect().lf().ly();
                    l1if link2 = toLinkDestination((XYZExplicitDestination) destination);
                    addLinksToBox(rect.ly(), savedPage, link2);

                } else if (lb.lf(action, GoToAction.class) && lb.lf(((GoToAction) action).getDestination(), XYZExplicitDestination.class)) {
                    // XYZ destinations, whether reached directly or through GoTo, become a 10 by
                    // 10 target box at the destination's left and top.
                    l13h rect = link.getRect().lf().ly();
                    l1if link2 = toLinkDestination((XYZExplicitDestination) ((GoToAction) action).getDestination());
                    addLinksToBox(rect.ly(), savedPage, link2);

                } else if (lb.lf(action, GoToAction.class) && lb.lf(((GoToAction) action).getDestination(), FitRExplicitDestination.class)) {
                    // Only the FitR case passes an l1j to addLinks, so the text of each element
                    // that gets the link is recorded.
                    l13h rect = link.getRect().lf().ly();
                    l1if link2 = toLinkDestination((FitRExplicitDestination) ((GoToAction) action).getDestination());
                    com.belvovio.signature.internal.c.a.pd.internal.l69p.l1j linkDestInfo = new com.belvovio.signature.internal.c.a.pd.internal.l69p.l1j();
                    addLinks(rect.ly(), savedPage, link2, linkDestInfo);

                } else if (lb.lf(action, GoToAction.class)
                        && lb.lf(((GoToAction) action).getDestination(), NamedDestination.class)) {
                    // The name is looked up in the DestinationCollection over lf_3; results that
                    // are not XYZ destinations add no link.
                    ExplicitDestination destination2 =
                            new DestinationCollection(pdfPageState.lf_3).
                                    getExplicitDestination(
                                            ((NamedDestination) ((GoToAction) action).
                                                    getDestination()).getName(), true);
                    if (lb.lf(destination2, XYZExplicitDestination.class)) {
                        l13h rect = link.getRect().lf().ly();
                        l1if link2 = toLinkDestination((XYZExplicitDestination) destination2);
                        addLinksToBox(rect.ly(), savedPage, link2);
                    }
                } else if (action == null && lb.lf(destination, NamedDestination.class)) {
                    ExplicitDestination destination2 =
                            new DestinationCollection(pdfPageState.lf_3).getExplicitDestination(((NamedDestination) destination).getName(), true);
                    if (lb.lf(destination2, XYZExplicitDestination.class)) {
                        l13h rect = link.getRect().lf().ly();
                        l1if link2 = toLinkDestination((XYZExplicitDestination) destination2);
                        addLinksToBox(rect.ly(), savedPage, link2);
                    }
                }
            }
        }
    }

    /**
     * Builds a 10 by 10 box at (left, top) with the destination's page number; the FitR overload
     * below ignores the rest of its rectangle in the same way.
     */
    private static l1if toLinkDestination(XYZExplicitDestination dest) {
        l13h rect = new l13h((float) dest.getLeft(), (float) dest.getTop(), 10, 10);
        return new l1if(rect.ly(), dest.getPageNumber());
    }

    private static l1if toLinkDestination(FitRExplicitDestination dest) {
        l13h rect = new l13h((float) dest.getLeft(), (float) dest.getTop(), 10, 10);
        return new l1if(rect.ly(), dest.getPageNumber());
    }

    /**
     * For Html, each part split on ';' has its spaces removed and is checked for
     * app.launchURL("…",true) or app.launchURL("…",false) with 1 to 1000 characters inside the
     * quotes. Each match becomes window.open('…'), and the matches are joined with ';' after a
     * javascript: prefix. For example, app.launchURL("a.html", true); gives
     * javascript:window.open('a.html').
     */
    private static String extractJavascriptUrl(String javascript, SaveFormat sf) {
        String result = "";
        switch (sf) {
            case Html:
                try {
                    final String ApostropheTest = ";";
                    final String[] jsparts = l10l.lI(javascript, new String[]{ApostropheTest}, 1);
                    final String openedHrefPrefix = "window.open('";
                    final String openedHrefPostfix = "')";
                    l0t<String> openedHref = new l0t<String>();
                    for (String elem : jsparts) {
                        String inputString = l10l.lI(elem, " ", "");
                        if (com.belvovio.signature.internal.c.a.pd.internal.l69u.lv.lj(inputString, "app\\.launchURL\\(\".{1,1000}\",true\\)").lI() > 0) {
                            // The value is read starting just past the first double quote, up to
                            // the next double quote after it.
                            int posA = l10l.le(inputString, "\"") + 1;
                            String val = l10l.lf(inputString, posA, l10l.lf(inputString, "\"", posA + 1) - posA);
                            openedHref.addItem(l10l.lI(new String[]{openedHrefPrefix, val, openedHrefPostfix}));
                        }

                        if (com.belvovio.signature.internal.c.a.pd.internal.l69u.lv.lj(inputString, "app\\.launchURL\\(\".{1,1000}\",false\\)").lI() > 0) {
                            int posA = l10l.le(inputString, "\"") + 1;
                            String val = l10l.lf(inputString, posA, l10l.lf(inputString, "\"", posA + 1) - posA);
                            openedHref.addItem(l10l.lI(new String[]{openedHrefPrefix, val, openedHrefPostfix}));
                        }
                    }
                    result = l10l.lI(new String[]{"javascript:", l10l.lI(ApostropheTest, openedHref.toArray(new String[0]))});
                } catch (RuntimeException e) {
                    LOG.log(Level.INFO, "Exception occur", e);
                    result = "";
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Same as addLinks, with no destination info to record.
     */
    private static void addLinksToBox(l13h rect, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0if savedPage, l1if link) {
        addLinks(rect.ly(), savedPage, link, null);
    }

    /**
     * Walks savedPage's children depth first, going into nested l0if containers, and attaches link
     * to matching l0p text elements and l1t elements. An element that already has a link keeps it,
     * so the first annotation handled wins.
     */
    private static void addLinks(l13h rect, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0if savedPage, l1if link, com.belvovio.signature.internal.c.a.pd.internal.l69p.l1j linkDestInfo) {
        for (int i = 0; i < savedPage.ly(); i++) {
            final ApsNode obj = savedPage.lt(i);
            if (lb.lf(obj, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0if.class)) {
                addLinks(rect.ly(), lb.lI(obj, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0if.class), link, linkDestInfo);
            } else if (lb.lf(obj, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p.class)) {
                com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p element = lb.lI(obj, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0p.class);
                // The element's box is built from its position and from lf()'s two extents around
                // lk().lj(), then mapped through ld() when ld() is non-null.
                l13h boxRect = l13h.lI(
                        element.l0y().lb(),                                  // x
                        element.lk().lj() - element.lf().l0l(),              // y
                        element.l0y().lu(),                                  // x2
                        element.lk().lj() + element.lf().l0if()              // y2
                ).ly();
                (element.ld() != null ? element.ld().lI(boxRect.ly()) : boxRect).lb(boxRect);
                element.lj().lI().l12if();

                // Beyond intersecting, the boxes must overlap by more than 1 unit on both axes.
                // For example, rect.lb() 0 with rect.lu() 10 against box lb() 9.5 fails, because
                // 9.5 < 10 - 1 is false.
                boolean needAddLink = boxRect.lj(rect.ly());
                if (needAddLink) {
                    needAddLink &= rect.lb() < (boxRect.lu() - 1);
                    needAddLink &= boxRect.lb() < (rect.lu() - 1);

                    needAddLink &= boxRect.lh() < (rect.lf() - 1);
                    needAddLink &= rect.lh() < (boxRect.lf() - 1);
                    if (needAddLink) {
                        // Elements whose text fails the l10l.lf check, or becomes "" after
                        // l10l.lj, get no link.
                        needAddLink = !l10l.lf(element.lc()) && !"".equals(l10l.lj(element.lc()));
                    }
                }

                if (needAddLink) {
                    needAddLink = element.ly() == null;
                    if (needAddLink) {
                        if (linkDestInfo != null) {
                            linkDestInfo.lI(element.lc());
                        }
                        element.lI(link);
                    }
                }
            } else if (lb.lf(obj, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1t.class)) {
                com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1t element = lb.lI(obj, com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l1t.class);

                com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv parent = lb.lI(element.getParent(), com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.lv.class);
                com.belvovio.signature.internal.c.a.pd.internal.l22if.lv zeroMatrix = null;
                // parent must be an lv, since ld() is called on it without a null check. When the
                // parent has a transform, that copy is used.
                if (parent.ld() != null) {
                    // invert the glyph scale so the parent transform is applied unscaled
                    zeroMatrix = parent.ld().lt();
                    // The factors are the reciprocals of element.lf()'s two values. For example, 2
                    // and 4 give 0.5 and 0.25.
                    zeroMatrix.lI(new com.belvovio.signature.internal.c.a.pd.internal.l22if.lv(1f / element.lf().lf(), 0, 0, 1f / element.lf().lj(), 0, 0), 0);
                }

                // Only an element that intersects rect and has no link yet from lu() gets this
                // one.
                boolean isIntersect = (zeroMatrix != null ? zeroMatrix.lI(element.lj().ly()) : element.lj().ly()).lj(rect.ly()) && element.lu() == null;
                if (isIntersect) {
                    element.lI(link);
                }
            }
        }
    }

    // true when any two of the color's components differ by at least 10
    private static boolean isDifferentColor(com.belvovio.signature.internal.c.a.pd.internal.l66y.ld color) {
        // Each component is first passed through lb.lb with argument 6, and the limit includes 10.
        // For example, converted values 120, 125 and 131 give true, because 131 - 120 = 11.
        return (l13p.lI((lb.lb(Byte.valueOf(color.l0t()), 6) - lb.lb(Byte.valueOf(color.l0if()), 6))) >= 10) ||
                (l13p.lI((lb.lb(Byte.valueOf(color.l0t()), 6) - lb.lb(Byte.valueOf(color.l0l()), 6))) >= 10) ||
                (l13p.lI((lb.lb(Byte.valueOf(color.l0l()), 6) - lb.lb(Byte.valueOf(color.l0if()), 6))) >= 10);
    }

    @SuppressWarnings("ControlFlowStatementWithoutBraces")
    private static boolean isNotInList(int item, int[] list) {
        if (list == null)
            return false;
        return !containsValue(item, list);
    }

    @SuppressWarnings({"ControlFlowStatementWithoutBraces", "ForLoopReplaceableByForEach"})
    private static boolean containsValue(int value, int[] list) {
        for (int i = 0; i < list.length; i++) {
            if (list[i] == value)
                return true;
        }
        return false;
    }

    protected static l0u<l1y> convertDocumentToList(
            ADocument doc, com.belvovio.signature.internal.c.a.pd.internal.l3f.ld[] nextApsOp, UnifiedSaveOptions saveOptions, int[] apsErrOp) {
        return convertDocumentToList(doc, nextApsOp, saveOptions, apsErrOp, false);
    }

    /**
     * Passes null through when the work was queued on a pipeline; otherwise the pages are wrapped
     * in an l0u.
     */
    protected static l0u<l1y> convertDocumentToList(
            ADocument doc, com.belvovio.signature.internal.c.a.pd.internal.l3f.ld[] nextApsOp, UnifiedSaveOptions saveOptions, int[] apsErrOp, boolean ignoreSaveLimitations) {
        RenderedPageList result_intern =
                convertDocument(doc, nextApsOp, saveOptions, apsErrOp, ignoreSaveLimitations);
        if (result_intern == null) {
            return null;
        }
        return new l0u<l1y>(result_intern);
    }

    protected static String readStreamAsString(Stream inputStream, com.belvovio.signature.internal.c.a.pd.internal.l69p.l0p enc) {
        // Reads the stream with the given encoding through l2h and returns what lk() produces.
        return new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l2h(inputStream, enc).lk();
    }

    /**
     * Author and creator both get the creator value, and the date is taken from
     * creationDate.l1y().
     */
    protected static void setDocumentInfo(IDocument document, String creator, com.belvovio.signature.internal.c.a.pd.internal.ms.System.l3t creationDate) {
        document.getInfo().setAuthor(creator);
        document.getInfo().setCreator(creator);
        document.getInfo().lI(creationDate.l1y());
    }

    /**
     * Same as the full overload with no driver, so the document is written at once.
     */
    static void saveXpsDocument(List<l1y> renderedPages, String path, boolean isArchive, String documentTitle) {
        saveXpsDocument(renderedPages, path, isArchive, documentTitle, null, 0);
    }

    /**
     * With a driver, a writer for the path is queued with argument 1 at driverStep and
     * renderedPages is not used. Without one, the pages are written at once.
     */
    static void saveXpsDocument(List<l1y> renderedPages, String path, boolean isArchive, String documentTitle, com.belvovio.signature.internal.c.a.pd.internal.l23j.l0t<l1y> driver_var, int driverStep) {
        if (driver_var != null) {
            driver_var.lI(new com.belvovio.signature.internal.c.a.pd.internal.l26h.lt(path, isArchive, driverStep, documentTitle), 1, driverStep);
            return;
        }
        com.belvovio.signature.internal.c.a.pd.internal.l26h.lt.lI(renderedPages, path, isArchive, documentTitle);
    }

    /**
     * Same as the full overload with no driver.
     */
    static void saveDocument(List<l1y> renderedPages, String path, boolean isArchive) {
        saveDocument(renderedPages, path, isArchive, null, 0);
    }

    /**
     * Like saveXpsDocument, except the writer is queued with argument 3 and has no title.
     */
    static void saveDocument(List<l1y> renderedPages, String path, boolean isArchive, com.belvovio.signature.internal.c.a.pd.internal.l23j.l0t<l1y> driver_var, int driverStep) {
        if (driver_var != null) {
            driver_var.lI(new com.belvovio.signature.internal.c.a.pd.internal.l26h.lt(path, isArchive, driverStep), 3, driverStep);
            return;
        }
        com.belvovio.signature.internal.c.a.pd.internal.l26h.lt.lI(renderedPages, path, isArchive);
    }

    /**
     * The file is opened with mode 3. bReader.lI() is called delOp times with its results dropped,
     * then lj() gives the returned bytes; delOp 0 means none are dropped. The file is disposed
     * even when reading throws.
     */
    static com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j readFileBytes(String fileName, int delOp) {
        l1t reader = new l1t(fileName, 3);
        try {
            com.belvovio.signature.internal.c.a.pd.internal.l23u.l0n bReader = new com.belvovio.signature.internal.c.a.pd.internal.l23u.l0n(reader);
            for (int i = 0; i < delOp; i++)
                bReader.lI();
            return bReader.lj();
        } finally {
            if (reader != null) reader.dispose();
        }
    }

    static String readFileAsString(String fileName, int delOp, com.belvovio.signature.internal.c.a.pd.internal.l69p.l0p enc) {
        // Decodes the bytes from readFileBytes with enc.
        return enc.lj(readFileBytes(fileName, delOp).lt());
    }

    /**
     * Any null author, creator, subject, title or keywords is stored as "-". The subject goes to
     * lt() and the title to lf(); the title variable is reused for both.
     */
    static com.belvovio.signature.internal.c.a.pd.internal.l21n.ly collectDocumentInfo(IDocument document) {
        com.belvovio.signature.internal.c.a.pd.internal.l21n.ly docInfo = new com.belvovio.signature.internal.c.a.pd.internal.l21n.ly();
        String author = document.getInfo().getAuthor();
        if (author == null) {
            author = "-";
        }
        docInfo.lj(author);
        String creator = document.getInfo().getCreator();
        if (creator == null) {
            creator = "-";
        }
        docInfo.lb(creator);
        String title = document.getInfo().getSubject();
        if (title == null) {
            title = "-";
        }
        docInfo.lt(title);
        title = document.getInfo().getTitle();
        if (title == null) {
            title = "-";
        }
        docInfo.lf(title);
        String keywords = document.getInfo().getKeywords();
        if (keywords == null) {
            keywords = "-";
        }
        docInfo.ld(keywords);
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.l3t.l0l().ld(docInfo.lc());
        return docInfo;
    }

    /**
     * null in gives null out; otherwise the items are copied into a new l0t.
     */
    protected static l0t<l1y> toList(l0u<l1y> source) {
        if (source == null) {
            return null;
        }
        return new l0t<l1y>(source);
    }

    /**
     * null in gives null out; otherwise the array is wrapped by ly.lI and copied into a new l0t.
     */
    protected static l0t<l1y> toList(l1y[] source) {
        if (source == null) {
            return null;
        }
        return new l0t<l1y>(com.belvovio.signature.internal.c.a.pd.internal.ms.System.ly.lI(source));
    }

    /// <summary>
    /// Writes the queued files either as one archive at the path or each to its own file
    /// </summary>
    protected static void writeFiles(l0u<FileData> outputFiles, String path, boolean writeAsArchive) {
        // Either way the queue is emptied.
        if (writeAsArchive) {
            writeFilesAsArchive(outputFiles, path);
        } else {
            writeAllFiles(outputFiles);
        }
    }

    //function that handles saving of files in case where each page is written to individual file
    private static void writeAllFiles(l0u<FileData> outputFiles) {
        // Each lf() call takes the next entry off the queue, which is what ends the loop. Each
        // entry is written to the path l0k.lf makes from its name, and an empty queue writes
        // nothing.
        while (outputFiles.size() > 0) {
            FileData dataObject = outputFiles.lf();
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l0if.lI(com.belvovio.signature.internal.c.a.pd.internal.l2p.l0k.lf(dataObject.getName2()), dataObject.getData());
        }
    }

    /// <summary>
    /// Writes the queued files to the stream, as an archive when requested or when there is more than one file
    /// </summary>
    protected static void writeFilesToStream(l0u<FileData> outputFiles, Stream stream, boolean writeAsArchive) {
        // More than one file is always written as an archive, even when writeAsArchive is false.
        // Only a single file, with the flag off, is copied as raw bytes.
        if (writeAsArchive || outputFiles.size() > 1) {
            writeFilesAsSvg(outputFiles, stream);
        } else {
            writeFilesSequentially(outputFiles, stream);
        }
    }

    //function that writes the file contents one after another to the stream in blocks
    private static void writeFilesSequentially(l0u<FileData> outputFiles, Stream stream) {
        // Writes in 4096-byte blocks. For example, 10000 bytes go out as 4096, 4096 and 1808, and
        // an empty array writes nothing.
        final int blockSize = 4096;
        while (outputFiles.size() > 0) {
            FileData dataObject = outputFiles.lf();
            for (int i = 0; i < dataObject.getData().length; i += blockSize) {
                stream.write(dataObject.getData(), i, l13p.lt(blockSize, (dataObject.getData().length - i)));
            }
        }
    }

    //function that writes the files to the stream as an archive with numbered .svg entries
    private static void writeFilesAsSvg(l0u<FileData> outputFiles, Stream stream) {
        // Entries are named 1.svg, 2.svg and so on, in the order they leave the queue, so the file
        // names are not used. writer.lI() is called after the last entry, and the stream stays
        // open for the caller.
        com.belvovio.signature.internal.c.a.pd.internal.l23u.l0f writer = new com.belvovio.signature.internal.c.a.pd.internal.l23u.l0f(stream);
        FileData dataObject;
        int pageno = 1;
        while (outputFiles.size() > 0) {
            dataObject = outputFiles.lf();
            writer.lI(l10l.lI("{0}.svg", new Object[]{Integer.valueOf(pageno)}), dataObject.getData());
            pageno++;
        }
        writer.lI();
    }

    //function that handles saving of files as archive at the given path
    private static void writeFilesAsArchive(l0u<FileData> outputFiles, String streamIdentifier) {
        // Any file at the path is deleted first, so the archive is written fresh. Entry names come
        // from l1y.lI applied to each file name, and the file stream is disposed even if writing
        // fails.
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l0if.lt(streamIdentifier); // delete any existing file
        //open the stream where to save the zip
        l1t str_zipStream = new l1t(streamIdentifier, 2);
        FileData dataObject;
        try {
            com.belvovio.signature.internal.c.a.pd.internal.l23u.l0f writer = new com.belvovio.signature.internal.c.a.pd.internal.l23u.l0f(str_zipStream);
            while (outputFiles.size() > 0) {
                dataObject = outputFiles.lf();
                writer.lI(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1y.lI(dataObject.getName2()), dataObject.getData());
            }
            writer.lI();
        } finally {
            if (str_zipStream != null) str_zipStream.dispose();
        }
    }

    /**
     * Passes the option fields to applyOptions in its order: XPS path, archive path, SVG path,
     * archive flag, PDF path, compression type and document info.
     */
    protected static void saveWithOptions(l0t<l1y> pages, SaveOptions opt, boolean writeAsArchive) {
        applyOptions(pages, opt.lt, opt.lb_3, opt.ld_3, writeAsArchive, opt.lh, opt.lu, opt.le, null);
    }

    protected static void saveWithOptions(l0t<l1y> pages, SaveOptions opt, boolean writeAsArchive, l3k driver_var) {
        applyOptions(pages, opt.lt, opt.lb_3, opt.ld_3, writeAsArchive, opt.lh, opt.lu, opt.le, driver_var);
    }

    /**
     * Loading always uses archive mode and no document info.
     */
    protected static void loadWithOptions(List<l1y> pages, LoadOptions opt) {
        applyOptions(pages, opt.lb, opt.ld, opt.lu, true, opt.lh, opt.le, null, null);
    }

    protected static void loadWithOptions(List<l1y> pages, LoadOptions opt, l3k driver_var) {
        applyOptions(pages, opt.lb, opt.ld, opt.lu, true, opt.lh, opt.le, null, driver_var);
    }

    /**
     * Same as the full overload with no driver.
     */
    static void applyOptions(List<l1y> pages, String xpsPath, String svgrarPath, String svgPath,
                             boolean isArchive, String pdfPath, int pdfCompression, com.belvovio.signature.internal.c.a.pd.internal.l21n.ly docInfo) {
        applyOptions(pages, xpsPath, svgrarPath, svgPath, isArchive, pdfPath, pdfCompression, docInfo, null);
    }

    /**
     * Each non-null path gives one output, in this order: XPS, PDF under syncLock, SVG, then the
     * archive through saveAsXps. The driver step is driver_var.lf(), or Integer.MAX_VALUE without
     * a driver, and all-null paths write nothing. pdfPath is also given to the XPS writer as its
     * title.
     */
    static void applyOptions(List<l1y> pages, String xpsPath, String svgrarPath, String svgPath,
                             boolean isArchive, String pdfPath, int pdfCompression, com.belvovio.signature.internal.c.a.pd.internal.l21n.ly docInfo, l3k driver_var) {
        if (xpsPath != null) {
            saveXpsDocument(pages, xpsPath, true, pdfPath, driver_var, (driver_var != null ? driver_var.lf() : Integer.MAX_VALUE));
        }
        if (pdfPath != null) {
            synchronized (syncLock) {
                saveDocument(pages, pdfPath, true, driver_var, (driver_var != null ? driver_var.lf() : Integer.MAX_VALUE));
            }
        }
        if (svgPath != null) {
            writeSvgPages(pages, svgPath, driver_var, (driver_var != null ? driver_var.lf() : Integer.MAX_VALUE));
        }
        if (svgrarPath != null)
            saveAsXps(pages, svgrarPath, docInfo, pdfCompression, isArchive, driver_var, (driver_var != null ? driver_var.lf() : Integer.MAX_VALUE));
    }

    /**
     * Same as the full overload with no driver.
     */
    protected static void saveAsXps(List<l1y> renderedPages, String fileName, com.belvovio.signature.internal.c.a.pd.internal.l21n.ly documentInfo, int saveType, boolean isArchive) {
        saveAsXps(renderedPages, fileName, documentInfo, saveType, isArchive, null, 0);
    }

    /**
     * A null documentInfo is replaced by createDefaultDocumentInfo(). saveType 0 turns off two
     * svgDoc settings when isArchive is false, 1 keeps them, and any other value throws before a
     * driver is checked.
     */
    protected static void saveAsXps(List<l1y> renderedPages, String fileName, com.belvovio.signature.internal.c.a.pd.internal.l21n.ly documentInfo, int saveType, boolean isArchive,
                                    com.belvovio.signature.internal.c.a.pd.internal.l23j.l0t<l1y> driver_var, int driverStep) {
        com.belvovio.signature.internal.c.a.pd.internal.l21n.ly docProperties = documentInfo;
        if (docProperties == null) {
            docProperties = createDefaultDocumentInfo();
        }
        com.belvovio.signature.internal.c.a.pd.internal.l26j.l0v svgDoc = new com.belvovio.signature.internal.c.a.pd.internal.l26j.l0v();
        switch (saveType) {
            case 0:
                if (!isArchive) {
                    svgDoc.lb().lI(false);
                    svgDoc.lb().lf(false);
                }
                break;
            case 1:
                break;
            default:
                throw new PdfException("Unknown APS to XPS saving type encoutered!");
        }
        // With a driver, type 1 first adds an l0t stage with argument 3, then a writer to the file
        // is queued with argument 1 and the method returns.
        if (driver_var != null) {
            if (saveType == 1) {
                driver_var.lI(new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0t(), 3, driverStep);
            }
            driver_var.lI(new com.belvovio.signature.internal.c.a.pd.internal.l26j.l0f(new l1t(fileName, 2), docProperties, svgDoc, true), 1, driverStep);
            return;
        }
        // Without a driver, type 1 pages are first run through one shared l0t, as in disposeAll,
        // before being written. writer.lI() is called before the result is saved, and both the
        // file stream and the l0t are disposed on every path.
        com.belvovio.signature.internal.c.a.pd.internal.l26j.l0f svgRarWriter = new com.belvovio.signature.internal.c.a.pd.internal.l26j.l0f(docProperties, svgDoc);
        com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0t opLean = new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0t();
        try {
            for (l1y pageProcItem : renderedPages) {
                svgRarWriter.lI((saveType == 1) ? lb.lI(opLean.lI(new com.belvovio.signature.internal.c.a.pd.internal.foundation.rendering.l0k(pageProcItem)).lt(0), l1y.class) : pageProcItem);
            }
            svgRarWriter.lI();

            //save rendered document to output stream
            l1t outStream = new l1t(fileName, 2);
            try {
                svgRarWriter.lb().lI(outStream);
            } finally {
                if (outStream != null) outStream.dispose();
            }
        } finally {
            if (opLean != null) opLean.dispose();
        }
    }

    /**
     * Author and creator are both set to a fixed literal name, and lf() gets l3t.l0l().l1y().
     */
    private static com.belvovio.signature.internal.c.a.pd.internal.l21n.ly createDefaultDocumentInfo() {
        com.belvovio.signature.internal.c.a.pd.internal.l21n.ly docInfo = new com.belvovio.signature.internal.c.a.pd.internal.l21n.ly();
        docInfo.lj("Examplesoft");
        docInfo.lb("Examplesoft");
        docInfo.lf(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l3t.l0l().l1y());
        return docInfo;
    }

    /**
     * Same as the full overload with no driver.
     */
    protected static void writeSvgPages(List<l1y> renderedPages, String fileName) {
        writeSvgPages(renderedPages, fileName, null, 0);
    }

    /**
     * With a driver, an l0if writer for the file is queued with argument 3 and renderedPages is
     * not used. Without one, the pages are written at once.
     */
    protected static void writeSvgPages(List<l1y> renderedPages, String fileName, com.belvovio.signature.internal.c.a.pd.internal.l23j.l0t<l1y> driver_var, int driverStep) {
        if (driver_var != null) {
            driver_var.lI(new l0if(fileName), 3, driverStep);
            return;
        }
        l0if.lI(renderedPages, fileName);
    }

    /**
     * The returned stream holds the transformed text encoded by l0p.l0k(). The same text is also
     * written to outputFile when l10l.lf(outputFile) is false.
     */
    public static com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j applyXslTransformationAndGetResultAsUtf8Stream(Stream inputStream,
            Stream xslStream, String outputFile) {
        String transformed = transformXml(inputStream, xslStream, null);
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j resultStream = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j(com.belvovio.signature.internal.c.a.pd.internal.l69p.l0p.l0k()
                .lj(transformed));
        if (!l10l.lf(outputFile)) {
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l0if.lt(outputFile, transformed);
        }
        return resultStream;
    }

    /**
     * Runs the XSL stylesheet with the standard JAXP TransformerFactory, with external DTD and
     * stylesheet access set to empty, which blocks those external loads. A transform or decoding
     * failure is only logged, and "" is returned.
     */
    static String transformXml(Stream inputStream, Stream xslStream, l59p settings) {
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j output = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1j();
        String result = "";
        try {
            TransformerFactory factory = TransformerFactory.newInstance();
            factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
            factory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
            factory.newTransformer(new StreamSource(xslStream.toInputStream()))
                    .transform(new StreamSource(inputStream.toInputStream()), new StreamResult(output.toOutputStream()));
            // The output bytes are decoded as UTF-8.
            result = new String(output.lt(), "UTF-8");
            output.setPosition(0L);
        } catch (TransformerException e) {
            LOG.log(Level.INFO, "Exception occur", e);
        } catch (UnsupportedEncodingException e) {
            LOG.log(Level.INFO, "Exception occur", e);
        }
        // keep only the text after the last processing instruction
        int lastIndexOf;
        // For example, <?xml version="1.0"?><a/> becomes <a/>. The cut is made at the last ?>
        // anywhere in the output.
        if ((lastIndexOf = result.lastIndexOf("?>")) != -1) {
            result = result.substring(lastIndexOf + 2);
        }
        return result;
    }

    /**
     * Loads resources during import: a custom loading strategy is asked first, and otherwise the
     * bytes are read from the local file the URI names.
     */
    public static class ImportResourceLoader extends com.belvovio.signature.internal.c.a.pd.internal.l27v.lj {
        /**
         * -1 means no timeout has been set; setTimeout accepts -1 and above.
         */
        private int timeout = -1;
        private com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.l7n client;
        private LoadOptions.ResourceLoadingStrategy resourceLoadingStrategy = null;

        /**
         * l0y.lI() is called but its result is not kept, so client stays null with this
         * constructor.
         */
        public ImportResourceLoader() {
            super();
            com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.l0y.lI();
        }

        /**
         * The client comes from l0y.lI(), and the timeout is then checked by setTimeout.
         */
        ImportResourceLoader(int timeoutInMs) {
            this(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.l0y.lI());
            setTimeout(timeoutInMs);
        }

        ImportResourceLoader(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.l7n client) {
            super();
            setClient(client);
        }

        int getTimeout() {
            return timeout;
        }

        void setTimeout(int timeout_value) {
            // For example, -1 and 0 are accepted, and -2 throws.
            if (timeout_value < -1)
                throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.lv("Timeout cannot be negative!");
            timeout = timeout_value;
        }

        com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.l7n getClient() {
            return client;
        }

        void setClient(com.belvovio.signature.internal.c.a.pd.internal.ms.System.Net.l7n client_value) {
            client = client_value;
        }

        LoadOptions.ResourceLoadingStrategy getResourceLoadingStrategy() {
            return resourceLoadingStrategy;
        }

        void setResourceLoadingStrategy(LoadOptions.ResourceLoadingStrategy resourceLoadingStategy_value) {
            resourceLoadingStrategy = resourceLoadingStategy_value;
        }

        @Override
        protected byte[] lI(Uri uri, String[] mime) {
            byte[] result;

            if (getResourceLoadingStrategy() != null) {
                LoadOptions.ResourceLoadingResult loadingResult = getResourceLoadingStrategy().invoke(uri.getOriginalString());

                if (loadingResult.getExceptionOfLoadingIfAny() != null) {
                    throw loadingResult.getExceptionOfLoadingIfAny();
                }
                if (loadingResult.getData() == null) {
                    throw new PdfException("Custom resource loading strategy may not return null in result's 'Data' field. Please return empty array if no data was load.");
                }
                if (!loadingResult.isLoadingCancelled()) {
                    mime[0] = loadingResult.getMIMETypeIfKnown();
                    return loadingResult.getData();
                }
                // a cancelled custom load falls back to reading the local file
            }
            {
                // The local path has "%2520" and then "%20" replaced with spaces. For example,
                // a%2520b and a%20b both become a b. The file is opened with arguments 3, 1 and 1.
                com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1t reader = new com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1t(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l.lI(uri.getLocalPath(), "%2520", " "), "%20", " "), 3, 1, 1);
                try {
                    // The whole file is read into one array sized from its length cast to int, and
                    // the reader is disposed even if the read throws.
                    result = new byte[(int) (reader.getLength())];
                    reader.read(result, 0, (int) (reader.getLength()));
                } finally {
                    if (reader != null) reader.dispose();
                }
            }

            return result;
        }
    }

    /**
     * Holds one queued output's name and bytes. The constructor stores a copy of the bytes, while
     * setData and getData share the caller's array directly.
     */
    protected static class FileData {
        private String name = l10l.lI;
        private byte[] data = null;

        FileData(String fileName, byte[] fileData) {
            super();
            name = fileName;
            // A null array stays null instead of being copied.
            data = fileData == null ? null : fileData.clone();
        }

        String getName2() {
            return name;
        }

        void setName(String value) {
            name = value;
        }

        byte[] getData() {
            return data;
        }

        void setData(byte[] value) {
            data = value;
        }
    }


    /**
     * List of rendered pages; the copy constructor adds every page from the given list.
     */
    static class RenderedPageList extends l0t<l1y> {
        public RenderedPageList() {
            super();
        }

        RenderedPageList(l0t<l1y> pages) {
            super();
            addRange(pages);
        }

        /**
         * The position is offset by 2, so pos 2 affects item 0. Values below 2, or pointing past
         * the end, are ignored. The page's lc() is called, but the page is not removed from the
         * list.
         */
        void disposeAt(int pos) {
            int resultIndex = pos - 2;
            if ((resultIndex > -1) && (resultIndex < size())) {
                get_Item(resultIndex).lc();
            }
        }
    }

    /// <summary>
    /// Saves linked resources to files and builds relative paths to them.
    /// </summary>
    static class LinkedResourcesSaver {
        /**
         * A name that fails the l1y.lh check gets "./" in front. When l1y.ld(fileName) is
         * non-empty, the folder from l1y.lj of it is created with lt.lf if lt.lt returns false.
         */
        protected void createDirectoryFor(String fileName) {
            if (!com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1y.lh(fileName)) {
                fileName = l10l.lI(new String[]{"./", fileName});
            }
            if (!com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1y.ld(fileName).isEmpty()) {
                String dirName = com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1y.lj(com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1y.ld(fileName));
                if (!com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lt.lt(dirName)) {
                    com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.lt.lf(dirName);
                }
            }
        }

        /**
         * The source stream must allow setPosition, since it is read from position 0 in 1024-byte
         * chunks until read returns 0 or less. Only the output file is disposed; the source stream
         * stays open.
         */
        protected void saveStream(Stream stream, String name) {
            createDirectoryFor(name);
            l1t lzw = new l1t(name, 2, 2);
            try {
                byte[] bytesOfStream = new byte[1024];
                int streamLength = 0;
                stream.setPosition(0);
                while ((streamLength =
                        stream.read(bytesOfStream, 0, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ly.lI(bytesOfStream).le())) > 0) {
                    lzw.write(bytesOfStream, 0, streamLength);
                }
            } finally {
                if (lzw != null) lzw.dispose();
            }
        }

        /**
         * The whole array is written in one call after the folder is made.
         */
        protected void saveBytes(byte[] value, String name) {
            createDirectoryFor(name);
            l1t lzw = new l1t(name, 2, 2);
            try {
                lzw.write(value, 0, com.belvovio.signature.internal.c.a.pd.internal.ms.System.ly.lI(value).le());
            } finally {
                if (lzw != null) lzw.dispose();
            }
        }

        @SuppressWarnings("ConstantConditions")
        protected static String getRelativePath(String startPoint, String targetFile) {
            // A start or target that fails the l10l.lf check throws lk.
            if (l10l.lf(startPoint))
                throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.lk("StartPoint must be specified!");
            if (l10l.lf(targetFile))
                throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.lk("TargetFile must be specified!");

            // The '/' separators of the computed path are replaced with the l1y.lj character.
            return l10l.lI(computeRelativePath(startPoint, targetFile), '/', com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.l1y.lj);
        }

        /**
         * Counts the leading segments the start and target share. With none, the normalized target
         * is returned as it is. Otherwise one "../" is added for each remaining start segment,
         * followed by the rest of the target.
         */
        private static String computeRelativePath(String startPoint, String targetFile) {
            final String[] startPoints = startPoint.replace('\\', '/').split("/");
            final String normalizedPath = targetFile.replace('\\', '/');
            final String[] targetPath = normalizedPath.split("/");
            int shiftStartPoint = 0;
            int shiftTarget = 0;
            for (int i = 0, tot = Math.min(targetPath.length, startPoints.length); i < tot; i++) {
                final String pathPart = targetPath[i];
                if (!pathPart.equals(startPoints[i]))
                    break;
                shiftStartPoint++;
                shiftTarget += pathPart.length() + 1;
            }
            if (shiftStartPoint == 0)
                return normalizedPath;
            final int targetLength = normalizedPath.length();
            // For example, start out/html/page and target out/img/a.png share 1 segment, so shift
            // is 2 and the result is ../../img/a.png. Start out/html with target out/html/a.png
            // gives a.png.
            final int shift = startPoints.length - shiftStartPoint;
            // The capacity is only an estimate of the result length.
            final StringBuilder sb = new StringBuilder(targetLength - shiftTarget + 1 + (shift * 3));
            for (int i = 0; i < shift; i++) {
                sb.append("../");
            }
            // A target equal to the start leaves nothing after the shared part. For example, start
            // out with target out gives "".
            if (shiftTarget < targetLength)
                sb.append(normalizedPath.substring(shiftTarget));
            return sb.toString();
        }

        /**
         * path is a one-slot array, changed in place. null becomes l10l.lI, and a path containing
         * ', ", \n or \r throws PdfException.
         */
        protected static void validateResourcePath(String[] path) {
            if (path[0] == null) {
                path[0] = l10l.lI;
            }
            if (l10l.lI(path[0], new char[]{'\'', '"', '\n', '\r'}) > -1)
                throw new PdfException(l10l.lI(new String[]{
                        "Custom resource saving method returned resource path that contains char(s) ",
                        "forbidden in that context (('\"' or ''' or '\n' or '\r'))."}));
        }

        /**
         * Constants SUCCESS (0) and FAIL (1), registered with l4v under their names; the private
         * constructor means no instances are made.
         */
        protected static final class AttemptResults extends com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4v {
            public static final int SUCCESS = 0;

            public static final int FAIL = 1;

            static {
                com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4v.register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.l4v.lb(AttemptResults.class, Integer.class) {
                    {
                        lI("SUCCESS", 0L);
                        lI("FAIL", 1L);
                    }

                });
            }

            private AttemptResults() {
                super();
            }
        }
    }
}
