/*
 * Turns a PCL-XL binary stream into output commands that are put on the owning parser's command
 * queue. readHeader reads the byte-order byte and the protocol line, and createDataInput then
 * wraps the input in a reader for that order. readStream classifies each byte by range: typed
 * attribute values, attribute IDs that tag the last value and push it onto a stack, operator bytes
 * that build a command object from that stack, and embedded data blocks passed to the current
 * operator. An operator's commands are queued only when the next operator or an escape byte
 * arrives, so its embedded data is in place first. The byte order and the set of unsupported tags
 * are static and shared by every instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.escape;

import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.AdaptiveHalftoningOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.BrushSourceOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.CharAngleOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.CharBoldValueOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.CharScaleOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.CharShearOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.ClipIntersectOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.ClipModeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.ClipRectangleOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.ClipRegionOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.ClipToPageOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.ColorSpaceOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.ColorTreatmentOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.DefaultGraphicsStateOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.DitherOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.FontOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.LineCapOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.LineJoinOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.MiterLengthOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.PageDefaultCtmOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.PageOriginOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.PathPaintOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.PointOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.PopGraphicsStateOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.PushGraphicsStateOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.Rop3Operator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.SetCurrentPoint;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.SetFillMode;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.SetLineDash;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.SetObjectType;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.SetPageAngle;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.SetPageScale;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.SetPenColor;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.SetPenWidth;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.TextObjectsOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.TxModeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.TxModeRenderOperator;
import com.belvovio.signature.internal.c.a.pd.internal.contentoperators.WritingModeOperator;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.commands.ArcToCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.commands.ArcWithDirectionCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.BezierPathCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.BezierRelPathCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ChordCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.commands.CurveCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.commands.EllipseArcCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.commands.EllipseChordCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.EllipseCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.EllipsePathCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.commands.EmptyCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.LinePathCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.LineRelPathCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.NewPathCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PaintPathCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PieCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.commands.RectangleCommand;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.commands.RectangleFillCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontops.CharCodeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontops.EndCharCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontops.ExecuteCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontops.FontHeaderLengthCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontops.FontNameCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontops.FontNameFormatCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontops.FontNameSelectCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontops.TextSpacingAltCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontops.TextSpacingCommand;
import com.belvovio.signature.internal.c.a.pd.internal.streams4.ArrayEndMarker;
import com.belvovio.signature.internal.c.a.pd.internal.streams4.ArrayStartMarker;
import com.belvovio.signature.internal.c.a.pd.internal.streams4.DictEndMarker;
import com.belvovio.signature.internal.c.a.pd.internal.streams4.DictStartMarker;
import com.belvovio.signature.internal.c.a.pd.internal.streams4.StreamLengthMarker;
import com.belvovio.signature.internal.c.a.pd.internal.operandPairs.CloseDataSourceOperator;
import com.belvovio.signature.internal.c.a.pd.internal.datasource2.SourceDataOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclops.BeginScan;
import com.belvovio.signature.internal.c.a.pd.internal.pclops.EndRasterPatternOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclops.EndScanOperator;
import com.belvovio.signature.internal.c.a.pd.internal.pclops.ReadImage;
import com.belvovio.signature.internal.c.a.pd.internal.pclops.ReadImagePattern;
import com.belvovio.signature.internal.c.a.pd.internal.pclops.ReadRasterBlock;
import com.belvovio.signature.internal.c.a.pd.internal.pclops.ReadRasterData;
import com.belvovio.signature.internal.c.a.pd.internal.pclops.ReadRasterHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pclops.ScanLinesCount;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.commands.OutputCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeLookup;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ByteArrayAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.DataType;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Int32ArrayAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Int32Attribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Int32BoxAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Int32XyAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Real32ArrayAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Real32Attribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Real32BoxAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Real32XyAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.SampleType;
import com.belvovio.signature.internal.c.a.pd.internal.warnings.ParseWarning;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.parser.PCLParser;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.LEDataInputStream;
import com.belvovio.signature.internal.c.a.pd.internal.session.BeginPageOperator;
import com.belvovio.signature.internal.c.a.pd.internal.session.BeginSessionOperator;
import com.belvovio.signature.internal.c.a.pd.internal.session.CommentOperator;
import com.belvovio.signature.internal.c.a.pd.internal.session.EndPageOperator;
import com.belvovio.signature.internal.c.a.pd.internal.session.EndSessionOperator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Stream-level PCL-XL reader built on HpglParserBase; the inherited parser field supplies the
 * options that decide where warnings go, and the command queue that receives results.
 */
