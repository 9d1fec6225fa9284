/*
 * Lays out one item, then tunes some of its glyph positions by re-running the layout at trial
 * values. layout() runs updateLayout between a save and a restore of the border set, then walks
 * the solver's glyph placements. Break-type glyphs get an integer binary search and range-type
 * glyphs on a ChartLabelLayout get a float one. Each probe sets a border value, lays out again and
 * reads the fixed width or fixed height flag. Ranges and chosen values are logged to the style
 * snapshot, and computeBounds and createShape turn the packed offset and width into a drawing
 * shape.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import java.util.ArrayList;

abstract class LayoutItem
	{
	/**
	 * Ancestor chain that computeBounds walks to add up offsets; it is null at the top.
	 */
	private LayoutItem parent;
	private String keyName;
	private String textValue;
	private FormatSettings format;
	private FormatSettings colorFormat;
	private ArrayList<FormatSettings> children;
	private DrawingShape shape;
	private SolverContext solver;
	/**
	 * The low 32 bits hold one float and the high 32 bits another, read with Float.intBitsToFloat
	 * and the high-float helpers; offset uses the same packing.
	 */
	private long width;
	private long offset;
	/**
	 * Read by isAtBoundary after each trial layout, so whatever updateLayout leaves here decides
	 * each probe.
	 */
	private boolean fixedWidth;
	private boolean fixedHeight;
	private ShapeLimitProperty startMarker;
	private ShapeLimitProperty endMarker;
	/**
	 * Shared with the solver; its border set holds the trial values and its style snapshot holds
	 * the log.
	 */
	private RenderContext3 changeContext;

	protected LayoutItem( RenderContext3 changeContext )
		{
		this.changeContext = changeContext;
		this.solver = new SolverContext( this, this.changeContext );
		}

	/**
	 * Because the state is restored before processGlyphs, every probe starts from the border state
	 * that existed before this call.
	 */
	public final void layout() throws Exception
		{
		int savedState = this.changeContext.getBorderSet().getSavedState();

		this.updateLayout();

		this.changeContext.getBorderSet().restoreState( savedState );
		this.processGlyphs();
		}

	protected abstract void updateLayout() throws Exception;

	public void afterLayout() throws Exception
		{
		}

	public void onOffsetChanged( long newOffset )
		{
		}

	private void processGlyphs() throws Exception
		{
		int savedState = this.changeContext.getBorderSet().getSavedState();

		for( GlyphPlacement placement : this.solver.getGlyphs() )
			{
			this.processGlyph( placement );
			}

		this.changeContext.getBorderSet().restoreState( savedState );
		}

	/**
	 * Type codes 22 and 27 take the integer search. Codes 61 and 16, the same codes applyDefaults
	 * looks up, take the float search only for kind 2 on a ChartLabelLayout. All other glyphs are
	 * left alone.
	 */
	private void processGlyph( GlyphPlacement placement ) throws Exception
		{
		// Process break type glyphs that need position adjustment
		if( placement.glyph.getType() == 22 || //
				placement.glyph.getType() == 27 )
			{
			this.searchBreak( placement );
			}
		else
			{
			// Process limit shapes based on constraint kind
			if( placement.bounds.getKind() == 2 && //
					( placement.glyph.getType() == 61 || //
							placement.glyph.getType() == 16 ) && //
					this instanceof ChartLabelLayout )
				{
				this.searchRange( placement );
				}
			}
		}

	/**
	 * Searches whole positions between the snapped y (upperLimit) and the glyph's left
	 * (lowerLimit) for the last one where the boundary flag holds. Glyphs already at the boundary,
	 * NaN snaps and empty ranges are skipped.
	 */
	private void searchBreak( GlyphPlacement placement ) throws Exception
		{
		if( this.isAtBoundary( placement.glyph ) )
			{
			return;
		}

		int lowerLimit = (int) placement.glyph.getLeft();

		int upperLimit;

		double snapped = TableUtil.snapToGrid( (float) placement.y );
		if( Double.isNaN( snapped ) )
			{
			return;
		}
		upperLimit = (int) snapped;

		if( upperLimit >= lowerLimit )
			{
			return;
		}

		this.changeContext.getStyleSnapshot().logRange( placement.bounds, upperLimit, lowerLimit );

		// If the lowest position already fails the probe, it is applied as is.
		if( !this.probeAt( placement.glyph, upperLimit ) )
			{
			this.applyValue( placement, upperLimit, false );
			}
		else
			{
		    // Adjust limit position in binary search fashion
		    int start = upperLimit;
		    int end = lowerLimit;
			// start always holds a position whose probe succeeded, and end holds the upper edge.
			// For example, with 10 and 14, 12 succeeds and 13 fails, so 12 is applied.
			while( end - start > 1 )
				{
			    int mid = ( end + start ) / 2;
				if( this.probeAt( placement.glyph, mid ) )
					{
				    start = mid;
					}
				else
					{
				    end = mid;
					}
				}

			this.applyValue( placement, start, false );
			}
		}

	/**
	 * Float counterpart for range glyphs. The range runs from the smaller to the larger of the
	 * glyph's left and the resolved value, capped at the glyph's rotation; for example, left 20,
	 * value 50 and rotation 40 give 20 to 40.
	 */
	private void searchRange( GlyphPlacement placement ) throws Exception
		{
		if( this.isAtBoundary( placement.glyph ) )
			{
			return;
		}

		float upperLimit = placement.glyph.getLeft();

		float value = resolveValue( placement, upperLimit );
		float lowerLimit = Math.min( upperLimit, value );
		float upperBound = Math.max( upperLimit, value );

		if( lowerLimit > placement.glyph.getRotation() )
			{
			return;
		}

		if( upperBound > placement.glyph.getRotation() )
			{
		    upperBound = placement.glyph.getRotation();
			}

		this.changeContext.getStyleSnapshot().logRange( placement.bounds, lowerLimit, upperBound );

		// A hit at the low end is applied at once; a miss at the high end applies the high end
		// marked as a maximum.
		if( this.probeAt( placement.glyph, lowerLimit ) )
			{
			this.applyValue( placement, lowerLimit, false );
			return;
			}

		if( !this.probeAt( placement.glyph, upperBound ) )
			{
			this.applyValue( placement, upperBound, true );
			}
		else
			{
			// Adjust overlap position using binary search
			final float PRECISION = 1.0f;
		    float start = upperBound;
		    float end = lowerLimit;

			// Halves the gap from the high end down until it is at most 1.0, keeping start at the
			// last hit. The maximum flag is set only when that hit lies above the glyph's left.
			while( start - end > PRECISION )
				{
			    float mid = ( start + end ) / 2.0f;
				if( this.probeAt( placement.glyph, mid ) )
					{
				    start = mid;
					}
				else
					{
				    end = mid;
					}
				}

			this.applyValue( placement, start, start > upperLimit );
			}
		}

	/**
	 * Prefers a finite y as an absolute value, then x as a factor of the glyph's left (x 0.5 with
	 * left 20 gives 10), and otherwise returns NaN.
	 */
	private static float resolveValue( GlyphPlacement placement, float upperLimit )
		{
		if( !Double.isNaN( placement.y ) )
			{
			if( Double.isInfinite( placement.y ) )
				{
				// An infinite value falls back to a fixed size
				return (float) ( 1583.0 / 2.834645669291339 );
				}
			return (float) placement.y;
			}
		else if( !Double.isNaN( placement.x ) )
			{
			return upperLimit * (float) placement.x;
			}
		else
			{
			return Float.NaN;
			}
		}

	/**
	 * Changes the border set only for this one trial layout and then restores it, but the fixed
	 * flags read afterwards keep whatever the trial left.
	 */
	private boolean probeAt( ShapeFormat d, float probePosition ) throws Exception
		{
		int savedState = this.changeContext.getBorderSet().getSavedState();

		// Maintain content alignment state during position adjustment
		this.changeContext.getBorderSet().setValue( probePosition, d, false );
		this.updateLayout();

		this.changeContext.getBorderSet().restoreState( savedState );
		return this.isAtBoundary( d );
		}

	/**
	 * A ChartLabelLayout and break types 22 and 27 read fixedWidth; any other glyph reads
	 * fixedHeight.
	 */
	private boolean isAtBoundary( ShapeFormat d )
		{
		if( this instanceof ChartLabelLayout )
			{
			return this.fixedWidth;
			}

		if( d.getType() == 22 || d.getType() == 27 )
			{
			return this.fixedWidth;
			}

		return this.fixedHeight;
		}

	/**
	 * Unlike probeAt, this keeps the border value, so later glyphs in the same pass see it until
	 * processGlyphs restores its saved state.
	 */
	private void applyValue( GlyphPlacement placement, float finalPosition, boolean isMaximum ) throws Exception
		{
		this.changeContext.getBorderSet().setValue( finalPosition, placement.glyph, isMaximum );
		this.updateLayout();

		this.changeContext.getStyleSnapshot().logValue( placement.bounds, finalPosition );
		}

	public void addToGroups( ElementGroups groups )
		{
		this.addToGroups( this.createShape(), groups );
		}

	/**
	 * A null shape adds nothing; without a DrawingShape the z-order defaults to 0.
	 */
	protected final void addToGroups( DmlShape2 nl, ElementGroups groups )
		{
		if( nl != null )
			{
			int zOrder = 0;
			if( this.shape != null )
				{
				zOrder = this.shape.getZOrder();
				}
			groups.addToGroup( nl, zOrder );
			}
		}

	/**
	 * Throws ClassCastException if the solver node at i is not a ShapeLimitProperty.
	 */
	public final ShapeLimitProperty getItem( int i )
		{
		return (ShapeLimitProperty) this.solver.getNodes().get( i );
		}

	/**
	 * Looks up the same type codes, 61 and 16, that searchRange handles.
	 */
	public void applyDefaults()
		{
		this.startMarker = this.solver.findNode( 61 );
		this.endMarker = this.solver.findNode( 16 );
		}

	public void setLabelText( AttributeMap<String> labelText )
		{
		}

	protected final DmlShape2 createShape()
		{
		// The width packs two floats; nothing is drawn when either is not positive
		if( Float.intBitsToFloat( (int) this.width ) <= 0 || BitConverter2.longHighToFloat( this.width ) <= 0 )
			{
			return null;
			}

		// The bounds include all ancestor offsets. The color reference is the color format's
		// border format, or null when no color format is set.
		DmlShape2 nl = this.changeContext.getTextContext().createShape( shape, this.computeBounds() );
		nl.setColorRef( colorFormat != null ? colorFormat.getBorderFormat() : null );

		this.changeContext.getTextContext().applyNamedStyle( nl, this.textValue, false );

		return nl;
		}

	/**
	 * Adds each ancestor's offset to this one, half by half; for example, own (1, 2), parent (3,
	 * 4) and grandparent (5, 6) give (9, 12), paired with this item's own width.
	 */
	public final RectF computeBounds()
		{
		// Offsets pack two floats; add up those of all ancestors
		long layoutOffset = this.offset;
		for( LayoutItem parent = this.parent; parent != null; parent = parent.parent )
			{
			layoutOffset = FloatBits.packFloats( //
					Float.intBitsToFloat( (int) layoutOffset ) + Float.intBitsToFloat( (int) parent.offset ), //
					FloatBits.extractHighFloat( layoutOffset ) + FloatBits.extractHighFloat( parent.offset ) );
			}

		return new RectF( layoutOffset, this.width );
		}

	public final LayoutItem getParent()
		{
		return parent;
		}

	public final void setParent( LayoutItem value )
		{
		parent = value;
		}

	public final String getKeyName()
		{
		return keyName;
		}

	public final void setKeyName( String value )
		{
		keyName = value;
		}

	public final String getTextValue()
		{
		return textValue;
		}

	public final void setTextValue( String value )
		{
		textValue = value;
		}

	public final FormatSettings getFormat()
		{
		return format;
		}

	public final void setFormat( FormatSettings value )
		{
		format = value;
		}

	public final void setColorFormat( FormatSettings value )
		{
		colorFormat = value;
		}

	public final ArrayList<FormatSettings> getChildren()
		{
		return children;
		}

	public final void setChildren( ArrayList<FormatSettings> value )
		{
		children = value;
		}

	public final DrawingShape getShape()
		{
		return shape;
		}

	public final void setShape( DrawingShape value )
		{
		shape = value;
		}

	public final SolverContext getSolver()
		{
		return solver;
		}

	public final long getWidth()
		{
		return width;
		}

	public final void setWidth( long value )
		{
		width = value;
		}

	public final long getOffset()
		{
		return offset;
		}

	public final void setOffset( long value )
		{
		offset = value;
		}

	public final boolean isFixedWidth()
		{
		return fixedWidth;
		}

	public final void setFixedWidth( boolean value )
		{
		fixedWidth = value;
		}

	public final void setFixedHeight( boolean value )
		{
		fixedHeight = value;
		}

	public final ShapeLimitProperty getStartMarker()
		{
		return startMarker;
		}

	public final ShapeLimitProperty getEndMarker()
		{
		return endMarker;
		}

	public final RenderContext3 getChangeContext()
		{
		return changeContext;
		}

	/**
	 * The same snapshot that logRange and logValue write to during glyph processing.
	 */
	public final LayoutTrace getTrace()
		{
		return this.changeContext.getStyleSnapshot();
		}
	}
