/*
 * Records a stream of visit and leave callbacks from a traversal of layout and format elements so
 * the same sequence can be delivered later to another ContextHandler. Each overridden callback
 * wraps its argument in a small Action object bound to one handler method and appends it to the
 * actions list, forwarding nothing at record time. visitHandler walks that list and has each entry
 * call its method on the target with the stored element. The list is the only state the two phases
 * share, so all recording must happen before visitHandler; since nothing clears it, each later
 * replay repeats everything recorded so far.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecontent.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContextHandler;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.TextBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.BasicLink;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Block;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.BlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.CharacterElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Cell;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ExternalGraphic;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.FormatContext;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Group;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.InstreamForeignObject;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Inline;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Line;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Marker;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Path;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Shape;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.TagInfo;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Wrapper;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.Border2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Item;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutCell;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphFormat;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Row;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Span;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;

/**
 * Records every visit/leave call it receives and replays them in order onto another handler.
 */
public class ReplayingVisitor extends ContextHandler {
    /**
     * One Action per recorded callback, appended by the overrides below and read only by
     * visitHandler. Nothing removes entries, so memory grows with the number of callbacks
     * received, and a recorder fed two traversals replays both back to back. Elements are held by
     * reference, so any change made to them between recording and replay is what the target sees.
     */
    private l0t<Action> actions = new l0t<Action>();

    /**
     * The field initializer has already created an empty list, so a fresh recorder replays nothing
     * until callbacks arrive; the constructor only runs the no-argument ContextHandler
     * constructor.
     */
    public ReplayingVisitor() {
        super();
    }


    /**
     * Delivers the recorded sequence to the given handler by letting each Action make its single
     * call. For example, if visitBlock(b), visitCharacterElement(c) and leaveBlock(b) were
     * recorded, the target receives exactly those three calls with the same b and c. The list is
     * only read, so calling this twice sends the sequence twice. With nothing recorded the loop
     * body never runs and even a null target is left alone; otherwise a null target fails with
     * NullPointerException on the first replay.
     */
    public void visitHandler(final ContextHandler foXineContextHandler) {
        // Replay order is the list's iteration order. If one replay throws, the exception leaves
        // this method and the remaining actions are not delivered, so the target can be left
        // inside an opened visit with no matching leave.
        for (final Action replayingAction : this.actions) {
            replayingAction.replay(foXineContextHandler);
        }
    }

    /**
     * Every recording override only appends; none calls the ContextHandler method it overrides, so
     * any behaviour the base class has for these callbacks is skipped while recording.
     */
    @Override
    public void visitPath(final Path group) {
        this.actions.addItem(new VisitPathAction(group));
    }

    /**
     * Visit and leave become separate actions, so whatever callbacks arrive between a visitPath
     * and its leavePath are replayed between them too, keeping the target's nesting the same as
     * the recorded traversal.
     */
    @Override
    public void leavePath(final Path group) {
        this.actions.addItem(new LeavePathAction(group));
    }

    /**
     * The element is wrapped and appended with no check on its value, so a null element is
     * recorded as it is and later passed to the target as null.
     */
    @Override
    public void visitFrame(final Frame group) {
        this.actions.addItem(new VisitFrameAction(group));
    }

    @Override
    public void leaveFrame(final Frame group) {
        this.actions.addItem(new LeaveFrameAction(group));
    }

    @Override
    public void visitLine(final Line group) {
        this.actions.addItem(new VisitLineAction(group));
    }

    @Override
    public void leaveLine(final Line group) {
        this.actions.addItem(new LeaveLineAction(group));
    }

    @Override
    public void visitTagInfo(final TagInfo tagInfo) {
        this.actions.addItem(new VisitTagInfoAction(tagInfo));
    }

    @Override
    public void leaveTagInfo(final TagInfo tagInfo) {
        this.actions.addItem(new LeaveTagInfoAction(tagInfo));
    }


    /**
     * All of the container, inline, paragraph, cell, row, item, span and border callbacks that
     * follow are stored the same way and replayed to the method of the same name on the target;
     * the recorder keeps no per-type state of its own.
     */
    @Override
    public void visitBlockContainer(final BlockContainer blockContainer) {
        this.actions.addItem(new VisitBlockContainerAction(blockContainer));
    }

