/*
 * Turns a wrapper's SmartArt into a GroupShape and hands it to ShapeTreeBuilder. applyLayout
 * builds the shape, stores it on the wrapper's format and marks it dirty. render reuses a stored
 * shape only when the format is not dirty, and builds one otherwise. buildSmartArt checks the
 * wrapper's parts and layout name, builds and keys a layout item, then collects its elements into
 * groups, logging and returning null on any failure, which render turns into an EmptyRenderResult.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.engine.document.layout.internal.BitPacking;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;

final class SmartArtRenderer implements Renderer {
	private ShapeWrapper wrapper;

	SmartArtRenderer(ShapeWrapper wrapper) {
		this.wrapper = wrapper;
	}

	/**
	 * If the build returns null, any shape already stored on the format is left unchanged.
	 */
	public final void applyLayout(ShapeContext context) throws Exception {
		ShapeBase shapeBase;
		if ((shapeBase = buildSmartArt(context)) != null) {
			this.wrapper.getFormat().setShapeBase(shapeBase);
			this.wrapper.getFormat().setDirty(true);
		}
	}

	@Override
	public final RenderResult render(ShapeContext context) throws Exception {
		if (this.wrapper.getFormat() == null) {
			return new EmptyRenderResult();
		}

		ShapeBase shapeBase = this.wrapper.getFormat().getShapeBase();
		// The tree builder is told to reuse only when a stored shape exists and the format is
		// clean; a freshly built shape always has reuse set to false.
		boolean reuse = !this.wrapper.getFormat().isDirty();
		if (shapeBase == null) {
			shapeBase = buildSmartArt(context);
			reuse = false;
		}

		if (shapeBase == null) {
			return new EmptyRenderResult();
		}

		ShapeTreeBuilder builder;
		return (builder = new ShapeTreeBuilder(this.wrapper)).buildShapeTree(context, shapeBase, reuse);
	}

	private ShapeBase buildSmartArt(ShapeContext shapeContext) throws Exception {
		// A missing format, text frame, text body or text style returns null without logging
		// anything.
		if ((this.wrapper.getFormat() == null) || (this.wrapper.getTextFrame() == null)
				|| (this.wrapper.getTextBody() == null) || (this.wrapper.getTextStyle() == null)) {
			return null;
		}
		SmartArtContext context = new SmartArtContext(shapeContext, this.wrapper);
		SmartArtContext context1 = context;
		SmartArtContext context2 = context;
		SmartArtContext context3 = context;
		// Unrecognized layouts are logged and rejected before any layout work starts; extended
		// layouts only trigger a warning and continue.
		if (SmartArtLayouts.isUnrecognizedLayout(context.getOwner().getTextFrame().getLayoutName())) {
			SmartArtContext context4 = context1;
			context1.getSource().getOptions().getLogger().log(1, 2,
					"SmartArt layout is not supported by cold rendering engine.");
			return null;
		}

		SmartArtContext context4 = context1;
		SmartArtContext context5 = context1;
		if (SmartArtLayouts.isExtendedLayout(context1.getOwner().getTextFrame().getLayoutName())) {
			SmartArtContext context6 = context1;
			context1.getSource().getOptions().getLogger().log(2, 2,
					"SmartArt layout is partially supported by cold rendering engine. There may be issues with SmartArt rendering.");
		}

		LayoutTrace trace = context1.getStyleSnapshot();
		ShapeWrapper shapeWrapper = this.wrapper;
		// The same snapshot receives logError in the catch block below.
		trace.setEnabled(true);
		try {
			SmartArtLayoutBuilder builder;
			LayoutItem contentElement = (builder = new SmartArtLayoutBuilder(context1)).build();

			context1.getBorderSet().apply(context1.getPageHeight(), contentElement);
			contentElement.getLayoutSettings().finish();
			ShapeLimitProperty limit1 = contentElement.getProperty(61);
			ShapeLimitProperty limit2 = contentElement.getProperty(16);
			// The two property limits are packed into one long with BitPacking.combine, and that
			// value is set as the key after prepare.
			long key = BitPacking.combine(limit1.getLimit(), limit2.getLimit());
			contentElement.prepare();
			contentElement.setKey(key);
			ElementGroups groups = new ElementGroups();
			contentElement.collect(groups);

			return buildGroup(groups, context1);
		} catch (Exception e) {
			SmartArtContext context6 = context1;
			context1.getSource().getOptions().getLogger().log(1, 2,
					"SmartArt definition is incorrect and it will not be rendered.");
			context1.getStyleSnapshot().logError(e);
		}
		return null;
	}

	private static ShapeBase buildGroup(ElementGroups groups, SmartArtContext context) {
		GroupShape groupShape;
		(groupShape = new GroupShape(context.getDocument(), (byte) 0)).setNode(new GroupShapeNode(4));
		// Each element becomes its own Shape child, in the order getAllElements returns them; an
		// empty groups object yields a group with no children.
		for (DrawingShapeNode shape : groups.getAllElements()) {
			Shape shapeWrapper;
			(shapeWrapper = new Shape(context.getDocument(), (byte) 0)).setNode(shape);
			groupShape.getChildNodes(0, false).add(shapeWrapper);
		}

		return groupShape;
	}
}
