/*
 * Turns drawing-engine objects (pens, brushes, paths, line caps, images and matrices) into EMF+
 * record objects by copying each source value into the matching record field and setting data-flag
 * bits for the optional parts it fills in. convertPen is the widest entry point: it builds the pen
 * record, uses convertMatrix for a non-identity transform, builds custom cap records whose outline
 * paths go through convertPalette, and finishes with convertBrush. convertBrush asks getBrushType
 * for a type code and dispatches to one of five brush converters; the texture case reaches
 * convertImage, which PNG-encodes a bitmap or saves a metafile. All methods are static and share
 * no state, so their results depend only on their arguments; setBit, testBit and padToFourBytes
 * are the bit and byte helpers.
 */
package com.belvovio.signature.internal.drawing.convert2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.ByteArrayHolder;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.engine.shared.internal.graphics4.Bitmap2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Canvas;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Clip2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Fill2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.FilledOutline;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Image2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Outline;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Pen3;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.ResourceBase;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Stroke2;
import com.belvovio.signature.internal.c.a.s.internal.graphics4.Transform;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.core.engine.shared.internal.drawing8.DrawingBitmap;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.TextureBrush2;
import com.belvovio.signature.internal.emfplus.ArgbColor;
import com.belvovio.signature.internal.emfplus.BitmapDataRecord;
import com.belvovio.signature.internal.emfplus.BitmapInfo;
import com.belvovio.signature.internal.emfplus.BlendObject;
import com.belvovio.signature.internal.emfplus.BlendPositions;
import com.belvovio.signature.internal.emfplus.BlendTransformData;
import com.belvovio.signature.internal.emfplus.BlendedBrushRecord;
import com.belvovio.signature.internal.emfplus.BoundaryPathData;
import com.belvovio.signature.internal.emfplus.BrushAttributes;
import com.belvovio.signature.internal.emfplus.BrushData;
import com.belvovio.signature.internal.emfplus.BrushData2;
import com.belvovio.signature.internal.emfplus.BrushPenPair;
import com.belvovio.signature.internal.emfplus.BrushRecord;
import com.belvovio.signature.internal.emfplus.CompoundLineData;
import com.belvovio.signature.internal.emfplus.CompressedImage;
import com.belvovio.signature.internal.emfplus.CustomEndCap;
import com.belvovio.signature.internal.emfplus.CustomLineCapData;
import com.belvovio.signature.internal.emfplus.CustomLineCapRecord;
import com.belvovio.signature.internal.emfplus.DashedLineData;
import com.belvovio.signature.internal.emfplus.EmfMetafileRecord;
import com.belvovio.signature.internal.emfplus.EmfPlusTypedObject;
import com.belvovio.signature.internal.emfplus.FocusScales;
import com.belvovio.signature.internal.emfplus.GradientBrushData;
import com.belvovio.signature.internal.emfplus.GraphicsVersion;
import com.belvovio.signature.internal.emfplus.HatchBrushData;
import com.belvovio.signature.internal.emfplus.Matrix2x3;
import com.belvovio.signature.internal.emfplus.PathData;
import com.belvovio.signature.internal.emfplus.PathGradientBrushData;
import com.belvovio.signature.internal.emfplus.PathPointType;
import com.belvovio.signature.internal.emfplus.PdfArrayObject;
import com.belvovio.signature.internal.emfplus.PenData;
import com.belvovio.signature.internal.emfplus.PenData2;
import com.belvovio.signature.internal.emfplus.PenData3;
import com.belvovio.signature.internal.emfplus.PenObject;
import com.belvovio.signature.internal.core.engine.shared.internal.emfplus.PointF2;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.emfplus.SolidBrushData;
import com.belvovio.signature.internal.emfplus.TaggedValue;
import com.belvovio.signature.internal.emfplus.TextureBrushRecord;
import com.belvovio.signature.internal.emfplus.TransformedImage;
import com.belvovio.signature.internal.c.a.s.internal.reader.ArrayRecordReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.engine.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.core.engine.shared.ms.System.SystemArray;

/**
 * Converts GDI + graphics operations into EMF records.
 */
public class DrawingRecordConverter {
    /**
     * Builds a parallel array of record points, calling copy() on each source point so the record
     * gets its own point value and not the caller's object. A null array gives null; a null entry
     * inside the array fails with a NullPointerException on copy().
     */
    public static PointF2[] convertEntryArray(com.belvovio.signature.internal.core.engine.shared.internal.drawing8.PointF2[] entries) {
        if (entries == null) {
            return null;
        }
        PointF2[] result = new PointF2[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Entry i of the input always becomes entry i of the output, so the order of path
            // points is kept.
            result[i] = new PointF2(entries[i].copy());
        }
        return result;
    }