    @Override
    public void leaveBlockContainer(final BlockContainer blockContainer) {
        this.actions.addItem(new LeaveBlockContainerAction(blockContainer));
    }

    @Override
    public void visitInline(final Inline inline) {
        this.actions.addItem(new VisitInlineAction(inline));
    }

    @Override
    public void leaveInline(final Inline inline) {
        this.actions.addItem(new LeaveInlineAction(inline));
    }

    @Override
    public void visitParagraphFormat(final ParagraphFormat paragraphFormat) {
        this.actions.addItem(new VisitParagraphFormatAction(paragraphFormat));
    }

    @Override
    public void leaveParagraphFormat(final ParagraphFormat paragraphFormat) {
        this.actions.addItem(new LeaveParagraphFormatAction(paragraphFormat));
    }

    @Override
    public void visitLayoutCell(final LayoutCell layoutCell) {
        this.actions.addItem(new VisitLayoutCellAction(layoutCell));
    }

    @Override
    public void leaveLayoutCell(final LayoutCell layoutCell) {
        this.actions.addItem(new LeaveLayoutCellAction(layoutCell));
    }

    @Override
    public void visitRow(final Row row) {
        this.actions.addItem(new VisitRowAction(row));
    }

    @Override
    public void leaveRow(final Row row) {
        this.actions.addItem(new LeaveRowAction(row));
    }

    /**
     * Nothing here checks that a leaveItem follows a visitItem or that pairs nest correctly; the
     * list keeps whatever order the caller produced, and the target receives that same order,
     * balanced or not.
     */
    @Override
    public void visitItem(final Item item) {
        this.actions.addItem(new VisitItemAction(item));
    }

    @Override
    public void leaveItem(final Item item) {
        this.actions.addItem(new LeaveItemAction(item));
    }

    @Override
    public void visitSpan(final Span span) {
        this.actions.addItem(new VisitSpanAction(span));
    }

    @Override
    public void leaveSpan(final Span span) {
        this.actions.addItem(new LeaveSpanAction(span));
    }

    @Override
    public void visitBorder2(final Border2 border) {
        this.actions.addItem(new VisitBorder2Action(border));
    }

    @Override
    public void leaveBorder2(final Border2 border) {
        this.actions.addItem(new LeaveBorder2Action(border));
    }

    @Override
    public void visitParagraphBlock(final ParagraphBlock paragraphBlock) {
        this.actions.addItem(new VisitParagraphBlockAction(paragraphBlock));
    }

    @Override
    public void leaveParagraphBlock(final ParagraphBlock paragraphBlock) {
        this.actions.addItem(new LeaveParagraphBlockAction(paragraphBlock));
    }


    /**
     * Shape and Group go to distinct action classes, so each element is replayed through its own
     * visit or leave method, whatever the parameter names used here.
     */
    @Override
    public void visitShape(final Shape shape) {
        this.actions.addItem(new VisitShapeAction(shape));
    }

    @Override
    public void leaveShape(final Shape shape) {
        this.actions.addItem(new LeaveShapeAction(shape));
    }

    @Override
    public void visitGroup(final Group group) {
        this.actions.addItem(new VisitGroupAction(group));
    }

    @Override
    public void leaveGroup(final Group group) {
        this.actions.addItem(new LeaveGroupAction(group));
    }

    /**
     * Cell callbacks are recorded separately from LayoutCell callbacks; each kind is replayed only
     * through its own pair of methods.
     */
    @Override
    public void visitCell(final Cell cell) {
        this.actions.addItem(new VisitCellAction(cell));
    }

    @Override
    public void leaveCell(final Cell cell) {
        this.actions.addItem(new LeaveCellAction(cell));
    }

    @Override
    public void visitMarker(final Marker marker) {
        this.actions.addItem(new VisitMarkerAction(marker));
    }

    @Override
    public void leaveMarker(final Marker marker) {
        this.actions.addItem(new LeaveMarkerAction(marker));
    }

    @Override
    public void visitBasicLink(final BasicLink basicLink) {
        this.actions.addItem(new VisitBasicLinkAction(basicLink));
    }

