/*
 * Models one slice of an elliptical pie that has a depth, and draws it through a
 * ChartElementParent. The constructors store the parametric angles and colour, then applyBounds
 * derives everything else from them: the angles on the ellipse, the brushes, the rim and
 * depth-offset points, and the two side-wall effects. render paints the arc pieces lying in
 * 180–360°, then the start and end side walls in an order that depends on the start angle, then
 * the pieces in 0–180°. split cuts a slice in two. Its pieces carry the parent's sweep in opacity
 * and set splitPiece, and drawSegment and buildArcPath change how they draw on that basis.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.slides.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.slides.internal.geometry.GradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PathBuffer;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.NoOpHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;

import java.util.Iterator;

class ArcShape2 implements IGenericCloneable, IDisposable {
   /**
    * Stays 0 unless set; split stores the parent's geometric sweep here, and buildFillPath and
    * buildArcPath use it as a sweep, not as a transparency.
    */
   private float opacity;
   /**
    * Set only on pieces made by split; drawSegment then passes an extra fill path to fillSide.
    */
   boolean splitPiece = false;
   boolean closed = false;
   protected RectangleF2 bounds = new RectangleF2();
   protected float depth;
   /**
    * Geometric angles on the ellipse, derived in applyBounds from baseAngle and sweepSetting;
    * these are what addArc, addPie and the segment builders use.
    */
   protected float startAngle;
   protected float sweepAngle;
   /**
    * Parametric angles exactly as passed in; pointOnArc uses them, and copy reuses them so the
    * copy runs the same conversion again.
    */
   private float baseAngle;
   private float sweepSetting;
   private ColorValue color = ColorValue.EMPTY.copy();
   private int shadingMode = 0;
   private int gradientIndex = 0;
   protected Brush2 innerBrush = null;
   protected Brush2 outlineBrush = null;
   protected Brush2 lowerBrush = null;
   protected Brush2 endBrush = null;
   protected Brush2 fillBrush = null;
   protected Pen2 pen = null;
   protected PointF2 center = new PointF2();
   protected PointF2 topPoint = new PointF2();
   protected PointF2 startPoint = new PointF2();
   protected PointF2 startInnerPoint = new PointF2();
   protected PointF2 endPoint = new PointF2();
   protected PointF2 endInnerPoint = new PointF2();
   /**
    * Side-wall drawables for the start and end radii; EMPTY when that wall must not be drawn, as
    * for one side of a split piece.
    */
   protected DisposableSequence startEffect;
   protected DisposableSequence endEffect;
   private String label;
   private boolean disposed = false;
   private ChartElementParent graphicsPath;

   protected ArcShape2() {
      this.startEffect = DisposableSequence.EMPTY;
      this.endEffect = DisposableSequence.EMPTY;
      this.graphicsPath = null;
   }

   /**
    * Each constructor sets the effects to EMPTY and the target to null before initialize, which
    * then rebuilds effects and assigns the target.
    */
   public ArcShape2(float x, float y, float width, float height, float depth, float startAngle, float sweepAngle, ColorValue main, int surfaceType, int gradientIndex, float lineWidth, ChartElementParent graphicsPath) {
      this.startEffect = DisposableSequence.EMPTY;
      this.endEffect = DisposableSequence.EMPTY;
      this.graphicsPath = null;
      this.initialize(x, y, width, height, depth, startAngle, sweepAngle, main.copy(), surfaceType, gradientIndex, lineWidth, graphicsPath);
   }

   public ArcShape2(RectangleF2 bounds, float depth, float startAngle, float sweepAngle, ColorValue color, int surfaceType, int gradientIndex, float lineWidth, ChartElementParent graphicsPath) {
      this.startEffect = DisposableSequence.EMPTY;
      this.endEffect = DisposableSequence.EMPTY;
      this.graphicsPath = null;
      this.initialize(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(), depth, startAngle, sweepAngle, color.copy(), surfaceType, gradientIndex, lineWidth, graphicsPath);
   }

   /**
    * Builds a shape with no drawing target, so every drawing method here skips its work;
    * orientationType lands in gradientIndex.
    */
   public ArcShape2(float x, float y, float width, float height, float depth, float startAngle, float sweepAngle, ColorValue color, int surfaceType, int orientationType, float lineWidth) {
      this.startEffect = DisposableSequence.EMPTY;
      this.endEffect = DisposableSequence.EMPTY;
      this.graphicsPath = null;
      this.initialize(x, y, width, height, depth, startAngle, sweepAngle, color.copy(), surfaceType, orientationType, lineWidth, null);
   }

   /**
    * The order matters: colour, shading mode and gradientIndex must be stored before applyBounds,
    * because applyBounds builds the brushes from them.
    */
   private void initialize(float x, float y, float width, float height, float depth, float startAngle, float sweepAngle, ColorValue color, int surfaceType, int orientationType, float style, ChartElementParent chartFormat1) {
      this.baseAngle = startAngle;
      this.sweepSetting = sweepAngle;
      color.copyTo(this.color);
      this.shadingMode = surfaceType;
      this.gradientIndex = orientationType;
      // The default pen colour is the input colour tinted according to gradientIndex; the pen's
      // width is the style argument.
      ColorValue penColor = TintColorTransform.applyTintModifier(this.gradientIndex, color.copy()).copy();
      this.pen = new Pen2(penColor.copy(), style);
      this.pen.setLineJoin(2);
      this.applyBounds(x, y, width, height, depth);
      this.graphicsPath = chartFormat1;
      // With a chart element present, the pen is replaced by one built from that element's colour,
      // line format and line scale.
      if (chartFormat1 != null) {
         RectangleF2 rect = new RectangleF2(x, y, width, height);
         new GraphicsPath2().addRectangle(rect.copy());
         this.pen = LineRenderer.createPen(chartFormat1.getColor().copy(), (LineFormat)chartFormat1.getFormatSource().getFormat().getLine(), chartFormat1.getStyle().getLineScale(), 1.0F);
      }

   }

   @Override
   public final void dispose() {
      // disposeCore(true) releases the pen, the five brushes and both side effects once; the
      // disposed flag turns any later call into a no-op.
      this.disposeCore(true);
      NoOpHelper.doNothing(this);
   }

   /**
    * disposing false only marks the object as disposed without releasing its owned drawing
    * resources.
    */
   protected void disposeCore(boolean disposing) {
      if (!this.disposed) {
         if (disposing) {
            this.pen.dispose();
            this.disposeBrushes();
            this.startEffect.dispose();
            this.endEffect.dispose();
         }

         this.disposed = true;
      }
   }

   public final ArcShape2 copy() {
      // Builds a new shape from the parametric angles it was given, bounds, colour and pen width.
      // Label, opacity and the split flag are not carried over.
      return new ArcShape2(this.getBounds().copy(), this.getDepth(), this.baseAngle, this.sweepSetting, this.color.copy(), this.shadingMode, this.gradientIndex, this.pen.getWidth(), this.graphicsPath);
   }

   public final float getStartAngle() {
      return this.startAngle;
   }

   public final float getSweepAngle() {
      return this.sweepAngle;
   }

   public final float getOpacity() {
      return this.opacity;
   }

   public final void setOpacity(float opacity) {
      this.opacity = opacity;
   }

   /**
    * Wraps into [0, 360): start 300 with sweep 120 gives 60, so the end can be smaller than the
    * start; the segment builders use startAngle + sweepAngle when they need the unwrapped end.
    */
   public final float getEndAngle() {
      return (this.startAngle + this.sweepAngle) % 360.0F;
   }

   public final String getLabel() {
      return this.label;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   // Point on the scaled arc used as anchor; the matching angle is returned in angle[0].
   public PointF2 computeAnchor(float scale, float[] angle) {
      PointF2 anchor = PointF2.EMPTY.copy();
      // A wide sweep aims along the mid-angle (parametric start plus half the sweep); a narrower
      // one aims through the midpoint of the chord between the two rim points.
      if (this.getSweepAngle() >= 180.0F) {
         angle[0] = this.angleFromY(this.getStartAngle()) + this.getSweepAngle() / 2.0F;
         // The radii are the full width and height times scale, so scale 0.5 lands on the rim
         // itself.
         this.pointOnArc(this.center.getX(), this.center.getY(), this.bounds.getWidth() * scale, this.bounds.getHeight() * scale, angle[0]).copyTo(anchor);
      } else {
         // Example for bounds (0,0,200,100): rim points (200,50) and (100,100) give midpoint
         // (150,75), delta (25,25), atan2 45°, angleFromY 63.43°, and with scale 0.5 an anchor
         // near (144.7, 94.7).
         float midX = (this.startPoint.getX() + this.endPoint.getX()) / 2.0F;
         float midY = (this.startPoint.getY() + this.endPoint.getY()) / 2.0F;
         float deltaY = midY - this.center.getY();
         float deltaX = midX - this.center.getX();
         angle[0] = this.angleFromY((float)(MathUtil.atan2((double)deltaY, (double)deltaX) * 180.0 / 3.141592653589793));
         this.pointOnArc(this.center.getX(), this.center.getY(), this.bounds.getWidth() * scale, this.bounds.getHeight() * scale, angle[0]).copyTo(anchor);
      }

      // Only the wide-sweep branch can go past 360 (start 300 plus 100 gives 400, which becomes
      // 40); the negative check covers a negative remainder.
      float normalized = angle[0] % 360.0F;
      angle[0] = normalized;
      if (normalized < 0.0F) {
         angle[0] = angle[0] + 360.0F;
      }

      return anchor;
   }

   final RectangleF2 getBounds() {
      return this.bounds;
   }

   final float getDepth() {
      return this.depth;
   }

   final void render() {
      this.paintStartGradient();
      // When the start radius lies in the 90–270° half, the end wall is painted first and the
      // start wall over it; otherwise the order is reversed, so the wall nearer that side ends up
      // on top.
      if (this.getStartAngle() > 90.0F && this.getStartAngle() < 270.0F) {
         this.applyEndEffect();
         this.applyStartEffect();
      } else {
         this.applyStartEffect();
         this.applyEndEffect();
      }

      // The 0–180° pieces are painted last so they cover anything drawn earlier.
      this.paintEndGradient();
   }

   // Splits the arc into two pieces at the given angle unless it already starts or ends there.
   final ArcShape2[] split(float splitAngle) {
      // If the cut falls on the start or the end, there is nothing to split and a single copy is
      // returned.
      if (this.getStartAngle() != splitAngle && this.getEndAngle() != splitAngle) {
         float firstStart = this.angleFromY(this.getStartAngle());
         // Converts the geometric start back to a parametric one and measures the parametric
         // distance to splitAngle; for a circle (width equals height) start 30, sweep 120, split
         // 90 gives a first piece of 30 to 90.
         float pieceSweep = (splitAngle - firstStart + 360.0F) % 360.0F;
         ArcShape2 first = new ArcShape2(this.getBounds().copy(), this.getDepth(), firstStart, pieceSweep, this.color.copy(), this.shadingMode, this.gradientIndex, this.pen.getWidth(), this.graphicsPath);
         // Both pieces record the parent's geometric sweep so buildArcPath can tell pieces of a
         // full circle (360) from others.
         first.setOpacity(this.getSweepAngle());
         first.splitPiece = true;
         // Pieces of a full circle get no side walls; otherwise the first keeps only its start
         // wall and the second only its end wall, so no wall is drawn at the cut.
         if (this.getSweepAngle() == 360.0F) {
            first.createShadows(false, false);
         } else {
            first.createShadows(true, false);
         }

         // In the circle example the second piece runs from 90 with sweep 150 − 90 = 60.
         pieceSweep = this.angleFromY(this.getEndAngle()) - splitAngle;
         ArcShape2 second = new ArcShape2(this.getBounds().copy(), this.getDepth(), splitAngle, pieceSweep, this.color.copy(), this.shadingMode, this.gradientIndex, this.pen.getWidth(), this.graphicsPath);
         second.setOpacity(this.getSweepAngle());
         second.splitPiece = true;
         if (this.getSweepAngle() == 360.0F) {
            second.createShadows(false, false);
         } else {
            second.createShadows(false, true);
         }

         return new ArcShape2[]{first, second};
      } else {
         return new ArcShape2[]{this.copy()};
      }
   }

   final void updateBounds(float x, float y, float width, float height, float depth) {
      this.applyBounds(x, y, width, height, depth);
   }

   final void applyStartEffect() {
      // The fields start out as EMPTY rather than null, so this check does not skip the call for a
      // fresh shape.
      if (this.startEffect != null) {
         // A start wall in the 90–270° half takes the lower brush, any other the inner brush;
         // applyEndEffect chooses between the inner and end brushes by the same test on the end
         // angle.
         if (this.getStartAngle() > 90.0F && this.getStartAngle() < 270.0F) {
            this.startEffect.renderText(this.pen, this.lowerBrush, this.graphicsPath);
         } else {
            this.startEffect.renderText(this.pen, this.innerBrush, this.graphicsPath);
         }
      }

   }

   final void applyEndEffect() {
      if (this.endEffect != null) {
         if (this.getEndAngle() > 90.0F && this.getEndAngle() < 270.0F) {
            this.endEffect.renderText(this.pen, this.innerBrush, this.graphicsPath);
         } else {
            this.endEffect.renderText(this.pen, this.endBrush, this.graphicsPath);
         }
      }

   }

   final void paintEndGradient() {
      // Draws the arc pieces within 0–180° (where pointOnArc gives y at or below the centre's y
      // plus radius) with fillBrush.
      ArcShape2.ArcSegment[] segments = this.buildEndSegments();
      int count = segments.length;

      for(int i = 0; i < count; ++i) {
         ArcShape2.ArcSegment segment = segments[i];
         this.drawSegment(this.pen, this.fillBrush, segment.getStartAngle(), segment.getEndAngle(), segment.getStartPoint().copy(), segment.getEndPoint().copy());
      }

   }

   final void paintStartGradient() {
      // Draws the arc pieces within 180–360° with innerBrush; the two painters share drawSegment
      // and differ only in segment builder and brush.
      ArcShape2.ArcSegment[] segments = this.buildStartSegments();
      int count = segments.length;

      for(int i = 0; i < count; ++i) {
         ArcShape2.ArcSegment segment = segments[i];
         this.drawSegment(this.pen, this.innerBrush, segment.getStartAngle(), segment.getEndAngle(), segment.getStartPoint().copy(), segment.getEndPoint().copy());
      }

   }

   final void applyBorderStroke() {
      // Fills the whole pie outline, then strokes it; a full 360° sweep is stroked as a bare arc
      // so no radius lines cross the ellipse.
      if (this.graphicsPath != null) {
         GraphicsPath2 path = new GraphicsPath2();
         path.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
         this.graphicsPath.fillPath(path);
      }

      if (this.graphicsPath != null) {
          GraphicsPath2 outline = new GraphicsPath2();
          if (this.sweepAngle == 360.0F) {
              outline.addArc(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
          } else {
              outline.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
          }

          this.graphicsPath.drawPath(outline);
      }

   }

   final void applyBorderStrokeAlt() {
      // Runs the same fill-then-outline steps as applyBorderStroke.
      GraphicsPath2 path;
      if (this.graphicsPath != null) {
         path = new GraphicsPath2();
         path.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
         this.graphicsPath.fillPath(path);
      }

      if (this.graphicsPath != null) {
         path = new GraphicsPath2();
         if (this.sweepAngle == 360.0F) {
            path.addArc(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
         } else {
            path.addPie(this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle);
         }

         this.graphicsPath.drawPath(path);
      }

   }

   // Rectangle enclosing the arc extremes crossed by the sweep and all corner points of the shape.
   final RectangleF2 buildClipRegion() {
      // Starts as a zero-size rectangle at the start rim point and grows it to each axis extreme
      // the arc passes; BoundsAdjuster works on a one-element array, and whatever it leaves in
      // slot 0 is copied back into region.
      RectangleF2 region = new RectangleF2(this.startPoint.getX(), this.startPoint.getY(), 0.0F, 0.0F);
      // Each test also checks the unwrapped end plus 360 so arcs that wrap past 0° still count;
      // e.g. start 60, sweep 60 passes only the 90° test and reaches down to the bottom plus
      // depth.
      if (this.startAngle == 0.0F || this.startAngle + this.sweepAngle >= 360.0F) {
         RectangleF2[] holder = new RectangleF2[]{region};
         BoundsAdjuster.adjustHorizontal(holder, this.bounds.getRight());
         holder[0].copyTo(region);
      }

      if (this.startAngle <= 90.0F && this.startAngle + this.sweepAngle >= 90.0F || this.startAngle + this.sweepAngle >= 450.0F) {
         RectangleF2[] holder = new RectangleF2[]{region};
         BoundsAdjuster.adjustVertical(holder, this.bounds.getBottom() + this.getDepth());
         holder[0].copyTo(region);
      }

      if (this.startAngle <= 180.0F && this.startAngle + this.sweepAngle >= 180.0F || this.startAngle + this.sweepAngle >= 540.0F) {
         RectangleF2[] holder = new RectangleF2[]{region};
         BoundsAdjuster.adjustHorizontal(holder, this.bounds.getLeft());
         holder[0].copyTo(region);
      }

      if (this.startAngle <= 270.0F && this.startAngle + this.sweepAngle >= 270.0F || this.startAngle + this.sweepAngle >= 630.0F) {
         RectangleF2[] holder = new RectangleF2[]{region};
         BoundsAdjuster.adjustVertical(holder, this.bounds.getTop());
         holder[0].copyTo(region);
      }

      // Resetting slot 0 to region before each call makes every padding step act on the rectangle
      // built so far, adding in turn the centre, its depth-offset point and the four corner
      // points.
      RectangleF2[] points = new RectangleF2[]{region};
      BoundsAdjuster.applyPadding(points, this.center.copy());
      points[0].copyTo(region);
      points[0] = region;
      BoundsAdjuster.applyPadding(points, this.topPoint.copy());
      points[0].copyTo(region);
      points[0] = region;
      BoundsAdjuster.applyPadding(points, this.startPoint.copy());
      points[0].copyTo(region);
      points[0] = region;
      BoundsAdjuster.applyPadding(points, this.startInnerPoint.copy());
      points[0].copyTo(region);
      points[0] = region;
      BoundsAdjuster.applyPadding(points, this.endPoint.copy());
      points[0].copyTo(region);
      points[0] = region;
      BoundsAdjuster.applyPadding(points, this.endInnerPoint.copy());
      points[0].copyTo(region);
      return region;
   }

   final ChartElementParent getGraphicsPath() {
      return this.graphicsPath;
   }

   protected void initBrushes(ColorValue color, int surfaceType) {
      // Runs from applyBounds after the geometric angles are set, because the shaded mode needs
      // startAngle and sweepAngle.
      this.innerBrush = new SolidBrush2(color.copy());
      this.outlineBrush = new SolidBrush2(ColorShade.adjustBrightness(color.copy(), 0.3F).copy());
      ColorValue halfColor;
      SolidBrush2 shadeBrush;
      // Values other than 0, 1 and 2 assign none of the end, lower and fill brushes.
      switch(surfaceType) {
      case 0:
         // Halves each RGB channel, so (200,100,50) becomes (100,50,25); one brush serves as end,
         // lower and fill.
         halfColor = ColorValue.fromRgb((color.getR() & 255) / 2, (color.getG() & 255) / 2, (color.getB() & 255) / 2).copy();
         shadeBrush = new SolidBrush2(halfColor.copy());
         this.endBrush = shadeBrush;
         this.lowerBrush = shadeBrush;
         this.fillBrush = shadeBrush;
         break;
      case 1:
         shadeBrush = new SolidBrush2(ColorShade.adjustBrightness(color.copy(), -0.3F).copy());
         this.endBrush = shadeBrush;
         this.lowerBrush = shadeBrush;
         this.fillBrush = shadeBrush;
         break;
      case 2:
         // The lower brush is shaded for the start angle minus 200°, the end brush for the
         // unwrapped end minus 20°, each moved into range when negative.
         double angle = (double)(this.startAngle - 180.0F - 20.0F);
         if (angle < 0.0D) {
            angle += 360.0D;
         }

         this.lowerBrush = this.createBrushAt(color.copy(), angle);
         angle = (double)(this.startAngle + this.sweepAngle - 20.0F);
         if (angle < 0.0D) {
            angle += 360.0D;
         }

         this.endBrush = this.createBrushAt(color.copy(), angle);
         this.fillBrush = this.createGradientBrush(color.copy());
      }

   }

   protected final void disposeBrushes() {
      // Every brush must be non-null here; in modes 0 and 1 one brush object fills three fields,
      // so it receives dispose three times.
      this.innerBrush.dispose();
      this.lowerBrush.dispose();
      this.endBrush.dispose();
      this.fillBrush.dispose();
      this.outlineBrush.dispose();
   }

   protected Brush2 createBrushAt(ColorValue color, double deltaAngle) {
      // Darkens by 0.3 × (1 − 0.8·cos angle): angle 0 darkens by 0.06, 90 by 0.3, 180 by 0.54.
      return new SolidBrush2(ColorShade.adjustBrightness(color.copy(), -((float)(0.30000001192092896 * (1.0 - 0.8 * MathUtil.cos(deltaAngle * 3.141592653589793 / 180.0))))).copy());
   }

   protected Brush2 createGradientBrush(ColorValue color) {
      PathBuffer blend = new PathBuffer();
      // The blend runs from 15% darker at position 0, through the base colour at 0.1, to 30%
      // darker at 1.
      blend.setPoints(new ColorValue[]{ColorShade.adjustBrightness(color.copy(), -0.15F), color, ColorShade.adjustBrightness(color.copy(), -0.3F)});
      blend.setValues(new float[]{0.0F, 0.1F, 1.0F});
      GradientBrush2 gradient = GradientBrush2.create(this.bounds, ColorValue.startColor(), ColorValue.endColor(), 0);
      gradient.setBlend(blend);
      return gradient;
   }

   protected final void drawSegment(Pen2 pen, Brush2 brush, float startAngle, float sweepAngle, PointF2 startPt, PointF2 endPt) {
      // Fills the side wall between the top and depth-offset arcs at factor 0.5, then outlines it
      // with the paths from buildArcPath. The second angle argument is used as an end angle, not a
      // sweep.
      GraphicsPath2 path;
      if (this.graphicsPath != null) {
         path = this.buildStrokePath(startAngle, sweepAngle, startPt.copy(), endPt.copy());
         // Split pieces also hand fillSide a second path built from the parent's sweep.
         if (this.splitPiece) {
            GraphicsPath2 fillPath = this.buildFillPath(startAngle, sweepAngle, startPt.copy(), endPt.copy());
            this.graphicsPath.fillSide(path, fillPath, 0.5F);
         } else {
            this.graphicsPath.fillSide(path, 0.5F);
         }
      }

      if (this.graphicsPath != null) {
         // The list's iterator is disposed in the finally block when it implements IDisposable,
         // even if a draw throws.
         Iterator iterator = this.buildArcPath(startAngle, sweepAngle, startPt.copy(), endPt.copy(), this.getOpacity()).iterator();

         try {
            while(iterator.hasNext()) {
               path = (GraphicsPath2)iterator.next();
               this.graphicsPath.drawPath(path);
            }
         } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
               ((IDisposable)iterator).dispose();
            }

         }
      }

   }

   /**
    * Maps a parametric angle to the polar angle of that ellipse point: for width 200, height 100,
    * 45 becomes atan2(70.7, 141.4) = 26.57, and results fall in [0, 360).
    */
   protected final float angleFromX(float startAngle) {
      double cosPart = (double)this.bounds.getWidth() * MathUtil.cos((double)startAngle * 3.141592653589793 / 180.0);
      float result = (float)(MathUtil.atan2((double)this.bounds.getHeight() * MathUtil.sin((double)startAngle * 3.141592653589793 / 180.0), cosPart) * 180.0 / 3.141592653589793);
      if (result < 0.0F) {
         result += 360.0F;
      }

      return result;
   }

   /**
    * The inverse of angleFromX, turning a polar angle into a parametric one: for width 200, height
    * 100, 26.57 returns to 45.
    */
   protected final float angleFromY(float startAngle) {
      double cosPart = (double)this.bounds.getHeight() * MathUtil.cos((double)startAngle * 3.141592653589793 / 180.0);
      float result = (float)(MathUtil.atan2((double)this.bounds.getWidth() * MathUtil.sin((double)startAngle * 3.141592653589793 / 180.0), cosPart) * 180.0 / 3.141592653589793);
      if (result < 0.0F) {
         result += 360.0F;
      }

      return result;
   }

   protected final PointF2 pointOnArc(float centerX, float centerY, float radiusX, float radiusY, float arcAngle) {
      // Takes radii, not diameters; callers pass half the bounds for the rim.
      double radians = (double)arcAngle * 3.141592653589793 / 180.0;
      return new PointF2(centerX + (float)((double)radiusX * MathUtil.cos(radians)), centerY + (float)((double)radiusY * MathUtil.sin(radians)));
   }

   private void applyBounds(float x, float y, float width, float height, float depth) {
      // The bounds object is replaced rather than changed, so any rectangle handed out earlier by
      // getBounds keeps the old values.
      this.bounds = new RectangleF2(x, y, width, height);
      this.depth = depth;
      this.startAngle = this.angleFromX(this.baseAngle);
      this.sweepAngle = this.sweepSetting;
      // A sweep that is a multiple of 180 is kept as given, since converting both ends of a 360
      // sweep would give a difference of 0. Example for width 200, height 100, base 45, sweep 90:
      // start 26.57, end 153.43, sweep 126.87.
      if (this.sweepAngle % 180.0F != 0.0F) {
         this.sweepAngle = this.angleFromX(this.baseAngle + this.sweepSetting) - this.startAngle;
      }

      // A converted end that wraps below the start gives a negative difference, which is moved
      // into [0, 360).
      if (this.sweepAngle < 0.0F) {
         this.sweepAngle += 360.0F;
      }

      this.initBrushes(this.color.copy(), this.shadingMode);
      float centerX = x + width / 2.0F;
      float centerY = y + height / 2.0F;
      this.center = new PointF2(centerX, centerY);
      // Each depth-offset point is its rim or centre point moved by depth along y; together they
      // give the corners of the side walls.
      this.topPoint = new PointF2(centerX, centerY + depth);
      this.pointOnArc(centerX, centerY, width / 2.0F, height / 2.0F, this.baseAngle).copyTo(this.startPoint);
      this.startInnerPoint = new PointF2(this.startPoint.getX(), this.startPoint.getY() + depth);
      this.pointOnArc(centerX, centerY, width / 2.0F, height / 2.0F, this.baseAngle + this.sweepSetting).copyTo(this.endPoint);
      this.endInnerPoint = new PointF2(this.endPoint.getX(), this.endPoint.getY() + depth);
      // Rebuilds both side walls from the fresh points; split overwrites this choice for its
      // pieces.
      this.rebuildShadows();
   }

   private void rebuildShadows() {
      this.createShadows(true, true);
   }

   private void createShadows(boolean isStartArc, boolean isEndArc) {
      // The flag passed to each wall is false only for a sweep of exactly 180.
      boolean isHalfCircle = this.sweepAngle == 180.0F;
      if (isStartArc) {
         this.startEffect = new DisposableSequence(this.center.copy(), this.startPoint.copy(), this.startInnerPoint.copy(), this.topPoint.copy(), !isHalfCircle);
      } else {
         this.startEffect = DisposableSequence.EMPTY;
      }

      if (isEndArc) {
         this.endEffect = new DisposableSequence(this.center.copy(), this.endPoint.copy(), this.endInnerPoint.copy(), this.topPoint.copy(), !isHalfCircle);
      } else {
         this.endEffect = DisposableSequence.EMPTY;
      }

   }

   private ArcShape2.ArcSegment[] buildEndSegments() {
      List segments = new List();
      // Returns nothing for a zero sweep or for an arc lying wholly within 180–360.
      if (this.sweepAngle != 0.0F && (!(this.startAngle >= 180.0F) || !(this.startAngle + this.sweepAngle <= 360.0F))) {
         float segmentStart;
         float segmentEnd;
         PointF2 fromPoint;
         PointF2 toPoint;
         if (this.getStartAngle() < 180.0F) {
            segmentStart = this.startAngle;
            segmentEnd = this.getEndAngle();
            fromPoint = new PointF2(this.startPoint.getX(), this.startPoint.getY());
            toPoint = new PointF2(this.endPoint.getX(), this.endPoint.getY());
            // A piece crossing 180 is cut there, ending at the left edge on the centre line.
            if (this.startAngle + this.sweepAngle > 180.0F) {
               segmentEnd = 180.0F;
               toPoint.setX(this.bounds.getX());
               toPoint.setY(this.center.getY());
            }

            segments.addItem(new ArcShape2.ArcSegment(segmentStart, segmentEnd, fromPoint.copy(), toPoint.copy()));
         }

         // An arc wrapping past 360 adds a second piece from 0 at the right edge. Example: start
         // 100, sweep 300 yields 100–180 and 0–40.
         if (this.startAngle + this.sweepAngle > 360.0F) {
            segmentStart = 0.0F;
            fromPoint = new PointF2(this.bounds.getRight(), this.center.getY());
            segmentEnd = this.getEndAngle();
            toPoint = new PointF2(this.endPoint.getX(), this.endPoint.getY());
            if (segmentEnd > 180.0F) {
               segmentEnd = 180.0F;
               toPoint.setX(this.bounds.getLeft());
               toPoint.setY(this.center.getY());
            }

            segments.addItem(new ArcShape2.ArcSegment(segmentStart, segmentEnd, fromPoint.copy(), toPoint.copy()));
         }
      }

      return (ArcShape2.ArcSegment[])segments.toArray(new ArcShape2.ArcSegment[0]);
   }

   private ArcShape2.ArcSegment[] buildStartSegments() {
      List segments = new List();
      // Runs only when the sweep is non-zero, the arc is not wholly within 0–180, and its
      // unwrapped end is past 180.
      if (this.sweepAngle != 0.0F && (!(this.startAngle >= 0.0F) || !(this.startAngle + this.sweepAngle <= 180.0F)) && this.startAngle + this.sweepAngle > 180.0F) {
         float segmentStart = this.startAngle;
         float segmentEnd = this.startAngle + this.sweepAngle;
         PointF2 fromPoint = new PointF2(this.startPoint.getX(), this.startPoint.getY());
         PointF2 toPoint = new PointF2(this.endPoint.getX(), this.endPoint.getY());
         // The piece is clamped to 180–360, and its end points move to the left and right edges on
         // the centre line.
         if (segmentStart < 180.0F) {
            segmentStart = 180.0F;
            fromPoint.setX(this.bounds.getLeft());
            fromPoint.setY(this.center.getY());
         }

         if (segmentEnd > 360.0F) {
            segmentEnd = 360.0F;
            toPoint.setX(this.bounds.getRight());
            toPoint.setY(this.center.getY());
         }

         segments.addItem(new ArcShape2.ArcSegment(segmentStart, segmentEnd, fromPoint.copy(), toPoint.copy()));
         // An arc whose unwrapped end passes 540 returns into the upper half; start 200, sweep 350
         // gives 200–360 and 180–190.
         if (this.startAngle < 360.0F && this.startAngle + this.sweepAngle > 540.0F) {
            segmentStart = 180.0F;
            segmentEnd = this.getEndAngle();
            fromPoint = new PointF2(this.bounds.getLeft(), this.center.getY());
            toPoint = new PointF2(this.endPoint.getX(), this.endPoint.getY());
            segments.addItem(new ArcShape2.ArcSegment(segmentStart, segmentEnd, fromPoint.copy(), toPoint.copy()));
         }
      }

      return (ArcShape2.ArcSegment[])segments.toArray(new ArcShape2.ArcSegment[0]);
   }

   private GraphicsPath2 buildFillPath(float startAngle, float sweepAngle, PointF2 startInnerPt, PointF2 endInnerPt) {
      // The top arc starts at startAngle and the depth-offset arc at the second angle runs
      // backwards, both over the parent sweep held in opacity.
      GraphicsPath2 path = new GraphicsPath2();
      path.addArc(this.bounds.copy(), startAngle, this.getOpacity());
      path.addArc(this.bounds.getX(), this.bounds.getY() + this.depth, this.bounds.getWidth(), this.bounds.getHeight(), sweepAngle, -this.getOpacity());
      return path;
   }

   private GraphicsPath2 buildStrokePath(float startAngle, float sweepAngle, PointF2 startInnerPt, PointF2 endInnerPt) {
      // A closed outline: the top arc from start to end, down by depth at the end point, the lower
      // arc back, and up at the start point.
      GraphicsPath2 path = new GraphicsPath2();
      path.addArc(this.bounds.copy(), startAngle, sweepAngle - startAngle);
      path.addLine(endInnerPt.getX(), endInnerPt.getY(), endInnerPt.getX(), endInnerPt.getY() + this.depth);
      path.addArc(this.bounds.getX(), this.bounds.getY() + this.depth, this.bounds.getWidth(), this.bounds.getHeight(), sweepAngle, startAngle - sweepAngle);
      path.addLine(startInnerPt.getX(), startInnerPt.getY() + this.depth, startInnerPt.getX(), startInnerPt.getY());
      return path;
   }

   private List<GraphicsPath2> buildArcPath(float startAngle, float sweepAngle, PointF2 startInnerPt, PointF2 endInnerPt, float opacity) {
      // Shapes with opacity 360 come from a split full circle. Their outline is the two arcs drawn
      // apart, plus a vertical edge only at an angle whose MathUtil.round result, cast to int, is
      // a multiple of 180.
      List paths = new List();
      GraphicsPath2 path;
      if (opacity == 360.0F) {
         path = new GraphicsPath2();
         path.addArc(this.bounds.copy(), startAngle, sweepAngle - startAngle);
         paths.addItem(path);
         path = new GraphicsPath2();
         path.addArc(this.bounds.getX(), this.bounds.getY() + this.depth, this.bounds.getWidth(), this.bounds.getHeight(), sweepAngle, startAngle - sweepAngle);
         paths.addItem(path);
         if (TypeHelper.castToInt(MathUtil.round((double)startAngle, (short)1), 14) % 180 == 0) {
            path = new GraphicsPath2();
            path.addLine(startInnerPt.getX(), startInnerPt.getY() + this.depth, startInnerPt.getX(), startInnerPt.getY());
            paths.addItem(path);
         }

         if (TypeHelper.castToInt(MathUtil.round((double)sweepAngle, (short)1), 14) % 180 == 0) {
            path = new GraphicsPath2();
            path.addLine(endInnerPt.getX(), endInnerPt.getY(), endInnerPt.getX(), endInnerPt.getY() + this.depth);
            paths.addItem(path);
         }
      } else {
         // Any other opacity, including the default 0, gives the single closed path that
         // buildStrokePath also builds.
         path = new GraphicsPath2();
         path.addArc(this.bounds.copy(), startAngle, sweepAngle - startAngle);
         path.addLine(endInnerPt.getX(), endInnerPt.getY(), endInnerPt.getX(), endInnerPt.getY() + this.depth);
         path.addArc(this.bounds.getX(), this.bounds.getY() + this.depth, this.bounds.getWidth(), this.bounds.getHeight(), sweepAngle, startAngle - sweepAngle);
         path.addLine(startInnerPt.getX(), startInnerPt.getY() + this.depth, startInnerPt.getX(), startInnerPt.getY());
         paths.addItem(path);
      }

      return paths;
   }

   @Override
   public Object cloneT() {
      return this.copy();
   }

   /**
    * An immutable-by-use record of one arc piece: start angle, end angle and the matching start
    * and end points, copied in by value.
    */
   private static class ArcSegment extends CloneableBase {
      private float startAngle;
      private float endAngle;
      private PointF2 startPoint = new PointF2();
      private PointF2 endPoint = new PointF2();

      public ArcSegment() {
      }

      public ArcSegment(float startAngle, float endAngle, PointF2 startPt, PointF2 endPt) {
         this.startAngle = startAngle;
         this.endAngle = endAngle;
         startPt.copyTo(this.startPoint);
         endPt.copyTo(this.endPoint);
      }

      public final float getStartAngle() {
         return this.startAngle;
      }

      public final float getEndAngle() {
         return this.endAngle;
      }

      public final PointF2 getStartPoint() {
         return this.startPoint;
      }

      public final PointF2 getEndPoint() {
         return this.endPoint;
      }

      /**
       * Copies the points into the target's own point objects, so the two segments share no point
       * instances.
       */
      public void copyTo(ArcShape2.ArcSegment target) {
         target.startAngle = this.startAngle;
         target.endAngle = this.endAngle;
         this.startPoint.copyTo(target.startPoint);
         this.endPoint.copyTo(target.endPoint);
      }

      public ArcShape2.ArcSegment duplicate() {
         ArcShape2.ArcSegment result = new ArcShape2.ArcSegment();
         this.copyTo(result);
         return result;
      }

      @Override
      public Object clone() {
         return this.duplicate();
      }

      @Override
      public int hashCode() {
         return HashCodes.combine(this.startAngle, this.endAngle, this.startPoint, this.endPoint);
      }

      /**
       * Two segments are equal when both angles match exactly and both points are equal under
       * ObjectUtils.safeEquals; hashCode combines the same four values.
       */
      private boolean isSameAs(ArcShape2.ArcSegment other) {
         return other.startAngle == this.startAngle && other.endAngle == this.endAngle && ObjectUtils.safeEquals(other.startPoint, this.startPoint) && ObjectUtils.safeEquals(other.endPoint, this.endPoint);
      }

      @Override
      public boolean equals(Object obj) {
         // null and other types are unequal, and the same reference is equal without comparing
         // fields.
         if (ObjectUtils.referenceEquals((Object)null, obj)) {
            return false;
         } else if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
         } else {
            return !(obj instanceof ArcShape2.ArcSegment) ? false : this.isSameAs((ArcShape2.ArcSegment)obj);
         }
      }

      @Override
      public Object Clone() {
         return this.duplicate();
      }

      @Override
      public void CloneTo(Object target) {
         this.copyTo((ArcShape2.ArcSegment)target);
      }
   }
}
