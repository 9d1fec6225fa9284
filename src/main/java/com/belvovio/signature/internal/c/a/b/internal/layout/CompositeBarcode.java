/*
 * Lays out and draws a GS1 composite symbol as a vertical stack: a 2D component on top, a
 * separator pattern in the middle and a 1D component below. The constructor splits the input at
 * the first '|' into linear and composite data. It builds the 2D part as a Candidate and picks a
 * 1D layout class from the linear encode type. createElement, createRun and createContext measure
 * both parts and merge them. render draws the three pieces at offsets from computeOffsets, which
 * centers the narrower part. Each method switches the shared spec's barcode type to PDF_417 for
 * the 2D part, then to a linear type for the 1D part, and finally to GS_1_COMPOSITE_BAR, so the
 * order of calls on the spec matters.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.c.a.b.BarCodeException;
import com.belvovio.signature.internal.c.a.b.generation.AutoSizeMode;
import com.belvovio.signature.internal.c.a.b.generation.BarcodeParameters;
import com.belvovio.signature.internal.c.a.b.generation.BaseEncodeType;
import com.belvovio.signature.internal.c.a.b.generation.CodetextParameters;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.barcode.internal.factory.BarcodeDrawer;
import com.belvovio.signature.internal.barcode.internal.factory.Element2;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutContext;
import com.belvovio.signature.internal.barcode.internal.factory.LayoutEngine;
import com.belvovio.signature.internal.barcode.internal.factory.Pattern2;
import com.belvovio.signature.internal.barcode.internal.factory.Run2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.rendering.Renderer;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.c.a.b.internal.spec.BarcodeSpec;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * GS1 composite barcodes class.
 */
public class CompositeBarcode implements LayoutEngine
{
	/**
	 * Carries the three horizontal positions computed by computeOffsets: startOffset shifts the 2D
	 * component, endOffset shifts the separator pattern, and width is the x shift of the 1D
	 * component.
	 */
	private static class Placement
	{
		private int startOffset;
		private int endOffset;
		private int width;

		public int getStartOffset()
		{
			return this.startOffset;
		}

		void setStartOffset( int value )
		{
			this.startOffset = value;
		}

		public int getEndOffset()
		{
			return this.endOffset;
		}

		void setEndOffset( int value )
		{
			this.endOffset = value;
		}

		public int getWidth()
		{
			return this.width;
		}

		void setWidth( int value )
		{
			this.width = value;
		}
	}

	/**
	 * Also read by createElement and createRun, which take the linear type from its GS1 composite
	 * settings instead of from encodeType.
	 */
	private BarcodeParameters barcodeParameters;
	private final BaseEncodeType encodeType;
	/**
	 * Part of the constructor's text before the first '|'; it is both passed to the 1D component
	 * and turned into the separator pattern by encodeLinearPattern.
	 */
	private String linearText;
	/**
	 * Part after the first '|'; the length of its first line is taken as the 2D width in
	 * computeOffsets.
	 */
	private String compositeText;
	/**
	 * Every call on this 2D part is made while the spec's barcode type is PDF_417.
	 */
	private Candidate compositeComponent;
	private BarcodeLayout linearComponent;

	/**
	 * Creates a composite class with the specified parameters.
	 * 
	 * @param codetextParameters   Parameters structure for component.
	 * @param text   Content to be encoded. It contains a |-separated string.
	 * @param codeText   Code text of the linear component.
	 * @param textSettings   Text settings.
	 * @param shapeFactory   Shape factory.
	 * @param barcodeType   Type of the linear component (see EncodeTypes).
	 */
	public CompositeBarcode( BarcodeParameters codetextParameters, String text, String codeText, CodetextParameters textSettings, ShapeFactory shapeFactory, BaseEncodeType barcodeType )
	{
		barcodeParameters = codetextParameters;
		encodeType = barcodeType;
		// Everything before the first '|' becomes the linear text; for "A|BC" the separator index
		// is 1, so this is "A".
		linearText = StringHelper.substring( text, 0, StringHelper.indexOf( text, '|' ) );
		// The third argument is the count of characters after the separator; for "A|BC" it is 4 -
		// 1 - 1 = 2, starting at index 2, giving "BC".
		compositeText = StringHelper.substring( text, StringHelper.indexOf( text, '|' ) + 1, text.length() - 1 - StringHelper.indexOf( text, '|' ) );
		compositeComponent = new Candidate( codetextParameters, compositeText, "", textSettings, shapeFactory );

		// The 1D component is built last, from the linear part only, and fills linearComponent.
		createLinearComponent( codetextParameters, linearText, codeText, textSettings, shapeFactory );
	}