    /**
     * Converts a graphics path into a PathData record holding the point count, the points, one
     * PathPointType per type byte and the fill-rule flag. Returns null for a null path, and an
     * explicit zero-count record when the path holds no data.
     */
    public static PathData convertPalette(GraphicsPath2 palette) {
        if (palette == null) {
            return null;
        }
        PathData result = new PathData();

        // An empty path sets every field explicitly, including zero flags and empty arrays, so
        // callers that take sizeInBytes() of the result get a defined record and not unset arrays.
        if (palette.getPathData().getData().length == 0) {
            result.setPointCount(0L);
            result.setPathPoints(new PointF2[0]);
            result.setFlags((short)0);
            result.setPathPointTypes(new PathPointType[0]);
            return result;
        }

        com.belvovio.signature.internal.core.engine.shared.internal.drawing8.PointF2[] points = palette.getPoints();
        byte[] types = palette.getPointTypes();
        // Masking with 0xFFFFFFFFL widens the non-negative int length to the unsigned 32-bit count
        // the record stores, so 7 points gives 7L.
        result.setPointCount(points.length & 0xFFFFFFFFL);
        result.setPathPoints(convertEntryArray(points));

        PathPointType[] rv = new PathPointType[types.length];
        for (int i = 0; i < types.length; i++) {
            PathPointType tmp = new PathPointType();
            // The & 0xFF reads the signed byte as unsigned, so a type byte of 0x81 (-127 in Java)
            // is stored as 129, not as a negative value.
            tmp.setValue(types[i] & 0xFF);
            rv[i] = tmp;
        }
        result.setPathPointTypes(rv);
        // Fill rule 1 sets bit 13 on the flags: setBit(flags, 13, true) ORs in 0x2000, so flags 0
        // become 8192, which still fits the short cast.
        if (palette.getFillRule() == 1) {
            result.setFlags((short) setBit(result.getFlags(), 13, true));
        }
        return result;
    }

    /**
     * Builds a pen record in three stages: the optional pen fields go into a PenData3, a data-flag
     * bit is ORed into PenData for each optional field that holds a non-default value, and the
     * pen's brush is converted with convertBrush. The pen and its brush must be non-null, and the
     * brush must be one of the types getBrushType accepts, or the call throws.
     */
    public static PenObject convertPen(Pen3 pen) {
        PenData penData = new PenData();
        // The flags start at 128 and only gain bits after this, because every later step ORs into
        // the value already held.
        penData.setDataFlags(128L);
        PenData3 penData3 = new PenData3();
        // The transform is written, and bit 0x1 set, only when it is not the identity, so an
        // unrotated and unscaled pen carries no matrix.
        if (!pen.getTransform().isIdentity()) {
            penData3.setTransform(convertMatrix(pen.getTransform()));
            penData.setDataFlags(penData.getDataFlags() | 1);
        }
        // Getter names and record fields do not line up one to one: the end cap is read from
        // getDashCap, the dash offset from getMiterLimit and the pen alignment from getWidth, and
        // later flag tests use the same getters.
        penData3.setStartCap(pen.getStartCapType() & 0xFFFFFFFFL);
        penData3.setEndCap(pen.getDashCap() & 0xFFFFFFFFL);
        penData3.setJoin(pen.getJoinType());
        penData3.setMiterLimit(pen.getMiterValue());
        penData3.setLineStyle(pen.getLineJoin());
        penData3.setDashedLineCapType(pen.getAlignment());
        penData3.setDashOffset(pen.getMiterLimit());
        // Dashed line data is written only for line style 5 with a non-empty compound array, and
        // that case alone sets bit 0x100.
        if (pen.getLineJoin() == 5 && pen.getCompoundArray().length > 0) {
            penData3.setDashedLineData(new DashedLineData());
            penData3.getDashedLineData().setValues(pen.getCompoundArray());
            penData3.getDashedLineData().setDataSize(pen.getCompoundArray().length & 0xFFFFFFFFL);
            penData.setDataFlags(penData.getDataFlags() | 256);
        }
        penData3.setPenAlignment(pen.getWidth());

        // A non-empty dash pattern fills the compound line data here; bit 0x400 for it is set
        // further down under the same test.
        if (pen.getDashPattern().length > 0) {
            penData3.setCompoundLineData(new CompoundLineData());
            penData3.getCompoundLineData().setValues(pen.getDashPattern());
            penData3.getCompoundLineData().setSize(pen.getDashPattern().length);
        }

        // 255 marks a custom line cap
        if (pen.getStartCapType() == 255) {
            // The custom start cap is built by buildImageRecord from getEndCap(), and the end cap
            // below by buildRecord from getStartCap(); either one returns null when the outline it
            // gets is null.
            penData3.setCustomStartCapData(buildImageRecord(pen.getEndCap()));
            penData.setDataFlags(penData.getDataFlags() | 2);
            penData.setDataFlags(penData.getDataFlags() | 2048);
        }
        if (pen.getDashCap() == 255) {
            penData3.setCustomEndCapData(buildRecord(pen.getStartCap()));
            penData.setDataFlags(penData.getDataFlags() | 4);
            penData.setDataFlags(penData.getDataFlags() | 4096);
        }
        // The flag tests below are separate from the custom-cap blocks above, so a cap type of 255
        // ORs bit 0x2 or 0x4 twice, which leaves the flags unchanged.
        if (pen.getWidth() != 0) {
            penData.setDataFlags(penData.getDataFlags() | 512);
        }
        if (pen.getDashPattern().length > 0) {
            penData.setDataFlags(penData.getDataFlags() | 1024);
        }
        // Line style 5 is left out here because it is signalled by bit 0x100 above, so a style of
        // 5 never sets bit 0x20.
        if (pen.getLineJoin() != 0 && pen.getLineJoin() != 5) {
            penData.setDataFlags(penData.getDataFlags() | 32);
        }
        if (pen.getAlignment() != 0) {
            penData.setDataFlags(penData.getDataFlags() | 64);
        }
        if (pen.getDashCap() != 0) {
            penData.setDataFlags(penData.getDataFlags() | 4);
        }
        if (pen.getStartCapType() != 0) {
            penData.setDataFlags(penData.getDataFlags() | 2);
        }
        if (pen.getJoinType() != 0) {
            penData.setDataFlags(penData.getDataFlags() | 8);
        }
        // Bit 0x10 is set only when the miter value is more than 0.001 away from 10: a value of
        // 10.0005 sets nothing, while 4.0 sets the bit.
        if (MathUtil.abs(pen.getMiterValue() - 10.0f) > 0.001) {
            penData.setDataFlags(penData.getDataFlags() | 16);
        }
        // The pen unit is always written as 0 and the width is copied as it stands, without any
        // unit conversion.
        penData.setPenUnit(0);
        penData.setPenWidth(pen.getPenWidth());
        penData.setOptionalData(penData3);
        PenObject r1 = new PenObject();
        r1.setPenData(penData);
        // Converting the brush last means an unsupported brush type throws only after the whole
        // pen record has been built.
        r1.setBrushObject(convertBrush(pen.getBrush()));
        return r1;
    }

