/*
 * Decodes a binary stream of drawing records into an ElementList2 of AppearanceEntry objects.
 * readAll calls readOperation over and over. Each call reads one header word, splits it into
 * category, operation type and parameter, checks the opening record, and passes control to
 * readByCategory. readByCategory picks one of ten per-category readers; each wraps the stream in a
 * BinaryReader bound to this instance, builds one entry from the operation type, then calls finish
 * and dispose on that reader. Some draw, state, text and resource records write precisions and
 * modes into the RenderState reached through the reader, and some resource records read modes back
 * from it, so records must be handled in stream order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stream2;

import com.belvovio.signature.internal.c.a.pd.internal.cgm.RenderState;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ArcPairSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ArrowSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ArraySpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.AspectSourceFlags;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.BezierSegments;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.BezierSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.BlendSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.BoxSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.BrushSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.CapSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.CellArray;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.CharSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.CharacterSetList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.CharacterSpacing;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ChordSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ClipMarker;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ClipOp;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ClipSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ClosePath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.CloseSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ColorMarker;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ColorTag;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.CommentSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.CopySegment;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.CurveSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.DashSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.DrawMarker;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.EdgeClippingMode;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.EdgeColor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.EdgeType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.EdgeWidth;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.EllipticalArcClose;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.EndMarker;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ExtendSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ExtendedSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.FillReferencePoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.FillSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.FontRef;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.FontSet;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.GlyphSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.GradientSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.GroupEnd;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.Halftone;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.IdSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ImageBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ImageRef;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.InheritanceFilter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.KeySpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.LabelSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.LayerGroup;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.LayerSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.Layout;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.LineEdgeTypeDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.LineType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.MarkerSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.MarkerType;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.MatrixSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.NamedRef;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.NamedText;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.NamedValue;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.NoOp;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.OffsetSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PaintMarker;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PaintSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PairSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PathClosure;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PathPointList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PathSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PathStyle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PatternRef;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfArrayObject;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfCountedArray;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfCurveBezier;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfCurveStyled;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfNumberReference;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfPointList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfRealReference;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PdfVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.Picture2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PointArray;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PointBounds;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PointList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PointSpec3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PointTriple;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.PolygonSet;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.RadiusSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.RangeSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.RawOperation;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.RealRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.RectSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ResourceGroup;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.RoundRect;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ScaleSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ScriptSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.SegmentPriority;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.SequenceSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ShadingRef;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ShadowSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ShapeGroup;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ShapeRef;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ShapeSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ShearSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.SizeSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.SlotSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.SoftMask;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.SpaceSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.SpreadSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.StreamRef;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.StrokeOpt;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.StyleSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.TextBundleIndex;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.TextElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.TextLabel;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.TextState;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.Texture;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.TileSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.TintRef;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.TintSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.TransferFunc;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.TransformSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.VdcRealPrecision;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.Visibility;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Keeps one RenderState for its lifetime and a flag recording whether the opening record has been
 * accepted. Both fields carry parse state between calls, so reading two streams interleaved on one
 * instance would mix their flag and state.
 */
public class RecordReader implements RecordSource {
    /**
     * Created once with the instance and never replaced by the code here. readAll resets only
     * headerSeen, not this field.
     */
    private RenderState state = new RenderState();
    /**
     * False until readOperation accepts a first record of category 0, operation 1; once true,
     * later records skip that check. readAll clears it at the start of each call.
     */
    private boolean headerSeen;

    public ElementList2 readAll(Stream stream) {
        // Cleared here so that each stream read through readAll must open with its own header
        // record.
        headerSeen = false;
        ElementList2 elementList = new ElementList2();
        AppearanceEntry entry;
        // The loop has no limit other than a null result. Null comes from end of stream, from a
        // first record that is not [category 0, operation 1] (giving an empty list), and from any
        // record whose operation type falls to a default branch in its category reader. In that
        // last case the list ends at that record even when more data follows. Each non-null entry
        // is appended in stream order.
        while ((entry = readOperation(stream)) != null) {
            elementList.add(entry);
        }
        return elementList;
    }

