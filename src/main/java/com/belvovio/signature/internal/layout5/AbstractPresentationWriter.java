package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BoundsCalculator;
import com.belvovio.signature.internal.document.layout.internal.ColorList;
import com.belvovio.signature.internal.document.layout.internal.Document2;
import com.belvovio.signature.internal.document.layout.words.internal.EntrySink;
import com.belvovio.signature.internal.document.layout.words.internal.IStyle;
import com.belvovio.signature.internal.document.layout.words.internal.IdEntrySink;
import com.belvovio.signature.internal.document.layout.internal.LinkElement2;
import com.belvovio.signature.internal.document.layout.words.internal.ResultEntry;
import com.belvovio.signature.internal.document.layout.words.internal.ResultSink;
import com.belvovio.signature.internal.document.layout.words.internal.RootNode;
import com.belvovio.signature.internal.document.layout.words.internal.ScreenTip;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.words.internal.TipWrapper;
import com.belvovio.signature.internal.document.layout.words.internal.TreeEntry;

/**
 * Groups consecutive layout nodes into tree entries under the context's parent. At most one entry
 * is open at a time, and subclasses decide which nodes start a new one.
 */
abstract class AbstractPresentationWriter
{
    private DocumentNode2 context;
    /**
     * Root container for generated content.
     */
    protected RootNode root;
    /**
     * Last remembered node.
     */
    protected TextPortion lastNode;
    /**
     * Mouse tip for an annotation.
     */
    protected ScreenTip currentTip;
    private TreeEntry currentEntry;
    private BoundsCalculator mapper;

    /**
     * Constructs an instance of the writer.
     */
    protected AbstractPresentationWriter(DocumentNode2 parent, RootNode destination)
    {
        root = destination;
        context = parent;

        mapper = new BoundsCalculator();
    }

    /**
     * Generates a new writer for a document content.
     */
    protected abstract RootNode createWriter(TextPortion node) throws Exception;

    /**
     * Retrieves an instance of the root container.
     * 
     * @return The root container of the document.
     */
    protected abstract RootNode getRoot();

    /**
     * Processes a new layout node.
     * If the node represents some new content, attaches this node to a result.
     */
    final void writeNode(TextPortion wh) throws Exception
    {
        // A matching node closes any open entry and opens a new one. Any other node only updates
        // the remembered node.
        if (matchesNode(wh))
        {
            beginNode(wh);
            return;
        }

        remember(wh);
    }

    /**
     * Processes a node and indicates that a new content should be generated from it.
     * 
     * @return {@code true} if new content should be generated.
     */
    protected abstract boolean matchesNode(TextPortion node) throws Exception;
    
    final StyleSource buildResult(ShapeLayout5 layout) throws Exception
    {
        return MergeUtil.merge(layout, createWriter(layout), context);
    }

    /**
     * Closes the current node and appends a page to the parent.
     */
    final void flushPending()
    {
        Document2 page;
        // An unlocked context appends an empty page and leaves the open entry as it is. A locked
        // context closes the entry first and appends a fresh document.
        if (!context.isLocked())
            page = createEmptyPage();
        else
        {
            closeCurrent();
            page = MergeUtil.newDocument();
        }

        context.getParent().addChild(page);
    }

    /**
     * Closes the last output node; in a locked context its bounds are recorded first.
     */
    final void finishWrite() throws Exception
    {
        // In a locked context the last child must be both a ResultSink and an IStyle, or the casts
        // throw. Its bounds and the context offset are recorded before the pop.
        if (context.isLocked())
        {
            context.getParent().getLastChild();
            ResultSink sink;

            (sink = (ResultSink) context.getParent().getLastChild()).add(new ResultEntry
            (
                mapper.calculate((IStyle) sink),
                context.getOffset()
            ));
        }
        else
            context.getParent().getLastChild();

        context.getParent().pop();
    }

    /**
     * Sets the start of a screen tip in the output.
     * 
     * @param link The link which provides a mouse tip.
     */
    final void beginTip(LinkElement2 link)
    {
        // The open entry is closed first. The link then takes its id from the same counter that
        // entries use.
        closeCurrent();

        ScreenTip tip = new ScreenTip(link.getScreenTip());
        getRoot().addTip(tip);

        link.setId(context.nextId());
        tip.setTarget(link.getTarget());

        currentTip = tip;
    }

    /**
     * Cancels the current screen tip.
     */
    final void endTip()
    {
        // Only the field is cleared; the tip stays registered with the root.
        currentTip = null;
    }

    private void beginNode(TextPortion node) throws Exception
    {
        closeCurrent();

        String typeName = ColorList.normalizeName(node.getPortion().getType());

        // A visible context gives the entry an empty name; otherwise the entry is named after the
        // normalized portion type.
        currentEntry = new TreeEntry(
            context.isVisible() ? "" : typeName,
            context.nextId()
        );

        EntrySink sink = new IdEntrySink(currentEntry.getId());
        // The tooltip wrapper is added only in a visible context, for non-field portions, when the
        // type name does not match the context title. It forwards to the id sink.
        if (context.isVisible() && !(node instanceof FieldPortion) && !StringUtil2.matchesTitle(typeName, context.getTitle()))
        {
            TipWrapper wrapper = new TipWrapper(typeName);
            wrapper.attach(sink);

            sink = wrapper;
        }

        RootNode writer = createWriter(node);
        writer.attach(sink); //attach sink

        // The node is remembered before the entry is added, so later nodes of the same type join
        // this entry.
        lastNode = node;
        
        context.getParent().addChild(currentEntry);
    }

    /**
     * Closes an opened node.
     */
    final void closeCurrent()
    {
        // Does nothing when no entry is open, so repeated calls have no further effect.
        if (currentEntry == null)
            return;

        context.getParent().getLastChild();
        context.getParent().pop();

        // Clearing both fields makes the next isNodeChanged call report a change.
        currentEntry = null;
        lastNode = null;
    }

    /**
     * Returns an empty page.
     * 
     * @return A new node for an empty page.
     */
    final Document2 createEmptyPage()
    {
        return new ElementCreator(context, getRoot(), "").getStyleData();
    }

    private static boolean isIgnorable(TextPortion wh) throws Exception
    {
        return
            StringUtil2.isBlank(wh.getText()) ||
            FieldUtil.isTableSymbol(wh.getPortion().getCode());
    }

    /**
     * Caches an inline node if it is needed.
     * 
     * @param wh The node to process.
     */
    private void remember(TextPortion wh) throws Exception
    {
        // Blank text and table symbols never replace a remembered node. The first node is kept
        // even if it is ignorable.
        if (lastNode == null || !isIgnorable(wh))
            lastNode = wh;
    }

    /**
     * Checks the node to indicate a new content.
     * 
     * @param wh The node to check.
     * @return {@code true} if the node starts new content.
     */
    protected final boolean isNodeChanged(TextPortion wh) throws Exception
    {
        // A change is reported when nothing is open or remembered. Otherwise it needs a different
        // portion type and a non-ignorable node, so blank runs do not split an entry.
        return
            currentEntry == null ||
            lastNode == null ||
            (
                lastNode.getPortion().getType() != wh.getPortion().getType() &&
                !isIgnorable(wh)
            );
    }
}