	private void createLinearComponent( BarcodeParameters codetextParameters, String text, String codeText, CodetextParameters textSettings, ShapeFactory shapeFactory )
	{
		// Only the part of codeText before the first '/' is passed to the EAN/UPC classes; the
		// DataBar and GS1-128 branches receive the whole codeText.
		String linearCodeText = StringHelper.splitByChar( codeText, '/' )[0];
		// Each supported linear type maps to one layout class; any other type throws
		// BarCodeException, so the constructor fails for it.
		if ( encodeType == EncodeTypes.EAN_13 )
			linearComponent = new ThreeSegmentBarcode( codetextParameters, text, linearCodeText, textSettings, "", "", null, shapeFactory, encodeType );
		else if ( encodeType == EncodeTypes.UPCA )
			linearComponent = new FramedTextBarcode( codetextParameters, text, linearCodeText, textSettings, "", "", null, shapeFactory, encodeType );
		else if ( encodeType == EncodeTypes.DATABAR_EXPANDED )
			linearComponent = new BarcodeLayout( codetextParameters, text, codeText, textSettings, shapeFactory, encodeType );
		else if ( encodeType == EncodeTypes.DATABAR_OMNI_DIRECTIONAL )
			linearComponent = new BarcodeLayout( codetextParameters, text, codeText, textSettings, shapeFactory, encodeType );
		else if ( encodeType == EncodeTypes.DATABAR_TRUNCATED )
			linearComponent = new BarcodeLayout( codetextParameters, text, codeText, textSettings, shapeFactory, encodeType );
		else if ( encodeType == EncodeTypes.DATABAR_EXPANDED_STACKED )
			linearComponent = new DataBarLayout( codetextParameters, text, codeText, textSettings, shapeFactory, encodeType );
		else if ( encodeType == EncodeTypes.EAN_8 )
			linearComponent = new ThreeSegmentLayout( codetextParameters, text, linearCodeText, textSettings, "", "", null, shapeFactory, encodeType );
		else if ( encodeType == EncodeTypes.DATABAR_LIMITED )
			linearComponent = new PlainBarcode( codetextParameters, text, codeText, textSettings, shapeFactory, encodeType );
		else if ( encodeType == EncodeTypes.UPCE )
			linearComponent = new TwoSidedTextBarcode( codetextParameters, text, linearCodeText, textSettings, "", "", null, shapeFactory, encodeType );
		else if ( encodeType == EncodeTypes.DATABAR_STACKED )
			linearComponent = new WeightedBarcode( codetextParameters, text, codeText, textSettings, shapeFactory, encodeType );
		else if ( encodeType == EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL )
			linearComponent = new StretchedBarcode( codetextParameters, text, codeText, textSettings, shapeFactory, encodeType );
		else if ( encodeType == EncodeTypes.GS_1_CODE_128 )
			linearComponent = new BarcodeLayout( codetextParameters, text, codeText, textSettings, shapeFactory, encodeType );
		else
			throw new BarCodeException( "Incorrect 1D component type." );
	}

	/**
	 * Renders GS1 composite barcode.
	 * 
	 * @param renderer   Renderer object to render to.
	 * @param location   The top-left corner of the drawn object.
	 * @param context   The context object for layout.
	 */
	@Override
	public void render( Renderer renderer, IntPoint location, LayoutContext context )
	{
		// The 2D context must be built while the type is PDF_417, and the type is switched back
		// before createLinearRects, which chooses its row count from spec.getBarcodeType().
		context.getSpec().setBarcodeType( EncodeTypes.PDF_417 );
		LayoutContext compositeContexts = compositeComponent.createContext( context.getSpec() );
		context.getSpec().setBarcodeType( encodeType );

		String linearPattern = encodeLinearPattern( encodeType, linearText );

		Pattern2 linearRects = createLinearRects( context.getSpec() );

		LayoutContext linearContexts = linearComponent.createContext( context.getSpec() );

		// Placement takes the widths of the composite text and the separator pattern, plus the 1D
		// element's left margin from linearContexts.
		Placement placement = computeOffsets( compositeText, linearPattern, encodeType, linearContexts );

		// The 2D part sits at the top of the symbol, moved right only when it is narrower than the
		// separator.
		compositeComponent.render( renderer, new IntPoint( location.getX() + placement.getStartOffset(), location.getY() ), compositeContexts );

		// The separator is drawn directly under the 2D rows, moved right by endOffset.
		drawLinearText( renderer, location.copy(), compositeContexts, linearPattern, linearRects, placement.getEndOffset() );

		// The 1D part starts below both the 2D rows and the separator height, so its y is
		// location.y + 2D run count + separator size.
		linearComponent.render( renderer, new IntPoint( location.getX() + placement.getWidth(), location.getY() + compositeContexts.getRun().getCount() + linearRects.getSize() ), linearContexts );

		// Leaves the spec in the composite type, as createElement and createRun also do.
		context.getSpec().setBarcodeType( EncodeTypes.GS_1_COMPOSITE_BAR );
	}