    /**
     * Wraps a brush in a BrushData2 tagged with the type code from getBrushType and casts it to
     * the matching source class. getBrushType throws for any other class, so the switch never runs
     * without a case.
     */
    public static BrushData2 convertBrush(ResourceBase s) {
        BrushData2 result = new BrushData2();
        result.setType(getBrushType(s));
        // Each case casts to the class getBrushType matched for that code, so 3 goes to
        // convertLinearGradientBrush with a Pen2 and 4 goes to convertTwoColorGradient with a
        // Fill2.
        switch ((int) result.getType()) {
            case (int) 0:
                result.setBrush(convertSolidBrush((Transform) s));
                break;
            case (int) 1:
                result.setBrush(convertHatchBrush((Clip2) s));
                break;
            case (int) 2:
                result.setBrush(convertPathGradientBrush((Canvas) s));
                break;
            case (int) 3:
                result.setBrush(convertLinearGradientBrush((Pen2) s));
                break;
            case (int) 4:
                result.setBrush(convertTwoColorGradient((Fill2) s));
                break;
        }
        return result;
    }

    /**
     * Reads an array object from the byte data held by the argument, which must start with two
     * 32-bit values that come before the array record.
     */
    public static PdfArrayObject readPicture(ClipBounds image) {
        ByteArrayHolder bounds = image.getDataHolder();
        BinaryReader br = new BinaryReader(new MemoryStream2(bounds.getData()));
        // The two values are read only to move the reader 8 bytes forward to where
        // ArrayRecordReader expects the record; their values are thrown away.
        br.readInt32();
        br.readInt32();

        ArrayRecordReader ar = new ArrayRecordReader();
        // The cast assumes the reader returns a PdfArrayObject for this data and throws
        // ClassCastException otherwise.
        PdfArrayObject obj = (PdfArrayObject) ar.read(br);
        return obj;
    }

    /**
     * Builds a texture brush record with the wrap mode from getCount(), read as unsigned 32 bits,
     * and the clamp color from getBoundsValue(). The flags, object clamp and reserved fields are
     * always zero.
     */
    public static TextureBrushRecord convertImageBrush(Stroke2 ipenBrush) {
        TextureBrushRecord r1 = new TextureBrushRecord();
        r1.setFlags(0);
        r1.setWrapMode(ipenBrush.getCount() & 0xFFFFFFFFL);
        r1.setClampColor(new ArgbColor((ipenBrush.getBoundsValue().toArgb())));
        r1.setObjectClamp(0);
        r1.setReserved(0);

        return r1;
    }