public class PclXlParser
        extends HpglParserBase {

    /**
     * Byte ranges used to classify tokens: readStream uses the same bounds as literals (65 to 191
     * for operators, 192 to 247 for attribute values, then 248 to 249 and 250 to 251).
     */
    private static final int ATTRIBUTE_MAX = 247;
    private static final int OPERATOR_MIN = 65;
    private static final int OPERATOR_MAX = 191;
    private static final int ATTRIBUTE_MIN = 192;
    private static final int EMBEDDED_DATA_TAG_MIN = 250;
    private static final int EMBEDDED_DATA_TAG_MAX = 251;
    private static final int EMBEDDED_DATA_BYTE_TAG = 248;
    private static final int EMBEDDED_DATA_SHORT_TAG = 249;
    /**
     * Attributes collected for the next operator; push adds at the head, so an operator sees the
     * attribute read last as the first element, and the list is cleared after every operator byte.
     */
    protected LinkedList<PclAttribute> attributeStack = new LinkedList<>();
    private static final int END_OF_STREAM_TAG = 27;
    /**
     * Static and public, so one readHeader call sets the order for every parser instance and for
     * every later createDataInput and decodeSamples call.
     */
    public static ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
    /**
     * Operator bytes that had no mapped class, gathered across all instances until
     * reportUnsupportedTags prints them.
     */
    private static Set<Integer> unsupportedTags = new HashSet<>();
    /**
     * Operator built from the last operator byte; it receives embedded data and its commands are
     * queued when the next operator or an escape byte is read.
     */
    protected PclCommand currentOperator;
    /**
     * Last typed value read; stays set after it is pushed, so the next attribute ID without a new
     * value in between tags and pushes this same object again.
     */
    protected PclAttribute currentAttribute;
    /**
     * Operator byte to command class; null until initCommands fills it, and dispatchOperator
     * instantiates classes from it reflectively.
     */
    protected Map<Integer, Class<? extends PclCommand>> operatorClasses;
    /**
     * Filled by readHeader from the semicolon-separated protocol line.
     */
    protected String protocolName;
    protected int protocolMajorVersion;
    protected int protocolMinorVersion;


    public PclXlParser(PCLParser parser) {
        super(parser);
    }


    /**
     * Prints each collected operator byte in hex, for example 165 as a5; prints nothing when the
     * set is empty.
     */
    public static synchronized void reportUnsupportedTags() {
        if (unsupportedTags.isEmpty() == false) {
            System.out.println("Unsupported PCL-XL operations: ");
            for (Integer op : unsupportedTags)
                System.out.println(Integer.toHexString(op.intValue()));
        }
    }


    /**
     * Consumes the stream header: the first byte picks the byte order, the second byte is read and
     * discarded, and the rest up to CR, LF or end of input is the protocol line. The line must
     * hold at least three semicolon-separated tokens, with numeric second and third ones, or
     * nextToken or parseInt throws out of this method. For a line of the form NAME;2;1 the name is
     * NAME, major 2, minor 1. Returns the static byte order, which may keep an earlier value when
     * the first byte is not recognised.
     */
    public ByteOrder readHeader(InputStream input) {
        StringBuilder str = new StringBuilder();
        try {
            int b;
            // Must run before any multi-byte value is read, because createDataInput picks the
            // reader from the order set here.
            setByteOrder(input.read());

            b = input.read();

            // Bytes become chars one by one, so the line is read as single-byte characters; an
            // IOException is handled and the tokenizer then works on whatever was gathered.
            while ((b = input.read()) != 10 && b != 13 && b != -1) {
                char ch = (char) b;
                str.append(ch);
            }
        } catch (IOException e) {
            handleException(e);
        }
        StringTokenizer values = new StringTokenizer(str.toString(), ";");
        this.protocolName = values.nextToken();

        this.protocolMajorVersion = Integer.parseInt(values.nextToken());

        this.protocolMinorVersion = Integer.parseInt(values.nextToken());

        return byteOrder;
    }


    /**
     * Not an entry point for this format: it always throws, and readStream is used instead.
     */
    @Override
    public boolean parse(int token, InputStream data) {
        throw new UnsupportedOperationException("Method readCommand is not implemented in this class.");
    }


    /**
     * Main token loop. It reads one unsigned byte at a time and sends it by range to the operator,
     * value, attribute ID or embedded data handler. It stops when it meets an escape byte, which
     * it leaves unread, or when the input ends. The DataInput must also be a FilterInputStream,
     * because mark and reset are called through that cast. It returns true on every path; IO,
     * reflection and interrupt exceptions go to handleException, while RuntimeExceptions from the
     * readers propagate to the caller.
     */
    public boolean readStream(DataInput data) {
        try {
            int token = -1;
            ((FilterInputStream) data).mark(1);
            // readUnsignedByte yields 0 to 255, so the loop ends by an EOFException at end of
            // input rather than by this test.
            while ((token = data.readUnsignedByte()) != -1) {
                // escape character: flush the pending operator and return
                if (token == 27) {
                    // The pending operator is flushed here because no further operator byte will
                    // come to trigger it inside this call.
                    emitOperatorCommands();
                    this.currentOperator = null;
                    ((FilterInputStream) data).reset();
                    return true;
                }

                // Operator byte: flushes the previous operator and builds a new one from the
                // attributes stacked so far.
                if (token >= 65 && token <= 191) {

                    dispatchOperator(token);
                } else if (token >= 192 && token <= 247) {

                    // Value byte: reads a typed value into currentAttribute; it is not yet on the
                    // stack.
                    readAttributeValue(token, data);
                } else if (token >= 248 && token <= 249) {

                    // Attribute ID byte: tags the last value and pushes it, so a value must
                    // already have been read.
                    readAttribute(token, data);
                } else if (token >= 250 && token <= 251) {

                    // Embedded data byte: reads a length and that many bytes for the current
                    // operator.
                    readEmbeddedData(token, data);
                } else {
                    // The byte is skipped with only a warning, and parsing continues with the next
                    // byte.
                    String warning = "Unknown PCL-XL tag 0x" + Integer.toString(token, 16);

                    // Warnings go either to standard output or to the options' warning list,
                    // depending on the collect-warnings option; the other handlers follow the same
                    // rule.
                    if (!this.parser.getOptions().isCollectWarnings()) {

                        System.out.println(warning);
                    } else {

                        this.parser.getOptions().getWarnings().add(new ParseWarning(warning));
                    }
                }
                ((FilterInputStream) data).mark(1);
            }
            return true;

        } catch (EOFException e) {

            // End of input ends parsing normally; an operator still held in currentOperator is not
            // flushed on this path.
            System.out.println("The end of file is reached");
        } catch (IOException e) {

            handleException(e);
        } catch (IllegalAccessException e) {

            handleException(e);
        } catch (InstantiationException e) {

            handleException(e);
        } catch (InterruptedException ex) {

            handleException(ex);
        }
        return true;
    }


    /**
     * Flushes the previous operator's commands, then creates the operator for this byte from
     * operatorClasses through its no-argument constructor and hands it the attribute stack. An
     * unmapped byte is recorded in unsupportedTags and leaves no current operator, so embedded
     * data that follows is dropped. The stack is cleared at the end whether or not an operator was
     * built, so attributes never carry over to the next operator.
     */
    protected synchronized void dispatchOperator(int token) throws IOException, IllegalAccessException, InstantiationException, InterruptedException {
        // Must come before currentOperator is replaced, or the previous operator's commands would
        // be lost.
        emitOperatorCommands();

        Class<? extends PclCommand> operatorClass = this.operatorClasses.get(token);
        String warning;
        if (operatorClass == null) {

            unsupportedTags.add(token);
            this.currentOperator = null;

            warning = "Unknown PCL-XL tag 0x" + Integer.toString(token, 16);

            if (!this.parser.getOptions().isCollectWarnings()) {

                System.out.println(warning);
            } else {

                this.parser.getOptions().getWarnings().add(new ParseWarning(warning));
            }

        } else {

            // Class.newInstance needs an accessible no-argument constructor; failures surface as
            // IllegalAccessException or InstantiationException, which readStream handles.
            PclCommand operator = (PclCommand) operatorClass.newInstance();
            // Attributes arrive newest first: for values A then B, each followed by an ID,
            // processOperands sees B before A.
            operator.processOperands(this.attributeStack);
            this.currentOperator = operator;
        }

        // currentOperator is null here only when the byte had no mapped class, since the other
        // branch assigns a new object or throws, so an unmapped byte is reported here as well.
        if (this.currentOperator == null) {

            warning = "Unknown PCL-XL tag 0x" + Integer.toString(token, 16);

            if (!this.parser.getOptions().isCollectWarnings()) {

                System.out.println(warning);
            } else {

                this.parser.getOptions().getWarnings().add(new ParseWarning(warning));
            }
        }


        this.attributeStack.clear();
    }


    /**
     * Decodes one typed value whose type is given by the value byte and stores it in
     * currentAttribute without tagging it. Scalars read one number, arrays read a typed length and
     * then that many elements, XY values read x then y, and boxes read left, top, right and bottom
     * in that order. Multi-byte numbers follow the byte order of the DataInput passed in. Signed
     * and unsigned 8, 16 and 32-bit values are all kept in Int32 attribute classes, except
     * unsigned byte arrays, which stay as bytes.
     */
    protected void readAttributeValue(int token, DataInput data) throws IOException {
        if (token == DataType.REAL32.getCode()) {

            Real32Attribute attribute = new Real32Attribute();
            attribute.setValue(data.readFloat());
            this.currentAttribute = attribute;

        } else if (token == DataType.REAL32_ARRAY.getCode()) {

            Real32ArrayAttribute attribute = new Real32ArrayAttribute();
            int length = readArrayLength(data);
            float[] arr = new float[length];

            for (int i = 0; i < length; i++) {

                arr[i] = data.readFloat();
            }
            attribute.setValues(arr);
            this.currentAttribute = attribute;

        } else if (token == DataType.REAL32_BOX.getCode()) {

            Real32BoxAttribute attribute = new Real32BoxAttribute();

            float left = data.readFloat();
            float top = data.readFloat();
            float right = data.readFloat();
            float bottom = data.readFloat();

            attribute.setLeft(left);
            attribute.setTop(top);
            attribute.setRight(right);
            attribute.setBottom(bottom);

            this.currentAttribute = attribute;

        } else if (token == DataType.REAL32_XY.getCode()) {

            Real32XyAttribute attribute = new Real32XyAttribute();

            float x = data.readFloat();
            float y = data.readFloat();

            attribute.setXCoordinate(x);
            attribute.setYCoordinate(y);

            this.currentAttribute = attribute;

        } else if (token == DataType.SINT16.getCode()) {

            // readShort sign-extends, so a 16-bit 0xFFFF is stored as -1.
            Int32Attribute attribute = new Int32Attribute(DataType.SINT16);
            attribute.setValue(data.readShort());
            this.currentAttribute = attribute;

        } else if (token == DataType.SINT16_ARRAY.getCode()) {

            Int32ArrayAttribute attribute = new Int32ArrayAttribute(DataType.SINT16_ARRAY);
            int length = readArrayLength(data);
            int[] arr = new int[length];

            for (int i = 0; i < length; i++) {

                // Each signed 16-bit element is widened to int with its sign kept.
                arr[i] = data.readShort();
            }
            attribute.setValues(arr);
            this.currentAttribute = attribute;

        } else if (token == DataType.SINT16_BOX.getCode()) {

            Int32BoxAttribute attribute = new Int32BoxAttribute(DataType.SINT16_BOX);

            short left = data.readShort();
            short top = data.readShort();
            short right = data.readShort();
            short bottom = data.readShort();

            attribute.setLeft(left);
            attribute.setTop(top);
            attribute.setRight(right);
            attribute.setBottom(bottom);

            this.currentAttribute = attribute;

        } else if (token == DataType.SINT16_XY.getCode()) {

            Int32XyAttribute attribute = new Int32XyAttribute(DataType.SINT16_XY);

            short x = data.readShort();
            short y = data.readShort();

            attribute.setXCoordinate(x);
            attribute.setYCoordinate(y);

            this.currentAttribute = attribute;

        } else if (token == DataType.SINT32.getCode()) {

            Int32Attribute attribute = new Int32Attribute(DataType.SINT32);
            attribute.setValue(data.readInt());
            this.currentAttribute = attribute;

        } else if (token == DataType.SINT32_ARRAY.getCode()) {

            Int32ArrayAttribute attribute = new Int32ArrayAttribute(DataType.SINT32_ARRAY);
            int length = readArrayLength(data);
            int[] arr = new int[length];

            for (int i = 0; i < length; i++) {

                arr[i] = data.readInt();
            }
            attribute.setValues(arr);
            this.currentAttribute = attribute;

        } else if (token == DataType.SINT32_BOX.getCode()) {

            Int32BoxAttribute attribute = new Int32BoxAttribute(DataType.SINT32_BOX);

            int left = data.readInt();
            int top = data.readInt();
            int right = data.readInt();
            int bottom = data.readInt();

            attribute.setLeft(left);
            attribute.setTop(top);
            attribute.setRight(right);
            attribute.setBottom(bottom);

            this.currentAttribute = attribute;

        } else if (token == DataType.SINT32_XY.getCode()) {

            Int32XyAttribute attribute = new Int32XyAttribute(DataType.SINT32_XY);

            int x = data.readInt();
            int y = data.readInt();

            attribute.setXCoordinate(x);
            attribute.setYCoordinate(y);

            this.currentAttribute = attribute;

        } else if (token == DataType.UBYTE.getCode()) {

            Int32Attribute attribute = new Int32Attribute(DataType.UBYTE);
            // readUnsignedByte gives 0 to 255, so a byte 0xC8 is stored as 200.
            attribute.setValue(data.readUnsignedByte());
            this.currentAttribute = attribute;

        } else if (token == DataType.UBYTE_ARRAY.getCode()) {

            ByteArrayAttribute attribute = new ByteArrayAttribute(DataType.UBYTE_ARRAY);
            int length = readArrayLength(data);
            byte[] arr = new byte[length];

            for (int i = 0; i < length; i++) {

                // Kept as signed Java bytes, so 200 is stored as -56; consumers must mask with
                // 0xFF to get the unsigned value back.
                arr[i] = (byte) data.readUnsignedByte();
            }
            attribute.setValues(arr);
            this.currentAttribute = attribute;

        } else if (token == DataType.UBYTE_BOX.getCode()) {

            Int32BoxAttribute attribute = new Int32BoxAttribute(DataType.UBYTE_BOX);

            int left = data.readUnsignedByte();
            int top = data.readUnsignedByte();
            int right = data.readUnsignedByte();
            int bottom = data.readUnsignedByte();

            attribute.setLeft(left);
            attribute.setTop(top);
            attribute.setRight(right);
            attribute.setBottom(bottom);

            this.currentAttribute = attribute;

        } else if (token == DataType.UBYTE_XY.getCode()) {

            Int32XyAttribute attribute = new Int32XyAttribute(DataType.UBYTE_XY);

            int x = data.readUnsignedByte();
            int y = data.readUnsignedByte();

            attribute.setXCoordinate(x);
            attribute.setYCoordinate(y);

            this.currentAttribute = attribute;

        } else if (token == DataType.UINT16.getCode()) {

            Int32Attribute attribute = new Int32Attribute(DataType.UINT16);
            // readUnsignedShort gives 0 to 65535, so 0xFFFF is stored as 65535, unlike the signed
            // type above.
            attribute.setValue(data.readUnsignedShort());
            this.currentAttribute = attribute;

        } else if (token == DataType.UINT16_ARRAY.getCode()) {

            Int32ArrayAttribute attribute = new Int32ArrayAttribute(DataType.UINT16_ARRAY);
            int length = readArrayLength(data);
            int[] arr = new int[length];

            for (int i = 0; i < length; i++) {

                arr[i] = data.readUnsignedShort();
            }
            attribute.setValues(arr);
            this.currentAttribute = attribute;

        } else if (token == DataType.UINT16_BOX.getCode()) {

            Int32BoxAttribute attribute = new Int32BoxAttribute(DataType.UINT16_BOX);

            int left = data.readUnsignedShort();
            int top = data.readUnsignedShort();
            int right = data.readUnsignedShort();
            int bottom = data.readUnsignedShort();

            attribute.setLeft(left);
            attribute.setTop(top);
            attribute.setRight(right);
            attribute.setBottom(bottom);

            this.currentAttribute = attribute;

        } else if (token == DataType.UINT16_XY.getCode()) {

            Int32XyAttribute attribute = new Int32XyAttribute(DataType.UINT16_XY);

            int x = data.readUnsignedShort();
            int y = data.readUnsignedShort();

            attribute.setXCoordinate(x);
            attribute.setYCoordinate(y);

            this.currentAttribute = attribute;

        } else if (token == DataType.UINT32.getCode()) {

            Int32Attribute attribute = new Int32Attribute(DataType.UINT32);
            // Read with readInt, so the int holds the raw 32 bits and a wire value of 4294967295
            // is stored as -1.
            attribute.setValue(data.readInt());
            this.currentAttribute = attribute;

        } else if (token == DataType.UINT32_ARRAY.getCode()) {

            Int32ArrayAttribute attribute = new Int32ArrayAttribute(DataType.UINT32_ARRAY);
            int length = readArrayLength(data);
            int[] arr = new int[length];

            for (int i = 0; i < length; i++) {

                arr[i] = data.readInt();
            }
            attribute.setValues(arr);
            this.currentAttribute = attribute;

        } else if (token == DataType.UINT32_BOX.getCode()) {

            Int32BoxAttribute attribute = new Int32BoxAttribute(DataType.UINT32_BOX);

            int left = data.readInt();
            int top = data.readInt();
            int right = data.readInt();
            int bottom = data.readInt();

            attribute.setLeft(left);
            attribute.setTop(top);
            attribute.setRight(right);
            attribute.setBottom(bottom);

            this.currentAttribute = attribute;

        } else if (token == DataType.UINT32_XY.getCode()) {

            Int32XyAttribute attribute = new Int32XyAttribute(DataType.UINT32_XY);

            int x = data.readInt();
            int y = data.readInt();

            attribute.setXCoordinate(x);
            attribute.setYCoordinate(y);

            this.currentAttribute = attribute;

        } else {

            // No bytes are consumed for an unknown type and currentAttribute keeps its previous
            // value, so a following attribute ID tags that older value.
            String warning = "Unknown attribute value type: 0x" + Integer.toString(token, 16);

            if (!this.parser.getOptions().isCollectWarnings()) {

                System.out.println(warning);
            } else {

                this.parser.getOptions().getWarnings().add(new ParseWarning(warning));
            }
        }
    }


    /**
     * The element count of an array is itself typed: an unsigned byte code followed by one byte,
     * or an unsigned 16-bit code followed by two bytes in stream order. A UINT16 code followed by
     * a count of 300 yields 300 elements, and a count of 0 yields an empty array. Any other code
     * throws a RuntimeException, which readStream does not catch.
     */
    protected int readArrayLength(DataInput data) throws IOException {
        int length = 0;
        int code = data.readUnsignedByte();
        if (code == DataType.UBYTE.getCode()) {

            length = data.readUnsignedByte();

        } else if (code == DataType.UINT16.getCode()) {

            length = data.readUnsignedShort();

        } else {

            throw new RuntimeException("Invalid type of array length: " + Integer.toHexString(code));
        }
        return length;
    }


    /**
     * Reads a one-byte or two-byte attribute ID and attaches the matching tag to the last value
     * read, then pushes that value for the next operator. A value must have been read earlier in
     * the stream, or this throws IllegalStateException. An ID with no known tag only warns: the
     * value is pushed with a null tag. Any other ID byte type throws a RuntimeException.
     */
    protected void readAttribute(int token, DataInput data) throws IOException {
        if (this.currentAttribute == null) {
            throw new IllegalStateException("Current Attribute is null.");
        }

        int attributeId = 0;

        if (token == DataType.ATTR_UBYTE.getCode()) {

            attributeId = data.readUnsignedByte();

        } else if (token == DataType.ATTR_UINT16.getCode()) {

            attributeId = data.readUnsignedShort();

        } else {

            throw new RuntimeException("Invalid type of attribute ID: " + Integer.toHexString(token));
        }

        AttributeTag tag = AttributeLookup.fromCode(attributeId);

        if (tag == null) {

            String warning = "Unknown Attribute ID: 0x" + Integer.toString(attributeId, 16);

            if (!this.parser.getOptions().isCollectWarnings()) {

                System.out.println(warning);
            } else {

                this.parser.getOptions().getWarnings().add(new ParseWarning(warning));
            }
        }

        // currentAttribute is not cleared after the push, so if two IDs follow one value the same
        // object is pushed twice and carries the second tag in both places.
        this.currentAttribute.setTag(tag);
        this.attributeStack.push(this.currentAttribute);
    }


    /**
     * The bytes are always consumed, even with no current operator, so the stream stays aligned at
     * the next token; without an operator they are simply dropped.
     */
    protected void readEmbeddedData(int token, DataInput data) throws IOException {
        byte[] arr = readEmbeddedBytes(data, readEmbeddedLength(token, data));

        if (this.currentOperator != null) {
            this.currentOperator.processEmbeddedData(arr);
        }
    }


    /**
     * Reads exactly length bytes. A length of 0 gives an empty array, and a negative length, which
     * a 4-byte length with its top bit set produces, is rejected with an IOException. Up to 8192
     * bytes are read straight into an array of that size. Larger blocks are read in 8192-byte
     * pieces into a growing buffer, so memory follows the bytes that actually arrive, and a short
     * stream ends in EOFException from readFully. For 20000 bytes the pieces are 8192, 8192 and
     * 3616.
     */
    private static byte[] readEmbeddedBytes(DataInput data, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid embedded data length: " + length);
        }
        final int chunkSize = 8192;
        if (length <= chunkSize) {
            byte[] arr = new byte[length];
            data.readFully(arr);
            return arr;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] buf = new byte[chunkSize];
        int remaining = length;
        while (remaining > 0) {
            // The last piece is only the remainder, so no byte beyond the block is read.
            int n = Math.min(remaining, buf.length);
            data.readFully(buf, 0, n);
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }


    /**
     * The length prefix size depends on the tag: one unsigned byte for the byte form, or a signed
     * 4-byte int for the other form, in the stream's byte order. Any other tag throws a
     * RuntimeException.
     */
    protected int readEmbeddedLength(int token, DataInput data) throws IOException {
        int length = 0;
        if (token == DataType.EMBEDDED_DATA_BYTE.getCode()) {

            length = data.readUnsignedByte();

        } else if (token == DataType.EMBEDDED_DATA.getCode()) {

            // Signed read: a value with its top bit set becomes negative and is rejected by
            // readEmbeddedBytes.
            length = data.readInt();

        } else {

            throw new RuntimeException("Invalid type of embedded data length: " + Integer.toHexString(token));
        }
        return length;
    }


    /**
     * Builds the operator-byte-to-class table that dispatchOperator uses. Every key here lies
     * within 65 to 191, the range readStream sends to dispatchOperator; bytes in that range that
     * are not listed are reported as unsupported. Each class needs a no-argument constructor
     * because it is instantiated reflectively. Since put replaces any earlier entry, a repeated
     * key would keep only its last class.
     */
    @Override
    protected void initCommands() {
        this.operatorClasses = new HashMap<>();

        this.operatorClasses.put(Integer.valueOf(73), CloseDataSourceOperator.class);
        this.operatorClasses.put(Integer.valueOf(72), SourceDataOperator.class);
        this.operatorClasses.put(Integer.valueOf(96), PopGraphicsStateOperator.class);
        this.operatorClasses.put(Integer.valueOf(97), PushGraphicsStateOperator.class);
        this.operatorClasses.put(Integer.valueOf(148), AdaptiveHalftoningOperator.class);
        this.operatorClasses.put(Integer.valueOf(99), BrushSourceOperator.class);
        this.operatorClasses.put(Integer.valueOf(100), CharAngleOperator.class);
        this.operatorClasses.put(Integer.valueOf(86), WritingModeOperator.class);
        this.operatorClasses.put(Integer.valueOf(125), CharBoldValueOperator.class);
        this.operatorClasses.put(Integer.valueOf(101), CharScaleOperator.class);
        this.operatorClasses.put(Integer.valueOf(102), CharShearOperator.class);
        this.operatorClasses.put(Integer.valueOf(103), ClipIntersectOperator.class);
        this.operatorClasses.put(Integer.valueOf(127), ClipModeOperator.class);
        this.operatorClasses.put(Integer.valueOf(104), ClipRectangleOperator.class);
        this.operatorClasses.put(Integer.valueOf(98), ClipRegionOperator.class);
        this.operatorClasses.put(Integer.valueOf(105), ClipToPageOperator.class);
        this.operatorClasses.put(Integer.valueOf(106), ColorSpaceOperator.class);
        this.operatorClasses.put(Integer.valueOf(146), SetObjectType.class);
        this.operatorClasses.put(Integer.valueOf(88), ColorTreatmentOperator.class);
        this.operatorClasses.put(Integer.valueOf(107), SetCurrentPoint.class);
        this.operatorClasses.put(Integer.valueOf(108), PointOperator.class);
        this.operatorClasses.put(Integer.valueOf(87), DefaultGraphicsStateOperator.class);
        this.operatorClasses.put(Integer.valueOf(110), SetFillMode.class);
        this.operatorClasses.put(Integer.valueOf(111), FontOperator.class);
        this.operatorClasses.put(Integer.valueOf(109), DitherOperator.class);
        this.operatorClasses.put(Integer.valueOf(113), LineCapOperator.class);
        this.operatorClasses.put(Integer.valueOf(112), SetLineDash.class);
        this.operatorClasses.put(Integer.valueOf(114), LineJoinOperator.class);
        this.operatorClasses.put(Integer.valueOf(115), MiterLengthOperator.class);
        this.operatorClasses.put(Integer.valueOf(126), TextObjectsOperator.class);
        this.operatorClasses.put(Integer.valueOf(116), PageDefaultCtmOperator.class);
        this.operatorClasses.put(Integer.valueOf(117), PageOriginOperator.class);
        this.operatorClasses.put(Integer.valueOf(118), SetPageAngle.class);
        this.operatorClasses.put(Integer.valueOf(119), SetPageScale.class);
        this.operatorClasses.put(Integer.valueOf(128), PathPaintOperator.class);
        this.operatorClasses.put(Integer.valueOf(120), TxModeOperator.class);
        this.operatorClasses.put(Integer.valueOf(121), SetPenColor.class);
        this.operatorClasses.put(Integer.valueOf(122), SetPenWidth.class);
        this.operatorClasses.put(Integer.valueOf(123), Rop3Operator.class);
        this.operatorClasses.put(Integer.valueOf(124), TxModeRenderOperator.class);

        this.operatorClasses.put(Integer.valueOf(67), BeginPageOperator.class);
        this.operatorClasses.put(Integer.valueOf(65), BeginSessionOperator.class);
        this.operatorClasses.put(Integer.valueOf(71), CommentOperator.class);
        this.operatorClasses.put(Integer.valueOf(68), EndPageOperator.class);
        this.operatorClasses.put(Integer.valueOf(66), EndSessionOperator.class);

        this.operatorClasses.put(Integer.valueOf(145), ArcWithDirectionCommand.class);
        this.operatorClasses.put(Integer.valueOf(147), BezierPathCommand.class);
        this.operatorClasses.put(Integer.valueOf(149), BezierRelPathCommand.class);
        this.operatorClasses.put(Integer.valueOf(150), ChordCommand.class);
        this.operatorClasses.put(Integer.valueOf(151), CurveCommand.class);
        this.operatorClasses.put(Integer.valueOf(132), EmptyCommand.class);
        this.operatorClasses.put(Integer.valueOf(152), EllipseCommand.class);
        this.operatorClasses.put(Integer.valueOf(153), EllipsePathCommand.class);
        this.operatorClasses.put(Integer.valueOf(155), LinePathCommand.class);
        this.operatorClasses.put(Integer.valueOf(157), LineRelPathCommand.class);
        this.operatorClasses.put(Integer.valueOf(133), NewPathCommand.class);
        this.operatorClasses.put(Integer.valueOf(134), PaintPathCommand.class);
        this.operatorClasses.put(Integer.valueOf(158), PieCommand.class);
        this.operatorClasses.put(Integer.valueOf(159), ArcToCommand.class);
        this.operatorClasses.put(Integer.valueOf(160), RectangleCommand.class);
        this.operatorClasses.put(Integer.valueOf(161), RectangleFillCommand.class);
        this.operatorClasses.put(Integer.valueOf(162), EllipseArcCommand.class);
        this.operatorClasses.put(Integer.valueOf(163), EllipseChordCommand.class);

        this.operatorClasses.put(Integer.valueOf(176), ReadImage.class);
        this.operatorClasses.put(Integer.valueOf(179), ReadImagePattern.class);
        this.operatorClasses.put(Integer.valueOf(182), BeginScan.class);
        this.operatorClasses.put(Integer.valueOf(178), ReadRasterHeader.class);
        this.operatorClasses.put(Integer.valueOf(181), EndRasterPatternOperator.class);
        this.operatorClasses.put(Integer.valueOf(184), EndScanOperator.class);
        this.operatorClasses.put(Integer.valueOf(177), ReadRasterData.class);
        this.operatorClasses.put(Integer.valueOf(180), ReadRasterBlock.class);
        this.operatorClasses.put(Integer.valueOf(185), ScanLinesCount.class);

        this.operatorClasses.put(Integer.valueOf(91), ArrayStartMarker.class);
        this.operatorClasses.put(Integer.valueOf(93), DictEndMarker.class);
        this.operatorClasses.put(Integer.valueOf(94), DictStartMarker.class);
        this.operatorClasses.put(Integer.valueOf(92), StreamLengthMarker.class);
        this.operatorClasses.put(Integer.valueOf(95), ArrayEndMarker.class);

        this.operatorClasses.put(Integer.valueOf(82), FontNameCommand.class);
        this.operatorClasses.put(Integer.valueOf(79), FontNameFormatCommand.class);
        this.operatorClasses.put(Integer.valueOf(84), EndCharCommand.class);
        this.operatorClasses.put(Integer.valueOf(81), ExecuteCommand.class);
        this.operatorClasses.put(Integer.valueOf(83), CharCodeCommand.class);
        this.operatorClasses.put(Integer.valueOf(80), FontHeaderLengthCommand.class);
        this.operatorClasses.put(Integer.valueOf(85), FontNameSelectCommand.class);

        this.operatorClasses.put(Integer.valueOf(168), TextSpacingCommand.class);
        this.operatorClasses.put(Integer.valueOf(169), TextSpacingAltCommand.class);
    }


    /**
     * 41 selects little-endian and 40 big-endian. Any other byte only prints a message and leaves
     * the static field as it was, which is either its initial little-endian value or whatever an
     * earlier header set.
     */
    private void setByteOrder(int code) {
        if (code == 41) {
            byteOrder = ByteOrder.LITTLE_ENDIAN;
        } else if (code == 40) {
            byteOrder = ByteOrder.BIG_ENDIAN;
        } else {
            System.out.println("Byte order is unknown: " + (char) code + ". Use LittleEndian reading.");
        }
    }


    /**
     * Moves the current operator's commands, in list order, onto the parser's command queue. A
     * null operator or a null command list queues nothing. put can throw InterruptedException,
     * which reaches readStream and is handled there. It does not clear currentOperator; callers
     * replace or null it afterwards.
     */
    private void emitOperatorCommands() throws InterruptedException {
        if (this.currentOperator != null) {
            List<OutputCommand> commands = this.currentOperator.getCommands();
            if (commands != null) {
                for (OutputCommand cmd : commands) {
                    this.parser.getCommandsQueue().put(cmd);
                }
            }
        }
    }


    /**
     * Chooses the reader from the static byte order as it stands at the time of the call, so it
     * should follow readHeader. Big-endian uses the standard DataInputStream, which is big-endian
     * and is a FilterInputStream as readStream's cast requires; every other order uses
     * LEDataInputStream.
     */
    public static DataInput createDataInput(InputStream input) {
        DataInput data = null;
        if (byteOrder.equals(ByteOrder.BIG_ENDIAN)) {
            data = new DataInputStream(input);
        } else {
            data = new LEDataInputStream(input);
        }

        return data;
    }


    /**
     * Turns count raw samples from buffer into floats, using the byte order from the last header.
     * With UINT16 and the bytes 0x01, 0x02, the sample is 513 under little-endian order and 258
     * under big-endian order. A count of 0 returns an empty array. A buffer shorter than count
     * samples raises an EOFException, which is wrapped in a RuntimeException, and an unsupported
     * sample type throws IllegalArgumentException.
     */
    public static float[] decodeSamples(byte[] buffer, int count, SampleType dataType) {
        float[] arr = new float[count];
        DataInput data = createDataInput(new ByteArrayInputStream(buffer));
        try {
            if (dataType == SampleType.SINT16) {

                for (int i = 0; i < count; i++)
                    arr[i] = data.readShort();
            } else if (dataType == SampleType.UINT16) {

                for (int i = 0; i < count; i++)
                    arr[i] = data.readUnsignedShort();
            } else if (dataType == SampleType.SBYTE) {

                // readByte keeps the sign, so 0xFF becomes -1.0 here but 255.0 in the UBYTE branch
                // below.
                for (int i = 0; i < count; i++)
                    arr[i] = data.readByte();
            } else if (dataType == SampleType.UBYTE) {

                for (int i = 0; i < count; i++)
                    arr[i] = data.readUnsignedByte();
            } else {

                throw new IllegalArgumentException("Only Sint16, Uint16, Sbyte and Ubyte data types are supported, but it is " + dataType
                        .name());
            }
        } catch (IOException e) {

            throw new RuntimeException("Exception catched: ", e);
        }
        return arr;
    }


    /**
     * Returns the live table, so changes made through it affect how later operator bytes are
     * dispatched.
     */
    public Map<Integer, Class<? extends PclCommand>> getOperatorClasses() {
        return this.operatorClasses;
    }
}