	/**
	 * The y offset is the 2D run count, so the pattern sits right under the 2D rows; the pattern's
	 * own spec and bit values drive the drawing.
	 */
	private void drawLinearText( Renderer renderer, IntPoint characterLocation, LayoutContext info, String linearPattern, Pattern2 linearRects, int offset )
	{
		BarcodeDrawer.draw( renderer, new IntPoint( characterLocation.getX() + offset, characterLocation.getY() + info.getRun().getCount() ), linearPattern, linearRects.getSpec(), linearRects.getBits() );
	}

	private CompositeBarcode.Placement computeOffsets( String compositeText, String linearPattern, BaseEncodeType encodeType, LayoutContext linearContexts )
	{
		// Both widths are character counts of the first line only, scaled to pixels by the module
		// size read on the next lines.
		int compositeWidth = StringHelper.splitByChar( compositeText, '\n' )[0].length();
		int linearWidth = StringHelper.splitByChar( linearPattern, '\n' )[0].length();
		int scaledModule = linearContexts.getSpec().getVariant();

		int startOffset = 0;
		int endOffset = 0;
		// Positive when the 2D part is wider, negative when the separator is wider.
		int diff = ( scaledModule * ( compositeWidth - linearWidth ) );
		// With module 2, a 2D width of 20 and a separator width of 30, diff is -20, so the 2D part
		// moves 10 right to be centered. With widths 30 and 20, diff is 20, and the separator and
		// 1D part move 20 right.
		if ( diff < 0 )
			startOffset = -diff / 2;
		else
			endOffset = diff;

		// For EAN/UPC the 1D part goes one further module right than the separator. The 2D and
		// separator offsets both add the 1D element's left margin, but width does not.
		if ( encodeType == EncodeTypes.EAN_8 || encodeType == EncodeTypes.EAN_13 || encodeType == EncodeTypes.UPCA || encodeType == EncodeTypes.UPCE )
		{
			CompositeBarcode.Placement placement = new CompositeBarcode.Placement();
			placement.setStartOffset(startOffset + linearContexts.getElement().getLeft());
			placement.setEndOffset(endOffset + linearContexts.getElement().getLeft());
			placement.setWidth(endOffset + scaledModule);
			return placement;
		}
		else
		{
			CompositeBarcode.Placement placement = new CompositeBarcode.Placement();
			placement.setStartOffset(startOffset + linearContexts.getElement().getLeft());
			placement.setEndOffset(endOffset + linearContexts.getElement().getLeft());
			placement.setWidth(endOffset);
			return placement;
		}
	}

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
		// The 2D element is measured as PDF_417 and the 1D element under the configured linear
		// type, then the type is reset to the composite type.
		spec.setBarcodeType( EncodeTypes.PDF_417 );
		Element2 compositeElement = compositeComponent.createElement( spec, autoSizeMode, height );

		spec.setBarcodeType(barcodeParameters.getGS1CompositeBar().getLinearComponentType() );
		Element2 linearElement = linearComponent.createElement( spec, autoSizeMode, height );
		spec.setBarcodeType( EncodeTypes.GS_1_COMPOSITE_BAR );

