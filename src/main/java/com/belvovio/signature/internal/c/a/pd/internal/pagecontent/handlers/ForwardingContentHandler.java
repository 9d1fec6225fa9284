/*
 * Passes every content event to two handlers in turn: first to an active handler, which normally
 * writes XML through the given writer, then to the base handler through the ChainedHandler
 * superclass. Only the active handler is ever switched. Inside a hidden element it becomes a
 * shared handler that overrides nothing, and inside a deferred element it becomes a fresh
 * ReplayingVisitor. Switched-out handlers are saved on a stack and restored at the matching end,
 * so these elements can nest. A recorder made for a deferred element is parked on a second stack,
 * one slot per open table, and replayed into the active handler when that table ends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecontent.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.elements.BookmarkElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.BreakElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CommentElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.FieldElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.FooterElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.HeaderElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.HiddenElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.LinkElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ListElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ListItemElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.NoteElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ParagraphElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.RunElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.SectionElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ShapeElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.SymbolElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.TabElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements.TextElement;
import com.belvovio.signature.internal.c.a.pd.internal.extensions.ExtensionElement;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.DrawingElement;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.FrameElement;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PictureElement;
import com.belvovio.signature.internal.c.a.pd.internal.handlers.ChainedHandler;
import com.belvovio.signature.internal.c.a.pd.internal.handlers.ContentHandler;
import com.belvovio.signature.internal.c.a.pd.internal.handlers.Marker;
import com.belvovio.signature.internal.c.a.pd.internal.structure.BorderElement;
import com.belvovio.signature.internal.c.a.pd.internal.structure.CellElement;
import com.belvovio.signature.internal.c.a.pd.internal.structure.DeferredElement;
import com.belvovio.signature.internal.c.a.pd.internal.structure.GridElement;
import com.belvovio.signature.internal.c.a.pd.internal.structure.RowElement;
import com.belvovio.signature.internal.c.a.pd.internal.structure.ShadingElement;
import com.belvovio.signature.internal.c.a.pd.internal.structure.TableElement;
import com.belvovio.signature.internal.c.a.pd.internal.xml.XmlContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ArrayStack;

public class ForwardingContentHandler extends ChainedHandler {
    /**
     * Receives the first call in every forwarding method. It starts as the XML writer and changes
     * only at hidden and deferred boundaries.
     */
    private ContentHandler activeHandler;
    /**
     * Holds handlers set aside by the begin of a hidden or deferred element. The matching end pops
     * them in reverse order, so those begins and ends must pair up.
     */
    private ArrayStack handlerStack = new ArrayStack();
    /**
     * One entry per open table, null until a deferred element inside it ends; the innermost open
     * table owns the top entry.
     */
    private ArrayStack overrideStack = new ArrayStack();
    private ContentHandler xmlHandler;
    /**
     * One instance is shared by all hidden elements, including nested ones.
     */
    private ContentHandler noOpHandler = new NoOpHandler();

    public ForwardingContentHandler(XmlContentWriter xmlContentWriter, ContentHandler baseHandler) {
        super(baseHandler);
        this.xmlHandler = new XmlElementWriter(xmlContentWriter);
        this.activeHandler = this.xmlHandler;
    }

    @Override
    public void begin() {
        // The active handler sees each event before the base handler, here and in every method
        // below.
        this.activeHandler.begin();
        super.begin();
    }

    @Override
    public void end() {
        this.activeHandler.end();
        super.end();
    }

    @Override
    public void begin(DrawingElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(DrawingElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(PictureElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(PictureElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(SectionElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(SectionElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(ParagraphElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(ParagraphElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(RunElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(RunElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(FrameElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(FrameElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(TextElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(TextElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(BreakElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(BreakElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(FieldElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(FieldElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(TableElement element) {
        this.activeHandler.begin(element);
        // Each table pushes a null slot that a deferred element inside it may fill, and
        // end(TableElement) pops it. Keeping this pairing leaves each enclosing table's slot in
        // place beneath nested tables.
        this.overrideStack.push(null);
        super.begin(element);
    }

    // Replays content recorded for a deferred element before this element is closed.
    @Override
    public void end(TableElement element) {
        ReplayingVisitor recorded = (ReplayingVisitor)this.overrideStack.pop();
        if (recorded != null) {
            // The replay lands after the table's own rows and before its end. For table T holding
            // row R and deferred element D with cell C: T and R go to the XML writer, while D and
            // C go to the recorder. At the end of D the recorder fills T's slot, then R ends on
            // the writer. At the end of T the recorder is replayed into the writer and T is
            // closed, giving T, R, end R, D's content, end T.
            recorded.visitHandler(this.activeHandler);
        }
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(RowElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(RowElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(CellElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(CellElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    // Content of a deferred element is recorded and replayed when the enclosing table ends.
    @Override
    public void begin(DeferredElement element) {
        // The new recorder receives the deferred element's own begin and every event up to the
        // matching end. The base handler still gets those events as they happen, so only the
        // active side is delayed.
        this.handlerStack.push(this.activeHandler);
        this.activeHandler = new ReplayingVisitor();
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(DeferredElement element) {
        this.activeHandler.end(element);
        // Replaces the top slot, which was pushed by the innermost open table, so a deferred
        // element must sit inside a table. If two deferred elements end within the same table, the
        // later recorder replaces the earlier one.
        this.overrideStack.pop();
        this.overrideStack.push(this.activeHandler);
        // The saved handler is restored only after the recorder has received the end, so the
        // element's closing event is recorded rather than written.
        this.activeHandler = (ContentHandler)this.handlerStack.pop();
        super.end(element);
    }

    @Override
    public void begin(GridElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(GridElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(BorderElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(BorderElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(ShadingElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(ShadingElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(LinkElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(LinkElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(BookmarkElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(BookmarkElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(CommentElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(CommentElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(NoteElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(NoteElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(CanvasElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(CanvasElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void flush() {
        // Goes to whichever handler is active, so while a hidden or deferred element is open the
        // XML writer itself is not flushed.
        this.activeHandler.flush();
        super.flush();
    }

    @Override
    public void commit() {
        // As with flush, commit reaches the XML writer only when no hidden or deferred element is
        // open; the base handler always gets it.
        this.activeHandler.commit();
        super.commit();
    }

    @Override
    public void begin(HeaderElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(HeaderElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(TabElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void complete() {
        this.activeHandler.complete();
        super.complete();
    }

    @Override
    public void begin(FooterElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(FooterElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(ListElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(ListElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(ListItemElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(ListItemElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    // Content of a hidden element goes to a handler that ignores it.
    @Override
    public void begin(HiddenElement element) {
        this.handlerStack.push(this.activeHandler);
        // The previous handler, which may be the recorder of an enclosing deferred element, waits
        // on the stack and gets none of the hidden content. The base handler still receives every
        // event.
        this.activeHandler = this.noOpHandler;
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(HiddenElement element) {
        // The hidden element's end goes to the shared handler before the saved one is restored, so
        // neither its begin nor its end comes from here to the XML side.
        this.activeHandler.end(element);
        this.activeHandler = (ContentHandler)this.handlerStack.pop();
        super.end(element);
    }

    @Override
    public void begin(ShapeElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(ShapeElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    @Override
    public void begin(SymbolElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void begin(Marker marker) {
        // Markers, like tab and symbol events, are forwarded with a begin call only, following the
        // same active handler rules.
        this.activeHandler.begin(marker);
        super.begin(marker);
    }

    @Override
    public void begin(ExtensionElement element) {
        this.activeHandler.begin(element);
        super.begin(element);
    }

    @Override
    public void end(ExtensionElement element) {
        this.activeHandler.end(element);
        super.end(element);
    }

    /**
     * Declares no overrides, so each event it receives runs ContentHandler's inherited
     * implementation.
     */
    private static class NoOpHandler extends ContentHandler {
        public NoOpHandler() {
        }
    }
}
