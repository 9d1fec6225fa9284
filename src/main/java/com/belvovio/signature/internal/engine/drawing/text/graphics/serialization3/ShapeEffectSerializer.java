/*
 * Converts shape and effect objects to a binary stream and back. serialize writes a presence flag
 * and the runtime type name, then branches on the exact runtime type to a private write helper.
 * deserialize reads the flag and name, builds a new instance of the matching class and fills it
 * through the mirrored read helper. Each helper handles its own fields and then chains to a shared
 * tail: writeCore/readCore add a LineFormat2 path, writeNode/readNode add a FloatValueBase stream,
 * and both end in writeBase/readBase for four margins. Nested values go through serializers from
 * SerializerFactory, so each read helper must consume fields in exactly the order its write helper
 * produced them.
 */
package com.belvovio.signature.internal.engine.drawing.text.graphics.serialization3;

import com.belvovio.signature.internal.engine.drawing.text.Color2;
import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.drawing.text.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DrawingSurface;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StringFormat2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.engine.drawing.text.graphics.serializers.ObjectSerializer;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.c.a.a.g.shapes2.BrushEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.EffectBase;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ImageElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.IndexedArrayEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.InverseMatrixEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.KernelFilterEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.KernelOffsetEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.KernelScaleEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.LayerEffect;
import com.belvovio.signature.internal.engine.drawing.text.graphics.shapes2.LayerMode;
import com.belvovio.signature.internal.c.a.a.g.shapes2.LineElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.MatrixEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.MatrixTransformEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.MultiChannelEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.OffsetElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.PassthroughEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.PathEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.PathElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.PixelEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.PolylineElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.RasterRenderEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.RectangleElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.RectangleTextElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.RegionEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ShadowEffect2;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ShapeElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ShapeFillElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.ShapeTextElement;
import com.belvovio.signature.internal.c.a.a.g.shapes2.SourceImageEffect;
import com.belvovio.signature.internal.c.a.a.g.shapes2.TextElement;
import com.belvovio.signature.internal.c.a.a.g.streams.StreamSerializer;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Serializes shape and effect objects as a presence flag, the runtime type name and then their fields.
 */
