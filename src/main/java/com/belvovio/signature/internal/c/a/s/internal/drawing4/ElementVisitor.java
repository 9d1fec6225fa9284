package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.c.a.s.internal.blocks.BlockTemplate;
import com.belvovio.signature.internal.c.a.s.internal.blocks.ChildBlock;
import com.belvovio.signature.internal.c.a.s.internal.blocks.ListContainer;
import com.belvovio.signature.internal.c.a.s.internal.xslfo.ParentBlock;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ExternalGraphic;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoBlock;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoCharacter;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoHyphen;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoInline;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoLayout;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoLeader;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoMarker;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoRule;
import com.belvovio.signature.internal.c.a.s.internal.fo2.FoTextRun;
import com.belvovio.signature.internal.c.a.s.internal.fo2.LayoutStyle;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ListItemBody;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ListItemLabel;
import com.belvovio.signature.internal.c.a.s.internal.fo2.ShapeY;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.c.a.s.internal.tables.FoBorder;
import com.belvovio.signature.internal.c.a.s.internal.tables.FoCell;
import com.belvovio.signature.internal.c.a.s.internal.tables.FoRowGroup;
import com.belvovio.signature.internal.c.a.s.internal.fo.FoRowNode;
import com.belvovio.signature.internal.c.a.s.internal.tables.TableContext;
import com.belvovio.signature.internal.c.a.s.internal.fo.TableFooter;
import com.belvovio.signature.internal.c.a.s.internal.fo.TableRow;
import com.belvovio.signature.internal.font.metrics.LazyWriter;
import com.belvovio.signature.internal.font.metrics.RenderContext2;

/**
 * Base class that parses FO tree
 */
public abstract class ElementVisitor
{
	/**
	 * Every enter and leave overload is a no-op, so a subclass overrides only the node types it
	 * handles. Java picks the overload from the argument's compile-time type, so a caller must
	 * hold the node as its concrete type. A node held as a supertype reaches that supertype's
	 * overload, or does not compile if none exists. ExternalGraphic, FoCharacter and ExtensionBase
	 * have an enter overload but no matching leave.
	 */
	protected RenderSettings source;
	/**
	 * Set by the public constructor. It stays null when a subclass uses the no-argument
	 * constructor and does not assign it.
	 */
	protected RenderContext2 writer;

	/**
	 * Leaves source and writer null. A subclass using this constructor must assign both before
	 * anything relies on getSource or getWriter.
	 */
	protected ElementVisitor() {}

	/**
	 * Creates a new instance of visitor
	 *
	 * @param source Source of the visitor
	 */
	public ElementVisitor(RenderSettings source) {
		// source must not be null, because its output stream is read while the writer is built.
		this.source = source;

		// Each visitor gets its own render context. Its target wraps the source's output stream in
		// a LazyWriter.
		this.writer = new RenderContext2();
		this.writer.setTarget(new LazyWriter(source.getOutputStream()));
	}

	/**
	 * Returns the source object
	 *
	 * @return Returns the source object
	 */
	public RenderSettings getSource() {
		return this.source;
	}

	/**
	 * Returns the render writer
	 *
	 * @return Returns the render writer
	 */
	public RenderContext2 getWriter() {
		// Returns the stored context rather than a new one, so successive calls share one writer.
		return this.writer;
	}

	/**
	 * Enter document node
	 */
	public void enter() {
	}

	/**
	 * Leave document node
	 */
	public void leave() {
	}

	/**
	 * Enter block node
	 *
	 * @param node block node
	 */
	public void enter(ParentBlock node) {
	}

	/**
	 * Leave block node
	 *
	 * @param node Block node
	 */
	public void leave(ParentBlock node) {
	}

	/**
	 * Enter block node
	 *
	 * @param node Block node
	 */
	public void enter(ChildBlock node) {
	}

	/**
	 * Leave block node
	 *
	 * @param node block node
	 */
	public void leave(ChildBlock node) {
	}

	/**
	 * Enter page number node
	 *
	 * @param node Page number node
	 */
	public void enter(com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumber node) {
	}

	/**
	 * Leave page number node
	 *
	 * @param node page number node
	 */
	public void leave(com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumber node) {
	}

	/**
	 * Enter page number citation node
	 *
	 * @param node Page number node
	 */
	public void enter(com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumberCitation node) {
	}

	/**
	 * Leave page number citation node
	 *
	 * @param node page number citation node
	 */
	public void leave(com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumberCitation node) {
	}

	/**
	 * Enter page number citation last node
	 *
	 * @param node Page number citation last node
	 */
	public void enter(com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumberCitationLast node) {
	}

	/**
	 * Leave page number citation last node
	 *
	 * @param node Page number citation last node
	 */
	public void leave(com.belvovio.signature.internal.c.a.s.internal.fo2.PageNumberCitationLast node) {
	}

	/**
	 * Enter block template node
	 *
	 * @param node block template node
	 */
	public void enter(BlockTemplate node) {
	}

	/**
	 * Leave block template node
	 *
	 * @param node block template node
	 */
	public void leave(BlockTemplate node) {
	}

	/**
	 * Enter block node
	 *
	 * @param node Block node
	 */
	public void enter(com.belvovio.signature.internal.c.a.s.internal.fo2.Block node) {
	}

	/**
	 * Leave block node
	 *
	 * @param node block node
	 */
	public void leave(com.belvovio.signature.internal.c.a.s.internal.fo2.Block node) {
	}

	/**
	 * Enter layout node
	 *
	 * @param node flow node
	 */
	public void enter(FoLayout node) {
	}

