/*
 * Records a sequence of ElementVisitor enter and leave callbacks as small command objects and
 * later plays them back on another visitor. Each overridden callback wraps the node it receives in
 * a private item class and adds that item to the items list. replay walks the list and lets each
 * item call the matching method on the target visitor, passing the node it captured. The items
 * list is the only state shared between recording and replay, so callbacks must be recorded before
 * replay can reproduce them. Replay does not clear the list, so one recording can be replayed on
 * several visitors.
 */
package com.belvovio.signature.internal.dispatch;

import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.TextNode;
import com.belvovio.signature.internal.compat.internal.fo.FoContext;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoRowNode;
import com.belvovio.signature.internal.compat.internal.fo.TableCell;
import com.belvovio.signature.internal.compat.internal.fo.TableColumn;
import com.belvovio.signature.internal.c.a.s.internal.fo.TableFooter;
import com.belvovio.signature.internal.compat.internal.fo.TableGroup;
import com.belvovio.signature.internal.c.a.s.internal.fo.TableRow;
import com.belvovio.signature.internal.c.a.s.internal.fo2.Block;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ExternalGraphic;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoCharacter;
import com.belvovio.signature.internal.compat.internal.fo2.FoFloat;
import com.belvovio.signature.internal.compat.internal.fo2.Footnote;
import com.belvovio.signature.internal.compat.internal.fo2.FootnoteBody;
import com.belvovio.signature.internal.compat.internal.fo2.ForcedBreak;
import com.belvovio.signature.internal.compat.internal.fo2.InlineObject;
import com.belvovio.signature.internal.c.a.s.internal.fo2.LayoutStyle;
import com.belvovio.signature.internal.compat.internal.fo2.Leader;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ListItemBody;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ListItemLabel;
import com.belvovio.signature.internal.compat.internal.fo2.Marker;
import com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumber;
import com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumberCitation;
import com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumberCitationLast;
import com.belvovio.signature.internal.compat.internal.fo2.Rule;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ShapeY;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Records the visitor calls it receives so they can be replayed later on another visitor.
 */
public class DispatchList extends ElementVisitor {
    /**
     * Holds one Dispatchable per recorded callback. It starts empty and is only appended to by the
     * overrides below. Nothing in this class removes entries, so it grows with every recorded
     * call, and replay on a fresh instance calls nothing on the target.
     */
    private List<Dispatchable> items = new List<Dispatchable>();