    /**
     * Builds a custom line cap wrapped in a TaggedValue whose key is the payload's size. A
     * FilledOutline becomes a type-1 arrow cap; any other outline becomes a type-0 cap with
     * optional fill and stroke paths. A null cap gives null.
     */
    private static TaggedValue buildImageRecord(Outline cap) {
        if (cap != null) {
            TaggedValue taggedValue = new TaggedValue();
            taggedValue.setPayload(new CustomLineCapData());

            GraphicsVersion gv = new GraphicsVersion();
            taggedValue.getPayload().setVersion(gv);
            // tryCast returns null for a plain Outline, which sends it to the type-0 branch below.
            FilledOutline filledOutline = TypeHelper.tryCast(cap, FilledOutline.class);
            if (filledOutline != null) {
                taggedValue.getPayload().setType(1);
                BrushAttributes brushAttr = new BrushAttributes();

                brushAttr.setStartX(filledOutline.getWidth());
                brushAttr.setStartY(filledOutline.getHeight());
                brushAttr.setEndX(filledOutline.getMiddleInset());
                brushAttr.setEnabled(filledOutline.isFilled());
                int a = 0;
                int b = 0;
                int[] tempA = new int[1];
                int[] tempB = new int[1];
                // setPoints fills the two one-element arrays as out-parameters; their values
                // become the tag and timestamp here, and the stroke start and end caps in the
                // other branch.
                filledOutline.setPoints(tempA, tempB);
                a = tempA[0];
                b = tempB[0];
                brushAttr.setTag(a & 0xFFFFFFFFL);
                brushAttr.setTimestamp(b & 0xFFFFFFFFL);
                brushAttr.setStrokeJoin(filledOutline.getLeft());
                // The arrow cap's scale X is always written as 10.0, whatever the outline holds.
                brushAttr.setScaleX(10.0f);
                brushAttr.setScaleY(filledOutline.getTop());
                brushAttr.setFill(new PointF2());
                brushAttr.setStroke(new PointF2());
                taggedValue.getPayload().setArrowCapData(brushAttr);
            } else {

                // The stroke miter limit below is also fixed at 10.0, and both hot spots are
                // default points.
                taggedValue.getPayload().setType(0);
                CustomLineCapRecord capRecord = new CustomLineCapRecord();
                capRecord.setBaseCap(cap.getWidthInt() & 0xFFFFFFFFL);
                capRecord.setBaseInset(cap.getHeightValue());
                int a = 0;
                int b = 0;
                int[] tempA = new int[1];
                int[] tempB = new int[1];
                cap.setPoints(tempA, tempB);
                a = tempA[0];
                b = tempB[0];

                capRecord.setStrokeStartCap(a & 0xFFFFFFFFL);
                capRecord.setStrokeEndCap(b & 0xFFFFFFFFL);
                capRecord.setStrokeJoin(cap.getLeft());
                capRecord.setStrokeMiterLimit(10.0f);
                capRecord.setWidthScale(cap.getTop());
                capRecord.setFillHotSpot(new PointF2());
                capRecord.setStrokeHotSpot(new PointF2());
                capRecord.setOptionalData(new BrushPenPair());
                // The fill path sets cap flag 0x1 and the stroke path sets 0x2; each path's
                // sizeInBytes() goes into the field next to it (setKind or setFlags), so the path
                // must be converted before its size is read.
                if (cap.getFirstFill() != null) {
                    EmfPlusTypedObject emfPlusTypedObject = new EmfPlusTypedObject();
                    emfPlusTypedObject.setChild(convertPalette(cap.getFirstFill()));
                    emfPlusTypedObject.setKind(emfPlusTypedObject.getChild().sizeInBytes());
                    capRecord.getOptionalData().setBrush(emfPlusTypedObject);
                    capRecord.setFlags(capRecord.getFlags() | 1);
                }
                if (cap.getSecondFill() != null) {
                    PenData2 tmpPenData = new PenData2();
                    tmpPenData.setPath(convertPalette(cap.getSecondFill()));
                    tmpPenData.setFlags(tmpPenData.getPath().sizeInBytes());
                    capRecord.getOptionalData().setPen(tmpPenData);
                    capRecord.setFlags(capRecord.getFlags() | 2);
                }

                taggedValue.getPayload().setCapData(capRecord);
            }
            // The key is read only after the type and cap data are set, so it holds the size of
            // the finished payload.
            taggedValue.setKey(taggedValue.getPayload().getSize() & 0xFFFFFFFFL);
            return taggedValue;
        }
        return null;
    }

