/*
 * Converts an image brush to and from a binary stream through the shared TypeSerializer contract.
 * serialize writes a presence flag, then the brush's matrix, wrap mode, image bytes, threshold,
 * sub-brushes and transform. Each of these fields except the threshold goes through the serializer
 * SerializerFactory returns for its type; the threshold goes straight to the writer as a float.
 * deserialize reads the same fields in the same order and rebuilds the brush from its image bytes
 * and setters, so the two methods must keep identical field sequences.
 */
package com.belvovio.signature.internal.serialization2;

import com.belvovio.signature.internal.io.BinaryReader;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.geometry.Transform;
import com.belvovio.signature.internal.drawing.geometry.WrapMode;
import com.belvovio.signature.internal.serialization.TypeSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.Matrix;
import com.belvovio.signature.internal.imaging.Brush;

public class SignatureSerializer implements TypeSerializer
{
	@Override
	public final void serialize(final Object obj, final BinaryWriter writer)
	{
		// Presence flag comes first; a null object writes nothing else
		writer.writeBoolean(obj != null);
		if (obj == null)
			return;
			
		final TypeSerializer matrixSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Matrix.class));
		final TypeSerializer wrapModeSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(WrapMode.class));
		final TypeSerializer imageDataSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(byte[].class));
		final TypeSerializer transformSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Transform.class));
		final TypeSerializer brushesSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Brush[].class));
		
		// The presence flag is already in the stream when this cast runs, so a non-null object
		// that is not an ImageBrush throws ClassCastException after the flag has been written.
		final ImageBrush brush = (ImageBrush)obj;
		// This write order is the wire format: deserialize reads matrix, wrap mode, image data,
		// threshold, brushes and transform in exactly this sequence, and reordering either side
		// alone misaligns every later read.
		matrixSerializer.serialize(brush.getMatrix(), writer);
		wrapModeSerializer.serialize(brush.getWrapMode(), writer);
		imageDataSerializer.serialize(brush.getImageData(), writer);
		writer.writeFloat(brush.getThreshold());
		brushesSerializer.serialize(brush.getBrushes(), writer);
		transformSerializer.serialize(brush.getTransform(), writer);
	}
	
	@Override
	public final Object deserialize(final BinaryReader reader)
	{
		// A false flag means serialize was given null, and no field data follows it.
		if (!reader.readBoolean())
			return null;
			
		final TypeSerializer matrixSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Matrix.class));
		final TypeSerializer wrapModeSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(WrapMode.class));
		final TypeSerializer imageDataSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(byte[].class));
		final TypeSerializer transformSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Transform.class));
		final TypeSerializer brushesSerializer = SerializerFactory.getSerializer(TypeUtils.typeOf(Brush[].class));
		
		final Matrix matrix = (Matrix)matrixSerializer.deserialize(reader);
		// The wrap mode arrives as a boxed Integer and is unboxed to int for setWrapMode, so a
		// null result here would throw NullPointerException.
		final int wrapMode = (Integer)wrapModeSerializer.deserialize(reader);
		final byte[] imageData = TypeUtils.castTo(imageDataSerializer.deserialize(reader), byte[].class);
		final float threshold = reader.readFloat();
		final Brush[] brushes = TypeUtils.castTo(brushesSerializer.deserialize(reader), Brush[].class);
		Transform transform = TypeUtils.asType(transformSerializer.deserialize(reader), Transform.class);
		
		// The image bytes go to the constructor, and the other fields are applied through setters
		// only after the whole stream record is read, so the setter order need not match the
		// stream order.
		final ImageBrush brush = new ImageBrush(imageData);
		brush.setThreshold(threshold);
		brush.setBrushes(brushes);
		brush.setTransform(transform);
		brush.setMatrix(matrix);
		brush.setWrapMode(wrapMode);
		
		return brush;
	}
}
