/*
 * Converts animation targets in both directions between binary timing records and markup target
 * elements. In the reading direction, writeTarget dispatches on the record header type and adds
 * slide, sound or shape targets under a parent element, taking anchors and known shape ids from
 * the timing context. In the writing direction, each writeSequence variant creates a
 * TimeVisualContainer, has writeBehavior fill it from the element's named target, and attaches it
 * to a shape group, drawing group or timing tree. Both directions rely on the index order of
 * TARGET_NAMES, and shape ids in the writing direction are translated through the conversion
 * context's source map.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.internal.common.Operators;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EmbeddedPictureRef;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NumberingLevelElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunRange;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTarget;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StartEndRange;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TargetElement;
import com.belvovio.signature.internal.ppt.records.AbstractAtom;
import com.belvovio.signature.internal.ppt.records.AudioFormatProperties;
import com.belvovio.signature.internal.ppt.records.ClientAnchorContainer;
import com.belvovio.signature.internal.ppt.records.DocumentAtomRecord;
import com.belvovio.signature.internal.ppt.records.DrawingGroupContainer;
import com.belvovio.signature.internal.ppt.records.PersistAtomRecord;
import com.belvovio.signature.internal.ppt.records.ShapeGroupContainer;
import com.belvovio.signature.internal.slides.internal.records.TargetContainer;
import com.belvovio.signature.internal.slides.internal.records.TargetRecord;
import com.belvovio.signature.internal.ppt.records.TimeVisualContainer;
import com.belvovio.signature.internal.ppt.records.TimingTree;
import com.belvovio.signature.internal.ppt.records.Uint32Record;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter;

import java.util.Iterator;

class TimingChildWriter {

    static {
        // Entry order is load-bearing: writeBehavior and writeTargetElement switch on the indexOf
        // results 0 through 8, so inserting or reordering a name shifts every case label that
        // follows it.
        TARGET_NAMES = new KeywordTable(
                "sldTgt", // 0
                "sndTgt", // 1
                "spTgt", // 2
                "bg", // 3
                "txEl", // 4
                "graphicEl", // 5
                "oleChartEl", // 6
                "charRg", // 7
                "pRg" // 8
        );
    }

    /**
     * Name table for markup target elements, assigned once by the static block above and only read
     * afterwards.
     */
    private static final KeywordTable TARGET_NAMES;

    ///////////////////////////////////////////////////////////////////////////
    // Translation of a serialization record to a target element
    ///////////////////////////////////////////////////////////////////////////
    public static void writeTarget(TargetElement parent, final AbstractAtom recordAtom,
                                   TimingContext context) {
        // recordAtom may be null.
        if (recordAtom == null) {
            return;
        }


        // Only two record types are accepted: 11003 takes the shape-target path and 11009 the
        // slide-target path. Any other type throws NotImplementedException, so callers must filter
        // records beforehand.
        switch (recordAtom.getHeader().getRecordType()) {
            case 11003:
                writeShapeTarget(parent, recordAtom, context);
                break;
            case 11009:
                writeSlideTarget(parent, recordAtom);
                break;
            default:
                throw new NotImplementedException();
        }
    }

    /**
     * The atom must be a Uint32Record, or InvalidOperationException is thrown. Its value is never
     * read; only the presence of the record matters, and a bare "sldTgt" target is created.
     */
    private static void writeSlideTarget(TargetElement parent, final AbstractAtom recordAtom) {
        Uint32Record atom;

        atom = Operators.tryCast(recordAtom, Uint32Record.class);
        if (atom == null) {
            throw new InvalidOperationException();
        }

        parent.createTarget("sldTgt");
    }

    /**
     * The record must be a TargetContainer, or InvalidOperationException is thrown. All three
     * writers then run in sequence. Each one tries its own cast and returns false without touching
     * parent on a mismatch, so only writers whose cast succeeds add a target, and their boolean
     * results are ignored here.
     */
    private static void writeShapeTarget(TargetElement parent, final AbstractAtom recordAtom,
                                         TimingContext context) {
        TargetContainer container;

        container = Operators.tryCast(recordAtom, TargetContainer.class);
        if (container == null) {
            throw new InvalidOperationException();
        }
        writeSoundTarget(parent, container, context);
        writeOleChartTarget(parent, container, context);
        writeGraphicTarget(parent, container, context);
    }

    /**
     * Returns true once an "sndTgt" target exists. It returns false, with nothing added, when the
     * container is not a DocumentAtomRecord or the shape map has no anchor container.
     */
    private static boolean writeSoundTarget(TargetElement parent,
                                            final TargetContainer container, TimingContext context) {
        boolean result;
        DocumentAtomRecord atom;
        ClientAnchorContainer anchor;
        NamedValue target;
        ErrorLog deserializationLog;
        AudioFormatProperties properties;

        result = false;

        atom = Operators.tryCast(container, DocumentAtomRecord.class);
        if (atom == null) {
            return result;
        }

        // The anchor container is taken from the shape map held by the deserialization context;
        // without it no sound target is written at all.
        deserializationLog = context.getDeserializationContext();
        anchor = deserializationLog.getShapesById().getAnchorContainer();
        if (anchor == null) {
            return result;
        }

        target = parent.createTarget("sndTgt");
        result = true;

        EmbeddedPictureRef sound = (EmbeddedPictureRef) target.getElement();
        // The atom's slide count serves as the anchor id after narrowing to int, so a slide count
        // of 5 looks up anchor 5. When the properties or their zero item are missing, the target
        // is kept but has no embed id or name.
        properties = anchor.findAnchorById((int) atom.getSlideCount());
        if (properties != null && properties.getZeroItem() != null) {
            sound.setEmbedId(properties.getZeroItem().getValue());
            if (properties.getDefaultItem() != null) {
                sound.setName(properties.getDefaultItem().getValue());
            }

            // Audio is registered with the log only when a terminator item is present, and only
            // after the embed id and name have already been copied onto the target.
            if (properties.getTerminatorItem() != null) {
                deserializationLog.getOrAddAudio(properties);
            }
        }

        return result;
    }

    /**
     * For a PersistAtomRecord, this always creates an "spTgt" with an "oleChartEl" child and
     * returns true, even when the shape id is unknown.
     */
    private static boolean writeOleChartTarget(TargetElement parent,
                                               final TargetContainer container, TimingContext context) {
        boolean result;
        PersistAtomRecord atom;
        ShapeTarget element;

        result = false;

        atom = Operators.tryCast(container, PersistAtomRecord.class);
        if (atom == null) {
            return result;
        }

        element = (ShapeTarget) parent.createTarget("spTgt").getElement();

        // The shape id is written only for persist ids the context knows; otherwise the spTgt is
        // left without a shape id.
        if (context.getShapesById().containsKey(atom.getPersistId())) {
            element.setShapeId(LongFormatter.format(atom.getPersistId()));
        }

        NumberingLevelElement oleChartElement = (NumberingLevelElement) element.getElement("oleChartEl").getElement();
        // The check sum goes through toByteValue, which throws for values outside 0 to 4. The
        // level is set only for a non-negative count, so the unsigned mask just widens the value,
        // and a count of 7 stays 7.
        oleChartElement.setType(toByteValue(atom.getCheckSum()));
        if (atom.getCount() >= 0) {
            oleChartElement.setLevel(atom.getCount() & 0xFFFFFFFFL);
        }

        result = true;
        return result;
    }

    /**
     * For a TargetRecord, this always creates an "spTgt" and returns true; the record's target
     * type then decides which child, if any, is added.
     */
    private static boolean writeGraphicTarget(TargetElement parent,
                                              final TargetContainer container, TimingContext context) {
        boolean result;
        TargetRecord atom;
        ShapeTarget element;

        result = false;

        atom = Operators.tryCast(container, TargetRecord.class);
        if (atom == null) {
            return result;
        }

        element = (ShapeTarget) parent.createTarget("spTgt").getElement();

        if (context.getShapesById().containsKey(atom.getShapeId())) {
            element.setShapeId(LongFormatter.format(atom.getShapeId()));
        }

        // Type 0 leaves a bare spTgt, type 6 adds a "bg" child, and type 2 adds "txEl" with a
        // "charRg" range. Any other nonzero type adds nothing beyond spTgt.
        if (atom.getTargetType() != 0) {
            if (atom.getTargetType() == 6) {
                element.getElement("bg");
            } else if (atom.getTargetType() == 2) {
                RunRange specificElement = (RunRange) element.getElement("txEl").getElement();
                StartEndRange indexTarget = (StartEndRange) specificElement.initRange("charRg").getElement();
                // The mask reads the int bounds as unsigned, so a stored bound of -1 becomes
                // 4294967295 in the range.
                indexTarget.setSt(atom.getRangeStart() & 0xFFFFFFFFL);
                indexTarget.setEnd(atom.getRangeEnd() & 0xFFFFFFFFL);
            }
        }

        result = true;
        return result;
    }

    /**
     * Identity mapping for 0 to 4; any other value throws NotImplementedException, whereas
     * toIntValue maps unknown values to 0.
     */
    private static byte toByteValue(int value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                throw new NotImplementedException();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Translation of a target element to serialization records
    ///////////////////////////////////////////////////////////////////////////
    public static void writeSequence(TargetElement seq, ShapeGroupContainer shapeGroupContainer,
                                     ConversionContext context) {
        TimeVisualContainer timeVisual;

        if (seq == null) {
            return;
        }

        // The container is attached before it is filled, so the shape group receives it even if
        // writeBehavior adds nothing or throws partway through. shapeGroupContainer must not be
        // null.
        timeVisual = new TimeVisualContainer();
        shapeGroupContainer.getChildren().addItem(timeVisual);

        writeBehavior(seq, timeVisual, context);
    }

    public static void writeSequenceInto(TargetElement seq, DrawingGroupContainer drawingGroupContainer,
                                         ConversionContext context) {
        TimeVisualContainer timeVisual;

        if (seq == null) {
            return;
        }

        // Unlike the other two variants, the container is filled first and attached only if it
        // ended up with children. An unsupported target name, which only logs a warning, therefore
        // leaves the drawing group unchanged.
        timeVisual = new TimeVisualContainer();

        writeBehavior(seq, timeVisual, context);

        if (timeVisual.getChildren().size() > 0) {
            drawingGroupContainer.getChildren().addItem(timeVisual);
        }
    }

    public static void writeSequenceFor(TargetElement seq, TimingTree timingTree, ConversionContext context) {
        TimeVisualContainer timeVisual;

        if (seq == null) {
            return;
        }

        // Attached before filling, the same order as writeSequence, so an empty container can end
        // up in the timing tree.
        timeVisual = new TimeVisualContainer();
        timingTree.getChildren().addItem(timeVisual);

        writeBehavior(seq, timeVisual, context);
    }

    private static void writeBehavior(TargetElement seq, TimeVisualContainer timeVisual,
                                      ConversionContext context) {
        // Both the element and its named target must be present, and the container must exist;
        // otherwise InvalidOperationException is thrown before anything is written.
        if (seq == null || seq.getTarget() == null) {
            throw new InvalidOperationException();
        }

        if (timeVisual == null) {
            throw new InvalidOperationException();
        }

        final NamedValue namedElement;
        namedElement = seq.getTarget();
        // Index 0 (sldTgt) adds an empty Uint32Record, index 1 (sndTgt) adds an audio
        // DocumentAtomRecord, and index 2 (spTgt) delegates to writeTargetElement. Any other
        // index, including bg through pRg at the top level, only logs a level 1 warning.
        switch (TARGET_NAMES.indexOf(namedElement.getName())) {
            case 0:
                Uint32Record slide = new Uint32Record();
                timeVisual.getChildren().addItem(slide);
                break;
            case 1:
                EmbeddedPictureRef embeddedPictureRef;
                DocumentAtomRecord audio = new DocumentAtomRecord();
                timeVisual.getChildren().addItem(audio);

                embeddedPictureRef = (EmbeddedPictureRef) namedElement.getElement();

                audio.setRecordVersion(3);

                {
                    // A single-element array acts as the out parameter for tryParse. A numeric
                    // embed id is stored directly, so "12" gives a slide count of 12. An id
                    // beginning with "rId" is resolved through the context's audio index and
                    // masked to unsigned, so an index of -1 would become 4294967295. Anything else
                    // throws, after the audio record has already been added.
                    long[] parsedId = new long[]{0};
                    boolean isParsed = LongConverter.tryParse(embeddedPictureRef.getEmbedId(), parsedId);
                    long id = parsedId[0];
                    if (isParsed) {
                        audio.setSlideCount(id);
                    } else if (!StringHelper.isNullOrEmpty(embeddedPictureRef.getEmbedId())
                            && StringHelper.startsWith(embeddedPictureRef.getEmbedId(), "rId")) {
                        audio.setSlideCount(context.getAudioIndexByName(embeddedPictureRef.getEmbedId())
                                & 0xFFFFFFFFL);
                    } else {
                        throw new InvalidOperationException();
                    }
                }

                break;
            case 2:
                ShapeTarget shape;
                shape = (ShapeTarget) namedElement.getElement();

                writeTargetElement(shape, timeVisual, context);

                break;
            default:
                context.addWarning("Writing of the animation target failed.", 1);
                break;
        }
    }

    /**
     * Linear scan of the shape id map that compares each formatted long id with the given string
     * and returns the first matching shape, or null if none matches. The match is textual, so the
     * string must equal the formatted form exactly.
     */
    private static IShape findShapeById(ConversionContext context, String id) {
        Iterator<KeyValuePair<IShape, Long>> iterator = context.getShapeIdMap().iterator();
        try {
            KeyValuePair<IShape, Long> kvp;
            while (iterator.hasNext()) {
                {
                    kvp = iterator.next();
                    if (StringHelper.equals(LongFormatter.format(kvp.getValue()), id)) {
                        return kvp.getKey();
                    }
                }
            }
        } finally {
            // Runs on every exit, including the early return from inside the loop, so a disposable
            // iterator is always released.
            if (Operators.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return null;
    }

    private static void writeTargetElement(ShapeTarget shapeTarget, TimeVisualContainer timeVisual,
                                           ConversionContext context) {
        if (shapeTarget == null) {
            throw new InvalidOperationException();
        }

        if (timeVisual == null) {
            throw new InvalidOperationException();
        }

        // Without a sub-element, a record is written only when the shape id is in the source map;
        // an unknown id is skipped silently, with no warning.
        if (shapeTarget.getSubElement() == null) {

            if (containsShapeName(shapeTarget.getShapeId(), context)) {
                TargetRecord solid = new TargetRecord();
                timeVisual.getChildren().addItem(solid);

                IShape shape = findShapeById(context, shapeTarget.getShapeId());

                // Audio frames map to target type 3, video frames to 4, and every other shape, or
                // a null lookup result, maps to 0.
                if (Operators.isInstanceOf(shape, IAudioFrame.class)) {
                    solid.setTargetType(3);
                } else if (Operators.isInstanceOf(shape, IVideoFrame.class)) {
                    solid.setTargetType(4);
                } else {
                    solid.setTargetType(0);
                }
                // getShapeId cannot throw here because containsShapeName has just confirmed the
                // key. The stored id is the map entry's effect sequence id, not the markup shape
                // id.
                solid.setShapeId(getShapeId(shapeTarget.getShapeId(), context));
                solid.setRangeStart(-1);
                solid.setRangeEnd(-1);
            }
        } else {
            TargetRecord targetRecord;


            // Unlike the branch above, these cases call getShapeId without a prior check, so an
            // unknown shape id throws after the record has already been added to timeVisual.
            switch (TARGET_NAMES.indexOf(shapeTarget.getSubElement().getName())) {
                case 3 /* bg */:
                    targetRecord = new TargetRecord();
                    timeVisual.getChildren().addItem(targetRecord);

                    targetRecord.setTargetType(6);
                    targetRecord.setShapeId(getShapeId(shapeTarget.getShapeId(), context));
                    targetRecord.setRangeStart(-1);
                    targetRecord.setRangeEnd(-1);
                    break;
                case 4 /* txEl */:
                    RunRange runRange;

                    runRange = (RunRange) shapeTarget.getSubElement().getElement();
                    // A txEl with no range writes nothing and logs nothing.
                    if (runRange.getRange() == null) {
                        break;
                    }

                    StartEndRange range;
                    range = (StartEndRange) runRange.getRange().getElement();

                    switch (TARGET_NAMES.indexOf(runRange.getRange().getName())) {
                        case 7 /* charRg */:
                            targetRecord = new TargetRecord();
                            timeVisual.getChildren().addItem(targetRecord);
                            targetRecord.setTargetType(2);
                            targetRecord.setShapeId(getShapeId(shapeTarget.getShapeId(), context));
                            // The long bounds are narrowed to int, so 4294967295 becomes -1, which
                            // reverses the unsigned mask applied in writeGraphicTarget.
                            targetRecord.setRangeStart((int) range.getSt());
                            targetRecord.setRangeEnd((int) range.getEnd());
                            break;
                        case 8 /* pRg */:
                            targetRecord = new TargetRecord();
                            timeVisual.getChildren().addItem(targetRecord);
                            targetRecord.setTargetType(2);
                            targetRecord.setShapeId(getShapeId(shapeTarget.getShapeId(), context));

                            // The pRg bounds are paragraph indices, so they are converted to
                            // character offsets of the auto shape. If either bound is not found,
                            // the record keeps the range values it was constructed with.
                            applyShapeCoordinates(
                                    targetRecord,
                                    (IAutoShape) findShapeById(context, shapeTarget.getShapeId()),
                                    range.getSt(),
                                    range.getEnd()
                            );
                            break;
                        default:
                            context.addWarning("Writing of the animation target failed.", 1);
                            break;
                    }
                    break;
                case 5 /* graphicEl */:
                    targetRecord = new TargetRecord();
                    timeVisual.getChildren().addItem(targetRecord);
                    targetRecord.setTargetType(0);
                    targetRecord.setShapeId(getShapeId(shapeTarget.getShapeId(), context));
                    targetRecord.setRangeStart(-1);
                    targetRecord.setRangeEnd(-1);
                    break;
                case 6 /* oleChartEl */:
                    PersistAtomRecord persistAtom;
                    NumberingLevelElement oleChartElement;
                    oleChartElement = Operators.tryCast(
                            shapeTarget.getSubElement().getElement(),
                            NumberingLevelElement.class);

                    persistAtom = new PersistAtomRecord();
                    timeVisual.getChildren().addItem(persistAtom);

                    // The record version is fixed at 5. The type is mapped back through
                    // toIntValue, and the level is narrowed to int for the count.
                    persistAtom.setRecordVersion(5);
                    persistAtom.setPersistId(getShapeId(shapeTarget.getShapeId(), context));
                    persistAtom.setCheckSum(toIntValue(oleChartElement.getType()));
                    persistAtom.setCount((int) oleChartElement.getLevel());
                    break;
                default:
                    context.addWarning("Writing of the animation target failed.", 1);
                    break;
            }
        }
    }

    // Converts a paragraph range into character offsets; leaves the record unchanged if either bound is not found.
    private static void applyShapeCoordinates(TargetRecord targetRecord, IAutoShape shape, long startIndex,
                                              long endIndex) {
        int textStart;
        int textEnd;

        // Both offsets are computed before anything is written, so the record is never left with
        // only one bound updated.
        textStart = TextRangeHelper.getParagraphStartOffset(shape, startIndex);
        textEnd = TextRangeHelper.getParagraphEndOffset(shape, endIndex);

        if (textStart == -1 || textEnd == -1) {
            return;
        }

        targetRecord.setRangeStart(textStart);
        targetRecord.setRangeEnd(textEnd);
    }

    /**
     * Reverse of toByteValue for 0 to 4, except that out-of-range values fall back to 0 instead of
     * throwing.
     */
    private static int toIntValue(byte value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * A null name returns false. Otherwise the name is parsed as a long and looked up as a key in
     * the source map.
     */
    public static boolean containsShapeName(String shapeName, ConversionContext context) {
        if (shapeName == null) {
            return false;
        }

        long id = LongFormatter.parse(shapeName);
        return context.getSourceMap().containsKey(id);
    }

    /**
     * Parses the name as a key and returns the effect sequence id of its map entry, not the parsed
     * key itself. Unlike containsShapeName there is no null guard, and a key missing from the map
     * throws InvalidOperationException.
     */
    public static long getShapeId(String shapeName, ConversionContext context) {
        long id = LongFormatter.parse(shapeName);
        if (!context.getSourceMap().containsKey(id)) {
            throw new InvalidOperationException();
        }

        // The map value is cast to ShapeMapEntry to reach its effect sequence.
        return ((ShapeMapEntry) context.getSourceMap().get_Item(id)).getEffectSequence().getId();
    }
}