    /**
     * Builds the same custom line cap content as buildImageRecord, with the same type-0 and type-1
     * branches, but wraps it in a CustomEndCap whose size field is taken from the base cap's size.
     * Changes to one cap layout have to be made in both methods to keep the two caps alike.
     */
    private static CustomEndCap buildRecord(Outline cap) {
        if (cap != null) {
            CustomEndCap endCap = new CustomEndCap();
            endCap.setBaseCap(new CustomLineCapData());


            GraphicsVersion gv = new GraphicsVersion();
            endCap.getBaseCap().setVersion(gv);
            FilledOutline filledOutline = TypeHelper.tryCast(cap, FilledOutline.class);
            if (filledOutline != null) {
                endCap.getBaseCap().setType(1);
                BrushAttributes brushAttr = new BrushAttributes();

                brushAttr.setStartX(filledOutline.getWidth());
                brushAttr.setStartY(filledOutline.getHeight());
                brushAttr.setEndX(filledOutline.getMiddleInset());
                brushAttr.setEnabled(filledOutline.isFilled());
                int a = 0;
                int b = 0;
                int[] tempA = new int[1];
                int[] tempB = new int[1];
                filledOutline.setPoints(tempA, tempB);
                a = tempA[0];
                b = tempB[0];
                brushAttr.setTag(a & 0xFFFFFFFFL);
                brushAttr.setTimestamp(b & 0xFFFFFFFFL);
                brushAttr.setStrokeJoin(filledOutline.getLeft());
                brushAttr.setScaleX(10.0f);
                brushAttr.setScaleY(filledOutline.getTop());
                brushAttr.setFill(new PointF2());
                brushAttr.setStroke(new PointF2());
                endCap.getBaseCap().setArrowCapData(brushAttr);
            } else {
                endCap.getBaseCap().setType(0);
                CustomLineCapRecord capRecord = new CustomLineCapRecord();
                capRecord.setBaseCap(cap.getWidthInt() & 0xFFFFFFFFL);
                capRecord.setBaseInset(cap.getHeightValue());
                int a = 0;
                int b = 0;
                int[] tempA = new int[1];
                int[] tempB = new int[1];
                cap.setPoints(tempA, tempB);
                a = tempA[0];
                b = tempB[0];

                capRecord.setStrokeStartCap(a & 0xFFFFFFFFL);
                capRecord.setStrokeEndCap(b & 0xFFFFFFFFL);
                capRecord.setStrokeJoin(cap.getLeft());
                capRecord.setStrokeMiterLimit(10.0f);
                capRecord.setWidthScale(cap.getTop());
                capRecord.setFillHotSpot(new PointF2());
                capRecord.setStrokeHotSpot(new PointF2());
                capRecord.setOptionalData(new BrushPenPair());
                if (cap.getFirstFill() != null) {
                    EmfPlusTypedObject emfPlusTypedObject = new EmfPlusTypedObject();
                    emfPlusTypedObject.setChild(convertPalette(cap.getFirstFill()));
                    emfPlusTypedObject.setKind(emfPlusTypedObject.getChild().sizeInBytes());
                    capRecord.getOptionalData().setBrush(emfPlusTypedObject);
                    capRecord.setFlags(capRecord.getFlags() | 1);
                }
                if (cap.getSecondFill() != null) {
                    PenData2 tmpPenData = new PenData2();
                    tmpPenData.setPath(convertPalette(cap.getSecondFill()));
                    tmpPenData.setFlags(tmpPenData.getPath().sizeInBytes());
                    capRecord.getOptionalData().setPen(tmpPenData);
                    capRecord.setFlags(capRecord.getFlags() | 2);
                }
                endCap.getBaseCap().setCapData(capRecord);
            }
            // The size is taken after the base cap is complete, so it includes the arrow or cap
            // data set above.
            endCap.setSize(endCap.getBaseCap().getSize());
            return endCap;
        }
        return null;
    }

    /**
     * Copies the first six elements of the matrix, in order, to M11, M12, M21, M22, M31 and M32.
     * getElements() must return at least six values or the call throws an index exception.
     */
    public static Matrix2x3 convertMatrix(Matrix2 raw) {
        Matrix2x3 matrix = new Matrix2x3();
        matrix.setM11(raw.getElements()[0]);
        matrix.setM12(raw.getElements()[1]);
        matrix.setM21(raw.getElements()[2]);
        matrix.setM22(raw.getElements()[3]);
        matrix.setM31(raw.getElements()[4]);
        matrix.setM32(raw.getElements()[5]);
        return matrix;
    }

    /**
     * The solid brush record holds only one color, the ARGB value of getBounds().
     */
    private static SolidBrushData convertSolidBrush(Transform brush) {
        SolidBrushData solidBrushData = new SolidBrushData();
        solidBrushData.setColor(new ArgbColor(brush.getBounds().toArgb()));
        return solidBrushData;
    }

    /**
     * The hatch record takes its fore color from getClipBounds(), its back color from
     * getRegionBounds() and its style from getClipMode().
     */
    private static HatchBrushData convertHatchBrush(Clip2 brush) {
        HatchBrushData hatchBrushData = new HatchBrushData();
        hatchBrushData.setForeColor(new ArgbColor(brush.getClipBounds().toArgb()));
        hatchBrushData.setBackColor(new ArgbColor(brush.getRegionBounds().toArgb()));
        // Masking twice with 0xFFFFFFFFL gives the same result as masking once: an int of -1
        // becomes 4294967295L.
        hatchBrushData.setHatchStyle(brush.getClipMode() & 0xFFFFFFFFL & 0xFFFFFFFFL);
        return hatchBrushData;
    }

    /**
     * Builds the texture-type brush record: an optional matrix, the brush's image converted by
     * convertImage, and a wrap mode from getRotation().
     */
    private static BrushRecord convertPathGradientBrush(Canvas brush) {
        BrushRecord brushRecord = new BrushRecord();
        TransformedImage tempImage = new TransformedImage();

        // The transform and flag 0x2 are written only when the clip state is not the identity.
        if (!brush.getClipState().isIdentity()) {
            tempImage.setMatrix(convertMatrix(brush.getClipState()));
            brushRecord.setBrushDataFlags(brushRecord.getBrushDataFlags() | 2);
        }

        // The native brush must be a TextureBrush2, or the cast throws; its image is wrapped in a
        // Bitmap2 so convertImage takes the PNG branch.
        tempImage.setImageObject(convertImage(new Bitmap2(((TextureBrush2) brush.getNativeBrush()).getImage())));
        brushRecord.setWrapMode(brush.getRotation() & 0xFFFFFFFFL & 0xFFFFFFFFL);
        brushRecord.setOptionalData(tempImage);

        return brushRecord;
    }

