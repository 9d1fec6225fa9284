/*
 * Turns a page's decoded content stream into extracted paths, glyph shapes and run collections.
 * processPage resets every state holder, pushes the page's resource cache and hands the stream to
 * process. process collects operand objects until an operator token arrives, then runs the handler
 * registered under that operator's name. The handlers are built once in the constructor and share
 * one graphics state stack, resource stack, path builder, glyph renderer and resource tracker,
 * which they change as operators run. processPage then reads the collected output back from those
 * holders, so calls on one instance must not overlap.
 */
package com.belvovio.signature.internal.c.a.s.internal.contentstream;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.s.internal.extraction.DefaultGlyphRenderer;
import com.belvovio.signature.internal.c.a.s.internal.extraction.DefaultPathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.extraction.DefaultResourceTracker;
import com.belvovio.signature.internal.c.a.s.internal.extraction.DefaultTextStateManager;
import com.belvovio.signature.internal.c.a.s.internal.extraction.GlyphRenderer;
import com.belvovio.signature.internal.c.a.s.internal.rendering2.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.extraction.ResourceTracker;
import com.belvovio.signature.internal.c.a.s.internal.extraction.TextStateManager;
import com.belvovio.signature.internal.objects.FilteredStream;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.operators2.ClearStateOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.ClipOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.CmykColorOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.CmykColorOperator2;
import com.belvovio.signature.internal.c.a.s.internal.operators2.ConcatMatrixOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.CurveToOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.CurveToPartialOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.DashOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.EndPathOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.EndPathOperator2;
import com.belvovio.signature.internal.c.a.s.internal.operators2.EndTextOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.GraphicsOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.GrayFillOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.GrayStrokeOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.LineParameterOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.LineToOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.LineWidthOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.Operator2;
import com.belvovio.signature.internal.c.a.s.internal.operators2.OperatorDispatcher;
import com.belvovio.signature.internal.c.a.s.internal.operators2.PaintOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.PdfOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.RectOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.ResetStateOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.ResetTransformOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.ResourceDispatchOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.ResourceDispatchOperator2;
import com.belvovio.signature.internal.c.a.s.internal.operators2.RestoreStateOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.RgbColorOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.RgbColorOperator2;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetAlphaOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetCharacterSpacingOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetFontOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetGraphicsStateOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetLineWidthOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetLineWidthOperator2;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetLineWidthOperator3;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetOpacityOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetRenderingIntentOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetTextMatrixOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetTextScalingOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetTransformMatrixOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.SetWordSpacingOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.ShowTextArrayOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.TextLeadingOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.TextOffsetOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.TextOperator2;
import com.belvovio.signature.internal.c.a.s.internal.operators2.TextPositionOperator;
import com.belvovio.signature.internal.c.a.s.internal.operators2.TextShowDispatcher;
import com.belvovio.signature.internal.c.a.s.internal.operators2.TextStateOperator2;
import com.belvovio.signature.internal.c.a.s.internal.operators2.TranslateOperator;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfPageInfo;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;
import com.belvovio.signature.internal.c.a.s.internal.pdfparser.PdfParserContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

/**
 * Processes PDF content streams by dispatching their operators to registered handlers.
 */
public class ContentInterpreter implements LineWidthSource, ContentProcessor {

    /**
     * Page being processed. It is set at the start of processPage, kept afterwards, and read only
     * by getLineWidth.
     */
    private PdfPageInfo pageContext;

    /**
     * Text state manager.
     */
    private final TextStateManager textState = new DefaultTextStateManager();

    /**
     * Path builder.
     */
    private final PathBuilder pathPainter = new DefaultPathBuilder(textState);

    /**
     * Glyph renderer.
     */
    private final GlyphRenderer glyphRenderer = new DefaultGlyphRenderer(textState);

    /**
     * Resource tracker.
     */
    private final ResourceTracker resourceTracker = new DefaultResourceTracker();

