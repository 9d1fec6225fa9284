/*
 * Wraps another ContextHandler and passes every call declared here straight through to it. A
 * subclass can then change a chosen visit, leave or lifecycle step and leave all the others to the
 * wrapped handler. Control and arguments go from the caller into this object and on, unchanged,
 * into the delegate. The class keeps no state of its own beyond that one reference. The document,
 * settings and resource getters answer with the delegate's values rather than anything held
 * locally.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.elements2.BasicLink;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.BlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.CharacterElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ExternalGraphic;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.FormatContext;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Footnote;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Inline;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.InstreamForeignObject;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Leader;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Line;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Path;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Rule;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.TagInfo;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Table;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Text;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Wrapper;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderCounter;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;
import com.belvovio.signature.internal.c.a.pd.internal.extensions2.ExternalDocument;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.Border2;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutCell;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.LayoutGroup;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.LayoutRow;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.LayoutSpan;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphFormat;
import com.belvovio.signature.internal.pd.internal.layout.fo.Filler;
import com.belvovio.signature.internal.pd.internal.layout.fo.PositionedNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Region;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Style;

public abstract class ForwardingContextHandler extends ContextHandler {
    /**
     * The single target of all forwarding. It is private and final, so a subclass reaches it only
     * through the inherited forwarding methods, such as super.visitText, and can never swap it
     * after construction.
     */
    private final ContextHandler contextHandler;

    /**
     * The wrapped handler's document is read and handed to the superclass constructor before this
     * field is assigned. A null argument therefore fails with a NullPointerException on that first
     * call, before any forwarding exists.
     */
    public ForwardingContextHandler(ContextHandler contextHandler) {
        super(contextHandler.getDocument());
        this.contextHandler = contextHandler;
    }

    /**
     * Answers from the delegate on every call instead of from the value the superclass received at
     * construction. If the delegate later reports a different session, this wrapper reports it
     * too.
     */
    @Override
    public RenderSession getDocument() {
        return contextHandler.getDocument();
    }

    /**
     * Settings are read from the delegate on each call, and nothing is cached here.
     */
    @Override
    public Factory getSettings() {
        return contextHandler.getSettings();
    }

    /**
     * begin does no extra work here. A subclass that overrides it must call super.begin() if the
     * delegate is still to be started.
     */
    @Override
    public void begin() {
        contextHandler.begin();
    }

    /**
     * Passing end through keeps the delegate's begin and end in step. An override that skips
     * super.end() leaves the delegate begun but never ended.
     */
    @Override
    public void end() {
        contextHandler.end();
    }

    /**
     * Style visits go through unchanged. A subclass that suppresses a visit must suppress the
     * matching leave too, or the delegate sees a leave without its visit.
     */
    @Override
    public void visitStyle(Style style) {
        contextHandler.visitStyle(style);
    }

    @Override
    public void leaveStyle(Style style) {
        contextHandler.leaveStyle(style);
    }

    @Override
    public void visitRegion(Region region) {
        contextHandler.visitRegion(region);
    }

    @Override
    public void leaveRegion(Region region) {
        contextHandler.leaveRegion(region);
    }

    @Override
    public void visitPath(Path path) {
        contextHandler.visitPath(path);
    }

    @Override
    public void leavePath(Path path) {
        contextHandler.leavePath(path);
    }

    @Override
    public void visitFrame(Frame frame) {
        contextHandler.visitFrame(frame);
    }

    @Override
    public void leaveFrame(Frame frame) {
        contextHandler.leaveFrame(frame);
    }

    @Override
    public void visitLine(Line line) {
        contextHandler.visitLine(line);
    }

    @Override
    public void leaveLine(Line line) {
        contextHandler.leaveLine(line);
    }

    /**
     * Positioned nodes are forwarded as the same reference, with no check or copy. Any change a
     * subclass makes to the node before calling super is therefore seen by the delegate.
     */
    @Override
    public void visitPositionedNode(PositionedNode positionedNode) {
        contextHandler.visitPositionedNode(positionedNode);
    }

    @Override
    public void leavePositionedNode(PositionedNode positionedNode) {
        contextHandler.leavePositionedNode(positionedNode);
    }

    @Override
    public void visitTagInfo(TagInfo tagInfo) {
        contextHandler.visitTagInfo(tagInfo);
    }

    @Override
    public void leaveTagInfo(TagInfo tagInfo) {
        contextHandler.leaveTagInfo(tagInfo);
    }

    @Override
    public void visitBlockContainer(BlockContainer blockContainer) {
        contextHandler.visitBlockContainer(blockContainer);
    }

    @Override
    public void leaveBlockContainer(BlockContainer blockContainer) {
        contextHandler.leaveBlockContainer(blockContainer);
    }

    @Override
    public void visitInline(Inline inline) {
        contextHandler.visitInline(inline);
    }

    @Override
    public void leaveInline(Inline inline) {
        contextHandler.leaveInline(inline);
    }

    @Override
    public void visitParagraphFormat(ParagraphFormat paragraphFormat) {
        contextHandler.visitParagraphFormat(paragraphFormat);
    }

    @Override
    public void leaveParagraphFormat(ParagraphFormat paragraphFormat) {
        contextHandler.leaveParagraphFormat(paragraphFormat);
    }

    /**
     * Layout cells, rows, groups and spans are each forwarded one call for one call. The delegate
     * receives the nesting in exactly the order the caller walks it.
     */
    @Override
    public void visitLayoutCell(LayoutCell layoutCell) {
        contextHandler.visitLayoutCell(layoutCell);
    }

    @Override
    public void leaveLayoutCell(LayoutCell layoutCell) {
        contextHandler.leaveLayoutCell(layoutCell);
    }

    @Override
    public void visitLayoutRow(LayoutRow layoutRow) {
        contextHandler.visitLayoutRow(layoutRow);
    }

    @Override
    public void leaveLayoutRow(LayoutRow layoutRow) {
        contextHandler.leaveLayoutRow(layoutRow);
    }

    @Override
    public void visitLayoutGroup(LayoutGroup layoutGroup) {
        contextHandler.visitLayoutGroup(layoutGroup);
    }

    @Override
    public void leaveLayoutGroup(LayoutGroup layoutGroup) {
        contextHandler.leaveLayoutGroup(layoutGroup);
    }

    @Override
    public void visitLayoutSpan(LayoutSpan layoutSpan) {
        contextHandler.visitLayoutSpan(layoutSpan);
    }

    @Override
    public void leaveLayoutSpan(LayoutSpan layoutSpan) {
        contextHandler.leaveLayoutSpan(layoutSpan);
    }

    /**
     * Border2 visits and leaves pass through like every other element pair. The wrapper adds
     * nothing between them, so the delegate's own bookkeeping governs their meaning.
     */
    @Override
    public void visitBorder2(Border2 border2) {
        contextHandler.visitBorder2(border2);
    }

    @Override
    public void leaveBorder2(Border2 border2) {
        contextHandler.leaveBorder2(border2);
    }

    @Override
    public void visitParagraphBlock(ParagraphBlock paragraphBlock) {
        contextHandler.visitParagraphBlock(paragraphBlock);
    }

    @Override
    public void leaveParagraphBlock(ParagraphBlock paragraphBlock) {
        contextHandler.leaveParagraphBlock(paragraphBlock);
    }

    @Override
    public void visitLeader(Leader leader) {
        contextHandler.visitLeader(leader);
    }

    @Override
    public void leaveLeader(Leader leader) {
        contextHandler.leaveLeader(leader);
    }

    @Override
    public void visitFootnote(Footnote footnote) {
        contextHandler.visitFootnote(footnote);
    }

    @Override
    public void leaveFootnote(Footnote footnote) {
        contextHandler.leaveFootnote(footnote);
    }

    @Override
    public void visitWrapper(Wrapper wrapper) {
        contextHandler.visitWrapper(wrapper);
    }

    @Override
    public void leaveWrapper(Wrapper wrapper) {
        contextHandler.leaveWrapper(wrapper);
    }

    @Override
    public void visitRule(Rule rule) {
        contextHandler.visitRule(rule);
    }

    @Override
    public void leaveRule(Rule rule) {
        contextHandler.leaveRule(rule);
    }

    @Override
    public void visitFiller(Filler filler) {
        contextHandler.visitFiller(filler);
    }

    @Override
    public void leaveFiller(Filler filler) {
        contextHandler.leaveFiller(filler);
    }

    /**
     * finish and flush are two separate forwards. Calling either on the wrapper has the same
     * effect as calling it on the delegate directly.
     */
    @Override
    public void finish() {
        contextHandler.finish();
    }

    @Override
    public void flush() {
        contextHandler.flush();
    }

    /**
     * The BasicLink parameter is named basicInline here. The same object goes on to the delegate.
     */
    @Override
    public void visitBasicLink(BasicLink basicInline) {
        contextHandler.visitBasicLink(basicInline);
    }

    @Override
    public void leaveBasicLink(BasicLink basicInline) {
        contextHandler.leaveBasicLink(basicInline);
    }

    /**
     * The graphic reaches the delegate as the same reference that was passed in.
     */
    @Override
    public void visitExternalGraphic(ExternalGraphic basicGraphic) {
        contextHandler.visitExternalGraphic(basicGraphic);
    }

    /**
     * Disposing the wrapper also calls dispose on the delegate. Whoever disposes the wrapper
     * therefore ends the delegate's life too, and any other holder of the delegate is affected.
     */
    @Override
    public void dispose() {
        contextHandler.dispose();
    }

    /**
     * Foreign objects are forwarded untouched. A subclass that wants to replace how one is handled
     * overrides this and the matching leave together, keeping the pair balanced for the delegate.
     */
    @Override
    public void visitInstreamForeignObject(InstreamForeignObject object) {
        contextHandler.visitInstreamForeignObject(object);
    }

    @Override
    public void leaveInstreamForeignObject(InstreamForeignObject object) {
        contextHandler.leaveInstreamForeignObject(object);
    }

    @Override
    public void visitText(Text text) {
        contextHandler.visitText(text);
    }

    @Override
    public void leaveText(Text text) {
        contextHandler.leaveText(text);
    }

    /**
     * To act on a table and still let the delegate process it, an override calls super.visitTable
     * before or after its own work. Omitting the super call hides the table from the delegate.
     */
    @Override
    public void visitTable(Table table) {
        contextHandler.visitTable(table);
    }

    @Override
    public void leaveTable(Table table) {
        contextHandler.leaveTable(table);
    }

    @Override
    public void visitFormatContext(FormatContext formatContext) {
        contextHandler.visitFormatContext(formatContext);
    }

    @Override
    public void leaveFormatContext(FormatContext formatContext) {
        contextHandler.leaveFormatContext(formatContext);
    }

    @Override
    public void visitImageRenderer(ImageRenderer imageRenderer) {
        contextHandler.visitImageRenderer(imageRenderer);
    }

    @Override
    public void leaveImageRenderer(ImageRenderer imageRenderer) {
        contextHandler.leaveImageRenderer(imageRenderer);
    }

    @Override
    public void visitCharacterElement(CharacterElement characterElement) {
        contextHandler.visitCharacterElement(characterElement);
    }

    /**
     * Timeline visits are forwarded like element visits. The timeline reaches the delegate exactly
     * as passed.
     */
    @Override
    public void visitTimeline(IDoubleTimeline timeline) {
        contextHandler.visitTimeline(timeline);
    }

    /**
     * External documents are forwarded as a visit and leave pair. The delegate sees them only if
     * the subclass keeps both super calls.
     */
    @Override
    public void visitExternalDocument(ExternalDocument externalDocument) {
        contextHandler.visitExternalDocument(externalDocument);
    }

    @Override
    public void leaveExternalDocument(ExternalDocument externalDocument) {
        contextHandler.leaveExternalDocument(externalDocument);
    }

    /**
     * No counter is kept here. Each call returns whatever the delegate's getResource returns at
     * that moment, so a subclass and the delegate share one source for it.
     */
    @Override
    public RenderCounter getResource() {
        return contextHandler.getResource();
    }
}
