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

/**
 * Base renderer that writes Markdown for the nodes of an HTML DOM.
 */
public abstract class MarkupRenderer {
	
	/**
	 * Writes formatted content for a text node.
	 * 
	 */
	public boolean visitText(Text node, MarkdownSaveContext context) {
		// Every default visitor returns false and writes nothing; subclasses override only the
		// node kinds they render.
		return false;
	}
	
	public boolean visitEntity(Entity node, MarkdownSaveContext context) {
		return false;
	}
	
	public boolean visitEntityReference(EntityReference node,
			MarkdownSaveContext context) {
		return false;
	}
	
	public boolean visitNotation(Notation node, MarkdownSaveContext context) {
		return false;
	}
	
	public boolean visitProcessingInstruction(ProcessingInstruction node,
			MarkdownSaveContext context) {
		return false;
	}
	
	public boolean visitComment(Comment node, MarkdownSaveContext context) {
		return false;
	}
	
	public boolean visitDocumentType(DocumentType node,
			MarkdownSaveContext context) {
		return false;
	}
	
	public boolean visitCdataSection(CDATASection node,
			MarkdownSaveContext context) {
		return false;
	}
	
	/**
	 * Writes formatted content when entering an element. The
	 * {@link #leaveElement(Element, MarkdownSaveContext)} method completes
	 * rendering the element.
	 * 
	 */
	public boolean visitElement(Element node, MarkdownSaveContext context) {
		// Subclasses that call addIndex here call closeContext in leaveElement, so the two
		// overrides must stay paired.
		return false;
	}
	
	/**
	 * Writes end-of-block content, if required
	 * 
	 */
	public boolean leaveElement(Element node, MarkdownSaveContext context) {
		return false;
	}
	
	/**
	 * Determines the priority of the
	 * {@link #visitElement(Element, MarkdownSaveContext)} function call.
	 * 
	 * @param context
	 *            The current rendering context
	 * @return The priority value.
	 */
	public int getStartPriority(MarkdownSaveContext context) {
		// All priorities default to 0; the subclasses shown return values from 0 to 3.
		return 0;
	}
	
	/**
	 * Determines the priority of the nesting of this registration
	 * within its parent.
	 * 
	 * @param context
	 *            The current rendering context
	 * @param sibling
	 *            The current sibling context
	 * @return The priority value.
	 */
	public int getNestingPriority(MarkdownSaveContext context,
			MarkdownSaveContext sibling) {
		return 0;
	}
	
	/**
	 * Determines the priority of the
	 * {@link #leaveElement(Element, MarkdownSaveContext)} function call.
	 * 
	 * @param context
	 *            The current rendering context
	 * @return The priority value.
	 */
	public int getEndPriority(MarkdownSaveContext context,
			MarkdownSaveContext sibling) {
		return 0;
	}
	
	/**
	 * Determines the skip priority.
	 * 
	 * @param context
	 *            The current rendering context
	 * @return The priority value.
	 */
	public int getSkipPriority(MarkdownSaveContext context,
			MarkdownSaveContext sibling) {
		return 0;
	}
	
	/**
	 * Determines the merge priority.
	 * 
	 * @param context
	 *            The current rendering context
	 * @return The priority value.
	 */
	public int getMergePriority(MarkdownSaveContext context,
			MarkdownSaveContext sibling) {
		return 0;
	}
	
	/**
	 * Determines the wrap priority.
	 * 
	 * @param context
	 *            The current rendering context
	 * @return The priority value.
	 */
	public int getWrapPriority(MarkdownSaveContext context,
			MarkdownSaveContext sibling) {
		return 0;
	}
	
	/**
	 * Identifies whether or not this renderer represents a block element
	 * 
	 */
	public boolean isBlock() {
		return false;
	}
	
	/**
	 * The bit flag of this renderer
	 * 
	 */
	public int getFlag() {
		// Each renderer shown uses one distinct bit, so others test a sibling's kind as (flag &
		// bit) == bit. The default 0 matches no such test.
		return 0;
	}
	
	/**
	 * Identifies whether or not this renderer represents preformatted content
	 * 
	 */
	public boolean isPreformatted() {
		return false;
	}
	
	/**
	 * Identifies the spacing placed around this element
	 * 
	 */
	public int getSpacing() {
		// The default is no spacing; the renderers shown return 1 or 2.
		return 0;
	}
	
	/**
	 * Identifies whether or not this renderer can contain child elements.
	 * 
	 */
	public boolean allowsChildren() {
		// Every renderer shown keeps this default.
		return true;
	}
}