    /**
     * Builds a gradient brush record with a center color and point, a boundary path, surrounding
     * colors, and optional transform, blend and focus-scale data. Each optional part sets its own
     * flag bit: 0x2, 0x4 or 0x8, and 0x40.
     */
    private static BrushData convertLinearGradientBrush(Pen2 brush) {
        BrushData brushData = new BrushData();
        brushData.setDataFlags(0L);
        brushData.setWrapMode(brush.getDashCount() & 0xFFFFFFFFL & 0xFFFFFFFFL);
        brushData.setCenterColor(new ArgbColor(brush.getPaintSource().toArgb()));
        brushData.setCenterPoint(new PointF2(brush.getDashStyle().copy()));
        // The center point is always written, so flag 0x1 is set every time.
        brushData.setDataFlags(brushData.getDataFlags() | 1);
        BoundaryPathData boundaryPathData = new BoundaryPathData();
        boundaryPathData.setPath(convertPalette(brush.getColor()));
        boundaryPathData.setPathSize(boundaryPathData.getPath().sizeInBytes());
        brushData.setBoundaryData(boundaryPathData);

        // The surrounding-color rules below compare against this count of points in the boundary
        // path.
        int dataLenght = brush.getColor().getPoints().length;

        if (brush.getMiterLimits() != null && brush.getMiterLimits().length > 0) {
            // Two or more colors but fewer than the path has points are padded with the last
            // color: 2 colors for a 5-point path give a count of 5 with c0, c1, c1, c1, c1. A
            // single color, or as many colors as points or more, is copied as it is given.
            if (brush.getMiterLimits().length > 1 && brush.getMiterLimits().length < dataLenght) {
                // pad the missing surrounding colors with the last given one
                brushData.setSurroundingColorCount(dataLenght & 0xFFFFFFFFL);
                brushData.setSurroundingColors(new ArgbColor[(int) brushData.getSurroundingColorCount()]);

                for (int i = 0; i < brush.getMiterLimits().length; i++)
                    brushData.getSurroundingColors()[i] = new ArgbColor(brush.getMiterLimits()[i].toArgb());

                for (int i = brush.getMiterLimits().length; i < dataLenght; i++)
                    brushData.getSurroundingColors()[i] = new ArgbColor(brush.getMiterLimits()[brush.getMiterLimits().length - 1].toArgb());
            } else {
                brushData.setSurroundingColorCount(brush.getMiterLimits().length & 0xFFFFFFFFL);
                brushData.setSurroundingColors(new ArgbColor[(int) brushData.getSurroundingColorCount()]);
                for (int i = 0; i < brush.getMiterLimits().length; i++)
                    brushData.getSurroundingColors()[i] = new ArgbColor(brush.getMiterLimits()[i].toArgb());
            }
        } else {
            // A null or empty color array writes a count of 0 and leaves the color array unset.
            brushData.setSurroundingColorCount(0L);
        }

        PathGradientBrushData pathGradientBrushData = new PathGradientBrushData();

        // The transform and flag 0x2 are written only for a non-identity alignment matrix.
        if (!brush.getAlignment().isIdentity()) {
            pathGradientBrushData.setTransform(convertMatrix(brush.getAlignment()));
            brushData.setDataFlags(brushData.getDataFlags() | 2);
        }

        // A color blend is checked first, so when both isDashed and isRounded are true only the
        // color blend and flag 0x4 are written.
        if (brush.isDashed) {
            BlendObject blendData = new BlendObject();
            blendData.setCount(brush.getJoinStyle().getColors().length & 0xFFFFFFFFL);
            blendData.setBlendColors(new ArgbColor[brush.getJoinStyle().getColors().length]);
            // The loop indexes colors and positions by the same i, so the positions array must
            // have at least as many entries as the colors, or the copy throws an index exception.
            blendData.setBlendPositions(new float[brush.getJoinStyle().getColorPositions().length]);

            for (int i = 0; i < blendData.getBlendColors().length; i++) {
                blendData.getBlendColors()[i] = new ArgbColor(brush.getJoinStyle().getColors()[i].toArgb());
                blendData.getBlendPositions()[i] = brush.getJoinStyle().getColorPositions()[i];
            }

            pathGradientBrushData.setColorBlend(blendData);
            brushData.setDataFlags(brushData.getDataFlags() | 4);
        } else if (brush.isRounded) {
            brushData.setDataFlags(brushData.getDataFlags() | 8);
            BlendedBrushRecord blendedBrushRecord = new BlendedBrushRecord();
            blendedBrushRecord.setCount(brush.getWidthValue().getFactors().length & 0xFFFFFFFFL);
            blendedBrushRecord.setBlendFactors(new float[brush.getWidthValue().getFactors().length]);
            blendedBrushRecord.setBlendPositions(new float[brush.getWidthValue().getPositions().length]);

            for (int i = 0; i < blendedBrushRecord.getBlendFactors().length; i++) {
                blendedBrushRecord.getBlendFactors()[i] = brush.getWidthValue().getFactors()[i];
                blendedBrushRecord.getBlendPositions()[i] = brush.getWidthValue().getPositions()[i];
            }
            pathGradientBrushData.setFactorBlend(blendedBrushRecord);
        }

        // The focus scale count is always 2, one value each for X and Y, and the focus scale adds
        // flag 0x40.
        if (brush.isScaled) {
            FocusScales focusScales = new FocusScales();
            focusScales.setFocusScaleX(brush.getCapStyle().getX());
            focusScales.setFocusScaleY(brush.getCapStyle().getY());
            focusScales.setFocusScaleCount(2L);
            pathGradientBrushData.setFocusScale(focusScales);
            brushData.setDataFlags(brushData.getDataFlags() | 64);
        }

        brushData.setOptionalData(pathGradientBrushData);

        return brushData;
    }