    /**
     * Returns the object held in the field itself, so callers see the live state rather than a
     * snapshot.
     */
    public RenderState getState() {
        return state;
    }

    /**
     * Returns null when the stream position equals its length, and when the header check fails.
     * Otherwise it returns whatever readByCategory produces, which may itself be null. Exactly one
     * header word is read here before dispatch; reading the rest of the record is left to the
     * category reader.
     */
    AppearanceEntry readOperation(Stream stream) {
        // End of input is detected only by position being equal to length, checked before the
        // header word is read.
        if (stream.getPosition() == stream.getLength()) {
            return null;
        }
        // Header word: category in bits 12-15, operation type in bits 5-11, parameter in bits 0-4.
        int opcode = BinaryReader.readOpcode(stream);
        // Shift binds tighter than &, so each line masks the shifted value. Example: opcode 0x1065
        // gives category 0x1065 >> 12 = 1, opType (0x1065 >> 5) & 0x7f = 131 & 127 = 3, and param
        // 0x1065 & 0x1f = 5. That record goes to readDrawOperation case 3 with param 5.
        int category = opcode >> 12 & 0xf;
        int opType = opcode >> 5 & 0x7f;
        int param = opcode & 0x1f;
        // The check runs only for the first record after readAll resets headerSeen. A rejected
        // record leaves headerSeen false and returns null, so readAll stops with an empty list.
        if (!headerSeen) {
            // The first record must be [category 0, operation 1]; otherwise nothing is read.
            if (category != 0 || opType != 1) {
                return null;
            }
            // Set before the record is decoded, so the header record itself still goes on to
            // readByCategory. For [0, 1] it becomes an ImageElement built from one string, the
            // first entry of the list.
            headerSeen = true;
        }
        // headerSeen is true here for every record, including the first one just accepted.
        return readByCategory(stream, category, opType, param);
    }

    /**
     * The category is four bits wide, so values 0 to 15 can arrive; 0 through 9 have readers and
     * 10 through 15 reach the default. Readers for categories 0 to 5 also receive the category so
     * they can pass it to RawOperation.
     */
    AppearanceEntry readByCategory(Stream stream, int category, int opType, int param) {
        switch (category) {
            case 0:
                return readGeneralOperation(stream, category, opType, param);
            case 1:
                return readDrawOperation(stream, category, opType, param);
            case 2:
                return readStateOperation(stream, category, opType, param);
            case 3:
                return readTextOperation(stream, category, opType, param);
            case 4:
                return readShapeOperation(stream, category, opType, param);
            case 5:
                return readResourceOperation(stream, category, opType, param);
            case 6:
                // Categories 6 to 9 are called without the category argument; none of their
                // readers builds a RawOperation.
                return readExtendedOperation(stream, opType, param);
            case 7:
                return readNamedOperation(stream, opType, param);
            case 8:
                return readMarkerOperation(stream, opType, param);
            case 9:
                return readNamePairOperation(stream, opType, param);
            // No BinaryReader is created on this path, so none of the record's parameter data is
            // read here and no finish or dispose call happens. The entry holds only the category
            // and operation type.
            default:
                // Unknown category
                return new AppearanceEntry(category, opType);
        }
    }

