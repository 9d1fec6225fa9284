/*
 * Converts a text body's precomputed glyph paths into flattened path figures paired with their
 * layout boxes. The constructor rejects a definition lacking connection sites or paths, then
 * builds everything at once. buildPaths walks paragraphs in order and consumes one path and one
 * site for each bullet and each kept character, so both source arrays share one index. getPaths
 * and getBoxes return arrays whose i-th entries belong together.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

class TextBodyPaths extends CompositeShapeBase {
	
	private final ShapeContext shapeContext;
	
	private final ShapeFormat transform;
	
	/**
	 * paths and boxes grow in step: each box wraps the figure added just before it, together with
	 * the matching site rectangle.
	 */
	private List<PathFigure> paths;
	
	private final ShapeDefinition textBody;
	
	private List<PathSegment> boxes;
	
	
	public TextBodyPaths(ShapeDefinition textBody, ShapeContext shapeContext, ShapeFormat transform) {
		if (textBody.getConnectionSites() == null || textBody.getPaths() == null) {
			throw new ArgumentException("TextBody must contain predefined paths and coordinates");
		}
		this.textBody = textBody;
		this.shapeContext = shapeContext;
		this.transform = transform;
		
		paths = new List<PathFigure>();
		boxes = new List<PathSegment>();
		buildPaths();
	}
	
	public final PathFigure[] getPaths() {
		return paths.toArray(new PathFigure[0]);
	}
	
	public final PathSegment[] getBoxes() {
		return boxes.toArray(new PathSegment[0]);
	}
	
	/**
	 * Unions all site rectangles by tracking the extreme edges; the plus and minus MAX_VALUE seeds
	 * let the first site set every edge. Sites (left,top,right,bottom) (0,0,10,5) and (8,2,20,12)
	 * give 0, 0, 20, 12. An empty array returns a default DoubleRectangle.
	 */
	private DoubleRectangle computeBounds(RectangleF2[] sites) {
		if (sites.length == 0)
			return new DoubleRectangle();
		
		double left = Double.MAX_VALUE;
		double right = -Double.MAX_VALUE;
		double top = Double.MAX_VALUE;
		double bottom = -Double.MAX_VALUE;
		
		for (RectangleF2 t : sites) {
			left = MathUtil.min(left, (t.getLeft()));
			right = MathUtil.max(right, (t.getRight()));
			
			top = MathUtil.min(top, (t.getTop()));
			bottom = MathUtil.max(bottom, (t.getBottom()));
		}
		
		return new DoubleRectangle(left, top, right, bottom);
	}
	
	private void buildPaths() {
		int pathIdx = 0;
		RectangleF2[] sites = textBody.getConnectionSites();
		GraphicsPath2[] textPaths = textBody.getPaths();
		
		// Scale stays 4 unless the geometry kind is an AdjustableShape or ShapeDefinition2. In
		// that case it is capped at twice the larger size-to-bounds ratio: size 100x50 over bounds
		// 200x50 gives ratios 0.5 and 1, so scale 2.
		double scale = 4;
		if (TypeHelper.isInstance(textBody.getGeometry().getKind(), AdjustableShape.class)
				|| TypeHelper.isInstance(textBody.getGeometry().getKind(), ShapeDefinition2.class)) {
			DoubleRectangle actualBounds = computeBounds(sites).copy();
			
			scale = MathUtil.min(scale, 2 * MathUtil.max(shapeContext.getSize().getWidth() / actualBounds.getWidth(),
					shapeContext.getSize().getHeight() / actualBounds.getHeight()));
		}
		
		for (TextParagraph2 paragraph : textBody.getParagraphs()) {
			BulletStyle buletFormat = TypeHelper.castTo(
					paragraph.getParagraphProperties().getBullet(),
					BulletStyle.class);
			
			// A bullet consumes the next path and site before the paragraph's runs do, and gets a
			// fresh ShapeFormat instead of a run's format.
			if (buletFormat != null) {
				GraphicsPath2 path = textPaths[pathIdx];
				RectangleF2 site = sites[pathIdx].copy();
				
				// flatten at the enlarged scale, then return to the original size
				path.setScale(scale, scale, false);
				path.transformPoints();
				path.flatten();
				path.setScale(1 / scale, 1 / scale, false);
				path.transformPoints();
				
				PathFigure pathFigure = new PathFigure(GeometryBuilder.toPath(path), new ShapeFormat());
				paths.addItem(pathFigure);
				
				boxes.addItem(new PathSegment(pathFigure,
						new DoubleRectangle(site.getLeft(), site.getTop(), site.getRight(), site.getBottom())));
				pathIdx++;
			}
			
			for (StyleCopy run : paragraph.getTextRuns()) {
				StringValue t = TypeHelper.castTo(run, StringValue.class);
				
				if (t != null) {
					for (int b = 0; b < t.getValue().length(); b++) {
						// Each character for which isFormat is false, plus each tab, consumes one
						// path and one site. textPaths and sites must hold at least that many
						// entries, or the array access throws.
						if (!CharHelper.isFormat(t.getValue().charAt(b)) || t.getValue().charAt(b) == '\t') {
							
							GraphicsPath2 path = textPaths[pathIdx];
							RectangleF2 site = sites[pathIdx].copy();
							
							path.setScale(scale, scale, false);
							path.transformPoints();
							path.flatten();
							path.setScale(1 / scale, 1 / scale, false);
							path.transformPoints();
							
							PathFigure pathFigure = new PathFigure(GeometryBuilder.toPath(path), run.getFormat());
							
							paths.addItem(pathFigure);
							
							boxes.addItem(new PathSegment(pathFigure,
									new DoubleRectangle(site.getLeft(), site.getTop(), site.getRight(), site.getBottom())));
							pathIdx++;
						}
					}
				}
			}
		}
	}
	
	@Override
	public Size2 getSize() {
		return shapeContext.getSize();
	}
}
