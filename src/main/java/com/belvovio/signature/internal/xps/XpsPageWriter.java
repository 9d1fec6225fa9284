/*
 * Converts a set of documents into output page streams by visiting each page's elements and
 * drawing their paths, glyph runs and images onto a DrawingCanvas. run makes two passes over the
 * pages. prepareDocument first walks every page to give names to unnamed resources and to record
 * the absolute page on which each named resource first appears. A second loop then renders each
 * page through accept(this) and pushes the finished stream to the listener Pipe. Nested elements
 * push a child canvas and the inherited opacity onto parallel stacks that the matching end
 * callbacks pop, and link targets are added to the canvas when it implements LinkingCanvas.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.shaded.engine.pd.internal.canvas.DrawingCanvas;
import com.belvovio.signature.internal.shaded.engine.pd.internal.canvas.ImageCanvas;
import com.belvovio.signature.internal.shaded.engine.pd.internal.canvas.LinkingCanvas;
import com.belvovio.signature.internal.shaded.engine.pd.internal.canvas.OutputDevice;
import com.belvovio.signature.internal.shaded.engine.pd.internal.canvas.PagedCanvas;
import com.belvovio.signature.internal.shaded.engine.pd.internal.canvas.TextModeResolver;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.shaded.engine.pd.internal.drawing7.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.shaded.engine.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.shaded.engine.pd.internal.math.MathHelper;
import com.belvovio.signature.internal.shaded.engine.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.shaded.engine.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.shaded.engine.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.shaded.engine.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.shaded.engine.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.shaded.engine.pd.internal.pdfsave.DrawingUtils;
import com.belvovio.signature.internal.shaded.engine.pd.internal.pdfsave.PageStreamCanvas;
import com.belvovio.signature.internal.shaded.engine.pd.internal.pdfsave.PdfOutputDevice;
import com.belvovio.signature.internal.shaded.engine.pd.internal.pdfsave.TextOutputDevice;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.KeyedItem;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.Pipe;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.PipeTrace;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.SourceNode;
import com.belvovio.signature.internal.shaded.engine.pd.internal.xps.metadata.Feature;
import com.belvovio.signature.internal.shaded.engine.pd.internal.xps.metadata.MediaSizes;
import com.belvovio.signature.internal.shaded.engine.pd.internal.xps.metadata.Option;
import com.belvovio.signature.internal.shaded.engine.pd.internal.xps.metadata.ParameterInit;
import com.belvovio.signature.internal.shaded.engine.pd.internal.xps.metadata.ParameterRef;
import com.belvovio.signature.internal.shaded.engine.pd.internal.xps.metadata.PrintTicket;
import com.belvovio.signature.internal.shaded.engine.pd.internal.xps.metadata.PrintTicketElement;
import com.belvovio.signature.internal.shaded.engine.pd.internal.xps.metadata.PrintTicketHelper;
import com.belvovio.signature.internal.shaded.engine.pd.internal.xps.metadata.PropertyValue;
import com.belvovio.signature.internal.shaded.engine.pd.internal.xps.metadata.ScoredProperty;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Acts both as the renderer whose visitor callbacks (drawPath, drawGlyphs, drawImage, beginCanvas
 * and their end counterparts) draw one page, and as the pipeline source whose run method drives
 * every document and page through those callbacks. Because getMaxStarts returns 1, each instance
 * runs at most once.
 */
public class XpsPageWriter extends XpsRenderer implements SourceNode<Page2>
{
    /**
     * Receives one pushed item per rendered page and the final fail/complete signals; it must be
     * set through setListener before run, because run reads it without a null check.
     */
    private Pipe<Page2> callback;
    /**
     * Read without the lock as a fast path in tryStart; it is volatile so that a value written
     * inside the synchronized block is seen by that unlocked read.
     */
    private volatile int startedCount = 0;// started objects count
    private Object lock = new Object();

    /**
     * The canvas currently drawn on; pushCanvas replaces it with a child and popCanvas restores
     * the parent from canvasStack, so it is not final.
     */
    private DrawingCanvas canvas;
    private final OutputDevice outputDevice;
    /**
     * Turns element brushes and transforms into canvas brushes; for a PdfOutputDevice it is given
     * that device's clip in the constructor.
     */
    private final BrushConverter brushConverter;

    //fields for renderer
    private final Stack<DrawingCanvas> canvasStack = new Stack<DrawingCanvas>();
    /**
     * Each begin or draw callback pushes the canvas opacity it found and the matching end code
     * pops it back, so pushes and pops must stay paired with those on canvasStack or opacities
     * leak between sibling elements.
     */
    private final Stack<Float> opacityStack = new Stack<Float>();

    //for virtual elements.
    private Stack<NavigationTarget> resourceStack = new Stack<NavigationTarget>();

    /**
     * Incremented in beginPage, which run calls once per document, so it counts the documents
     * begun; it selects the page tickets and keys the per-page cache in pageResources.
     */
    private int pageNumber = 0;
    /**
     * Counts every drawImage call that reached an ImageCanvas and is never reset, so
     * drawLinkedElements can use it as the key into elementsByIndex.
     */
    private int visualIndex = 0; //index of the processed page element
    /**
     * Reset to 0 in beginPage and increased by each drawImage; passed with pageNumber to
     * getPageTicket so each image finds its own ticket.
     */
    private int pageItemCount = 0; //item index within the current page
    /**
     * Cache for findDocumentResource, keyed by ticket element name; cleared in beginPage so each
     * document reads its own document ticket.
     */
    private Map<String, PrintTicketElement> sharedResources = new HashMap<String, PrintTicketElement>();
    /**
     * Outer key is the ticket element name and inner key is pageNumber, so a cached element is
     * reused only for the same key and the same page number.
     */
    private Map<String, Map<Integer, PrintTicketElement>> pageResources =
            new HashMap<String, Map<Integer, PrintTicketElement>>();
    /**
     * Per-document copy of the state's resource name maps (key to name); fixResourceNames fills
     * null values with generated names and lookupResourceName reads them.
     */
    private Map<FixedDocument, Map<String, String>> resourceNameMap =
            new HashMap<FixedDocument, Map<String, String>>();

    private final HashMap<ApsNode, String> nodeNames =
            new HashMap<ApsNode, String>();
    /**
     * For each document, maps a resource name to the 0-based absolute page index where a type-4
     * resource of that name was first recorded; applyClip turns this into a page link.
     */
    private final HashMap<FixedDocument, HashMap<String, Integer>> firstPageMap =
            new HashMap<FixedDocument, HashMap<String, Integer>>();
    /**
     * For each document, maps a resource name to the in-document page index passed to
     * recordPageIndices; because existing entries are kept, it holds the index where the name was
     * first seen.
     */
    private final HashMap<FixedDocument, HashMap<String, Integer>> lastPageMap =
            new HashMap<FixedDocument, HashMap<String, Integer>>();
    /**
     * Maps a 1-based absolute page number to the 1-based page number inside its document; for
     * example the second page of the second document, after a three-page first document, is stored
     * as 5 to 2.
     */
    private final HashMap<Integer, Integer> pageMap = new HashMap<Integer, Integer>();
    /**
     * Filled by indexElements with links whose target is a PageTarget, keyed by that target's page
     * index, and read by drawLinkedElements with the running visualIndex.
     */
    private final HashMap<Integer, List<LinkReference>> elementsByIndex =
            new HashMap<Integer, List<LinkReference>>();
    /**
     * Rebuilt for every document by collectElements: links grouped by the resolved name of their
     * LinkTarget, read by applyDeferredElements when an element of that name is drawn.
     */
    private final HashMap<String, List<LinkReference>> elementsByName =
            new HashMap<String, List<LinkReference>>();
    /**
     * Every resource seen in the first pass grouped by its resource type, without duplicates;
     * isNamedResource checks the type-4 list to decide whether a target resource has a page.
     */
    private final Map<Integer, List<NamedResource>> elementsByType =
            new HashMap<Integer, List<NamedResource>>();