    /**
     * Handles category 0. Operation types 10, 11, 12 and anything above 23 leave entry null, which
     * ends readAll's loop. Most branches build an entry with no data. The rest read strings, a
     * number list or an index, or delegate to a readFrom factory.
     */
    private AppearanceEntry readGeneralOperation(Stream stream, int category, int opType, int param) {
        // The reader is given this instance, the stream, the 5-bit param from the header word and
        // true. Every category reader in this class builds its BinaryReader the same way.
        BinaryReader reader = new BinaryReader(this, stream, param, true);
        AppearanceEntry entry = null;
        switch (opType) {
            case 0:
                entry = new NoOp();
                break;
            case 1:
                // This is the branch taken for the required first record [0, 1].
                entry = new ImageElement(reader.readString());
                break;
            case 2:
                entry = new PaintMarker();
                break;
            case 3:
                entry = new TextState(reader.readString());
                break;
            case 4:
                entry = new ClipPath();
                break;
            case 5:
                entry = new GroupEnd();
                break;
            case 6:
                entry = new PatternRef(reader.readNumberList());
                break;
            case 7:
                entry = new CloseSpec();
                break;
            case 8:
                entry = new IDoubleTimeline();
                break;
            case 9:
                entry = new EndMarker();
                break;
            case 13:
                entry = new ImageRef(reader.indexReader().read());
                break;
            case 14:
                entry = new PathStyle();
                break;
            case 15:
                entry = new ClipMarker();
                break;
            case 16:
                entry = new PathClosure();
                break;
            case 17:
                entry = new PdfDocument();
                break;
            case 18:
                entry = new ClipOp();
                break;
            case 19:
                // RawOperation receives the reader itself along with category and opType; how much
                // it reads from the reader is decided inside RawOperation.
                entry = new RawOperation(category, opType, reader);
                break;
            case 20:
                // ImageBlock.readFrom reads from the same reader, so finish and dispose below run
                // only after it returns.
                entry = ImageBlock.readFrom(reader);
                break;
            case 21:
                // Java evaluates constructor arguments left to right, so the two strings and then
                // the enum are read in that order. Reordering the arguments would change which
                // bytes each parameter receives.
                entry = new NamedValue(reader.readString(), reader.readString(), reader.enumReader().read());
                break;
            case 22:
                entry = new ShapeGroup();
                break;
            case 23:
                entry = new ClosePath();
                break;
            default:
                break;
        }
        // finish then dispose run after every branch, including the default where nothing was
        // read, and before the entry is returned. The same tail closes every category reader
        // below.
        reader.finish();
        reader.dispose();
        return entry;
    }

    /**
     * Handles category 1. Several branches first store a value into the state through the reader,
     * then build the entry from the state's getter, so the entry holds the value as the state
     * keeps it after the set call. Type 0 and types above 24 give null.
     */
    private AppearanceEntry readDrawOperation(Stream stream, int category, int opType, int param) {
        BinaryReader reader = new BinaryReader(this, stream, param, true);
        AppearanceEntry entry = null;
        switch (opType) {
            case 1:
                entry = new Layout(reader.integerReader().read());
                break;
            case 2:
                entry = new SequenceSpec(reader.readString());
                break;
            case 3:
                // Colour precision goes through a state updater rather than a direct setter,
                // unlike the integer and real precision branches below. The value is read back
                // from the state afterwards for LayerGroup.
                reader.getState().createStateUpdater().setColorPrecision(reader.enumReader().read());
                entry = new LayerGroup(reader.getState().getColorPrecision());
                break;
            case 4:
                // Integer precision is set directly on the state, not through createStateUpdater
                // as in case 3; the entry then reads it back.
                reader.getState().setIntegerPrecision(reader.integerReader().read());
                entry = new BrushSpec(reader.getState().getIntegerPrecision());
                break;
            case 5:
                // Here the index is kept in a local, and both the state and TileSpec receive that
                // same local rather than a value read back from the state.
                int readIndex = reader.readIndex();
                reader.getState().setRealPrecision(readIndex);
                entry = new TileSpec(readIndex);
                break;
            case 6:
                reader.getState().setLineJoinType(reader.integerReader().read());
                entry = new TextLabel(reader.getState().getLineJoinType());
                break;
            case 7:
                reader.getState().setLineType(reader.integerReader().read());
                entry = new TintRef(reader.getState().getLineType());
                break;
            case 8:
                reader.getState().setCharacterSetType(reader.integerReader().read());
                entry = new ShapeSpec(reader.getState().getCharacterSetType());
                break;
            case 9:
                // This branch reads with colorIndexReader, not integerReader, before storing the
                // marker size limit.
                reader.getState().setMarkerSizeLimit(reader.colorIndexReader().read());
                entry= new ColorSpace(reader.getState().getMarkerSizeLimit());
                break;
            case 10:
                // Cases 10, 11, 13 and 14 hand the whole reader to a static readFrom factory,
                // which decides how much of the record to consume.
                entry = PdfVisitor.readFrom(reader);
                break;
            case 11:
                entry = ChordSpec.readFrom(reader);
                break;
            case 12:
                // Raw GenericList; the loop adds whatever readElement returns without checking its
                // type.
                GenericList decoratorList = new GenericList<>();
                // Parse all remaining elements in the param buffer
                while (!reader.isAtEnd()) {
                    decoratorList.addItem(reader.readElement());
                }
                // toArray with a zero-length AppearanceEntry array, then a cast to
                // AppearanceEntry[], so ArraySpec receives a typed array.
                entry = new ArraySpec((AppearanceEntry[]) decoratorList.toArray(new AppearanceEntry[0]));
                break;
            case 13:
                entry = LabelSpec.readFrom(reader);
                break;
            case 14:
                entry = CharacterSetList.readFrom(reader);
                break;
            case 15:
                entry = new DashSpec(reader.enumReader().read());
                break;
            case 16:
                reader.getState().setEdgeWidth(reader.integerReader().read());
                entry = new StreamRef(reader.getState().getEdgeWidth());
                break;
            case 17:
                // The first point read becomes the first constructor argument, because arguments
                // are evaluated left to right. Each point is converted to a FloatPoint before use.
                entry = new RangeSpec(reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint());
                break;
            case 18:
                // Two integers; the first one read becomes the first PairSpec argument.
                entry = new PairSpec(reader.integerReader().read(), reader.integerReader().read());
                break;
            case 19:
                entry = new FillSpec(reader.enumReader().read());
                break;
            // Types 20 to 24 share one RawOperation branch through fall-through.
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                entry = new RawOperation(category, opType, reader);
                break;
            default:
                break;
        }
        reader.finish();
        reader.dispose();
        return entry;
    }

