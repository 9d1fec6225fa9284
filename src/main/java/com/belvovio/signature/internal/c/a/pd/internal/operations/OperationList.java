/*
 * Records a traversal as a list of deferred visitor calls and later replays them on another
 * visitor. Each visit or leave override appends one small command object to the private handlers
 * list, in call order. The command holds the node it was given and does nothing else with it.
 * dispatch walks the list from first to last, and each command calls the matching visit or leave
 * on the visitor passed in. That visitor therefore receives the recorded calls in the order they
 * were made. Nothing here clears the list, so repeated dispatches replay the same sequence.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operations;

import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBasicLink;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoBidiOverride;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoBlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoCharacter;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoExternalGraphic;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoFloat;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.FoInline;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoListBlock;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoMarkerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoPageBreak;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoTable;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoTableBody;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoTableColumn;
import com.belvovio.signature.internal.c.a.pd.internal.fo.FoTableFooter;
import com.belvovio.signature.internal.c.a.pd.internal.layout14.NodeWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LineBox;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LineCell;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LineColumn;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LineGroup;
import com.belvovio.signature.internal.c.a.pd.internal.layout13.LineItem;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LineRow;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LineSpan;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.AbstractMappingVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.delegating.TextNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

/**
 * Extending the visitor base lets an instance be handed to any traversal in place of a real
 * visitor. Only the overridden callbacks are captured. FoExternalGraphic, FoTableFooter and
 * TextNode are captured on visit only, so their leave calls add no entry to the list.
 */
public class OperationList extends AbstractMappingVisitor {
    /**
     * Ordered log of captured calls, where insertion order is replay order. It grows by one entry
     * per recorded call and is read only by dispatch. For example, visit block, visit text and
     * leave block leave three entries, replayed as those same three calls.
     */
    private GenericList<Operation> handlers = new GenericList<Operation>();