    /**
     * Graphics state owner.
     */
    private final GraphicsStateOwner graphicsStates = new GraphicsStateStack();

    /**
     * Stack of resource caches.
     */
    private final Stack<ResourceCache> resourceStack = new Stack<ResourceCache>();

    /**
     * Map of operator handlers.
     */
    private final Dictionary<String, PdfOperator> operatorHandlers = new Dictionary<String, PdfOperator>();

    /**
     * Answers LineWidthSource for the handlers that receive this interpreter. It returns the width
     * of the current page's contents, or 0 when no page has been set yet.
     */
    @Override
    public final float getLineWidth() {
        if (pageContext != null)
            return this.pageContext.getContents().getWidth();
        else
            return 0F;
    }

    /**
     * Initializes a new instance of the {@link ContentInterpreter} class.
     */
    public ContentInterpreter() {
        // Handlers are registered once here, so the map is complete before any stream is
        // processed. Handlers that look other handlers up through the map therefore find them.
        registerOperators();
    }

    /**
     * Processes page content and returns extracted results.
     *
     * @param page PDF page info
     * @return ContentResult with paths, shapes and runs
     */
    public final ContentResult processPage(PdfPageInfo page) {
        // Stored before the stream check, so getLineWidth reports this page even when the page has
        // no content.
        this.pageContext = page;
        ResourceCache resources = page.getResourceCache();
        // A page with no content stream, or whose content stream holds no stream, yields a result
        // with three empty lists and leaves the state holders as the previous call left them.
        FilteredStream stream = page.getContentStream() != null ? page.getContentStream().getStream() : null;
        if (stream == null) {
            return new ContentResult();
        }

        // Clears state left by a previous call on this instance before any operator of the new
        // page runs.
        resetState();
        processWithResources(resources, stream);

        // The result takes the lists the holders have after the run: the path builder's paths
        // become the text objects, the glyph renderer's outlines the shapes, and the tracker's run
        // collections the operators.
        ContentResult result = new ContentResult();
        result.setTextObjects(pathPainter.getPaths());
        result.setShapes(glyphRenderer.getShapes());
        result.setOperators(resourceTracker.getRunCollections());

        return result;
    }

    @Override
    public final void process(FilteredStream pageStream) {
        // Operands come before their operator in the token sequence, so each PdfObject is buffered
        // here until the next Operator2 arrives.
        List<PdfObject> pendingOperands = new List<PdfObject>();
        IGenericEnumerator enumerator = new PdfParserContext(pageStream).getEnumerator();

        while (enumerator.hasNext()) {
            Object current = enumerator.next();
            if (TypeHelper.isInstanceOf(current, PdfObject.class)) {
                pendingOperands.addItem((PdfObject) TypeHelper.cast(current, PdfObject.class));
            } else if (TypeHelper.isInstanceOf(current, Operator2.class)) {
                // The handler receives the buffered operands, and a new list is started rather
                // than the old one cleared, so a handler may keep the list it was given without it
                // changing. Operands after the last operator are dropped when the loop ends.
                processOperatorGroup(TypeHelper.cast(current, Operator2.class), pendingOperands);
                pendingOperands = new List<PdfObject>();
            } else {
                pendingOperands.addItem((PdfObject) current);
            }
        }
    }