    /**
     * Handles category 2. Cases 2 to 5 push an enum into the state through an updater, then build
     * the entry from the value a state getter returns after that update. Cases 8 to 16 and 18 to
     * 20 each build a RawOperation, and case 17 uses a factory. Type 0 and types above 20 return
     * null.
     */
    private AppearanceEntry readStateOperation(Stream stream, int category, int opType, int param) {
        BinaryReader reader = new BinaryReader(this, stream, param, true);
        AppearanceEntry entry = null;
        switch (opType) {
            case 1:
                int depth = reader.enumReader().read();
                // The enum is read before the length. The length passes through BinaryReader.widen
                // with 32 before IdSpec stores it.
                entry = new IdSpec(depth, BinaryReader.widen(reader.readLength(), 32));
                break;
            case 2:
                // The enum is stored as integer precision through an updater; FontSpec then takes
                // the state's text horizontal alignment.
                reader.getState().createStateUpdater().setIntegerPrecision(reader.enumReader().read());
                entry = new FontSpec(reader.getState().getTextHorizontalAlignment());
                break;
            case 3:
                reader.getState().createStateUpdater().setRealPrecision(reader.enumReader().read());
                entry = new ShearSpec(reader.getState().getLineWidthMode());
                break;
            case 4:
                reader.getState().createStateUpdater().setLineJoinType(reader.enumReader().read());
                entry = new GlyphRun(reader.getState().getMarkerSizeMode());
                break;
            case 5:
                reader.getState().createStateUpdater().setMarkerSizeLimit(reader.enumReader().read());
                entry = new SpaceSpec(reader.getState().getEdgeWidthMode());
                break;
            case 6:
                // Two points are read in order; the first becomes the first Picture2 argument.
                entry = new Picture2(reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint());
                break;
            case 7:
                // A colour is read and converted with toColor. drawing3.PixelFormat2 is named in
                // full even though it is also imported.
                entry = new com.belvovio.signature.internal.c.a.pd.internal.drawing3.PixelFormat2(reader.colorReader().readColor().toColor());
                break;
            case 8:
                entry = new RawOperation(category, opType, reader);
                break;
            case 9:
                entry = new RawOperation(category, opType, reader);
                break;
            case 10:
                entry = new RawOperation(category, opType, reader);
                break;
            case 11:
                entry = new RawOperation(category, opType, reader);
                break;
            case 12:
                entry = new RawOperation(category, opType, reader);
                break;
            case 13:
                entry = new RawOperation(category, opType, reader);
                break;
            case 14:
                entry = new RawOperation(category, opType, reader);
                break;
            case 15:
                entry = new RawOperation(category, opType, reader);
                break;
            case 16:
                entry = new RawOperation(category, opType, reader);
                break;
            case 17:
                entry = LineEdgeTypeDefinition.readFrom(reader);
                break;
            case 18:
                entry = new RawOperation(category, opType, reader);
                break;
            case 19:
                entry = new RawOperation(category, opType, reader);
                break;
            case 20:
                entry = new RawOperation(category, opType, reader);
                break;
            default:
                break;
        }
        reader.finish();
        reader.dispose();
        return entry;
    }

