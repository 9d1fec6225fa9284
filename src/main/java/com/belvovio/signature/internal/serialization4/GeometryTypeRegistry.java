/*
 * Registers SerializerFactory handlers for a second set of internal types: a transform matrix, a
 * color, style and settings types, and a family of layout and page records. Matrix2 and Color2 get
 * inline write/read delegates that each begin with a presence flag, so null round-trips as null.
 * The other types are handed to dedicated serializer objects, and sixteen layout record classes
 * share one RecordSerializer instance. In each delegate pair, the write and read sides must handle
 * fields in identical order.
 */
package com.belvovio.signature.internal.serialization4;

import com.belvovio.signature.internal.core.graphics.drawing.internal.io.BinaryReader;
import com.belvovio.signature.internal.core.graphics.drawing.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.serialization.RecordSerializer;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.ParagraphSettings;
import com.belvovio.signature.internal.core.graphics.drawing.internal.rendering.TextLineStyle;
import com.belvovio.signature.internal.core.graphics.drawing.internal.rendering.ShapeProperties;
import com.belvovio.signature.internal.core.graphics.drawing.internal.rendering.ByteSignature;
import com.belvovio.signature.internal.core.graphics.drawing.internal.rendering.FontEntry;
import com.belvovio.signature.internal.c.a.i.internal.text2.NameValueCollection;
import com.belvovio.signature.internal.c.a.i.internal.text2.LabeledItem;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.core.graphics.drawing.internal.layout.TextElement;
import com.belvovio.signature.internal.core.graphics.drawing.internal.layout.ImageElement;
import com.belvovio.signature.internal.core.graphics.drawing.internal.layout.GlyphElement;
import com.belvovio.signature.internal.core.graphics.drawing.internal.layout.ShapeTransform;
import com.belvovio.signature.internal.core.graphics.drawing.internal.layout.ShapeCollection;
import com.belvovio.signature.internal.core.graphics.drawing.internal.layout.PathShape;
import com.belvovio.signature.internal.c.a.i.internal.text2.ShapeGroup;
import com.belvovio.signature.internal.core.graphics.drawing.internal.layout.TextStyle;

/**
 * Registers serializers for the internal rendering and layout types.
 */
public final class GeometryTypeRegistry
{
    /**
     * Private constructor stops instantiation; the class only carries the static registration
     * method.
     */
    private GeometryTypeRegistry()
    {
    }

