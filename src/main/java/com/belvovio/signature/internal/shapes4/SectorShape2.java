/*
 * Models one slice of a 3D pie as an elliptical sector inside bounds, with a bottom face shifted
 * down by depth, and paints its top, side walls and cut faces. The constructors store the raw
 * angles, colour and shade style, then setup projects the angles onto the ellipse and builds the
 * brushes, the rim and shadow points and the two cut-face quads. Every painting and layout method
 * reads those cached values, so reset must run after the geometry changes. paint draws the walls
 * in the 180 to 360 degree half first, then the cut faces, then the walls in the 0 to 180 half, so
 * each later fill covers the earlier ones. The pen, brushes and quads belong to the instance and
 * are freed by dispose.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.graphics.chart.runtime.system.DisposableState;
import com.belvovio.signature.internal.core.graphics.chart.runtime.system.ResourceTracker;
import com.belvovio.signature.internal.core.graphics.chart.runtime.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.Brush2;
import com.belvovio.signature.internal.core.graphics.chart.runtime.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SolidBrush2;
import com.belvovio.signature.internal.core.graphics.chart.runtime.system.drawing.drawing2d.ColorGradient;
import com.belvovio.signature.internal.core.graphics.chart.runtime.system.drawing.drawing2d.GradientBrush;
import com.belvovio.signature.internal.core.graphics.chart.runtime.system.drawing.drawing2d.GraphicsPath2;
import com.belvovio.signature.internal.dateformat.util.BoundsFactory;
import com.belvovio.signature.internal.c.a.c.a.css.Pen2;
import java.util.ArrayList;

class SectorShape2 implements DisposableState
{
  protected SectorShape2()
  {
  }

  /**
   * f1 to f4 are the x, y, width and height of the top ellipse's bounds and f5 the depth; f6 is
   * the start and f7 the sweep, both parametric ellipse angles in degrees; i picks the shade style
   * for initBrushes and i2 the tint for the outline pen.
   */
  public SectorShape2( float f1, float f2, float f3, float f4, float f5, float f6, float f7,
                       Color color, int i, int i2 )
  {
    this();
    // The raw angles, colour and shade values go into fields before setup runs, because setup
    // reads them from the fields rather than taking them as arguments.
    this.baseAngle = f6;
    this.sweep = f7;
    this.fillColor = color;
    this.shadeType = i;
    this.colorIndex = i2;
    Color color2 = Vector3D.getTint( i2, color );
    this.canvas = new Pen2( color2 );
    this.canvas.setWidth( 2 );
    this.setup( f1, f2, f3, f4, f5 );
  }

  /**
   * Adds a pen opacity f8 and an optional effect style; when a style is given, the pen is swapped
   * for one built from its line style, which replaces the tinted pen along with the opacity just
   * set on it.
   */
  public SectorShape2( float f1, float f2, float f3, float f4, float f5, float f6, float f7,
                       Color color, int i, int i2, float f8, DrawingShape drawingShape )
  {
    this( f1, f2, f3, f4, f5, f6, f7, color, i, i2, f8 );
    this.effectStyle = drawingShape;
    if ( drawingShape != null )
    {
      this.canvas = BorderDrawer.createBorderPen( drawingShape.getLineStyle() );
    }
  }

  /**
   * Takes the bounds as a rectangle; f3 is the depth, f6 the start and f7 the sweep.
   */
  public SectorShape2( RectangleF2 rectF, float f3, float f6, float f7,
                       Color color, int i, int i2 )
  {
    this( rectF.getX(), rectF.getY(), rectF.getWidth(), rectF.getHeight(), f3, f6, f7,
          color, i, i2 );
  }

  public SectorShape2( float f1, float f2, float f3, float f4, float f5, float f6, float f7,
                       Color color, int i, int i2, float f8 )
  {
    this( f1, f2, f3, f4, f5, f6, f7, color, i, i2 );
    this.canvas.setOpacity( f8 );
  }

  /**
   * Finalization only sets the disposed flag; the pen, brushes and quads are freed only through
   * dispose.
   */
  @Override
  protected void finalize() throws Exception
  {
    this.release( false );
  }

  @Override
  public void dispose()
  {
    this.release( true );
    ResourceTracker.unregister( this );
  }

  /**
   * With z true this frees the pen, the brushes and both cut-face quads; the disposed flag makes
   * any later call, from dispose or finalize, do nothing.
   */
  protected void release( boolean z )
  {
    if ( !this.disposed )
    {
      if ( z )
      {
        this.canvas.dispose();
        this.disposeBrushes();
        this.leftShadow.dispose();
        this.rightShadow.dispose();
      }
      this.disposed = true;
    }
  }

  /**
   * Builds a new sector from this one's bounds, depth, angles, colour, shade style and tint, and
   * shares the same effect style object; the label, the opacity and the border pen set by the
   * longer constructors are not carried over.
   */
  public Object copy()
  {
    SectorShape2 sector = new SectorShape2( this.getBounds(), this.getDepth(), this.getStartAngle(),
                                            this.getSweepAngle(), this.fillColor, this.shadeType,
                                            this.colorIndex );
    sector.setEffectStyle(this.getEffectStyle());
    return sector;
  }

  public float getStartAngle()
  {
    return this.startAngle;
  }

  public float getSweepAngle()
  {
    return this.sweepAngle;
  }

  /**
   * Wraps the result into [0,360): a start of 300 with a sweep of 100 gives 40.
   */
  public float getEndAngle()
  {
    return ( this.startAngle + this.sweepAngle ) % 360F;
  }

  public String getLabel()
  {
    return this.label;
  }

  public void setLabel( String value )
  {
    this.label = value;
  }

  /**
   * Finds an anchor point inside the sector: t scales the full width and height as radii, so t =
   * 0.5 lands on the rim. angles needs at least one slot and receives the parametric angle used,
   * normalised to [0,360).
   */
  public PointF2 positionAt( float t, float[] angles )
  {
    PointF2 res;
    PointF2.initialize();
    // Wide sectors use the parametric start plus half the sweep: for a 180 degree sweep the chord
    // midpoint is the centre itself, and atan2 would give it no direction.
    if ( this.getSweepAngle() >= 180F )
    {
      angles[0] = this.projectY( this.getStartAngle() ) + ( this.getSweepAngle() / 2 );
      res = this.pointOnEllipse(
          this.center.getX(),
          this.center.getY(),
          this.bounds.getWidth() * t,
          this.bounds.getHeight() * t,
          angles[0]
      );
    }
    else
    {
      // Narrower sectors aim at the midpoint of the chord between the two rim points; its
      // direction from the centre is a visible angle, so projectY turns it into the parametric
      // angle that pointOnEllipse expects.
      float x = ( this.startPoint.getX() + this.endPoint.getX() ) / 2;
      float y = ( this.startPoint.getY() + this.endPoint.getY() ) / 2;
      double degrees = Math.atan2( y - this.center.getY(), x - this.center.getX() ) * 180 / Math.PI;
      angles[0] = this.projectY( (float)degrees );
      res = this.pointOnEllipse(
          this.center.getX(),
          this.center.getY(),
          this.bounds.getWidth() * t,
          this.bounds.getHeight() * t,
          angles[0]
      );
    }
    // Java's % keeps the sign, so -30 stays -30 and is then lifted to 330.
    angles[0] %= 360F;
    if ( angles[0] < 0F )
    {
      angles[0] += 360F;
    }
    return res;
  }

  /**
   * Same as positionAt, except that delta degrees are added to the parametric angle before the
   * point is computed; the normalised angle returned includes the delta.
   */
  public PointF2 positionAtOffset( float t, int delta, float[] angles )
  {
    PointF2 res;
    PointF2.initialize();
    if ( this.getSweepAngle() >= 180F )
    {
      angles[0] = this.projectY( this.getStartAngle() ) + ( this.getSweepAngle() / 2 );
      angles[0] += (float)delta;
      res = this.pointOnEllipse(
          this.center.getX(),
          this.center.getY(),
          this.bounds.getWidth() * t,
          this.bounds.getHeight() * t,
          angles[0]
      );
    }
    else
    {
      float x = ( this.startPoint.getX() + this.endPoint.getX() ) / 2;
      float y = ( this.startPoint.getY() + this.endPoint.getY() ) / 2;
      double degrees = Math.atan2( y - this.center.getY(), x - this.center.getX() ) * 180 / Math.PI;
      angles[0] = this.projectY( (float)degrees );
      angles[0] += (float)delta;
      res = this.pointOnEllipse(
          this.center.getX(),
          this.center.getY(),
          this.bounds.getWidth() * t,
          this.bounds.getHeight() * t,
          angles[0]
      );
    }
    angles[0] %= 360F;
    if ( angles[0] < 0F )
    {
      angles[0] += 360F;
    }
    return res;
  }

  RectangleF2 getBounds()
  {
    return this.bounds;
  }

  float getDepth()
  {
    return this.depth;
  }

  void paint( RenderingContext renderingContext ) throws Exception
  {
    // Walls in the 180 to 360 half are painted before the cut faces, and walls in the 0 to 180
    // half after them, so the latter cover both.
    this.paintMainShades(renderingContext);
    // A start strictly between 90 and 270 paints the right face first, otherwise the left goes
    // first; whichever face is painted second covers the other where they overlap.
    if ( this.getStartAngle() > 90 && this.getStartAngle() < 270 )
    {
      this.paintRightShadow( renderingContext );
      this.paintLeftShadow( renderingContext );
    }
    else
    {
      this.paintLeftShadow( renderingContext );
      this.paintRightShadow( renderingContext );
    }
    this.paintEdgeShades( renderingContext );
  }

  /**
   * Cuts the sector at angle, which is used as a parametric angle; when it equals the visible
   * start or end, a copy is returned instead of two pieces.
   */
  SectorShape2[] split( float angle )
  {
    if ( ( this.getStartAngle() == angle ) || ( this.getEndAngle() == angle ) )
    {
      return new SectorShape2[]{ (SectorShape2)this.copy() };
    }
    this.projectX( angle );
    // projectY recovers the parametric start, so both halves can be rebuilt through the
    // constructor, which projects the angles again.
    float localStartAngle = this.projectY( this.getStartAngle() );
    SectorShape2 sectorShape1 = new SectorShape2(
        this.getBounds(),
        this.getDepth(),
        localStartAngle,
        ( angle - localStartAngle + 360F ) % 360F,
        this.fillColor,
        this.shadeType,
        this.colorIndex
    );
    sectorShape1.setEffectStyle(this.effectStyle);
    // Each piece keeps only the cut face at its outer end; the face at the cut is set to the
    // shared QuadPath.instance.
    sectorShape1.buildShadows( true, false );
    // This difference is not wrapped here; if it comes out negative, setup adds 360 to the
    // projected sweep.
    float localSweepAngle = this.projectY( this.getEndAngle() ) - angle;
    SectorShape2 sectorShape2 = new SectorShape2(
        this.getBounds(),
        this.getDepth(),
        angle,
        localSweepAngle,
        this.fillColor,
        this.shadeType,
        this.colorIndex
    );
    sectorShape2.setEffectStyle(this.effectStyle);
    sectorShape2.buildShadows( false, true );
    return new SectorShape2[]{ sectorShape1, sectorShape2 };
  }

  /**
   * Rebuilds the geometry, brushes and cut faces for new bounds and depth, keeping the angles,
   * colour and shade style.
   */
  void reset( float f1, float f2, float f3, float f4, float f5 )
  {
    this.setup( f1, f2, f3, f4, f5 );
  }

  void paintLeftShadow( RenderingContext renderingContext ) throws Exception
  {
    if ( this.leftShadow != null )
    {
      // The left face is filled with leftShade only when the start lies strictly between 90 and
      // 270, otherwise with the main brush.
      if ( this.getStartAngle() > 90 && this.getStartAngle() < 270 )
      {
        this.leftShadow.draw( renderingContext, this.canvas, this.leftShade, this.effectStyle );
      }
      else
      {
        this.leftShadow.draw( renderingContext, this.canvas, this.mainBrush, this.effectStyle );
      }
    }
  }

  void paintRightShadow( RenderingContext renderingContext ) throws Exception
  {
    if ( this.rightShadow != null )
    {
      // The choice here is the mirror of the left face: an end strictly between 90 and 270 uses
      // the main brush, any other end uses rightShade.
      if ( this.getEndAngle() > 90 && this.getEndAngle() < 270 )
      {
        this.rightShadow.draw( renderingContext, this.canvas, this.mainBrush, this.effectStyle );
      }
      else
      {
        this.rightShadow.draw( renderingContext, this.canvas, this.rightShade, this.effectStyle );
      }
    }
  }

  void paintEdgeShades( RenderingContext renderingContext ) throws Exception
  {
    // Lower segments are wall arcs clipped to 0 to 180 degrees, where the sine is positive and
    // pointOnEllipse places y beyond center.Y.
    PathAnchor2[] segments = this.getLowerSegments();
    int n = segments.length;
    int i = 0;
    PathAnchor2 arc;
    while ( i < n )
    {
      arc = segments[i];
      this.paintSegment(
          renderingContext,
          this.canvas,
          this.edgeShade,
          arc.getLeft(),
          arc.getTop(),
          arc.getStartPoint(),
          arc.getEndPoint()
      );
      ++i;
    }
  }

  void paintMainShades( RenderingContext renderingContext ) throws Exception
  {
    // Upper segments are wall arcs clipped to 180 to 360 degrees, where y is less than center.Y;
    // they are filled with the main brush instead of edgeShade.
    PathAnchor2[] segments = this.getUpperSegments();
    int n = segments.length;
    int i = 0;
    PathAnchor2 arc;
    while ( i < n )
    {
      arc = segments[i];
      this.paintSegment(
          renderingContext,
          this.canvas,
          this.mainBrush,
          arc.getLeft(),
          arc.getTop(),
          arc.getStartPoint(),
          arc.getEndPoint()
      );
      ++i;
    }
  }

  /**
   * Paints the bottom face, the pie shifted down by depth, filling it and then outlining it with
   * the pen; an effect style with a fill replaces the main brush with a fill sized to the path's
   * bounds.
   */
  void paintBody( RenderingContext renderingContext ) throws Exception
  {
    Brush2 b = this.mainBrush;
    Pen2 c = this.canvas;
    GraphicsPath2 path = new GraphicsPath2();
    path.addPie( this.bounds.getX(), this.bounds.getY() + this.depth, this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle );
    if ( this.effectStyle != null && this.effectStyle.getFillStyle().hasFill() )
    {
      b = FillFactory.createFill( this.effectStyle.getFillStyle(), BoundsFactory.fromPath( path ) );
    }
    renderingContext.drawTextPath( b, path );
    renderingContext.drawPath( c, path );
  }

  /**
   * Paints the top face at bounds, filling it and then outlining it; the brush is chosen as in
   * paintBody.
   */
  void paintOutline(RenderingContext renderingContext) throws Exception
  {
    Brush2 b = this.mainBrush;
    Pen2 c = this.canvas;
    GraphicsPath2 path = new GraphicsPath2();
    path.addPie( this.bounds.getX(), this.bounds.getY(), this.bounds.getWidth(), this.bounds.getHeight(), this.startAngle, this.sweepAngle );
    if ( this.effectStyle != null && this.effectStyle.getFillStyle().hasFill() )
    {
      b = FillFactory.createFill( this.effectStyle.getFillStyle(), BoundsFactory.fromPath( path ) );
    }
    renderingContext.drawTextPath( b, path );
    if ( c.getColor().getA() != 0 )
    {
      renderingContext.drawPath( c, path );
    }
    else
    {
      // A fully transparent outline is replaced by a thin pen in the fill brush
      final Pen2 tempColor = new Pen2( b, 1.0F );
      try
      {
        renderingContext.drawPath( tempColor, path );
      }
      finally
      {
        if ( tempColor != null )
        {
          tempColor.release();
        }
      }
    }
  }

  /**
   * Accumulates a rectangle over the top face, the cut faces and the bottom face, starting from an
   * empty rectangle at the start rim point.
   */
  RectangleF2 computeClipRegion()
  {
    RectangleF2 rect = new RectangleF2( this.startPoint.getX(), this.startPoint.getY(), 0F, 0F );
    // Each ellipse extreme that the visible range crosses is fed in: 0 degrees gives the right
    // edge, 90 the bottom plus depth, 180 the left and 270 the top. The 450, 540 and 630 tests
    // catch ranges that wrap past 360 and cross that direction again; a start of 80 with a sweep
    // of 20 crosses only 90.
    if ( this.startAngle == 0F || ( this.startAngle + this.sweepAngle ) >= 360F )
    {
        RectangleF2[] rects = {rect};
        ShapeBoundsAdjuster.adjustHorizontal( rects, this.bounds.getRight() );
        rect = rects[0];
    }
    if ( this.startAngle <= 90F && ( this.startAngle + this.sweepAngle ) >= 90F || ( this.startAngle + this.sweepAngle ) >= 450F )
    {
        RectangleF2[] rects = {rect};
        ShapeBoundsAdjuster.adjustVertical( rects, this.bounds.getBottom() + this.getDepth() );
        rect = rects[0];
    }
    if ( this.startAngle <= 180F && ( this.startAngle + this.sweepAngle ) >= 180F || ( this.startAngle + this.sweepAngle ) >= 540F )
    {
        RectangleF2[] rects = {rect};
        ShapeBoundsAdjuster.adjustHorizontal( rects, this.bounds.getLeft() );
        rect = rects[0];
    }
    if ( this.startAngle <= 270F && ( this.startAngle + this.sweepAngle ) >= 270F || ( this.startAngle + this.sweepAngle ) >= 630F )
    {
        RectangleF2[] rects = {rect};
        ShapeBoundsAdjuster.adjustVertical( rects, this.bounds.getTop() );
        rect = rects[0];
    }
    // The centre and both rim points, on top and shifted down by depth, are fed in last.
    RectangleF2[] rects = {rect};
    ShapeBoundsAdjuster.adjustBounds( rects, this.center );
    rects[0] = rects[0];
    ShapeBoundsAdjuster.adjustBounds( rects, this.centerShadow );
    rects[0] = rects[0];
    ShapeBoundsAdjuster.adjustBounds( rects, this.startPoint );
    rects[0] = rects[0];
    ShapeBoundsAdjuster.adjustBounds( rects, this.startShadow );
    rects[0] = rects[0];
    ShapeBoundsAdjuster.adjustBounds( rects, this.endPoint );
    rects[0] = rects[0];
    ShapeBoundsAdjuster.adjustBounds( rects, this.endShadow );
    return rects[0];
  }

  DrawingShape getEffectStyle()
  {
    return this.effectStyle;
  }

  void setEffectStyle( DrawingShape shapeStyle )
  {
    this.effectStyle = shapeStyle;
  }

  /**
   * mainBrush and highlightBrush are set for every style, but the three shade brushes only for
   * styles 0 to 2; any other style leaves them at their previous values, which are null on the
   * first setup.
   */
  protected void initBrushes( Color baseColor, int shadeStyle )
  {
    this.mainBrush = new SolidBrush2( baseColor );
    this.highlightBrush = new SolidBrush2( ColorUtil.adjustBrightness(baseColor,0.3F) );
    switch ( shadeStyle )
    {
    case 0:
      // Halves each channel: (200, 100, 50) becomes (100, 50, 25).
      Color shadowColorValue = Color.fromArgb(
          ( baseColor.getR() & 0xff ) / 2,
          ( baseColor.getG() & 0xff ) / 2,
          ( baseColor.getB() & 0xff ) / 2
      );
      SolidBrush2 shadowBrushValue = new SolidBrush2( shadowColorValue );
      // Styles 0 and 1 put one brush object into all three shade fields.
      this.rightShade = this.leftShade = this.edgeShade = shadowBrushValue;
      break;
    case 1:
      Color darkenedColor = ColorUtil.adjustBrightness( baseColor, -0.3F );
      SolidBrush2 darkenedBrush = new SolidBrush2( darkenedColor );
      this.rightShade = this.leftShade = this.edgeShade = darkenedBrush;
      break;
    case 2:
      double localAngle;
      // Style 2 shades each cut face by its direction: the left face uses the start turned by 180
      // and then by shadowOffset, the right face uses the end less shadowOffset, and each is
      // lifted into [0,360) when negative. A start of 100 gives 100 - 180 - 20 = -100, which
      // becomes 260.
      localAngle = this.startAngle - 180F - shadowOffset;
      if ( localAngle < 0 )
      {
        localAngle += 360.0;
      }
      this.leftShade = this.createAngleBrush( baseColor, localAngle );
      localAngle = this.startAngle + this.sweepAngle - shadowOffset;
      if ( localAngle < 0 )
      {
        localAngle += 360.0;
      }
      this.rightShade = this.createAngleBrush( baseColor, localAngle );
      this.edgeShade = this.createShadeBrush( baseColor );
      break;
    default:
      break;
    }
  }

  protected void disposeBrushes()
  {
    this.mainBrush.dispose();
    this.leftShade.dispose();
    this.rightShade.dispose();
    this.edgeShade.dispose();
    this.highlightBrush.dispose();
  }

  /**
   * Darkens by 0.3 × (1 − 0.8 cos angle), which runs from 0.06 at 0 degrees to 0.54 at 180; at 260
   * degrees the cosine is about −0.174, giving about 0.342.
   */
  protected Brush2 createAngleBrush( Color color, double angle )
  {
    float currentSweepAngle = -(float)( 0.3F * ( 1D - 0.8 * Math.cos( angle * Math.PI / 180D ) ) );
    float brightnessValue = currentSweepAngle;
    Color shadedColor = ColorUtil.adjustBrightness( color, brightnessValue );
    return new SolidBrush2( shadedColor );
  }

  /**
   * Vertical walls get a gradient across bounds with three stops: brightness −0.15 at 0, the base
   * colour at 0.1 and brightness −0.3 at 1.
   */
  protected Brush2 createShadeBrush(Color color)
  {
      ColorGradient gradient = new ColorGradient();
      Color[] colors =
      {
              ColorUtil.adjustBrightness( color, -0.15F ), color, ColorUtil.adjustBrightness( color, -0.3F )
      };
      gradient.setColors( colors );
      float[] positions =
      {
              0.0F, 0.1F, 1.0F
      };
      gradient.setPositions( positions );
      GradientBrush gradBrush = new GradientBrush( this.bounds, Color.getBlue(), Color.getWhite(), 0 );
      gradBrush.setGradient( gradient );
      return gradBrush;
  }

  /**
   * Builds the wall path between the two angles and paints it. An effect style with a fill swaps
   * in a tinted fill at 0.5 sized to the path, a zero fill alpha skips the fill and an invisible
   * line style skips the outline; with no style, both steps use the given brush and pen.
   */
  protected void paintSegment( RenderingContext renderingContext,Pen2 pen,Brush2 brush,float startAngle,float endAngle,PointF2 startPoint,PointF2 endPoint ) throws Exception
  {
    GraphicsPath2 path = this.buildSegmentPath( startAngle, endAngle, startPoint, endPoint );
    if ( this.effectStyle != null && this.effectStyle.getFillStyle().hasFill() )
    {
      brush = FillFactory.createTintedFill( this.effectStyle.getFillStyle(), BoundsFactory.fromPath( path ), 0.5f );
    }
    if ( this.effectStyle == null || this.effectStyle.getFillStyle().getAlpha() != 0 )
    {
      renderingContext.drawTextPath( brush, path );
    }
    if ( this.effectStyle == null || this.effectStyle.getLineStyle().isVisible() )
    {
      renderingContext.drawPath( pen, path );
    }
  }

  // Converts a parametric ellipse angle into the visible angle on the bounds' ellipse
  protected float projectX( float f )
  {
    // With 200 × 100 bounds, 45 degrees gives atan2(70.7, 141.4) ≈ 26.57, so a flat ellipse pulls
    // visible angles toward 0 and 180.
    double cosH = this.bounds.getWidth() * Math.cos( f * Math.PI / 180D );
    float retValue = (float)( Math.atan2( this.bounds.getHeight() * Math.sin( f * Math.PI / 180D ), cosH ) * 180D / Math.PI );
    return ( retValue < 0 ) ? retValue + 360F : retValue;
  }

  // Converts a visible angle on the bounds' ellipse back into the parametric angle
  protected float projectY( float f )
  {
    // This reverses the example above: 26.57 with 200 × 100 bounds gives atan2(200 × 0.447, 100 ×
    // 0.894) = 45.
    double cosH = this.bounds.getHeight() * Math.cos( f * Math.PI / 180D );
    float retValue = (float)( Math.atan2( this.bounds.getWidth() * Math.sin( f * Math.PI / 180D ), cosH ) * 180D / Math.PI );
    return ( retValue < 0 ) ? retValue + 360F : retValue;
  }

  /**
   * f1 and f2 are the centre, f3 and f4 the x and y radii and f5 a parametric angle in degrees: a
   * centre of (100, 50) with radii 100 and 50 at 90 degrees gives (100, 100).
   */
  protected PointF2 pointOnEllipse( float f1, float f2, float f3, float f4, float f5 )
  {
    double radians = f5 * Math.PI / 180D;
    float x = (float)( f3 * Math.cos( radians ) );
    float y = (float)( f4 * Math.sin( radians ) );
    return new PointF2( f1 + x, f2 + y );
  }

  private void setup( float f1, float f2, float f3, float f4, float f5 )
  {
    this.bounds = new RectangleF2( f1, f2, f3, f4 );
    this.depth = f5;
    // startAngle and sweepAngle hold visible angles for the arc and pie paths, while the rim
    // points below use the raw parametric angles.
    this.startAngle = this.projectX( this.baseAngle );
    this.sweepAngle = this.sweep;
    // Multiples of 180 keep the raw sweep: projection maps a 180 degree span to exactly 180, and
    // for 360 the difference would collapse to 0 and lose the full circle.
    if ( ( this.sweepAngle % 180F ) != 0F )
    {
      this.sweepAngle = this.projectX( this.baseAngle + this.sweep ) - this.startAngle;
    }
    // A span that crosses 0 gives a negative difference: a start of 350 and an end of 20 give
    // −330, which becomes 30.
    if ( this.sweepAngle < 0F )
    {
      this.sweepAngle += 360F;
    }
    // Style 2 brushes read startAngle and sweepAngle, so the brushes are built only after the
    // projection.
    this.initBrushes( this.fillColor, this.shadeType );
    float centerX = f1 + ( f3 / 2 );
    float centerY = f2 + ( f4 / 2 );
    this.center = new PointF2( centerX, centerY );
    // The shadow points are the same points moved down by depth, which makes them the bottom
    // face's centre and rim points.
    this.centerShadow = new PointF2( centerX, centerY + f5 );
    this.startPoint = this.pointOnEllipse(
        centerX,
        centerY,
        f3 / 2,
        f4 / 2,
        this.baseAngle
    );
    this.startShadow = new PointF2( this.startPoint.getX(), this.startPoint.getY() + f5 );
    this.endPoint = this.pointOnEllipse( centerX, centerY, f3 / 2, f4 / 2, this.baseAngle + this.sweep );
    this.endShadow = new PointF2( this.endPoint.getX(), this.endPoint.getY() + f5 );
    this.updateShadows();
  }

  private void updateShadows()
  {
    this.buildShadows(true, true);
  }

  /**
   * Each cut face is a quad from the centre to a rim point, then down by depth and back; a side
   * that is not built gets the shared QuadPath.instance. The last argument is false only for a
   * sweep of exactly 180.
   */
  private void buildShadows( boolean left, boolean right )
  {
    if ( left )
    {
      this.leftShadow = new QuadPath(
          this.center,
          this.startPoint,
          this.startShadow,
          this.centerShadow,
          this.sweepAngle != 180F
      );
    }
    else
    {
      this.leftShadow = QuadPath.instance;
    }
    if ( right )
    {
      this.rightShadow = new QuadPath(
          this.center,
          this.endPoint,
          this.endShadow,
          this.centerShadow,
          this.sweepAngle != 180F
      );
    }
    else
    {
      this.rightShadow = QuadPath.instance;
    }
  }

  /**
   * Collects wall arcs in the 0 to 180 range, and nothing when the sweep is 0 or lies wholly
   * within 180 to 360. One piece runs from the start and is clipped at 180 to the left rim point;
   * a second starts at 0 from the right rim point when the range passes 360. A start of 150 with a
   * sweep of 240 gives 150 to 180 and 0 to 30.
   */
  private PathAnchor2[] getLowerSegments()
  {
    ArrayList list = new ArrayList();
    if ( this.sweepAngle != 0F && ( !( this.startAngle >= 180F ) || !( this.startAngle + this.sweepAngle <= 360F ) ) )
    {
      if ( this.getStartAngle() < 180F )
      {
        float ang1 = this.startAngle;
        PointF2 pp1 = new PointF2( this.startPoint.getX(), this.startPoint.getY() );
        float ang2 = this.getEndAngle();
        PointF2 pp2 = new PointF2( this.endPoint.getX(), this.endPoint.getY() );
        if ( this.startAngle + this.sweepAngle > 180F )
        {
          ang2 = 180F;
          pp2.setX(this.bounds.getX());
          pp2.setY(this.center.getY());
        }
        ListUtil.addEntry( list, new PathAnchor2( ang1, ang2, pp1, pp2 ) );
      }
      if ( this.startAngle + this.sweepAngle > 360F )
      {
        float ang1 = 0F;
        PointF2 pp1 = new PointF2( this.bounds.getRight(), this.center.getY() );
        float ang2 = this.getEndAngle();
        PointF2 pp2 = new PointF2( this.endPoint.getX(), this.endPoint.getY() );
        if ( ang2 > 180F )
        {
          ang2 = 180F;
          pp2.setX(this.bounds.getLeft());
          pp2.setY(this.center.getY());
        }
        ListUtil.addEntry( list, new PathAnchor2( ang1, ang2, pp1, pp2 ) );
      }
    }
    return (PathAnchor2[])ListUtil.toArray( list, PathAnchor2.class );
  }

  /**
   * Collects wall arcs in the 180 to 360 range, which exist only when the range ends past 180,
   * since projectX never returns a negative start. The first arc is clipped to 180 at the left rim
   * and to 360 at the right rim; a second arc from 180 covers ranges ending past 540. A start of
   * 300 with a sweep of 300 gives 300 to 360 and 180 to 240.
   */
  private PathAnchor2[] getUpperSegments()
  {
    ArrayList list = new ArrayList();
    if ( this.sweepAngle != 0F && ( !( this.startAngle >= 0F ) || !( this.startAngle + this.sweepAngle <= 180F ) ) && this.startAngle + this.sweepAngle > 180F )
    {
      float ang1 = this.startAngle;
      PointF2 pp1 = new PointF2( this.startPoint.getX(), this.startPoint.getY() );
      float ang2 = this.startAngle + this.sweepAngle;
      PointF2 pp2 = new PointF2( this.endPoint.getX(), this.endPoint.getY() );
      if ( ang1 < 180F )
      {
        ang1 = 180F;
        pp1.setX(this.bounds.getLeft());
        pp1.setY(this.center.getY());
      }
      if ( ang2 > 360F )
      {
        ang2 = 360F;
        pp2.setX(this.bounds.getRight());
        pp2.setY(this.center.getY());
      }
      ListUtil.addEntry( list, new PathAnchor2( ang1, ang2, pp1, pp2 ) );
      if ( this.startAngle < 360F && this.startAngle + this.sweepAngle > 540F )
      {
        float ang3 = 180F;
        PointF2 pp3 = new PointF2( this.bounds.getLeft(), this.center.getY() );
        float ang4 = this.getEndAngle();
        PointF2 pp4 = new PointF2( this.endPoint.getX(), this.endPoint.getY() );
        ListUtil.addEntry( list, new PathAnchor2( ang3, ang4, pp3, pp4 ) );
      }
    }
    return (PathAnchor2[])ListUtil.toArray( list, PathAnchor2.class );
  }

  // Closed outline of the side wall between the top arc and the arc shifted down by the depth
  private GraphicsPath2 buildSegmentPath( float startAngle_0, float endAngle_1, PointF2 pt0, PointF2 pt1 )
  {
    GraphicsPath2 retPath = new GraphicsPath2();
    retPath.addArc( this.bounds, startAngle_0, endAngle_1 - startAngle_0 );
    // The top arc sweeps end minus start, so the segment methods pass an end no smaller than the
    // start; the bottom arc runs back over the same span.
    retPath.addLine( pt1.getX(), pt1.getY(), pt1.getX(), pt1.getY() + this.depth );
    retPath.addArcAt( this.bounds.getX(), this.bounds.getY() + this.depth, this.bounds.getWidth(), this.bounds.getHeight(), endAngle_1, startAngle_0 - endAngle_1 );
    retPath.addLine( pt0.getX(), pt0.getY() + this.depth, pt0.getX(), pt0.getY() );
    retPath.close();
    return retPath;
  }

  /**
   * Bounding box of the top ellipse; the bottom face is the same box moved down by depth.
   */
  protected RectangleF2 bounds;
  protected float depth;
  /**
   * Visible angles set by setup; the start lies in [0,360), and the sweep keeps its raw value when
   * that value is a multiple of 180.
   */
  protected float startAngle;
  protected float sweepAngle;
  /**
   * Raw parametric angles as given to the constructor, used for the rim points and the
   * projections.
   */
  private float baseAngle;
  private float sweep;
  private Color fillColor=Color.getEmpty();
  private int shadeType=0;
  private int colorIndex=0;
  protected Brush2 mainBrush=null;
  protected Brush2 highlightBrush=null;
  protected Brush2 leftShade=null;
  protected Brush2 rightShade=null;
  protected Brush2 edgeShade=null;
  /**
   * Outline pen for every face, tinted from the colour and index unless an effect style supplies a
   * border pen.
   */
  protected Pen2 canvas=null;
  protected PointF2 center;
  protected PointF2 centerShadow;
  protected PointF2 startPoint;
  protected PointF2 startShadow;
  protected PointF2 endPoint;
  protected PointF2 endShadow;
  protected QuadPath leftShadow = QuadPath.instance;
  protected QuadPath rightShadow = QuadPath.instance;
  private String label;
  private boolean disposed=false;
  /**
   * Degrees subtracted from both cut-face directions in shade style 2.
   */
  private static float shadowOffset = 20F;

  private DrawingShape effectStyle = null;
}