    /**
     * Wires the canvas to the output device and registers both with the shared render state; the
     * canvas passed here becomes the root of canvasStack.
     */
    public XpsPageWriter(final RenderState state, final DrawingCanvas canvas,
                            final OutputDevice outputDevice)
    {
        super(state);

        this.canvas = canvas;
        this.outputDevice = outputDevice;

        // The device is set on the canvas before state.attachCanvas so that the state is handed a
        // canvas that already writes to the device.
        this.canvas.setOutputDevice(this.outputDevice);

        this.brushConverter = new BrushConverter();
        // Only a PdfOutputDevice supplies a clip for the brush converter; with any other device
        // the converter keeps its default.
        if (outputDevice instanceof PdfOutputDevice)
        {
            this.brushConverter.setClip(
                    ((PdfOutputDevice) outputDevice).getClip());
        }

        // Registers the canvas and device with the shared state, which run later resets, advances,
        // releases and closes.
        state.attachCanvas(this.canvas, outputDevice);
    }

    @Override
    public Pipe<Page2> getListener()
    {
        return this.callback;
    }

    @Override
    public void setListener(Pipe<Page2> listener)
    {
        this.callback = listener;
    }

    /**
     * A limit of 1 makes tryStart accept only the first call to run on this instance.
     */
    @Override
    public int getMaxStarts()
    {
        return 1;
    }

    /**
     * The time limit is accepted and ignored; run is bounded only by cancellation through the
     * listener and by the state's stop flag.
     */
    @Override
    public void setTimeLimit(long timeLimit)
    {
    }

    /**
     * Needs a listener and a canvas that is a PageStreamCanvas; if the cast fails, the
     * ClassCastException is caught and reported through fail, and the finally block still releases
     * the state and completes the listener.
     */
    @Override
    public void run()
    {
        // A second call to run, or a call racing with the first, returns here after tracing
        // without touching the state or the listener.
        if (!this.tryStart())
        {
            PipeTrace.write("terminated", this);
            return;
        }

        try
        {
            PipeTrace.write("started", this);

            if (this.state().traceEnabled)
            {
                PipeTrace.write(DateHelper.now() + " Start saving...", this);
            }

            // iterate through all pages
            prepareDocument();

            // prepareDocument has already advanced progress over every page during its naming
            // pass, so the progress counter is reset before the drawing pass counts the pages
            // again.
            this.state().resetProgress();
            int jumpPage = 1;
            // Rendered output is collected in the canvas's page streams; the first entry of the
            // first stream holds the page just rendered and is handed to the listener after each
            // page.
            List streams = ((PageStreamCanvas) this.canvas).getPageStreams();
            for (int i = 0; i < this.documents.getDocumentCount(); i++)
            {
                // Cancellation is checked before each document and again before each page; after a
                // break, endPage and finishDocument still run for the work already done.
                if (this.callback.isCancelled()) break;

                // Document and page selection on documents are 1-based while the loop counters are
                // 0-based, hence i + 1 and k + 1.
                this.documents.selectDocument(i + 1);

                this.beginPage();
                // For each document after the first, the last entry of the page stream list is
                // removed right after beginPage.
                if (i > 0)
                {
                    streams.remove(streams.size() - 1);
                }

                int k = 0;
                while (k < this.documents.getPageCount())
                {
                    if (this.callback.isCancelled()) break;

                    // Selecting the page makes it the state's current page; accept(this) then
                    // calls back into the draw methods, and the result is pushed under the
                    // absolute page number jumpPage before the stream entry is cleared for the
                    // next page.
                    this.documents.selectPage(k + 1);

                    ((PageContent) this.state().getCurrentPage().getValue())
                            .accept(this);

                    ((Pipe) this.callback).push(new KeyedItem(jumpPage),
                                ((List) streams.get(0)).get(0), StringHelper.format(
                                    "converted document {0}, page {1}, absolute index {2}",
                                    new Object[] { i + 1, k + 1, jumpPage }),
                                (Object) this);
                    ((List) streams.get(0)).clear();

                    if (this.state().traceEnabled)
                    {
                        PipeTrace.write(DateHelper.now()
                                + " Document " + i + ", Page "
                                + k, this);
                    }

                    // jumpPage counts pages across all documents starting at 1; for two documents
                    // with 3 and 2 pages it takes the values 1 to 5.
                    jumpPage++;

                    k++;
                    this.state().advance();
                    // A stop request from the state ends the current document after the page just
                    // rendered and then ends the outer loop as well.
                    if (this.state().isStopped())
                    {
                        break;
                    }
                } // while k
                // Closes the paged canvas page opened by beginPage; it runs even when the inner
                // loop was left early.
                this.endPage();

                if (this.state().isStopped())
                {
                    break;
                }
            } // for i
            // Only reached without an exception; finishDocument ends the canvas and releases the
            // render cache.
            this.finishDocument();
        }
        catch (Exception e)
        {
            // A failure is reported to the listener, and complete is still called in the finally
            // block afterwards.
            this.callback.fail(e);
        }
        finally
        {
            // Runs on success, cancellation and failure, so the state is always released and
            // closed and the listener always receives complete.
            this.state().release();
            this.state().close();
            if (this.state().traceEnabled)
            {
                PipeTrace.write(
                        DateHelper.now() + " End saving", this);
            }

            this.callback.complete();
            PipeTrace.write("terminated", this);
        }
    }

    /**
     * Double-checked start guard: the unlocked read rejects quickly once the limit is reached, and
     * the check is repeated inside the lock so that two threads cannot both increment past
     * getMaxStarts.
     */
    private boolean tryStart()
    {
        if (this.startedCount >= this.getMaxStarts()) return false;
        synchronized (this.lock)
        {
            if (this.startedCount >= this.getMaxStarts()) return false;
            this.startedCount++;
            return true;
        }
    }

    /**
     * Must run before any drawing: writeAllPages walks every page first so that names and
     * first-page indices are known when a link on an earlier page points to a resource on a later
     * page.
     */
    @Override
    void prepareDocument()
    {
        if (this.canvas instanceof PagedCanvas)
            ((PagedCanvas) this.canvas).beginDocument();

        // Copies are made because fixResourceNames writes generated names into these maps; putting
        // into the new HashMap leaves the state's own maps unchanged.
        resourceNameMap.clear();
        for (Map.Entry entry : this.state().getResourceNameMaps().entrySet())
        {
            if (!resourceNameMap.containsKey(entry.getKey()))
            {
                ((Map) resourceNameMap).put(entry.getKey(),
                        new HashMap<String, String>(
                                (Map) this.state().getResourceNameMaps().get(entry.getKey())));
            }
        }
        // Index maps from a previous run are cleared before writeAllPages fills them again;
        // elementsByName and nodeNames are cleared separately in beginPage.
        firstPageMap.clear();
        lastPageMap.clear();
        pageMap.clear();
        elementsByIndex.clear();

        resourceStack.clear();

        elementsByType.clear();
        // The naming and indexing pass runs before canvas.begin, so nothing is drawn while pages
        // are only being inspected.
        writeAllPages();

        // After writeAllPages the last document and page remain selected; run selects them again
        // before drawing.
        this.canvas.begin();
    }

    /**
     * Ends the canvas opened in prepareDocument and releases the shared render cache; run calls it
     * only after the last document.
     */
    @Override
    void finishDocument()
    {
        this.canvas.end();
        RenderCache.getInstance().release();
    }

    /**
     * Called once per document by run; the document's links are regrouped by name here because
     * elementsByName only holds the links of the current document.
     */
    @Override
    void beginPage()
    {
        if (this.canvas instanceof PagedCanvas)
            ((PagedCanvas) this.canvas).beginPage();

        // Incremented before any ticket lookup for the document, so the first document uses page
        // number 1 in getPageTicket and getPageLevelTicket.
        pageNumber++;
        sharedResources.clear();
        resetPageState();
        // Must follow resetPageState, which clears elementsByName; reversing the two would drop
        // the groups just collected.
        collectElements();
    }

