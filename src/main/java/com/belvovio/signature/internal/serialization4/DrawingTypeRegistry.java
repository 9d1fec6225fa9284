/*
 * Registers binary handlers with SerializerFactory for drawing value types, brushes, images and
 * drawing operation records. Simple value types get an inline pair of delegates. The write
 * delegate emits fields through BinaryWriter, and the read delegate pulls them back from
 * BinaryReader in exactly the same order, so the two halves of each pair must change together.
 * Richer types are handed to dedicated serializer objects. The brush classes share one serializer
 * instance, and the operation records share another. The class keeps no state, and its only work
 * is the single static registration method.
 */
package com.belvovio.signature.internal.serialization4;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.CustomLineCap;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageAttributes;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.StringFormat;
import com.belvovio.signature.internal.core.graphics.drawing.brushes.HatchBrush;
import com.belvovio.signature.internal.core.graphics.drawing.brushes.LinearGradientBrush;
import com.belvovio.signature.internal.core.graphics.drawing.brushes.LinearMulticolorGradientBrush;
import com.belvovio.signature.internal.core.graphics.drawing.brushes.PathGradientBrush;
import com.belvovio.signature.internal.core.graphics.drawing.brushes.PathMulticolorGradientBrush;
import com.belvovio.signature.internal.core.graphics.drawing.brushes.SolidBrush;
import com.belvovio.signature.internal.core.graphics.drawing.brushes.TextureBrush;
import com.belvovio.signature.internal.core.graphics.drawing.internal.records.ShapeOutlineEffect;
import com.belvovio.signature.internal.drawing5.PenRectangleOffsetEffect;
import com.belvovio.signature.internal.drawing5.PenBezierEffect;
import com.belvovio.signature.internal.core.graphics.drawing.internal.records.LineEffect;
import com.belvovio.signature.internal.drawing5.PenCurveEffect;
import com.belvovio.signature.internal.drawing5.PenRectangleEffect;
import com.belvovio.signature.internal.drawing5.DrawImageOperation;
import com.belvovio.signature.internal.drawing5.DrawImagePolygonOperation;
import com.belvovio.signature.internal.core.graphics.drawing.internal.records.DrawImageBrushOperation;
import com.belvovio.signature.internal.drawing5.DrawImageRectOperation;
import com.belvovio.signature.internal.drawing5.DrawLineOperation;
import com.belvovio.signature.internal.drawing5.DrawPathOperation;
import com.belvovio.signature.internal.drawing5.DrawArcOperation;
import com.belvovio.signature.internal.drawing5.DrawPolygonOperation;
import com.belvovio.signature.internal.drawing5.DrawRectangleOperation;
import com.belvovio.signature.internal.drawing5.DrawStringOperation;
import com.belvovio.signature.internal.drawing5.DrawText;
import com.belvovio.signature.internal.drawing5.DrawCurve;
import com.belvovio.signature.internal.drawing5.DrawRectangle;
import com.belvovio.signature.internal.drawing5.DrawPath;
import com.belvovio.signature.internal.drawing5.DrawArc;
import com.belvovio.signature.internal.drawing5.DrawPolygon;
import com.belvovio.signature.internal.drawing5.DrawEllipse;
import com.belvovio.signature.internal.drawing5.RegionFillEffect;
import com.belvovio.signature.internal.drawing5.MatrixEffect;
import com.belvovio.signature.internal.drawing5.ClipEffect;
import com.belvovio.signature.internal.core.graphics.drawing.internal.io.BinaryReader;
import com.belvovio.signature.internal.core.graphics.drawing.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.serialization2.BrushSerializer;
import com.belvovio.signature.internal.c.a.i.internal.serialization2.GraphicsObjectSerializer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Registers serializer/deserializer handlers for drawing types:
 * Color, Font, Pen, Brush, Matrix, geometry types, Image, Region, and operation records.
 */
public final class DrawingTypeRegistry
{
    /**
     * Private constructor stops instantiation; the class offers only the static registration
     * method.
     */
    private DrawingTypeRegistry()
    {
    }

