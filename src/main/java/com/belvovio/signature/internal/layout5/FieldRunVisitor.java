/*
 * Walks the runs of a paragraph node between the visitor's visitBookmark and leaveBookmark calls,
 * emitting a portion for each run. Each run is offered to four handlers in a fixed order
 * (structured tags, checkboxes with a result, symbol collection, checkboxes without a result); the
 * first that returns true consumes it. Otherwise a portion is chosen by the run's class or type.
 * Some handlers mark later runs as skipped, so those runs are dropped when the loop reaches them.
 * collectingRun and pendingRuns carry state between runs of one pass, buffering en-space symbol
 * runs that follow a checkbox run.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

import java.util.ArrayList;

final class FieldRunVisitor extends ShapeTransform {
    /**
     * The low 32 bits hold the horizontal origin and the high 32 bits the vertical origin used by
     * getScaleX and getScaleY.
     */
    private long startTicks = 0;
    private boolean collectingRun;
    /**
     * The initial capacity matches the five-run count that flushPendingRuns treats specially.
     */
    private ArrayList<RunPart> pendingRuns = new ArrayList<RunPart>(5);

    FieldRunVisitor(NodeBase node, long initialPosition) {
        super(node);
        startTicks = initialPosition;
    }

    @Override
    final void process(NodeVisitor visitor) throws Exception {
        visitor.visitBookmark(this);
        ArrayList runs = ((ParagraphNode) sourceNode).getRuns(visitor.isLeaf());
        for (int i = 0; i < runs.size(); i++) {
            RunPart run = (RunPart) runs.get(i);
            // Only a run of this type that is also the last in the list gets the lowest order key.
            if (run.getRunType() == 11799 && i == runs.size() - 1) {
                run.setOrderKey(Integer.MIN_VALUE);
            }

            // The skipped flag is cleared as the run is passed over, so it affects only this pass.
            if (run.isSkipped()) {
                run.setSkipped(false);
                continue;
            }

            if (handleBookmark(visitor, run) || handleFieldResult(visitor, run) || handleRun(visitor, run) ||
                    handleTextField(visitor, run))
                continue;

            TextPortion childProcessor;
            // Runs with no matching handler get null and are not emitted; a portion is emitted
            // only if canBreak is true.
            if ((childProcessor = createHandler(run)) != null && childProcessor.canBreak()) {
                clearWrapAnchor(run);
                childProcessor.emit(visitor);
            }
        }
        visitor.leaveBookmark(this);
    }

    /**
     * Class checks win over the run type, so a SymbolRun is a SymbolPortion whatever its type;
     * types not listed give null.
     */
    private static TextPortion createHandler(RunPart run) throws Exception {
        TextPortion childProcessor = null;

        if (run instanceof StoryReader) {
            childProcessor = new StoryPortion(run);
        } else if (run instanceof BookmarkNodeWrapper) {
            childProcessor = new BookmarkPortion(run);
        } else if (run instanceof SymbolRun) {
            childProcessor = new SymbolPortion(run);
        } else {
            switch (run.getRunType()) {
                case 9217:
                case 10754:
                    childProcessor = new TextNode(run);
                    break;
                case 25604:
                    childProcessor = new ShapeLayout5(run);
                    break;
                case 12803:
                    childProcessor = new TabStop(run);
                    break;
                case 9245:
                case 9244:
                    childProcessor = new AcceptingRule(run);
                    break;
                case 9754:
                    childProcessor = new SymbolPortion(run);
                    break;
            }
        }

        return childProcessor;
    }

    /**
     * Only type 25604 runs with a non-zero wrap type have their render result cleared before being
     * emitted.
     */
    private static void clearWrapAnchor(RunPart run) throws Exception {
        if (run.getRunType() != 25604)
            return;

        if (run.getShapeInfo().getWrapInfo().getWrapType() == 0)
            return;

        ShapeLayoutItem shapeItem = ObjectUtil.tryCast(run, ShapeLayoutItem.class);
        shapeItem.setRenderResult((RenderResult) null);
    }

    @Override
    final float getScaleX() {
        // Only the low 32 bits of startTicks count, e.g. position 5000 with a low half of 2000
        // gives (5000 - 2000) / 1000 = 3.0.
        int offsetX = sourceNode.getHorizontalPosition() - (int) startTicks;
        return offsetX / 1000f;
    }

    @Override
    final float getScaleY() throws Exception {
        // The high half is the vertical origin, e.g. position 12000, high half 2000 and baseline
        // offset 500 give 10500 / 1000 = 10.5.
        int c = (int) (startTicks >> 32);
        int offsetY = sourceNode.getVerticalPosition() - c + ((ParagraphNode) sourceNode).getBaselineOffset();
        return offsetY / 1000f;
    }

    /**
     * Handles a checkbox run without a result whose value reads 1 by emitting a ProxyRecord; any
     * other checkbox falls through.
     */
    private static boolean handleTextField(NodeVisitor visitor, RunPart run) throws Exception {
        FormCheckBoxRun checkBox;
        if ((checkBox = ObjectUtil.tryCast(run, FormCheckBoxRun.class)) == null)
            return false;

        if (checkBox.getProperties().hasResult())
            return false;

        if (checkBox.readValue() != 1)
            return false;

        ProxyRecord proxyRecord = new ProxyRecord(run);
        proxyRecord.emit(visitor);

        return true;
    }

    /**
     * A checkbox with a result emits a FormFieldElement, then marks every following run up to the
     * enclosing field's separator as skipped so the result runs are not emitted again.
     */
    private static boolean handleFieldResult(NodeVisitor visitor, RunPart run) throws Exception {
        FormCheckBoxRun checkBox;
        if ((checkBox = ObjectUtil.tryCast(run, FormCheckBoxRun.class)) == null)
            return false;

        if (!checkBox.getProperties().hasResult())
            return false;

        FormFieldElement formFieldElement = new FormFieldElement(run);
        formFieldElement.emit(visitor);

        RunPart fieldRunSeparate = findEnclosingField(run);
        markFieldResult(run, fieldRunSeparate);

        return true;
    }

    /**
     * The search starts at the run's parent, not the run itself, and returns the separator of the
     * nearest FieldItem ancestor.
     */
    private static RunPart findEnclosingField(RunPart run) {
        while (run != null) {
            FieldItem fieldDefinition;
            if ((fieldDefinition = ObjectUtil.tryCast(run.getParentNode(), FieldItem.class)) != null) {
                return fieldDefinition.getSeparator();
            }
            run = run.getParentNode();
        }

        // Reaching the root with no FieldItem ancestor is treated as a broken tree.
        throw new IllegalStateException("Enclosing field not found.");
    }

    private static void markFieldResult(RunPart run, RunPart fieldRunSeparate) {
        // moveNext runs before the first mark, so the starting run itself is never marked; marking
        // includes the stop run, or runs to the end of the list if the stop run is never reached.
        RunIterator runIterator = run.getOwner().getRunList().createIterator();

        runIterator.moveTo(run);

        while (runIterator.moveNext()) {
            RunPart currentRun = (RunPart) runIterator.getCurrent();
            currentRun.setSkipped(true);

            if (currentRun == fieldRunSeparate)
                return;
        }
    }

    private static boolean handleBookmark(NodeVisitor visitor, RunPart run) throws Exception {
        SdtTagNode sdtNode;
        if ((sdtNode = ObjectUtil.tryCast(run, SdtTagNode.class)) == null)
            return false;

        if (sdtNode.getKind() != 2) {
            sdtNode.getKind();
        }
        sdtNode = unwrapGroup(sdtNode);

        // Returning this value means a non-repeating tag, after its AcceptingElement is emitted,
        // still goes on to the remaining handlers and the fallback.
        boolean repeatHeader = sdtNode.isSupported() && sdtNode.getProperties().isRepeating();

        if (sdtNode.getKind() == 2) {
            AcceptingElement acceptingElement = new AcceptingElement(sdtNode);
            acceptingElement.emit(visitor);

            if (repeatHeader) {
                StructuredTagHandler structuredTagHandler = new StructuredTagHandler(sdtNode);
                structuredTagHandler.emit(visitor);

                // For a non-empty repeating tag, the runs after it up to the last child of the
                // previous node are skipped.
                if (!sdtNode.isEmpty()) {
                    RunPart lastRun = (RunPart) sdtNode.getPrevious().getLastChild();
                    markFieldResult(sdtNode, lastRun);
                }
            }
        } else {
            sdtNode.getKind();

            AcceptingElement acceptingElement = new AcceptingElement(sdtNode);
            acceptingElement.emit(visitor);
        }

        return repeatHeader;
    }

    private static SdtTagNode unwrapGroup(SdtTagNode sdtNode) {
        // When advanceCounter returns true, the previous node replaces the given one for all later
        // checks.
        if (sdtNode.advanceCounter()) {
            return (SdtTagNode) sdtNode.getPrevious();
        }

        return sdtNode;
    }

    /**
     * Returns true only when the run is consumed here; 12803 and 25604 always pass through.
     */
    private boolean handleRun(NodeVisitor visitor, RunPart run) throws Exception {
        switch (run.getRunType()) {
            case 12803:
            case 25604:
                return false;
            case 0:
                // A checkbox of type 0 is swallowed and starts collection; a FieldItem of kind 3
                // ends it by flushing.
                if (run instanceof FormCheckBoxRun) {
                    collectingRun = true;
                    return true;
                }
                if (!collectingRun || !(run instanceof FieldItem) || 3 != run.getKind()) {
                    return false;
                }
                flushPendingRuns(visitor);
                return true;
            case 9217:
            case 10754:
                // Text runs end collection but return false, so the text itself is still emitted
                // by the fallback.
                if (collectingRun) {
                    flushPendingRuns(visitor);
                }
                return false;
            default:
                if (!collectingRun || !FieldUtil.isValidSymbol(run.getRunType())) {
                    return false;
                }
                run.getText().length();
                // While collecting, a symbol run starting with an en space is buffered, and any
                // other symbol run flushes the buffer. Either way the run is consumed and not
                // emitted by itself.
                if (run.getText().charAt(0) != '\u2002') { // EnSpace
                    flushPendingRuns(visitor);
                } else {
                    ListUtil.add(pendingRuns, run);
                }

                return true;
        }
    }

    private void flushPendingRuns(NodeVisitor visitor) throws Exception {
        int runCount = pendingRuns.size();
        if (runCount > 0) {
            // Exactly five buffered runs are emitted as single spaces; any other count is emitted
            // as symbols.
            if (5 == runCount) {
                for (int i = 0; i < runCount; i++) {
                    TextNode text = new TextNode(pendingRuns.get(i), " ");
                    text.emit(visitor);
                }
            } else {
                for (int i = 0; i < runCount; i++) {
                    SymbolPortion symbolItem = new SymbolPortion(pendingRuns.get(i));
                    symbolItem.emit(visitor);
                }
            }

            pendingRuns.clear();
        }

        // Collection ends even when nothing was buffered.
        collectingRun = false;
    }
}