    /**
     * Handles category 3. Types 13 to 16 have no branch and, like type 0 and types above 19,
     * return null. Cases 1 and 2 store their value in the state and build the entry from the
     * state's getter.
     */
    private AppearanceEntry readTextOperation(Stream stream, int category, int opType, int param) {
        BinaryReader reader = new BinaryReader(this, stream, param, true);
        AppearanceEntry entry = null;
        switch (opType) {
            case 1:
                reader.getState().setTextVerticalAlignment(reader.integerReader().read());
                entry = new LayerSpec(reader.getState().getTextVerticalAlignment());
                break;
            case 2:
                // readFlag supplies the VDC real precision setting; VdcRealPrecision is built from
                // what the state holds after the set.
                reader.getState().setVdcRealPrecision(reader.readFlag());
                entry = new VdcRealPrecision(reader.getState().getVdcRealPrecision());
                break;
            case 3:
                entry = ScaleSpec.readFrom(reader);
                break;
            case 4:
                entry = new TransferFunc(reader.enumReader().read());
                break;
            case 5:
                entry = new TransformSpec(reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint());
                break;
            case 6:
                entry = new MatrixSpec(reader.enumReader().read());
                break;
            case 7:
                entry = new BlendSpec(reader.enumReader().read());
                break;
            case 8:
                entry = new CurveSpec(reader.enumReader().read());
                break;
            case 9:
                entry = new EdgeClippingMode(reader.enumReader().read());
                break;
            case 10:
                // ColorRange is built without reading anything from the record.
                entry = new ColorRange();
                break;
            case 11:
            case 12:
                entry = new RawOperation(category, opType, reader);
                break;
            // Two indexes are read; the first becomes the first SizeSpec argument.
            case 17:
                entry = new SizeSpec(reader.indexReader().read(), reader.indexReader().read());
                break;
            case 18:
                entry = new RawOperation(category, opType, reader);
                break;
            case 19:
                entry = new CommentSpec(reader.realReader().read());
                break;
            default:
                break;
        }
        reader.finish();
        reader.dispose();
        return entry;
    }