    /**
     * Binds each class below to either a write/read delegate pair or a serializer object in
     * SerializerFactory, in one pass. Nothing is returned and nothing is stored here, so the whole
     * effect lives in the factory's registrations.
     */
    public static void registerDrawingTypes()
    {
        // Color: store as ARGB integer
        SerializerFactory.registerDelegates(Color.class,
                new SerializerFactory.WriteDelegate()
                {
                    // Writes no presence flag, unlike the Font and Matrix handlers below, so the
                    // stream holds exactly one int per color. The read side has no null branch and
                    // always builds a Color.
                    @Override
                    public void invoke(Object value, BinaryWriter writer)
                    {
                        // TypeHelper.cast narrows the untyped value to Color before toArgb packs
                        // the color into a single int.
                        writer.writeInt(TypeHelper.cast(value, Color.class).toArgb());
                    }
                },
                new SerializerFactory.ReadDelegate()
                {
                    @Override
                    public Object invoke(BinaryReader reader)
                    {
                        // Consumes exactly the one int the writer emitted; reading more or less
                        // here would shift every later field in the stream.
                        int argb = reader.readInt();
                        return Color.fromArgb(argb);
                    }
                }
        );

        // Font
        SerializerFactory.registerDelegates(Font.class,
                new SerializerFactory.WriteDelegate()
                {
                    // Layout is a boolean presence flag followed, only when true, by name, size,
                    // style, unit and character set in that order. The reader mirrors this
                    // sequence field for field.
                    @Override
                    public void invoke(Object value, BinaryWriter writer)
                    {
                        // A null font is recorded as a lone false, so the reader can return null
                        // without consuming any font fields.
                        if (value == null)
                        {
                            writer.writeBoolean(false);
                            return;
                        }

                        // True tells the reader that five font fields follow.
                        writer.writeBoolean(true);
                        Font font = (Font) value;
                        // Field order here is the wire contract. For example, name, size 12.0,
                        // style 1, unit 3, charset 0 must be read back as string, float, int, int,
                        // int, or every later value in the stream is misaligned.
                        writer.writeString(font.getName());
                        writer.writeFloat(font.getSize());
                        writer.writeInt(font.getStyle());
                        writer.writeInt(font.getUnit());
                        writer.writeInt(font.getCharacterSet());
                    }
                },
                new SerializerFactory.ReadDelegate()
                {
                    @Override
                    public Object invoke(BinaryReader reader)
                    {
                        // False means the writer saw null, so nothing more in the stream belongs
                        // to this font.
                        if (!reader.readBoolean())
                            return null;

                        // Reads in the exact order the write delegate wrote. The float stored in
                        // sizeInPoints is whatever getSize returned on the writing side.
                        String name = reader.readString();
                        float sizeInPoints = reader.readFloat();
                        int style = reader.readInt();
                        int unit = reader.readInt();
                        int charset = reader.readInt();
                        // The value read second is passed to the five-argument constructor as its
                        // second argument unchanged.
                        return new Font(name, sizeInPoints, style, unit, charset);
                    }
                }
        );

        // CustomLineCap
        SerializerFactory.register(CustomLineCap.class,
                new com.belvovio.signature.internal.c.a.i.internal.serialization2.CustomLineCapSerializer());

        // Pen
        SerializerFactory.register(Pen.class,
                new com.belvovio.signature.internal.c.a.i.internal.serialization2.PenSerializer());

        // Brush
        BrushSerializer brushSerializer = new BrushSerializer();
        // One BrushSerializer instance serves the base Brush class and each of the seven concrete
        // brush classes. Whichever of these eight classes the factory is asked about, the same
        // object writes and reads it.
        SerializerFactory.register(Brush.class, brushSerializer);
        SerializerFactory.register(SolidBrush.class, brushSerializer);
        SerializerFactory.register(HatchBrush.class, brushSerializer);
        SerializerFactory.register(LinearGradientBrush.class, brushSerializer);
        SerializerFactory.register(LinearMulticolorGradientBrush.class, brushSerializer);
        SerializerFactory.register(PathGradientBrush.class, brushSerializer);
        SerializerFactory.register(PathMulticolorGradientBrush.class, brushSerializer);
        SerializerFactory.register(TextureBrush.class, brushSerializer);

        // Matrix
        SerializerFactory.registerDelegates(Matrix.class,
                new SerializerFactory.WriteDelegate()
                {
                    // Uses the same presence-flag scheme as Font: a lone false for null, otherwise
                    // true followed by the six matrix elements.
                    @Override
                    public void invoke(Object value, BinaryWriter writer)
                    {
                        if (value == null)
                        {
                            writer.writeBoolean(false);
                            return;
                        }

                        // After true the reader always expects six floats, so no field may be
                        // skipped on this branch.
                        writer.writeBoolean(true);
                        Matrix matrix = (Matrix) value;
                        // Elements go out as m11, m12, m21, m22, m31, m32. The read delegate
                        // passes them to the constructor in that same order, so reordering either
                        // side silently swaps elements without any error.
                        writer.writeFloat(matrix.getM11());
                        writer.writeFloat(matrix.getM12());
                        writer.writeFloat(matrix.getM21());
                        writer.writeFloat(matrix.getM22());
                        writer.writeFloat(matrix.getM31());
                        writer.writeFloat(matrix.getM32());
                    }
                },
                new SerializerFactory.ReadDelegate()
                {
                    @Override
                    public Object invoke(BinaryReader reader)
                    {
                        // False means the writer saw null, and null is returned before any float
                        // is read.
                        if (!reader.readBoolean())
                            return null;

                        // Example: floats written as 1, 0, 0, 1, 10, 20 are read back in that
                        // order and rebuilt as new Matrix(1, 0, 0, 1, 10, 20).
                        float m11 = reader.readFloat();
                        float m12 = reader.readFloat();
                        float m21 = reader.readFloat();
                        float m22 = reader.readFloat();
                        float m31 = reader.readFloat();
                        float m32 = reader.readFloat();
                        return new Matrix(m11, m12, m21, m22, m31, m32);
                    }
                }
        );

        // Point
        SerializerFactory.registerDelegates(Point.class,
                new SerializerFactory.WriteDelegate()
                {
                    // Here the flag means empty rather than present. True marks an empty point
                    // with nothing after it; false is followed by x and y. Point, PointF, Size,
                    // SizeF and Rectangle all share this shape.
                    @Override
                    public void invoke(Object value, BinaryWriter writer)
                    {
                        Point point = TypeHelper.cast(value, Point.class);
                        // isEmpty supplies both the flag written and the branch below, so the
                        // stream and the early return agree.
                        writer.writeBoolean(point.isEmpty());
                        // An empty point stops after the flag. A non-empty point with x 3 and y 4
                        // writes false, 3, 4.
                        if (point.isEmpty())
                            return;

                        writer.writeInt(point.getX());
                        writer.writeInt(point.getY());
                    }
                },
                new SerializerFactory.ReadDelegate()
                {
                    @Override
                    public Object invoke(BinaryReader reader)
                    {
                        // True means the writer saw an empty point, so Point.getEmpty() is
                        // returned and no coordinates are read.
                        if (reader.readBoolean())
                            return Point.getEmpty();

                        // Reached only on a false flag; x then y matches the write order.
                        int x = reader.readInt();
                        int y = reader.readInt();
                        return new Point(x, y);
                    }
                }
        );

        // PointF
        SerializerFactory.registerDelegates(PointF.class,
                new SerializerFactory.WriteDelegate()
                {
                    // Float version of the Point handler: the same empty flag, then x and y as
                    // floats.
                    @Override
                    public void invoke(Object value, BinaryWriter writer)
                    {
                        // The empty check decides whether the two floats are written at all.
                        PointF point = TypeHelper.cast(value, PointF.class);
                        writer.writeBoolean(point.isEmpty());
                        if (point.isEmpty())
                            return;

                        writer.writeFloat(point.getX());
                        writer.writeFloat(point.getY());
                    }
                },
                new SerializerFactory.ReadDelegate()
                {
                    @Override
                    public Object invoke(BinaryReader reader)
                    {
                        // An empty flag returns PointF.getEmpty() without reading the two floats.
                        if (reader.readBoolean())
                            return PointF.getEmpty();

                        // Two floats are read only when the writer reported a non-empty point.
                        float x = reader.readFloat();
                        float y = reader.readFloat();
                        return new PointF(x, y);
                    }
                }
        );

        // Size
        SerializerFactory.registerDelegates(Size.class,
                new SerializerFactory.WriteDelegate()
                {
                    // Follows the Point pattern, with width and height written as ints after a
                    // false empty flag.
                    @Override
                    public void invoke(Object value, BinaryWriter writer)
                    {
                        // The empty flag is written before any dimension so the reader can branch
                        // on it first.
                        Size size = TypeHelper.cast(value, Size.class);
                        writer.writeBoolean(size.isEmpty());
                        if (size.isEmpty())
                            return;

                        writer.writeInt(size.getWidth());
                        writer.writeInt(size.getHeight());
                    }
                },
                new SerializerFactory.ReadDelegate()
                {
                    @Override
                    public Object invoke(BinaryReader reader)
                    {
                        // A true flag returns Size.getEmpty(); otherwise width then height are
                        // read, matching the write order.
                        if (reader.readBoolean())
                            return Size.getEmpty();

                        int width = reader.readInt();
                        int height = reader.readInt();
                        return new Size(width, height);
                    }
                }
        );

        // SizeF
        SerializerFactory.registerDelegates(SizeF.class,
                new SerializerFactory.WriteDelegate()
                {
                    // Float counterpart of Size, written as an empty flag then width and height as
                    // floats.
                    @Override
                    public void invoke(Object value, BinaryWriter writer)
                    {
                        SizeF size = TypeHelper.cast(value, SizeF.class);
                        writer.writeBoolean(size.isEmpty());
                        if (size.isEmpty())
                            return;

                        writer.writeFloat(size.getWidth());
                        writer.writeFloat(size.getHeight());
                    }
                },
                new SerializerFactory.ReadDelegate()
                {
                    @Override
                    public Object invoke(BinaryReader reader)
                    {
                        if (reader.readBoolean())
                            return SizeF.getEmpty();

                        // Width comes before height, as in the writer, and both go into the
                        // constructor in that order.
                        float width = reader.readFloat();
                        float height = reader.readFloat();
                        return new SizeF(width, height);
                    }
                }
        );

        // Rectangle
        SerializerFactory.registerDelegates(Rectangle.class,
                new SerializerFactory.WriteDelegate()
                {
                    // Four ints follow a false empty flag in x, y, width, height order; an empty
                    // rectangle is only the true flag.
                    @Override
                    public void invoke(Object value, BinaryWriter writer)
                    {
                        Rectangle rect = TypeHelper.cast(value, Rectangle.class);
                        writer.writeBoolean(rect.isEmpty());
                        if (rect.isEmpty())
                            return;

                        // Example: a non-empty rectangle at x 5, y 6 with width 100 and height 40
                        // writes false, 5, 6, 100, 40.
                        writer.writeInt(rect.getX());
                        writer.writeInt(rect.getY());
                        writer.writeInt(rect.getWidth());
                        writer.writeInt(rect.getHeight());
                    }
                },
                new SerializerFactory.ReadDelegate()
                {
                    @Override
                    public Object invoke(BinaryReader reader)
                    {
                        // On true the reader returns Rectangle.getEmpty() and reads nothing more,
                        // so the flag alone decides whether four ints are consumed.
                        if (reader.readBoolean())
                            return Rectangle.getEmpty();

                        int x = reader.readInt();
                        int y = reader.readInt();
                        int width = reader.readInt();
                        int height = reader.readInt();
                        return new Rectangle(x, y, width, height);
                    }
                }
        );

        // RectangleF
        SerializerFactory.registerDelegates(RectangleF.class,
                new SerializerFactory.WriteDelegate()
                {
                    // Unlike Rectangle, there is no empty flag here. Every RectangleF, empty or
                    // not, is written as exactly four floats: x, y, width, height.
                    @Override
                    public void invoke(Object value, BinaryWriter writer)
                    {
                        RectangleF rect = TypeHelper.cast(value, RectangleF.class);
                        writer.writeFloat(rect.getX());
                        writer.writeFloat(rect.getY());
                        writer.writeFloat(rect.getWidth());
                        writer.writeFloat(rect.getHeight());
                    }
                },
                new SerializerFactory.ReadDelegate()
                {
                    // Always reads four floats and builds a new RectangleF from them. There is no
                    // empty branch, so the result carries whatever four values were stored.
                    @Override
                    public Object invoke(BinaryReader reader)
                    {
                        float x = reader.readFloat();
                        float y = reader.readFloat();
                        float width = reader.readFloat();
                        float height = reader.readFloat();
                        return new RectangleF(x, y, width, height);
                    }
                }
        );

        // GraphicsPath, Region, StringFormat, ImageAttributes, Image
        SerializerFactory.register(GraphicsPath.class,
                new com.belvovio.signature.internal.core.graphics.drawing.internal.serialization2.GraphicsPathSerializer());
        // Like GraphicsPath, each of these types gets its own serializer object, created here and
        // passed to the factory, instead of inline delegates.
        SerializerFactory.register(Region.class,
                new com.belvovio.signature.internal.core.graphics.drawing.internal.serialization2.RegionSerializer());
        SerializerFactory.register(StringFormat.class,
                new com.belvovio.signature.internal.c.a.i.internal.serialization2.StringFormatSerializer());
        SerializerFactory.register(ImageAttributes.class,
                new com.belvovio.signature.internal.core.graphics.drawing.internal.serialization2.ImageAttributesSerializer());
        // Image is handed to ImageSerializer, so any image bytes are written by that class and not
        // by a delegate in this file.
        SerializerFactory.register(Image.class,
                new com.belvovio.signature.internal.c.a.i.internal.serialization2.ImageSerializer());

        // Operation records share one serializer
        GraphicsObjectSerializer opSerializer
                = new GraphicsObjectSerializer();
        // All twenty-six operation and effect record classes below are bound to the single
        // opSerializer instance. A record class is bound here only if it has its own register
        // line.
        SerializerFactory.register(ShapeOutlineEffect.class, opSerializer);
        SerializerFactory.register(PenRectangleOffsetEffect.class, opSerializer);
        SerializerFactory.register(PenBezierEffect.class, opSerializer);
        SerializerFactory.register(LineEffect.class, opSerializer);
        SerializerFactory.register(PenCurveEffect.class, opSerializer);
        SerializerFactory.register(PenRectangleEffect.class, opSerializer);
        SerializerFactory.register(DrawImageOperation.class, opSerializer);
        SerializerFactory.register(DrawImagePolygonOperation.class, opSerializer);
        SerializerFactory.register(DrawImageBrushOperation.class, opSerializer);
        SerializerFactory.register(DrawImageRectOperation.class, opSerializer);
        SerializerFactory.register(DrawLineOperation.class, opSerializer);
        SerializerFactory.register(DrawPathOperation.class, opSerializer);
        SerializerFactory.register(DrawArcOperation.class, opSerializer);
        SerializerFactory.register(DrawPolygonOperation.class, opSerializer);
        SerializerFactory.register(DrawRectangleOperation.class, opSerializer);
        // The drawing and effect classes from this point on, as well as those above, go through
        // the same opSerializer object.
        SerializerFactory.register(DrawStringOperation.class, opSerializer);
        SerializerFactory.register(DrawText.class, opSerializer);
        SerializerFactory.register(DrawCurve.class, opSerializer);
        SerializerFactory.register(DrawRectangle.class, opSerializer);
        SerializerFactory.register(DrawPath.class, opSerializer);
        SerializerFactory.register(DrawArc.class, opSerializer);
        SerializerFactory.register(DrawPolygon.class, opSerializer);
        SerializerFactory.register(DrawEllipse.class, opSerializer);
        SerializerFactory.register(RegionFillEffect.class, opSerializer);
        SerializerFactory.register(MatrixEffect.class, opSerializer);
        SerializerFactory.register(ClipEffect.class, opSerializer);
    }
}