	/**
	 * Leave layout node
	 *
	 * @param node layout node
	 */
	public void leave(FoLayout node) {
	}

	/**
	 * Enter layout style node
	 *
	 * @param node flow style node
	 */
	public void enter(LayoutStyle node) {
	}

	/**
	 * Leave layout style node
	 *
	 * @param node layout style node
	 */
	public void leave(LayoutStyle node) {
	}

	/**
	 * Enter table context node
	 *
	 * @param node table context node
	 */
	public void enter(TableContext node) {
	}

	/**
	 * Leave table context node
	 *
	 * @param node table context node
	 */
	public void leave(TableContext node) {
	}

	/**
	 * Enter table row group node
	 *
	 * @param node table row group node
	 */
	public void enter(FoRowGroup node) {
	}

	/**
	 * leave table row group node
	 *
	 * @param node table row group node
	 */
	public void leave(FoRowGroup node) {
	}

	/**
	 * Enter table cell node
	 *
	 * @param node table cell node
	 */
	public void enter(FoCell node) {
	}

	/**
	 * leave table cell node
	 *
	 * @param node table cell node
	 */
	public void leave(FoCell node) {
	}

	/**
	 * Enter table footer node
	 *
	 * @param node table footer node
	 */
	public void enter(TableFooter node) {
	}

	/**
	 * Leave table footer node
	 *
	 * @param node table footer node
	 */
	public void leave(TableFooter node) {
	}

	/**
	 * Enter table element node
	 *
	 * @param node table element node
	 */
	public void enter(FoBorder node) {
	}

	/**
	 * Leave table element node
	 *
	 * @param node table element node
	 */
	public void leave(FoBorder node) {
	}

	/**
	 * Enter table row node
	 *
	 * @param node table row node
	 */
	public void enter(TableRow node) {
	}

	/**
	 * Leave table row node
	 *
	 * @param node table row node
	 */
	public void leave(TableRow node) {
	}

	/**
	 * Enter row element node
	 *
	 * @param node row element node
	 */
	public void enter(FoRowNode node) {
	}

	/**
	 * Leave row element node
	 *
	 * @param node row element node
	 */
	public void leave(FoRowNode node) {
	}

	
	/**
	 * Enter text run node
	 *
	 * @param node text run node
	 */
	public void enter(FoTextRun node) {
	}

	/**
	 * Leave text run node
	 *
	 * @param node text run node
	 */
	public void leave(FoTextRun node) {
	}

	/**
	 * Enter flow block node
	 *
	 * @param node flow block node
	 */
	public void enter(FoBlock node) {
	}

	/**
	 * Leave flow block node
	 *
	 * @param node flow block node
	 */
	public void leave(FoBlock node) {
	}

	/**
	 * Enter ListItemLabel node
	 *
	 * @param node ListItemLabel node
	 */
	public void enter(ListItemLabel node) {
	}

	/**
	 * Leave ListItemLabel node
	 *
	 * @param node ListItemLabel node
	 */
	public void leave(ListItemLabel node) {
	}

	/**
	 * Enter ListItemBody node
	 *
	 * @param node ListItemBody node parse visitor
	 */
	public void enter(ListItemBody node) {
	}

	/**
	 * Leave ListItemBody node
	 *
	 * @param node ListItemBody node
	 */
	public void leave(ListItemBody node) {
	}

	/**
	 * Enter List container node
	 *
	 * @param node List container node parse visitor
	 */
	public void enter(ListContainer node) {
	}

	/**
	 * Leave List container node
	 *
	 * @param node List container node
	 */
	public void leave(ListContainer node) {
	}

	/**
	 * Enter inline node
	 *
	 * @param node inline node
	 */
	public void enter(com.belvovio.signature.internal.c.a.s.internal.fo2.FoInline node) {
	}

	/**
	 * Leave inline node
	 *
	 * @param node inline node
	 */
	public void leave(FoInline node) {
	}

	/**
	 * Enter external graphic node
	 *
	 * @param node External graphic node
	 */
	public void enter(ExternalGraphic node) {
	}

	/**
	 * Enter bookmark node
	 *
	 * @param node bookmark node
	 */
	public void enter(FoMarker node) {
	}

	/**
	 * Leave bookmark node
	 *
	 * @param node bookmark node
	 */
	public void leave(FoMarker node) {
	}

	/**
	 * Enter leader
	 *
	 * @param node leader node
	 */
	public void enter(FoLeader node) {
	}

	/**
	 * Leave leader
	 *
	 * @param node leader node
	 */
	public void leave(FoLeader node) {
	}

	/**
	 * Enter rule
	 *
	 * @param node FoRule node
	 */
	public void enter(FoRule node) {
	}

	/**
	 * Leave rule
	 *
	 * @param node FoRule node
	 */
	public void leave(FoRule node) {
	}

	/**
	 * Enter shape node
	 *
	 * @param node ShapeY node
	 */
	public void enter(ShapeY node) {
	}

	/**
	 * Leave shape node
	 *
	 * @param node ShapeY node
	 */
	public void leave(ShapeY node) {
	}

	/**
	 * Enter hyphen node
	 *
	 * @param node hyphen node
	 */
	public void enter(FoHyphen node) {
	}

	/**
	 * Leave hyphen node
	 *
	 * @param node hyphen node
	 */
	public void leave(FoHyphen node) {
	}

	/**
	 * Process character node
	 *
	 * @param node character node
	 */
	public void enter(FoCharacter node) {
	}

	/**
	 * Process extension node
	 *
	 * @param node extension node
	 */
	public void enter(ExtensionBase node)
	{
	}
}