    /**
     * Handles category 4, mostly geometry records. Fields are read as points (converted to
     * FloatPoint), VDC values, enums or strings, or through readFrom factories. Argument order in
     * each constructor follows the field order in the record, since reads happen left to right.
     * Type 0 and types above 29 return null.
     */
    private AppearanceEntry readShapeOperation(Stream stream, int category, int opType, int param) {
        BinaryReader reader = new BinaryReader(this, stream, param, true);
        AppearanceEntry entry = null;
        switch (opType) {
            case 1:
                entry = ImageStream.readFrom(reader);
                break;
            case 2:
                entry = PdfArrayObject.readFrom(reader);
                break;
            case 3:
                entry = new ShapeRef(reader.readStreamData());
                break;
            case 4:
                // The position is read first, then an enum, then the string; only the x coordinate
                // of the position reaches TextElement.
                com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint textPosition = reader.pointReader().readPoint().toFloatPoint();
                int length = reader.enumReader().read();
                String textElement =  reader.readString();
                entry = new TextElement(textElement, textPosition.getX(), length);
                break;
            case 5:
                // Case 5 reads two VDC values ahead of the position. As in case 4, only the
                // position's x is kept.
                double opacity = reader.vdcReader().read();
                double blurSigma = reader.vdcReader().read();
                com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint position = reader.pointReader().readPoint().toFloatPoint();
                int length1 = reader.enumReader().read();
                String textElement1 = reader.readString();
                entry = new ShadowSpec(textElement1, position.getX(), length1, opacity, blurSigma);
                break;
            case 6:
                // Case 6 has no position: the enum comes first, then the string.
                int length2 = reader.enumReader().read();
                String textElement2 = reader.readString();
                entry = new NamedRef(textElement2, length2);
                break;
            case 7:
                entry = PathPointList.readFrom(reader);
                break;
            case 8:
                entry = PolygonSet.readFrom(reader);
                break;
            case 9:
                entry = CellArray.readFrom(reader);
                break;
            case 10:
                entry = PdfPointList.readFrom(reader);
                break;
            case 11:
                entry = new PointBounds(reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint());
                break;
            case 12:
                entry = new RectSpec(reader.pointReader().readPoint().toFloatPoint(), reader.vdcReader().read());
                break;
            case 13:
                entry = new PointSpec3(reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint());
                break;
            case 14:
                entry = new BezierSpec(reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint(), reader.enumReader().read());
                break;
            case 15:
                // One point followed by five VDC values, read in argument order.
                entry = new PathSpec(reader.pointReader().readPoint().toFloatPoint(), reader.vdcReader().read(), reader.vdcReader().read(), reader.vdcReader().read(), reader.vdcReader().read(), reader.vdcReader().read());
                break;
            case 16:
                // Same layout as case 15 plus a trailing enum.
                entry = new RoundRect(reader.pointReader().readPoint().toFloatPoint(), reader.vdcReader().read(), reader.vdcReader().read(), reader.vdcReader().read(), reader.vdcReader().read(), reader.vdcReader().read(), reader.enumReader().read());
                break;
            case 17:
                entry = new PdfCurveStyled(reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint());
                break;
            case 18:
                entry = new PdfCurveBezier(reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint(), reader.vdcReader().read(),  reader.vdcReader().read(), reader.vdcReader().read(), reader.vdcReader().read());
                break;
            case 19:
                // Three points, four VDC values, then an enum, all in that order.
                entry = new EllipticalArcClose(reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint(), reader.pointReader().readPoint().toFloatPoint(), reader.vdcReader().read(), reader.vdcReader().read(), reader.vdcReader().read(), reader.vdcReader().read(), reader.enumReader().read());
                break;
            case 20:
                entry = new RawOperation(category, opType, reader);
                break;
            case 21:
                // ClipSpec is built with no read from the record.
                entry = new ClipSpec();
                break;
            case 22:
                entry = PointList.readFrom(reader);
                break;
            case 23:
                entry = PointTriple.readFrom(reader);
                break;
            case 24:
                entry = PointArray.readFrom(reader);
                break;
            case 25:
                entry = new RawOperation(category, opType, reader);
                break;
            case 26:
                entry = BezierSegments.readFrom(reader);
                break;
            case 27:
            case 28:
                entry = new RawOperation(category, opType, reader);
                break;
            case 29:
                entry = ElementGroup.readFrom(reader);
                break;
            default:
                break;
        }
        reader.finish();
        reader.dispose();
        return entry;
    }