    @Override
    public void leaveBasicLink(final BasicLink basicLink) {
        this.actions.addItem(new LeaveBasicLinkAction(basicLink));
    }

    /**
     * Only the visit of an external graphic is captured; this class has no leave override for that
     * type, so the recorded stream holds visitExternalGraphic actions without matching leave
     * actions.
     */
    @Override
    public void visitExternalGraphic(final ExternalGraphic externalGraphic) {
        this.actions.addItem(new VisitExternalGraphicAction(externalGraphic));
    }

    /**
     * Unlike external graphics, instream foreign objects have both their visit and their leave
     * recorded, so they replay as a bracketing pair.
     */
    @Override
    public void visitInstreamForeignObject(final InstreamForeignObject instreamForeignObject) {
        this.actions.addItem(new VisitInstreamForeignObjectAction(instreamForeignObject));
    }

    @Override
    public void leaveInstreamForeignObject(final InstreamForeignObject instreamForeignObject) {
        this.actions.addItem(new LeaveInstreamForeignObjectAction(instreamForeignObject));
    }


    /**
     * Block visits and leaves bracket the callbacks in between; for example visitBlock(b),
     * visitInline(i), leaveInline(i), leaveBlock(b) produces four actions replayed in that order.
     */
    @Override
    public void visitBlock(final Block block) {
        this.actions.addItem(new VisitBlockAction(block));
    }

    @Override
    public void leaveBlock(final Block block) {
        this.actions.addItem(new LeaveBlockAction(block));
    }

    /**
     * The Wrapper parameter is named block, but it is recorded as a wrapper action and replayed
     * through visitWrapper, not visitBlock.
     */
    @Override
    public void visitWrapper(final Wrapper block) {
        this.actions.addItem(new VisitWrapperAction(block));
    }

    @Override
    public void leaveWrapper(final Wrapper block) {
        this.actions.addItem(new LeaveWrapperAction(block));
    }


    /**
     * The recorder itself holds no formatting state, so any context the target tracks between
     * visitFormatContext and leaveFormatContext is built only during replay.
     */
    @Override
    public void visitFormatContext(final FormatContext frContext) {
        this.actions.addItem(new VisitFormatContextAction(frContext));
    }

    @Override
    public void leaveFormatContext(final FormatContext frContext) {
        this.actions.addItem(new LeaveFormatContextAction(frContext));
    }

    /**
     * The ImageRenderer parameter is named character; it is replayed through visitImageRenderer
     * and leaveImageRenderer, not through the character-element method.
     */
    @Override
    public void visitImageRenderer(final ImageRenderer character) {
        this.actions.addItem(new VisitImageRendererAction(character));
    }

    @Override
    public void leaveImageRenderer(final ImageRenderer character) {
        this.actions.addItem(new LeaveImageRendererAction(character));
    }

    /**
     * Character elements and text buffers are recorded as visits only; neither has a leave
     * override in this class, so each appears in the stream as a single action rather than a pair.
     */
    @Override
    public void visitCharacterElement(final CharacterElement character) {
        this.actions.addItem(new VisitCharacterElementAction(character));
    }

    /**
     * The buffer is stored by reference, not copied, so if the caller reuses one TextBuffer and
     * changes it after this call, every recorded action pointing at it replays the final contents.
     */
    @Override
    public void visitTextBuffer(final TextBuffer textCache) {
        this.actions.addItem(new VisitTextBufferAction(textCache));
    }

    /**
     * Each private action class below pairs one stored element with one ContextHandler method;
     * being static, none holds a reference to the recorder, only to its element.
     */
    private static class VisitTextBufferAction implements Action {
        private TextBuffer textCache;

        public VisitTextBufferAction(final TextBuffer textCache) {
            super();
            this.textCache = textCache;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitTextBuffer(this.textCache);
        }
    }

    /**
     * Replay sends the stored character element to whichever handler is passed in, so the same
     * action can be delivered to several targets in turn.
     */
    private static class VisitCharacterElementAction implements Action {
        private CharacterElement character;

        public VisitCharacterElementAction(final CharacterElement character) {
            super();
            this.character = character;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitCharacterElement(this.character);
        }
    }

