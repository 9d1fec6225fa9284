/*
 * Registers with SerializerFactory the codecs for colors, fonts, matrices, integer and float
 * geometry, fills, format objects and shape and effect types. Colors, fonts, the affine matrix and
 * the geometry types use anonymous writer and reader pairs defined inline. Each pair writes fixed
 * fields that its reader consumes in the same order, because nothing in the stream names them.
 * Fills and shapes are instead mapped in bulk onto one shared FillSerializer and one shared
 * ShapeSerializer2. The leading flag means different things here: for FontDetails and AffineMatrix
 * it marks presence, for points, sizes and Rectangle2 it marks emptiness, and ArgbColor and
 * RectangleF2 have no flag at all.
 */
package com.belvovio.signature.internal.serialization.registry;

import com.belvovio.signature.internal.core.platform.system.ArgbColor;
import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.drawing.text.SizeF2;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ImageDrawing;
import com.belvovio.signature.internal.core.platform.system.graphics.fills.LinearGradientShape;
import com.belvovio.signature.internal.core.platform.system.graphics.fills.PatternShape;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.PointGradientShape;
import com.belvovio.signature.internal.core.platform.system.graphics.fills.RadialGradientShape;
import com.belvovio.signature.internal.core.platform.system.graphics.fills.SolidShape;
import com.belvovio.signature.internal.core.platform.system.graphics.fills.TextureShape;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.platform.system.graphics.imaging2.AffineMatrix;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DrawingSurface;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;
import com.belvovio.signature.internal.core.platform.system.graphics.imaging2.PathData;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Placement;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StringFormat2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.core.platform.system.graphics.serialization3.ClipRegionSerializer;
import com.belvovio.signature.internal.core.platform.system.graphics.serialization3.DrawingSurfaceSerializer;
import com.belvovio.signature.internal.serialization3.FillSerializer;
import com.belvovio.signature.internal.core.platform.system.graphics.serialization3.FloatValueSerializer;
import com.belvovio.signature.internal.core.platform.system.graphics.serialization3.LineFormatSerializer;
import com.belvovio.signature.internal.core.platform.system.graphics.serialization3.PathDataSerializer;
import com.belvovio.signature.internal.core.platform.system.graphics.serialization3.PlacementSerializer;
import com.belvovio.signature.internal.serialization3.ShapeSerializer2;
import com.belvovio.signature.internal.serialization3.StringFormatSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.core.platform.system.graphics.shapes2.AlphaEffect;
import com.belvovio.signature.internal.core.platform.system.graphics.shapes2.ArcElement;
import com.belvovio.signature.internal.core.platform.system.graphics.shapes2.BevelEffect;
import com.belvovio.signature.internal.core.platform.system.graphics.shapes2.BlurEffect;
import com.belvovio.signature.internal.core.platform.system.graphics.shapes2.ClipElement;
import com.belvovio.signature.internal.core.platform.system.graphics.shapes2.ColorMatrixEffect;
import com.belvovio.signature.internal.core.platform.system.graphics.shapes2.EllipseElement;
import com.belvovio.signature.internal.core.platform.system.graphics.shapes2.GlowEffect;
import com.belvovio.signature.internal.core.platform.system.graphics.shapes2.GroupElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ImageElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.IndexedArrayEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.KernelFilterEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.LineElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.MultiChannelEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.OffsetElement;
import com.belvovio.signature.internal.core.platform.system.graphics.shapes2.PathElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.PolylineElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.RectangleElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.RectangleTextElement;
import com.belvovio.signature.internal.core.platform.system.graphics.shapes2.ReflectionEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ShadowEffect2;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ShapeElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ShapeFillElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ShapeTextElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.TextElement;

/**
 * Registers serializers for colors, fonts, geometry, fills and shape types.
 */
public final class ExtendedTypeRegistry {

