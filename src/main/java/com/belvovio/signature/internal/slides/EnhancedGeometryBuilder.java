/*
 * Fills a ShapeGeometry2 from shape style data. PresetGeometryGuides evaluates the guides, and
 * each guide becomes a GeometryGuide; all of them share one list. The first four adjusted values
 * form one text rectangle and one coordinate bounds, temporary formulas become the path list, and
 * when an enhanced path exists it is cut at 'N' markers into PathData items. The guides, the
 * rectangles and the paths all receive the same index map and guide list.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShapeStyle;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class EnhancedGeometryBuilder {
	

	/**
	 * Null geometry or element data throws ArgumentNullException; bounds must be non-null because
	 * they are copied.
	 */
	public static void buildGeometry(ShapeGeometry2 geometry, RectangleF2 bounds, DrawingShapeStyle elementData) {
		if (geometry == null) {
			throw new ArgumentNullException("geometry");
		}
		if (elementData == null) {
			throw new ArgumentNullException("enhancedGeometryElementData");
		}
		boolean _hasPath = PathStringHelper.hasPath(elementData.getEnhancedPath());
		// Formulas are enabled only with a path, both stretch points positive, and no
		// space-separated token that parses as an integer.
		boolean enableFormulas = _hasPath && (elementData.getPathStretchPointX() > 0.0)
				&& (elementData.getPathStretchPointY() > 0.0) && !containsSpecialToken(elementData.getEnhancedPath());

		PresetGeometryGuides geodata = new PresetGeometryGuides(elementData, bounds.copy(), enableFormulas);
		geodata.evaluateGuides(elementData);

		// Initialize formulas in geometry
		List<GeometryGuide> geometryGuideList = new List<GeometryGuide>(geodata.getFormulas().size());
		for (int i = 0; i < geodata.getOrderedNames().size(); i++) {
			// Reserves slot i before the guide is built, so the list already has i+1 entries when
			// that guide's constructor runs.
			geometryGuideList.addItem(null);
			geometryGuideList.set_Item(i,
					new GeometryGuide((String) geodata.getOrderedNames().get_Item(i),
							(String) geodata.getFormulas().get_Item(geodata.getOrderedNames().get_Item(i)),
							geodata.getIndexes(), geometryGuideList));
		}
		geometry.setAdjustments(geometryGuideList.toArray(new GeometryGuide[0]));
		geometry.setTextRects(new LongPair3[1]);
		geometry.setCoordinateBounds(new LongPair3[1]);
		// Adjusted values 0 and 1 go to the text rectangle and 2 and 3 to the coordinate bounds,
		// so at least four values are needed.
		geometry.getTextRects()[0] = new LongPair3(geodata.getAdjustedValues()[0], geodata.getAdjustedValues()[1],
				geodata.getIndexes(), geometryGuideList);
		geometry.getCoordinateBounds()[0] = new LongPair3(geodata.getAdjustedValues()[2],
				geodata.getAdjustedValues()[3], geodata.getIndexes(), geometryGuideList);
		if (geodata.getTempFormulas() != null && geodata.getTempFormulas().size() > 0) {
			geometry.setPathList(new ShapeAdjustment[geodata.getTempFormulas().size()]);
			// j follows the iteration order, and the array is sized to the count, so each pair
			// fills exactly one slot.
			int j = 0;
			Iterator iterator = geodata.getTempFormulas().iterator();
			try {
				while (iterator.hasNext()) {
					KeyValuePair formula = (KeyValuePair) iterator.next();
					geometry.getPathList()[j] = new ShapeAdjustment((String) formula.getKey(),
							(String) formula.getValue());
					j++;
				}
			} finally {
				// The iterator is disposed when it is disposable, even if building an adjustment
				// throws.
				if (TypeHelper.isInstance(iterator, IDisposable.class)) {
					((IDisposable) iterator).dispose();
				}
			}
		}

		// Create pathes if it enabled
		if (_hasPath) {
			List<PathData> items = new List<PathData>();
			// Absolute differences keep width and height positive even when the bounds are
			// reversed.
			int width = MathUtil
					.abs(geodata.getBounds().getRight() - geodata.getBounds().getLeft());
			int height = MathUtil.abs(geodata.getBounds().getBottom() - geodata.getBounds().getTop());
			String strPath = StringHelper.trim(elementData.getEnhancedPath());
			int nPos = StringHelper.indexOf(strPath, 'N');
			// With no 'N', or only a trailing one, the whole trimmed path becomes a single
			// PathData.
			if ((nPos == -1) || (nPos == strPath.length() - 1)) {
				items.addItem(new PathData(strPath, width, height, geometry, geodata.getIndexes(), geometryGuideList,
						geodata.getNumericValues()));
			} else {
				// Otherwise the path is split at each 'N', empty pieces are skipped, and " N" is
				// appended to every kept piece so each one ends with its own terminator.
				String[] segments = StringHelper.split(StringHelper.trimChars(elementData.getEnhancedPath(), new char[0]),
						'N');
				for (String segment : segments) {
					if (!StringHelper.isNullOrEmpty(segment)) {
						items.addItem(new PathData(
								StringHelper.concat(new String[] { segment, " N" }),
								width, height, geometry, geodata.getIndexes(), geometryGuideList,
								geodata.getNumericValues()));
					}
				}
			}
			geometry.setPaths(items.toArray(new PathData[0]));
		}		
	}
	
	// Returns true when any space-separated part of the value parses as an integer.
	private static boolean containsSpecialToken(String value) {
		String[] parts = StringHelper.split(value, ' ');
		int index = 0;
		for (String part : parts) {
			// tryParse writes into parsed[0]; only the boolean result decides the return value.
			int[] parsed = { index };
			boolean isNumber = Int32Helper.tryParse(StringHelper.trim(part), parsed);
			index = parsed[0];
			if (isNumber) {
				return true;
			}
		}
		return false;
	}
}
