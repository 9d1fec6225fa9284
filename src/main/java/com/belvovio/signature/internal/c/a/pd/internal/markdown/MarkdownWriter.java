/*
 * Serializes a DOM to markdown by intercepting each node visit and each write from the base writer
 * and routing them through a tree of MarkdownSaveContext objects. For every node, resolveState
 * opens a child context of current, links it to the last top-level context as its sibling, asks
 * the ElementProcessorRegistry for a MarkupRenderer and applies it; the base writer's own output
 * happens only when that renderer's visit method returns true. Leaf nodes open and leave their
 * context in one call, while an element stays current from serializeElement to closeElement so its
 * children nest beneath it. Meanwhile previousBlock, previousInline and the collected top-level
 * children feed priority values into updateMaxLevel, and insideSuperCall decides whether written
 * text joins the current context or gets a plain-text context of its own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.CDATASection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Comment;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Entity;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EntityReference;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Notation;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ProcessingInstruction;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.html.saving.MarkdownSaveOptions;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerContext;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.MarkupRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.markdown2.PlainTextVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.markup.serialization.DelegatingMarkupWriter;

import java.util.Iterator;

public class MarkdownWriter extends DelegatingMarkupWriter {
    /**
     * Picks the MarkupRenderer for each new context in resolveState; when it yields null, the
     * node's context has no renderer and the base writer is not called for it.
     */
    private final ElementProcessorRegistry resolver = new ElementProcessorRegistry();
    /**
     * The context being filled; it starts as the root built from the options and output, moves
     * down in resolveState and writeText, and moves back up in moveToParent.
     */
    private MarkdownSaveContext current;
    /**
     * Last context opened with a non-preformatted renderer; the text and close paths clear it, so
     * skip and end priorities only link openings that have no text or close between them.
     */
    private MarkdownSaveContext previousBlock;
    /**
     * Last context recorded by the text and close paths; applyState clears it whenever a
     * non-preformatted renderer is applied.
     */
    private MarkdownSaveContext previousInline;
    /**
     * Most recent context collected as a top-level child in moveToParent; every new context
     * receives it as its sibling.
     */
    private MarkdownSaveContext lastParent;
    /**
     * True only while a base-class method runs, so anything written then goes straight into
     * current's context stack instead of opening a plain-text context.
     */
    private boolean insideSuperCall;

    public MarkdownWriter(MarkdownSaveOptions options, OutputSink output) {
        current = new MarkdownSaveContext(options, output);
    }

    @Override
    public void visitText(Text node, SerializerContext context) {
        // Opens a child context for the node; the base writer renders the text and the context is
        // closed only when the renderer's visitText accepts it.
        MarkupRenderer styleContext = resolveState(node, context);
        if (styleContext != null && styleContext.visitText(node, current)) {
            // Setting the flag before the base call makes any write or writeChar made during that
            // call join the node's own context stack.
            insideSuperCall = true;
            super.visitText(node, context);
            insideSuperCall = false;
            current.closeContext();
        }

        // Non-preformatted text ends any run of block openings and, if an earlier inline context
        // has a renderer, folds that renderer's wrap priority and this renderer's merge priority
        // into this context before this context becomes previousInline.
        if (current.getStyleContext() != null && !current.getStyleContext().isPreformatted()) {
            previousBlock = null;
            if (previousInline != null && previousInline.getStyleContext() != null) {
                current.updateMaxLevel(previousInline.getStyleContext().getWrapPriority(previousInline, current));
                current.updateMaxLevel(current.getStyleContext().getMergePriority(current, previousInline));
            }
            previousInline = current;
        }

        // Leaf nodes leave their context at once; elements do so only in closeElement.
        moveToParent();
    }

    @Override
    public void visitEntity(Entity node, SerializerContext context) {
        // Same pattern as visitText, without the inline priority bookkeeping.
        MarkupRenderer styleContext = resolveState(node, context);
        if (styleContext != null && styleContext.visitEntity(node, current)) {
            insideSuperCall = true;
            super.visitEntity(node, context);
            insideSuperCall = false;
            current.closeContext();
        }
        moveToParent();
    }

    @Override
    public void visitEntityReference(EntityReference node, SerializerContext context) {
        MarkupRenderer styleContext = resolveState(node, context);
        if (styleContext != null && styleContext.visitEntityReference(node, current)) {
            insideSuperCall = true;
            super.visitEntityReference(node, context);
            insideSuperCall = false;
            current.closeContext();
        }
        moveToParent();
    }

    @Override
    public void visitNotation(Notation node, SerializerContext context) {
        MarkupRenderer styleContext = resolveState(node, context);
        if (styleContext != null && styleContext.visitNotation(node, current)) {
            insideSuperCall = true;
            super.visitNotation(node, context);
            insideSuperCall = false;
            current.closeContext();
        }
        moveToParent();
    }

    @Override
    public void visitProcessingInstruction(ProcessingInstruction node, SerializerContext context) {
        MarkupRenderer styleContext = resolveState(node, context);
        if (styleContext != null && styleContext.visitProcessingInstruction(node, current)) {
            insideSuperCall = true;
            super.visitProcessingInstruction(node, context);
            insideSuperCall = false;
            current.closeContext();
        }
        moveToParent();
    }

    @Override
    public void visitComment(Comment node, SerializerContext context) {
        MarkupRenderer styleContext = resolveState(node, context);
        if (styleContext != null && styleContext.visitComment(node, current)) {
            insideSuperCall = true;
            super.visitComment(node, context);
            insideSuperCall = false;
            current.closeContext();
        }
        moveToParent();
    }

    @Override
    public void visitDocumentType(DocumentType node, SerializerContext context) {
        MarkupRenderer styleContext = resolveState(node, context);
        if (styleContext != null && styleContext.visitDocumentType(node, current)) {
            insideSuperCall = true;
            super.visitDocumentType(node, context);
            insideSuperCall = false;
            current.closeContext();
        }
        moveToParent();
    }

    @Override
    public void visitCDATASection(CDATASection node, SerializerContext context) {
        MarkupRenderer styleContext = resolveState(node, context);
        if (styleContext != null && styleContext.visitCdataSection(node, current)) {
            insideSuperCall = true;
            super.visitCDATASection(node, context);
            insideSuperCall = false;
            current.closeContext();
        }
        moveToParent();
    }

    @Override
    public void serializeElement(Element node, SerializerContext context) {
        // There is no moveToParent here, so the element's context stays current and its children
        // are created beneath it until closeElement.
        MarkupRenderer styleContext = resolveState(node, context);
        if (styleContext != null && styleContext.visitElement(node, current)) {
            insideSuperCall = true;
            super.serializeElement(node, context);
            insideSuperCall = false;
        }

        // Stores the resolved renderer on current again after the base call, whether or not the
        // renderer accepted the element; closeElement reads it back from here, and closeContext is
        // also left to closeElement.
        current.setStyleContext(styleContext);

    }

    @Override
    public void closeElement(Element node, SerializerContext context) {
        // Reads the renderer stored by serializeElement from the element's context, which is
        // current again once each child has returned through moveToParent.
        MarkupRenderer styleContext = current.getStyleContext();

        // The inline bookkeeping runs before leaveElement, so the closing element is paired with
        // whatever text or closed child was last recorded as previousInline.
        if (current.getStyleContext() != null && !current.getStyleContext().isPreformatted()) {
            previousBlock = null;
            if (previousInline != null && previousInline.getStyleContext() != null) {
                current.updateMaxLevel(previousInline.getStyleContext().getWrapPriority(previousInline, current));
                current.updateMaxLevel(current.getStyleContext().getMergePriority(current, previousInline));
            }
            previousInline = current;
        }

        // The closing output is produced and the context closed only if the renderer's
        // leaveElement returns true.
        if (styleContext != null && styleContext.leaveElement(node, current)) {
            insideSuperCall = true;
            super.closeElement(node, context);
            insideSuperCall = false;
            current.closeContext();
        }
        moveToParent();
    }

    @Override
    public void write(String value) {
        // Both write entry points go through writeText; a char is first turned into a
        // one-character string.
        writeText(value);
    }

    @Override
    public void writeChar(char value) {
        writeText(CharUtil.charToString(value));
    }

    // Steps back to the enclosing context; top-level contexts are collected as children of their parent.
    private void moveToParent() {
        MarkdownSaveContext previous = current;
        // getNextContext gives the enclosing context; if that context has no parent context it is
        // top level, so the finished context joins its children and becomes lastParent, the
        // sibling of every later context.
        current = current.getNextContext();

        if (current.getParentContext() == null) {
            current.getChildren().addItem(previous);
            lastParent = previous;
        }

        // applyState marks a context as its own parent when it opens a top-level block; leaving
        // such a context clears the enclosing context's parent link and resets its max level
        // before the next block.
        if (previous == previous.getParentContext()) {
            current.setParentContext(null);
            current.resetMaxLevel();
        }
    }

    private void applyState(MarkupRenderer styleContext) {
        current.setStyleContext(styleContext);

        if (styleContext != null) {
            // Spacing is added through updateCounter, and the new-line flag stays set only if it
            // was already set and the renderer allows children: true & false gives false.
            current.updateCounter(styleContext.getSpacing());
            current.setNewLine(current.isNewLine() & styleContext.allowsChildren());
            // A non-preformatted renderer starts a block run: previousInline is dropped, and if an
            // earlier block context has a renderer, its skip priority and this renderer's end
            // priority are folded into this context before this context becomes previousBlock.
            if (!styleContext.isPreformatted()) {
                previousInline = null;
                if (previousBlock != null && previousBlock.getStyleContext() != null) {
                    current.updateMaxLevel(previousBlock.getStyleContext().getSkipPriority(previousBlock, current));
                    current.updateMaxLevel(styleContext.getEndPriority(current, previousBlock));
                }
                previousBlock = current;
            }

            // A new top-level block starts: fold in the priorities of the collected children first.
            if (!styleContext.isPreformatted() && current.getParentContext() == null && current.getChildren().size() != 0) {
                {
                    // Every collected child that has a renderer adds its nesting priority; the
                    // iterator is disposed afterwards if it implements Disposable.
                    Iterator<MarkdownSaveContext> childIterator = current.getChildren().iterator();
                    try {
                        while (childIterator.hasNext()) {
                            MarkdownSaveContext child = childIterator.next();
                            if (child.getStyleContext() != null) {
                                current.updateMaxLevel(child.getStyleContext().getNestingPriority(current, child));
                            }
                        }
                    } finally {
                        if (TypeConverter.isInstanceOf(childIterator, Disposable.class)) {
                            ((Disposable) childIterator).dispose();
                        }
                    }
                }

                // Marking the context as its own parent is what moveToParent checks later to end
                // the block; then the state is saved, the context stack cleared, preserve set from
                // isInline, and the start priority added last.
                current.setParentContext(current);
                current.saveState();
                current.getContextStack().clear();
                current.setPreserve(current.isInline());
                current.updateMaxLevel(styleContext.getStartPriority(current));
            }
        }
    }

    private MarkupRenderer resolveState(Node node, SerializerContext context) {
        // The child replaces current before the lookup, so findHandler and applyState both work on
        // the new context; each caller must balance this with moveToParent.
        current = current.createChild(node, context);

        current.setSibling(lastParent);

        MarkupRenderer resolveState = resolver.findHandler(current);

        applyState(resolveState);

        return resolveState;
    }

    // Text written outside a node visit is wrapped in its own plain-text context.
    private void writeText(String text) {
        if (!insideSuperCall) {
            // Opens a child with no node, taking the current context's source node, and always
            // applies a fresh PlainTextVisitor tagged with PLAIN_TEXT_STATE.
            current = current.createChild(null, current.getSourceNode());
            current.setSibling(lastParent);
            applyState(new PlainTextVisitor());
            current.addIndex(MarkdownState.PLAIN_TEXT_STATE);
            current.getContextStack().write(current, text);
            // The wrapper is written and closed at once, then gets the same inline bookkeeping as
            // a text node before control returns to its parent.
            current.closeContext();

            if (current.getStyleContext() != null && !current.getStyleContext().isPreformatted()) {
                previousBlock = null;
                if (previousInline != null && previousInline.getStyleContext() != null) {
                    current.updateMaxLevel(previousInline.getStyleContext().getWrapPriority(previousInline, current));
                    current.updateMaxLevel(current.getStyleContext().getMergePriority(current, previousInline));
                }
                previousInline = current;
            }

            moveToParent();
        } else {
            // During a base call the text belongs to the node being rendered, so it goes into the
            // existing context stack.
            current.getContextStack().write(current, text);
        }
    }
}
