/*
 * Gives renderers that wrap another renderer a common forwarding base. Each DOM node visit, and
 * leaveElement, goes to the renderer set by setNext, or to the MarkupRenderer default when none is
 * set. Subclasses such as BlockVisitor adjust the context and then call super, which lands here
 * and continues down the chain. Priority, flag and block methods are not forwarded, so they stay
 * the MarkupRenderer defaults unless a subclass overrides them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.markdown2;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.CDATASection;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Comment;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DocumentType;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Entity;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.EntityReference;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Notation;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.ProcessingInstruction;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Text;
import com.belvovio.signature.internal.c.a.pd.internal.markdown.MarkdownSaveContext;

// Forwards every visit to the next renderer when one is set, otherwise to the base behaviour.
public abstract class DelegatingVisitor extends MarkupRenderer {
    /**
     * Renderer that receives forwarded visits; it is null until setNext is called. It may itself
     * be a DelegatingVisitor, which forms a chain of any length.
     */
    private MarkupRenderer next;

    /**
     * Returns this, so wiring can be chained right after construction. Calling it again replaces
     * the previous target, and passing null restores the base behaviour.
     */
    public DelegatingVisitor setNext(MarkupRenderer next) {
        this.next = next;
        return this;
    }

    @Override
    public boolean visitText(Text text, MarkdownSaveContext context) {
        // The boolean result comes straight from the target, so whatever it signals to the
        // traversal is the target's decision, not this class's.
        if (this.next != null) {
            return this.next.visitText(text, context);
        } else {
            return super.visitText(text, context);
        }
    }

    @Override
    public boolean visitEntity(Entity entity, MarkdownSaveContext context) {
        if (this.next != null) {
            return this.next.visitEntity(entity, context);
        } else {
            return super.visitEntity(entity, context);
        }
    }

    @Override
    public boolean visitEntityReference(EntityReference entityReference, MarkdownSaveContext context) {
        if (this.next != null) {
            return this.next.visitEntityReference(entityReference, context);
        } else {
            return super.visitEntityReference(entityReference, context);
        }
    }

    @Override
    public boolean visitNotation(Notation notation, MarkdownSaveContext context) {
        if (this.next != null) {
            return this.next.visitNotation(notation, context);
        } else {
            return super.visitNotation(notation, context);
        }
    }

    @Override
    public boolean visitProcessingInstruction(ProcessingInstruction processingInstruction, MarkdownSaveContext context) {
        if (this.next != null) {
            return this.next.visitProcessingInstruction(processingInstruction, context);
        } else {
            return super.visitProcessingInstruction(processingInstruction, context);
        }
    }

    @Override
    public boolean visitComment(Comment comment, MarkdownSaveContext context) {
        if (this.next != null) {
            return this.next.visitComment(comment, context);
        } else {
            return super.visitComment(comment, context);
        }
    }

    @Override
    public boolean visitDocumentType(DocumentType documentType, MarkdownSaveContext context) {
        if (this.next != null) {
            return this.next.visitDocumentType(documentType, context);
        } else {
            return super.visitDocumentType(documentType, context);
        }
    }

    @Override
    public boolean visitCdataSection(CDATASection cdataSection, MarkdownSaveContext context) {
        if (this.next != null) {
            return this.next.visitCdataSection(cdataSection, context);
        } else {
            return super.visitCdataSection(cdataSection, context);
        }
    }

    /**
     * When next is set, MarkupRenderer's visitElement is bypassed for this instance, so only the
     * target's handling applies.
     */
    @Override
    public boolean visitElement(Element element, MarkdownSaveContext context) {
        if (this.next != null) {
            return this.next.visitElement(element, context);
        } else {
            return super.visitElement(element, context);
        }
    }

    /**
     * Forwarded separately from visitElement, so the target used on entry is also the one used on
     * leave, as long as setNext is not called between the two.
     */
    @Override
    public boolean leaveElement(Element element, MarkdownSaveContext context) {
        if (this.next != null) {
            return this.next.leaveElement(element, context);
        } else {
            return super.leaveElement(element, context);
        }
    }
}
