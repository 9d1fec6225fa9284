/*
 * Supplies the shared drawing and measuring of 1D barcode components, leaving text placement to
 * subclasses through getTextPositions. render draws the bars under a horizontal scale, removes the
 * scale, draws the human-readable text, and then draws the next layout to the right when
 * primaryText is set. createElement measures the bar width, builds a font from 40% of the height,
 * and records the text margins. When a next layout exists, its element becomes the parent and the
 * supplement space is added to the right margin.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodeLocation;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.barcode.internal.factory.BarcodeDrawer;
import com.belvovio.signature.internal.barcode.internal.factory.Element2;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutEngine;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.rendering.Renderer;
import com.belvovio.signature.internal.drawing3.SvgCanvas;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.c.a.b.internal.spec.BarcodeSpec;
import com.belvovio.signature.internal.c.a.b.internal.text.TextLayout2;
import com.belvovio.signature.internal.c.a.b.internal.text.TextSegment2;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * Base class for 1D barcode components
 */
abstract class LinearBarcodeComponent extends CompositeBarcode2
{
	/**
	 * Creates a 1D component with the specified parameters.
	 */
	public LinearBarcodeComponent( BarcodeParameters codetextParameters, String text, String codeText, CodetextParameters textSettings, String additionText, String additionCodeText, CodetextParameters additionTextSettings, ShapeFactory shapeFactory )
	{
		super( codetextParameters, text, codeText, textSettings, additionText, additionCodeText, additionTextSettings, shapeFactory );
		// Both constructors zero this spacing, so a subclass gets it whichever constructor it
		// calls.
		this.codeText.getSpace().setPixels( 0.0F );
	}

	/**
	 * Creates a 1D component with the specified parameters and barcode type.
	 */
	public LinearBarcodeComponent( BarcodeParameters codetextParameters, String text, String codeText, CodetextParameters textSettings, String additionText, String additionCodeText, CodetextParameters additionTextSettings, ShapeFactory shapeFactory, BaseEncodeType barcodeType )
	{
		super( codetextParameters, text, codeText, textSettings, additionText, additionCodeText, additionTextSettings, shapeFactory, barcodeType );
		this.codeText.getSpace().setPixels( 0.0F );
	}

	/**
	 * Renders the 1D component, its text and the next layout, if any.
	 * 
	 * @param renderer   Renderer object to render to.
	 * @param location   The top-left corner of the drawn object.
	 * @param info       The context object for layout.
	 */
	@Override
	public void render( Renderer renderer, IntPoint location, LayoutContext info )
	{
		// SVG output gets a pushed transform that scales x only; other renderers get setScale. The
		// same test after drawing pops or resets, so the two branches must stay matched.
		if (TypeHelper.isInstanceOf(renderer, SvgCanvas.class))
			TypeHelper.castTo(renderer, SvgCanvas.class).scale(info.getElement().getScale(), 1.0F);
		else
			renderer.setScale( info.getElement().getScale() );

		int codeBarLocationY = location.getY();

		TextLayout2 textLayout = textHelper.measureText( info.getElement().getScaledWidth(), info.getElement().getFont() );
		// With the text above, the bars move down by the text segment height; otherwise they start
		// at location.y.
		if ( codeText.getLocation() == CodeLocation.ABOVE )
			codeBarLocationY += textLayout.getSegment().getHeight();
		int[] encodedValues = info.getRun().getValues();
		// The x position is divided by the scale because drawing happens under the scale. x 30
		// with scale 1.5 is drawn at 20, which lands at 30 on screen.
		Size2 requiredSize = BarcodeDrawer.draw( renderer, new IntPoint( TypeHelper.toInt( Double.valueOf( MathUtil.round( ( double ) ( ( location.getX() + textLayout.getLeft() ) / info.getElement().getScale() ) ) ), 14 ), codeBarLocationY ), text, info.getSpec(), encodedValues ).toSize();

		if ( TypeHelper.isInstanceOf(renderer, SvgCanvas.class) )
			TypeHelper.castTo(renderer, SvgCanvas.class).popTransform();
		else
			renderer.setScale( 1.0F );

		// Text is drawn after the scale is removed, so its coordinates are unscaled.
		drawText( renderer, location.copy(), info );

		if ( !StringHelper.isNullOrEmpty( primaryText ) )
		{
			// The drawn width, scaled and rounded up, is used as a horizontal margin before the
			// next layout. For example, 50 at scale 1.5 gives 75.
			int localMargin = TypeHelper.toInt( MathUtil.ceiling( requiredSize.getWidth() * info.getElement().getScale() ), 14 );

			// The next layout starts after the scaled bar width, both text margins and the
			// supplement space. For x 0, margin 75, left 5, right 5 and space 10, it starts at 95.
			int nextLocationX = ( location.getX() + localMargin + textLayout.getLeft() ) + textLayout.getRight() + parameters.getSupplementSpace();
			// The same context is passed on; TextBarcodeComponent's nextLayout returns null only
			// for an empty primaryText, which the test above excludes.
			nextLayout().render( renderer, new IntPoint( nextLocationX, location.getY() ), info );
		}
	}

	/**
	 * draws a human-readable text
	 */
	@Override
	protected void drawText( Renderer renderer, IntPoint location, LayoutContext info )
	{
		TextLayout2 textLayout = textHelper.measureText( info.getElement().getScaledWidth(), info.getElement().getFont() );
		textHelper.applyFont( info.getElement().getFont() );
		// The text box spans the scaled element width and the run count as height, starting at the
		// text's left margin.
		textHelper.draw( renderer, new Rect2( location.getX() + textLayout.getLeft(), location.getY(), info.getElement().getScaledWidth(), info.getRun().getCount() ), getTextPositions( info ) );
	}
	/**
	 * Returns the horizontal bounds of each text segment, in the scaled coordinates used by
	 * drawText.
	 */
	abstract protected TextSegment2[] getTextPositions( LayoutContext info );

	/**
	 * Creates the context element.
	 * 
	 * @param spec   Layout configuration.
	 * @param autoSizeMode   Auto size mode.
	 * @param height   Initial height.
	 * @return the Element.
	 */
	@Override
	public Element2 createElement(BarcodeSpec spec, AutoSizeMode autoSizeMode, int height)
	{
		Element2 element = new Element2();
		// Height 50 gives a font height argument of 20 (50 * 0.4).
		int width = BarcodeDrawer.measureLength( text, spec );
		element.setFont(createFont(spec.getVariant(), width, (int)(height * 0.4F)));
		TextLayout2 textLayout = textHelper.measureText( width, element.getFont() );
		element.setWidth( width );
		element.setLeft( textLayout.getLeft() );
		element.setRight( textLayout.getRight() );

		LayoutEngine nextLayout = nextLayout();
		if ( nextLayout != null )
		{
			element.setParent(nextLayout.createElement(spec, autoSizeMode, height));
			element.setRight(element.getRight() + parameters.getSupplementSpace());
		}

		return element;
	}
}