    /**
     * Handles category 5, the largest set. Values are read with integer, index, enum, real or VDC
     * readers, or through readFrom factories. Cases 3, 7 and 28 use readAt, which picks the reader
     * from a mode held in the state, so their decoding depends on earlier records that changed
     * that mode. Type 0 and types above 51 return null.
     */
    private AppearanceEntry readResourceOperation(Stream stream, int category, int opType, int param) {
        BinaryReader reader = new BinaryReader(this, stream, param, true);
        AppearanceEntry entry = null;
        switch (opType) {
            case 1:
                entry = new Texture(reader.integerReader().read());
                break;
            case 2:
                entry = new LineType(reader.indexReader().read());
                break;
            case 3:
                // readAt is given the state's line-width mode as it stands now, so the value's
                // format follows whatever mode is current when this record is reached.
                entry = new ScriptSpec(reader.readAt(reader.getState().getLineWidthMode()).read());
                break;
            case 4:
                entry = GlyphSpec.readFrom(reader);
                break;
            case 5:
                entry = new StyleSpec(reader.integerReader().read());
                break;
            case 6:
                entry = new MarkerType(reader.indexReader().read());
                break;
            case 7:
                // Same pattern, keyed by the marker size mode.
                entry = new TintSpec(reader.readAt(reader.getState().getMarkerSizeMode()).read());
                break;
            case 8:
                entry = PdfNumberReference.readFrom(reader);
                break;
            case 9:
                entry = new TextBundleIndex(reader.integerReader().read());
                break;
            case 10:
                entry = new Halftone(reader.indexReader().read());
                break;
            case 11:
                // Fill style is stored through a state updater and read back for FontSet.
                reader.getState().createStateUpdater().setFillStyle(reader.enumReader().read());
                entry = new FontSet(reader.getState().getFillStyle());
                break;
            case 12:
                entry = new ShadingRef(reader.realReader().read());
                break;
            case 13:
                entry = new CharacterSpacing(reader.realReader().read());
                break;
            case 14:
                entry = ResourceGroup.readFrom(reader);
                break;
            case 15:
                entry = new FontRef(reader.vdcReader().read());
                break;
            case 16:
                entry = new GradientSpec(reader.vdcReader().read(), reader.vdcReader().read(), reader.vdcReader().read(), reader.vdcReader().read());
                break;
            case 17:
                entry = new SoftMask(reader.enumReader().read());
                break;
            case 18:
                // Two enums, then two reals, in argument order.
                entry = new ArrowSpec(reader.enumReader().read(), reader.enumReader().read(), reader.realReader().read(), reader.realReader().read());
                break;
            case 19:
                entry = new ColorTag(reader.indexReader().read());
                break;
            case 20:
                entry = new ColorMarker(reader.indexReader().read());
                break;
            case 21:
                entry = new Visibility(reader.integerReader().read());
                break;
            case 22:
                entry = new CapSpec(reader.enumReader().read());
                break;
            case 23:
                entry = DrawMarker.readFrom(reader);
                break;
            case 24:
                entry = new StrokeOpt(reader.indexReader().read());
                break;
            case 25:
                entry = new BoxSpec(reader.indexReader().read());
                break;
            case 26:
                entry = new ExtendSpec(reader.integerReader().read());
                break;
            case 27:
                entry = new EdgeType(reader.integerReader().read());
                break;
            case 28:
                // Same pattern, keyed by the edge width mode.
                entry = new EdgeWidth(reader.readAt(reader.getState().getEdgeWidthMode()).read());
                break;
            case 29:
                entry = EdgeColor.readFrom(reader);
                break;
            case 30:
                entry = new PaintSpec(reader.enumReader().read());
                break;
            case 31:
                entry = new FillReferencePoint(reader.pointReader().readPoint().toFloatPoint());
                break;
            case 32:
                entry = CharSpec.readFrom(reader);
                break;
            case 33:
                entry = RealRectangle.readFrom(reader);
                break;
            case 34:
                entry = PdfCountedArray.readFrom(reader);
                break;
            case 35:
                entry = AspectSourceFlags.readFrom(reader);
                break;
            case 36:
                // The literals 5 and 36 equal category and opType on this path, so the result
                // matches what the fall-through branches build.
                entry = new RawOperation(5, 36, reader);
                break;
            case 37:
                entry = new ArcPairSpec(reader.indexReader().read(), reader.indexReader().read());
                break;
            case 38:
                entry = new SpreadSpec(reader.enumReader().read());
                break;
            case 39:
            case 40:
            case 41:
                entry = new RawOperation(category, opType, reader);
                break;
            case 42:
                entry = new SlotSpec(reader.enumReader().read());
                break;
            case 43:
                // The literals 5 and 43 again equal category and opType.
                entry = new RawOperation(5, 43, reader);
                break;
            case 44:
                entry = new PdfRealReference(reader.indexReader().read(), reader.indexReader().read());
                break;
            case 45:
                // Types 38 and 45 both produce a SpreadSpec from one enum.
                entry = new SpreadSpec(reader.enumReader().read());
                break;
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
                entry = new RawOperation(category, opType, reader);
                break;
            default:
                break;
        }
        reader.finish();
        reader.dispose();
        return entry;
    }
    /**
     * Handles category 6. Only type 1 produces an entry, through ExtendedSpec.readFrom; every
     * other type returns null after finish and dispose.
     */
    private AppearanceEntry readExtendedOperation(Stream stream, int opType, int param) {
        BinaryReader reader = new BinaryReader(this, stream, param, true);
        ExtendedSpec extended = null;
        switch (opType) {
            case 1:
                extended = ExtendedSpec.readFrom(reader);
                break;
            default:
                break;
        }
        reader.finish();
        reader.dispose();
        // The result is typed ExtendedSpec and returned as an AppearanceEntry.
        return extended;
    }

