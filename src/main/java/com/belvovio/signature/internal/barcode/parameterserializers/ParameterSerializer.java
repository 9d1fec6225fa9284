package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.components.imaging.barcode.internal.io.FileHelper;
import com.belvovio.signature.internal.c.a.b.internal.io.FileStream2;
import com.belvovio.signature.internal.components.imaging.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.components.imaging.barcode.internal.sqltypes.XmlWriterSettings;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.components.imaging.barcode.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.drawing4.ColorConverter;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.FontTextConverter;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.components.imaging.barcode.internal.resources.ResourceGuard;
import com.belvovio.signature.internal.arrayutil.ByteMethods;
import com.belvovio.signature.internal.arrayutil.BooleanHelper;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.ValueParser;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * An auxiliary abstract class that provides helper functionality for XML serialization and deserialization. This class
 * is abstract and must be re-defined by any descendants in order to support corresponding parameter object; special
 * attention must be paid for methods {@link ParameterSerializer#readElement(XmlReader)} and {@link
 * ParameterSerializer#writeElement(XmlWriter)} that must be implemented by descendants in order to customize
 * serialization behavior.
 *
 */
public abstract class ParameterSerializer {
    /**
     * Safely serializes the corresponding parameter object supplied in class' constructor to XML format and stores the
     * result to the specified output stream. The written element looks like, e.g.: <pre> &lt;Aspose.BarCode.Reader
     * .Properties.ReadParameters&gt; &lt;AllowEAN13&gt;False&lt;/AllowEAN13&gt; &lt;/Aspose.BarCode.Reader
     * .Properties.ReadParameters&gt; </pre>
     *
     * @param output      Resulting stream (sync or async). Must be writable.
     * @param closeStream True, if output stream must be closed after serialization, false otherwise.
     * @throws ArgumentException2 Exception - any internal exception that occurs within serialization process.
     */
    public void serialize(AsyncStream output, boolean closeStream) {
        // exceptions occur here!
        try {
            // Output is indented with two spaces, each attribute goes on its own line, and the XML
            // declaration is written.
            XmlWriterSettings xws = new XmlWriterSettings();
            xws.setIndent(true);
            xws.setIndentChars("  ");
            xws.setConformance(0);
            xws.setNewLineOnAttributes(true);
            // This decides whether writer.close() below also closes the output stream.
            xws.setCloseOutput(closeStream);
            xws.setOmitXmlDeclaration(false);
            ResourceGuard guard = new ResourceGuard(output);
            XmlWriter writer = XmlWriter.create(output, xws);
            // The subclass writes one root element. Its name is not checked on reading, because
            // readElement accepts whatever root name it starts on.
            writeElement(writer);
            // Closing the writer flushes the buffered XML. When closeStream is false, the output
            // stream stays open for the caller.
            writer.close();
            guard.dispose();
        } catch (RuntimeException ex) {
            // Any runtime failure, including one from writeElement, is rethrown as
            // ArgumentException2. The new exception carries the concrete serializer type name, the
            // original message and the cause.
            throw new ArgumentException2(
                    StringHelper.format("Unable to serialize <{0}>. Exception: {1}", new Object[]{ObjectTypes.typeOf(this).getName(), ex
                            .getMessage()}), ex);
        }
    }

    /**
     * The wrapper for method {@link ParameterSerializer#serialize(AsyncStream, boolean)} which catches any exception
     * thrown by it.
     *
     * @param output Resulting stream (sync or async). Must be writable.
     * @return True, if no exceptions occur, false otherwise.
     * @see ParameterSerializer#serialize(AsyncStream, boolean)
     */
    public boolean trySerialize(AsyncStream output) {
        try {
            // exceptions occur here!
            serialize(output, false); // output stream must always be closed from outside!
        } catch (Exception ex) {
            // Every exception, including the ArgumentException2 from serialize, is reported only
            // as false, and the cause is dropped.
            return false;
        }

        return true;
    }

    /**
     * Tries to catch and serialize parameter object to a zero-size output file specified by full path. Any exceptions
     * that could occur are suppressed.
     *
     * @param fileName A zero-size file to store resulting data to.
     * @return True, if serialization succeeds, false otherwise.
     */
    public boolean trySerializeFile(String fileName) {
        try {
            // exceptions occur here!
            FileStream2 fs = FileHelper.open(fileName);
            // trySerialize passes closeStream as false, so the file stream is closed here on every
            // path.
            try {
                return trySerialize(fs);
            } finally {
                if (fs != null)
                    fs.close();
            }
        } catch (RuntimeException ex) {
            // Only a failure to open or close the file reaches this point, because serialization
            // errors already come back as false.
            return false;
        }
    }

    /**
     * Safely deserializes XML parameter object from the given input stream. On successful exit, all data from XML
     * parameter object is copied into corresponding parameter object (set in the ParameterSerializer constructor).
     *
     * @param xmlParams XML input stream.
     * @throws ArgumentException2 Exception - any internal exception thrown within the method execution.
     */
    public void deserialize(AsyncStream xmlParams) {
        try {
            ResourceGuard guard = new ResourceGuard(xmlParams);
            XmlReader reader = XmlReader.create(xmlParams);
            // This skips any declaration, comments and whitespace, so readElement starts on the
            // root element.
            reader.moveToContent();
            readElement(reader);
            guard.dispose();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            // Values read before the failure stay set, so the parameter object can be left partly
            // updated.
            throw new ArgumentException2(
                    StringHelper.format("Unable to deserialize <{0}>. Exception: {1}", new Object[]{ObjectTypes.typeOf(this).getName(),
                            ex.getMessage()}), ex);
        }
    }

    /**
     * Deserializes parameter object from an XML file specified by full path to the file.
     *
     * @param fileName An XML file to load parameter object from.
     */
    public void deserializeFile(String fileName) {
        // The file is checked first so that a missing file gives a message naming it.
        if (!FileHelper.exists(fileName))
            throw new ArgumentException2(StringHelper.format("Unable to find file {0}", new Object[]{fileName}));

        FileStream2 fs;
        // exceptions occur here!
        fs = FileHelper.open(fileName);
        // The stream is closed whether deserialize returns or throws.
        try {
            deserialize(fs);
        } finally {
            if (fs != null)
                fs.close();
        }
    }

    /**
     * The pattern has second precision, so dateTimeToString drops fractions of a second and such
     * values do not round-trip exactly. DateTimeFormatter is immutable, so one static instance is
     * shared by all callers.
     */
    private static final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Must be implemented by child class in order to provide final serialization to XML stream.
     *
     * @param xw Output XML stream.
     */
    public abstract void writeElement(XmlWriter xw);

    /**
     * Must be implemented by child class in order to provide custom element name to parameter object serialization.
     *
     * @param xw          Output XML stream.
     * @param elementName Element name.
     */
    public abstract void writeNamedElement(XmlWriter xw, String elementName);

    /**
     * Must be implemented by child class in order to provide parameter object deserialization from an XML stream.
     *
     * @param reader XML reader containing parameters for deserialization / parsing.
     */
    public abstract void readElement(XmlReader reader);


    // Auxiliary conversions

    /**
     * Predefined font converter utility.
     */
    private static FontTextConverter fontConverter = new FontTextConverter();

    /**
     * Converts the specified generic font to an XML-compatible font descriptor string.
     *
     * @param font Generic font parameter.
     * @return Font descriptor string.
     */
    protected static String fontToString(GraphicsFont font) {
        // A null font maps to null text.
        if (font == null)
            return null;
        try {
            return fontConverter.format(font);
        } catch (RuntimeException ex) {
            // A conversion failure is logged and yields null instead of aborting the whole
            // serialization.
            Debug2.writeMessage("Unable to convert font");
            return null;
        }
    }

    /**
     * Parses string representation of a font and returns parsed result.
     *
     * @param value String representation of a font.
     * @return Parsed generic font descriptor.
     */
    protected static GraphicsFont stringToFont(String value) {
        // Unparsable text yields null rather than an exception.
        try {
            return fontConverter.parse(value);
        } catch (RuntimeException ex) {
            Debug2.writeMessage("Unable to convert font");
            return null;
        }
    }

    /**
     * Performs binding between CodePage format and Charset objects. Internal callers must supply corresponding charset
     * objects, whereas conversion to CodePage descriptors is performed internally.
     *
     * @param enc Instance of a Charset object.
     * @return Value, corresponding to CodePage ID.
     */
    protected static String encodingToString(CharsetHolder enc) {
        // Code page "0" stands for no charset. stringToEncoding maps it back to null, so a null
        // charset round-trips.
        return enc == null ? "0" : Int32.toString(enc.getCodePage());
    }

    protected static String charsetToString(Charset cs) {
        return encodingToString(CharsetHolder.fromJava(cs));
    }


    /**
     * Converts string representation of a Charset parameter to its descriptor.
     *
     * @param value String representation of the Charset parameter.
     * @return Instance of the Charset object.
     */
    protected static CharsetHolder stringToEncoding(String value) {
        int nCp = Int32.parse(value);

        // This is the inverse of encodingToString: 0 gives null instead of a lookup.
        if (nCp == 0)
            return null;
        return CharsetHolder.getEncoding(nCp);
    }

    /**
     * Converts list of integer values to its string representation.
     *
     * @param values Native list of integer values.
     * @return Comma-separated string of stored integer values.
     */
    protected static String intListToString(List<Integer> values) {
        // An empty list becomes the empty string. A null list throws NullPointerException at
        // size().
        if (values.size() == 0) {
            return "";
        }

        String result = "";

        // Every element except the last gets a trailing comma, so [3, 10, 42] becomes "3,10,42".
        for (int i = 0; i < values.size() - 1; i++) {
            result = result + Int32.toString(values.get(i)) + ",";
        }

        result = result + TypeHelper.toStringOf(values.get(values.size() - 1));

        return result;
    }

    /**
     * Converts string representation of a list containing integer values to a list of integers.
     *
     * @param values Comma-separated string representation of a list of integers.
     * @return Native list of integers.
     */
    protected static List<Integer> stringToIntList(String values) {
        List<Integer> result = new ArrayList<Integer>();

        if (values.length() == 0)
            return result;

        // This is the inverse of intListToString: "3,10,42" gives [3, 10, 42]. Each piece goes
        // through Int32.parse.
        String[] intValues = StringHelper.splitByChar(values, ',');

        for (String intValue : intValues) {
            result.add(Int32.parse(intValue));
        }

        return result;
    }

    /**
     * Converts color descriptor to a string representation.
     *
     * @param color A color descriptor to be parsed.
     * @return String representation of a supplied color descriptor.
     */
    protected static String colorToString(DrawingColor color) {
        // The ARGB value is passed, so alpha is part of the input. A null color throws
        // NullPointerException.
        return ColorConverter.toCssName(color.toArgb());
    }

    /**
     * Parses and converts XML-compatible color representation to a native color descriptor.
     *
     * @param str Source XML-compatible string representation of a color.
     * @return Parsed color descriptor.
     */
    protected static DrawingColor stringToColor(String str) {
        // Null or empty text gives a fixed default color instead of failing.
        if (StringHelper.isNullOrEmpty(str))
            return DrawingColor.predefinedColor35();
        else
            return ColorConverter.parseColor(str);
    }

    /**
     * Parses string representation of a native {@code enum} type and returns its integral value.
     *
     * @return Parsed integral value of the {@code enum} object.
     */
    protected static int parseEnumValue(ManagedType resultType, String str) {
        return (int) EnumBase.parse(resultType, str, true);
    }

    /**
     * Converts integer value to its string representation using specified enumeration type.
     *
     * @param enumType Instance of a native {@code enum} type.
     * @param value    Integral value of a supplied {@code enum} object.
     * @return String representation typed from the supplied {@code enum} object and its value.
     */
    protected static String enumValueToString(ManagedType enumType, int value) {
        // Values with no named constant are written as decimal digits, so 7 becomes "7" rather
        // than null.
        String result = EnumBase.getName(enumType, value);
        if (result == null)
            return Integer.valueOf(value).toString();
        else
            return result;
    }

    protected static String enumToString(Enum obj) {
        // name() gives the declared constant name, which is what Enum.valueOf expects on reading.
        // A toString() override has no effect here.
        return obj.name();
    }

    /**
     * Converts string representation of a integer value to an integer number.
     *
     * @param value String numeric representation of an integer value.
     * @return Parsed and converted integer value.
     */
    protected static int stringToInt(String value) {
        return Int32.parse(value);
    }

    /**
     * Converts integer value to a string numeric representation.
     *
     * @param value Value to be converted.
     * @return String numeric interpretation of the integer value.
     */
    protected static String intToString(int value) {
        return Int32.toString(value);
    }

    /**
     * Converts a date-time string representation to a DateTime object.
     *
     * @param value String representation of DateTime object.
     * @return Parsed LocalDateTime object.
     */
    protected static LocalDateTime stringToDateTime(String value) {
        // The text must match "yyyy-MM-dd HH:mm:ss" exactly, with a space between date and time.
        // Otherwise DateTimeParseException is thrown.
        return LocalDateTime.parse(value, dateTimeFormatter);
    }

    /**
     * Converts datetime object to string.
     *
     * @param value DateTime to be converted.
     * @return String representation of the DateTime object.
     */
    protected static String dateTimeToString(LocalDateTime value) {
        return dateTimeFormatter.format(value);
    }

    /**
     * Converts string representation of a byte value to a byte number.
     *
     * @param value A string object.
     * @return Parsed and converted Byte object.
     */
    protected static byte stringToByte(String value) {
        return ByteMethods.parse(value);
    }

    /**
     * Converts byte to string.
     *
     * @param value The byte to convert.
     * @return String representation of the supplied byte value.
     */
    protected static String byteToString(byte value) {
        return ByteMethods.toString(value);
    }

    /**
     * Parses string representation of a boolean value and returns parsed result.
     *
     * @param value String representation of a boolean value.
     * @return Boolean value.
     */
    protected static boolean stringToBoolean(String value) {
        return BooleanHelper.parseBoolean(value);
    }

    /**
     * Converts boolean value to its string representation.
     *
     * @param value A boolean value to convert.
     * @return String representation of the boolean value.
     */
    protected static String booleanToString(boolean value) {
        // The output is always lower case, and stringToBoolean reads it back.
        return StringHelper.toLowerCaseInvariant(BooleanHelper.toString(value));
    }

    /**
     * Converts string representation of a floating-point value to a number.
     *
     * @param value String representation of a floating point value.
     * @return Parsed floating point value or 0, in case the succeeding string cannot be parsed.
     */
    protected static float stringToFloat(String value) {
        float[] result = new float[]{0.0f};
        // Commas become dots first, so "1,5" parses as 1.5. "1,234.5" turns into "1.234.5", fails
        // to parse, and yields 0.
        boolean success = ValueParser.tryParse(StringHelper.replaceChar(value, ',', '.'), result);
        float r = result[0];
        // A parse failure gives 0, never an exception, so bad text silently becomes zero.
        return !success ? 0 : r;
    }

    /**
     * Converts float to string.
     *
     * @param value Float value to be converted to string.
     * @return String interpretation of the supplied float value.
     */
    protected static String floatToString(float value) {
        return FloatUtil.toStringFloat(value);
    }
}
