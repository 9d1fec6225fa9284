/*
 * Renders a rectangle element onto a Canvas: drawAppearance fills the box, then strokes each of
 * the four sides as a separate path. Child corner, edge and fill elements drive the drawing. A
 * round corner join switches both the fill and the sides from straight lines to figures made by
 * the nested CloudBorderPathBuilder, which turns per-corner tables of fractional coordinates into
 * lines and cubic Bezier segments. draw is the instance entry point and passes the layout held in
 * the "hand" attribute.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;

class SquareAnnotation2 extends XfaElement
{	
	/**
	 * Registers the element's attributes: "hand" defaults to LayoutKind.Default and is later read
	 * and cast by draw, so it must keep holding a LayoutKind, while "use" and "usehref" start
	 * empty.
	 */
	public SquareAnnotation2() {
        super();
        AttributeFactory.createObject(this, "hand", TypeConverter.box(XfaEnums.LayoutKind.Default));
        AttributeFactory.createString(this, "use", StringHelper.Empty);
        AttributeFactory.createString(this, "usehref", StringHelper.Empty);
    }
	
	/**
	 * Returns a fresh element with default attributes only; nothing from this instance's
	 * attributes or children is carried over.
	 */
	@Override
	public TemplateElement createCopy() {
        return new SquareAnnotation2();
    }
	
	static String getDefaultTypeName() {
        return "rectangle";
    }
	
	@Override
	public String getTagName() {
        return SquareAnnotation2.getDefaultTypeName();
    }
	
	/**
	 * Child element names in corner, edge, fill order; drawAppearance looks each one up under the
	 * same names.
	 */
	@Override
	public String[] getKeys() {
        return new String[] {CornerElement.defaultName(), EdgeElement.defaultTagName(), FillElement.elementName()};
    }
	
	
    /**
     * Appends every segment of src to dest in order, so several corner figures can be merged into
     * one continuous fill figure.
     */
    private static void copyElements(PathFigure src, PathFigure dest) {
        for (int i = 0; i < src.getSegmentCount(); i++) {
            dest.addSegment(src.getSegment(i));
        }
    }
    
	
	/**
	 * Paints the fill, then the border, of the box at ptBbox with the given size. Nothing at all
	 * is drawn when the edge selection returns null, and the border is skipped when there are no
	 * edge nodes. docVersion gates the top and bottom sides. A non-zero borderWidth becomes a
	 * rotation that applyLineWidth applies to each path.
	 */
	static void drawAppearance(XfaElement xfa, XfaEnums.LayoutKind layout, Canvas canvas, FloatPoint ptBbox, SizeF2 size, float borderWidth, int docVersion, boolean solidStroke) {
        // Collects every edge child using a pattern built from the edge tag name; below, the i-th
        // node serves the top, right, bottom and left side in turn.
        NodeList2 edgeNodes = xfa.selectNodes(StringHelper.format("#{0}[*]", 
        		new Object[] {EdgeElement.defaultTagName()}));
        if (edgeNodes == null) return;
        CloudBorderPathBuilder arc = new CloudBorderPathBuilder();
        FloatPoint rr = FloatPoint.origin.copy();
        
        // Corners are rounded only for a round corner join; the radius comes from the corner element.
        
        CornerElement corner = TypeConverter.as(xfa.getElement(CornerElement.defaultName()), CornerElement.class);
        if (corner != null && corner.getJoin().equals(XfaEnums.FormatKind.Round)) {
            // The radius is doubled because the builder offsets by half of rr: a radius of 5 gives
            // rr = (10, 10), and each line starts 0.5 × 10 = 5 units from its corner.
            float cornerRadius = corner.getRadius() * 2;
            rr = new FloatPoint(cornerRadius, cornerRadius);
        }
	        // paint background
	        Rectangle2 bboxRect = new Rectangle2(ptBbox.copy(), size.duplicate());
	        FillElement fill = TypeConverter.as(xfa.getElement(FillElement.elementName()), FillElement.class);
	        if (fill != null) {
	            DrColor borderColor = null;
	            ApsPath fillPath = new ApsPath();
	            // rr stays at the origin unless a round join was found, so an empty rr means
	            // square corners, and one closed rectangle is enough.
	            if (rr.isEmpty()) {
	                PathFigure rect = new PathFigure();
	                fillPath.addChild(rect);
	                rect.addRectangle(bboxRect.copy());
	                rect.setClosed(true);
	            } else {
	                PathFigure pathFigure = new PathFigure();
	                // The rounded outline joins the four corner figures in top-left, top-right,
	                // bottom-right, bottom-left order.
	                copyElements(arc.topLeftArc(bboxRect.copy(), rr.copy(), rr.copy()), pathFigure);
	                copyElements(arc.topRightArc(bboxRect.copy(), rr.copy(), rr.copy()), pathFigure);
	                copyElements(arc.bottomRightArc(bboxRect.copy(), rr.copy(), rr.copy()), pathFigure);
	                copyElements(arc.bottomLeftArc(bboxRect.copy(), rr.copy(), rr.copy()), pathFigure);
	                fillPath.addChild(pathFigure);
	                fillPath.setFillMode(1);
	                // corner is non-null here because rr is only set inside the round-join branch.
	                // Its colour, when present, is passed to paintFill as the border colour;
	                // otherwise that colour stays null.
	                ColorValue cornerFillColor = TypeConverter.as(corner.getElement(ColorValue.getTagName6()),ColorValue.class);
	                if (cornerFillColor != null && cornerFillColor.getValue() != null)
	                    borderColor = cornerFillColor.getColor();
	            }
	            fill.paintFill(canvas, ptBbox.copy(), size.duplicate(), fillPath, borderColor);
	            applyLineWidth(borderWidth, fillPath);
	            
	        }
	        // With solidStroke set, the method stops after the fill and no edge is stroked.
	        if (solidStroke) return;
	        // Paint border
	        if (edgeNodes.count() <= 0) return;
	        EdgeElement edge = null;
	        float[] sides = new float[4];
	        // Fills sides[] in top, right, bottom, left order. With fewer than four edge nodes,
	        // edge keeps the last node read, so a single edge node gives its thickness to all four
	        // sides.
	        for (int i = 0; i < 4; i++) {
	            if (i < edgeNodes.count())
	                edge = TypeConverter.as(edgeNodes.get(i), EdgeElement.class);
	            sides[i] = edge.getThickness();
	        }
	        float extraRect = 0;
	        // Layout value 1 grows the box outward by half of each side's thickness, and value 2
	        // shrinks it inward; any other value leaves it unchanged. For example, left = 10 with
	        // a left thickness of 2 becomes 9 under value 1 and 11 under value 2.
	        switch (layout.getValue()) {
	            case 1:
	                extraRect = 0.5f;
	                break;
	            case 2:
	                extraRect = -0.5f;
	                break;
	            default:
	                break;
	        }
	        Rectangle2 extendedRect = Rectangle2.fromLTRB(
	                bboxRect.getLeft() - extraRect * sides[3],
	                bboxRect.getTop() - extraRect * sides[0],
	                bboxRect.getRight() + extraRect * sides[1],
	                bboxRect.getBottom() + extraRect * sides[2]
	        ).copy();
	        // Reuses the last edge node for missing sides, as the thickness loop does.
	        for (int i = 0; i < 4; i++) {
	            if (i < edgeNodes.count())
	                edge = TypeConverter.as(edgeNodes.get(i), EdgeElement.class);
	            // Sides that are hidden, invisible or inactive, or whose thickness is zero,
	            // produce no path.
	            if (edge == null || edge.getPresence().equals(XfaEnums.EdgeShapeKind.Hidden)
	                    || edge.getPresence().equals(XfaEnums.EdgeShapeKind.Invisible)
	                    || edge.getPresence().equals(XfaEnums.EdgeShapeKind.Inactive))
	                continue;
	            if (FloatUtil.areEqual(edge.getThickness(), 0f)) continue;
	            // Black is used unless the edge has a colour child that holds a value.
	            DrColor edgeColor = DrColor.BLACK;
	            if (edge != null) {
	                ColorValue edgeColorValue = TypeConverter.as(edge.getElement(ColorValue.getTagName6()),ColorValue.class);
	                if (edgeColorValue != null && edgeColorValue.hasValue())
	                    edgeColor = edgeColorValue.getColor();
	            }
	            switch (i) {
	                case 0:
	                    // The top side is drawn only for docVersion 1 or 3, and the bottom side
	                    // only for 2 or 3; left and right are drawn for any value.
	                    if (!(docVersion == 3 || docVersion == 1))
	                        continue;
	                    StrokeStyle edgeTopStrokeStyle = new StrokeStyle(edgeColor, edge.getThickness());
	                    setLineStyle(edgeTopStrokeStyle, edge.getStroke());
	                    ApsPath edgeTopPath = new ApsPath(edgeTopStrokeStyle);
	                    // Square corners give one straight line per side, running clockwise (top
	                    // left to right, right top to bottom, and so on). Rounded corners instead
	                    // use the whole figure the builder returns for that side's corner.
	                    if (rr.isEmpty()) {
	                        PathFigure edgeTopArc = new PathFigure();
	                        edgeTopPath.addChild(edgeTopArc);
	                        edgeTopArc.addLine(new FloatPoint(extendedRect.getLeft(), extendedRect.getTop()),
	                                new FloatPoint(extendedRect.getRight(), extendedRect.getTop()));
	                    } else {
	                        edgeTopPath.addChild(arc.topLeftArc(extendedRect.copy(),
	                                rr.copy(), rr.copy()));
	                    }
	                    applyLineWidth(borderWidth, edgeTopPath);
	                    canvas.addChild(edgeTopPath);
	                    break;
	                case 1:
	                    StrokeStyle edgeRightStrokeStyle = new StrokeStyle(edgeColor, edge.getThickness());
	                    setLineStyle(edgeRightStrokeStyle, edge.getStroke());
	                    ApsPath edgeRightPath = new ApsPath(edgeRightStrokeStyle);
	                    if (rr.isEmpty()) {
	                        PathFigure edgeRightArc = new PathFigure();
	                        edgeRightPath.addChild(edgeRightArc);
	                        edgeRightArc.addLine(new FloatPoint(extendedRect.getRight(), extendedRect.getTop()),
	                                new FloatPoint(extendedRect.getRight(), extendedRect.getBottom()));
	                    } else {
	                        edgeRightPath.addChild(arc.topRightArc(extendedRect.copy(), rr.copy(), rr.copy()));
	                    }
	                    applyLineWidth(borderWidth, edgeRightPath);
	                    canvas.addChild(edgeRightPath);
	                    break;
	                case 2:
	                    if (!(docVersion == 3 || docVersion == 2))
	                        continue;
	                    StrokeStyle edgeBottomStrokeStyle = new StrokeStyle(edgeColor, edge.getThickness());
	                    setLineStyle(edgeBottomStrokeStyle, edge.getStroke());
	                    ApsPath edgeBottomPath = new ApsPath(edgeBottomStrokeStyle);
	                    if (rr.isEmpty()) {
	                        PathFigure edgeBottomArc = new PathFigure();
	                        edgeBottomPath.addChild(edgeBottomArc);
	                        edgeBottomArc.addLine(new FloatPoint(extendedRect.getRight(), extendedRect.getBottom()),
	                                new FloatPoint(extendedRect.getLeft(), extendedRect.getBottom()));
	                    } else {
	                        edgeBottomPath.addChild(arc.bottomRightArc(extendedRect.copy(), rr.copy(), rr.copy()));
	                    }
	                    applyLineWidth(borderWidth, edgeBottomPath);
	                    canvas.addChild(edgeBottomPath);
	                    break;
	                case 3:
	                    StrokeStyle edgeLeftStrokeStyle = new StrokeStyle(edgeColor, edge.getThickness());
	                    setLineStyle(edgeLeftStrokeStyle, edge.getStroke());
	                    ApsPath edgeLeftPath = new ApsPath(edgeLeftStrokeStyle);
	                    if (rr.isEmpty()) {
	                        PathFigure edgeLeftArc = new PathFigure();
	                        edgeLeftPath.addChild(edgeLeftArc);
	                        edgeLeftArc.addLine(new FloatPoint(extendedRect.getLeft(), extendedRect.getBottom()),
	                                new FloatPoint(extendedRect.getLeft(), extendedRect.getTop()));
	                    } else {
	                        edgeLeftPath.addChild(arc.bottomLeftArc(extendedRect.copy(), rr.copy(), rr.copy()));
	                    }
	                    applyLineWidth(borderWidth, edgeLeftPath);
	                    canvas.addChild(edgeLeftPath);
	                    break;
	                default:
	                    break;
	            }
	        }   	
    }
    
	/**
	 * Maps the edge's stroke value to a dash style index: 0→0, 1→3, 2→4, 3→1, 4→2. Any other value
	 * leaves the style unchanged.
	 */
	private static void setLineStyle(StrokeStyle edgeTopStrokeStyle, XfaEnums.RotationKind rotation) {
		 switch (rotation.getValue()) {
         case 0:
             edgeTopStrokeStyle.setDashStyle(0);
             break;
         case 1:
             edgeTopStrokeStyle.setDashStyle(3);
             break;
         case 2:
             edgeTopStrokeStyle.setDashStyle(4);
             break;
         case 3:
             edgeTopStrokeStyle.setDashStyle(1);
             break;
         case 4:
             edgeTopStrokeStyle.setDashStyle(2);
             break;
         default:
             break;
      }
		
	}
	
	/**
	 * When FloatUtil.areEqual finds borderWidth non-zero, gives the path a new Matrix2 rotated by
	 * borderWidth; otherwise the path is left untouched.
	 */
	private static void applyLineWidth(float borderWidth, ApsPath fillPath) {
        if (!FloatUtil.areEqual(borderWidth, 0f)) {
            fillPath.setDrawing(new Matrix2());
            fillPath.getDrawing().rotate(borderWidth);
        }
    }

    /**
     * The cast throws ClassCastException if the "hand" attribute no longer holds a LayoutKind.
     */
    void draw(Canvas canvas, FloatPoint ptBottomLeft, SizeF2 size, float borderWidth, int docVersion, boolean solidStroke) {
        drawAppearance(this, (XfaEnums.LayoutKind) getAttribute("hand").getValue(), canvas, ptBottomLeft.copy(), size.duplicate(), borderWidth, docVersion, solidStroke);
    }

    /**
     * Builds the figure for one corner of a rectangle: a cubic Bezier segment, a straight line and
     * a second Bezier segment, with positions taken from that corner's coordinate table.
     */
    private static class CloudBorderPathBuilder
    {
    	private static final int START_SEGMENT = 0;
	    private static final int CONTROL_SEGMENT = 1;
	    private static final int END_SEGMENT = 3;
		/**
		 * Radius factor for the Bezier control points: 0.5 - 2/3 × (√2 - 1) ≈ 0.2239.
		 */
		private static double arcControl = 0.5 - 2.0 / 3.0 * (MathHelper.sqrt(2.0) - 1.0);

		// Each row holds groups of (x fraction, x radius factor, y fraction, y radius factor).
		private static double[][] topLeftData;
		private static double[][] topRightData;
		private static double[][] bottomRightData;
		private static double[][] bottomLeftData;
		/**
		 * Segment kind for each table row: row 0 sets the start point, rows 1 and 3 become cubic
		 * Bezier segments, and row 2 becomes a straight line.
		 */
		private int[] segmentTypes = new int[] {START_SEGMENT, END_SEGMENT, CONTROL_SEGMENT, END_SEGMENT};
		
		/**
		 * Fills the four static tables. Rows 0 and 2 hold one point (four values); rows 1 and 3
		 * hold two control points and an end point (twelve values). Every construction reassigns
		 * these shared tables.
		 */
		CloudBorderPathBuilder() {
        	topLeftData = new double[4][];
        	topLeftData[0] = new double[] { 0.0, 0.0, 0.0, 0.5};
        	topLeftData[1] = new double[] { 0.0, 0.0, 0.0, arcControl, 0.0, arcControl, 0.0, 0.0, 0.0, 0.5, 0.0, 0.0};
        	topLeftData[2] = new double[] { 1.0, -0.5, 0.0, 0.0};
        	topLeftData[3] = new double[] { 1.0, -arcControl, 0.0, 0.0, 1.0, 0.0, 0.0, arcControl, 1.0, 0.0, 0.0, 0.5};
        	topRightData = new double[4][];
        	topRightData[0] = new double[] { 1.0, -0.5, 0.0, 0.0};
        	topRightData[1] = new double[] { 1.0, -arcControl, 0.0, 0.0, 1.0, 0.0, 0.0, arcControl, 1.0, 0.0, 0.0, 0.5};
        	topRightData[2] = new double[] { 1.0, 0.0, 1.0, -0.5};
        	topRightData[3] = new double[] { 1.0, 0.0, 1.0, -arcControl, 1.0, -arcControl, 1.0, 0.0, 1.0, -0.5, 1.0, 0.0};
        	bottomRightData = new double[4][];
        	bottomRightData[0] = new double[] { 1.0, 0.0, 1.0, -0.5};
        	bottomRightData[1] = new double[] { 1.0, 0.0, 1.0, -arcControl, 1.0, -arcControl, 1.0, 0.0, 1.0, -0.5, 1.0, 0.0};
        	bottomRightData[2] = new double[] { 0.0, 0.5, 1.0, 0.0};
        	bottomRightData[3] = new double[] { 0.0, arcControl, 1.0, 0.0, 0.0, 0.0, 1.0, -arcControl, 0.0, 0.0, 1.0, -0.5};
        	bottomLeftData = new double[4][];
        	bottomLeftData[0] = new double[] { 0.0, 0.5, 1.0, 0.0};
        	bottomLeftData[1] = new double[] { 0.0, arcControl, 1.0, 0.0, 0.0, 0.0, 1.0, -arcControl, 0.0, 0.0, 1.0, -0.5};
        	bottomLeftData[2] = new double[] { 0.0, 0.0, 0.0, 0.5};
        	bottomLeftData[3] = new double[] { 0.0, 0.0, 0.0, arcControl, 0.0, arcControl, 0.0, 0.0, 0.0, 0.5, 0.0, 0.0};
        }

        /**
         * pfBBox scales rows 0 and 1 and rr scales rows 2 and 3; drawAppearance passes the same rr
         * for both.
         */
        PathFigure topLeftArc(Rectangle2 rectangle, FloatPoint pfBBox, FloatPoint rr) {
            return buildPath(topLeftData, rectangle.copy(), pfBBox.copy(), rr.copy());
        }

        PathFigure topRightArc(Rectangle2 rectangle, FloatPoint pfBBox, FloatPoint rr) {
            return buildPath(topRightData, rectangle.copy(), pfBBox.copy(), rr.copy());
        }

        PathFigure bottomRightArc(Rectangle2 rectangle, FloatPoint pfBBox, FloatPoint rr) {
            return buildPath(bottomRightData, rectangle.copy(), pfBBox.copy(), rr.copy());
        }

        PathFigure bottomLeftArc(Rectangle2 rectangle, FloatPoint pfBBox, FloatPoint rr) {
            return buildPath(bottomLeftData, rectangle.copy(), pfBBox.copy(), rr.copy());
        }

        /**
         * Each group of four values becomes one point: x = left + xFraction × width + xFactor ×
         * scaleX, and y likewise with height and scaleY. For a rectangle at (10, 20) sized 100 ×
         * 50 with rr = (8, 8), topRightData row 2 gives x = 110 and y = 20 + 50 - 0.5 × 8 = 66.
         */
        private PathFigure buildPath(double[][] pointData, Rectangle2 rectangle, FloatPoint pfBBox, FloatPoint rr) {
            FloatPoint start = FloatPoint.origin.copy();
            PathFigure pfArc = new PathFigure();
            boolean arcsCreated = false;
            for (int i = 0; i <= pointData.length; i++) {
                float[] points = new float[6];
                if (i == pointData.length) break;
                int index = 0;
                double[] data = pointData[i];
                // The radius scale is capped by the rectangle size, so rr = (200, 200) on a 100 ×
                // 50 rectangle scales by 100 across and 50 down.
                float scaleX = MathHelper.min(rectangle.getWidth(), (i <= 1) ? pfBBox.getX() : rr.getX());
                float scaleY = MathHelper.min(rectangle.getHeight(), (i <= 1) ? pfBBox.getY() : rr.getY());
                for (int k = 0; k < data.length; k = k + 4) {
                    points[index++] = (float)(rectangle.getX() + data[k] * rectangle.getWidth() + data[k + 1] * scaleX);
                    points[index++] = (float)(rectangle.getY() + data[k + 2] * rectangle.getHeight() + data[k + 3] * scaleY);
                }
                // start carries the current point from row to row, so each line or Bezier segment
                // begins where the previous one ended.
                switch (segmentTypes[i]) {
                    case START_SEGMENT:
                        start = new FloatPoint(points[0], points[1]);
                        break;
                    case CONTROL_SEGMENT: {
                        FloatPoint end = new FloatPoint(points[0], points[1]);
                        pfArc.addLine(start.copy(), end.copy());
                        end.copyTo(start);
                        break;
                    }
                    case END_SEGMENT: {
                        // Bezier rows store control point 1, control point 2, then the end point,
                        // which becomes the next start.
                        FloatPoint end = new FloatPoint(points[4], points[5]);
                        BezierSegment2 bs = new BezierSegment2(start.copy(),
                                new FloatPoint(points[0], points[1]),
                                new FloatPoint(points[2], points[3]),
                                end.copy());
                        end.copyTo(start);
                        pfArc.addSegment(bs);
                        arcsCreated = true;
                        break;
                    }
                    default:
                        break;
                }
            }

            return pfArc;
        }
    }
}