    /**
     * Resets page specific state
     */
    private void resetPageState()
    {
        pageItemCount = 0;
        nodeNames.clear();
        elementsByName.clear();
    }

    /**
     * Groups the current document's links by the name of their target element
     */
    private void collectElements()
    {
        // Link grouping is only needed when the canvas can receive links; for other canvases
        // elementsByName stays empty and applyDeferredElements returns early.
        if (!(this.canvas instanceof LinkingCanvas))
            return;
        List<LinkReference> refs =
                (List<LinkReference>) this.state().getLinks().get(this.state().getCurrentDocument().getValue());
        if (refs == null) return;
        for (LinkReference r : refs)
        {
            // Links whose target is not a LinkTarget are skipped here; URI and page targets are
            // handled through applyClip and elementsByIndex instead.
            LinkTarget elt = TypeConverter.as(r.getTarget(), LinkTarget.class);

            if (elt == null) continue;
            // A target that carries its resource uses the resource's name; otherwise its key is
            // resolved through resourceNameMap, and a key without a mapped name is skipped.
            String eltName = (elt.getResource() != null)
                    ? elt.getResource().name : lookupResourceName(elt.getKey());
            if (StringHelper.isNullOrEmpty(eltName))
                continue;
            List<LinkReference> nameRefs = elementsByName.get(eltName);
            if (nameRefs == null)
            {
                // The same name may be targeted by several links, so each name holds a list and
                // every matching link is added in document order.
                elementsByName.put(eltName, nameRefs = new ArrayList<LinkReference>());
            }
            nameRefs.add(r);
        }
    }

    @Override
    void endPage()
    {
        if (this.canvas instanceof PagedCanvas)
            ((PagedCanvas) this.canvas).endPage();
    }

    /**
     * Walks all pages once to resolve resource names and page indices
     */
    private void writeAllPages()
    {
        // jump is the 1-based absolute page counter, the same numbering run uses for jumpPage;
        // writePage receives jump - 1 as a 0-based absolute index.
        int jump = 1;
        this.state().resetProgress();

        for (int i = 0; i < this.documents.getDocumentCount(); i++)
        {
            this.documents.selectDocument(i + 1);
            // Page-target links are indexed once per document before its pages are visited.
            indexElements();

            for (int j = 0; j < this.documents.getPageCount(); j++)
            {
                this.documents.selectPage(j + 1);
                // j is the 0-based page index inside the document and jump - 1 the 0-based index
                // across all documents; for the first page of the second document after a
                // four-page first document these are 0 and 4.
                writePage(j, jump - 1);
                jump++;
                this.state().advance();
                if (this.state().isStopped())
                {
                    break;
                }
            }
            if (this.state().isStopped())
            {
                break;
            }
        }
        // Tells the state the naming pass is over; run resets progress before drawing.
        this.state().finishPass();

        // Collection is requested, pending finalizers are awaited, and collection is requested
        // again after the naming pass.
        DisposeHelper.collect();
        DisposeHelper.waitForPendingFinalizers();
        DisposeHelper.collect();
    }

    /**
     * Groups the current document's PageTarget links by target page index; nothing is indexed
     * unless the canvas is a LinkingCanvas.
     */
    void indexElements()
    {
        if (!(this.canvas instanceof LinkingCanvas))
            return;

        List<LinkReference> refs =
                (List<LinkReference>) this.state().getLinks().get(
                        this.documents.getState().getCurrentDocument().getValue());
        if (refs == null) return;
        for (LinkReference r : refs)
        {
            // Only page targets are indexed here; named targets are grouped later by
            // collectElements.
            if (!(r.getTarget() instanceof PageTarget)) continue;
            int index = ((PageTarget) r.getTarget()).getPageIndex();
            List<LinkReference> indexedRefs = elementsByIndex.get(index);
            if (indexedRefs == null)
            {
                elementsByIndex.put(index, indexedRefs = new ArrayList<LinkReference>());
            }
            // Guards against adding the same link twice, since the maps persist across documents
            // within one run.
            if (!indexedRefs.contains(r))
                indexedRefs.add(r);
        }
    }

    /**
     * Resolves resource names and page indices of the current page
     */
    void writePage(int pageIndex, int absoluteIndex)
    {
        // Type 2 entries are named before type 4 entries, and both are named before
        // recordPageIndices reads the type-4 names, so every recorded name is already final.
        fixResourceNames(2);
        fixResourceNames(4);

        // Records the 0-based absolute index and the in-document index of this page's resources in
        // firstPageMap and lastPageMap.
        recordPageIndices(absoluteIndex, pageIndex);
        // For a PageStreamCanvas a 10 by 10 page area is added at the 1-based absolute page number
        // when the state has a page target there or when the page holds type-4 resources; when
        // both are true the area is added twice.
        if (this.canvas instanceof PageStreamCanvas)
        {
            // page numbers passed to the canvas are 1-based
            if (this.state().hasPageTarget(absoluteIndex + 1))
            {
                ((PageStreamCanvas)
                        this.canvas).addPageArea(absoluteIndex + 1, new Rectangle2(0.0f, 0.0f, 10.0f, 10.0f));
            }
            if (((PageContent) this.state().getCurrentPage().getValue()).getResources().getByType().containsKey(4))
            {
                ((PageStreamCanvas)
                        this.canvas).addPageArea(absoluteIndex + 1, new Rectangle2(0.0f, 0.0f, 10.0f, 10.0f));
            }
        }
        // Both keys are made 1-based here; absoluteIndex 0 and pageIndex 0 are stored as 1 to 1.
        this.pageMap.put(absoluteIndex + 1, pageIndex + 1);
    }

