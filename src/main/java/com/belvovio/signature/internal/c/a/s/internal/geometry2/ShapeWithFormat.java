/*
 * Pairs a geometry with a base ShapeFormat and three source objects; buildFormat returns a format
 * copy whose fill, line width and line-end settings are resolved from those sources. Each resolver
 * dispatches on the source's runtime type: one type takes a value from the base format, another
 * supplies its own value, and any other type, null included, throws NotImplementedException, so
 * buildFormat fails if any source is unsupported.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

abstract class ShapeWithFormat extends CompositeShapeBase {
	private final CloneableShapeBase geometry;
	private final ShapeFormat format;
	private final ShapeGeometry3 fillSource;
	private final ShapeCopyable widthSource;
	private final GeometryBase lineEndSource;

	protected ShapeWithFormat(CloneableShapeBase geometry, ShapeGeometry3 fillSource,
                              ShapeCopyable widthSource, GeometryBase lineEndSource, ShapeFormat format) {
		this.geometry = geometry;
		this.fillSource = fillSource;
		this.widthSource = widthSource;
		this.lineEndSource = lineEndSource;
		this.format = format;
	}

	public CloneableShapeBase getGeometry() {
		return geometry;
	}

	/**
	 * Setters run on the object returned by copy(), never on the stored format field; the single
	 * resolved LineEndStyle is applied to head end, tail end, line end and line cap alike.
	 */
	protected ShapeFormat buildFormat() {
		ShapeFormat copy = format.copy();
		copy.setFill(buildFill());
		copy.setLineWidth(buildLineWidth());
		LineEndStyle lineEnd = buildLineEnd();
		copy.setHeadEnd(lineEnd);
		copy.setTailEnd(lineEnd);
		copy.setLineEnd(lineEnd);
		copy.setLineCap(lineEnd);
		return copy;
	}

	/**
	 * A null fillSource fails both instanceof checks and ends in NotImplementedException.
	 */
	private ShapeGeometry buildFill() {
		ShapeGeometry fill;
		if (null != (fillSource instanceof PdfDocument ? (PdfDocument) fillSource : null)) {
			fill = format.getFill().getBrush();
		} else {
			ShapeOutline outline = fillSource instanceof ShapeOutline ? (ShapeOutline) fillSource : null;
			if (null == outline) {
				throw new NotImplementedException();
			}
			fill = new SolidBrush(outline.getColor());
		}
		return fill;
	}

	/**
	 * Three cases: take the base format's miter-limit value, scale it by a relative value, or use
	 * an absolute value.
	 */
	private double buildLineWidth() {
		double width;
		if (null != (widthSource instanceof ShapeGeometryEmpty ? (ShapeGeometryEmpty) widthSource : null)) {
			width = format.getMiterLimit();
		} else {
			ShapeWidth relativeWidth = widthSource instanceof ShapeWidth ? (ShapeWidth) widthSource : null;
			if (null != relativeWidth) {
				// The relative value is in hundred-thousandths, so a base of 2.0 with value 50000
				// gives 2.0 * 50000 / 100000 = 1.0.
				width = format.getMiterLimit() * relativeWidth.getValue() / 100000.0;
			} else {
				PositiveDouble absoluteWidth = widthSource instanceof PositiveDouble ? (PositiveDouble) widthSource : null;
				if (null == absoluteWidth) {
					throw new NotImplementedException();
				}
				width = absoluteWidth.getValue();
			}
		}
		return width;
	}

	/**
	 * Either the base format's getShadow() value or the source's own line end is used; any other
	 * source type throws.
	 */
	private LineEndStyle buildLineEnd() {
		LineEndStyle lineEnd;
		if (null != (lineEndSource instanceof DibHeader ? (DibHeader) lineEndSource : null)) {
			lineEnd = format.getShadow();
		} else {
			LineEndSource source = lineEndSource instanceof LineEndSource ? (LineEndSource) lineEndSource : null;
			if (null == source) {
				throw new NotImplementedException();
			}
			lineEnd = source.getLineEnd();
		}
		return lineEnd;
	}
}