    /**
     * Registers every handler in one pass and keeps no state of its own; after it returns, the
     * bindings live in SerializerFactory.
     */
    public static void registerGeometryTypes()
    {
        // Matrix2
        SerializerFactory.registerDelegates(Matrix2.class,
                new SerializerFactory.WriteDelegate()
                {
                    // Writes up to three parts: a presence flag, an identity flag, and the six
                    // elements only for a non-identity matrix. An identity matrix costs two
                    // booleans (true, true). One for which isIdentity is false writes true, false,
                    // then six floats.
                    @Override
                    public void invoke(Object value, BinaryWriter writer)
                    {
                        // The presence flag is written before the null check, so the reader always
                        // finds one boolean first, null or not.
                        writer.writeBoolean(value != null);
                        if (value == null)
                            return;

                        Matrix2 matrix = (Matrix2) value;
                        // isIdentity is computed once and reused for both the flag and the branch,
                        // so the written flag and the floats that follow cannot disagree.
                        boolean isIdentity = matrix.isIdentity();
                        writer.writeBoolean(isIdentity);
                        if (!isIdentity)
                        {
                            writer.writeFloat(matrix.getM11());
                            writer.writeFloat(matrix.getM12());
                            writer.writeFloat(matrix.getM21());
                            writer.writeFloat(matrix.getM22());
                            writer.writeFloat(matrix.getM31());
                            writer.writeFloat(matrix.getM32());
                        }
                    }
                },
                new SerializerFactory.ReadDelegate()
                {
                    // Mirrors the writer: presence flag, then identity flag, then six floats only
                    // when the value is present and not identity.
                    @Override
                    public Object invoke(BinaryReader reader)
                    {
                        if (!reader.readBoolean())
                            return null;

                        // On a true identity flag the reader returns the no-argument Matrix2
                        // instead of reading elements, so the writer must emit no floats after
                        // that flag.
                        if (reader.readBoolean())
                            return new Matrix2();

                        // Reading m11, m12, m21, m22, m31, m32 matches both the write order and
                        // the constructor's argument order.
                        float m11 = reader.readFloat();
                        float m12 = reader.readFloat();
                        float m21 = reader.readFloat();
                        float m22 = reader.readFloat();
                        float m31 = reader.readFloat();
                        float m32 = reader.readFloat();
                        return new Matrix2(m11, m12, m21, m22, m31, m32);
                    }
                }
        );

        // Color2
        SerializerFactory.registerDelegates(Color2.class,
                new SerializerFactory.WriteDelegate()
                {
                    // Unlike Color in DrawingTypeRegistry, this handler writes a presence flag, so
                    // a null Color2 writes only false and reads back as null.
                    @Override
                    public void invoke(Object value, BinaryWriter writer)
                    {
                        writer.writeBoolean(value != null);
                        if (value == null)
                            return;

                        // A non-null color follows the flag as one ARGB int.
                        writer.writeInt(((Color2) value).toArgb());
                    }
                },
                new SerializerFactory.ReadDelegate()
                {
                    @Override
                    public Object invoke(BinaryReader reader)
                    {
                        // False means the writer saw null, and no int is read.
                        if (!reader.readBoolean())
                            return null;

                        // Rebuilds the color through the int constructor with the packed value
                        // read above.
                        return new Color2(reader.readInt());
                    }
                }
        );

        // LineStyle
        SerializerFactory.register(LineStyle.class,
                new com.belvovio.signature.internal.c.a.i.internal.serialization.LineStyleSerializer());

        // Pen2
        SerializerFactory.register(Pen2.class,
                new com.belvovio.signature.internal.core.graphics.drawing.internal.serialization.Pen2Serializer());

        // Brush3
        SerializerFactory.register(Brush3.class,
                new com.belvovio.signature.internal.core.graphics.drawing.internal.serialization.Brush3Serializer());

        // ParagraphSettings
        SerializerFactory.register(ParagraphSettings.class,
                new com.belvovio.signature.internal.core.graphics.drawing.internal.serialization.ParagraphSettingsSerializer());

        // TextLineStyle
        SerializerFactory.register(TextLineStyle.class,
                new com.belvovio.signature.internal.core.graphics.drawing.internal.serialization.TextLineStyleSerializer());

        // ShapeProperties
        SerializerFactory.register(ShapeProperties.class,
                new com.belvovio.signature.internal.core.graphics.drawing.internal.serialization.ShapePropertiesSerializer());

        // ByteSignature
        SerializerFactory.register(ByteSignature.class,
                new com.belvovio.signature.internal.c.a.i.internal.serialization.ByteSignatureSerializer());

        // FontEntry
        SerializerFactory.register(FontEntry.class,
                new com.belvovio.signature.internal.core.graphics.drawing.internal.serialization.FontEntrySerializer());

        // Layout record types share one serializer
        RecordSerializer recordSerializer = new RecordSerializer();
        // Page2 and the fifteen classes after it all share this one RecordSerializer instance. A
        // layout record class is bound only if it has a register line here.
        SerializerFactory.register(Page2.class, recordSerializer);
        SerializerFactory.register(DrawingContainer.class, recordSerializer);
        SerializerFactory.register(ShapeGroup.class, recordSerializer);
        SerializerFactory.register(StyledPath.class, recordSerializer);
        SerializerFactory.register(PathFigure.class, recordSerializer);
        SerializerFactory.register(BezierData.class, recordSerializer);
        SerializerFactory.register(PathShape.class, recordSerializer);
        SerializerFactory.register(TextRun.class, recordSerializer);
        SerializerFactory.register(Raster2.class, recordSerializer);
        SerializerFactory.register(LabeledItem.class, recordSerializer);
        SerializerFactory.register(PolyLineSegment.class, recordSerializer);
        SerializerFactory.register(TextElement.class, recordSerializer);
        SerializerFactory.register(ImageElement.class, recordSerializer);
        SerializerFactory.register(GlyphElement.class, recordSerializer);
        SerializerFactory.register(ShapeTransform.class, recordSerializer);
        SerializerFactory.register(ShapeCollection.class, recordSerializer);

        // NameValueCollection
        SerializerFactory.register(NameValueCollection.class,
                new com.belvovio.signature.internal.core.graphics.drawing.internal.serialization.NameValueCollectionSerializer());

        // TextStyle
        SerializerFactory.register(TextStyle.class,
                new com.belvovio.signature.internal.core.graphics.drawing.internal.serialization.TextStyleSerializer());
    }
}
