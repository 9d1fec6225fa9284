/*
 * Moves shapes between slide record structures and the in-memory Shape model, in both directions.
 * On read, convertShape gets or creates the Shape and then fills in its id, alternative text,
 * name, hidden state, hyperlinks, tags, retained raw records, bounds and lock flags, in that
 * order. On write, writeShapeContent and convertPictureShape fill the record containers held by a
 * FillTarget or ControlWrapper with frame flags, fill, line, effect, rotation, geometry, media,
 * hyperlink and tag records. encodeTextToBytes and decodeTextFromBytes are the shared text codec
 * for the name and alternative-text records. Record ids are passed as the numbers the record
 * collections expect.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.slides.internal.collections.TypedDictionary;
import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.slides.internal.io.StreamReader;
import com.belvovio.signature.internal.ppt.records.BooleanOptionsRecord;
import com.belvovio.signature.internal.ppt.records.DrawingGroupAtom;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.FlagsRecord;
import com.belvovio.signature.internal.ppt.records.HeaderRecord;
import com.belvovio.signature.internal.ppt.records.IndexedValue;
import com.belvovio.signature.internal.ppt.records.LongValueAtom;
import com.belvovio.signature.internal.slides.internal.records.MediaRecord;
import com.belvovio.signature.internal.ppt.records.NamedStringAtom;
import com.belvovio.signature.internal.ppt.records.OptionsRecord;
import com.belvovio.signature.internal.ppt.records.PackedRecord;
import com.belvovio.signature.internal.ppt.records.ParagraphFlagsRecord;
import com.belvovio.signature.internal.ppt.records.PptDocumentContainer;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.PropertyFlagsRecord;
import com.belvovio.signature.internal.ppt.records.RecordArrayBase;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.RecordIndex;
import com.belvovio.signature.internal.ppt.records.RectangleRecord;
import com.belvovio.signature.internal.ppt.records.RectangleRecord2;
import com.belvovio.signature.internal.ppt.records.ShapeAtomRecord;
import com.belvovio.signature.internal.slides.internal.records.ShapeContainerRecord;
import com.belvovio.signature.internal.ppt.records.ShapeFlags;
import com.belvovio.signature.internal.ppt.records.ShapeFlags2;
import com.belvovio.signature.internal.ppt.records.ShapeOptions;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.TagsRecord;
import com.belvovio.signature.internal.ppt.records.TextAtomRecord;
import com.belvovio.signature.internal.slides.internal.rendering.CacheEntry;
import com.belvovio.signature.internal.slides.internal.rendering.CacheKey;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.ArrayWrapper;
import com.belvovio.signature.internal.slides.ms.System.BlockCopy;
import com.belvovio.signature.internal.slides.ms.System.IntLongConverter;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class ShapeConverter3 {
    /**
     * Reuses the component already attached to the handler, so a shape created earlier is filled
     * in rather than replaced. A new shape is attached before any helper runs, because each helper
     * reads it back through getHandler().getComponent().
     */
    static void convertShape(ShapeContext3 shapeContext) {
        SlideComponentHolder h = shapeContext.getHandler();
        Shape shape;
        if (h.getComponent() != null) {
            shape = (Shape) h.getComponent();
        } else {
            shape = h.getShapes().createShape();
            h.setComponent(shape);
        }
        shape.setShapeIdInternal(shapeContext.getShapeId());
        // Alternative text is reset first, so a shape whose options lack record 897 ends up with
        // an empty string and not a value left over from an earlier pass.
        shape.setAlternativeText("");
        applyShapeData(shapeContext);
        applyHyperlinksAndTags(shapeContext);
        copyUnsupportedProps(shape.getShapeMetadata(), shapeContext.getShapeContainer());
        applyPathBounds(shapeContext);
        ShapeLockHelper2.applyLockFlags(shapeContext);
    }

    /**
     * Returns early when the container has no options. Each of the three records is looked up by
     * id and cast with tryCast, so a missing record or one of another type is skipped.
     */
    private static void applyShapeData(ShapeContext3 shapeContext) {
        ShapeContainerRecord shapeData = shapeContext.getShapeContainer();
        if (shapeData.getOptions() == null)
            return;

        Shape shape = (Shape) shapeContext.getHandler().getComponent();
        RecordArrayBase alternativeRec = TypeHelper.tryCast(shapeData.getOptions().getChildren().findRecord(897), RecordArrayBase.class);
        if (alternativeRec != null) {
            applyAlternativeText(shape, alternativeRec);
        }

        RecordArrayBase nameRec = TypeHelper.tryCast(shapeData.getOptions().getChildren().findRecord(896), RecordArrayBase.class);
        if (nameRec != null) {
            applyNameFromData(shape, nameRec);
        }

        ExtendedAtomRecord flagsRec = TypeHelper.tryCast(shapeData.getOptions().getChildren().findRecord(959), ExtendedAtomRecord.class);
        if (flagsRec != null) {
            // The mask treats the value as unsigned 32-bit before the 0x02 bit is tested. For
            // example, a value of 3 makes the shape hidden and a value of 1 leaves it visible.
            long flags = flagsRec.getValue() & 0xFFFFFFFFL;
            shape.setHidden(((flags & 0x02 & 0xFFFFFFFFL) != 0));
        }
    }

    /**
     * Whitespace is stripped from the decoded text before it is stored. If decoding yields null,
     * the result depends on how PptHelper.stripWhitespace handles null.
     */
    private static void applyAlternativeText(Shape shape, RecordArrayBase record) {
        shape.setAlternativeText(PptHelper.stripWhitespace(decodeTextFromBytes(record.getData())));
    }

    /**
     * A null decode result, from an empty or missing payload, leaves the current name unchanged.
     */
    private static void applyNameFromData(Shape shape, RecordArrayBase record) {
        String text = decodeTextFromBytes(record.getData());
        if (text != null) {
            shape.setName(text);
        }
    }

    /**
     * Returns at once when there is no client-data record. The mouse-over and click hyperlinks are
     * read from separate records and are set only when their atom is present.
     */
    static void applyHyperlinksAndTags(ShapeContext3 shapeContext) {
        ShapeRecordContainer clientData = shapeContext.getShapeContainer().getClientDataRecord();
        if (clientData == null)
            return;

        Shape shape = (Shape) shapeContext.getHandler().getComponent();
        if (clientData.getRecord4082One() != null) {
            DrawingGroupAtom atm = clientData.getRecord4082One().getAtom();
            if (atm != null) {
                shape.setHyperlinkMouseOver(HyperlinkConverter2.readHyperlink(atm, shapeContext.getHandler()));
            }
        }

        if (clientData.getRecord4082Zero() != null) {
            DrawingGroupAtom atm = clientData.getRecord4082Zero().getAtom();
            if (atm != null) {
                shape.setHyperlinkClick(HyperlinkConverter2.readHyperlink(atm, shapeContext.getHandler()));
            }
        }

        // The record is queued on the context only when the shape is not grouped and the low byte
        // of the atom flags is non-zero. A flags value of 0x100, for example, is not queued.
        if (clientData.getRecord4116() != null && !shape.isGrouped() && (clientData.getRecord4116().getAtom().getFlags() & 0xFF)
                    != 0) {
            shapeContext.getContext().getItems().addItem(shape, clientData.getRecord4116());
        }

        CharUtils.applyTags(shape.getCustomData(), clientData.getRecord5000());
        // The AS_UNIQUEID tag becomes the shape's unique id and is removed from the custom tags,
        // so it is not kept as an ordinary tag. writeCustomTagsOf writes it back when unique ids
        // are enabled.
        if (shape.getCustomData().getTags().contains("AS_UNIQUEID")) {
            shape.assignUniqueId(shape.getCustomData().getTags().get_Item("AS_UNIQUEID"));
            shape.getCustomData().getTags().remove("AS_UNIQUEID");
        }
    }

    /**
     * Retains the raw shape records on the metadata holder so they can be written out again.
     * Client-data records are handed over only when the container has them.
     */
    protected static void copyUnsupportedProps(ChartOptionsHolder chartOpts, ShapeContainerRecord shapeRecord) {
        chartOpts.addUnsupported(shapeRecord.getFlagsRecord());
        chartOpts.addUnsupported(shapeRecord.getOptions());
        chartOpts.addUnsupported(shapeRecord.getAnchorRecord());
        chartOpts.addUnsupported(shapeRecord.getTextRecord());
        if (shapeRecord.getClientDataRecord() != null) {
            copyClientDataProps(chartOpts, shapeRecord.getClientDataRecord());
        }
    }

    /**
     * The argument checks run before any record is added. Record 4116 supplies shape data, index
     * and flag byte, while records 4082-zero and 5000 supply only their inner value or atoms.
     */
    private static void copyClientDataProps(ChartOptionsHolder chartOpts, ShapeRecordContainer clientData) {
        if (chartOpts == null) {
            throw new ArgumentNullException("unsupportedProps");
        }

        if (clientData == null) {
            throw new ArgumentNullException("clientData");
        }

        chartOpts.addUnsupported(clientData.getRecord3035());
        chartOpts.addUnsupported(clientData.getRecord3036());
        chartOpts.addUnsupported(clientData.getRecord4082One());
        chartOpts.addUnsupported(clientData.getRecord3037());
        chartOpts.addUnsupported(clientData.getRecord1055());
        chartOpts.addUnsupported(clientData.getRecord1056());
        chartOpts.addUnsupported(clientData.getRecord1062());
        if (clientData.getRecord4116() != null) {
            chartOpts.addUnsupported(clientData.getRecord4116().getAtom().getShapeData());
            chartOpts.setIndex(clientData.getRecord4116().getAtom().getIndex());
            chartOpts.setFlags(clientData.getRecord4116().getAtom().getFlagsByte());
        }

        if (clientData.getRecord4082Zero() != null) {
            chartOpts.addUnsupported(clientData.getRecord4082Zero().getValue());
        }

        if (clientData.getRecord5000() != null) {
            if (clientData.getRecord5000().getHeader() != null) {
                chartOpts.addUnsupported(clientData.getRecord5000().getHeader().getAtom());
            }

            if (clientData.getRecord5000().getTrailer() != null) {
                chartOpts.addUnsupported(clientData.getRecord5000().getTrailer().getAtom());
            }
        }
    }

    /**
     * Placeholder settings are applied first. The transform is then computed from the container
     * and applied to the shape as translation, size and style flags.
     */
    private static void applyPathBounds(ShapeContext3 shapeContext) {
        ShapeContainerRecord shapeData = shapeContext.getShapeContainer();
        if (shapeData == null)
            return;

        PlaceholderChecker.applyPlaceholder(shapeContext);
        Shape shape = (Shape) shapeContext.getHandler().getComponent();

        // return out parameters back
        PointF3 tr = new PointF3();
        PointF3 sz = new PointF3();
        ShapeStyleFlags styleFlags = new ShapeStyleFlags();
        // Each single-element array stands in for an out parameter. computeTransformOffsets may
        // put a different object in slot 0, and copyTo brings that result back into the local.
        PointF3[] tr0 = new PointF3[] { tr };
        PointF3[] sz0 = new PointF3[] { sz };
        ShapeStyleFlags[] styleFlags0 = new ShapeStyleFlags[] { styleFlags };
        ShapeTransformWriter3.computeTransformOffsets(shapeData, tr0, sz0, styleFlags0);
        tr0[0].copyTo(tr);
        sz0[0].copyTo(sz);
        styleFlags0[0].copyTo(styleFlags);
        shape.applyTransform(tr.duplicate(), sz.duplicate(), styleFlags.duplicate());
    }

    /**
     * Returns null for null or empty text, so callers should only call it with a non-empty string.
     * The output is the encoded bytes followed by two zero bytes.
     */
    static byte[] encodeTextToBytes(String text) {
        if (StringHelper.isNullOrEmpty(text)) {
            return null;
        }

        byte[] preBuf = Encoding2.getUnicode().getBytes(
                StringHelper.toCharArray(text));
        // two trailing zero bytes terminate the text
        byte[] buf0 = new byte[preBuf.length + 2];
        // Only preBuf.length bytes are copied. The last two bytes of the new array keep Java's
        // default value of zero, and these form the terminator.
        BlockCopy.copy(ArrayWrapper.wrap(preBuf), 0, ArrayWrapper.wrap(buf0), 0, preBuf.length);
        return buf0;
    }

    /**
     * Returns null for null or empty input and also when the decoder yields no characters. One
     * trailing '\0' is removed: decoded "Ab\0" becomes "Ab", and "Ab\0\0" becomes "Ab\0".
     */
    static String decodeTextFromBytes(byte[] value) {
        if (value == null || value.length == 0) {
            return null;
        }

        char[] chars = new CharEncoder2().decode(value);
        if (chars != null && chars.length > 0) {
            if (chars[chars.length - 1] == '\0') {
                return StringHelper.newString(chars, 0, chars.length - 1);
            } else {
                return StringHelper.newString(chars);
            }
        } else {
            return null;
        }
    }

    /**
     * Writes an ActiveX-style control as a picture shape. The frame flags are set with ole=true,
     * and a substitute picture fill plus record 319 are written only when the control has a
     * substitute picture.
     */
    static void convertPictureShape(ControlWrapper controlWrapper) {
        Control control = controlWrapper.getControl();
        ColorWriter colorWriter = controlWrapper.getWriterContext().getColorWriter();
        ShapeRecordContainer2 shapeRecord = controlWrapper.getShapeRecord();

        setFrameFlags(shapeRecord, control.getFrame(), true, false, false);

        ShapeOptions ls = shapeRecord.getLineFormat();
        ls.setCount(201);
        ls.setFlag11(true);

        PresetContainer cont = controlWrapper.getPresetContainer();
        cont.getRecords().putRecord(new ExtendedAtomRecord(127, 262144L));
        if (control.getSubstitutePictureFormat() != null) {
            PictureFillWriter.writeFillFormat((PictureFillFormat) control.getSubstitutePictureFormat(), cont, colorWriter);
            // Makes sure an OptionsRecord under id 319 is present after the fill has been written.
            // If the fill writer already added one, it is kept.
            if (cont.getRecords().getRecord(319) == null) {
                OptionsRecord optionsRecord = new OptionsRecord();
                cont.getRecords().putRecord(optionsRecord);
            }
        }

        if (control.getExtraData().getFillContainer() != null) {
            copyFillProperties(cont, control.getExtraData().getFillContainer());
        }

        IShapeFrame frame = control.getFrame();
        ShapeStyleFlags styleFlags = new ShapeStyleFlags();
        // Thickness carries the rotation angle into setFrameGeometry. Zero always selects the
        // branch that does not swap width and height, so the control's frame is written unrotated.
        styleFlags.thickness = 0f;
        styleFlags.dashed = frame.getFlipH() == 1;
        styleFlags.visible = frame.getFlipV() == 1;
        setFrameGeometry(shapeRecord, frame, styleFlags);

        LongValueAtom extraRec = new LongValueAtom();
        shapeRecord.getTextStyle().addAtom(extraRec);
        // The atom is added to the text style before its value is set. The exported control data
        // is written first and the wrapper is released last.
        extraRec.setValue(LegacyOleShapeImporter.exportOleControl(control, controlWrapper));

        controlWrapper.release();
    }

    /**
     * Serialises a model shape into the record containers of the FillTarget. Frame flags come
     * first, then type info, a fixed preset record, lock settings, custom tags, hidden flags,
     * picture or SVG content, fill, line, effects, 3D, rotation, retained fill records, name and
     * alt text, geometry, media, animation, hyperlinks and finally custom-tag records.
     */
    static void writeShapeContent(FillTarget fillTarget) {
        ColorWriter colorWriter = fillTarget.getWriterContext().getColorWriter();
        Shape shape = fillTarget.getShape();
        ShapeRecordContainer2 shapeRecord = fillTarget.getTimeline2();
        OleObjectFrame oleObj = TypeHelper.tryCast(shape, OleObjectFrame.class);
        // useShapePath is the inverse of isLocked. The same flag later decides whether rotated
        // properties or the plain frame supply the geometry.
        setFrameFlags(shapeRecord, shape.getFrame(), oleObj != null, TypeHelper.isInstance(shape, IConnector.class),
                !fillTarget.isLocked());

        ShapeConverter.applyShapeTypeInfo(fillTarget);
        PresetContainer shapeContainer = fillTarget.getMainSequence2();
        shapeContainer.getRecords().putRecord(new ExtendedAtomRecord(127, 262144L));

        TagsRecord closingTags = fillTarget.getEffectTrack();
        // A SmartArt shape is marked by bit 25 in the closing tags. Further down, it is also
        // written as a rendered SVG image instead of a picture fill.
        if (TypeHelper.isInstance(shape, SmartArt.class)) {
            FlagsRecord flags = new FlagsRecord();
            flags.setBit25(true);

            closingTags.getTagList().putRecord(flags);
        }

        ShapeLockHelper2.extractLockSettings(fillTarget);

        ShapeConverter.writeCustomTags(fillTarget);

        // A hidden shape gets a ShapeFlags record with bits 17 and 1 set. The record is placed in
        // the container before its bits are changed.
        if (shape.getHidden()) {
            ShapeFlags shapeFlags = new ShapeFlags();
            shapeContainer.getRecords().putRecord(shapeFlags);
            shapeFlags.setFlagBit17(true);
            shapeFlags.setFlagBit1(true);
        }

        if (TypeHelper.isInstance(shape, SmartArt.class)) {
            // The SVG is rendered from the current shape bounds, added to the presentation's image
            // collection, and linked through record 260.
            ExtendedAtomRecord rc = new ExtendedAtomRecord(260, true, 0L);
            shapeContainer.getRecords().putRecord(rc);

            String svgContent = renderShapeSvg(shape);
            SvgImage image = new SvgImage(svgContent);
            colorWriter.writeImageRecord(rc, shape.getPresentation().getImages().addImage(image));
        } else {
            applyPictureFill(fillTarget);
        }

        boolean shapeHasStyle = TypeHelper.isInstance(shape, GeometryShape.class)
                && ((GeometryShape) shape).getShapeStyle() != null;

        FillFormat fillFormat;
        IFillFormatEffectiveData efd = shape.getEffectiveFillFormat();
        // The effective fill is used, in a FillFormat built for this shape, when the shape has a
        // shape style or its own fill type is -1. Otherwise the shape's own fill format is written
        // directly.
        if (efd != null && (shapeHasStyle || shape.getFillFormat().getFillType() == -1)) {
            fillFormat = new FillFormat(shape);

            fillFormat.assignEffectiveData(efd);
        } else {
            fillFormat = (FillFormat) shape.getFillFormat();
        }

        FillFormatConverter.convert(fillFormat, fillTarget);

        LineFormat lineFormat;
        ILineFormatEffectiveData elfd = shape.getEffectiveLineFormat();
        // The same choice is made for the line. The test uses the fill type of the line's fill,
        // and only shapes whose line format is a LineFormat object reach the cast.
        if (elfd != null && (shapeHasStyle || shape.getLineFormat().getFillFormat().getFillType() == -1)) {
            lineFormat = new LineFormat(shape);

            lineFormat.assignEffectiveData(elfd);
        } else {
            lineFormat = (LineFormat) shape.getLineFormat();
        }

        byte shapeType;
        GeometryShape geometryShape = TypeHelper.tryCast(shape, GeometryShape.class);
        if (geometryShape != null) {
            // Shapes that are not GeometryShape instances pass -1 as the shape type to the line
            // writer.
            shapeType = PlaceholderTypes.byteForCode(geometryShape.getShapeType());
        } else {
            shapeType = (byte) -1;
        }

        if (lineFormat != null) {
            LineFormatConverter2.writeLineFormat(lineFormat, shapeRecord, shapeType, colorWriter);
        }

        EffectWriter.writeEffectSettings(fillTarget);
        EffectWriter.writeEffectExtensions(fillTarget);

        // Write 3D effects
        ThreeDPptSerializer.writeFormat(shape.getThreeDFormat(), shapeContainer, closingTags, colorWriter);

        float angle = shape.getShapeProperties().getRotation();
        // Rotations within 1e-6 of zero write no rotation record, and the raw angle still goes
        // into the geometry below. When exactly one axis is flipped the direction is reversed, and
        // a negative angle is brought into range by adding 360. For example, -30 with no flips
        // becomes 330.
        if (MathUtil.abs(shape.getShapeProperties().getRotation()) > 1.0e-6) {
            if (shape.getShapeProperties().getFlipHorizontal() != shape.getShapeProperties().getFlipVertical()) {
                angle = -angle;
            }

            if (angle < 0) {
                angle = 360 + angle;
            }

            // The angle is converted with TypeHelper.toUnsigned, reduced modulo 360 and shifted
            // into the upper 16 bits of a 32-bit value. If the conversion gives 330, the stored
            // value is 330 << 16 = 21626880.
            ExtendedAtomRecord extra1 = new ExtendedAtomRecord(4, false,
                    ((TypeHelper.toUnsigned(Float.valueOf(angle), 13) & 0xFFFFFFFFL) % 360L & 0xFFFFFFFFL) << 16
                            & 0xFFFFFFFFL);
            shapeContainer.getRecords().putRecord(extra1);
        }

        // Fill-related records kept from the source file are copied back after the computed fill,
        // so the rules in copyFillProperties decide which values win.
        if (shape.getShapeMetadata().getFillContainer() != null) {
            copyFillProperties(shapeContainer, shape.getShapeMetadata().getFillContainer());
        }

        applyShapeName(fillTarget);
        applyAlternativeTextToData(fillTarget);
        ShapeProperties props = shape.getShapeProperties();
        ShapeStyleFlags styleFlags = new ShapeStyleFlags();
        // The angle after flip and range adjustment goes into thickness, and the geometry writers
        // use it to choose whether to swap width and height.
        styleFlags.thickness = angle;
        styleFlags.dashed = props.getFlipHorizontal() == 1;
        styleFlags.visible = props.getFlipVertical() == 1;
        // An unlocked shape takes its geometry from its shape properties at a scale of 12700. A
        // locked shape takes its frame at a scale of 8.
        if (!fillTarget.isLocked()) {
            setRotatedFrameGeometry(shapeRecord, props.getLeft().duplicate(), shape.getWidthHeight().duplicate(),
                    styleFlags.duplicate());
        } else {
            setFrameGeometry(shapeRecord, shape.getFrame(), styleFlags.duplicate());
        }

        ShapeRecordContainer effectBuild = fillTarget.getEffectBuild();
        if (oleObj != null) {
            LongValueAtom rec = new LongValueAtom();
            effectBuild.addAtom(rec);
            rec.setValue(LegacyOleShapeImporter.exportOleObjectFrame(oleObj, fillTarget));
        }

        if (TypeHelper.isInstance(shape, VideoFrame.class)) {
            // The record index is fetched from the document's slide records before the video node
            // is appended. The value written is the index offset after appending, minus one, as
            // unsigned 32-bit, so an offset of 0 would give 0xFFFFFFFF.
            RecordIndex rindex = colorWriter.getDocument().getSlideRecords().getRecordCollection().getIndex();
            VideoFrameLinker.appendVideoFrameNode(TypeHelper.tryCast(shape, VideoFrame.class), rindex, fillTarget);

            LongValueAtom valRec1 = new LongValueAtom();
            valRec1.setValue((rindex.getOffset().getValue() & 0xFFFFFFFFL) - 1L & 0xFFFFFFFFL);
            effectBuild.addAtom(valRec1);
        }

        if (TypeHelper.isInstance(shape, AudioFrame.class)) {
            RecordIndex rindex = colorWriter.getDocument().getSlideRecords().getRecordCollection().getIndex();
            AudioFrameHelper.writeAudioFrame(TypeHelper.tryCast(shape, AudioFrame.class), rindex, fillTarget);
        }

        AnimationXmlWriter.writeEffect(fillTarget);

        // Hyperlinks are written only when set. The boolean argument is true for the click link
        // and false for the mouse-over link.
        if (shape.getHyperlinkClick() != null) {
            HyperlinkConverter2.writeSlideHyperlink((Hyperlink) shape.getHyperlinkClick(), true, fillTarget);
        }

        if (shape.getHyperlinkMouseOver() != null) {
            HyperlinkConverter2.writeSlideHyperlink((Hyperlink) shape.getHyperlinkMouseOver(), false,
                    fillTarget);
        }

        writeCustomTagsOf(fillTarget);
    }

    /**
     * The override shape is used when set, and otherwise the target's shape. A non-empty name is
     * encoded into record 896. With no name, the record stored under 959 in the retained fill
     * container is reused when it is a PackedRecord.
     */
    static void applyShapeName(FillTarget fillTarget) {
        Shape shape = fillTarget.getOverrideShape();
        if (shape == null) {
            shape = fillTarget.getShape();
        }

        if (shape == null)
            return;

        PresetContainer existingRec = shape.getShapeMetadata().getFillContainer();
        PackedRecord tmpRec = null;
        if (!StringHelper.isNullOrEmpty(shape.getName())) {
            tmpRec = new PackedRecord(896, encodeTextToBytes(shape.getName()));
        } else {
            if (existingRec != null) {
                tmpRec = TypeHelper.tryCast(existingRec.getRecords().getRecord(959), PackedRecord.class);
            }
        }

        if (tmpRec != null) {
            PresetContainer targetContainer = fillTarget.getMainSequence2();
            targetContainer.getRecords().putRecord(tmpRec);

            // Whenever a name record is written, a ShapeFlags record is found or created under 959
            // and its bit 17 is set.
            ShapeFlags flags = TypeHelper.tryCast(targetContainer.getRecords().getRecord(959), ShapeFlags.class);
            if (flags == null) {
                flags = new ShapeFlags();
                targetContainer.getRecords().putRecord(flags);
            }

            flags.setFlagBit17(true);
        }
    }

    /**
     * Record 897 is written only for non-empty alternative text. Empty text writes nothing, which
     * matches encodeTextToBytes returning null for empty input.
     */
    static void applyAlternativeTextToData(FillTarget fillTarget) {
        Shape shape = fillTarget.getOverrideShape();
        if (shape == null) {
            shape = fillTarget.getShape();
        }

        if (shape == null)
            return;

        if (!StringHelper.isNullOrEmpty(shape.getAlternativeText())) {
            RecordArrayBase recArr = new RecordArrayBase(897,
                    encodeTextToBytes(shape.getAlternativeText()));
            fillTarget.getMainSequence2().getRecords().putRecord(recArr);
        }
    }

    /**
     * Only PictureFrame and OleObjectFrame shapes get a picture fill. An OLE object uses its
     * substitute picture, or its icon picture when it is shown as an icon and the substitute holds
     * an image.
     */
    static void applyPictureFill(FillTarget fillTarget) {
        PictureFillFormat pictureFormat = null;

        PictureFrame pictureFrm = TypeHelper.tryCast(fillTarget.getShape(), PictureFrame.class);
        if (pictureFrm == null) {
            OleObjectFrame oleFrame = TypeHelper.tryCast(fillTarget.getShape(),
                    OleObjectFrame.class);
            if (oleFrame == null)
                return;

            pictureFormat = oleFrame.substitutePictureFormat;
            PPImage ppImg = (PPImage) pictureFormat.getPicture().getImage();
            if (oleFrame.isObjectIcon() && ppImg != null) {
                pictureFormat = oleFrame.getIconPictureFormat();
            }

        } else {
            pictureFormat = (PictureFillFormat) pictureFrm.getPictureFormat();
        }

        if (pictureFormat == null)
            return;

        PresetContainer cont = fillTarget.getMainSequence2();
        PictureFillWriter.writeFillFormat(pictureFormat, cont, fillTarget.getSlideContext().getWriterContext().getColorWriter());
        // As in convertPictureShape, an OptionsRecord is added under 319 when the fill writer left
        // that id empty.
        if (cont.getRecords().getRecord(319) == null) {
            OptionsRecord optionsRecord = new OptionsRecord();
            cont.getRecords().putRecord(optionsRecord);
        }
    }

    /**
     * Renders using the shape's own position and size as the visible area.
     */
    static String renderShapeSvg(Shape shape) {
        return renderShapeSvg(shape, new RectangleF2(shape.getX(), shape.getY(), shape.getWidth(),
                shape.getHeight()));
    }

    /**
     * The canvas is the size of the bounds, at 72 for each resolution argument. Translating by the
     * negative left and top places the bounds' corner at the canvas origin. Rendering uses a fresh
     * cache dictionary, default settings and no interruption.
     */
    static String renderShapeSvg(Shape shape, RectangleF2 boundsOverride) {
        MemoryStream2 ms = new MemoryStream2();
        try {
            DocumentSvgWriter doc = new DocumentSvgWriter(TypeHelper.convertDouble(Float.valueOf(boundsOverride.getWidth()), 13),
                    TypeHelper.convertDouble(Float.valueOf(boundsOverride.getHeight()), 13), 72.0F, 72.0F,
                    72.0F, new SVGOptions(), null);
            try {
                doc.translate(-boundsOverride.getLeft(), -boundsOverride.getTop());

                RenderContext4 renderContext = new RenderContext4(shape.getSlide(),
                        new TypedDictionary<>(CacheKey.class, CacheEntry.class), new RenderSettings());
                shape.getTransform().render(doc, renderContext, InterruptionToken.getNone());
                doc.saveTo(ms, true);
            } finally {
                if (doc != null) doc.dispose();
            }

            // The stream is rewound after saving, so reading starts at the SVG's first byte and
            // not at its end. Each stream and writer is disposed in a finally block, even when
            // rendering throws.
            ms.setPosition(0L);
            StreamReader rs = new StreamReader(ms);
            try {
                return rs.readToEnd();
            } finally {
                if (rs != null) rs.dispose();
            }
        } finally {
            if (ms != null) ms.dispose();
        }
    }

    /**
     * Copies retained records from source into container by id, and throws when source is null.
     * Records 255, 197, 192, 191 and 133 replace whatever the container holds. Records 447, 385
     * and 511 are added only when the container lacks that id, so values written earlier win.
     */
    private static void copyFillProperties(PresetContainer container, PresetContainer source) {
        if (source == null) {
            throw new ArgumentNullException("source");
        }

        RecordCollection sourceOptions = source.getRecords();
        PropertyFlagsRecord flagsRecord = TypeHelper.tryCast(sourceOptions.getRecord(255), PropertyFlagsRecord.class);
        if (flagsRecord != null) {
            container.getRecords().putRecord(flagsRecord);
        }

        IndexedValue indexed = TypeHelper.tryCast(sourceOptions.getRecord(197), IndexedValue.class);
        if (indexed != null) {
            container.getRecords().putRecord(indexed);
        }

        MediaRecord mediaRec = TypeHelper.tryCast(sourceOptions.getRecord(192), MediaRecord.class);
        if (mediaRec != null) {
            container.getRecords().putRecord(mediaRec);
        }

        ParagraphFlagsRecord parFlagsRec = TypeHelper.tryCast(sourceOptions.getRecord(447), ParagraphFlagsRecord.class);
        if (!container.getRecords().containsRecord(447) && parFlagsRec != null) {
            container.getRecords().putRecord(parFlagsRec);
        }

        ShapeAtomRecord shapeAtomRec = TypeHelper.tryCast(sourceOptions.getRecord(385), ShapeAtomRecord.class);
        if (!container.getRecords().containsRecord(385) && shapeAtomRec != null) {
            container.getRecords().putRecord(shapeAtomRec);
        }

        ShapeFlags2 shFlag2 = TypeHelper.tryCast(sourceOptions.getRecord(511), ShapeFlags2.class);
        if (!container.getRecords().containsRecord(511) && shFlag2 != null) {
            container.getRecords().putRecord(shFlag2);
            // Flag 4 is set on the record read back from the container after the put, that is, on
            // the instance now stored under 511.
            TypeHelper.tryCast(container.getRecords().getRecord(511), ShapeFlags2.class).setFlag4(true);
        }

        BooleanOptionsRecord booleanRecord = TypeHelper.tryCast(sourceOptions.getRecord(191), BooleanOptionsRecord.class);
        if (booleanRecord != null) {
            container.getRecords().putRecord(booleanRecord);
        }

        TextAtomRecord textAtomRec = TypeHelper.tryCast(sourceOptions.getRecord(133), TextAtomRecord.class);
        if (textAtomRec != null) {
            container.getRecords().putRecord(textAtomRec);
        }
    }

    /**
     * When the angle in thickness falls in [45,135) or [225,315), the box is written with p2.x and
     * p2.y swapped and the origin moved by half their difference, so the centre stays fixed. For
     * example, p1=(100,50) and p2=(200,100) give 1905000, 0, 1270000 and 2540000 after scaling by
     * 12700.
     */
    private static void setRotatedFrameGeometry(ShapeRecordContainer2 shapeRecord, PointF3 p1, PointF3 p2,
                                                ShapeStyleFlags flags) {
        double v1;
        double v2;
        double v3;
        double v4;
        if ((flags.thickness >= 45 && flags.thickness < 135)
                || (flags.thickness >= 225 && flags.thickness < 315)) {
            v1 = (p1.x - (p2.y - p2.x) / 2.0) * 12700.0;
            v2 = (p1.y - (p2.x - p2.y) / 2.0) * 12700.0;
            v3 = p2.y * 12700.0;
            v4 = p2.x * 12700.0;

            // Both branches set the flip flags in the same way. Only the bounds depend on the
            // angle.
            shapeRecord.getLineFormat().setFlag6(flags.dashed);
            shapeRecord.getLineFormat().setFlag7(flags.visible);
        } else {
            v1 = p1.x * 12700.0;
            v2 = p1.y * 12700.0;
            v3 = p2.x * 12700.0;
            v4 = p2.y * 12700.0;

            shapeRecord.getLineFormat().setFlag6(flags.dashed);
            shapeRecord.getLineFormat().setFlag7(flags.visible);
        }

        RectangleRecord rec = new RectangleRecord();
        // Each value is rounded with MathUtil.roundToEven before conversion to the integer
        // rectangle stored as the shape's bounds.
        rec.setBounds(new Rectangle2(TypeHelper.convertDouble(MathUtil.roundToEven(v1), 14),
                TypeHelper.convertDouble(MathUtil.roundToEven(v2), 14),
                TypeHelper.convertDouble(MathUtil.roundToEven(v3), 14),
                TypeHelper.convertDouble(MathUtil.roundToEven(v4), 14)));
        shapeRecord.setBounds(rec);
    }

    /**
     * Same swap rule as setRotatedFrameGeometry, but it reads the frame directly, scales by 8, and
     * stores a RectangleRecord2. For example, x=10, y=20, w=40, h=20 at angle 90 give 40, 0, 160
     * and 320.
     */
    private static void setFrameGeometry(ShapeRecordContainer2 shapeRecord, IShapeFrame frame,
                                         ShapeStyleFlags flags) {
        float x = frame.getX();
        float y = frame.getY();
        float w = frame.getWidth();
        float h = frame.getHeight();

        double v1;
        double v2;
        double v3;
        double v4;
        if ((flags.thickness >= 45 && flags.thickness < 135)
                || (flags.thickness >= 225 && flags.thickness < 315)) {
            v1 = (x - (h - w) / 2.0f) * 8.0f;
            v2 = (y - (w - h) / 2.0f) * 8.0f;
            v3 = h * 8.0f;
            v4 = w * 8.0f;

            shapeRecord.getLineFormat().setFlag6(flags.dashed);
            shapeRecord.getLineFormat().setFlag7(flags.visible);
        } else {
            v1 = x * 8.0f;
            v2 = y * 8.0f;
            v3 = w * 8.0f;
            v4 = h * 8.0f;

            shapeRecord.getLineFormat().setFlag6(flags.dashed);
            shapeRecord.getLineFormat().setFlag7(flags.visible);
        }

        RectangleRecord2 rec = new RectangleRecord2();
        rec.setBounds(new Rectangle2(TypeHelper.convertDouble(MathUtil.roundToEven(v1), 14),
                TypeHelper.convertDouble(MathUtil.roundToEven(v2), 14),
                TypeHelper.convertDouble(MathUtil.roundToEven(v3), 14),
                TypeHelper.convertDouble(MathUtil.roundToEven(v4), 14)));
        shapeRecord.setBounds(rec);
    }

    /**
     * Sets every frame flag on the line-format options. Flags 0, 2 and 3 are cleared, the
     * arguments and flips set the others, and flag0Set is marked true last.
     */
    static void setFrameFlags(ShapeRecordContainer2 shapeRecord, IShapeFrame frame, boolean ole,
                              boolean bIsConnector, boolean useShapePath) {
        ShapeOptions lineFormat = shapeRecord.getLineFormat();
        lineFormat.setFlag0(false);
        lineFormat.setFlag9(useShapePath);
        lineFormat.setFlag2(false);
        lineFormat.setFlag3(false);
        lineFormat.setFlag4(ole);
        lineFormat.setFlag6(frame.getFlipH() == 1);
        lineFormat.setFlag7(frame.getFlipV() == 1);
        lineFormat.setFlag8(bIsConnector);
        lineFormat.setFlag0Set(true);
    }

    /**
     * Returns early when unique ids are disabled and the shape has no tags. Otherwise each
     * name/value pair becomes a HeaderRecord holding a name atom (kind 0) and a value atom (kind
     * 1), with the unique-id pair first when enabled.
     */
    private static void writeCustomTagsOf(FillTarget fillTarget) {
        ColorWriter writer = fillTarget.getSlideContext().getWriterContext().getColorWriter();
        ShapeRecordContainer rec = fillTarget.getEffectBuild();
        Shape shape = fillTarget.getShape();

        if (!writer.getOptions().isUniqueIdEnabled() && shape.getCustomData().getTags().size() == 0) {
            return;
        }

        PptDocumentContainer docContainer = new PptDocumentContainer();
        if (writer.getOptions().isUniqueIdEnabled()) {
            HeaderRecord headerRecord = new HeaderRecord();
            docContainer.getRecords().addItem(headerRecord);

            NamedStringAtom rec1 = new NamedStringAtom("AS_UNIQUEID", (short) 0);
            headerRecord.getRecords().addItem(rec1);
            NamedStringAtom rec2 = new NamedStringAtom(IntLongConverter.format(shape.getUniqueId(), CultureInfo2.getInvariantCulture()), (short) 1);
            headerRecord.getRecords().addItem(rec2);
        }

        String[] tags = shape.getCustomData().getTags().getNamesOfTags();
        for (int i = 0; i < tags.length; i++) {
            HeaderRecord headerRecord = new HeaderRecord();
            docContainer.getRecords().addItem(headerRecord);

            NamedStringAtom rec1 = new NamedStringAtom(tags[i], (short) 0);
            headerRecord.getRecords().addItem(rec1);
            NamedStringAtom rec2 = new NamedStringAtom(shape.getCustomData().getTags().get_Item(tags[i]), (short) 1);
            headerRecord.getRecords().addItem(rec2);
        }

        // The container is attached to the effect-build record only when at least one header was
        // added.
        if (docContainer.getRecords().size() > 0) {
            rec.addRecord(docContainer);
        }
    }
}
