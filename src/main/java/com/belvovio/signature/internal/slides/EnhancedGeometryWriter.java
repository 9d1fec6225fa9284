/*
 * Turns a shape's geometry into the attributes and equations of an ODF drawing style, and
 * separately looks up a predefined enhanced-geometry element for a shape type in the bundled
 * OdpCustomShapes.xml resource. fillEnhancedGeometry writes the modifiers, enhanced path, view box
 * and draw type, then calls addFormulas. The name array it builds from the path list is shared
 * with path and formula serialization. addFormulas must run after the enhanced path is set,
 * because it reads that path back to decide whether preset formulas are added.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.DOMResourcesUtils;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShapeStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfGuide;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElementNode;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElementReader;

import java.util.Iterator;

class EnhancedGeometryWriter {
	/**
	 * Throws ArgumentNullException for a null shape or element; a shape whose geometry has no
	 * paths returns before the element is touched.
	 */
	public static void fillEnhancedGeometry(GeometryShape shape, DrawingShapeStyle enhancedGeometryElement,
			OdpStyleWriter style) {
		if (shape == null) {
			throw new ArgumentNullException("shape");
		}
		if (enhancedGeometryElement == null) {
			throw new ArgumentNullException("enhancedGeometryElement");
		}

		ShapeGeometry2 geom = shape.getGeometryPathSet();
		if (geom.getPaths() == null || geom.getPaths().length == 0) {
			return;
		}

		String viewBox;

		String modifiers = StringHelper.EMPTY;
		// The array is sized to the whole path list, but null and copied entries are skipped, so
		// only the first adjNo slots are filled: for a list a, (copied), c the names are [a, c,
		// null] and the modifiers are the ticks of a and c, space-separated.
		String[] pathGuidList = new String[0];
		int adjNo = 0;
		if (geom.getPathList() != null) {
			pathGuidList = new String[geom.getPathList().length];
			for (AdjustValue adjValue : geom.getPathList()) {
				if (adjValue == null || adjValue.isCopied()) {
					continue;
				}

				modifiers = StringHelper.concat(modifiers, StringHelper.concat(new String[] { " ",
						LongFormatter.format(adjValue.getTicks()) }));
				pathGuidList[adjNo++] = adjValue.getName();
			}
		}
		// Trimming drops the leading space each append adds; an empty result is passed on as null
		// rather than as an empty string.
		modifiers = StringHelper.trim(modifiers);
		enhancedGeometryElement.setModifiers(StringHelper.isNullOrEmpty(modifiers) ? null : modifiers);

		TextBuilder2 enhancedPathBuilder = new TextBuilder2();
		// Every path is followed by " N ", so two paths give "p1 N p2 N ", and the result is never
		// empty once any path exists.
		for (PathData path : geom.getPaths()) {
			enhancedPathBuilder.append(StringHelper.concat(new String[] { path.toSvgString(geom.getAdjustments(), geom
					.getPathList(), pathGuidList), " N " }));
		}
		enhancedGeometryElement.setEnhancedPath(enhancedPathBuilder.toString());

		// Only the first path's size feeds the view box.
		long pathWidth = geom.getPaths()[0].getWidth();
		long pathHeight = geom.getPaths()[0].getHeight();
		// Without a path size or guides, the view box is taken from the bounds of all geometry paths
		if ((pathWidth == 0L || pathHeight == 0L)
				&& (geom.getAdjustments() == null || geom.getAdjustments().length == 0)) {
			// The bounds start as a rectangle of the frame's size at PointF2.LayoutOptionsDefaults
			// and grow by union with each geometry path's drawing bounds.
			RectangleF2 shapeRect = new RectangleF2(PointF2.LayoutOptionsDefaults.copy(), ((ShapeFrame) shape
					.getFrame()).toBounds().getSize().copy());
			for (IGeometryPath geomPathIt : shape.getGeometryPaths()) {
				RectangleF2.union(shapeRect.copy(), ShapeUtil.toDrawingPath(geomPathIt).getBounds().copy()).copyTo(
						shapeRect);
			}

			// 12700 EMUs per point
			pathWidth = TypeHelper.castFloat(shapeRect.getWidth() * 12700.0F, 13);
			// Example: a union 100 wide gives a path width of 1270000.
			pathHeight = TypeHelper.castFloat(shapeRect.getHeight() * 12700.0F, 13);
		}
		// A zero dimension falls back to 21600, so width 0 and height 5000 give "0 0 21600 5000".
		viewBox = StringHelper.format("0 0 {0} {1}", new Object[] { Long.valueOf((pathWidth == 0L ? 21600L : pathWidth)
				* 1L), Long.valueOf((pathHeight == 0L ? 21600L : pathHeight) * 1L) });
		enhancedGeometryElement.setViewBox(viewBox);
		enhancedGeometryElement.setDrawType("non-primitive");
		addFormulas(geom, pathGuidList, enhancedGeometryElement);
	}

	/**
	 * Finds the index of shapeType in CustomShapeTable.shapeTypes. It then returns a style read
	 * from the first enhanced-geometry element whose enhanced-path equals the entry at that same
	 * index in CustomShapeTable.enhancedPaths. It returns null when the type is absent or no
	 * element matches.
	 */
	public static DrawingShapeStyle loadEnhancedGeometry(int shapeType) {
		String drawingNsPrefix = "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0";

		for (int i = 0; i < CustomShapeTable.shapeTypes.length; i++) {
			if (CustomShapeTable.shapeTypes[i] == shapeType) {
				XmlDocument doc = new XmlDocument();
				doc.setXmlResolver(null);
				// The resource is parsed anew for every matching index, not cached.
				doc.load(DOMResourcesUtils.getResourceStream("OdpCustomShapes.xml"));

				Iterator enhancedGeoms = doc.getElementsByTagName("enhanced-geometry",
						"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0").iterator();
				try {
					while (enhancedGeoms.hasNext()) {
						XmlElementNode xmlNode = (XmlElementNode) enhancedGeoms.next();
						if (StringHelper.areEqual(xmlNode.getAttribute("enhanced-path",
								"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0"), CustomShapeTable.enhancedPaths[i])) {
							XmlElementReader xmlReader = new XmlElementReader(xmlNode);
							try {
								// The reader is advanced once before the style reads from it, and
								// the finally block disposes it even on return.
								xmlReader.read();
								return new DrawingShapeStyle(xmlReader);
							} finally {
								if (xmlReader != null) {
									xmlReader.dispose();
								}
							}
						}
					}
				} finally {
					// The iterator is disposed only when it implements IDisposable.
					if (TypeHelper.isInstance(enhancedGeoms, IDisposable.class)) {
						((IDisposable) enhancedGeoms).dispose();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Adds one equation per non-predefined guide, then the preset formulas; a null guide entry
	 * would throw on isPredefined.
	 */
	private static void addFormulas(ShapeGeometry2 geom, String[] pathGuidList, DrawingShapeStyle enhancedGeometry) {
		String formulaName;
		if (geom.getAdjustments() != null) {
			for (int i = 0; i < geom.getAdjustments().length; i++) {
				GeometryGuide tmpFormula = geom.getAdjustments()[i];
				if (!tmpFormula.isPredefined()) {
					OdfGuide eq = enhancedGeometry.addEquation();
					formulaName = tmpFormula.getName();
					eq.setName(formulaName);
					String text = tmpFormula.toFormula(geom.getAdjustments(), geom.getPathList(), pathGuidList);
					eq.setFormula(text);
				}
			}
		}
		OdfGuide eq;
		// When called from fillEnhancedGeometry the path is at least " N ", so the preset formulas
		// are always appended there.
		if ((enhancedGeometry.getEquations().length > 0)
				|| (!StringHelper.isNullOrEmpty(enhancedGeometry.getEnhancedPath()))) {
			int i = 0;
			for (String formula : PresetFormulas.formulas) {
				// Presets equal to "0" are skipped, but i advances regardless, so names stay
				// aligned with PresetFormulas.formulas by index.
				if (!StringHelper.areEqual(formula, "0")) {
					eq = enhancedGeometry.addEquation();
					eq.setName(PresetFormulas.names[i]);
					eq.setFormula(formula);
				}
				i++;
			}
		}
	}
}
