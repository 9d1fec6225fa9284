/*
 * Routes layout events to whichever NodeVisitor is current, and switches that visitor as shapes of
 * certain story types begin and end. All visitors share one DocumentNode2 context and one
 * NodeRegistry. The constructor fills the context from the mode flags, and setOffset later gives
 * it an offset and a parent style table. Content starts on the default TableRenderer: visitShape
 * may swap in a header, footer or cell renderer, and resetCurrent or endShape return to the
 * default. revisitShape and popShape form a one-level push and pop through the previous field, and
 * the ElementWriter2 used for output is created on first need and dropped on each setOffset.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.core.internal.BoundsLocator;
import com.belvovio.signature.internal.document.layout.core.internal.DefaultNodeRegistry;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.core.internal.FooterNodes;
import com.belvovio.signature.internal.document.layout.core.internal.HeaderNodes;
import com.belvovio.signature.internal.document.layout.core.internal.LinkCollector;
import com.belvovio.signature.internal.document.layout.internal.LinkElement2;
import com.belvovio.signature.internal.document.layout.core.internal.NodeRegistry;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.core.internal.OutputSink;
import com.belvovio.signature.internal.document.layout.core.internal.RegistryView;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.core.internal.ScreenTipAttribute;

final class LayoutDispatcher implements LayoutListener
{
  /**
   * Passed to every renderer this class creates, so the offset, parent styles and id counter are
   * shared among them.
   */
  private DocumentNode2 context;
  private NodeRegistry registry;
  /**
   * Fallback visitor; identity comparisons against it decide whether a switch or a reset happens.
   */
  private TableRenderer defaultWriter;
  /**
   * Built by getElementWriter on first need; null until then and again after each setOffset.
   */
  private ElementWriter2 lazyWriter;
  private NodeVisitor current;
  /**
   * Visitor saved by revisitShape for popShape to restore; only one level is kept, so a second
   * revisitShape before popShape overwrites it.
   */
  private NodeVisitor previous;

  public LayoutDispatcher(boolean isEpubMode, String primaryLanguage, boolean isEUDoc)
  {
    this.context = new DocumentNode2();
    this.context.setVisible(isEpubMode);
    this.context.setTitle(primaryLanguage);
    this.context.setLocked(isEUDoc);
    DefaultNodeRegistry defaultRegistry = new DefaultNodeRegistry();
    this.registry = defaultRegistry;
    // The default renderer writes to the default registry itself, while header and footer
    // renderers get their own node lists registered into it.
    this.defaultWriter = new TableRenderer(this.context, defaultRegistry);
    this.current = this.defaultWriter;
    this.previous = this.defaultWriter;
  }

  @Override
  public final void setOffset(long offset, StyleTable styles)
  {
    this.context.setOffset(offset);
    this.context.setParent(styles);
    // Dropping the element writer makes the next write or getDocument build a new one over the
    // updated context and register its key list again.
    this.lazyWriter = null;
  }

  @Override
  public final void clearParent()
  {
    this.context.setParent(null);
  }

  @Override
  public final void enter()
  {
    this.current.enter();
  }

  @Override
  public final void visitShape(TimedShape shape) throws Exception
  {
    // The cast selects the ShapeTransform overload, so timed shapes get the same story-type
    // dispatch.
    this.visitShape((ShapeTransform) shape);
  }

  @Override
  public final void revisitShape(TimedShape shape)
  {
    this.resetCurrent();
  }

  @Override
  public final void visitShape(ShapeTransform shape) throws Exception
  {
    NodeVisitor visitor;
    // Unrecognised story types map to the default writer, so the event is ignored and current
    // stays as is; otherwise the new visitor's leave runs before it becomes current, and the
    // replaced visitor is not reset here.
    if ((visitor = this.visitorFor(shape)) == this.defaultWriter)
      return;
    visitor.leave();
    this.current = visitor;
  }

  private NodeVisitor visitorFor(ShapeTransform shape) throws Exception
  {
    // Each call builds a new visitor. Story types 2 and 3 give a table renderer over a new header
    // or footer node list registered with the registry; 6 to 11 give a cell renderer whose second
    // numeric argument is 1 for 6, 7 and 10 and 2 for 8, 9 and 11, placed by the shape bounds and
    // the context offset at call time.
    switch (shape.getStoryType())
    {
      case 2:
      {
        HeaderNodes headerNodes = new HeaderNodes();
        this.registry.register(headerNodes);
        return new TableRenderer(this.context, headerNodes);
      }
      case 3:
      {
        FooterNodes footerNodes = new FooterNodes();
        this.registry.register(footerNodes);
        return new TableRenderer(this.context, footerNodes);
      }
      case 6:
        return new CellRenderer(this.context, 0, 1, new BoundsLocator(shape.getBounds(), this.context.getOffset()));
      case 7:
        return new CellRenderer(this.context, 0, 1, new BoundsLocator(shape.getBounds(), this.context.getOffset()));
      case 8:
        return new CellRenderer(this.context, 0, 2, new BoundsLocator(shape.getBounds(), this.context.getOffset()));
      case 9:
        return new CellRenderer(this.context, 0, 2, new BoundsLocator(shape.getBounds(), this.context.getOffset()));
      case 10:
        return new CellRenderer(this.context, 0, 1, new BoundsLocator(shape.getBounds(), this.context.getOffset()));
      case 11:
        return new CellRenderer(this.context, 0, 2, new BoundsLocator(shape.getBounds(), this.context.getOffset()));
      default:
        return this.defaultWriter;
    }
  }

  @Override
  public final void resetCurrent()
  {
    // Only non-default visitors are reset, so the default renderer keeps its state across shapes.
    if (this.current == this.defaultWriter)
      return;
    this.current.reset();
    this.current = this.defaultWriter;
  }

  @Override
  public final void visitParagraphLayout(ParagraphLayout layout) throws Exception
  {
    this.current.visitParagraphLayout(layout);
  }

  @Override
  public final void revisitParagraphLayout(ParagraphLayout layout) throws Exception
  {
    this.current.revisitParagraphLayout(layout);
  }

  @Override
  public final StyleSource layout(ShapeLayout5 shapeLayout) throws Exception
  {
    return this.current.layout(shapeLayout);
  }

  @Override
  public final void addLinks(RenderResult renderResult, StyleSource source) throws Exception
  {
    ElementCreator creator;
    // Only style sources that are ElementCreator instances get screen tips; for any other source
    // nothing happens.
    if ((creator = ObjectUtil.as(source, ElementCreator.class)) == null)
      return;
    for (LinkElement2 link : LinkCollector.linksOf(renderResult))
    {
      // A link with a nonzero id already merged into the creator's parent is skipped, so repeated
      // calls add no duplicate tips; links with id 0 are never skipped.
      if (link.getLinkId() != 0 && MergeUtil.isMerged(creator.getParent(), link.getLinkId()))
        continue;
      ScreenTipAttribute screenTip = new ScreenTipAttribute(link.getScreenTip());
      creator.getParent().add(screenTip);
      // The link takes the next id from the shared context, and then the screen tip copies the
      // link's link id.
      link.setId(this.context.nextId());
      screenTip.setLinkId(link.getLinkId());
    }
  }

  @Override
  public final void visitTextPortion(TextPortion portion) throws Exception
  {
    this.current.visitTextPortion(portion);
  }

  @Override
  public final void finish()
  {
    this.current.finish();
  }

  @Override
  public final void visitNodeChain(NodeChainBuilder chain)
  {
    this.current.visitNodeChain(chain);
  }

  @Override
  public final void revisitNodeChain(NodeChainBuilder chain)
  {
    this.current.revisitNodeChain(chain);
  }

  @Override
  public final void visitNodeGroup(NodeGroup layout)
  {
    this.current.visitNodeGroup(layout);
  }

  @Override
  public final void revisitNodeGroup(NodeGroup layout)
  {
    this.current.revisitNodeGroup(layout);
  }

  @Override
  public final void visitCellLayout(CellLayout caption) throws Exception
  {
    this.current.visitCellLayout(caption);
  }

  @Override
  public final void revisitCellLayout(CellLayout caption)
  {
    this.current.revisitCellLayout(caption);
  }

  @Override
  public final void visitLink(LinkElement2 link)
  {
    this.current.visitLink(link);
  }

  @Override
  public final void endVisit()
  {
    this.current.endVisit();
  }

  @Override
  public final void revisitShape(ShapeTransform shape) throws Exception
  {
    this.previous = this.current;
    // Unlike visitShape, this always switches, to a cell renderer with arguments 1 and 0 whose
    // leave is called at once.
    this.current = new CellRenderer(this.context, 1, 0, new BoundsLocator(shape.getBounds(), this.context.getOffset()));
    this.current.leave();
  }

  @Override
  public final void popShape()
  {
    // The temporary visitor is reset before the saved one returns; without a prior revisitShape,
    // previous still holds the default writer from the constructor or whatever the last
    // revisitShape saved.
    this.current.reset();
    this.current = this.previous;
  }

  @Override
  public final void useElementWriter()
  {
    // Later events go to the lazily created element writer until another switch.
    this.current = this.getElementWriter();
  }

  @Override
  public final void endShape(ShapeTransform shape)
  {
    this.resetCurrent();
  }

  @Override
  public final void write(OutputSink sink)
  {
    this.getElementWriter().write(sink);
  }

  @Override
  public final Document2 getDocument()
  {
    ElementWriter2 writer;
    // Both getDocument and write go through getElementWriter, so either one may trigger its
    // creation and registration.
    return (writer = this.getElementWriter()).getStartPoint();
  }

  private ElementWriter2 getElementWriter()
  {
    if (this.lazyWriter != null)
      return this.lazyWriter;
    this.lazyWriter = new ElementWriter2(this.context);
    // Registration happens once for each created writer, right after construction.
    this.registry.register(this.lazyWriter.getKeyList());
    return this.lazyWriter;
  }

  @Override
  public final Document2 getEndPoint()
  {
    return this.current.getEndPoint();
  }

  @Override
  public final void begin()
  {
    this.current.begin();
  }

  @Override
  public final void close() throws Exception
  {
    this.current.close();
  }

  @Override
  public final RegistryView getRegistry()
  {
    return this.registry;
  }

  @Override
  public final boolean isAvailable()
  {
    return true;
  }
}