public class ShapeEffectSerializer implements ObjectSerializer {
    /**
     * Writes one record: a boolean flag, then for non-null values the type name and the
     * type-specific fields. The flag and name are written before the type is checked.
     */
    @Override
    public final void serialize(Object value, BinaryWriter writer) {
        // The flag is always written, even for null, so deserialize can tell an absent value from
        // a present one by reading a single boolean first.
        writer.writeBoolean(value != null);
        if (value == null) {
            return;
        }
        RuntimeType runtimeType = ObjectUtil.getRuntimeType(value);
        // The type name comes before any field because deserialize needs it to choose which class
        // to build. The text from describe() must be one that RuntimeType.findTypeOrNull resolves
        // back to the same type.
        writer.writeString(runtimeType.describe());
        // Matching compares the exact runtime type by identity, not by instanceof, so a subclass
        // of a handled class that is not listed here reaches the final else branch and throws.
        if (runtimeType == TypeUtils.getType(PassthroughEffect.class)) {
            writeDocument((RegionEffect) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(ShadowEffect2.class)) {
            writeLayout((ShadowEffect2) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(MultiChannelEffect.class)) {
            writePageFrame((MultiChannelEffect) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(KernelFilterEffect.class) || runtimeType == TypeUtils.getType(KernelOffsetEffect.class)) {
            writeImageArray((KernelFilterEffect) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(RectangleElement.class)) {
            writeSurface((RectangleElement) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(ShapeElement.class) || runtimeType == TypeUtils.getType(ShapeTextElement.class) || runtimeType == TypeUtils.getType(ShapeFillElement.class)) {
            writeBlock((ShapeElement) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(PathElement.class)) {
            writeRowSlot((PathElement) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(LineElement.class)) {
            writeSegment((LineElement) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(ImageElement.class)) {
            writeSheet((ImageElement) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(OffsetElement.class)) {
            writeGlyph((OffsetElement) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(PolylineElement.class)) {
            writeTable((PolylineElement) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(RectangleTextElement.class)) {
            writeSignatureRef((RectangleTextElement) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(TextElement.class) || runtimeType == TypeUtils.getType(RasterRenderEffect.class)) {
            writeTextRun((TextElement) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(KernelScaleEffect.class)) {
            writeKernelScale((KernelScaleEffect) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(MatrixEffect.class)) {
            writeHeader((MatrixEffect) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(SourceImageEffect.class)) {
            writeSourceImage((SourceImageEffect) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(MatrixTransformEffect.class)) {
            writeMatrixTransform((MatrixTransformEffect) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(IndexedArrayEffect.class)) {
            writeFrame((IndexedArrayEffect) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(InverseMatrixEffect.class)) {
            writeItemRef((InverseMatrixEffect) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(BrushEffect.class)) {
            writeStamp((BrushEffect) value, writer);
        }
        else if (runtimeType == TypeUtils.getType(LayerEffect.class)) {
            writeMarker((LayerEffect) value, writer);
        }
        else {
            // By this point the flag and type name are already in the writer. An unsupported value
            // leaves a partial record there before the exception propagates.
            throw new NotSupportedException3(StringUtils.format("The {0} does not supported serialize operation for objects with type {1}." , new Object[]{ObjectUtil.getRuntimeType(this).getFullName(), runtimeType.getFullName()}));
        }
    }
    /**
     * Reads one record produced by serialize and returns a new object, or null when the presence
     * flag is false.
     */
    @Override
    public final Object deserialize(DataReader reader) {
        // A false flag means serialize wrote nothing else for this value, so nothing more is read.
        if (!reader.readBoolean()) {
            return null;
        }
        // The stored name is turned back into a type. Every branch below compares against it by
        // identity, which mirrors the exact-type dispatch in serialize.
        RuntimeType runtimeType = RuntimeType.findTypeOrNull(reader.readString());
        // Each branch creates an empty instance with its no-argument constructor and lets the read
        // helper fill its fields from the stream.
        if (runtimeType == TypeUtils.getType(PassthroughEffect.class)) {
            PassthroughEffect pt = new PassthroughEffect();
            readDocument(pt, reader);
            return pt;
        }
        if (runtimeType == TypeUtils.getType(ShadowEffect2.class)) {
            ShadowEffect2 se = new ShadowEffect2();
            readLayout(se, reader);
            return se;
        }
        if (runtimeType == TypeUtils.getType(MultiChannelEffect.class)) {
            MultiChannelEffect mce = new MultiChannelEffect();
            readPageFrame(mce, reader);
            return mce;
        }
        // KernelOffsetEffect gets its own branch so that the concrete class is preserved, even
        // though its fields are read by the same helper as KernelFilterEffect.
        if (runtimeType == TypeUtils.getType(KernelOffsetEffect.class)) {
            KernelOffsetEffect koe = new KernelOffsetEffect();
            readImageArray(koe, reader);
            return koe;
        }
        if (runtimeType == TypeUtils.getType(KernelFilterEffect.class)) {
            KernelFilterEffect kfe = new KernelFilterEffect();
            readImageArray(kfe, reader);
            return kfe;
        }
        if (runtimeType == TypeUtils.getType(RectangleElement.class)) {
            RectangleElement re = new RectangleElement();
            readSurface(re, reader);
            return re;
        }
        if (runtimeType == TypeUtils.getType(ShapeElement.class)) {
            ShapeElement se = new ShapeElement();
            readBlock(se, reader);
            return se;
        }
        if (runtimeType == TypeUtils.getType(PathElement.class)) {
            PathElement pe = new PathElement();
            readRowSlot(pe, reader);
            return pe;
        }
        // ShapeTextElement and ShapeFillElement reuse readBlock, matching the shared writeBlock
        // branch in serialize.
        if (runtimeType == TypeUtils.getType(ShapeTextElement.class)) {
            ShapeTextElement st = new ShapeTextElement();
            readBlock(st, reader);
            return st;
        }
        if (runtimeType == TypeUtils.getType(ShapeFillElement.class)) {
            ShapeFillElement sfe = new ShapeFillElement();
            readBlock(sfe, reader);
            return sfe;
        }
        if (runtimeType == TypeUtils.getType(LineElement.class)) {
            LineElement le = new LineElement();
            readSegment(le, reader);
            return le;
        }
        if (runtimeType == TypeUtils.getType(ImageElement.class)) {
            ImageElement ie = new ImageElement();
            readSheet(ie, reader);
            return ie;
        }
        if (runtimeType == TypeUtils.getType(OffsetElement.class)) {
            OffsetElement oe = new OffsetElement();
            readGlyph(oe, reader);
            return oe;
        }
        if (runtimeType == TypeUtils.getType(PolylineElement.class)) {
            PolylineElement pe = new PolylineElement();
            readTable(pe, reader);
            return pe;
        }
        if (runtimeType == TypeUtils.getType(RectangleTextElement.class)) {
            RectangleTextElement rte = new RectangleTextElement();
            readSignatureRef(rte, reader);
            return rte;
        }
        if (runtimeType == TypeUtils.getType(TextElement.class)) {
            TextElement te = new TextElement();
            readTextRun(te, reader);
            return te;
        }
        // RasterRenderEffect is built as its own class but read with the TextElement layout,
        // mirroring writeTextRun.
        if (runtimeType == TypeUtils.getType(RasterRenderEffect.class)) {
            RasterRenderEffect rre = new RasterRenderEffect();
            readTextRun(rre, reader);
            return rre;
        }
        if (runtimeType == TypeUtils.getType(KernelScaleEffect.class)) {
            KernelScaleEffect kse = new KernelScaleEffect();
            readKernelScale(kse, reader);
            return kse;
        }
        if (runtimeType == TypeUtils.getType(MatrixEffect.class)) {
            MatrixEffect me = new MatrixEffect();
            readHeader(me, reader);
            return me;
        }
        if (runtimeType == TypeUtils.getType(SourceImageEffect.class)) {
            SourceImageEffect sie = new SourceImageEffect();
            readSourceImage(sie, reader);
            return sie;
        }
        if (runtimeType == TypeUtils.getType(MatrixTransformEffect.class)) {
            MatrixTransformEffect mte = new MatrixTransformEffect();
            readMatrixTransform(mte, reader);
            return mte;
        }
        if (runtimeType == TypeUtils.getType(IndexedArrayEffect.class)) {
            IndexedArrayEffect iae = new IndexedArrayEffect();
            readFrame(iae, reader);
            return iae;
        }
        if (runtimeType == TypeUtils.getType(InverseMatrixEffect.class)) {
            InverseMatrixEffect ime = new InverseMatrixEffect();
            readItemRef(ime, reader);
            return ime;
        }
        if (runtimeType == TypeUtils.getType(BrushEffect.class)) {
            BrushEffect be = new BrushEffect();
            readStamp(be, reader);
            return be;
        }
        if (runtimeType == TypeUtils.getType(LayerEffect.class)) {
            LayerEffect le = new LayerEffect();
            readMarker(le, reader);
            return le;
        }
        // Reached when the stored name matches none of the handled types. The stream is left just
        // after the type name.
        throw new NotSupportedException3(StringUtils.format("The {0} does not supported deserialize operation for objects with type {1}." , new Object[]{ObjectUtil.getRuntimeType(this).getFullName(), runtimeType.getFullName()}));
    }
    /**
     * Layout: matrix rectangle, X float, Y float, then the path and margins from writeCore. For
     * example, a ShadowEffect2 with X 2.5 and Y -1 yields rectangle, 2.5, -1, path, left, top,
     * right, bottom.
     */
    private static void writeLayout(ShadowEffect2 se, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).serialize(se.getMatrix(), wr);
        wr.writeFloat(se.getX());
        wr.writeFloat(se.getY());
        writeCore(se, wr);
    }
    /**
     * Writes four points in the order A, B, C, D with one shared serializer. readPageFrame relies
     * on this same order to assign them back.
     */
    private static void writePageFrame(MultiChannelEffect mce, BinaryWriter wr) {
        ObjectSerializer ser = SerializerFactory.getSerializer(TypeUtils.getType(PointF2.class));
        ser.serialize(mce.getMatrixA(), wr);
        ser.serialize(mce.getMatrixB(), wr);
        ser.serialize(mce.getMatrixC(), wr);
        ser.serialize(mce.getMatrixD(), wr);
        writeCore(mce, wr);
    }
    /**
     * Layout: kernel point array, offset float, then path and margins. Used for both
     * KernelFilterEffect and KernelOffsetEffect.
     */
    private static void writeImageArray(KernelFilterEffect kfe, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(PointF2[].class)).serialize(kfe.getKernel(), wr);
        wr.writeFloat(kfe.getOffset());
        writeCore(kfe, wr);
    }
    /**
     * Layout: bounds rectangle followed by the path and margins.
     */
    private static void writeSurface(RectangleElement re, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).serialize(re.getBounds(), wr);
        writeCore(re, wr);
    }
    /**
     * Layout: transform, kind ordinal, bounds, inner bounds, shape image, margins. There is no
     * path or stream tail here; it goes straight to writeBase.
     */
    private static void writeBlock(ShapeElement se, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(DrawingSurface.class)).serialize(se.getTransform(), wr);
        // Only the ordinal is stored. On read it indexes MeasureUnit.copyValues(), so reordering
        // the constants of the kind's enum would change the meaning of saved data.
        wr.writeInt(se.getKind().ordinal());
        // One RectangleF2 serializer is fetched once and reused for both rectangles. Their order,
        // bounds then inner bounds, is what readBlock expects.
        ObjectSerializer rs = SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class));
        rs.serialize(se.getBounds(), wr);
        rs.serialize(se.getInnerBounds(), wr);
        SerializerFactory.getSerializer(TypeUtils.getType(Image2.class)).serialize(se.getShape(), wr);
        writeBase(se, wr);
    }
    /**
     * Same shape as writeBlock except that a point array replaces the inner-bounds rectangle:
     * transform, kind ordinal, bounds, points, shape image, margins.
     */
    private static void writeRowSlot(PathElement pe, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(DrawingSurface.class)).serialize(pe.getTransform(), wr);
        wr.writeInt(pe.getKind().ordinal());
        SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).serialize(pe.getBounds(), wr);
        SerializerFactory.getSerializer(TypeUtils.getType(PointF2[].class)).serialize(pe.getPoints(), wr);
        SerializerFactory.getSerializer(TypeUtils.getType(Image2.class)).serialize(pe.getShape(), wr);
        writeBase(pe, wr);
    }
    /**
     * Layout: bounds, font details, string format, text string, then the FloatValueBase stream and
     * margins from writeNode. The text goes through the factory's String serializer rather than a
     * direct writeString.
     */
    private static void writeTextRun(TextElement te, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).serialize(te.getBounds(), wr);
        SerializerFactory.getSerializer(TypeUtils.getType(FontDetails.class)).serialize(te.getFontStyle(), wr);
        SerializerFactory.getSerializer(TypeUtils.getType(StringFormat2.class)).serialize(te.getAlignment(), wr);
        SerializerFactory.getSerializer(TypeUtils.getType(String.class)).serialize(te.getText(), wr);
        writeNode(te, wr);
    }
    /**
     * Layout: kernel size int, kernel point array, strength float, then stream and margins. The
     * stored size is a separate int and is not derived from the array.
     */
    private static void writeKernelScale(KernelScaleEffect kse, BinaryWriter wr) {
        wr.writeInt(kse.getKernelSize());
        SerializerFactory.getSerializer(TypeUtils.getType(PointF2[].class)).serialize(kse.getKernel(), wr);
        wr.writeFloat(kse.getStrength());
        writeNode(kse, wr);
    }
    /**
     * Writes the start point, then the end point, with one PointF2 serializer, followed by path
     * and margins.
     */
    private static void writeSegment(LineElement le, BinaryWriter wr) {
        ObjectSerializer ps = SerializerFactory.getSerializer(TypeUtils.getType(PointF2.class));
        ps.serialize(le.getStartPoint(), wr);
        ps.serialize(le.getEndPoint(), wr);
        writeCore(le, wr);
    }
    /**
     * The image value is written with the GraphicsPath2 serializer, which readSheet uses to read
     * it back, then path and margins follow.
     */
    private static void writeSheet(ImageElement ie, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(GraphicsPath2.class)).serialize(ie.getImage(), wr);
        writeCore(ie, wr);
    }
    /**
     * Layout: bounds rectangle, X offset, Y offset, then path and margins.
     */
    private static void writeGlyph(OffsetElement oe, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).serialize(oe.getBounds(), wr);
        wr.writeFloat(oe.getOffsetX());
        wr.writeFloat(oe.getOffsetY());
        writeCore(oe, wr);
    }
    /**
     * Layout: point array followed by path and margins.
     */
    private static void writeTable(PolylineElement pe, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(PointF2[].class)).serialize(pe.getPoints(), wr);
        writeCore(pe, wr);
    }
    /**
     * Layout: bounds rectangle followed by path and margins.
     */
    private static void writeSignatureRef(RectangleTextElement rte, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).serialize(rte.getBounds(), wr);
        writeCore(rte, wr);
    }
    /**
     * Layout: matrix rectangle followed by the stream and margins from writeNode.
     */
    private static void writeHeader(MatrixEffect me, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).serialize(me.getMatrix(), wr);
        writeNode(me, wr);
    }
    /**
     * Layout: source value through the GraphicsPath2 serializer, then stream and margins.
     */
    private static void writeSourceImage(SourceImageEffect sie, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(GraphicsPath2.class)).serialize(sie.getSource(), wr);
        writeNode(sie, wr);
    }
    /**
     * Layout: matrix rectangle, X float, Y float, then stream and margins. The prefix matches
     * writeLayout, but the tail differs: stream here instead of path.
     */
    private static void writeMatrixTransform(MatrixTransformEffect mte, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).serialize(mte.getMatrix(), wr);
        wr.writeFloat(mte.getX());
        wr.writeFloat(mte.getY());
        writeNode(mte, wr);
    }
    /**
     * Layout: index int, kernel point array, then stream and margins.
     */
    private static void writeFrame(IndexedArrayEffect iae, BinaryWriter wr) {
        wr.writeInt(iae.getIndex());
        SerializerFactory.getSerializer(TypeUtils.getType(PointF2[].class)).serialize(iae.getKernel(), wr);
        writeNode(iae, wr);
    }
    /**
     * Layout: matrix rectangle followed by stream and margins.
     */
    private static void writeItemRef(InverseMatrixEffect ime, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).serialize(ime.getMatrix(), wr);
        writeNode(ime, wr);
    }
    /**
     * Layout: brush value through the ClipRegion serializer, then stream and margins.
     */
    private static void writeStamp(BrushEffect be, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(ClipRegion.class)).serialize(be.getBrush(), wr);
        writeNode(be, wr);
    }
    /**
     * Layout: fill spec, blend mode ordinal, mode ordinal, margins. There is no path or stream
     * tail. Both enums are stored by position, so their constant order must stay fixed.
     */
    private static void writeMarker(LayerEffect le, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(Matrix2.class)).serialize(le.getFillSpec(), wr);
        wr.writeInt(le.getBlendMode().ordinal());
        wr.writeInt(le.getMode().ordinal());
        writeBase(le, wr);
    }
    /**
     * Shared tail for PixelEffect types. It writes the stream with FloatValueBase as the element
     * type, then the margins. readNode must pass the same element type to read it back.
     */
    private static void writeNode(PixelEffect pe, BinaryWriter wr) {
        StreamSerializer.serialize(pe.getStream(), TypeUtils.getType(FloatValueBase.class), wr);
        writeBase(pe, wr);
    }
    /**
     * Last step of every layout. It writes four ints in the order left, top, right, bottom, and
     * readBase assigns them in that same order.
     */
    private static void writeBase(EffectBase be, BinaryWriter wr) {
        wr.writeInt(be.getLeftMargin());
        wr.writeInt(be.getTopMargin());
        wr.writeInt(be.getRightMargin());
        wr.writeInt(be.getBottomMargin());
    }
    /**
     * Layout: region value through the Color2 serializer, then margins only. Used for
     * PassthroughEffect, which is a RegionEffect.
     */
    private static void writeDocument(RegionEffect re, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(Color2.class)).serialize(re.getRegion(), wr);
        writeBase(re, wr);
    }
    /**
     * Shared tail for PathEffect types: the path through the LineFormat2 serializer, then the
     * margins.
     */
    private static void writeCore(PathEffect pe, BinaryWriter wr) {
        SerializerFactory.getSerializer(TypeUtils.getType(LineFormat2.class)).serialize(pe.getPath(), wr);
        writeBase(pe, wr);
    }
    /**
     * Mirrors writeLayout: rectangle, X, Y, then path and margins. The decoded rectangle is handed
     * to copyMatrixInto rather than a setter.
     */
    private static void readLayout(ShadowEffect2 se, DataReader sr) {
        se.copyMatrixInto(TypeUtils.<RectangleF2>cast(SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).deserialize(sr), RectangleF2.class));
        se.setX(sr.readFloat());
        se.setY(sr.readFloat());
        readCore(se, sr);
    }
    /**
     * Reads the four points in the order A, B, C, D that writePageFrame wrote. Swapping two lines
     * here would silently exchange the values, because all four have the same type.
     */
    private static void readPageFrame(MultiChannelEffect mce, DataReader sr) {
        ObjectSerializer ser = SerializerFactory.getSerializer(TypeUtils.getType(PointF2.class));
        mce.applyToMatrixA(TypeUtils.<PointF2>cast(ser.deserialize(sr), PointF2.class));
        mce.applyToMatrixB(TypeUtils.<PointF2>cast(ser.deserialize(sr), PointF2.class));
        mce.applyToMatrixC(TypeUtils.<PointF2>cast(ser.deserialize(sr), PointF2.class));
        mce.applyToMatrixD(TypeUtils.<PointF2>cast(ser.deserialize(sr), PointF2.class));
        readCore(mce, sr);
    }
    /**
     * Reads the kernel array and the offset, then path and margins. The target may be a
     * KernelFilterEffect or a KernelOffsetEffect.
     */
    private static void readImageArray(KernelFilterEffect kfe, DataReader sr) {
        kfe.setKernel(TypeUtils.castArray(SerializerFactory.getSerializer(TypeUtils.getType(PointF2[].class)).deserialize(sr), PointF2[].class));
        kfe.setOffset(sr.readFloat());
        readCore(kfe, sr);
    }
    /**
     * Reads the bounds rectangle into the element, then path and margins.
     */
    private static void readSurface(RectangleElement re, DataReader sr) {
        re.copyBoundsTo(TypeUtils.<RectangleF2>cast(SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).deserialize(sr), RectangleF2.class));
        readCore(re, sr);
    }
    /**
     * Mirrors writeBlock field by field. The two rectangles use one serializer and are consumed as
     * bounds first, then inner bounds.
     */
    private static void readBlock(ShapeElement se, DataReader sr) {
        se.setTransform(((DrawingSurface) SerializerFactory.getSerializer(TypeUtils.getType(DrawingSurface.class)).deserialize(sr)));
        // The stored ordinal indexes the MeasureUnit value list. A value outside that list's range
        // throws ArrayIndexOutOfBoundsException.
        se.setKind(MeasureUnit.copyValues()[sr.readInt()]);
        ObjectSerializer rs = SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class));
        se.copyBoundsTo(TypeUtils.<RectangleF2>cast(rs.deserialize(sr), RectangleF2.class));
        se.copyInnerBoundsTo(TypeUtils.<RectangleF2>cast(rs.deserialize(sr), RectangleF2.class));
        se.setShape(((Image2) SerializerFactory.getSerializer(TypeUtils.getType(Image2.class)).deserialize(sr)));
        readBase(se, sr);
    }
    /**
     * Mirrors writeRowSlot: transform, kind, bounds, points, shape, margins.
     */
    private static void readRowSlot(PathElement pe, DataReader sr) {
        pe.setTransform(((DrawingSurface) SerializerFactory.getSerializer(TypeUtils.getType(DrawingSurface.class)).deserialize(sr)));
        pe.setKind(MeasureUnit.copyValues()[sr.readInt()]);
        pe.copyBoundsTo(TypeUtils.<RectangleF2>cast(SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).deserialize(sr), RectangleF2.class));
        pe.setPoints(TypeUtils.castArray(SerializerFactory.getSerializer(TypeUtils.getType(PointF2[].class)).deserialize(sr), PointF2[].class));
        pe.setShape(((Image2) SerializerFactory.getSerializer(TypeUtils.getType(Image2.class)).deserialize(sr)));
        readBase(pe, sr);
    }
    /**
     * Mirrors writeTextRun: bounds, font details, format, text, then stream and margins. It serves
     * both TextElement and RasterRenderEffect.
     */
    private static void readTextRun(TextElement te, DataReader sr) {
        te.copyBoundsTo(TypeUtils.<RectangleF2>cast(SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).deserialize(sr), RectangleF2.class));
        te.setFontStyle(((FontDetails) SerializerFactory.getSerializer(TypeUtils.getType(FontDetails.class)).deserialize(sr)));
        te.setAlignment(((StringFormat2) SerializerFactory.getSerializer(TypeUtils.getType(StringFormat2.class)).deserialize(sr)));
        te.setText(((String) SerializerFactory.getSerializer(TypeUtils.getType(String.class)).deserialize(sr)));
        readNode(te, sr);
    }
    /**
     * Reads the kernel size before the kernel array, matching writeKernelScale. Each is applied as
     * read, with no check that they agree.
     */
    private static void readKernelScale(KernelScaleEffect kse, DataReader sr) {
        kse.setKernelSize(sr.readInt());
        kse.setKernel(TypeUtils.castArray(SerializerFactory.getSerializer(TypeUtils.getType(PointF2[].class)).deserialize(sr), PointF2[].class));
        kse.setStrength(sr.readFloat());
        readNode(kse, sr);
    }
    /**
     * Reads the start point, then the end point, with one serializer, then path and margins.
     */
    private static void readSegment(LineElement le, DataReader sr) {
        ObjectSerializer ps = SerializerFactory.getSerializer(TypeUtils.getType(PointF2.class));
        le.copyStartPointTo(TypeUtils.<PointF2>cast(ps.deserialize(sr), PointF2.class));
        le.copyEndPointTo(TypeUtils.<PointF2>cast(ps.deserialize(sr), PointF2.class));
        readCore(le, sr);
    }
    /**
     * Reads the image with the GraphicsPath2 serializer, as writeSheet wrote it, then path and
     * margins.
     */
    private static void readSheet(ImageElement ie, DataReader sr) {
        ie.setImage(((GraphicsPath2) SerializerFactory.getSerializer(TypeUtils.getType(GraphicsPath2.class)).deserialize(sr)));
        readCore(ie, sr);
    }
    /**
     * Mirrors writeGlyph: bounds, X offset, Y offset, path, margins.
     */
    private static void readGlyph(OffsetElement oe, DataReader sr) {
        oe.copyBoundsTo(TypeUtils.<RectangleF2>cast(SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).deserialize(sr), RectangleF2.class));
        oe.setOffsetX(sr.readFloat());
        oe.setOffsetY(sr.readFloat());
        readCore(oe, sr);
    }
    /**
     * Reads the point array, then path and margins.
     */
    private static void readTable(PolylineElement pe, DataReader sr) {
        pe.setPoints(TypeUtils.castArray(SerializerFactory.getSerializer(TypeUtils.getType(PointF2[].class)).deserialize(sr), PointF2[].class));
        readCore(pe, sr);
    }
    /**
     * Reads the bounds rectangle, then path and margins.
     */
    private static void readSignatureRef(RectangleTextElement rte, DataReader sr) {
        rte.copyBoundsTo(TypeUtils.<RectangleF2>cast(SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).deserialize(sr), RectangleF2.class));
        readCore(rte, sr);
    }
    /**
     * Reads the matrix rectangle, then stream and margins through readNode.
     */
    private static void readHeader(MatrixEffect me, DataReader sr) {
        me.copyMatrixInto(TypeUtils.<RectangleF2>cast(SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).deserialize(sr), RectangleF2.class));
        readNode(me, sr);
    }
    /**
     * Reads the source with the GraphicsPath2 serializer, then stream and margins.
     */
    private static void readSourceImage(SourceImageEffect sie, DataReader sr) {
        sie.setSource(((GraphicsPath2) SerializerFactory.getSerializer(TypeUtils.getType(GraphicsPath2.class)).deserialize(sr)));
        readNode(sie, sr);
    }
    /**
     * Mirrors writeMatrixTransform: rectangle, X, Y, then stream rather than path.
     */
    private static void readMatrixTransform(MatrixTransformEffect mte, DataReader sr) {
        mte.copyMatrixInto(TypeUtils.<RectangleF2>cast(SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).deserialize(sr), RectangleF2.class));
        mte.setX(sr.readFloat());
        mte.setY(sr.readFloat());
        readNode(mte, sr);
    }
    /**
     * Reads the index int before the kernel array, matching writeFrame, then stream and margins.
     */
    private static void readFrame(IndexedArrayEffect iae, DataReader sr) {
        iae.setIndex(sr.readInt());
        iae.setKernel(TypeUtils.castArray(SerializerFactory.getSerializer(TypeUtils.getType(PointF2[].class)).deserialize(sr), PointF2[].class));
        readNode(iae, sr);
    }
    /**
     * Reads the matrix rectangle, then stream and margins.
     */
    private static void readItemRef(InverseMatrixEffect ime, DataReader sr) {
        ime.copyMatrixInto(TypeUtils.<RectangleF2>cast(SerializerFactory.getSerializer(TypeUtils.getType(RectangleF2.class)).deserialize(sr), RectangleF2.class));
        readNode(ime, sr);
    }
    /**
     * Reads the brush with the ClipRegion serializer, then stream and margins.
     */
    private static void readStamp(BrushEffect be, DataReader sr) {
        be.setBrush(((ClipRegion) SerializerFactory.getSerializer(TypeUtils.getType(ClipRegion.class)).deserialize(sr)));
        readNode(be, sr);
    }
    /**
     * Mirrors writeMarker: fill spec, blend mode, mode, margins, with no path or stream.
     */
    private static void readMarker(LayerEffect le, DataReader sr) {
        le.setFillSpec(((Matrix2) SerializerFactory.getSerializer(TypeUtils.getType(Matrix2.class)).deserialize(sr)));
        // The blend mode ordinal indexes InsertMode.copyValues(), and the following int indexes
        // LayerMode.copyValues(). Both must stay in the order written.
        le.setBlendMode(InsertMode.copyValues()[sr.readInt()]);
        le.setMode(LayerMode.copyValues()[sr.readInt()]);
        readBase(le, sr);
    }
    /**
     * Reads the stream with FloatValueBase as the element type, as writeNode wrote it, then the
     * four margins.
     */
    private static void readNode(PixelEffect pe, DataReader sr) {
        pe.setStream((FloatValueBase) StreamSerializer.deserialize(TypeUtils.getType(FloatValueBase.class), sr));
        readBase(pe, sr);
    }
    /**
     * Assigns the four ints in the order writeBase wrote them: left, top, right, bottom. This is
     * the last read for every type.
     */
    private static void readBase(EffectBase be, DataReader sr) {
        be.setLeftMargin(sr.readInt());
        be.setTopMargin(sr.readInt());
        be.setRightMargin(sr.readInt());
        be.setBottomMargin(sr.readInt());
    }
    /**
     * Reads the region with the Color2 serializer, then the margins. Used for PassthroughEffect.
     */
    private static void readDocument(RegionEffect re, DataReader sr) {
        re.copyRegionInto(TypeUtils.<Color2>cast(SerializerFactory.getSerializer(TypeUtils.getType(Color2.class)).deserialize(sr), Color2.class));
        readBase(re, sr);
    }
    /**
     * Reads the path with the LineFormat2 serializer, then the margins. It is the shared tail for
     * every PathEffect read helper.
     */
    private static void readCore(PathEffect pe, DataReader sr) {
        pe.setPath(((LineFormat2) SerializerFactory.getSerializer(TypeUtils.getType(LineFormat2.class)).deserialize(sr)));
        readBase(pe, sr);
    }
}