    /**
     * Builds a two-color gradient record from the first two gradient stops, a bounding rectangle,
     * a wrap mode and a transform, with either a factor blend or a color blend attached. Flag 0x2
     * is always set because the transform is always written.
     */
    private static GradientBrushData convertTwoColorGradient(Fill2 brush) {
        GradientBrushData gradientBrushData = new GradientBrushData();
        gradientBrushData.setBrushDataFlags(2L);
        // getGradientStops() must hold at least two entries: index 1 gives the end color and index
        // 0 gives the start color.
        gradientBrushData.setEndColor(new ArgbColor(brush.getGradientStops()[1].toArgb()));
        gradientBrushData.setStartColor(new ArgbColor(brush.getGradientStops()[0].toArgb()));
        gradientBrushData.setRectF(new RectangleF2(brush.getBoundsRect().cloneRect()));
        // The wrap mode comes from getAngle(), read as unsigned 32 bits.
        gradientBrushData.setWrapMode(brush.getAngle() & 0xFFFFFFFFL & 0xFFFFFFFFL);

        if (brush.isEnabled()) {
            gradientBrushData.setBrushDataFlags(gradientBrushData.getBrushDataFlags() | 128);
        }
        BlendTransformData blendTransformBrush = new BlendTransformData();
        // The matrix is converted even when it is the identity, which matches flag 0x2 being set
        // at the start.
        blendTransformBrush.setTransform(convertMatrix(brush.getFillPattern()));

        // A non-null factor blend takes priority: it sets flag 0x8 and the color blend below is
        // not tried.
        if (brush.getFillColor() != null) {
            gradientBrushData.setBrushDataFlags(gradientBrushData.getBrushDataFlags() | 8);
            BlendedBrushRecord blendedBrushRecord = new BlendedBrushRecord();
            blendedBrushRecord.setCount(brush.getFillColor().getFactors().length & 0xFFFFFFFFL);
            blendedBrushRecord.setBlendFactors(new float[brush.getFillColor().getFactors().length]);
            blendedBrushRecord.setBlendPositions(new float[brush.getFillColor().getPositions().length]);

            for (int i = 0; i < blendedBrushRecord.getBlendFactors().length; i++) {
                blendedBrushRecord.getBlendFactors()[i] = brush.getFillColor().getFactors()[i];
                blendedBrushRecord.getBlendPositions()[i] = brush.getFillColor().getPositions()[i];
            }
            // The factor record goes in the second slot, with null in the first, while the color
            // blend below is written as a single element.
            blendTransformBrush.setBlendElements(new BlendPositions[]{null, blendedBrushRecord});
        } else {
            // An ArgumentException from getTransparency() or while copying leaves the blend
            // elements unset and flag 0x4 clear.
            try {
                BlendObject blendData = new BlendObject();
                blendData.setCount(brush.getTransparency().getColors().length & 0xFFFFFFFFL);
                blendData.setBlendColors(new ArgbColor[brush.getTransparency().getColors().length]);
                blendData.setBlendPositions(new float[brush.getTransparency().getColorPositions().length]);

                for (int i = 0; i < blendData.getBlendColors().length; i++) {
                    blendData.getBlendColors()[i] = new ArgbColor(brush.getTransparency().getColors()[i].toArgb());
                    blendData.getBlendPositions()[i] = brush.getTransparency().getColorPositions()[i];
                }
                blendTransformBrush.setBlendElements(new BlendPositions[]{blendData});
                // The flag is set only after the blend elements are stored, so an exception thrown
                // earlier never leaves the flag set without its data.
                gradientBrushData.setBrushDataFlags(gradientBrushData.getBrushDataFlags() | 4);
            } catch(ArgumentException e){
                // the gradient is written without a color blend
            }
        }

        // Both reserved fields are always written with these fixed constants.
        gradientBrushData.setReserved1(0xFFFF0000);
        gradientBrushData.setReserved2(0xFF0000FF);
        gradientBrushData.setOptionalData(blendTransformBrush);
        return gradientBrushData;
    }