    /**
     * Replays all recorded calls, in order, on the given visitor.
     */
    public final void replay(ElementVisitor elementVisitor) {
        // An explicit iterator is used instead of an enhanced for loop so the finally block below
        // can reach it after the loop ends.
        Iterator<Dispatchable> iterator = this.items.iterator();
        // The try covers the whole loop. If an item's accept throws, the remaining items are
        // skipped and the exception reaches the caller, but the iterator is still disposed.
        try {
            while (iterator.hasNext()) {
                // The loop never inspects node types; each item knows which visitor method to
                // call. For example, recording enterBlock(b), enterTextNode(t), leaveBlock(b)
                // gives three items, and replay calls those same three methods with b, t, b,
                // provided the list iterates in the order items were added.
                Dispatchable item = iterator.next();
                // A null elementVisitor throws NullPointerException on the first item. With an
                // empty list no call is made, so no exception is thrown.
                item.accept(elementVisitor);
            }
        } finally {
            // the iterator may hold resources that need releasing
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Nothing is forwarded at record time. The page number node is only stored so the same
     * enterPageNumber call can be reissued during replay.
     */
    @Override
    public void enterPageNumber(PageNumber pageNumber) {
        this.items.addItem(new EnterPageNumberItem(pageNumber));
    }

    /**
     * Stored as a separate item from the enter call, so replay keeps enter and leave as two
     * distinct callbacks, each at the position where it was received.
     */
    @Override
    public void leavePageNumber(PageNumber pageNumber) {
        this.items.addItem(new LeavePageNumberItem(pageNumber));
    }

    /**
     * The citation node is stored by reference and not copied, so changes made to it between
     * recording and replay are seen by the replay target.
     */
    @Override
    public void enterPageNumberCitation(PageNumberCitation pageNumberCitation) {
        this.items.addItem(new EnterPageNumberCitationItem(pageNumberCitation));
    }

    /**
     * A null citation is stored without a check and is passed back unchanged when this item is
     * replayed.
     */
    @Override
    public void leavePageNumberCitation(PageNumberCitation pageNumberCitation) {
        this.items.addItem(new LeavePageNumberCitationItem(pageNumberCitation));
    }

    /**
     * Recorded under its own item type, so replay calls enterPageNumberCitationLast rather than
     * the plain citation method, even though both are stored the same way.
     */
    @Override
    public void enterPageNumberCitationLast(PageNumberCitationLast pageNumberCitationLast) {
        this.items.addItem(new EnterPageNumberCitationLastItem(pageNumberCitationLast));
    }

    /**
     * Pairs with the enter override above only if the caller issues both; this class does not
     * check that enters and leaves match.
     */
    @Override
    public void leavePageNumberCitationLast(PageNumberCitationLast pageNumberCitationLast) {
        this.items.addItem(new LeavePageNumberCitationLastItem(pageNumberCitationLast));
    }

    /**
     * Any callbacks that arrive after this one and before the matching leaveBlock end up between
     * the two block items in the list, which is how nesting survives replay.
     */
    @Override
    public void enterBlock(Block block) {
        this.items.addItem(new EnterBlockItem(block));
    }

    /**
     * Closes the block region in the recording. If leaveBlock is never called, the replay target
     * also never receives it.
     */
    @Override
    public void leaveBlock(Block block) {
        this.items.addItem(new LeaveBlockItem(block));
    }

    /**
     * Leader nodes are recorded like every other node here: one item per call, holding the node
     * reference.
     */
    @Override
    public void enterLeader(Leader leader) {
        this.items.addItem(new EnterLeaderItem(leader));
    }

    /**
     * Recorded as a distinct leave item so replay reproduces the leader's enter and leave as two
     * separate calls.
     */
    @Override
    public void leaveLeader(Leader leader) {
        this.items.addItem(new LeaveLeaderItem(leader));
    }

    /**
     * The layout style reference is kept as given. Later changes to that object before replay are
     * visible when the item is replayed.
     */
    @Override
    public void enterLayoutStyle(LayoutStyle layoutStyle) {
        this.items.addItem(new EnterLayoutStyleItem(layoutStyle));
    }

    /**
     * Closes the layout style region. Callbacks recorded between the two style items are replayed
     * inside it.
     */
    @Override
    public void leaveLayoutStyle(LayoutStyle layoutStyle) {
        this.items.addItem(new LeaveLayoutStyleItem(layoutStyle));
    }

    /**
     * Context nodes are stored the same way as drawing and inline nodes; the recorder treats all
     * node types uniformly.
     */
    @Override
    public void enterFoContext(FoContext foContext) {
        this.items.addItem(new EnterFoContextItem(foContext));
    }

    /**
     * Recording the same context twice gives two items, and replay calls leaveFoContext twice;
     * duplicates are not merged.
     */
    @Override
    public void leaveFoContext(FoContext foContext) {
        this.items.addItem(new LeaveFoContextItem(foContext));
    }

    /**
     * A table cell enter is appended at its arrival position, so its place relative to row and
     * column items follows the order the caller used.
     */
    @Override
    public void enterTableCell(TableCell tableCell) {
        this.items.addItem(new EnterTableCellItem(tableCell));
    }

    /**
     * Closes the cell region; the cell's content callbacks sit between this item and the matching
     * enter item.
     */
    @Override
    public void leaveTableCell(TableCell tableCell) {
        this.items.addItem(new LeaveTableCellItem(tableCell));
    }

    /**
     * Column callbacks are kept in their own item types, so a replay target can tell them apart
     * from cells and rows.
     */
    @Override
    public void enterTableColumn(TableColumn tableColumn) {
        this.items.addItem(new EnterTableColumnItem(tableColumn));
    }

    /**
     * Paired with the column enter item only through the order of calls; items hold no link to
     * each other.
     */
    @Override
    public void leaveTableColumn(TableColumn tableColumn) {
        this.items.addItem(new LeaveTableColumnItem(tableColumn));
    }

    /**
     * The footer node is held by reference until replay, so this recorder keeps it reachable as
     * long as the recording exists.
     */
    @Override
    public void enterTableFooter(TableFooter tableFooter) {
        this.items.addItem(new EnterTableFooterItem(tableFooter));
    }

    /**
     * Closes the footer region in the recorded sequence.
     */
    @Override
    public void leaveTableFooter(TableFooter tableFooter) {
        this.items.addItem(new LeaveTableFooterItem(tableFooter));
    }

    /**
     * Table group enters are recorded in call order like the rest; this class does not check where
     * they fall relative to rows or footers.
     */
    @Override
    public void enterTableGroup(TableGroup tableGroup) {
        this.items.addItem(new EnterTableGroupItem(tableGroup));
    }

    /**
     * Replay calls leaveTableGroup with the same object passed here, or null if null was recorded.
     */
    @Override
    public void leaveTableGroup(TableGroup tableGroup) {
        this.items.addItem(new LeaveTableGroupItem(tableGroup));
    }

    /**
     * A row enter item is appended once per call; recording the same row twice gives two enter
     * items.
     */
    @Override
    public void enterTableRow(TableRow tableRow) {
        this.items.addItem(new EnterTableRowItem(tableRow));
    }

    /**
     * Closes the row region. Cells recorded between the two row items are replayed inside it.
     */
    @Override
    public void leaveTableRow(TableRow tableRow) {
        this.items.addItem(new LeaveTableRowItem(tableRow));
    }

    /**
     * Row nodes of this kind get their own item types, separate from the TableRow items above, so
     * replay dispatches to the matching visitor method.
     */
    @Override
    public void enterFoRowNode(FoRowNode foRowNode) {
        this.items.addItem(new EnterFoRowNodeItem(foRowNode));
    }

    /**
     * Closes the row-node region in the recording.
     */
    @Override
    public void leaveFoRowNode(FoRowNode foRowNode) {
        this.items.addItem(new LeaveFoRowNodeItem(foRowNode));
    }

    /**
     * Forced breaks are recorded as an enter and leave pair when the caller sends both, keeping
     * their exact position among the surrounding content.
     */
    @Override
    public void enterForcedBreak(ForcedBreak forcedBreak) {
        this.items.addItem(new EnterForcedBreakItem(forcedBreak));
    }

    /**
     * The leave item for a forced break, replayed as leaveForcedBreak with the stored node.
     */
    @Override
    public void leaveForcedBreak(ForcedBreak forcedBreak) {
        this.items.addItem(new LeaveForcedBreakItem(forcedBreak));
    }

    /**
     * Footnote body callbacks are recorded separately from the footnote callbacks below. Each is
     * replayed only through its own item type.
     */
    @Override
    public void enterFootnoteBody(FootnoteBody footnoteBody) {
        this.items.addItem(new EnterFootnoteBodyItem(footnoteBody));
    }

    /**
     * Closes the footnote body region in the recorded sequence.
     */
    @Override
    public void leaveFootnoteBody(FootnoteBody footnoteBody) {
        this.items.addItem(new LeaveFootnoteBodyItem(footnoteBody));
    }

    /**
     * List item labels and bodies use distinct item types, so replay keeps the label and body
     * callbacks apart.
     */
    @Override
    public void enterListItemLabel(ListItemLabel listItemLabel) {
        this.items.addItem(new EnterListItemLabelItem(listItemLabel));
    }

    /**
     * The leave item for the label; its content sits between it and the matching enter item.
     */
    @Override
    public void leaveListItemLabel(ListItemLabel listItemLabel) {
        this.items.addItem(new LeaveListItemLabelItem(listItemLabel));
    }

    /**
     * Body entries are appended at arrival, typically after the label pair if the caller sent them
     * in that order.
     */
    @Override
    public void enterListItemBody(ListItemBody listItemBody) {
        this.items.addItem(new EnterListItemBodyItem(listItemBody));
    }

    /**
     * Closes the list item body region in the recording.
     */
    @Override
    public void leaveListItemBody(ListItemBody listItemBody) {
        this.items.addItem(new LeaveListItemBodyItem(listItemBody));
    }

    /**
     * Inline objects are stored by reference. The recorder neither reads nor changes the node.
     */
    @Override
    public void enterInlineObject(InlineObject inlineObject) {
        this.items.addItem(new EnterInlineObjectItem(inlineObject));
    }

    /**
     * Closes the inline object region; nested callbacks between the two items are replayed in
     * place.
     */
    @Override
    public void leaveInlineObject(InlineObject inlineObject) {
        this.items.addItem(new LeaveInlineObjectItem(inlineObject));
    }

    /**
     * Only the enter call is recorded for external graphics in this class, so a replayed sequence
     * contains just enter items for them.
     */
    @Override
    public void enterExternalGraphic(ExternalGraphic externalGraphic) {
        this.items.addItem(new EnterExternalGraphicItem(externalGraphic));
    }

    /**
     * Rule nodes get one item per call, like the other recorded types.
     */
    @Override
    public void enterRule(Rule rule) {
        this.items.addItem(new EnterRuleItem(rule));
    }

    /**
     * The leave item for a rule, replayed with the same node object.
     */
    @Override
    public void leaveRule(Rule rule) {
        this.items.addItem(new LeaveRuleItem(rule));
    }

    /**
     * Float regions are recorded at their arrival position, so content recorded after this item
     * and before the matching leave replays inside the float.
     */
    @Override
    public void enterFoFloat(FoFloat foFloat) {
        this.items.addItem(new EnterFoFloatItem(foFloat));
    }

    /**
     * Closes the float region in the recorded sequence.
     */
    @Override
    public void leaveFoFloat(FoFloat foFloat) {
        this.items.addItem(new LeaveFoFloatItem(foFloat));
    }

    /**
     * Footnote enters are kept apart from footnote body enters; replay calls enterFootnote, not
     * enterFootnoteBody.
     */
    @Override
    public void enterFootnote(Footnote footnote) {
        this.items.addItem(new EnterFootnoteItem(footnote));
    }

    /**
     * Closes the footnote region. Any body items recorded inside it replay between the two
     * footnote items.
     */
    @Override
    public void leaveFootnote(Footnote footnote) {
        this.items.addItem(new LeaveFootnoteItem(footnote));
    }

    /**
     * The shape node is stored as given; a null shape is recorded and replayed as null.
     */
    @Override
    public void enterShapeY(ShapeY shapeY) {
        this.items.addItem(new EnterShapeYItem(shapeY));
    }

    /**
     * The leave item for the shape, replayed through leaveShapeY.
     */
    @Override
    public void leaveShapeY(ShapeY shapeY) {
        this.items.addItem(new LeaveShapeYItem(shapeY));
    }

    /**
     * Marker enters are appended like any other callback. The recorder attaches no meaning to
     * markers.
     */
    @Override
    public void enterMarker(Marker marker) {
        this.items.addItem(new EnterMarkerItem(marker));
    }

    /**
     * Closes the marker region in the recording.
     */
    @Override
    public void leaveMarker(Marker marker) {
        this.items.addItem(new LeaveMarkerItem(marker));
    }

    /**
     * Characters are recorded through the enter call only; this class adds no leave item for them.
     */
    @Override
    public void enterFoCharacter(FoCharacter foCharacter) {
        this.items.addItem(new EnterFoCharacterItem(foCharacter));
    }

    /**
     * Text nodes are recorded through the enter call only, so each text node adds one item to the
     * recording.
     */
    @Override
    public void enterTextNode(TextNode textNode) {
        this.items.addItem(new EnterTextNodeItem(textNode));
    }

    /**
     * Common shape of every recorded entry: one method that reissues the stored callback on
     * whatever visitor replay passes in. replay depends only on this method, so recording a new
     * callback type needs both an override above and an item class implementing this.
     */
    private interface Dispatchable {
        /**
         * Implementations call exactly one visitor method and return nothing; any exception from
         * that visitor method ends the replay loop.
         */
        void accept(ElementVisitor elementVisitor);
    }

    /**
     * Static nested, so the item holds only its node and no reference to the DispatchList that
     * created it.
     */
    private static class EnterPageNumberItem implements Dispatchable {
        /**
         * The node captured at record time, passed unchanged to the target during replay.
         */
        private PageNumber pageNumber;

        public EnterPageNumberItem(PageNumber pageNumber) {
            this.pageNumber = pageNumber;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterPageNumber(this.pageNumber);
        }
    }

    private static class LeavePageNumberItem implements Dispatchable {
        private PageNumber pageNumber;

        public LeavePageNumberItem(PageNumber pageNumber) {
            this.pageNumber = pageNumber;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leavePageNumber(this.pageNumber);
        }
    }

    private static class EnterPageNumberCitationItem implements Dispatchable {
        private PageNumberCitation pageNumberCitation;

        public EnterPageNumberCitationItem(PageNumberCitation pageNumberCitation) {
            this.pageNumberCitation = pageNumberCitation;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterPageNumberCitation(this.pageNumberCitation);
        }
    }

    private static class LeavePageNumberCitationItem implements Dispatchable {
        private PageNumberCitation pageNumberCitation;

        public LeavePageNumberCitationItem(PageNumberCitation pageNumberCitation) {
            this.pageNumberCitation = pageNumberCitation;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leavePageNumberCitation(this.pageNumberCitation);
        }
    }

    /**
     * Kept separate from the plain citation items so replay reaches enterPageNumberCitationLast.
     */
    private static class EnterPageNumberCitationLastItem implements Dispatchable {
        private PageNumberCitationLast pageNumberCitationLast;

        public EnterPageNumberCitationLastItem(PageNumberCitationLast pageNumberCitationLast) {
            this.pageNumberCitationLast = pageNumberCitationLast;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterPageNumberCitationLast(this.pageNumberCitationLast);
        }
    }

    private static class LeavePageNumberCitationLastItem implements Dispatchable {
        private PageNumberCitationLast pageNumberCitationLast;

        public LeavePageNumberCitationLastItem(PageNumberCitationLast pageNumberCitationLast) {
            this.pageNumberCitationLast = pageNumberCitationLast;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leavePageNumberCitationLast(this.pageNumberCitationLast);
        }
    }

    /**
     * Captures a block for an enter callback; the matching leave is a separate LeaveBlockItem
     * object.
     */
    private static class EnterBlockItem implements Dispatchable {
        private Block block;

        public EnterBlockItem(Block block) {
            this.block = block;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterBlock(this.block);
        }
    }

    /**
     * Holds the same kind of node as the enter item but dispatches to leaveBlock, which is all
     * that tells the two apart.
     */
    private static class LeaveBlockItem implements Dispatchable {
        private Block block;

        public LeaveBlockItem(Block block) {
            this.block = block;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveBlock(this.block);
        }
    }

    private static class EnterLeaderItem implements Dispatchable {
        private Leader leader;

        public EnterLeaderItem(Leader leader) {
            this.leader = leader;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterLeader(this.leader);
        }
    }

    private static class LeaveLeaderItem implements Dispatchable {
        private Leader leader;

        public LeaveLeaderItem(Leader leader) {
            this.leader = leader;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveLeader(this.leader);
        }
    }

    /**
     * Wraps a layout style node; the item never reads its contents.
     */
    private static class EnterLayoutStyleItem implements Dispatchable {
        private LayoutStyle layoutStyle;

        public EnterLayoutStyleItem(LayoutStyle layoutStyle) {
            this.layoutStyle = layoutStyle;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterLayoutStyle(this.layoutStyle);
        }
    }

    private static class LeaveLayoutStyleItem implements Dispatchable {
        private LayoutStyle layoutStyle;

        public LeaveLayoutStyleItem(LayoutStyle layoutStyle) {
            this.layoutStyle = layoutStyle;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveLayoutStyle(this.layoutStyle);
        }
    }

    /**
     * Wraps a context node so its enter can be reissued later.
     */
    private static class EnterFoContextItem implements Dispatchable {
        private FoContext foContext;

        public EnterFoContextItem(FoContext foContext) {
            this.foContext = foContext;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterFoContext(this.foContext);
        }
    }

    private static class LeaveFoContextItem implements Dispatchable {
        private FoContext foContext;

        public LeaveFoContextItem(FoContext foContext) {
            this.foContext = foContext;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveFoContext(this.foContext);
        }
    }

    /**
     * Wraps a table cell for replay through enterTableCell.
     */
    private static class EnterTableCellItem implements Dispatchable {
        private TableCell tableCell;

        public EnterTableCellItem(TableCell tableCell) {
            this.tableCell = tableCell;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterTableCell(this.tableCell);
        }
    }

    private static class LeaveTableCellItem implements Dispatchable {
        private TableCell tableCell;

        public LeaveTableCellItem(TableCell tableCell) {
            this.tableCell = tableCell;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveTableCell(this.tableCell);
        }
    }

    /**
     * Wraps a table column for replay through enterTableColumn.
     */
    private static class EnterTableColumnItem implements Dispatchable {
        private TableColumn tableColumn;

        public EnterTableColumnItem(TableColumn tableColumn) {
            this.tableColumn = tableColumn;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterTableColumn(this.tableColumn);
        }
    }

    private static class LeaveTableColumnItem implements Dispatchable {
        private TableColumn tableColumn;

        public LeaveTableColumnItem(TableColumn tableColumn) {
            this.tableColumn = tableColumn;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveTableColumn(this.tableColumn);
        }
    }

    /**
     * Wraps a footer node for replay through enterTableFooter.
     */
    private static class EnterTableFooterItem implements Dispatchable {
        private TableFooter tableFooter;

        public EnterTableFooterItem(TableFooter tableFooter) {
            this.tableFooter = tableFooter;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterTableFooter(this.tableFooter);
        }
    }

    private static class LeaveTableFooterItem implements Dispatchable {
        private TableFooter tableFooter;

        public LeaveTableFooterItem(TableFooter tableFooter) {
            this.tableFooter = tableFooter;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveTableFooter(this.tableFooter);
        }
    }

    /**
     * Wraps a table group for replay through enterTableGroup.
     */
    private static class EnterTableGroupItem implements Dispatchable {
        private TableGroup tableGroup;

        public EnterTableGroupItem(TableGroup tableGroup) {
            this.tableGroup = tableGroup;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterTableGroup(this.tableGroup);
        }
    }

    private static class LeaveTableGroupItem implements Dispatchable {
        private TableGroup tableGroup;

        public LeaveTableGroupItem(TableGroup tableGroup) {
            this.tableGroup = tableGroup;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveTableGroup(this.tableGroup);
        }
    }

    /**
     * Wraps a table row for replay through enterTableRow.
     */
    private static class EnterTableRowItem implements Dispatchable {
        private TableRow tableRow;

        public EnterTableRowItem(TableRow tableRow) {
            this.tableRow = tableRow;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterTableRow(this.tableRow);
        }
    }

    private static class LeaveTableRowItem implements Dispatchable {
        private TableRow tableRow;

        public LeaveTableRowItem(TableRow tableRow) {
            this.tableRow = tableRow;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveTableRow(this.tableRow);
        }
    }

    /**
     * Wraps a row node for replay through enterFoRowNode, separate from the TableRow items.
     */
    private static class EnterFoRowNodeItem implements Dispatchable {
        private FoRowNode foRowNode;

        public EnterFoRowNodeItem(FoRowNode foRowNode) {
            this.foRowNode = foRowNode;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterFoRowNode(this.foRowNode);
        }
    }

    private static class LeaveFoRowNodeItem implements Dispatchable {
        private FoRowNode foRowNode;

        public LeaveFoRowNodeItem(FoRowNode foRowNode) {
            this.foRowNode = foRowNode;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveFoRowNode(this.foRowNode);
        }
    }

    /**
     * Wraps a forced break for replay through enterForcedBreak.
     */
    private static class EnterForcedBreakItem implements Dispatchable {
        private ForcedBreak forcedBreak;

        public EnterForcedBreakItem(ForcedBreak forcedBreak) {
            this.forcedBreak = forcedBreak;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterForcedBreak(this.forcedBreak);
        }
    }

    private static class LeaveForcedBreakItem implements Dispatchable {
        private ForcedBreak forcedBreak;

        public LeaveForcedBreakItem(ForcedBreak forcedBreak) {
            this.forcedBreak = forcedBreak;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveForcedBreak(this.forcedBreak);
        }
    }

    /**
     * Wraps a footnote body for replay through enterFootnoteBody.
     */
    private static class EnterFootnoteBodyItem implements Dispatchable {
        private FootnoteBody footnoteBody;

        public EnterFootnoteBodyItem(FootnoteBody footnoteBody) {
            this.footnoteBody = footnoteBody;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterFootnoteBody(this.footnoteBody);
        }
    }

    private static class LeaveFootnoteBodyItem implements Dispatchable {
        private FootnoteBody footnoteBody;

        public LeaveFootnoteBodyItem(FootnoteBody footnoteBody) {
            this.footnoteBody = footnoteBody;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveFootnoteBody(this.footnoteBody);
        }
    }

    /**
     * Wraps a list item label for replay through enterListItemLabel.
     */
    private static class EnterListItemLabelItem implements Dispatchable {
        private ListItemLabel listItemLabel;

        public EnterListItemLabelItem(ListItemLabel listItemLabel) {
            this.listItemLabel = listItemLabel;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterListItemLabel(this.listItemLabel);
        }
    }

    private static class LeaveListItemLabelItem implements Dispatchable {
        private ListItemLabel listItemLabel;

        public LeaveListItemLabelItem(ListItemLabel listItemLabel) {
            this.listItemLabel = listItemLabel;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveListItemLabel(this.listItemLabel);
        }
    }

    /**
     * Wraps a list item body for replay through enterListItemBody.
     */
    private static class EnterListItemBodyItem implements Dispatchable {
        private ListItemBody listItemBody;

        public EnterListItemBodyItem(ListItemBody listItemBody) {
            this.listItemBody = listItemBody;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterListItemBody(this.listItemBody);
        }
    }

    private static class LeaveListItemBodyItem implements Dispatchable {
        private ListItemBody listItemBody;

        public LeaveListItemBodyItem(ListItemBody listItemBody) {
            this.listItemBody = listItemBody;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveListItemBody(this.listItemBody);
        }
    }

    /**
     * Wraps an inline object for replay through enterInlineObject.
     */
    private static class EnterInlineObjectItem implements Dispatchable {
        private InlineObject inlineObject;

        public EnterInlineObjectItem(InlineObject inlineObject) {
            this.inlineObject = inlineObject;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterInlineObject(this.inlineObject);
        }
    }

    private static class LeaveInlineObjectItem implements Dispatchable {
        private InlineObject inlineObject;

        public LeaveInlineObjectItem(InlineObject inlineObject) {
            this.inlineObject = inlineObject;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveInlineObject(this.inlineObject);
        }
    }

    /**
     * Wraps an external graphic. No leave counterpart exists among these items, so replay only
     * ever calls enterExternalGraphic for this type.
     */
    private static class EnterExternalGraphicItem implements Dispatchable {
        private ExternalGraphic externalGraphic;

        public EnterExternalGraphicItem(ExternalGraphic externalGraphic) {
            this.externalGraphic = externalGraphic;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterExternalGraphic(this.externalGraphic);
        }
    }

    /**
     * Wraps a rule for replay through enterRule.
     */
    private static class EnterRuleItem implements Dispatchable {
        private Rule rule;

        public EnterRuleItem(Rule rule) {
            this.rule = rule;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterRule(this.rule);
        }
    }

    private static class LeaveRuleItem implements Dispatchable {
        private Rule rule;

        public LeaveRuleItem(Rule rule) {
            this.rule = rule;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveRule(this.rule);
        }
    }

    /**
     * Wraps a float node for replay through enterFoFloat.
     */
    private static class EnterFoFloatItem implements Dispatchable {
        private FoFloat foFloat;

        public EnterFoFloatItem(FoFloat foFloat) {
            this.foFloat = foFloat;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterFoFloat(this.foFloat);
        }
    }

    private static class LeaveFoFloatItem implements Dispatchable {
        private FoFloat foFloat;

        public LeaveFoFloatItem(FoFloat foFloat) {
            this.foFloat = foFloat;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveFoFloat(this.foFloat);
        }
    }

    /**
     * Wraps a footnote for replay through enterFootnote, distinct from the footnote body item.
     */
    private static class EnterFootnoteItem implements Dispatchable {
        private Footnote footnote;

        public EnterFootnoteItem(Footnote footnote) {
            this.footnote = footnote;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterFootnote(this.footnote);
        }
    }

    private static class LeaveFootnoteItem implements Dispatchable {
        private Footnote footnote;

        public LeaveFootnoteItem(Footnote footnote) {
            this.footnote = footnote;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveFootnote(this.footnote);
        }
    }

    /**
     * Wraps a shape node for replay through enterShapeY.
     */
    private static class EnterShapeYItem implements Dispatchable {
        private ShapeY shapeY;

        public EnterShapeYItem(ShapeY shapeY) {
            this.shapeY = shapeY;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterShapeY(this.shapeY);
        }
    }

    private static class LeaveShapeYItem implements Dispatchable {
        private ShapeY shapeY;

        public LeaveShapeYItem(ShapeY shapeY) {
            this.shapeY = shapeY;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveShapeY(this.shapeY);
        }
    }

    /**
     * Wraps a marker for replay through enterMarker.
     */
    private static class EnterMarkerItem implements Dispatchable {
        private Marker marker;

        public EnterMarkerItem(Marker marker) {
            this.marker = marker;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterMarker(this.marker);
        }
    }

    private static class LeaveMarkerItem implements Dispatchable {
        private Marker marker;

        public LeaveMarkerItem(Marker marker) {
            this.marker = marker;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.leaveMarker(this.marker);
        }
    }

    /**
     * Wraps a character node. Like the graphic and text items, it has only an enter form here.
     */
    private static class EnterFoCharacterItem implements Dispatchable {
        private FoCharacter foCharacter;

        public EnterFoCharacterItem(FoCharacter foCharacter) {
            this.foCharacter = foCharacter;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterFoCharacter(this.foCharacter);
        }
    }

    /**
     * Wraps a text node, the last enter-only item type.
     */
    private static class EnterTextNodeItem implements Dispatchable {
        private TextNode textNode;

        public EnterTextNodeItem(TextNode textNode) {
            this.textNode = textNode;
        }

        @Override
        public final void accept(ElementVisitor elementVisitor) {
            elementVisitor.enterTextNode(this.textNode);
        }
    }
}