    /**
     * Registers all operator handlers.
     */
    private void registerOperators() {
        // Each handler is bound to the shared holders it needs. Handlers given this reach the
        // interpreter through LineWidthSource or ContentProcessor, and PaintOperator receives it
        // twice. Every key is distinct, so each operator name maps to exactly one handler.
        operatorHandlers.addItem("Do", new PaintOperator(graphicsStates, resourceStack, this, glyphRenderer, pathPainter, this));
        operatorHandlers.addItem("gs", new SetGraphicsStateOperator(graphicsStates, resourceStack));
        operatorHandlers.addItem("w", new SetAlphaOperator(graphicsStates));
        operatorHandlers.addItem("J", new SetRenderingIntentOperator(graphicsStates));
        operatorHandlers.addItem("j", new SetLineWidthOperator(graphicsStates));
        operatorHandlers.addItem("d", new DashOperator(graphicsStates));
        operatorHandlers.addItem("M", new SetLineWidthOperator3(graphicsStates));
        operatorHandlers.addItem("cm", new ConcatMatrixOperator(graphicsStates));
        operatorHandlers.addItem("q", new RestoreStateOperator(graphicsStates));
        operatorHandlers.addItem("Q", new ResetStateOperator(graphicsStates));
        operatorHandlers.addItem("BT", new ResetTransformOperator(resourceTracker));
        operatorHandlers.addItem("ET", new ClearStateOperator(resourceTracker));
        operatorHandlers.addItem("Tc", new SetWordSpacingOperator(graphicsStates));
        operatorHandlers.addItem("Tw", new SetCharacterSpacingOperator(graphicsStates));
        operatorHandlers.addItem("Ts", new LineWidthOperator(graphicsStates));
        operatorHandlers.addItem("Tz", new SetTextScalingOperator(graphicsStates));
        operatorHandlers.addItem("Tf", new SetFontOperator(graphicsStates, resourceStack));
        operatorHandlers.addItem("Tj", new TextOperator2(graphicsStates, this, resourceTracker));
        operatorHandlers.addItem("TJ", new ShowTextArrayOperator(graphicsStates, this, resourceTracker));
        operatorHandlers.addItem("Tm", new SetTransformMatrixOperator(resourceTracker));
        operatorHandlers.addItem("Td", new TranslateOperator(resourceTracker));
        // T*, TD, ' and " receive the handler map itself, so they can look up other registered
        // handlers when they run.
        operatorHandlers.addItem("T*", new TextOffsetOperator(operatorHandlers, graphicsStates));
        operatorHandlers.addItem("TL", new LineParameterOperator(graphicsStates));
        operatorHandlers.addItem("TD", new TextLeadingOperator(operatorHandlers));
        operatorHandlers.addItem("Tr", new SetLineWidthOperator2(graphicsStates));
        operatorHandlers.addItem("'", new TextShowDispatcher(operatorHandlers));
        operatorHandlers.addItem("\"", new OperatorDispatcher(operatorHandlers));
        operatorHandlers.addItem("CS", new TextStateOperator2(graphicsStates));
        operatorHandlers.addItem("i", new SetOpacityOperator(graphicsStates));
        operatorHandlers.addItem("cs", new TextPositionOperator(graphicsStates));
        // SC and SCN share one handler class, as do sc and scn. Only the lower-case pair also
        // receives this.
        operatorHandlers.addItem("SC", new ResourceDispatchOperator(graphicsStates, resourceStack));
        operatorHandlers.addItem("SCN", new ResourceDispatchOperator(graphicsStates, resourceStack));
        operatorHandlers.addItem("sc", new ResourceDispatchOperator2(graphicsStates, resourceStack, this));
        operatorHandlers.addItem("scn", new ResourceDispatchOperator2(graphicsStates, resourceStack, this));
        operatorHandlers.addItem("rg", new RgbColorOperator2(graphicsStates));
        operatorHandlers.addItem("RG", new RgbColorOperator(graphicsStates));
        operatorHandlers.addItem("g", new GrayStrokeOperator(graphicsStates));
        operatorHandlers.addItem("G", new GrayFillOperator(graphicsStates));
        operatorHandlers.addItem("K", new CmykColorOperator(graphicsStates));
        operatorHandlers.addItem("k", new CmykColorOperator2(graphicsStates));
        operatorHandlers.addItem("m", new SetTextMatrixOperator(graphicsStates, pathPainter, this));
        operatorHandlers.addItem("l", new LineToOperator(graphicsStates, pathPainter, this));
        operatorHandlers.addItem("re", new RectOperator(graphicsStates, pathPainter, this));
        operatorHandlers.addItem("c", new CurveToOperator(graphicsStates, pathPainter, this));
        operatorHandlers.addItem("y", new CurveToPartialOperator(graphicsStates, pathPainter, this));
        operatorHandlers.addItem("h", new EndPathOperator(pathPainter));
        operatorHandlers.addItem("n", new EndTextOperator(pathPainter));
        // The fill, stroke and combined painting operators all use GraphicsOperator and differ
        // only in arguments. The star forms pass 0 where their plain forms pass 1, S and s pass
        // null, and f and F are registered with identical arguments. The first flag is false only
        // for f, F and f*, and the last flag is false only for S, B and B*.
        operatorHandlers.addItem("f*", new GraphicsOperator(graphicsStates, pathPainter, false, new Nullable<Integer>(0), true));
        operatorHandlers.addItem("f", new GraphicsOperator(graphicsStates, pathPainter, false, new Nullable<Integer>(1), true));
        operatorHandlers.addItem("F", new GraphicsOperator(graphicsStates, pathPainter, false, new Nullable<Integer>(1), true));
        operatorHandlers.addItem("S", new GraphicsOperator(graphicsStates, pathPainter, true, null, false));
        operatorHandlers.addItem("s", new GraphicsOperator(graphicsStates, pathPainter, true, null, true));
        operatorHandlers.addItem("B*", new GraphicsOperator(graphicsStates, pathPainter, true, new Nullable<Integer>(0), false));
        operatorHandlers.addItem("B", new GraphicsOperator(graphicsStates, pathPainter, true, new Nullable<Integer>(1), false));
        operatorHandlers.addItem("b", new GraphicsOperator(graphicsStates, pathPainter, true, new Nullable<Integer>(1), true));
        operatorHandlers.addItem("b*", new GraphicsOperator(graphicsStates, pathPainter, true, new Nullable<Integer>(0), true));
        operatorHandlers.addItem("W", new ClipOperator(pathPainter));
        operatorHandlers.addItem("W*", new EndPathOperator2(pathPainter));
    }