    /**
     * The field is named character but holds an ImageRenderer; replay calls leaveImageRenderer
     * with it.
     */
    private static class LeaveImageRendererAction implements Action {
        private ImageRenderer character;

        public LeaveImageRendererAction(final ImageRenderer character) {
            super();
            this.character = character;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveImageRenderer(this.character);
        }
    }

    private static class VisitImageRendererAction implements Action {
        private ImageRenderer character;

        public VisitImageRendererAction(final ImageRenderer character) {
            super();
            this.character = character;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitImageRenderer(this.character);
        }
    }

    /**
     * Closes the format context opened by a matching VisitFormatContextAction; the two are
     * independent objects linked only by their position in the list.
     */
    private static class LeaveFormatContextAction implements Action {
        private FormatContext frContext;

        public LeaveFormatContextAction(final FormatContext frContext) {
            super();
            this.frContext = frContext;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveFormatContext(this.frContext);
        }
    }

    private static class VisitFormatContextAction implements Action {
        private FormatContext frContext;

        public VisitFormatContextAction(final FormatContext frContext) {
            super();
            this.frContext = frContext;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitFormatContext(this.frContext);
        }
    }

    /**
     * The constructor parameter is named area and the field block; both hold the Wrapper, which
     * replay hands to leaveWrapper.
     */
    private static class LeaveWrapperAction implements Action {
        private Wrapper block;

        public LeaveWrapperAction(final Wrapper area) {
            super();
            this.block = area;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveWrapper(this.block);
        }
    }

    private static class VisitWrapperAction implements Action {
        private Wrapper block;

        public VisitWrapperAction(final Wrapper area) {
            super();
            this.block = area;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitWrapper(this.block);
        }
    }


    /**
     * The field area holds the Block that replay hands to leaveBlock.
     */
    private static class LeaveBlockAction implements Action {
        private Block area;

        public LeaveBlockAction(final Block area) {
            super();
            this.area = area;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveBlock(this.area);
        }
    }

    private static class VisitBlockAction implements Action {
        private Block area;

        public VisitBlockAction(final Block block) {
            super();
            this.area = block;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitBlock(this.area);
        }
    }

    /**
     * Replays the leave of an instream foreign object; its visit counterpart is the next class.
     */
    private static class LeaveInstreamForeignObjectAction implements Action {
        private InstreamForeignObject instreamForeignObject;

        public LeaveInstreamForeignObjectAction(final InstreamForeignObject instreamForeignObject) {
            super();
            this.instreamForeignObject = instreamForeignObject;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveInstreamForeignObject(this.instreamForeignObject);
        }
    }

    private static class VisitInstreamForeignObjectAction implements Action {
        private InstreamForeignObject instreamForeignObject;

        public VisitInstreamForeignObjectAction(final InstreamForeignObject instreamForeignObject) {
            super();
            this.instreamForeignObject = instreamForeignObject;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitInstreamForeignObject(this.instreamForeignObject);
        }
    }

    /**
     * The only action for external graphics; there is no leave action class for that type.
     */
    private static class VisitExternalGraphicAction implements Action {
        private ExternalGraphic externalGraphic;

        public VisitExternalGraphicAction(final ExternalGraphic externalGraphic) {
            super();
            this.externalGraphic = externalGraphic;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitExternalGraphic(this.externalGraphic);
        }
    }


    /**
     * Replays leaveBasicLink with the link stored at record time, closing whatever the target
     * opened on visitBasicLink.
     */
    private static class LeaveBasicLinkAction implements Action {
        private BasicLink basicLink;

        public LeaveBasicLinkAction(final BasicLink basicLink) {
            super();
            this.basicLink = basicLink;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveBasicLink(this.basicLink);
        }
    }

    private static class VisitBasicLinkAction implements Action {
        private BasicLink basicLink;

        public VisitBasicLinkAction(final BasicLink basicLink) {
            super();
            this.basicLink = basicLink;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitBasicLink(this.basicLink);
        }
    }

    private static class LeaveMarkerAction implements Action {
        private Marker marker;

        public LeaveMarkerAction(final Marker marker) {
            super();
            this.marker = marker;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveMarker(this.marker);
        }
    }

    private static class VisitMarkerAction implements Action {
        private Marker marker;

