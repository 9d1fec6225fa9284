/*
 * Reads and writes all Pdf417Parameters settings as child elements of one XML element, 23 values
 * in total. Unlike the other serializers here, it matches each lowercased child name directly
 * against string case labels and has no key table. Numbers, flags and dates go through the base
 * class's string converters. Compaction mode, error level, macro terminator and macro characters
 * go through each enum's valueOf, and the two ECI encodings through parseEnumValue. The code-text
 * encoding passes through stringToEncoding and CharsetHolder.toJava. writeNamedElement emits the
 * same 23 values in the same order as the case labels.
 */
package com.belvovio.signature.internal.barcode.parameterserializers;

import com.belvovio.signature.internal.c.a.b.generation.ECIEncodings;
import com.belvovio.signature.internal.c.a.b.generation.MacroCharacter;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417CompactionMode;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417ErrorLevel;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417MacroTerminator;
import com.belvovio.signature.internal.c.a.b.generation.Pdf417Parameters;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.exceptions.BoundedCodeSymbology;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.sqltypes.XmlReader;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.shaded.vendor.barcode.internal.ms.System.Text.CharsetHolder;

class Pdf417ParametersSerializer extends ParameterSerializer {

    private final Pdf417Parameters parameters;

    public Pdf417ParametersSerializer(Pdf417Parameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public void readElement(XmlReader reader) {
        Pdf417Parameters parameters = this.parameters;
        // Saved on the element itself so that only the end node with this exact name ends the
        // loop.
        String elementName = reader.getLocalName();
        skipAttributes(reader, parameters);
        // An empty element has no children and no end node, so every setting keeps its current
        // value.
        if (reader.isEmptyElement()) {
            return;
        }
        // read child elements until the closing tag of this element
        while (reader.read() && !reader.isEof() && (reader.getNodeType() != 15 || !reader.getLocalName().equals(elementName))) {
            // Only type 1 nodes reach the switch; all other node types are stepped over by the
            // loop's read().
            if (reader.getNodeType() == 1) {
                try {
                    // Each case label equals the lowercase of the name writeNamedElement writes,
                    // for example Pdf417MacroFileID and pdf417macrofileid; a child matching no
                    // label goes to default and its subtree is skipped.
                    switch (ErrorText.toLower(reader.getLocalName())) {
                        case "aspectratio":
                            parameters.setAspectRatio(stringToFloat(reader.readElementString()));
                            break;
                        case "codetextencoding":
                            // The text first becomes an encoding through stringToEncoding, then
                            // CharsetHolder.toJava converts it to the type setCodeTextEncoding
                            // takes; the write side uses encodingToString on getCodeTextEncoding.
                            parameters.setCodeTextEncoding(CharsetHolder.toJava(stringToEncoding(reader.readElementString())));
                            break;
                        case "columns":
                            parameters.setColumns(stringToInt(reader.readElementString()));
                            break;
                        case "pdf417compactionmode":
                            // The enum's own valueOf needs the text to be an exact constant name
                            // and throws IllegalArgumentException otherwise; error level, macro
                            // terminator and macro characters are read the same way.
                            parameters.setPdf417CompactionMode(Pdf417CompactionMode.valueOf(reader.readElementString()));
                            break;
                        case "pdf417errorlevel":
                            parameters.setPdf417ErrorLevel(Pdf417ErrorLevel.valueOf(reader.readElementString()));
                            break;
                        case "pdf417macrofileid":
                            // File ID, segment ID, segments count, rows, columns, file size and
                            // checksum all use stringToInt and are written back with intToString.
                            parameters.setPdf417MacroFileID(stringToInt(reader.readElementString()));
                            break;
                        case "pdf417macrosegmentid":
                            parameters.setPdf417MacroSegmentID(stringToInt(reader.readElementString()));
                            break;
                        case "pdf417macrosegmentscount":
                            parameters.setPdf417MacroSegmentsCount(stringToInt(reader.readElementString()));
                            break;
                        case "pdf417truncate":
                            parameters.setPdf417Truncate(stringToBoolean(reader.readElementString()));
                            break;
                        case "rows":
                            parameters.setRows(stringToInt(reader.readElementString()));
                            break;
                        case "pdf417eciencoding":
                            // ECI encodings go through parseEnumValue with the class obtained from
                            // TypeHelper.typeOf, not valueOf, and are written with
                            // enumValueToString on the same class, so both directions share one
                            // conversion.
                            parameters.setPdf417ECIEncoding(parseEnumValue(TypeHelper.typeOf(ECIEncodings.class), reader.readElementString()));
                            break;
                        case "isreaderinitialization":
                            // This flag and the Code 128 emulation and linked flags use is-named
                            // elements and is-getters on the write side but plain setters here.
                            parameters.setReaderInitialization(stringToBoolean(reader.readElementString()));
                            break;
                        case "pdf417macroeciencoding":
                            parameters.setPdf417MacroECIEncoding(parseEnumValue(TypeHelper.typeOf(ECIEncodings.class), reader.readElementString()));
                            break;
                        case "pdf417macrofilename":
                            // Sender, addressee and file name are stored exactly as read, and
                            // written from the getter without conversion.
                            parameters.setPdf417MacroFileName(reader.readElementString());
                            break;
                        case "pdf417macrofilesize":
                            parameters.setPdf417MacroFileSize(stringToInt(reader.readElementString()));
                            break;
                        case "pdf417macrochecksum":
                            parameters.setPdf417MacroChecksum(stringToInt(reader.readElementString()));
                            break;
                        case "pdf417macrotimestamp":
                            // Parsed with stringToDateTime, which pairs with dateTimeToString in
                            // writeNamedElement.
                            parameters.setPdf417MacroTimeStamp(stringToDateTime(reader.readElementString()));
                            break;
                        case "pdf417macrosender":
                            parameters.setPdf417MacroSender(reader.readElementString());
                            break;
                        case "pdf417macroaddressee":
                            parameters.setPdf417MacroAddressee(reader.readElementString());
                            break;
                        case "pdf417macroterminator":
                            parameters.setPdf417MacroTerminator(Pdf417MacroTerminator.valueOf(reader.readElementString()));
                            break;
                        case "iscode128emulation":
                            parameters.setCode128Emulation(stringToBoolean(reader.readElementString()));
                            break;
                        case "islinked":
                            parameters.setLinked(stringToBoolean(reader.readElementString()));
                            break;
                        case "macrocharacters":
                            // The element name is plural, macrocharacters, while the value is a
                            // single MacroCharacter constant from valueOf.
                            parameters.setMacroCharacters(MacroCharacter.valueOf(reader.readElementString()));
                            break;
                        default:
                            reader.skip();
                            break;
                    }
                } catch (BoundedCodeSymbology boundedCodeSymbology) {
                    // A BoundedCodeSymbology from a converter or setter drops only this child;
                    // settings read from earlier children stay applied.
                    reader.skip();
                }
            }
        }
    }

    @Override
    public void writeElement(XmlWriter writer) {
        // Default root name, used when no caller-chosen name is given.
        writeNamedElement(writer, "Aspose.BarCode.Reader.Properties.BarcodeParameters.Pdf417Parameters");
    }

    @Override
    public void writeNamedElement(XmlWriter writer, String name) {
        Pdf417Parameters parameters = this.parameters;
        writer.writeStartElement(name);
        // One child is written per case in readElement, all 23, in the same order as the case
        // labels, although reading accepts them in any order.
        writer.writeElementString("AspectRatio", floatToString(parameters.getAspectRatio()));
        writer.writeElementString("CodeTextEncoding", encodingToString(parameters.getCodeTextEncoding()));
        writer.writeElementString("Columns", intToString(parameters.getColumns()));
        writer.writeElementString("Pdf417CompactionMode", enumToString(parameters.getPdf417CompactionMode()));
        writer.writeElementString("Pdf417ErrorLevel", enumToString(parameters.getPdf417ErrorLevel()));
        writer.writeElementString("Pdf417MacroFileID", intToString(parameters.getPdf417MacroFileID()));
        writer.writeElementString("Pdf417MacroSegmentID", intToString(parameters.getPdf417MacroSegmentID()));
        writer.writeElementString("Pdf417MacroSegmentsCount", intToString(parameters.getPdf417MacroSegmentsCount()));
        // The truncate flag is read with getPdf417Truncate, not an is-getter, and set back through
        // setPdf417Truncate.
        writer.writeElementString("Pdf417Truncate", booleanToString(parameters.getPdf417Truncate()));
        writer.writeElementString("Rows", intToString(parameters.getRows()));
        writer.writeElementString("Pdf417ECIEncoding", enumValueToString(TypeHelper.typeOf(ECIEncodings.class), parameters.getPdf417ECIEncoding()));
        writer.writeElementString("IsReaderInitialization", booleanToString(parameters.isReaderInitialization()));
        writer.writeElementString("Pdf417MacroECIEncoding", enumValueToString(TypeHelper.typeOf(ECIEncodings.class), parameters.getPdf417MacroECIEncoding()));
        writer.writeElementString("Pdf417MacroFileName", parameters.getPdf417MacroFileName());
        writer.writeElementString("Pdf417MacroFileSize", intToString(parameters.getPdf417MacroFileSize()));
        writer.writeElementString("Pdf417MacroChecksum", intToString(parameters.getPdf417MacroChecksum()));
        // Written with dateTimeToString so that stringToDateTime in readElement can parse it back.
        writer.writeElementString("Pdf417MacroTimeStamp", dateTimeToString(parameters.getPdf417MacroTimeStamp()));
        writer.writeElementString("Pdf417MacroSender", parameters.getPdf417MacroSender());
        writer.writeElementString("Pdf417MacroAddressee", parameters.getPdf417MacroAddressee());
        writer.writeElementString("Pdf417MacroTerminator", enumToString(parameters.getPdf417MacroTerminator()));
        writer.writeElementString("IsCode128Emulation", booleanToString(parameters.isCode128Emulation()));
        writer.writeElementString("IsLinked", booleanToString(parameters.isLinked()));
        writer.writeElementString("MacroCharacters", enumToString(parameters.getMacroCharacters()));
        writer.writeEndElement();
    }

    /**
     * Walks every attribute; xmlns-prefixed ones are skipped first.
     */
    private void skipAttributes(XmlReader reader, Pdf417Parameters parameters) {
        while (reader.moveToNextAttribute()) {
            if ("xmlns".equals(reader.getPrefix())) {
                continue;
            }
            // The lowercased name feeds a switch with only a default branch, so no attribute
            // affects parameters.
            String name = ErrorText.toLower(reader.getName());
            // no attribute is mapped
            switch (name) {
                default:
            }
        }
        // Returns the reader to the element so the empty check and child loop in readElement start
        // from it.
        reader.moveToElement();
    }
}