		// Font, scale and parent come from the 1D element. Width, left and right are each the
		// larger of the two parts, e.g. widths 100 and 120 give 120.
		Element2 element = new Element2();
		element.setFont(linearElement.getFont());
		element.setScale(linearElement.getScale());
		element.setParent(linearElement.getParent());
		element.setWidth(MathUtil.max(linearElement.getWidth(), compositeElement.getWidth()));
		element.setLeft(MathUtil.max(linearElement.getLeft(), compositeElement.getLeft()));
		element.setRight(MathUtil.max(linearElement.getRight(), compositeElement.getRight()));
		return element;
	}

	/**
	 * Creates the run joining the composite part, the separator rows and the linear part.
	 * 
	 * @param spec   Layout configuration.
	 * @param autoSizeMode   Auto size mode.
	 * @param element   Context element.
	 * @param parentHeight   Parent element height.
	 * @return the Run.
	 */
	@Override
	public Run2 createRun(BarcodeSpec spec, AutoSizeMode autoSizeMode, Element2 element, int parentHeight)
	{
		spec.setBarcodeType( EncodeTypes.PDF_417 );
		Element2 compositeElement = compositeComponent.createElement( spec, autoSizeMode, parentHeight );
		Run2 compositeRun = compositeComponent.createRun( spec, autoSizeMode, compositeElement, parentHeight );

		spec.setBarcodeType(barcodeParameters.getGS1CompositeBar().getLinearComponentType() );
		Element2 linearElement = linearComponent.createElement( spec, autoSizeMode, parentHeight );
		Run2 linearRun = linearComponent.createRun( spec, autoSizeMode, linearElement, parentHeight );
		spec.setBarcodeType( EncodeTypes.GS_1_COMPOSITE_BAR );

		// The merged run is three arrays placed end to end: 2D values, separator bits, then 1D
		// values. With lengths 3, 1 and 2, they fill indexes 0 to 2, 3, and 4 to 5.
		Pattern2 linearRects = createLinearRects( spec );
		int[] bits = new int[linearRun.getValues().length + linearRects.getBits().length + compositeRun.getValues().length];
		for ( int i = 0; i < compositeRun.getValues().length; i++ )
			bits[i] = compositeRun.getValues()[i];

		for ( int i = 0; i < linearRects.getBits().length; i++ )
			bits[compositeRun.getValues().length + i] = linearRects.getBits()[i];

		for ( int i = 0; i < linearRun.getValues().length; i++ )
			bits[compositeRun.getValues().length + linearRects.getBits().length + i] = linearRun.getValues()[i];

		Run2 run = new Run2();
		run.setValues(bits);
		run.setParent(( Run2 ) null);
		// The count is the sum of the three heights; render uses run counts as vertical distances.
		run.setCount(linearRun.getCount() + linearRects.getSize() + compositeRun.getCount());
		return run;
	}

	/**
	 * Creates the layout context.
	 * 
	 * @param spec   Layout configuration.
	 * @return the LayoutContext
	 */
	@Override
	public LayoutContext createContext(BarcodeSpec spec)
	{
		LayoutContext info = new LayoutContext( spec, AutoSizeMode.NONE );
		// The element height is 1.4 times the bar height, e.g. 50 gives 70.0 before conversion,
		// while the run gets the plain bar height as its parent height.
		int height = TypeHelper.toInt( spec.getBarHeight() * 1.4F, 13 );
		info.setElement(createElement(spec, AutoSizeMode.NONE, height));
		info.setRun(createRun(spec, AutoSizeMode.NONE, info.getElement(), spec.getBarHeight()));
		return info;
	}

	/**
	 * Sized layout contexts are not available for GS1 Composite barcodes; always throws.
	 * 
	 * @param spec   Layout configuration.
	 * @param height   Height.
	 * @param width   Width.
	 * @param autoSizeMode   Auto size mode.
	 * @return never returns normally
	 */
	@Override
	public LayoutContext createContextWithSize(BarcodeSpec spec, int height, int width, AutoSizeMode autoSizeMode)
	{
		throw new BarCodeException( StringHelper.format( "Autosize mode {0} is not available for GS1 Composite barcode", new Object[] { TypeHelper.modeName( autoSizeMode ) } ) );
	}

	private String encodeLinearPattern( BaseEncodeType encodeType, String linearText )
	{
		// Works on the first line of the linear text with trailing '0' characters removed; in
		// every branch only '0' and '1' are kept, inverted, and any other character is dropped.
		String linearTextFirstLine = StringHelper.trimEnd( StringHelper.splitByChar( linearText, '\n' )[0], new char[]
		{
			'0'
		} );

		// The first and last four characters are replaced by "0000" and only indexes 4 to length-5
		// are inverted. "1111011101111" gives "0000" + "10001" + "0000". A line of 8 or fewer
		// characters gives just "00000000".
		if ( encodeType == EncodeTypes.DATABAR_LIMITED )
		{
			StringBuilderHelper encodedText = new StringBuilderHelper();
			encodedText.append( "0000" );
			for ( int i = 4; i < linearTextFirstLine.length() - 4; i++ )
			{
				if ( linearTextFirstLine.charAt( i ) == '1' )
					encodedText.append( '0' );
				else if ( linearTextFirstLine.charAt( i ) == '0' )
					encodedText.append( '1' );
			}
			encodedText.append( "0000" );
			return encodedText.toString();
		}
		else if ( encodeType == EncodeTypes.GS_1_CODE_128 )
		{
			// Every '1'/'0' is inverted with no padding, so "1101" becomes "0010".
			StringBuilderHelper encodedText = new StringBuilderHelper();
			for ( char symbol : linearTextFirstLine.toCharArray() )
			{
				if ( symbol == '1' )
					encodedText.append( '0' );
				else if ( symbol == '0' )
					encodedText.append( '1' );
			}
			return encodedText.toString();
		}
		else if ( encodeType == EncodeTypes.DATABAR_OMNI_DIRECTIONAL ||
		          encodeType == EncodeTypes.DATABAR_TRUNCATED || 
		          encodeType == EncodeTypes.DATABAR_STACKED ||
		          encodeType == EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL ||
		          encodeType == EncodeTypes.DATABAR_EXPANDED ||
		          encodeType == EncodeTypes.DATABAR_EXPANDED_STACKED )
		{
			// Same framing as DATABAR_LIMITED: four zero characters replace each end and only the
			// inner characters are inverted.
			StringBuilderHelper encodedText = new StringBuilderHelper();
			encodedText.append( "0000" );
			for ( int i = 4; i < linearTextFirstLine.length() - 4; i++ )
			{
				if ( encodeType == EncodeTypes.DATABAR_OMNI_DIRECTIONAL ||
				     encodeType == EncodeTypes.DATABAR_TRUNCATED || 
				     encodeType == EncodeTypes.DATABAR_STACKED ||
				     encodeType == EncodeTypes.DATABAR_STACKED_OMNI_DIRECTIONAL )
				{

				}
				else if ( encodeType == EncodeTypes.DATABAR_EXPANDED ||
				          encodeType == EncodeTypes.DATABAR_EXPANDED_STACKED )
				{

				}

				if ( linearTextFirstLine.charAt( i ) == '1' )
					encodedText.append( '0' );
				else if ( linearTextFirstLine.charAt( i ) == '0' )
					encodedText.append( '1' );
			}
			encodedText.append( "0000" );
			return encodedText.toString();
		}
		else if ( encodeType == EncodeTypes.EAN_8 ||
				  encodeType == EncodeTypes.EAN_13 || 
				  encodeType == EncodeTypes.UPCA ||
				  encodeType == EncodeTypes.UPCE )
		{
			// Builds a six-row pattern, each row ending in '\n': two start rows framed by "01" and
			// "10", two end rows framed by "1" and "1", then two more start rows. The zero fill
			// comes from the trimmed line length, two fewer for the start rows.
			StringBuilderHelper guardBarStart = new StringBuilderHelper();
			guardBarStart.append( "01" );
			guardBarStart.append( '0', ( linearTextFirstLine.length() - 2 ) );
			guardBarStart.append( "10\n" );

			StringBuilderHelper guardBarEnd = new StringBuilderHelper();
			guardBarEnd.append( "1" );
			guardBarEnd.append( '0', ( linearTextFirstLine.length() ) );
			guardBarEnd.append( "1\n" );
			StringBuilderHelper barcodePattern = new StringBuilderHelper();
			barcodePattern.append( ( Object ) guardBarStart );
			barcodePattern.append( ( Object ) guardBarStart );
			barcodePattern.append( ( Object ) guardBarEnd );
			barcodePattern.append( ( Object ) guardBarEnd );
			barcodePattern.append( ( Object ) guardBarStart );
			barcodePattern.append( ( Object ) guardBarStart );
			return barcodePattern.toString();
		}
		else
		{
			// Types with no separator rule fail here, naming the type.
			throw new BarCodeException( StringHelper.format( "{0} - Incorrect linear component type", new Object[] { encodeType } ) );
		}
	}

	private Pattern2 createLinearRects( BarcodeSpec spec )
	{
		// EAN/UPC get six separator rows, matching the six lines built by encodeLinearPattern;
		// each row is one module high. Module 3 gives size 18 and bits {3,3,3,3,3,3}.
		if ( spec.getBarcodeType() == EncodeTypes.EAN_8 ||
		     spec.getBarcodeType() == EncodeTypes.EAN_13 ||
		     spec.getBarcodeType() == EncodeTypes.UPCA ||
		     spec.getBarcodeType() == EncodeTypes.UPCE )
		{
			Pattern2 rect = new Pattern2();
			rect.setSpec(spec);
			rect.setSize(spec.getVariant() * 6);
			rect.setBits(new int[]{spec.getVariant(), spec.getVariant(), spec.getVariant(), spec.getVariant(), spec.getVariant(), spec.getVariant()});
			return rect;
		}
		else
		{
			// Other types get a single row one module high.
			Pattern2 rectListList = new Pattern2();
			rectListList.setSpec(spec);
			rectListList.setSize(spec.getVariant());
			rectListList.setBits(new int[]{spec.getVariant()});
			return rectListList;
		}
	}
}
