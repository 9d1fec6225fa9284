/*
 * Shared context for laying out one shape. It keeps the shape context and wrapper it was built
 * from, creates its helper objects once and serves them through getters. Several helpers receive
 * this context, so they reach the same owner, document and format. Other getters read through to
 * the owner or source on every call. The page size getters unpack two floats from the source's
 * revision value, convert them and pack them again.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class RenderContext3 {

	private ShapeContext source;

	private ShapeWrapper owner;

	private ShapeStyler textContext;

	private ShapeIteratorBuilder textMeasurer;

	private DataModelNavigator fontMetrics;

	private FormulaEvaluator pageLayout;

	private Shape shape;

	private LayoutTrace styleSnapshot;

	private ParagraphItemList borderSet;

	private SmartArtLayoutFixer colorScheme;

	private FloatingShapeCache cursor;

	public RenderContext3(ShapeContext source, ShapeWrapper owner) {
		this.source = source;
		this.owner = owner;

		// Helpers receive this before construction ends. Fields assigned later, such as
		// styleSnapshot, are still null while their constructors run, so those constructors must
		// not rely on them.
		this.textContext = new ShapeStyler(this);
		// fontMetrics is built from the owner's format and that same instance goes to the text
		// measurer, so both share it.
		this.textMeasurer = new ShapeIteratorBuilder(this.fontMetrics = new DataModelNavigator(this.owner.getFormat()));
		this.pageLayout = new FormulaEvaluator(this);
		// The shape is created in the same document that getDocument returns.
		this.shape = new Shape(this.owner.getParentElement().getDocument(), (byte) 0);
		this.borderSet = new ParagraphItemList(this);
		this.colorScheme = new SmartArtLayoutFixer(this);
		this.cursor = new FloatingShapeCache(this);
		this.styleSnapshot = new LayoutTrace();
	}

	public final ShapeContext getSource() {
		return this.source;
	}

	/**
	 * The low 32 bits of the revision value hold one float and the high bits another; each is
	 * converted with toPoints and the pair is repacked.
	 */
	public final long getPageWidth() {
		return BitConverter2.packFloats(
				ObjectUtil.toPoints(Float.intBitsToFloat((int) this.source.getRevision())),
				ObjectUtil.toPoints(BitConverter2.getHighFloat(this.source.getRevision())));
	}

	/**
	 * Same unpacking as getPageWidth, but each half is divided by the factor below, turning points
	 * into millimetres, e.g. 283.46 becomes 100.
	 */
	public final long getPageHeight() {
		// 2.8346456692913389 points per millimetre
		return BitConverter2.packFloats(
				(float) (Float.intBitsToFloat((int) this.source.getRevision())
						/ (2.8346456692913389d)),
				(float) (BitConverter2.getHighFloat(this.source.getRevision())
						/ (2.8346456692913389d)));
	}

	public final DocumentContext2 getTextStyles() {
		return this.source.getOwner();
	}

	/**
	 * Looked up through the owner on each call, not cached.
	 */
	public final DocumentBase getDocument() {
		return this.owner.getParentElement().getDocument();
	}

	public final ShapeWrapper getOwner() {
		return this.owner;
	}

	public final CssBoxSide getStyleSheet() {
		return this.owner.getFormat();
	}

	public final StyleRule getSettings() {
		return this.owner.getTextFrame();
	}

	public final SchemaEntry getLayoutInfo() {
		return this.owner.getTextStyle();
	}

	public final DocumentSchema getPageInfo() {
		return this.owner.getTextBody();
	}

	public final ShapeStyler getTextContext() {
		return this.textContext;
	}

	public final ShapeIteratorBuilder getTextMeasurer() {
		return this.textMeasurer;
	}

	public final DataModelNavigator getFontMetrics() {
		return this.fontMetrics;
	}

	public final FormulaEvaluator getPageLayout() {
		return this.pageLayout;
	}

	public final Shape getShape() {
		return this.shape;
	}

	public final LayoutTrace getStyleSnapshot() {
		return this.styleSnapshot;
	}

	public final ParagraphItemList getBorderSet() {
		return this.borderSet;
	}

	public final SmartArtLayoutFixer getColorScheme() {
		return this.colorScheme;
	}

	public final FloatingShapeCache getCursor() {
		return this.cursor;
	}

	/**
	 * Returns the name of the owner's text frame.
	 */
	public final String getDocumentName() {
		return this.getSettings().getName();
	}
}