    /**
     * Handles category 7. Type 1 reads an enum then a string into KeySpec, and type 2 reads an
     * integer then a string into NamedText; other types return null.
     */
    private AppearanceEntry readNamedOperation(Stream stream, int opType, int param) {
        BinaryReader reader = new BinaryReader(this, stream, param, true);
        AppearanceEntry entry = null;
        switch (opType) {
            case 1:
                entry = new KeySpec(reader.enumReader().read(), reader.readString());
                break;
            case 2:
                entry = new NamedText(reader.integerReader().read(), reader.readString());
                break;
            default:
                break;
        }
        reader.finish();
        reader.dispose();
        return entry;
    }

    /**
     * Handles category 8. Types 4 to 7 read a number list followed by one integer or enum, and
     * types 4 and 6 both build SegmentPriority. Type 0 and types above 7 return null.
     */
    private AppearanceEntry readMarkerOperation(Stream stream, int opType, int param) {
        BinaryReader reader = new BinaryReader(this, stream, param, true);
        AppearanceEntry entry = null;
        switch (opType) {
            case 1:
                entry = CopySegment.readFrom(reader);
                break;
            case 2:
                entry = InheritanceFilter.readFrom(reader);
                break;
            case 3:
                entry = new MarkerSpec(reader.enumReader().read());
                break;
            case 4:
                // The number list is read first, then the integer.
                entry = new SegmentPriority(reader.readNumberList(), reader.integerReader().read());
                break;
            case 5:
                entry = new OffsetSpec(reader.readNumberList(), reader.enumReader().read());
                break;
            case 6:
                entry = new SegmentPriority(reader.readNumberList(), reader.integerReader().read());
                break;
            case 7:
                entry = new RadiusSpec(reader.readNumberList(), reader.integerReader().read());
                break;
            default:
                break;
        }
        reader.finish();
        reader.dispose();
        return entry;
    }

    /**
     * Handles category 9. Type 1 reads two strings, in order, into a TextRun; other types return
     * null.
     */
    private AppearanceEntry readNamePairOperation(Stream stream, int opType, int param) {
        BinaryReader reader = new BinaryReader(this, stream, param, true);
        TextRun run = null;
        switch (opType) {
            case 1:
                run = new TextRun(reader.readString(), reader.readString());
                break;
            default:
                break;
        }
        reader.finish();
        reader.dispose();
        // Null unless opType was 1, and a null ends readAll's loop.
        return run;
    }
}