    /**
     * Resets all interpreter state.
     */
    private void resetState() {
        // Every state holder is reset, including the text state that the path builder and glyph
        // renderer were constructed with.
        this.pathPainter.reset();
        this.textState.reset();
        this.graphicsStates.resetState();
        this.glyphRenderer.reset();
        this.resourceTracker.reset();
    }

    /**
     * Processes the content stream with the given resources.
     *
     * @param resources the resource cache (may be null)
     * @param pageStream the filtered content stream to process
     */
    private void processWithResources(ResourceCache resources, FilteredStream pageStream) {
        // A non-null cache stays on top of resourceStack for the whole run, so handlers built with
        // that stack see it. It is popped afterwards, returning the stack to its earlier depth.
        // With null, nothing is pushed and handlers see whatever the stack already holds.
        if (resources != null) {
            this.resourceStack.push(resources);
            process(pageStream);
            this.resourceStack.pop();
        } else {
            process(pageStream);
        }
    }

    /**
     * Processes a group of operands followed by an operator.
     *
     * @param op the operator to execute
     * @param pendingOperands the operands (arguments) for the operator
     */
    private void processOperatorGroup(Operator2 op, List<PdfObject> pendingOperands) {
        // An operator with no registered handler is ignored, and process drops its operands as
        // well.
        PdfOperator command = findOperator(op.name);
        if (command != null) {
            command.execute(op, pendingOperands);
        }
    }

    /**
     * Finds the registered operator handler for the given operator name.
     *
     * @param operatorName the name of the PDF operator (e.g., "BT", "ET", "Tj", "cm", etc.)
     * @return the PdfOperator handler if found, or null if not found
     */
    private PdfOperator findOperator(String operatorName) {
        PdfOperator cmd;
        // containsKey is checked first, so an unknown name yields null without calling get_Item on
        // a missing key.
        if (operatorHandlers.containsKey(operatorName)) {
            cmd = operatorHandlers.get_Item(operatorName);
        } else {
            cmd = null;
        }
        return cmd;
    }
}
