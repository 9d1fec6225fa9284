/*
 * Models a barcode form element: the constructor registers its attributes with default values, and
 * render draws the barcode from the owning field's text. Rendering picks an encoder by the type
 * attribute. The pdf417 branch turns the text into rows and draws them as one path added to the
 * parent canvas. The other branch builds a buffer with Code39Encoder and hands it to
 * BarcodeRenderer. The element lists no child names, reports that it cannot break, has an empty
 * default box and returns no renderer of its own, so drawing happens only through render.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsPageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.forms.FieldNode;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The Class Barcode.
 */
class Barcode extends FormElement2
{

	/**
	 * Initializes a new instance of the Barcode class.
	 */
	public Barcode()
	{
		// Each call registers one attribute with its default, so findAttribute in render sees, for
		// example, moduleWidth 0.25 and errorCorrectionLevel 0 unless the template sets them.
		PropertyFactory.createString( this, "charEncoding", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createInt( this, "dataColumnCount", 0 );//$NON-NLS-1$
		PropertyFactory.createInt( this, "dataLength", 0 );//$NON-NLS-1$
		PropertyFactory.createInt( this, "dataRowCount", 0 );//$NON-NLS-1$
		PropertyFactory.createString( this, "endChar", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createInt( this, "errorCorrectionLevel", 0 );//$NON-NLS-1$
		PropertyFactory.createFloat( this, "moduleHeight", 5.0f );//$NON-NLS-1$
		PropertyFactory.createFloat( this, "moduleWidth", 0.25f );//$NON-NLS-1$
		PropertyFactory.createBoolean( this, "printCheckDigit", false );//$NON-NLS-1$
		PropertyFactory.createString( this, "rowColumnRatio", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "startChar", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createBoolean( this, "truncate", false );//$NON-NLS-1$
		PropertyFactory.createString( this, "type", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createString( this, "wideNarrowRatio", StringHelper.Empty );//$NON-NLS-1$
		PropertyFactory.createObject( this, "checksum", TypeConverter.box( FormValueMapper.BarcodeMode.Default ) );//$NON-NLS-1$
		PropertyFactory.createObject( this, "dataPrep", TypeConverter.box( FormValueMapper.LineMode.Default ) );//$NON-NLS-1$
		PropertyFactory.createObject( this, "textLocation", TypeConverter.box( FormValueMapper.UnitKind.Default ) );//$NON-NLS-1$
		PropertyFactory.createObject( this, "",TypeConverter.box( FormValueMapper.SignatureKind.Default ) );//$NON-NLS-1$
		PropertyFactory.createString( this, "use", StringHelper.Empty ); //$NON-NLS-1$
		PropertyFactory.createString( this, "usehref", StringHelper.Empty ); //$NON-NLS-1$
	}

	/**
	 * Builds a fresh instance whose attributes hold only the constructor defaults.
	 */
	@Override
	public TemplateElement createCopy()
	{
		return new Barcode();
	}

	/**
	 * Gets the element name.
	 *
	 * @return the element name
	 */
	static String getElementName3()
	{
		return "barcode";//$NON-NLS-1$

	}

	@Override
	public String getTagName()
	{
		return getElementName3();
	}


	@Override
	public String[] getChildNames()
	{
		return new String[] { };
	}

	/**
	 * The base layout is cast to LineStyle, so the base class must return that type here; a new
	 * LineStyle wraps the result of adjust(0.0F).
	 */
	@Override
	protected ElementLayout createLayout( XfaElement captionOwner, CaptionElement2 captionLayout )
	{
		LineStyle res = (LineStyle) super.createLayout( captionOwner, captionLayout );
		return new LineStyle(res.adjust( 0.0F ));
	}

	@Override
	protected boolean canBreak()
	{
		return false;
	}

	@Override
	SizeF2 getDefaultBox( XfaElement captionOwner, ElementLayout layout )
	{
		return SizeF2.Empty;
	}

	/**
	 * Returns null because all drawing for this element is done in render.
	 */
	@Override
	Canvas createRenderer( Rectangle2 bounds, float scale )
	{
		return null;
	}

	@Override
	public void render( Canvas parent, Canvas renderer, ApsPageCollection contents, FloatPoint location,
			SizeF2 size )
	{
		// The parent canvas is added to the page contents before any check, so it is added even
		// when nothing is drawn.
		contents.addElement( parent );

		// The data comes from the owning field's value node and then its child named "text"; a
		// missing value node or text child ends rendering with nothing drawn.
		FieldNode context = TypeConverter.asType( getOwner(), FieldNode.class );
		ValueNode value = context.getValueNode();
		if ( value == null )
			return;

		TextField field = TypeConverter.asType( value.getChildNodes().getByName( "text" ), TextField.class );//$NON-NLS-1$
		if ( field == null )
			return;

		String data = field.getText();
		// A null text becomes a single space, so the encoders always receive a non-null string.
		if ( data == null )
			data = " ";//$NON-NLS-1$

		String type = findAttribute( "type" ).getName();// //$NON-NLS-1$

		if ( StringHelper.equalsWithComparison( type, "pdf417", (short) 5 ) )//$NON-NLS-1$

		{
			Pdf417Encoder encoder = new Pdf417Encoder();
			float moduleWidth = TypeConverter.unbox( findAttribute( "moduleWidth" ).getValue(), float.class ).floatValue();//$NON-NLS-1$

			int ecLevel = TypeConverter.unbox( findAttribute( "errorCorrectionLevel" ).getValue(), int.class ).intValue();//$NON-NLS-1$

			// The encoder receives the box width and height, the module width and the error
			// correction level, and returns the rows of the symbol.
			Pdf417Encoder.Row[] pattern = encoder.encode( data, size.getWidth(), size.getHeight(), moduleWidth, ecLevel );
			ApsPath path = new ApsPath();
			parent.addChild( (ApsNode) path );

			// Each row gets an equal share of the height: a box 40 units tall with 10 rows draws
			// rows 4 units tall, starting at the given location.
			new XslBorderRenderer().drawPattern( path, pattern, 1.0F, size.getHeight() / pattern.length, location.getX(),
					location.getY() );

		}
		else if ( StringHelper.equalsWithComparison( type, "", (short) 5 ) )//$NON-NLS-1$

		{
			// The ratio text is parsed with the invariant culture, so "2.5" gives the same value
			// under any locale.
			double wideNarrowRatio = DoubleParser.parse( findAttribute( "wideNarrowRatio" ).getName(), CultureInfo2.getInvariantCulture() );//$NON-NLS-1$

			IntegerProperty int32 = TypeConverter.asType( findAttribute( "dataLength" ), IntegerProperty.class );//$NON-NLS-1$

			// -1 is passed when dataLength is not an IntegerProperty; otherwise its value is used.
			int length = -1;
			if ( int32 != null )
				length = TypeConverter.unbox( int32.getValue(), int.class ).intValue();
			Code39Encoder encoder = new Code39Encoder();
			ValueBuffer buffer = encoder.encode( data, wideNarrowRatio, length );
			BarcodeRenderer renderer1 = new BarcodeRenderer();
			// The renderer gets the parent canvas, the location and size, the field as context,
			// and the encoded buffer.
			renderer1.draw( parent, location.copy(), size.duplicate(), context, buffer );
		}

	}
}
