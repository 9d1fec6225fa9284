/*
 * Holds the state a Markdown serializer carries while writing a node tree. The public constructor
 * builds a root context that owns the shared state: options, output sink, writer buffer, an index
 * stack seeded with 0, a flag stack seeded with false, and several mode flags. createChild builds
 * a context for a single node that points at the same root. Accessors for shared fields always go
 * through root, while node, source, style, sibling, start and end positions, next context, last,
 * newLine, counter and nestingLevel belong to each context. The stack operations come in pairs:
 * addIndex with closeContext, and pushFlag with clearFlags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MarkdownSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerContext;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.MarkupRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;

public class MarkdownSaveContext
{
    // shared state lives on the root context; child contexts delegate to it
    private final MarkdownSaveContext root;
    private MarkdownSaveOptions saveOptions;
    /**
     * The constructor pushes 0, so getLastIndex returns 0 before any addIndex; every addIndex
     * needs a matching closeContext to keep that base entry at the bottom.
     */
    private Stack2<Integer> indexes;
    private int depth;
    private MarkdownWriter2 contextStack;
    private boolean atStart;
    /**
     * Seeded with false and read by isLastFlag; pushFlag and clearFlags must pair so the seed is
     * never popped.
     */
    private Stack2<Boolean> flags;
    private int maxLevel;
    private ListContext output;
    private boolean inline;
    private boolean preserve;
    private int[] savedIndexes;
    private int savedLevel;
    private boolean savedFlag;
    private GenericList<MarkdownSaveContext> children;
    private int counter;
    private boolean newLine;
    private boolean keepWhitespace;
    private int index;
    private OutputSink writer;
    private MarkdownSaveContext parentContext;
    private SerializerContext sourceNode;
    private Node node;
    private MarkupRenderer styleContext;
    private MarkdownSaveContext sibling;
    private int startIndex;
    private int endIndex;
    private MarkdownSaveContext nextContext;
    private boolean last;
    private int nestingLevel;
    
    public MarkdownSaveContext(final MarkdownSaveOptions saveOptions, final OutputSink writer) {
        this.writer = writer;
        this.children = new GenericList<MarkdownSaveContext>();
        this.output = new ListContext();
        this.atStart = true;
        this.saveOptions = saveOptions;
        this.contextStack = new MarkdownWriter2();
        (this.indexes = new Stack2<Integer>()).push(0);
        (this.flags = new Stack2<Boolean>()).push(false);
        this.root = this;
        this.maxLevel = 0;
        this.newLine = true;
    }
    
    /**
     * The child's own copies of the shared fields stay at Java defaults and are never read,
     * because their accessors go through root. startIndex records the current length of the shared
     * MarkdownWriter2, which marks where this node's output begins in it.
     */
    private MarkdownSaveContext(final MarkdownSaveContext root, final Node node, final SerializerContext sourceNode) {
        this.root = root;
        this.setNode(node);
        this.setSourceNode(sourceNode);
        this.setStartIndex(this.getContextStack().length());
    }
    
    /**
     * Snapshots this context's counter and newLine, not the root's, together with a copy of the
     * shared index stack, into the root's saved fields; a later saveState from any context
     * overwrites them.
     */
    public void saveState() {
        this.root.savedLevel = this.counter;
        this.root.savedFlag = this.newLine;
        this.root.savedIndexes = new int[this.root.indexes.size()];
        this.root.indexes.copyTo(ArrayHelper.wrap(this.root.savedIndexes), 0);
    }
    
    /**
     * Reads the root's field, which saveState writes, so every context sees the same value.
     */
    public int getSavedLevel() {
        return this.root.savedLevel;
    }
    
    /**
     * Same as above: reads the root's field, which saveState writes.
     */
    public boolean isSavedFlag() {
        return this.root.savedFlag;
    }
    
    /**
     * Returns null until saveState has run, and the same stored array on each call after that, so
     * a caller that changes it changes the snapshot.
     */
    public int[] getSavedIndexes() {
        return this.root.savedIndexes;
    }
    
    /**
     * Unlike getSavedIndexes, builds a fresh array from the index stack on each call, so the
     * result does not follow later pushes and pops.
     */
    public int[] copyIndexes() {
        final int[] array = new int[this.root.indexes.size()];
        this.root.indexes.copyTo(ArrayHelper.wrap(array), 0);
        return array;
    }
    
    public MarkdownSaveOptions getSaveOptions() {
        return this.root.saveOptions;
    }
    
    public int getIndex() {
        return this.root.index;
    }
    
    public void setIndex(final int index) {
        this.root.index = index;
    }
    
    public int getLastIndex() {
        return this.root.indexes.peek();
    }
    
    public OutputSink getWriter() {
        return this.root.writer;
    }
    
    public MarkdownWriter2 getContextStack() {
        return this.root.contextStack;
    }
    
    public ListContext getOutput() {
        return this.root.output;
    }
    
    public SerializerContext getSourceNode() {
        return this.sourceNode;
    }
    
    private void setSourceNode(final SerializerContext sourceNode) {
        this.sourceNode = sourceNode;
    }
    
    public Node getNode() {
        return this.node;
    }
    
    private void setNode(final Node node) {
        this.node = node;
    }
    
    public MarkupRenderer getStyleContext() {
        return this.styleContext;
    }
    
    public void setStyleContext(final MarkupRenderer styleContext) {
        this.styleContext = styleContext;
    }
    
    public MarkdownSaveContext getSibling() {
        return this.sibling;
    }
    
    public void setSibling(final MarkdownSaveContext sibling) {
        this.sibling = sibling;
    }
    
    public int getStartIndex() {
        return this.startIndex;
    }
    
    public void setStartIndex(final int startIndex) {
        this.startIndex = startIndex;
    }
    
    public int getEndIndex() {
        return this.endIndex;
    }
    
    public void setEndIndex(final int endIndex) {
        this.endIndex = endIndex;
    }
    
    public MarkdownSaveContext getNextContext() {
        return this.nextContext;
    }
    
    public void setNextContext(final MarkdownSaveContext nextContext) {
        this.nextContext = nextContext;
    }
    
    public boolean isLast() {
        return this.last;
    }
    
    public void setLast(final boolean last) {
        this.last = last;
    }
    
    public boolean isNewLine() {
        return this.newLine;
    }
    
    public void setNewLine(final boolean newLine) {
        this.newLine = newLine;
    }
    
    /**
     * Stored on the root, so this is one value shared by every context rather than a link per
     * context; getNextContext holds the link to the creating context.
     */
    public MarkdownSaveContext getParentContext() {
        return this.root.parentContext;
    }
    
    public void setParentContext(final MarkdownSaveContext parentContext) {
        this.root.parentContext = parentContext;
    }
    
    public boolean isAtStart() {
        return this.root.atStart;
    }
    
    public void setAtStart(final boolean atStart) {
        this.root.atStart = atStart;
    }
    
    public boolean isInline() {
        return this.root.inline;
    }
    
    public void setInline(final boolean inline) {
        this.root.inline = inline;
    }
    
    public boolean isKeepWhitespace() {
        return this.root.keepWhitespace;
    }
    
    public void setKeepWhitespace(final boolean keepWhitespace) {
        this.root.keepWhitespace = keepWhitespace;
    }
    
    public boolean isPreserve() {
        return this.root.preserve;
    }
    
    public void setPreserve(final boolean preserve) {
        this.root.preserve = preserve;
    }
    
    public int getMaxLevel() {
        return this.root.maxLevel;
    }
    
    /**
     * Only raises the shared maximum: with maxLevel 2, updateMaxLevel(1) leaves 2 and
     * updateMaxLevel(4) sets 4; resetMaxLevel puts it back to 0.
     */
    public void updateMaxLevel(final int n) {
        if (n > this.root.maxLevel) {
            this.root.maxLevel = n;
        }
    }
    
    public void resetMaxLevel() {
        this.root.maxLevel = 0;
    }
    
    public void clearFlags() {
        this.root.flags.pop();
    }
    
    public boolean isLastFlag() {
        return this.root.flags.peek();
    }
    
    public void pushFlag(final boolean b) {
        this.root.flags.push(b);
    }
    
    public GenericList<MarkdownSaveContext> getChildren() {
        return this.root.children;
    }
    
    public void setChildren(final GenericList<MarkdownSaveContext> children) {
        this.root.children = children;
    }
    
    public int getDepth() {
        return this.root.depth;
    }
    
    public void setDepth(final int depth) {
        this.root.depth = depth;
    }
    
    /**
     * Raises only this context's counter: with counter 3, updateCounter(2) keeps 3 and
     * updateCounter(7) sets 7; the creator's counter is untouched because createChild copied the
     * value.
     */
    public void updateCounter(final int n) {
        if (n > this.counter) {
            this.counter = n;
        }
    }
    
    public int getCounter() {
        return this.counter;
    }
    
    public void setCounter(final int counter) {
        this.counter = counter;
    }
    
    public int getNestingLevel() {
        return this.nestingLevel;
    }
    
    public void setNestingLevel(final int nestingLevel) {
        this.nestingLevel = nestingLevel;
    }
    
    public void addIndex(final int n) {
        this.root.indexes.push(n);
    }
    
    /**
     * Pops the index that the matching addIndex pushed, then hands this context to the shared
     * writer buffer's emitBuffered.
     */
    public void closeContext() {
        this.root.indexes.pop();
        this.getContextStack().emitBuffered(this);
    }
    
    /**
     * nextContext points back to the creating context, so a chain of children can be followed back
     * toward the root; counter, newLine and nestingLevel start from the creator's current values.
     */
    public MarkdownSaveContext createChild(final Node node, final SerializerContext serializerContext) {
        final MarkdownSaveContext markdownSaveContext = new MarkdownSaveContext(this.root, node, serializerContext);
        markdownSaveContext.setNextContext(this);
        markdownSaveContext.counter = this.counter;
        markdownSaveContext.setNewLine(this.isNewLine());
        markdownSaveContext.setNestingLevel(this.getNestingLevel());
        return markdownSaveContext;
    }
}
