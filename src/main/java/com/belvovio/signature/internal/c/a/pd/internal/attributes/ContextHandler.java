/*
 * Visitor base for walking a tree of layout and format objects, with a visit/leave pair of hooks
 * for most node kinds and standalone hooks such as begin, end, finish, flush and dispose. Every
 * hook is empty here, so a subclass overrides only the nodes it cares about and inherits no-ops
 * for the rest. Subclasses share two pieces of state, the render session and a Factory of settings
 * that the public constructor builds. Nothing shown here calls these hooks or enforces an order
 * between them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attributes;

import com.belvovio.signature.internal.c.a.pd.internal.elements2.BasicLink;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.BlockContainer;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.CharacterElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ExternalGraphic;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.FormatContext;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.InstreamForeignObject;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Inline;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Line;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ListBlock;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.ListItem;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.MarkerElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.Path;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.TableCell;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.TableElement;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.TableRow;
import com.belvovio.signature.internal.c.a.pd.internal.elements2.TagInfo;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.Factory;
import com.belvovio.signature.internal.c.a.pd.internal.encoding.LazyHandler;
import com.belvovio.signature.internal.c.a.pd.internal.extensions2.ExternalDocument;
import com.belvovio.signature.internal.c.a.pd.internal.areas.Border1;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.Border2;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.LayoutCell;
import com.belvovio.signature.internal.c.a.pd.internal.areas.ListLayout;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphBlock;
import com.belvovio.signature.internal.c.a.pd.internal.layout22.ParagraphFormat;
import com.belvovio.signature.internal.c.a.pd.internal.areas.SpanLayout;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderCounter;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;
import com.belvovio.signature.internal.pd.internal.layout.fo.Filler;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Handler;
import com.belvovio.signature.internal.pd.internal.layout.fo.PositionedNode;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Style;

public abstract class ContextHandler
{
    /**
     * Set by the public constructor; it stays null when a subclass uses the protected no-argument
     * constructor.
     */
    protected RenderSession document;

    /**
     * Built fresh for each handler by the public constructor, so handlers never share one settings
     * object; it is null after the protected constructor.
     */
    protected Factory settings;

    /**
     * The document must not be null, because its event listener is read while building the
     * settings.
     */
    public ContextHandler(RenderSession document)
    {
        this.document = document;
        this.settings = new Factory();
        // Settings start with a single LazyHandler tied to the session's event listener; later
        // handlers are added by whoever gets the Factory.
        settings.addHandler(new LazyHandler(document.getEventListener()));
    }

    /**
     * Leaves both fields null, so getDocument and getSettings return null unless the subclass
     * assigns them.
     */
    protected ContextHandler()
    {
    }

    public RenderSession getDocument()
    {
        return this.document;
    }

    public Factory getSettings()
    {
        return this.settings;
    }

    /**
     * begin and end have no default behaviour; overriding is optional.
     */
    public void begin()
    {

    }

    public void end()
    {

    }

    /**
     * Each visit hook has a matching leave hook for the same node type. An override that opens
     * state in visit should close it in the paired leave.
     */
    public void visitStyle(Style frame)
    {

    }

    public void leaveStyle(Style frame)
    {

    }

    public void visitHandler(Handler frame)
    {

    }

    public void leaveHandler(Handler style)
    {

    }

    public void visitPath(Path frame)
    {

    }

    public void leavePath(Path frame)
    {
    }

    public void visitFrame(Frame frame)
    {

    }

    public void leaveFrame(Frame frame)
    {
    }

    public void visitLine(Line line)
    {
    }

    public void leaveLine(Line line)
    {
    }

    public void visitPositionedNode(PositionedNode positionedNode)
    {
    }

    public void leavePositionedNode(PositionedNode positionedNode)
    {

    }

    public void visitTagInfo(TagInfo tagInfo)
    {
    }

    public void leaveTagInfo(TagInfo tagInfo)
    {
    }

    public void visitBlockContainer(BlockContainer blockContainer)
    {

    }

    public void leaveBlockContainer(BlockContainer blockContainer)
    {

    }

    public void visitInline(Inline inline)
    {

    }

    public void leaveInline(Inline inline)
    {

    }

    public void visitParagraphFormat(ParagraphFormat setting)
    {

    }

    public void leaveParagraphFormat(ParagraphFormat setting)
    {

    }

    public void visitLayoutCell(LayoutCell layoutCell)
    {

    }

    public void leaveLayoutCell(LayoutCell layoutCell)
    {

    }

    public void visitSpanLayout(SpanLayout spanLayout)
    {

    }

    public void leaveSpanLayout(SpanLayout spanLayout)
    {

    }

    /**
     * Only the argument types matter for dispatch here; the parameter names of these hooks carry
     * no meaning.
     */
    public void visitBorder1(Border1 tableColumnLayout)
    {
    }

    public void leaveBorder1(Border1 tableColumnLayout)
    {

    }

    public void visitListLayout(ListLayout tableCellLayout)
    {

    }

    public void leaveListLayout(ListLayout tableCellLayout)
    {

    }

    public void visitBorder2(Border2 tableHeaderLayout)
    {

    }

    public void leaveBorder2(Border2 tableHeaderLayout)
    {

    }

    public void visitParagraphBlock(ParagraphBlock paragraphBlock)
    {
    }

    public void leaveParagraphBlock(ParagraphBlock paragraphBlock)
    {
    }

    public void visitMarkerElement(MarkerElement listItem)
    {
    }

    public void leaveMarkerElement(MarkerElement listItem)
    {
    }

    public void visitTableElement(TableElement table)
    {
    }

    public void leaveTableElement(TableElement table)
    {
    }

    public void visitTableRow(TableRow tableRow)
    {
    }

    public void leaveTableRow(TableRow tableRow)
    {
    }

    public void visitTableCell(TableCell tableCell)
    {
    }

    public void leaveTableCell(TableCell tableCell)
    {
    }

    public void visitFiller(Filler filler)
    {
    }

    public void leaveFiller(Filler filler)
    {
    }

    public void finish()
    {

    }

    public void flush()
    {
    }

    public void visitBasicLink(BasicLink basicLink)
    {
    }

    public void leaveBasicLink(BasicLink basicLink)
    {
    }

    public void dispose()
    {

    }

    /**
     * Unlike most nodes, ExternalGraphic has no leave hook. CharacterElement and TextBuffer also
     * lack one, so an override for these cannot rely on a closing callback.
     */
    public void visitExternalGraphic(ExternalGraphic graphic)
    {
    }

    public void visitInstreamForeignObject(InstreamForeignObject instreamForeignObject)
    {
    }

    public void leaveInstreamForeignObject(InstreamForeignObject instreamForeignObject)
    {
    }

    public void visitListBlock(ListBlock listBlock)
    {
    }

    public void leaveListBlock(ListBlock listBlock)
    {
    }

    public void visitListItem(ListItem listItem)
    {
    }

    public void leaveListItem(ListItem listItem)
    {
    }

    public void visitFormatContext(FormatContext context)
    {
    }

    public void leaveFormatContext(FormatContext context)
    {
    }

    public void visitImageRenderer(ImageRenderer renderer)
    {
    }

    public void leaveImageRenderer(ImageRenderer renderer)
    {
    }

    public void visitCharacterElement(CharacterElement element)
    {
    }

    public void visitTextBuffer(TextBuffer textBuffer)
    {
    }

    public void visitExternalDocument(ExternalDocument document)
    {
    }

    public void leaveExternalDocument(ExternalDocument document)
    {
    }

    /**
     * Returns null by default, so callers must handle a null RenderCounter unless a subclass
     * overrides this.
     */
    public RenderCounter getResource()
    {
        return null;
    }
}