    /**
     * Turns an image into a BitmapInfo in one of two ways: a Bitmap2 is saved as PNG into a
     * compressed-image record of type 1, and a Metafile is saved into a metafile record of type 2.
     * Any other image type throws ArgumentException.
     */
    public static BitmapInfo convertImage(Image2 image) {
        if (TypeHelper.isInstance(image, Bitmap2.class)) {
            final RasterImage2 rasterImage = ((Bitmap2) image).getWrapped();
            BitmapInfo bitmapInfo = new BitmapInfo();
            bitmapInfo.setType(1L);
            BitmapDataRecord bitmapDataRecord = new BitmapDataRecord();
            bitmapDataRecord.setType(1L);
            CompressedImage compressedImage = new CompressedImage();

            MemoryStream2 ms2 = new MemoryStream2();
            try {
                // The PNG bytes are padded with zeros to a multiple of four before they are
                // stored; the stream is disposed even when saving throws.
                rasterImage.save(ms2, ImageFormat2.png());
                compressedImage.setData(padToFourBytes(ms2.toArray()));
            } finally {
                if (ms2 != null) {
                    ms2.dispose();
                }
            }
            bitmapDataRecord.setCompressedImage(compressedImage);
            bitmapInfo.setBitmapData(bitmapDataRecord);
            return bitmapInfo;
        } else {
            // Bitmap2 is tested first, so an image is treated as a metafile only when it is not a
            // Bitmap2.
            final Metafile meta = TypeHelper.tryCast(image, Metafile.class);
            if (meta != null) {

                BitmapInfo bitmapInfo = new BitmapInfo();
                bitmapInfo.setType(2L);
                EmfMetafileRecord metafileRecord = new EmfMetafileRecord();
                metafileRecord.setType(4L);

                MemoryStream2 ms2 = new MemoryStream2();
                try {
                    meta.save(ms2);
                    // The stream is rewound before toArray(), and the data size is set from the
                    // length of the array that is returned.
                    ms2.seek(0L, 0);
                    metafileRecord.setData(ms2.toArray());
                    metafileRecord.setDataSize(metafileRecord.getData().length & 0xFFFFFFFFL);
                } finally {
                    if (ms2 != null) {
                        ms2.dispose();
                    }
                }

                bitmapInfo.setMetafileData(metafileRecord);
                return bitmapInfo;
            } else {
                // Any image that is neither a Bitmap2 nor a Metafile ends up here.
                throw new ArgumentException("unknown image type");
            }
        }
    }

    /**
     * Creates a new DrawingBitmap sized by the image's getPixelFormat() and getFlags() values and
     * draws the image's native image into it in a single drawImage call. The call passes the
     * brush's handle as its last argument. The graphics context is disposed even if drawing fails,
     * and the new bitmap is returned.
     */
    public static DrawingBitmap renderBitmap(Image2 image, Stroke2 ipenBrush) {
        DrawingBitmap bmp = new DrawingBitmap(image.getPixelFormat(), image.getFlags());
        GraphicsContext context = GraphicsContext.fromImage(bmp);
        try {
            // The destination rectangle and the source region both span 0, 0 to getPixelFormat()
            // by getFlags(), so the whole source is drawn at the same size.
            context.drawImage(image.getNativeImage(), new Rectangle2(0, 0, image.getPixelFormat(), image.getFlags()), 0, 0,
                    image.getPixelFormat(), image.getFlags(),
                    2, ipenBrush.getHandle());
        } finally {
            if (context != null) {
                context.dispose();
            }
        }
        return bmp;
    }

    /**
     * Maps a brush to its record type code by class: Transform 0, Clip2 1, Fill2 4, Pen2 3, Canvas
     * 2. The tests run in this order and the first match wins, and a brush of any other class, or
     * a null brush, throws ArgumentException.
     */
    private static long getBrushType(ResourceBase brush) {
        if (TypeHelper.isInstance(brush, Transform.class)) {
            return 0;//simple brush
        } else if (TypeHelper.isInstance(brush, Clip2.class)) {
            return 1;//hatch brush
        } else if (TypeHelper.isInstance(brush, Fill2.class)) {
            return 4;//linear gradient
        } else if (TypeHelper.isInstance(brush, Pen2.class)) {
            return 3;//path gradient
        } else if (TypeHelper.isInstance(brush, Canvas.class)) {
            return 2;//texture brush
        } else {
            ArgumentException ae = new ArgumentException("brush");
            throw ae;
        }
    }

    /**
     * Returns true when bit i of data is set: data 0x2000 with i 13 gives true, and with i 12
     * gives false. The short is widened to int first, but the mask keeps only bit i, so sign
     * extension does not change the result for i up to 15.
     */
    public static boolean testBit(final short data, final int i) {
        boolean test = false;
        final int mask = (1 << i);
        if ((data & mask) == mask) {
            test = true;
        }
        return test;
    }

    /**
     * ORs in or clears bit i of data: setBit(5, 1, true) gives 7, and setBit(7, 0, false) gives 6.
     * Java uses only the low five bits of the shift count, so i of 32 acts like 0.
     */
    public static int setBit(final int data, final int i, final boolean value) {
        final int mask = (int) (1 << i);
        if (value) {
            return data | mask;
        } else {
            return data & ~mask;
        }
    }

    /**
     * Returns an array whose length is a multiple of four. The input itself is returned when it
     * already fits, so the caller may get back the same array it passed in.
     */
    public static byte[] padToFourBytes(byte[] values) {
        // the data is zero-padded to a four-byte boundary
        final int offset = (values.length % 4);
        // A 10-byte input has an offset of 2, so a new 12-byte array is made, the 10 bytes are
        // copied in, and the last two bytes stay zero.
        if (offset != 0) {
            byte[] newBytes = new byte[values.length + (4 - offset)];
            SystemArray.copyFastPath(SystemArray.wrap(values), 0, SystemArray.wrap(newBytes), 0, values.length);
            return newBytes;
        } else {
            return values;
        }
    }

}
