/*
 * Holds a drawing canvas, a lazily created text renderer and a list of pending items, and turns a
 * page element's position, size, page viewport and optional foreign attributes into a
 * RendererContext. writePage builds that context and hands it to writeElement together with an XML
 * document and a file path. initialize stores the canvas and runs a font layout step against it.
 * createNode resolves a font on that canvas, so initialize must run first or canvas is still null.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.c.a.s.internal.resources2.Node2;
import com.belvovio.signature.internal.names.QualifiedTypeName;
import com.belvovio.signature.internal.core.engine.runtime.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.font.metrics.ElementName;
import com.belvovio.signature.internal.font.metrics.FontMetrics2;
import com.belvovio.signature.internal.font.metrics.LayoutStep;
import com.belvovio.signature.internal.font.metrics.RenderContext2;
import com.belvovio.signature.internal.font.metrics.TextLayout2;
import com.belvovio.signature.internal.core.engine.runtime.internal.fontmetrics.TextRenderer;
import com.belvovio.signature.internal.core.engine.runtime.internal.fontlayout.FontLayoutStep;
import com.belvovio.signature.internal.core.engine.runtime.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.engine.runtime.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class AbstractXmlRenderer extends ExifReader {

	// region Fields

	protected RenderContext2 canvas;
	protected TextRenderer renderer = null;
	protected List<Object> pendingItems = null;

	// endregion

	// region Constructors

	public AbstractXmlRenderer(RenderSettings settings) {
        super(settings);
    }

	// endregion

	// region Properties

	public final void appendItems(List<Object> value) {
		// The first list passed in is adopted as the pending list itself. Later lists are added
		// into that same object, so the caller's first list grows with each later call.
		if (pendingItems == null) {
			setPendingItems(value);
		} else {
			pendingItems.addRange(value);
		}
	}

	/**
	 * Replaces the list outright and drops anything accumulated so far. Passing null makes the
	 * next appendItems adopt its argument again.
	 */
	public final void setPendingItems(List<Object> value) {
		pendingItems = value;
	}

	// endregion

	protected RendererContext beginPageElement(int x, int y, int width, int height,
			Dictionary<QualifiedTypeName, String> foreignAttributes) {
		RendererContext writer = createWriter();
		writer.setRenderer(context);
		// Geometry is stored as boxed Integer values under the fixed keys width, height, xpos and
		// ypos.
		writer.addValue("width", Integer.valueOf(width));
		writer.addValue("height", Integer.valueOf(height));
		writer.addValue("xpos", Integer.valueOf(x));
		writer.addValue("ypos", Integer.valueOf(y));

		writer.addValue("pageViewport", getPageViewport());
		// When the map is null, no foreign-attributes entry is added at all, rather than an entry
		// holding null.
		if (foreignAttributes != null) {
			writer.addValue("foreign-attributes", foreignAttributes);
		}

		return writer;
	}

	/**
	 * Only the left and top edges get the inherited offsetX and offset.getTop() added; width and
	 * height are only converted, so the element moves but keeps its size. Each bounds value goes
	 * through TypeHelper.formatFloat with 13 first.
	 */
	public final void writePage(XmlDocument xmlDoc, String filePath, RectangleF2 bounds,
			Dictionary<QualifiedTypeName, String> foreignAttributes) {
		// the bounds are shifted by the current offset
		writeElement(beginPageElement(offsetX + TypeHelper.formatFloat(bounds.getLeft(), 13),
				offset.getTop() + TypeHelper.formatFloat(bounds.getTop(), 13), TypeHelper.formatFloat(bounds.getWidth(), 13),
				TypeHelper.formatFloat(bounds.getHeight(), 13),  foreignAttributes), xmlDoc,
				filePath);
	}

	public final TextRenderer getRenderer() {
		// The renderer is built from the inherited context on the first call and cached, so later
		// calls return the same instance.
		if (renderer == null) {
			renderer = new PageContext(context);
		}
		return renderer;
	}

	public final RenderContext2 getCanvas() {
		return canvas;
	}

	@Override
	public void initialize(RenderContext2 canvas) {
		this.canvas = canvas;

		// run the layout steps against the new canvas
		TextLayout2 layout = context.getRenderer().getTextLayout();
		// A single FontLayoutStep, given the layout's readiness flag, is the only step run on the
		// new canvas.
		LayoutStep[] layoutEngines = new LayoutStep[] { new FontLayoutStep(layout.isReady()) };

		layout.runSteps(getCanvas(), layoutEngines);
	}

	protected final FontMetrics2 createNode(Node2 node) {
		// Attribute 3 must be an ElementName and attribute 4 must convert to int, or the cast or
		// conversion fails. The name's own value is also passed as the third argument to
		// resolveFont.
		ElementName e = (ElementName) node.getAttribute(3);
		int fontSize = TypeHelper.convert(node.getAttribute(4), int.class);
		return canvas.resolveFont(e, fontSize, e.getValue());
	}

	protected final RendererContext createWriter() {
		// Each call makes a new RendererContext tied to this renderer and its settings, so values
		// added for one element never reach another.
		return new RendererContext(this, getSettings());
	}
}