        public VisitMarkerAction(final Marker marker) {
            super();
            this.marker = marker;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitMarker(this.marker);
        }
    }

    /**
     * This action calls leaveCell; LayoutCell elements use the separate LeaveLayoutCellAction and
     * leaveLayoutCell instead.
     */
    private static class LeaveCellAction implements Action {
        private Cell cell;

        public LeaveCellAction(final Cell cell) {
            super();
            this.cell = cell;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveCell(this.cell);
        }
    }

    private static class VisitCellAction implements Action {
        private Cell cell;

        public VisitCellAction(final Cell cell) {
            super();
            this.cell = cell;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitCell(this.cell);
        }
    }

    private static class LeaveGroupAction implements Action {
        private Group group;

        public LeaveGroupAction(final Group group) {
            super();
            this.group = group;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveGroup(this.group);
        }
    }

    private static class VisitGroupAction implements Action {
        private Group group;

        public VisitGroupAction(final Group group) {
            super();
            this.group = group;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitGroup(this.group);
        }
    }

    /**
     * The field is named group but holds a Shape; replay calls leaveShape, not leaveGroup.
     */
    private static class LeaveShapeAction implements Action {
        private Shape group;

        public LeaveShapeAction(final Shape group) {
            super();
            this.group = group;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveShape(this.group);
        }
    }

    private static class VisitShapeAction implements Action {
        private Shape group;

        public VisitShapeAction(final Shape group) {
            super();
            this.group = group;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitShape(this.group);
        }
    }

    private static class LeaveParagraphBlockAction implements Action {
        private ParagraphBlock paragraphBlock;

        public LeaveParagraphBlockAction(final ParagraphBlock paragraphBlock) {
            super();
            this.paragraphBlock = paragraphBlock;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveParagraphBlock(this.paragraphBlock);
        }
    }

    private static class VisitParagraphBlockAction implements Action {
        private ParagraphBlock paragraphBlock;

        public VisitParagraphBlockAction(final ParagraphBlock paragraphBlock) {
            super();
            this.paragraphBlock = paragraphBlock;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitParagraphBlock(this.paragraphBlock);
        }
    }

    /**
     * The constructor parameter border is stored in the field border2, which replay passes to
     * leaveBorder2.
     */
    private static class LeaveBorder2Action implements Action {
        private Border2 border2;

        public LeaveBorder2Action(final Border2 border) {
            super();
            this.border2 = border;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveBorder2(this.border2);
        }
    }

    private static class VisitBorder2Action implements Action {
        private Border2 border2;

        public VisitBorder2Action(final Border2 border) {
            super();
            this.border2 = border;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitBorder2(this.border2);
        }
    }

    private static class LeaveSpanAction implements Action {
        private Span span;

        public LeaveSpanAction(final Span span) {
            super();
            this.span = span;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveSpan(this.span);
        }
    }

    private static class VisitSpanAction implements Action {
        private Span span;

        public VisitSpanAction(final Span span) {
            super();
            this.span = span;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitSpan(this.span);
        }
    }

    /**
     * Replays leaveItem with the stored Item; no pairing with a visit is checked here.
     */
    private static class LeaveItemAction implements Action {
        private Item item;

        public LeaveItemAction(final Item item) {
            super();
            this.item = item;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveItem(this.item);
        }
    }

    private static class VisitItemAction implements Action {
        private Item item;

        public VisitItemAction(final Item item) {
            super();
            this.item = item;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitItem(this.item);
        }
    }

    private static class LeaveRowAction implements Action {
        private Row row;

        public LeaveRowAction(final Row row) {
            super();
            this.row = row;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveRow(this.row);
        }
    }

    private static class VisitRowAction implements Action {
        private Row row;

        public VisitRowAction(final Row row) {
            super();
            this.row = row;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitRow(this.row);
        }
    }

    /**
     * The field is named cell but holds a LayoutCell, so replay goes through leaveLayoutCell
     * rather than leaveCell.
     */
    private static class LeaveLayoutCellAction implements Action {
        private LayoutCell cell;

        public LeaveLayoutCellAction(final LayoutCell cell) {
            super();
            this.cell = cell;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveLayoutCell(this.cell);
        }
    }

