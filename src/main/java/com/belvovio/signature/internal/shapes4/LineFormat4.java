/*
 * Holds a line shape's type, given directly or mapped from a name, together with start and end
 * names, indices and style points set by plain setters. buildGeometry reads the type and the two
 * style points to produce a path, falling back to the inherited geometry in one case.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.bundled.cells.core.runtime.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.bundled.cells.core.runtime.system.StringUtil;
import com.belvovio.signature.internal.bundled.cells.core.runtime.lang.switching.ElementName;

class LineFormat4 extends ShapeGeometry3 {	
	/**
	 * Defaults to 0x02, the straight-segment type, though both constructors overwrite it.
	 */
	protected int lineType = 0x02;
	public void setStartName(String value) {
		startName = value; 
	}
	
	public void setEndName(String value) {
		endName = value; 
	}
	
	private String startName;
	private String endName;
	public void setStartIndex(int value) {
		startIndex = value; 
	}
	
	protected int startIndex;
	public void setEndIndex(int value) {
		endIndex = value; 
	}
	
	protected int endIndex;
	public PointF2 getStartStyle() {
		return startStyle;
	}
	public void setStartStyle(PointF2 value) {
		startStyle = value;
	}
	protected PointF2 startStyle = null;
	public PointF2 getEndStyle() {
		return endStyle;
	}
	public void setEndStyle(PointF2 value) {
		endStyle = value;
	}
	protected PointF2 endStyle = null;
	public int getLineType() {
		return lineType;
	}
	public LineFormat4(int type) {
		this.lineType = type;
	}
	
	private static final ElementName STYLE_NAMES = new ElementName("line", "lines", "curve", "standard");
	public LineFormat4(String type) {
		this(lineTypeFromName(type));
	}
	
	@Override
	public GraphicsPath2 buildGeometry(RectangleF2 r, boolean stroke, boolean fill) {
		GraphicsPath2 pth = new GraphicsPath2();
		// A shape with text whose start and end points both equal the empty point is drawn by the
		// inherited geometry rather than as a line.
		if(!StringUtil.isNullOrEmpty(getText()) && PointF2.areEqual(getStartStyle(), PointF2.getEmpty()) && PointF2.areEqual(getEndStyle(), PointF2.getEmpty()))
			return super.buildGeometry(r, stroke, fill);

		// Only type 0x02 adds a segment from the start point to the end point; any other type
		// returns an empty path.
		switch(getLineType()) {
			case 0x02:
				pth.addLine(getStartStyle(), getEndStyle());
				break;
		}

		return pth;
	}

	
	/**
	 * Maps the name's position in STYLE_NAMES to a type: "line" gives 0x02, "curve" gives 0x03,
	 * and "lines", "standard" or any other result gives 0x01.
	 */
	public static int lineTypeFromName(String name) {
		switch(STYLE_NAMES.indexOf(name)) {
			case 0:
				return 0x02;
	
			case 1:
				return 0x01;
	
			case 2:
				return 0x03;
	
			case 3:
				return 0x01;
	
			default:
				return 0x01;
		}
		
	}
}
