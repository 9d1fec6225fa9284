/*
 * Fills SerializerFactory with a writer and a reader for each drawing and node type named here.
 * Matrix2 and Color2 get anonymous writer and reader pairs defined inline, and each other type is
 * mapped to a serializer object created here. Each inline pair writes a presence flag and then raw
 * fields with no field tags, so every reader has to consume exactly what its writer produced, in
 * the same order, or every later value in the stream is misread. None of these entries exist until
 * registerAll has been called.
 */
package com.belvovio.signature.internal.serialization.registry;

import com.belvovio.signature.internal.core.platform.system.graphics.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientPen;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientStop;
import com.belvovio.signature.internal.c.a.a.g.drawing.HatchBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.core.platform.system.graphics.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.core.platform.system.graphics.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.Circle2;
import com.belvovio.signature.internal.c.a.a.g.nodes.CloseFigureSegment;
import com.belvovio.signature.internal.core.platform.system.graphics.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Label;
import com.belvovio.signature.internal.c.a.a.g.nodes.NamedNode;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathMarker;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.PropertyCollection;
import com.belvovio.signature.internal.c.a.a.g.nodes.TaggedElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextBlock;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextStyle;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextStyle2;
import com.belvovio.signature.internal.serialization2.ContentCodec;
import com.belvovio.signature.internal.serialization2.DocumentSerializer;
import com.belvovio.signature.internal.serialization2.GraphicsObjectCodec;
import com.belvovio.signature.internal.serialization2.LayoutSerializer;
import com.belvovio.signature.internal.serialization2.PairSerializer;
import com.belvovio.signature.internal.serialization2.ScaledItemSerializer;
import com.belvovio.signature.internal.core.platform.system.graphics.serialization2.ShapeSerializer;
import com.belvovio.signature.internal.core.platform.system.graphics.serialization2.SignatureSerializer;
import com.belvovio.signature.internal.serialization2.StringMapCodec;
import com.belvovio.signature.internal.serialization2.TextStyleSerializer;
import com.belvovio.signature.internal.serialization2.WrapperSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;

/**
 * Registers serializers for drawing types and graphics nodes.
 */
public final class CoreTypeRegistry {

	/**
	 * Registers everything in one pass and keeps no guard against being called twice, so what a
	 * repeated call does to existing entries depends on SerializerFactory.register.
	 */
	public static void registerAll() {
		SerializerFactory.register(Matrix2.class, new SerializerFactory.Writer2() {
			@Override
			public void serialize(Object obj, BinaryWriter writer) {
				// Leading presence flag: false stands for null, and nothing else is written, which
				// is why the reader can return null after a single boolean.
				writer.writeBoolean(obj != null);
				if (obj == null) {
					return;
				}
				Matrix2 matrix = (Matrix2) obj;
				// A second flag marks an empty matrix so its components can be skipped. A null
				// matrix therefore costs one boolean, an empty one two booleans, and any other
				// matrix two booleans plus six floats.
				boolean isEmpty = matrix.isEmpty();
				writer.writeBoolean(isEmpty);
				if (isEmpty) {
					return;
				}
				// The order m11, m12, m21, m22, dx, dy is the contract with the reader below,
				// because bare floats carry no names; swapping two writes would silently swap
				// those matrix components on read.
				writer.writeFloat(matrix.getM11());
				writer.writeFloat(matrix.getM12());
				writer.writeFloat(matrix.getM21());
				writer.writeFloat(matrix.getM22());
				writer.writeFloat(matrix.getDx());
				writer.writeFloat(matrix.getDy());
			}
		}, new SerializerFactory.Reader() {
			@Override
			public Object deserialize(DataReader reader) {
				// Mirrors the writer's first early return: a false presence flag means no further
				// bytes belong to this value.
				if (!reader.readBoolean()) {
					return null;
				}
				// A true empty flag rebuilds the matrix with the no-argument constructor and reads
				// no components, matching the writer's second early return.
				if (reader.readBoolean()) {
					return new Matrix2();
				}
				// The reads happen in declaration order, and Java evaluates these statements top
				// to bottom, so the locals receive the six floats in the order the writer emitted
				// them.
				float m11 = reader.readFloat();
				float m12 = reader.readFloat();
				float m21 = reader.readFloat();
				float m22 = reader.readFloat();
				float dx = reader.readFloat();
				float dy = reader.readFloat();
				return new Matrix2(m11, m12, m21, m22, dx, dy);
			}
		});

		SerializerFactory.register(Color2.class, new SerializerFactory.Writer2() {
			@Override
			public void serialize(Object obj, BinaryWriter writer) {
				// The same presence-flag scheme as the matrix: a null color is a lone false, and
				// any other color is true followed by one int.
				writer.writeBoolean(obj != null);
				if (obj == null) {
					return;
				}
				// The whole color travels as the single int from toArgb, and the reader passes
				// that int straight to the Color2 constructor, so a round trip relies on both
				// using the same packing.
				writer.writeInt(((Color2) obj).toArgb());
			}
		}, new SerializerFactory.Reader() {
			@Override
			public Object deserialize(DataReader reader) {
				if (!reader.readBoolean()) {
					return null;
				}
				return new Color2(reader.readInt());
			}
		});

		// Each of these eight types gets its own serializer instance. Its byte layout is defined
		// in that serializer's class, not in this registry.
		SerializerFactory.register(GradientStop.class, new ScaledItemSerializer());
		SerializerFactory.register(Pen2.class, new LayoutSerializer());
		SerializerFactory.register(SolidBrush2.class, new WrapperSerializer());
		SerializerFactory.register(HatchBrush2.class, new PairSerializer());
		SerializerFactory.register(LinearGradientBrush2.class, new DocumentSerializer());
		SerializerFactory.register(GradientPen.class, new ShapeSerializer());
		SerializerFactory.register(ImageBrush.class, new SignatureSerializer());
		SerializerFactory.register(FontInfo.class, new TextStyleSerializer());

		// One codec object is registered for all sixteen node classes below, so whatever
		// per-instance state it keeps is shared among them.
		GraphicsObjectCodec graphicsObjectCodec = new GraphicsObjectCodec();
		SerializerFactory.register(PageSize2.class, graphicsObjectCodec);
		SerializerFactory.register(Canvas.class, graphicsObjectCodec);
		SerializerFactory.register(TaggedElement.class, graphicsObjectCodec);
		SerializerFactory.register(GraphicsPath2.class, graphicsObjectCodec);
		SerializerFactory.register(PathFigure.class, graphicsObjectCodec);
		SerializerFactory.register(BezierSegment2.class, graphicsObjectCodec);
		SerializerFactory.register(NamedNode.class, graphicsObjectCodec);
		SerializerFactory.register(TextItem.class, graphicsObjectCodec);
		SerializerFactory.register(BitmapItem.class, graphicsObjectCodec);
		SerializerFactory.register(PathMarker.class, graphicsObjectCodec);
		SerializerFactory.register(PolyLineSegment.class, graphicsObjectCodec);
		SerializerFactory.register(Label.class, graphicsObjectCodec);
		SerializerFactory.register(Circle2.class, graphicsObjectCodec);
		SerializerFactory.register(TextBlock.class, graphicsObjectCodec);
		SerializerFactory.register(CloseFigureSegment.class, graphicsObjectCodec);
		SerializerFactory.register(TextStyle2.class, graphicsObjectCodec);

		// Property collections and TextStyle each get a separate, newly created codec, unlike the
		// node classes above.
		SerializerFactory.register(PropertyCollection.class, new StringMapCodec());
		SerializerFactory.register(TextStyle.class, new ContentCodec());
	}
}