    // Gives generated names to unnamed resources and to mapped names that have none yet
    private void fixResourceNames(int resourceType)
    {
        // Pages without entries of the requested type are skipped without creating anything.
        if (!((PageContent) this.state().getCurrentPage().getValue())
                .getResources().getByType()
                .containsKey(resourceType))
        {
            return;
        }
        for (NamedResource entry : (List<NamedResource>) (List) ((PageContent) this.state()
                .getCurrentPage().getValue()).getResources()
                .getByType().get(resourceType))
        {
            switch (resourceType)
            {
                // Type 2 entries are ResourceHolder objects whose target may be a LinkTarget;
                // entries with other targets are left alone.
                case 2:

                    LinkTarget subelt =
                            TypeConverter.as(((ResourceHolder) entry).getTarget(),
                                    LinkTarget.class);
                    if (subelt == null) continue;

                    // Two cases: a target without a resource whose key is mapped to null gets a
                    // generated mapped name, while a target whose resource has an empty name gets
                    // a generated name on the resource itself; mapped keys that already have a
                    // name keep it.
                    if (subelt.getResource() == null &&
                            this.resourceNameMap.containsKey(
                                    this.state().getCurrentDocument().getValue())
                            && this.resourceNameMap.get(
                            this.state().getCurrentDocument().getValue())
                            .containsKey(subelt.getKey()))
                    {
                        if (this.resourceNameMap.get(this.state().getCurrentDocument().getValue()).get(subelt.getKey()) == null)
                            this.resourceNameMap.get(this.state().getCurrentDocument().getValue()).put(
                                    subelt.getKey(), this.generateUniqueName());
                    }
                    else if (subelt.getResource() != null
                            && StringHelper.isNullOrEmpty(subelt.getResource().name))
                    {
                        subelt.getResource().name = this.generateUniqueName();
                    }
                    break;
                case 4:

                    // Same rule for type-4 entries, keyed by the entry's own name: a name mapped
                    // to null gets a generated mapping, an empty name is replaced on the entry,
                    // and any other name is kept as it is.
                    if (!StringHelper.isNullOrEmpty(entry.name) && this.resourceNameMap.containsKey(
                            this.state().getCurrentDocument().getValue())
                            && this.resourceNameMap.get(
                            this.state().getCurrentDocument().getValue()).containsKey(
                            entry.name))
                    {
                        if (this.resourceNameMap.get(this.state().getCurrentDocument().getValue()).get(entry.name) == null)
                            this.resourceNameMap.get(this.state().getCurrentDocument().getValue()).put(
                                    entry.name, this.generateUniqueName());
                    }
                    else if (StringHelper.isNullOrEmpty(entry.name))
                    {
                        entry.name = this.generateUniqueName();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    //Generates a name not yet used in the current document's name map.
    private String generateUniqueName()
    {
        // Numbers come from the state's counter for prefix N; the loop only retries while the
        // candidate is already a key in the current document's map, and values in that map are not
        // checked.
        String retvalue;
        do
        {
            retvalue = "N" + this.documents.getState().nextNumber("N");
        } while (this.resourceNameMap.containsKey(this.documents.getState()
                .getCurrentDocument().getValue())
                && this.resourceNameMap.get(this.documents.getState()
                .getCurrentDocument().getValue())
                .containsKey(retvalue));
        return retvalue;
    }

    /**
     * Adds every resource of the current page to elementsByType and, for type-4 resources, records
     * the page of each name; called once per page during the naming pass.
     */
    private void recordPageIndices(int absoluteIndex, int pageNumber)
    {
        for (int elementType : ((PageContent) this.documents.getState()
                .getCurrentPage().getValue()).getResources().getByType().keySet())
        {
            List<NamedResource> initialElementTypeList =
                    this.elementsByType.get(elementType);
            if (initialElementTypeList == null)
                this.elementsByType.put(elementType,
                        initialElementTypeList = new ArrayList<NamedResource>());
            for (NamedResource element :
                    (List<NamedResource>) (List) ((PageContent) this.documents.getState()
                            .getCurrentPage().getValue()).getResources().getByType()
                            .get(elementType))
            {
                // contains uses equals, so a resource that appears on several pages is stored once
                // per type.
                if (!initialElementTypeList.contains(element))
                    initialElementTypeList.add(element);
                // only named resources get page indices
                if (elementType != 4)
                    continue;
                // Mapped names take precedence over the entry's own name, so page indices are
                // stored under the same name that applyClip and applyDeferredElements later look
                // up.
                String namedElementKey = this.lookupResourceName(element.name);
                if (namedElementKey == null)
                    namedElementKey = element.name; // no mapped name

                FixedDocument fixedDocument =
                        (FixedDocument) this.state()
                                .getCurrentDocument().getValue();
                // The per-document map is created on first use, so a document without type-4
                // resources never gets an entry and applyClip returns early for it.
                HashMap<String, Integer> firstPageResources =
                        this.firstPageMap.get(fixedDocument);
                if (firstPageResources == null)
                {
                    this.firstPageMap.put(fixedDocument,
                            firstPageResources = new HashMap<String, Integer>());
                }
                // Only the first occurrence is stored: a name recorded on absolute page 2 and
                // again on page 7 keeps 2.
                if (!firstPageResources.containsKey(namedElementKey))
                {
                    firstPageResources.put(namedElementKey, absoluteIndex);
                }

                HashMap<String, Integer> lastPageResources = lastPageMap
                        .get(fixedDocument);
                if (lastPageResources == null)
                {
                    this.lastPageMap.put(fixedDocument,
                            lastPageResources = new HashMap<String, Integer>());
                }
                // Also keeps only the first occurrence, storing the in-document page index rather
                // than the absolute one.
                if (!lastPageResources.containsKey(namedElementKey))
                {
                    lastPageResources.put(namedElementKey, pageNumber);
                }
            }
        }
    }

    /**
     * Returns null when the current document has no name map, when the key is absent, or when the
     * key is mapped to null; callers treat null as no mapped name.
     */
    private String lookupResourceName(String guid)
    {
        if (!this.resourceNameMap.containsKey(
                this.documents
                        .getState().getCurrentDocument().getValue()))
        {
            return null;
        }
        return this.resourceNameMap.get(
                this.documents
                        .getState().getCurrentDocument().getValue())
                .containsKey(guid) ? this.resourceNameMap.get(
                this.documents
                        .getState().getCurrentDocument().getValue()).get(guid)
                : null;
    }

    /**
     * The parent goes onto canvasStack before the child replaces it, so popCanvas can restore it;
     * each push needs exactly one pop.
     */
    private void pushCanvas()
    {
        this.canvasStack.push(this.canvas);
        this.canvas = this.canvas.createChild();
    }

    /**
     * The child is closed before the parent is restored, so whatever the child collected is
     * finished before drawing continues on the parent.
     */
    private void popCanvas()
    {
        this.canvas.close();
        this.canvas = this.canvasStack.pop();
    }

    /**
     * Returns false without pushing anything when the canvas cannot hold images or beginImage
     * refuses; on true it leaves one opacity entry and one child canvas for endImage to pop.
     */
    @Override
    boolean drawImage(FixedPage2 imageBrush)
    {
        ImageCanvas visual =
                TypeConverter.as(this.canvas,
                        ImageCanvas.class);
        if (visual == null)
            return false;

        // Both counters advance before beginImage is called, so an image that beginImage refuses
        // still moves visualIndex and pageItemCount on.
        this.visualIndex++;
        this.pageItemCount++;

        float imageWidth = imageBrush.getWidth();
        float imageHeight = imageBrush.getHeight();
        Size2 destPageSize = this.computePageSize(imageBrush);
        // Dividing a micrometre size by 25400 gives inches and multiplying by 72 gives points:
        // 215900 µm becomes 612 points.
        double dpi = 72;

        // page size is in micrometres
        double scaleX = (destPageSize.getWidth() * dpi / 25400)
                / imageWidth;
        double scaleY = destPageSize.getHeight() * dpi / 25400
                / imageHeight;
        // The smaller factor keeps the whole image on the page without distortion; for a 612 by
        // 792 point page and a 1224 by 1000 image, scaleX is 0.5 and scaleY 0.792, so 0.5 is used.
        double scale = Math.min(scaleX, scaleY);

        // The image is begun at its scaled size, then the canvas is scaled by the same factor so
        // the image content can be drawn in its own units.
        if (!visual.beginImage((float)(imageBrush.getWidth() * scale),
                (float)(imageBrush.getHeight() * scale)))
            return false;
        this.canvas.scale(scale, scale);

        // Page-target links are added at the image's visualIndex and named links by the image
        // name, both on the image canvas before the child is pushed.
        this.drawLinkedElements();
        this.applyDeferredElements(imageBrush.name);

        // save inherited opacity
        this.opacityStack.push(this.canvas.getOpacity());
        // The child canvas receives the image content; endImage pops it only when its parent is an
        // ImageCanvas.
        this.pushCanvas();

        return true;
    }

    /**
     * Looks up the ticket for the current document and the image counted by pageItemCount, without
     * caching; null when there is no such ticket.
     */
    private PrintTicketElement findPageResource(String key)
    {
        PrintTicket curPage =
                this.documents
                        .getPageTicket(this.pageNumber, this.pageItemCount);
        if (curPage == null)
            return null;
        return PrintTicketHelper.find(curPage, key);
    }

    /**
     * A feature with no options counts as absent, so computePageSize falls through to the next
     * ticket level.
     */
    private Feature findPageMediaSize(String key)
    {
        Feature mediaSize =
                TypeConverter.as(
                        this.findPageResource(key), Feature.class);
        return (mediaSize == null || PrintTicketHelper.optionCount(mediaSize) == 0) ? null
                : mediaSize;
    }

    /**
     * Page-level ticket lookup cached per key and pageNumber; a null result is not cached, so a
     * missing element is looked up again on each call.
     */
    private PrintTicketElement findPageResourceForPage(String key)
    {
        Map<Integer, PrintTicketElement> cachedPageResources =
                this.pageResources.get(key);
        boolean containsKey = cachedPageResources != null;
        if (containsKey)
        {
            PrintTicketElement cachedResource = cachedPageResources.get(this.pageNumber);
            if (cachedResource != null)
                return cachedResource;
        }
        PrintTicket curPage =
                this.documents.getPageLevelTicket(this.pageNumber);
        if (curPage == null)
            return null;
        PrintTicketElement retResult =
                PrintTicketHelper.find(
                        curPage, key);
        // Only found elements are stored, and the inner map is created only when the first one is
        // found for this key.
        if (retResult == null)
            return null;
        if (!containsKey)
        {
            cachedPageResources = new HashMap<Integer, PrintTicketElement>();
            this.pageResources.put(key, cachedPageResources);
        }
        cachedPageResources.put(this.pageNumber, retResult);
        return retResult;
    }

    private Feature findSharedResource(String key)
    {
        Feature mediaSize =
                TypeConverter.as(
                        this.findPageResourceForPage(key), Feature.class);
        return (mediaSize == null || PrintTicketHelper.optionCount(mediaSize) == 0) ? null
                : mediaSize;
    }

    /**
     * Document-ticket lookup for the current document; the result is cached in sharedResources
     * until beginPage clears it.
     */
    private PrintTicketElement findDocumentResource(String key)
    {
        PrintTicketElement cachedResource =
                this.sharedResources.get(key);
        // Cached per key for the current document, because document-level tickets do not depend
        // on the page.
        if (cachedResource != null)
            return cachedResource;
        // Without a document ticket null is returned and nothing is cached.
        PrintTicket curDoc = this.documents.getDocumentTicket();
        if (curDoc == null)
            return null;
        PrintTicketElement retResult =
                PrintTicketHelper.find(curDoc, key);
        if (retResult == null)
            return null;
        this.sharedResources.put(key, retResult);
        return
                PrintTicketHelper.find(curDoc, key);
    }

    /**
     * Treats a document-level feature with no options as absent.
     */
    private Feature findResourceElement(String key)
    {
        Feature mediaSize =
                TypeConverter.as(
                        this.findDocumentResource(key),
                        Feature.class);
        return mediaSize == null || PrintTicketHelper.optionCount(mediaSize) == 0 ? null
                : mediaSize;
    }

    /**
     * Resolves the page size for an image in micrometres, oriented like the image; the result
     * drives the scale factor in drawImage.
     */
    private Size2 computePageSize(FixedPage2 imageBrush)
    {
        // look in the page ticket first, then in the inherited tickets
        Feature mediaSizeElement =
                this.findPageMediaSize("psk:PageMediaSize");
        if (mediaSizeElement == null)
        {
            mediaSizeElement =
                    this.findSharedResource("psk:PageMediaSize");
            if (mediaSizeElement == null)
                mediaSizeElement =
                        this.findResourceElement("psk:PageMediaSize");
        }
        // width and height stay 0 unless the size is derived from the image below.
        int width = 0, height = 0;
        Option mediaSize =
                mediaSizeElement != null ? this
                        .findMediaSizeElement(mediaSizeElement) : null;
        // When no ticket gives a usable option, the size is taken from the image dimensions
        // multiplied by 0.75 and rounded, and a media size option is built from it.
        if (mediaSize == null || PrintTicketHelper.propertyCount(mediaSize) == 0)
        {
            // create data from the image
            width = (int) MathHelper.round(
                    (imageBrush.getWidth() * 0.75f));
            height = (int) MathHelper.round(
                    (imageBrush.getHeight() * 0.75f));
            mediaSize = PrintTicketHelper.createMediaSizeOption(new Size2(width, height));
        }
        // For the custom size the computed width and height are oriented like the image; the same
        // orientation rule is used in the two branches below.
        if (mediaSize == MediaSizes.Standard.CUSTOM)
        {
            // orientation follows the image
            return
                    (imageBrush.getWidth() - imageBrush.getHeight())
                            * (width - height) > 0 ? new Size2(width, height)
                            : new Size2(height, width);
        }
        // Both dimensions must be present and integer-valued; readMediaSizeDimension returns 0 for
        // anything else, which sends the method to the standard size lookup.
        int mediaWidth = this.readMediaSizeDimension(mediaSize, "psk:MediaSizeWidth");
        int mediaHeight = this.readMediaSizeDimension(mediaSize, "psk:MediaSizeHeight");
        // A positive product means image and media are both wider than tall or both taller than
        // wide, so the order is kept; otherwise the sides are swapped. An 800 by 600 image with
        // 612 by 792 media gives 200 times -180, so 792 by 612 is returned; a square image gives 0
        // and also swaps.
        if (mediaWidth != 0 && mediaHeight != 0)
        {
            return (imageBrush.getWidth() - imageBrush.getHeight())
                    * (mediaWidth - mediaHeight) > 0 ? new Size2(mediaWidth, mediaHeight)
                    : new Size2(mediaHeight, mediaWidth);
        }
        // fall back to a standard media size
        MediaSizes.Standard standardSize =
                PrintTicketHelper.findStandardMediaSize(mediaSizeElement.getOptionName());
        // The feature's option name selects a standard size, and when no standard size matches,
        // the default one is used.
        if (standardSize == null)
            standardSize = MediaSizes.Standard.DEFAULT;
        int standardWidth = this.readMediaSizeDimension(standardSize, "psk:MediaSizeWidth");
        int standardHeight = this.readMediaSizeDimension(standardSize, "psk:MediaSizeHeight");
        return (imageBrush.getWidth() - imageBrush.getHeight())
                * (standardWidth - standardHeight) > 0 ? new Size2(standardWidth, standardHeight)
                : new Size2(standardHeight, standardWidth);
    }

    /**
     * Returns 0 when the property is missing, has no value, is not an integer or refers to a
     * parameter that cannot be resolved; callers treat 0 as no dimension.
     */
    private int readMediaSizeDimension(Option mediaSize, String key)
    {
        ScoredProperty weightTupleElement =
                TypeConverter.as(
                        PrintTicketHelper.getProperty(mediaSize, key), ScoredProperty.class);
        // Only the first value of the property is read.
        if (weightTupleElement == null
                || PrintTicketHelper.valueCount(weightTupleElement) == 0)
            return 0;

        PropertyValue weightElement =
                TypeConverter.as(
                        PrintTicketHelper.getValue(weightTupleElement, 0),
                        PropertyValue.class);
        // A direct value is used only when its type is integer; any other type yields 0 without
        // trying the parameter route.
        if (weightElement != null)
        { // we have a direct value for width or
            // height
            if (PrintTicketHelper.getValueType(weightElement) != PrintTicketHelper.INTEGER)
                return 0;
            return IntParser.parse(weightElement.getText());
        }

        // Otherwise the value must be a parameter reference, which is resolved below by its name.
        ParameterRef refElement =
                TypeConverter.as(
                        PrintTicketHelper.getValue(weightTupleElement, 0),
                        ParameterRef.class);
        if (refElement == null)
        {
            return 0;
        }
        // The parameter is searched in the image's ticket first, then in the page-level ticket,
        // then in the document ticket, and the first match wins.
        ParameterInit pageRoot =
                TypeConverter.as(
                        this.findPageResource(refElement.getName()),
                        ParameterInit.class);
        if (pageRoot == null)
        {
            pageRoot =
                    TypeConverter.as(
                            this.findPageResourceForPage(refElement.getName()),
                            ParameterInit.class);

            if (pageRoot == null)
            {
                pageRoot =
                        TypeConverter.as(
                                this.findDocumentResource(refElement.getName()),
                                ParameterInit.class);
            }
        }
        // The parameter's initial value supplies the number, and again only integer values are
        // parsed.
        if (pageRoot == null)
            return 0;
        if (PrintTicketHelper.getValueType(PrintTicketHelper.getInitValue(pageRoot)) != PrintTicketHelper.INTEGER)
        {
            return 0; // only integer values are supported
        }
        return IntParser
                .parse(PrintTicketHelper.getInitValue(pageRoot)
                        .getText());
    }

    /**
     * Returns the first option of the feature that is an Option, or null when the feature has
     * none.
     */
    private Option findMediaSizeElement(Feature mediaSizeElement)
    {
        for (int i = 0; i < PrintTicketHelper.optionCount(mediaSizeElement); i++)
        {
            if (PrintTicketHelper.getOption(mediaSizeElement, i) instanceof Option)
                return
                        (Option) PrintTicketHelper.getOption(mediaSizeElement, i);
        }

        return null;
    }

    /**
     * Undoes drawImage: pops the child canvas, ends the image on the restored ImageCanvas and
     * restores the opacity saved before the push.
     */
    @Override
    void endImage(FixedPage2 canvasElement)
    {
        // canvasStack.peek throws on an empty stack, so this needs the child canvas pushed by a
        // successful drawImage.
        if (!(this.canvasStack.peek() instanceof ImageCanvas))
            return;

        // pop virtual canvas
        this.popCanvas();
        ((ImageCanvas) this.canvas).endImage();

        // restore inherited opacity
        this.canvas.setOpacity(this.opacityStack.pop());
    }

    // p:Canvas
    @Override
    void beginCanvas(Canvas canvas)
    {

        // Transform and clip are applied to the current canvas before the push, so the child
        // created by pushCanvas starts from them.
        if (canvas.getRenderTransform() != null)
            this.canvas.setTransform(
                    BrushConverter.convertTransform(canvas.getRenderTransform()));

        // The clip geometry is recorded into a path, handed to the canvas, and the recorder is
        // disposed in the finally block even if writing fails.
        if (canvas.getClip() != null)
        {
            PathRecorder curClipRecorder = new PathRecorder();
            try
            {
                canvas.getClip().writeTo(curClipRecorder);
                this.canvas.setClip(curClipRecorder.getPath());
            }
            finally
            {
                if (curClipRecorder != null)
                    curClipRecorder.dispose();
            }
        }

        // save inherited opacity
        this.opacityStack.push(this.canvas.getOpacity());

        // draw new canvas with resources
        if (canvas.getRenderTransform() != null || canvas.getClip() != null)
            this.pushCanvas();

        // apply opacity
        this.canvas.setOpacity(this.opacityStack.peek() * canvas.getOpacity());

        // remember the canvas target for the elements inside it
        if (canvas.getTarget() != null)
            this.resourceStack.push(canvas.getTarget());

    }

    /**
     * Must mirror beginCanvas: the same condition decides whether a child canvas is popped, and
     * one opacity entry is always popped.
     */
    @Override
    void endCanvas(Canvas canvas)
    {
        // The canvas's own target is removed first, so applyClip below gets it explicitly, and
        // when it is null applyClip falls back to the target of an enclosing canvas still on
        // resourceStack.
        if (canvas.getTarget() != null)
            this.resourceStack.pop();

        // Links are added after the canvas contents are drawn, on the child canvas when one was
        // pushed.
        this.applyClip(canvas.getTarget());
        this.applyDeferredElements(canvas.name);

        // pop virtual canvas
        if (canvas.getRenderTransform() != null || canvas.getClip() != null)
            this.popCanvas();

        // restore inherited opacity
        this.canvas.setOpacity(this.opacityStack.pop());
    }

    // p:Path
    @Override
    boolean drawPath(Path2 pathData)
    {
        // Returns false before anything is pushed when the path has no data; on true one opacity
        // entry is left for endPath to pop.
        if (pathData.getData() == null)
            return false;

        // get path transform
        Matrix2 renderTransform =
                pathData.getRenderTransform() == null ? null : GeometryConverter
                        .toMatrix(pathData.getRenderTransform().getMatrix());

        // get path clip
        VectorPath clip = null;
        // The clip is deep-cloned from its recorder so that it stays usable after the recorder is
        // disposed in the finally block; it is applied by DrawingUtils.flush, not set on the
        // canvas.
        if (pathData.getClip() != null)
        {
            PathRecorder curClipRecorder = new PathRecorder();
            try
            {
                pathData.getClip().writeTo(curClipRecorder);
                clip =
                        (VectorPath) curClipRecorder.getPath().deepClone();
            }
            finally
            {
                if (curClipRecorder != null)
                    curClipRecorder.dispose();
            }
        }

        // The second flag is true only for a non-empty dash array; the recorder may then produce a
        // separate stroke path, used for the outline below.
        PathRecorder curRecorder = new PathRecorder(false,
                pathData.getStrokeDashArray() != null && pathData.getStrokeDashArray().length > 0);
        try
        {
            pathData.getData().writeTo(curRecorder);

            // apply the geometry transform
            if (curRecorder.getTransform() != null
                    && !curRecorder.getTransform().isIdentity())
            {
                // A geometry transform is combined with the render transform; when the path has no
                // render transform, an identity matrix is created to multiply into.
                if (renderTransform == null)
                    renderTransform = new Matrix2();
                renderTransform.multiply(curRecorder.getTransform());
            }

            // save inherited opacity
            this.opacityStack.push(this.canvas.getOpacity());

            // apply opacity
            this.canvas.setOpacity(this.opacityStack.peek() * pathData.getOpacity());

            // create pen
            Pen2 pen =
                    new Pen2(
                            new SolidBrush2(Color2.Black));
            // Stroke settings are read only when there is a stroke; otherwise the pen keeps its
            // defaults and gets width 0 below.
            if (pathData.getStroke() != null)
            {
                // Set stroke parameters
                pen.setStartLineCap(XpsParseUtils.parseLineCap(pathData.getStrokeStartLineCap()
                        .toString()));
                pen.setEndLineCap(XpsParseUtils.parseLineCap(pathData.getStrokeEndLineCap()
                        .toString()));
                pen.setDashCap(XpsParseUtils
                        .parseDashCap(pathData.getStrokeDashCap().toString()));
                // With square dash caps the dash offset is shifted by half a unit, so a path with
                // offset 1 and square caps gets 1.5.
                pen.setDashOffset(pathData.getStrokeDashOffset()
                        + (pathData.getStrokeDashCap() == XpsDashCap.Square ? 0.5f : 0f));
                pen.setLineJoin(XpsParseUtils.parseLineJoin(pathData.getStrokeLineJoin()
                        .toString()));
                pen.setMiterLimit(pathData.getStrokeMiterLimit());

                // buildDashArray returns null for a missing or all-zero dash array; the pen is
                // then reset to a solid line with zero offset.
                float[] dashArray =
                        buildDashArray(pathData.getStrokeDashArray(),
                                pathData.getStrokeDashCap());
                if (dashArray != null)
                {
                    pen.setDashPattern(dashArray);
                }
                else
                {
                    pen.setDashStyle(0);
                    pen.setDashOffset(0.0f);
                    pen.setDashCap(0);
                }
            }

            // select fill or stroke path
            VectorPath fillPath =
                    curRecorder.getStrokePath() == null ? curRecorder
                            .getPath() : curRecorder.getStrokePath();

            // adjust stroke width
            pen.setWidth(pathData.getStroke() == null ? 0.0f
                    : pathData.getStrokeThickness());

            // calculate bounds of the path which is used to
            // evaluate gradient brush geometry
            Rectangle2 pathBounds =
                    fillPath.getBounds(curRecorder.getTransform(),
                            pen);

            // set opacity mask
            this.canvas.setOpacityMask(pathData.getOpacityMask() == null ? null
                    : this.brushConverter.convert(pathData.getOpacityMask(),
                    pathBounds));

            // draw interior
            if (pathData.getFill() != null)
            {
                // The interior is filled with the recorded geometry path even when a stroke path
                // exists; the outline below uses fillPath.
                this.canvas.setBrush(this.brushConverter.convert(
                        pathData.getFill(), pathBounds));
                this.canvas.fillPath(curRecorder.getPath());
                DrawingUtils.flush(this.canvas, renderTransform, clip);
            }

            // draw outline
            if (pathData.getStroke() != null && pathData.getStrokeThickness() > 0)
            {
                // The outline is drawn only for a stroke with positive thickness; the stroke brush
                // is converted against the same bounds as the fill.
                this.canvas.setPen(pen);
                this.canvas.setBrush(this.brushConverter.convert(
                        pathData.getStroke(), pathBounds));
                this.canvas.drawPath(fillPath);
                DrawingUtils.flush(this.canvas, renderTransform, clip);
            }

            // Links for the path's target and for its name are added after drawing; the recorder
            // is disposed in finally even if drawing throws.
            this.applyClip(pathData.getTarget());
            this.applyDeferredElements(pathData.name);
        }
        finally
        {
            if (curRecorder != null)
                curRecorder.dispose();
        }
        return true;
    }

    /**
     * Pops the opacity entry pushed by a successful drawPath.
     */
    @Override
    void endPath(Path2 canvasElement)
    {
        // restore stored opacity
        this.canvas.setOpacity(this.opacityStack.pop());
    }

    // p:Glyphs
    @Override
    void drawGlyphs(Glyphs glyphsData)
    {
        // get clip
        VectorPath clip = null;
        // The clip is cloned before its recorder is disposed, so it can be applied to each run
        // when flushing.
        if (glyphsData.getClip() != null)
        {
            PathRecorder curClipRecorder = new PathRecorder();
            try
            {
                glyphsData.getClip().writeTo(curClipRecorder);
                clip =
                        (VectorPath) curClipRecorder.getPath().deepClone();
            }
            finally
            {
                if (curClipRecorder != null)
                    curClipRecorder.dispose();
            }
        }

        // True for odd bidi levels, for example 1 or 3, and false for 0 or 2.
        boolean isSideways = glyphsData.getBidiLevel() % 2 == 1;
        String indicesAll = glyphsData.getUnicodeString();
        // a leading "{}" escapes the rest of the string
        if (indicesAll.startsWith("{}"))
        {
            // A leading "{}" is dropped: "{}abc" becomes "abc" and "{}" alone becomes an empty
            // string.
            indicesAll =
                    indicesAll.length() == 2 ? ""
                            : indicesAll.substring(2);
        }

        String unicodeString =
                XpsParseUtils.parseUnicodeString(indicesAll);
        // Style simulations select the font style code passed to TextStyle; any other simulation
        // keeps 0.
        int fontStyle = 0;
        switch (glyphsData.getStyleSimulations())
        {
            case ItalicSimulation :
                fontStyle = 2;
                break;
            case BoldSimulation :
                fontStyle = 1;
                break;
            case BoldItalicSimulation :
                fontStyle = 3;
                break;
            default :
                break;
        }

        // checking usual constraint
        if (glyphsData.isSideways() && isSideways)
        {
            // An element that is both sideways and at an odd bidi level is rejected before any
            // canvas state changes.
            throw new IllegalArgumentException(
                    "Invalid Glyphs element attributes. IsSideways = \"true\", BidiLevel = \"1\"");
        }

        TextStyle textStyle =
                new TextStyle(glyphsData.getFontRenderingEmSize(), fontStyle,
                        glyphsData.getFont().getFamilyName());
        this.canvas.setFont(new FontSelection(textStyle));

        // The builder splits the text into runs using the indices, origin and style; the text mode
        // and whether text is drawn as shapes come from the output device.
        GlyphRunBuilder runBuilder =
                new GlyphRunBuilder(unicodeString,
                        glyphsData.getIndices(), new Point2(glyphsData
                        .getOriginX(), glyphsData.getOriginY()),
                        textStyle, glyphsData.isSideways(),
                        isSideways, TextModeResolver.resolve(this.outputDevice),
                        this.outputDevice instanceof TextOutputDevice
                                && ((TextOutputDevice) this.outputDevice)
                                .isTextAsShapes());
        runBuilder.build();

        List runs = runBuilder.getRuns();
        // With no runs the method returns before pushing anything, so there is nothing for
        // endGlyphs to undo.
        if (runs.size() == 0)
            return;

        // Each branch pushes one opacity entry and one child canvas and pops both before
        // returning; endGlyphs therefore has nothing to restore.
        if (!glyphsData.isSideways())
        {

            // save inherited opacity
            this.opacityStack.push(this.canvas.getOpacity());
            // draw new canvas with resources
            this.pushCanvas();
            // apply opacity
            this.canvas.setOpacity(this.opacityStack.peek()
                    * glyphsData.getOpacity());

            for (int i = 0; i < runs.size(); i++)
            {
                // The render transform is converted anew for each run and passed to flush rather
                // than set on the canvas.
                Matrix2 brushTransform = null;
                if (glyphsData.getRenderTransform() != null)
                    brushTransform =
                            GeometryConverter.toMatrix(glyphsData
                                    .getRenderTransform().getMatrix());

                TextRun run = (TextRun) runs.get(i);

                // The brush bounds start at the origin, lifted by the run's ascent and as tall as
                // ascent plus descent: origin (10, 100), ascent 8, descent 2 and width 50 give
                // (10, 92, 50, 10).
                Rectangle2 bounds =
                        new Rectangle2(
                                glyphsData.getOriginX(),
                                glyphsData.getOriginY()
                                        - run.getMetrics()
                                        .getAscent(),
                                run.getWidth(), run
                                .getMetrics().getAscent()
                                + run.getMetrics()
                                .getDescent());
                this.canvas.setBrush(this.brushConverter
                        .convert(glyphsData.getFill(), bounds));
                DrawingUtils
                        .drawText(this.canvas,
                                run.getText() != null ? run
                                        .getText()
                                        : StringHelper.EMPTY,
                                run.getOrigin().getX(), run
                                        .getOrigin()
                                        .getY(), run
                                        .getWidth(), run
                                        .getAdvances(),
                                isSideways);
                // Each run is flushed with the element's transform and clip before the next run is
                // drawn.
                DrawingUtils.flush(this.canvas, brushTransform, clip);
            }

            // restore inherited opacity
            this.popCanvas();
            this.canvas.setOpacity(this.opacityStack.pop());

            this.applyClip(glyphsData.getTarget());
            this.applyDeferredElements(glyphsData.name);
        }
        // sideways text
        else
        {

            // The render transform, or identity, is moved to the glyph origin and set on the
            // canvas before the push, so the child canvas draws each run relative to that origin.
            Matrix2 brushTransform = glyphsData.getRenderTransform() == null ? new Matrix2()
                    : GeometryConverter.toMatrix(glyphsData.getRenderTransform().getMatrix());
            brushTransform.translate(glyphsData.getOriginX(), glyphsData.getOriginY());

            this.canvas.setTransform(
                    BrushConverter.convertTransform(brushTransform));
            if (clip != null)
            {
                // The clip is shifted back by the origin so that it matches the translated
                // coordinate system: an origin of (20, 30) moves it by (-20, -30).
                clip.transform(new Matrix2(1f, 0f, 0f, 1f, -glyphsData.getOriginX(), -glyphsData.getOriginY()));
            }

            this.canvas.setClip(clip);

            // save inherited opacity
            this.opacityStack.push(this.canvas.getOpacity());
            // draw new canvas with resources
            this.pushCanvas();
            // apply opacity
            this.canvas.setOpacity(this.opacityStack.peek()
                    * glyphsData.getOpacity());

            for (int i = 0; i < runs.size(); i++)
            {
                TextRun run = (TextRun) runs.get(i);
                // A quarter-turn rotation combined with a translation to the run's origin, applied
                // when the run is flushed.
                Matrix2 invertTransform =
                        new Matrix2(0f, -1f, 1f, 0f, run.getOrigin()
                                .getX(), run.getOrigin().getY());

                // Unlike the upright branch, the top of the brush bounds is lifted by the font em
                // size instead of the run's ascent.
                Rectangle2 bounds =
                        new Rectangle2(
                                glyphsData.getOriginX(),
                                glyphsData.getOriginY()
                                        - glyphsData.getFontRenderingEmSize(),
                                run.getWidth(), run
                                .getMetrics().getAscent()
                                + run.getMetrics()
                                .getDescent());
                this.canvas.setBrush(this.brushConverter
                        .convert(glyphsData.getFill(), bounds));
                // The run is drawn at (0, 0) because positioning comes from the canvas transform
                // and the rotation passed to flush; no clip is passed since it was set on the
                // canvas.
                DrawingUtils.drawTextRun(
                        this.canvas,
                        run.getText() != null ? run.getText()
                                : StringHelper.EMPTY, 0f, 0f,
                        run.getWidth(), run.getAdvances());
                DrawingUtils.flush(this.canvas, invertTransform, null);
            }

            // restore inherited opacity
            this.popCanvas();
            this.canvas.setOpacity(this.opacityStack.pop());

            this.applyClip(glyphsData.getTarget());
            this.applyDeferredElements(glyphsData.name);
        }
    }

    /**
     * drawGlyphs already restores its canvas and opacity, so there is nothing to undo here.
     */
    @Override
    void endGlyphs(Glyphs viewElement)
    {
    }

    /**
     * Visual brushes are reported as not drawn and nothing is pushed for them.
     */
    @Override
    <T extends XpsElement> boolean drawVisualBrush(ResourceKey<T> visualBrush)
    {

        return false;
    }

    @Override
    <T extends XpsElement> void endVisualBrush(
            ResourceKey<T> visualBrush)
    {
    }

    /**
     * A target with a resource counts as named when that resource was collected as type 4 during
     * the naming pass; a target without one counts as named when its key has a mapped name.
     */
    private boolean isNamedResource(LinkTarget nameRes)
    {
        if (nameRes.getResource() != null)
            return this.elementsByType.containsKey(4)
                    && this.elementsByType
                    .get(4).contains(
                            nameRes.getResource());
        else
            return this.lookupResourceName(nameRes.getKey()) != null;
    }

    // Adds the link of the element's target, or of the enclosing canvas's target
    private void applyClip(NavigationTarget resource)
    {
        // Elements without a target inherit the innermost target on resourceStack, so every
        // element inside a linked canvas adds the canvas's link.
        if (resource == null && this.resourceStack.size() > 0)
            // get the last one.
            resource = this.resourceStack
                    .peek();

        if (resource == null
                || !(this.canvas instanceof LinkingCanvas))
            return;

        // A URI target becomes a URI link, a page target a page link, and any other target is
        // treated as a named resource resolved through firstPageMap.
        if (resource instanceof UriTarget)
        {
            ((LinkingCanvas) this.canvas)
                    .addUriLink(((UriTarget) resource).getUri());
        }
        else if (resource instanceof PageTarget)
        {
            ((LinkingCanvas) this.canvas)
                    .addPageLink(((PageTarget) resource).getPageIndex() - 1); // target index is 1-based
        }
        else
        {
            // The named-resource route links to the 0-based absolute page where the name was first
            // recorded: a resource first seen on the third page overall gives addPageLink(2), the
            // same numbering the page-target branch yields for page index 3.
            LinkTarget nameRes =
                    TypeConverter.as(resource,
                            LinkTarget.class);
            if (this.isNamedResource(nameRes))
            {
                HashMap<String, Integer> namedResources =
                        this.firstPageMap.get(
                                this.state().getCurrentDocument().getValue());
                // Returns without a link when the document has no recorded names, when the name
                // cannot be resolved, or when it was never recorded.
                if (namedResources == null)
                    return;

                String resourceName =
                        nameRes.getResource() != null ? nameRes
                                .getResource().name : this
                                .lookupResourceName(nameRes.getKey());
                if (StringHelper.isNullOrEmpty(resourceName))
                    return;
                if (!namedResources.containsKey(resourceName))
                    return;
                ((LinkingCanvas) this.canvas)
                        .addPageLink(
                                namedResources.get(resourceName));
            }
        }
    }

    /**
     * Adds every page-target link indexed under the current visualIndex, each at a zero point with
     * its own region and data.
     */
    private void drawLinkedElements()
    {
        if (!(this.canvas instanceof LinkingCanvas))
            return;

        // search by absolute index
        List<LinkReference> refs =
                this.elementsByIndex.get(this.visualIndex);
        // Nothing is added when no link targets this index or when the canvas cannot hold links.
        if (refs == null)
            return;

        for (LinkReference r : refs)
        {
            ((LinkingCanvas) this.canvas).addLinkAt(new Point2D.Float(), r.getRegion(),
                    r.getData());
        }
    }

    /**
     * Adds the links that target an element by name, once that element has been drawn; the name is
     * first resolved through resourceNameMap.
     */
    private void applyDeferredElements(String resName)
    {
        if (!(this.canvas instanceof LinkingCanvas)
                || StringHelper.isNullOrEmpty(resName))
            return;

        // resolve name
        String eltName = this.lookupResourceName(resName);
        // An unmapped name is looked up as it is, matching how collectElements grouped the links.
        if (eltName == null)
            eltName = resName; // no mapping, use the name as is

        // search by name
        List<LinkReference> refs = this.elementsByName.get(eltName);
        if (refs == null)
            return;

        for (LinkReference r : refs)
        {
            ((LinkingCanvas) this.canvas).addNamedLink(r.getRegion(),
                    r.getData());
        }
    }

    // convert pairs of temporary values into dash array
    private static float[] buildDashArray(float[] DashArray,
                                                  XpsDashCap dashCap)
    {
        // Returns null for a missing array, and drawPath then draws a solid line.
        if (DashArray == null)
            return null;

        // Round or square caps extend each dash, so each dash is lengthened and each gap shortened
        // by almost one unit; flat caps use no correction.
        float dashCapOverlap =
                dashCap == XpsDashCap.Flat ? 0f : 0.9999f;

        List<Float> values = new ArrayList<Float>();
        // An odd-length array is repeated once to make whole dash-gap pairs: {3} gives the pair
        // (3, 3) and {1, 2, 3} gives (1, 2), (3, 1), (2, 3).
        int dashCount = DashArray.length % 2 == 0 ? DashArray.length : DashArray.length * 2;
        for (int i = 0; i < dashCount; i += 2)
        {
            float dash = DashArray[i % DashArray.length];
            float gap = DashArray[(i + 1) % DashArray.length];
            // A pair is dropped entirely when either its dash or its gap is zero.
            if (FloatUtil.areEqual(dash, 0f)
                    || FloatUtil.areEqual(gap, 0f))
            {
                // zero length dashes have no effect
            }
            else
            {
                // With a round cap the pair (2, 1) becomes 2.9999 and 0.0001, because gaps are
                // never allowed below 0.0001; with a flat cap it stays (2, 1).
                values.add(dash + dashCapOverlap);
                values.add(Math.max(gap - dashCapOverlap,
                        0.0001f));
            }
        }

        // pen will draw solid line
        if (values.size() == 0)
            return null;

        // Values are copied into a primitive array for the pen's dash pattern.
        float[] result = new float[values.size()];
        for (int i = 0; i < values.size(); i++)
            result[i] = values.get(i);
        return result;
    }

    /**
     * Empties the stacks and all index maps, clearing inner collections before outer ones; the
     * inner name maps are the copies made in prepareDocument. Counters, sharedResources and
     * pageResources are left as they are.
     */
    void reset()
    {
        this.canvasStack.clear();
        this.opacityStack.clear();

        this.resourceStack.clear();

        for (Map<String, String> nameMap : this.resourceNameMap
                .values())
        {
            nameMap.clear();
        }
        this.resourceNameMap.clear();

        this.nodeNames.clear();

        for (HashMap<String, Integer> page : this.firstPageMap
                .values())
        {
            page.clear();
        }
        this.firstPageMap.clear();

        for (HashMap<String, Integer> page : this.lastPageMap
                .values())
        {
            page.clear();
        }
        this.lastPageMap.clear();

        this.pageMap.clear();

        for (List<LinkReference> r : this.elementsByIndex.values())
        {
            r.clear();
        }
        this.elementsByIndex.clear();

        for (List<LinkReference> r : this.elementsByName.values())
        {
            r.clear();
        }
        this.elementsByName.clear();

        for (List<NamedResource> l : this.elementsByType.values())
        {
            l.clear();
        }
        this.elementsByType.clear();
    }
}