    private static class VisitLayoutCellAction implements Action {
        private LayoutCell cell;

        public VisitLayoutCellAction(final LayoutCell cell) {
            super();
            this.cell = cell;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitLayoutCell(this.cell);
        }
    }

    private static class LeaveParagraphFormatAction implements Action {
        private ParagraphFormat paragraphFormat;

        public LeaveParagraphFormatAction(final ParagraphFormat paragraphFormat) {
            super();
            this.paragraphFormat = paragraphFormat;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveParagraphFormat(this.paragraphFormat);
        }
    }

    private static class VisitParagraphFormatAction implements Action {
        private ParagraphFormat paragraphFormat;

        public VisitParagraphFormatAction(final ParagraphFormat paragraphFormat) {
            super();
            this.paragraphFormat = paragraphFormat;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitParagraphFormat(this.paragraphFormat);
        }
    }


    private static class LeaveInlineAction implements Action {
        private Inline inline;

        public LeaveInlineAction(final Inline inline) {
            super();
            this.inline = inline;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveInline(this.inline);
        }
    }

    private static class VisitInlineAction implements Action {
        private Inline inline;

        public VisitInlineAction(final Inline inline) {
            super();
            this.inline = inline;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitInline(this.inline);
        }
    }

    private static class LeaveBlockContainerAction implements Action {
        private BlockContainer blockContainer;

        public LeaveBlockContainerAction(final BlockContainer blockContainer) {
            super();
            this.blockContainer = blockContainer;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveBlockContainer(this.blockContainer);
        }
    }

    private static class VisitBlockContainerAction implements Action {
        private BlockContainer blockContainer;

        public VisitBlockContainerAction(final BlockContainer blockContainer) {
            super();
            this.blockContainer = blockContainer;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitBlockContainer(this.blockContainer);
        }
    }

    /**
     * The field is named group but holds a TagInfo; replay calls leaveTagInfo with it.
     */
    private static class LeaveTagInfoAction implements Action {
        private TagInfo group;

        public LeaveTagInfoAction(final TagInfo group) {
            super();
            this.group = group;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveTagInfo(this.group);
        }
    }

    private static class VisitTagInfoAction implements Action {
        private TagInfo group;

        public VisitTagInfoAction(final TagInfo group) {
            super();
            this.group = group;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitTagInfo(this.group);
        }
    }

    private static class LeaveLineAction implements Action {
        private Line line;

        public LeaveLineAction(final Line line) {
            super();
            this.line = line;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveLine(this.line);
        }
    }

    private static class VisitLineAction implements Action {
        private Line line;

        public VisitLineAction(final Line line) {
            super();
            this.line = line;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitLine(this.line);
        }
    }

    /**
     * Replays leaveFrame with the stored Frame on the handler given to replay.
     */
    private static class LeaveFrameAction implements Action {
        private Frame frame;

        public LeaveFrameAction(final Frame frame) {
            super();
            this.frame = frame;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leaveFrame(this.frame);
        }
    }

    private static class VisitFrameAction implements Action {
        private Frame frame;

        public VisitFrameAction(final Frame frame) {
            super();
            this.frame = frame;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitFrame(this.frame);
        }
    }

    /**
     * The field shares the name of its type Path; this.Path refers to the field, which replay
     * passes to leavePath.
     */
    private static class LeavePathAction implements Action {
        private Path Path;

        public LeavePathAction(final Path Path) {
            super();
            this.Path = Path;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.leavePath(this.Path);
        }
    }

    /**
     * Replays visitPath; the recording method for it passes its Path argument, named group there,
     * straight into this constructor.
     */
    private static class VisitPathAction implements Action {
        private Path Path;

        public VisitPathAction(final Path Path) {
            super();
            this.Path = Path;
        }

        @Override
        public void replay(final ContextHandler contextHandler) {
            contextHandler.visitPath(this.Path);
        }
    }

    /**
     * Every implementation here makes exactly one call on the handler it is given, using an
     * element fixed by its constructor, so an action can be replayed any number of times against
     * any handler. Recording a further callback needs an override above plus one implementation of
     * this interface.
     */
    private static interface Action {
        void replay(ContextHandler contextHandler);
    }
}
