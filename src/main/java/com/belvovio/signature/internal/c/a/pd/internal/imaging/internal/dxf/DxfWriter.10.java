/*
 * Turns drawing data into text lines of group codes and values in DXF style. Small static helpers
 * turn typed values into right-aligned text of a fixed width: 3 for handle codes and doubles, 6
 * for shorts and booleans, 9 for ints. filterEntities picks which block entities get written,
 * using the entities held by the stored document. writeTypedValue decodes raw bytes by their group
 * code. writeObjectRecords emits an object section as SECTION, then the records, then ENDSEC. The
 * code/value line pairs themselves are written through writeCodeLine.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.BlockRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.DxfWritable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.EntityContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.objects.LayoutObjectType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.BinaryValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadHandleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadLongValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadStringValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.CadTypedValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DoubleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.values.DwgReference;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loaders.DxfEntityWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CssLongParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Environment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ShortFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.regex.CssRegex;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.lang.TypeUtils;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Iterator;

public class DxfWriter implements DxfEntityWriter {
    /**
     * Output stream held by the writer; none of the methods here read it.
     */
    private final BaseStream output;
    /**
     * Document whose entity list filterEntities checks against; writeObjectRecords takes its own
     * document argument instead.
     */
    private final Layout document;
    private final Encoding2 encoder = Encoding2.getDefault();
    /**
     * Used for text when writeEncodedText is called with applyEncoding true; it is not final,
     * unlike encoder, and both start as the default encoding.
     */
    private Encoding2 binaryFormat = Encoding2.getDefault();

    /**
     * Appends the platform line separator to the value, so each call writes exactly one line,
     * encoded with encoder or binaryFormat depending on the flag.
     */
    private void writeEncodedText(DataWriter writer, String value, boolean applyEncoding) {
        if (!applyEncoding) {
            writer.write(encoder.getBytes(StringUtils.concat(value, Environment.lineSeparator())));
        } else {
            writer.write(binaryFormat.getBytes(StringUtils.concat(value, Environment.lineSeparator())));
        }
    }

    // Takes the number from the group code's name
    private static String formatHandle(DwgReference value) {
        // CssRegex.match takes the first run of digits in the name, which is parsed as a long and
        // padded to width 3; digits 8 give "  8", while 100 or more are left as they are.
        String result = padLeft(IntFormatter.format(Converter.toInt64(CssRegex.match(TypeUtils.nameOf(DxfGroupCode.class, value.getGroupCode()), "\\d+").getValue()), CultureInfo2.getInvariantCulture()), 3);

        return result;
    }

    /**
     * Prepends spaces until the text reaches the given width, for example ("5", 3) gives "  5";
     * empty text, or text already as long as the width, comes back unchanged and is never cut.
     */
    private static String padLeft(String value, int length) {
        String result;

        if (StringUtils.isEmpty(value) || value.length() >= length) {
            result = value;
        } else {
            String leadingSpaces = StringUtils.repeat(' ', length - value.length());
            TextBuilder2 strBld = new TextBuilder2(length);
            strBld.append(leadingSpaces);
            strBld.append(value);
            result = strBld.toString();
        }

        return result;
    }

    /**
     * Chooses a formatter by the runtime type of the value, checked in this order; a value of none
     * of these types gives an empty string.
     */
    private static String formatValue(DwgReference value) {
        String result = StringUtils.EMPTY;

        if (TypeHelper.isInstance(value, CadStringValue.class)) {
            result = ((CadStringValue) value).getValue();
        } else if (TypeHelper.isInstance(value, CadLongValue.class)) {
            result = CssLongParser.format(((CadLongValue) value).getValue(), CultureInfo2.getInvariantCulture());
        } else if (TypeHelper.isInstance(value, CadTypedValue.class)) {
            // The typed value is cast to int before formatting, so it lines up in a field of 9
            // like formatInt.
            result = padLeft(IntFormatter.format((int) (((CadTypedValue) value).getValue()), CultureInfo2.getInvariantCulture()), 9);
        } else if (TypeHelper.isInstance(value, DoubleProperty.class)) {
            result = formatDoubleValue((DoubleProperty) value);
        } else if (TypeHelper.isInstance(value, BinaryValue.class)) {
            result = formatBooleanValue((BinaryValue) value);
        } else if (TypeHelper.isInstance(value, CadHandleValue.class)) {
            result = formatShortValue((CadHandleValue) value);
        }
        return result;
    }

    /**
     * Zero becomes "0.0" rather than the "0" G17 would give, so a zero is still written with a
     * decimal point.
     */
    private static String formatDoubleValue(DoubleProperty value) {
        return padLeft((value.getValue() == 0) ? "0.0" : formatDoubleG17(value.getValue()), 3);
    }

    private static String formatDouble(double value) {
        return padLeft((value == 0) ? "0.0" : formatDoubleG17(value), 3);
    }

    // Values in exponent notation are written again in fixed-point form
    private static String formatDoubleG17(double value) {
        // The comma is replaced so that cultures using a comma as decimal separator still produce
        // a dot.
        String result = StringUtils.replace(DoubleParser.format(value, "G17"), ',', '.');
        // Only negative exponents are rewritten, because those are the small magnitudes a fixed
        // pattern can show with up to 18 fractional digits; large values keeping "E+" pass through
        // as G17 gave them.
        if (StringUtils.contains(result, "E-")) {
            result = StringUtils.replace(DoubleParser.format(value, StringUtils.concat("0.", StringUtils.repeat('#', 18))), ',', '.');
        }
        return result;
    }

    private static String formatBooleanValue(BinaryValue value) {
        return padLeft((value.getValue()) ? "1" : "0", 6);
    }

    private static String formatShortValue(CadHandleValue value) {
        return padLeft(ShortFormatter.format(value.getValue()), 6);
    }

    private static String formatShort(short value) {
        return padLeft(ShortFormatter.format(value), 6);
    }

    private static String formatBoolean(boolean value) {
        return padLeft((value) ? "1" : "0", 6);
    }

    private static String formatInt(int value) {
        return padLeft(IntFormatter.format(value, CultureInfo2.getInvariantCulture()), 9);
    }

    /**
     * Returns the entities to write for a block record; callers get a ResettableIterable either
     * way, so the result can be iterated more than once.
     */
    private ResettableIterable<DxfWritable> filterEntities(BlockRecord blockRecord) {
        ResettableIterable<DxfWritable> iteratorEntities;
        // Paper and model space blocks leave out the entities that the document itself holds
        if (StringUtils.contains(StringUtils.trim(blockRecord.getName()), "*paper_space") || StringUtils.contains(StringUtils.trim(blockRecord.getName()), "*model_space")) {
            ObjectList<DxfWritable> filteredBlockRecordEntities = new ObjectList<DxfWritable>();
            for (DxfWritable entityFromBlock : blockRecord.getEntities()) {
                boolean isPresentInEntity = false;
                for (DxfWritable entity : document.getEntities()) {
                    if (StringUtils.equalsIgnoreCase(entityFromBlock.getName(), entity.getName())) {
                        isPresentInEntity = true;
                        break;
                    }
                }
                if (!isPresentInEntity) {
                    filteredBlockRecordEntities.addItem(entityFromBlock);
                }
            }
            iteratorEntities = filteredBlockRecordEntities;
        } else {
            // Other blocks are returned whole, with no filtering.
            iteratorEntities = ArrayUtils.asResettable(blockRecord.getEntities());
        }
        return iteratorEntities;
    }

    private void writeTypedValue(byte[] bytes, DataWriter writer, int code) {

		try
		{
			// The group code alone decides how the bytes are read: these ranges hold 16-bit
			// integers, written after five leading spaces; code 70, for example, reads the first
			// two bytes as a short.
			if ((code >= 60 && code <= 79) || (code >= 170 && code <= 179) || (code >= 270 && code <= 289) || (code >= 370 && code <= 389) || (code >= 400 && code <= 409) || (code >= 1060 && code <= 1070))
			{
				writeCodeLine(writer, IntFormatter.format(code), StringUtils.concat("     ", ShortFormatter.format((short) (ByteReader.readInt16(bytes, 0)))));
			}
			else if ((code >= 90 && code <= 99) || (code >= 420 && code <= 429) || (code >= 440 && code <= 449) || (code >= 1071))
			{
				writeCodeLine(writer, IntFormatter.format(code), IntFormatter.format(ByteReader.readInt32(bytes, 0)));
			}
			else if (code >= 160 && code <= 169)
			{
				writeCodeLine(writer, IntFormatter.format(code), CssLongParser.format(ByteReader.readInt64(bytes, 0)));
			}
			else if ((code >= 10 && code <= 59) || (code >= 110 && code <= 149) || (code >= 210 && code <= 239) || (code >= 460 && code <= 469) || (code >= 1010 && code <= 1059))
			{
				// Codes in these ranges hold doubles formatted without the padding or fixed-point
				// rewrite of formatDouble.
				writeCodeLine(writer, IntFormatter.format(code), DoubleParser.format(ByteReader.readDouble(bytes, 0)));
			}
			else
			{
				// Any code outside the numeric ranges is read as a string.
				writeCodeLine(writer, IntFormatter.format(code), ByteReader.readString(bytes, 0));
			}
		}
		catch (RuntimeException rte)
		{
            // If decoding fails with a runtime error, for example when there are too few bytes for
            // the chosen type, a padded zero is written so the code still has a value line.
            writeCodeLine(writer, IntFormatter.format(code), "    0");
        }
    }

    /**
     * Nothing at all is written when the app-id list is null or empty. Each record's type name is
     * written in turn, and each container's entities follow it as code/value pairs.
     */
    public final void writeObjectRecords(DataWriter writer, Layout document) {
        if (document.getAppIds() != null && document.getAppIds().size() > 0) {
            writeCodeLine(writer, "0", "SECTION");
            boolean first = true;
            for (ObjectRecord objectRecord : (Iterable<ObjectRecord>) document.getAppIds()) {
                // Only the first record's type name goes under code 2, as the section name; each
                // later record starts with code 0 and its type name.
                if (first) {
                    writeCodeLine(writer, "2", TypeUtils.nameOf(LayoutObjectType.class, objectRecord.getObjectType()));
                    first = false;
                } else {
                    writeCodeLine(writer, "0", TypeUtils.nameOf(LayoutObjectType.class, objectRecord.getObjectType()));
                }
                if (objectRecord.getContainers().getItems().size() > 0) {
                    Iterator containers = objectRecord.getContainers().getItems().iterator();
                    try {
                        while (containers.hasNext()) {
                            Iterator entities = ((EntityContainer) containers.next()).getEntities().iterator();
                            try {
                                while (entities.hasNext()) {
                                    DwgEntity entity = (DwgEntity) entities.next();
                                    if (entity.getCode() == 310) {
                                        // the value is written in pieces of at most 254 characters
                                        String input = entity.getValue();
                                        // curLength is the start of the next piece. The length
                                        // passed to substring is the smaller of 254 and the
                                        // characters left, so 600 characters give pieces of 254,
                                        // 254 and 92.
                                        int curLength = 0;
                                        int newLength = 254;
                                        for(int i=0; i<input.length(); i++){
                                            String str =  StringUtils.substring(input, curLength, (newLength > (input.length() - curLength)) ? (input.length() - curLength) : newLength);
                                            // The loop ends once the text is used up and the next
                                            // piece is empty. The bound on i only caps the count,
                                            // and empty text writes no lines at all.
                                            if(str.length() == 0)	break;

                                            writeCodeLine(writer, IntFormatter.format(entity.getCode()), str);
                                            curLength += str.length();
                                        }
                                    } else {
                                        writeCodeLine(writer, IntFormatter.format(entity.getCode()), entity.getValue());
                                    }
                                }
                            } finally {
                                // Iterators that need disposing are disposed even if writing
                                // throws; the same is done for the containers iterator below.
                                if (TypeHelper.canCast(entities, Disposable.class)) {
                                    ((Disposable) entities).dispose();
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.canCast(containers, Disposable.class)) {
                            ((Disposable) containers).dispose();
                        }
                    }
                }
            }
            // ENDSEC closes the section opened above, so it is written only when SECTION was.
            writeCodeLine(writer, "0", "ENDSEC");
        }
    }
}