    // Replays every recorded visit/leave call on the given visitor.
    public void dispatch(AbstractMappingVisitor visitor) {
        // The iterator is raw, so each element is cast to Operation. The cast holds because only
        // the overrides in this class add to the list, and each adds an Operation.
        Iterator iterator = this.handlers.iterator();
        // If an apply throws, the loop stops at that entry and later entries are not replayed. The
        // finally block still runs, and the exception reaches the caller of dispatch.
        try {
            while (iterator.hasNext()) {
                ((Operation) iterator.next()).apply(visitor);
            }
        } finally {
            // The iterator is disposed only when it implements Disposable, which Operators.is
            // checks at runtime. Putting this in finally ties the cleanup to both a normal end and
            // a failure partway through. Iterators that are not Disposable are left alone.
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Only the node reference is stored. Any change made to the node between recording and
     * dispatch is therefore what the replay target sees.
     */
    @Override
    public void visit(FoListBlock foListBlock) {
        this.handlers.addItem(new FoListBlockVisit(foListBlock));
    }

    /**
     * Leave calls are logged as entries of their own, so enters and exits stay interleaved. A list
     * holding one block replays as visit list, visit block, leave block, leave list.
     */
    @Override
    public void leave(FoListBlock foListBlock) {
        this.handlers.addItem(new FoListBlockLeave(foListBlock));
    }

    /**
     * Pairs with leave(FoTable) below. If a traversal visits a table but never leaves it, the
     * sequence is unbalanced, and replay reproduces that imbalance exactly.
     */
    @Override
    public void visit(FoTable foTable) {
        this.handlers.addItem(new FoTableVisit(foTable));
    }

    @Override
    public void leave(FoTable foTable) {
        this.handlers.addItem(new FoTableLeave(foTable));
    }

    /**
     * Table bodies are logged wherever they occur between the visit and leave of their table.
     * Replay therefore keeps them nested inside that table's enter and exit.
     */
    @Override
    public void visit(FoTableBody foTableBody) {
        this.handlers.addItem(new FoTableBodyVisit(foTableBody));
    }

    @Override
    public void leave(FoTableBody foTableBody) {
        this.handlers.addItem(new FoTableBodyLeave(foTableBody));
    }

    /**
     * A block visit followed by a text node visit and the block leave gives three entries:
     * FoBlockVisit, TextNodeVisit, FoBlockLeave. Dispatch calls visit(block), visit(text),
     * leave(block) on the target in that order.
     */
    @Override
    public void visit(FoBlock foBlock) {
        this.handlers.addItem(new FoBlockVisit(foBlock));
    }

    @Override
    public void leave(FoBlock foBlock) {
        this.handlers.addItem(new FoBlockLeave(foBlock));
    }

    /**
     * Block containers are captured with both enter and exit, like blocks. Content visited inside
     * them stays between the two entries.
     */
    @Override
    public void visit(FoBlockContainer foBlockContainer) {
        this.handlers.addItem(new FoBlockContainerVisit(foBlockContainer));
    }

    @Override
    public void leave(FoBlockContainer foBlockContainer) {
        this.handlers.addItem(new FoBlockContainerLeave(foBlockContainer));
    }

    /**
     * Inline visits are recorded in the same list as block-level ones. The list keeps one flat
     * order across all node kinds.
     */
    @Override
    public void visit(FoInline foInline) {
        this.handlers.addItem(new FoInlineVisit(foInline));
    }

    @Override
    public void leave(FoInline foInline) {
        this.handlers.addItem(new FoInlineLeave(foInline));
    }

    /**
     * Line layout types are recorded the same way as the formatting-object types above. The list
     * does not separate the two families, so their relative order survives replay.
     */
    @Override
    public void visit(LineRow lineRow) {
        this.handlers.addItem(new LineRowVisit(lineRow));
    }

    @Override
    public void leave(LineRow lineRow) {
        this.handlers.addItem(new LineRowLeave(lineRow));
    }

    /**
     * LineItem comes from a different layout package than the other line types. It is still logged
     * in the same list and the same order.
     */
    @Override
    public void visit(LineItem lineItem) {
        this.handlers.addItem(new LineItemVisit(lineItem));
    }

    @Override
    public void leave(LineItem lineItem) {
        this.handlers.addItem(new LineItemLeave(lineItem));
    }

    @Override
    public void visit(LineColumn lineColumn) {
        this.handlers.addItem(new LineColumnVisit(lineColumn));
    }

    @Override
    public void leave(LineColumn lineColumn) {
        this.handlers.addItem(new LineColumnLeave(lineColumn));
    }

    /**
     * Each call appends exactly one entry. A box visited twice during one traversal is therefore
     * logged twice and replayed twice.
     */
    @Override
    public void visit(LineBox lineBox) {
        this.handlers.addItem(new LineBoxVisit(lineBox));
    }

    @Override
    public void leave(LineBox lineBox) {
        this.handlers.addItem(new LineBoxLeave(lineBox));
    }

    @Override
    public void visit(LineSpan lineSpan) {
        this.handlers.addItem(new LineSpanVisit(lineSpan));
    }

    @Override
    public void leave(LineSpan lineSpan) {
        this.handlers.addItem(new LineSpanLeave(lineSpan));
    }

    /**
     * The LineCell overload builds LineCellVisit, whose apply calls the LineCell overload on the
     * target.
     */
    @Override
    public void visit(LineCell lineColumn) {
        this.handlers.addItem(new LineCellVisit(lineColumn));
    }

    @Override
    public void leave(LineCell lineColumn) {
        this.handlers.addItem(new LineCellLeave(lineColumn));
    }

    @Override
    public void visit(LineGroup lineGroup) {
        this.handlers.addItem(new LineGroupVisit(lineGroup));
    }

    @Override
    public void leave(LineGroup lineGroup) {
        this.handlers.addItem(new LineGroupLeave(lineGroup));
    }

    /**
     * Wrapped nodes are logged as the wrapper object itself. Replay hands the target the same
     * wrapper, not what it wraps.
     */
    @Override
    public void visit(NodeWrapper nodeWrapper) {
        this.handlers.addItem(new NodeWrapperVisit(nodeWrapper));
    }

    @Override
    public void leave(NodeWrapper nodeWrapper) {
        this.handlers.addItem(new NodeWrapperLeave(nodeWrapper));
    }

    @Override
    public void visit(FoMarkerBlock foMarkerBlock) {
        this.handlers.addItem(new FoMarkerBlockVisit(foMarkerBlock));
    }

    @Override
    public void leave(FoMarkerBlock foMarkerBlock) {
        this.handlers.addItem(new FoMarkerBlockLeave(foMarkerBlock));
    }

    /**
     * Basic links are captured on both visit and leave. Content traversed between the two calls
     * replays between them as well.
     */
    @Override
    public void visit(FoBasicLink foBasicLink) {
        this.handlers.addItem(new FoBasicLinkVisit(foBasicLink));
    }

    @Override
    public void leave(FoBasicLink foBasicLink) {
        this.handlers.addItem(new FoBasicLinkLeave(foBasicLink));
    }

    /**
     * Only the visit is captured for external graphics. leave(FoExternalGraphic) is not overridden
     * here, so it adds no entry, and replay delivers the visit alone.
     */
    @Override
    public void visit(FoExternalGraphic foExternalGraphic) {
        this.handlers.addItem(new FoExternalGraphicVisit(foExternalGraphic));
    }

    /**
     * Bidi overrides record both sides, keeping text visited inside them between the two entries
     * on replay.
     */
    @Override
    public void visit(FoBidiOverride foBidiOveride) {
        this.handlers.addItem(new FoBidiOverrideVisit(foBidiOveride));
    }

    @Override
    public void leave(FoBidiOverride foBidiOveride) {
        this.handlers.addItem(new FoBidiOverrideLeave(foBidiOveride));
    }

    @Override
    public void visit(FoFloat foFloat) {
        this.handlers.addItem(new FoFloatVisit(foFloat));
    }

    @Override
    public void leave(FoFloat foFloat) {
        this.handlers.addItem(new FoFloatLeave(foFloat));
    }

    /**
     * Character visits and leaves are each logged separately. A single character yields two
     * entries.
     */
    @Override
    public void visit(FoCharacter foCharacter) {
        this.handlers.addItem(new FoCharacterVisit(foCharacter));
    }

    @Override
    public void leave(FoCharacter foCharacter) {
        this.handlers.addItem(new FoCharacterLeave(foCharacter));
    }

    /**
     * Page breaks are logged as ordinary entries. Dispatch does not treat them specially, and they
     * replay in sequence with the rest.
     */
    @Override
    public void visit(FoPageBreak foPageBreak) {
        this.handlers.addItem(new FoPageBreakVisit(foPageBreak));
    }

    @Override
    public void leave(FoPageBreak foPageBreak) {
        this.handlers.addItem(new FoPageBreakLeave(foPageBreak));
    }

    @Override
    public void visit(FoTableColumn foTableColumn) {
        this.handlers.addItem(new FoTableColumnVisit(foTableColumn));
    }

    @Override
    public void leave(FoTableColumn foTableColumn) {
        this.handlers.addItem(new FoTableColumnLeave(foTableColumn));
    }

    /**
     * Table footers are captured on visit only, with no leave override. Replay shows the footer as
     * a single visit.
     */
    @Override
    public void visit(FoTableFooter foTableFooter) {
        this.handlers.addItem(new FoTableFooterVisit(foTableFooter));
    }

    /**
     * Text nodes are captured on visit only, so each text node contributes exactly one entry.
     */
    @Override
    public void visit(TextNode textNode) {
        this.handlers.addItem(new TextNodeVisit(textNode));
    }

    /**
     * A single deferred call. apply takes the target visitor as an argument instead of storing it,
     * so one recorded list can be dispatched to several visitors in turn.
     */
    private interface Operation {
        void apply(AbstractMappingVisitor visitor);
    }

    /**
     * Every command class holds one node and makes one call. The field has a concrete declared
     * type, so the call in apply binds at compile time to the overload for that type. That is the
     * same overload whose override created the command.
     */
    private static class FoListBlockVisit implements Operation {
        /**
         * Set once in the constructor and not changed in this class. A null given to the recorder
         * is stored and passed on to the target as is.
         */
        private FoListBlock node;

        public FoListBlockVisit(FoListBlock node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    /**
     * Counterpart to FoListBlockVisit. It holds the same node reference but calls leave, so the
     * target sees the exit at the recorded position.
     */
    private static class FoListBlockLeave implements Operation {
        private FoListBlock node;

        public FoListBlockLeave(FoListBlock node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * Same shape as the list-block commands. Here the FoTable field type selects the table
     * overload on the target.
     */
    private static class FoTableVisit implements Operation {
        private FoTable node;

        public FoTableVisit(FoTable node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoTableLeave implements Operation {
        private FoTable node;

        public FoTableLeave(FoTable node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    private static class FoTableBodyVisit implements Operation {
        private FoTableBody node;

        public FoTableBodyVisit(FoTableBody node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoTableBodyLeave implements Operation {
        private FoTableBody node;

        public FoTableBodyLeave(FoTableBody node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * The FoBlock overload is chosen from the field's declared type, not from the runtime class of
     * the node.
     */
    private static class FoBlockVisit implements Operation {
        private FoBlock node;

        public FoBlockVisit(FoBlock node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoBlockLeave implements Operation {
        private FoBlock node;

        public FoBlockLeave(FoBlock node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * Block container commands replay through the FoBlockContainer overloads. Visit and leave are
     * kept as separate classes so each entry makes exactly one call.
     */
    private static class FoBlockContainerVisit implements Operation {
        private FoBlockContainer node;

        public FoBlockContainerVisit(FoBlockContainer node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoBlockContainerLeave implements Operation {
        private FoBlockContainer node;

        public FoBlockContainerLeave(FoBlockContainer node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    private static class FoInlineVisit implements Operation {
        private FoInline node;

        public FoInlineVisit(FoInline node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoInlineLeave implements Operation {
        private FoInline node;

        public FoInlineLeave(FoInline node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * The LineRow overload on the target is selected by this field's type.
     */
    private static class LineRowVisit implements Operation {
        private LineRow node;

        public LineRowVisit(LineRow node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class LineRowLeave implements Operation {
        private LineRow node;

        public LineRowLeave(LineRow node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * The LineItem field type picks the LineItem overload during replay.
     */
    private static class LineItemVisit implements Operation {
        private LineItem node;

        public LineItemVisit(LineItem node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class LineItemLeave implements Operation {
        private LineItem node;

        public LineItemLeave(LineItem node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    private static class LineColumnVisit implements Operation {
        private LineColumn node;

        public LineColumnVisit(LineColumn node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class LineColumnLeave implements Operation {
        private LineColumn node;

        public LineColumnLeave(LineColumn node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    private static class LineBoxVisit implements Operation {
        private LineBox node;

        public LineBoxVisit(LineBox node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class LineBoxLeave implements Operation {
        private LineBox node;

        public LineBoxLeave(LineBox node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * Span commands follow the same one-node, one-call pattern and replay through the LineSpan
     * overloads.
     */
    private static class LineSpanVisit implements Operation {
        private LineSpan node;

        public LineSpanVisit(LineSpan node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class LineSpanLeave implements Operation {
        private LineSpan node;

        public LineSpanLeave(LineSpan node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    private static class LineCellVisit implements Operation {
        private LineCell node;

        public LineCellVisit(LineCell node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class LineCellLeave implements Operation {
        private LineCell node;

        public LineCellLeave(LineCell node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    private static class LineGroupVisit implements Operation {
        private LineGroup node;

        public LineGroupVisit(LineGroup node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class LineGroupLeave implements Operation {
        private LineGroup node;

        public LineGroupLeave(LineGroup node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * Replays the wrapper reference captured at recording time. It does not unwrap it.
     */
    private static class NodeWrapperVisit implements Operation {
        private NodeWrapper node;

        public NodeWrapperVisit(NodeWrapper node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class NodeWrapperLeave implements Operation {
        private NodeWrapper node;

        public NodeWrapperLeave(NodeWrapper node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    private static class FoMarkerBlockVisit implements Operation {
        private FoMarkerBlock node;

        public FoMarkerBlockVisit(FoMarkerBlock node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoMarkerBlockLeave implements Operation {
        private FoMarkerBlock node;

        public FoMarkerBlockLeave(FoMarkerBlock node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * Link commands replay through the FoBasicLink overloads.
     */
    private static class FoBasicLinkVisit implements Operation {
        private FoBasicLink node;

        public FoBasicLinkVisit(FoBasicLink node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoBasicLinkLeave implements Operation {
        private FoBasicLink node;

        public FoBasicLinkLeave(FoBasicLink node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * This command has no leave partner class, matching the visit-only capture of external
     * graphics above.
     */
    private static class FoExternalGraphicVisit implements Operation {
        private FoExternalGraphic node;

        public FoExternalGraphicVisit(FoExternalGraphic node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    /**
     * Bidi override commands hold the node exactly as it was received.
     */
    private static class FoBidiOverrideVisit implements Operation {
        private FoBidiOverride node;

        public FoBidiOverrideVisit(FoBidiOverride node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoBidiOverrideLeave implements Operation {
        private FoBidiOverride node;

        public FoBidiOverrideLeave(FoBidiOverride node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    private static class FoFloatVisit implements Operation {
        private FoFloat node;

        public FoFloatVisit(FoFloat node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoFloatLeave implements Operation {
        private FoFloat node;

        public FoFloatLeave(FoFloat node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * Character commands, like the others, keep no state besides the node and can be applied any
     * number of times.
     */
    private static class FoCharacterVisit implements Operation {
        private FoCharacter node;

        public FoCharacterVisit(FoCharacter node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoCharacterLeave implements Operation {
        private FoCharacter node;

        public FoCharacterLeave(FoCharacter node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * Page break commands replay through the FoPageBreak overloads. Dispatch treats them like any
     * other entry.
     */
    private static class FoPageBreakVisit implements Operation {
        private FoPageBreak node;

        public FoPageBreakVisit(FoPageBreak node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoPageBreakLeave implements Operation {
        private FoPageBreak node;

        public FoPageBreakLeave(FoPageBreak node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * Table column commands call the FoTableColumn overloads on the target.
     */
    private static class FoTableColumnVisit implements Operation {
        private FoTableColumn node;

        public FoTableColumnVisit(FoTableColumn node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    private static class FoTableColumnLeave implements Operation {
        private FoTableColumn node;

        public FoTableColumnLeave(FoTableColumn node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.leave(this.node);
        }
    }

    /**
     * Visit-only command for table footers. No matching leave class exists because the recorder
     * never captures a footer leave.
     */
    private static class FoTableFooterVisit implements Operation {
        private FoTableFooter node;

        public FoTableFooterVisit(FoTableFooter node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }

    /**
     * Visit-only command for text nodes. Applying it makes the target receive visit(TextNode) with
     * the node recorded earlier.
     */
    private static class TextNodeVisit implements Operation {
        private TextNode node;

        public TextNodeVisit(TextNode node) {
            this.node = node;
        }

        @Override
        public void apply(AbstractMappingVisitor visitor) {
            visitor.visit(this.node);
        }
    }
}