	/**
	 * Every registration happens only when this method runs, one after another in source order,
	 * and the method returns nothing.
	 */
	public static void registerAll() {
		SerializerFactory.register(ArgbColor.class, new SerializerFactory.Writer2() {
			@Override
			public void serialize(Object obj, BinaryWriter writer) {
				// ArgbColor has no presence or empty flag. Its encoding is always exactly one int
				// from toArgb, and the reader rebuilds the color with ArgbColor.fromArgb on that
				// same int.
				writer.writeInt(TypeUtils.cast(obj, ArgbColor.class).toArgb());
			}
		}, new SerializerFactory.Reader() {
			@Override
			public Object deserialize(DataReader reader) {
				return ArgbColor.fromArgb(reader.readInt());
			}
		});

		SerializerFactory.register(FontDetails.class, new SerializerFactory.Writer2() {
			@Override
			public void serialize(Object obj, BinaryWriter writer) {
				// A null font is encoded as a lone false flag. Otherwise true comes first,
				// followed by five fields.
				if (obj == null) {
					writer.writeBoolean(false);
					return;
				}
				writer.writeBoolean(true);
				FontDetails font = (FontDetails) obj;
				// The order name, size, style, unit, charset is the contract with the reader
				// below. Adding, removing or reordering a write here means the reader's reads must
				// change in step.
				writer.writeString(font.getName());
				writer.writeFloat(font.getSize());
				writer.writeInt(font.getStyle());
				// The unit is stored as its enum ordinal rather than its name, so reordering
				// MeasureUnit constants changes what a stored number decodes to.
				writer.writeInt(font.getUnit().ordinal());
				writer.writeInt(font.getCharSet());
			}
		}, new SerializerFactory.Reader() {
			@Override
			public Object deserialize(DataReader reader) {
				// A false flag means the writer stopped after the boolean, so returning here
				// without reading anything keeps the stream aligned with the next value.
				if (!reader.readBoolean()) {
					return null;
				}
				String name = reader.readString();
				float size = reader.readFloat();
				int style = reader.readInt();
				// The stored ordinal is used as an index into MeasureUnit.getValues(), which must
				// list units in ordinal order to give back the unit that was written; an index
				// outside that array throws ArrayIndexOutOfBoundsException.
				MeasureUnit unit = MeasureUnit.getValues()[reader.readInt()];
				int charSet = reader.readInt();
				return new FontDetails(name, size, style, unit, charSet);
			}
		});

		// Line formats and string formats use dedicated serializers whose layouts live in those
		// classes.
		SerializerFactory.register(LineFormat2.class, new LineFormatSerializer());
		SerializerFactory.register(StringFormat2.class, new StringFormatSerializer());

		// A single FillSerializer instance handles all eight image, gradient, pattern, solid and
		// texture types below.
		FillSerializer fillSerializer = new FillSerializer();
		SerializerFactory.register(Image2.class, fillSerializer);
		SerializerFactory.register(ImageDrawing.class, fillSerializer);
		SerializerFactory.register(PointGradientShape.class, fillSerializer);
		SerializerFactory.register(LinearGradientShape.class, fillSerializer);
		SerializerFactory.register(RadialGradientShape.class, fillSerializer);
		SerializerFactory.register(PatternShape.class, fillSerializer);
		SerializerFactory.register(SolidShape.class, fillSerializer);
		SerializerFactory.register(TextureShape.class, fillSerializer);

		// Unlike Matrix2 in the core registry, this matrix has no empty flag. Any non-null matrix
		// always writes all six floats after a true flag.
		SerializerFactory.register(AffineMatrix.class, new SerializerFactory.Writer2() {
			@Override
			public void serialize(Object obj, BinaryWriter writer) {
				if (obj == null) {
					writer.writeBoolean(false);
					return;
				}
				writer.writeBoolean(true);
				AffineMatrix matrix = (AffineMatrix) obj;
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
				// A false flag returns null, and none of the six float slots are consumed,
				// matching the writer's early return.
				if (!reader.readBoolean()) {
					return null;
				}
				// The components are read in the writer's order m11, m12, m21, m22, dx, dy and
				// then passed to the constructor in that same order.
				float m11 = reader.readFloat();
				float m12 = reader.readFloat();
				float m21 = reader.readFloat();
				float m22 = reader.readFloat();
				float dx = reader.readFloat();
				float dy = reader.readFloat();
				return new AffineMatrix(m11, m12, m21, m22, dx, dy);
			}
		});

		SerializerFactory.register(Point2.class, new SerializerFactory.Writer2() {
			@Override
			public void serialize(Object obj, BinaryWriter writer) {
				Point2 point = TypeUtils.cast(obj, Point2.class);
				// Here the flag means empty, not present. True is written for an empty point and
				// the coordinates are omitted, so an empty point costs one boolean and any other
				// point costs a boolean plus two ints.
				writer.writeBoolean(point.isEmpty());
				if (!point.isEmpty()) {
					writer.writeInt(point.getX());
					writer.writeInt(point.getY());
				}
			}
		}, new SerializerFactory.Reader() {
			@Override
			public Object deserialize(DataReader reader) {
				// A true flag returns Point2.getEmpty() without reading any coordinates. For
				// example, a point at 3, 7 is written as false, 3, 7 and read back as new
				// Point2(3, 7).
				if (reader.readBoolean()) {
					return Point2.getEmpty();
				}
				int x = reader.readInt();
				int y = reader.readInt();
				return new Point2(x, y);
			}
		});

		SerializerFactory.register(PointF2.class, new SerializerFactory.Writer2() {
			@Override
			public void serialize(Object obj, BinaryWriter writer) {
				PointF2 point = TypeUtils.cast(obj, PointF2.class);
				// The same empty-flag layout as Point2, but with two float coordinates instead of
				// ints.
				writer.writeBoolean(point.isEmpty());
				if (!point.isEmpty()) {
					writer.writeFloat(point.getX());
					writer.writeFloat(point.getY());
				}
			}
		}, new SerializerFactory.Reader() {
			@Override
			public Object deserialize(DataReader reader) {
				// A true flag means the writer wrote no coordinates, so returning
				// PointF2.getEmpty() here is the only way to stay aligned with the stream.
				if (reader.readBoolean()) {
					return PointF2.getEmpty();
				}
				float x = reader.readFloat();
				float y = reader.readFloat();
				return new PointF2(x, y);
			}
		});

		SerializerFactory.register(Size2.class, new SerializerFactory.Writer2() {
			@Override
			public void serialize(Object obj, BinaryWriter writer) {
				Size2 size = TypeUtils.cast(obj, Size2.class);
				// Width and height follow the flag only for a non-empty size. For example, a 40 by
				// 20 size is written as false, 40, 20 and read back as new Size2(40, 20).
				writer.writeBoolean(size.isEmpty());
				if (!size.isEmpty()) {
					writer.writeInt(size.getWidth());
					writer.writeInt(size.getHeight());
				}
			}
		}, new SerializerFactory.Reader() {
			@Override
			public Object deserialize(DataReader reader) {
				// An empty size was written as the flag alone, so nothing more is read.
				if (reader.readBoolean()) {
					return Size2.getEmpty();
				}
				int width = reader.readInt();
				int height = reader.readInt();
				return new Size2(width, height);
			}
		});

		SerializerFactory.register(SizeF2.class, new SerializerFactory.Writer2() {
			@Override
			public void serialize(Object obj, BinaryWriter writer) {
				SizeF2 size = TypeUtils.cast(obj, SizeF2.class);
				// Float counterpart of Size2, with the same layout: an empty flag, then width and
				// height only when the size is not empty.
				writer.writeBoolean(size.isEmpty());
				if (!size.isEmpty()) {
					writer.writeFloat(size.getWidth());
					writer.writeFloat(size.getHeight());
				}
			}
		}, new SerializerFactory.Reader() {
			@Override
			public Object deserialize(DataReader reader) {
				// A true flag returns SizeF2.getEmpty() and reads neither float.
				if (reader.readBoolean()) {
					return SizeF2.getEmpty();
				}
				float width = reader.readFloat();
				float height = reader.readFloat();
				return new SizeF2(width, height);
			}
		});

		SerializerFactory.register(Rectangle2.class, new SerializerFactory.Writer2() {
			@Override
			public void serialize(Object obj, BinaryWriter writer) {
				Rectangle2 rectangle = TypeUtils.cast(obj, Rectangle2.class);
				// Four ints x, y, width, height follow only when the rectangle is not empty. The
				// reader takes them in that order and passes them straight to the constructor.
				writer.writeBoolean(rectangle.isEmpty());
				if (!rectangle.isEmpty()) {
					writer.writeInt(rectangle.getX());
					writer.writeInt(rectangle.getY());
					writer.writeInt(rectangle.getWidth());
					writer.writeInt(rectangle.getHeight());
				}
			}
		}, new SerializerFactory.Reader() {
			@Override
			public Object deserialize(DataReader reader) {
				// For an empty rectangle the writer emitted only the flag, so the reader returns
				// Rectangle2.getEmpty() and consumes nothing else.
				if (reader.readBoolean()) {
					return Rectangle2.getEmpty();
				}
				int x = reader.readInt();
				int y = reader.readInt();
				int width = reader.readInt();
				int height = reader.readInt();
				return new Rectangle2(x, y, width, height);
			}
		});

		SerializerFactory.register(RectangleF2.class, new SerializerFactory.Writer2() {
			@Override
			public void serialize(Object obj, BinaryWriter writer) {
				RectangleF2 rectangle = TypeUtils.cast(obj, RectangleF2.class);
				// RectangleF2 has no leading flag of any kind. Four floats are always written and
				// four are always read, so an empty rectangle comes back through its own
				// coordinate values rather than through a shared empty value.
				writer.writeFloat(rectangle.getX());
				writer.writeFloat(rectangle.getY());
				writer.writeFloat(rectangle.getWidth());
				writer.writeFloat(rectangle.getHeight());
			}
		}, new SerializerFactory.Reader() {
			@Override
			public Object deserialize(DataReader reader) {
				float x = reader.readFloat();
				float y = reader.readFloat();
				float width = reader.readFloat();
				float height = reader.readFloat();
				return new RectangleF2(x, y, width, height);
			}
		});

		// Clip regions, placements, float values, path data and drawing surfaces each use a
		// dedicated serializer whose format is defined in that class.
		SerializerFactory.register(ClipRegion.class, new ClipRegionSerializer());
		SerializerFactory.register(Placement.class, new PlacementSerializer());
		SerializerFactory.register(FloatValueBase.class, new FloatValueSerializer());
		SerializerFactory.register(PathData.class, new PathDataSerializer());
		SerializerFactory.register(DrawingSurface.class, new DrawingSurfaceSerializer());

		// A single ShapeSerializer2 instance is shared by all twenty-five shape and effect classes
		// below, so any per-instance state it holds is shared across them.
		ShapeSerializer2 shapeSerializer = new ShapeSerializer2();
		SerializerFactory.register(ShapeElement.class, shapeSerializer);
		SerializerFactory.register(ShapeFillElement.class, shapeSerializer);
		SerializerFactory.register(ShapeTextElement.class, shapeSerializer);
		SerializerFactory.register(TextElement.class, shapeSerializer);
		SerializerFactory.register(ImageElement.class, shapeSerializer);
		SerializerFactory.register(PathElement.class, shapeSerializer);
		SerializerFactory.register(PolylineElement.class, shapeSerializer);
		SerializerFactory.register(RectangleElement.class, shapeSerializer);
		SerializerFactory.register(RectangleTextElement.class, shapeSerializer);
		SerializerFactory.register(OffsetElement.class, shapeSerializer);
		SerializerFactory.register(ShadowEffect2.class, shapeSerializer);
		SerializerFactory.register(IndexedArrayEffect.class, shapeSerializer);
		SerializerFactory.register(KernelFilterEffect.class, shapeSerializer);
		SerializerFactory.register(MultiChannelEffect.class, shapeSerializer);
		SerializerFactory.register(EllipseElement.class, shapeSerializer);
		SerializerFactory.register(ArcElement.class, shapeSerializer);
		SerializerFactory.register(LineElement.class, shapeSerializer);
		SerializerFactory.register(GroupElement.class, shapeSerializer);
		SerializerFactory.register(ClipElement.class, shapeSerializer);
		SerializerFactory.register(BlurEffect.class, shapeSerializer);
		SerializerFactory.register(GlowEffect.class, shapeSerializer);
		SerializerFactory.register(ReflectionEffect.class, shapeSerializer);
		SerializerFactory.register(AlphaEffect.class, shapeSerializer);
		SerializerFactory.register(BevelEffect.class, shapeSerializer);
		SerializerFactory.register(ColorMatrixEffect.class, shapeSerializer);
	}
}
