/*
 * Turns an ImageRecord into a pen object and stores it in the canvas object table under the
 * record's own index; nothing is drawn here. render casts the record and builds a ByteBuffers
 * whose RecordVariantB header is filled from the record's HeaderInfo and mask data. It then wraps
 * that buffer in an ObjectRecord and stores it, so later records can reach it through that index.
 */
package com.belvovio.signature.internal.render.handlers;

import com.belvovio.signature.internal.vendor.imaging.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.drawing.text.core.objects.ObjectRecord;
import com.belvovio.signature.internal.bitmaps.ShapeRecordWriter;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.records6.HeaderInfo;
import com.belvovio.signature.internal.c.a.a.g.records6.ImageRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records6.RecordVariantB;
import com.belvovio.signature.internal.registry.ScrollHandler;

public class BitmapRenderer extends ObjectRenderer {
	@Override
	public void render(final MetaObject2 record, final boolean checkBounds, final ScrollHandler scrollHandler) {
		// tryCast yields null for a record of another type, which the next check turns into an
		// exception.
		final ImageRecord iRecord = TypeUtils.tryCast( record, ImageRecord.class );

		// A wrong record type fails with ArgumentException2, whose message joins this renderer's
		// class name and the record's class name.
		if ( iRecord == null ) 
			throw new ArgumentException2( StringUtils.concat(
					new String[] { ObjectUtil.getTypeInfo( this ).getName(), " don't render object ",
							ObjectUtil.getTypeInfo( record ).getName() } ) );

		// builds a bitmap from the record header and its mask data and stores it in the object table
		final ByteBuffers pen = new ByteBuffers();
		// The header is attached to the pen before its fields are set, and the setters below act
		// on this same header object.
		final RecordVariantB header = new RecordVariantB();
		pen.setHeader( header );
		final HeaderInfo headerInfo = iRecord.getHeader();
		// Masking with 0xFF keeps only the low eight bits, so the kind is stored as a value from 0
		// to 255.
		header.setKind( (short) ( headerInfo.getKind() & 0xFF ) );
		header.setExtentB( (int) headerInfo.getTop() );
		header.setOffsetB( headerInfo.getRight() );
		// The mode is masked to its low byte in the same way before ShapeRecordWriter maps it to a
		// bit depth for the pixel info.
		final int bitsCount = ShapeRecordWriter.bitsPerPixel( iRecord.getHeader().getMode() & 0xFF );
		pen.getPixelInfo().setBitsPerPixel( bitsCount );
		// The two lengths and offsetA are set to zero here, and the header size is a fixed
		// constant.
		header.setLengthA( 0 );
		header.setLengthB( 0 );
		header.setOffsetA( 0 );
		header.setHeaderSize( 0x28 );
		// extentA is the byte length of the mask array, and that same array becomes the pen's data
		// on the next line, so the two match.
		header.setExtentA( iRecord.getMaskData().length );
		pen.setData( iRecord.getMaskData() );
		final ObjectRecord pattern = new ObjectRecord();
		// Index 0 is set on the wrapper; the table key is the record's index, not this value.
		pattern.setIndex( 0 );
		pattern.setPen( pen );
		scrollHandler.getCanvas().getObjectTable().put( iRecord.getIndex(), pattern );
	}
}
