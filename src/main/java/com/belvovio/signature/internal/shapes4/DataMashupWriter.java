/*
 * Serializes the workbook's data mashup into one XML element whose text is a binary blob encoded
 * by AngleConverter. The blob is four zero bytes followed by four length-prefixed sections in
 * fixed order: a package built from the formula section text, Config/Package.xml and content
 * types; the permission XML; the package parts, which are metadata XML plus a trailing archive
 * block; and the bindings. Each section replays bytes stored on the mashup when present and
 * otherwise generates defaults. The static helpers turn formulas, functions and parameters into
 * section text, quoting identifiers where requiresQuoting says so.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Iterator;

import com.belvovio.signature.internal.shapes4.runtime.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.runtime.system.ByteConverter;
import com.belvovio.signature.internal.shapes4.runtime.system.StringUtil;
import com.belvovio.signature.internal.shapes4.runtime.system.TypeCaster;
import com.belvovio.signature.internal.shapes4.runtime.system.io.BinaryStream;
import com.belvovio.signature.internal.shapes4.runtime.system.io.ByteStream;
import com.belvovio.signature.internal.shapes4.runtime.system.io.FormulaTextWriter;
import com.belvovio.signature.internal.shapes4.runtime.system.io.TextWriter;
import com.belvovio.signature.internal.deflate.streams.BinaryWriter;

class DataMashupWriter extends AbstractPathRenderer {
    private Workbook workbook;
    private DataMashup mashup;

    DataMashupWriter(Workbook workbook) {
        this.workbook = workbook;
        // The mashup reference is captured once here, so a later reassignment of
        // workbook.dataMashup is not seen by this writer.
        this.mashup = workbook.dataMashup;
    }

    /**
     * The whole blob is built in memory before encoding so each section's length is known when its
     * prefix is written; sections carry only length prefixes and no tags, so their order is their
     * only identity.
     */
    @Override
    void renderPath(XmlWriter xmlWriter) throws Exception {
        xmlWriter.writeStartDocument();
        xmlWriter.writeStartElement("DataMashup");
        xmlWriter.writeAttribute("sqmid", "15113d9b-5965-46a5-acff-1e24907439f0");
        xmlWriter.writeAttribute("xmlns", "http://schemas.microsoft.com/DataMashup");
        ByteStream bytes = new ByteStream();
        try {
            // Four zero bytes lead the blob before the first section.
            bytes.write(new byte[4], 0, 4);
            writeMetadata(bytes);
            writePermissions(bytes);
            writePackageParts(bytes);
            writeBindings(bytes);
            // The stream is flushed before its buffer is read, and only the first getLength bytes
            // are passed to the encoder rather than the whole buffer.
            bytes.flush();
            xmlWriter.writeString(AngleConverter.encode(bytes.getBuffer(), 0, (int) bytes.getLength()));
        } finally {
            if (bytes != null) {
                bytes.close();
            }
        }

        xmlWriter.writeEndElement();
        xmlWriter.writeEndDocument();
    }

    /**
     * Writes the stored bindings with a 4-byte length prefix, or just a zero length when none are
     * stored, so the section is always present.
     */
    private void writeBindings(BinaryStream out) throws Exception {
        if (mashup.bindings != null) {
            out.write(ByteConverter.getBytes(mashup.bindings.length), 0, 4);
            out.write(mashup.bindings, 0, mashup.bindings.length);
        } else {
            out.write(ByteConverter.getBytes(0), 0, 4);
        }

    }

    /**
     * Writes the package-parts section as a total length, four zero bytes, the XML length and
     * bytes, then a content length and bytes. Stored parts are replayed when metadataXml is set,
     * which then requires metadataContent to be non-null as well.
     */
    private void writePackageParts(BinaryStream out) throws Exception {
        if (mashup.metadataXml != null) {
            // The total counts the 4-byte zero field and the XML length prefix (8), the XML, and
            // the content length prefix (4) with the content.
            out.write(ByteConverter.getBytes(8 + mashup.metadataXml.length + 4 + mashup.metadataContent.length), 0, 4);
            out.write(new byte[4], 0, 4);
            out.write(ByteConverter.getBytes(mashup.metadataXml.length), 0, 4);
            out.write(mashup.metadataXml, 0, mashup.metadataXml.length);
            out.write(ByteConverter.getBytes(mashup.metadataContent.length), 0, 4);
            out.write(mashup.metadataContent, 0, mashup.metadataContent.length);
        } else {
            // Without stored parts, a metadata XML is generated listing the AllFormulas entry,
            // then each formula and each of its items under a Section1 path.
            ByteStream populationBytes = new ByteStream();
            XmlWriter xmlWriter = new XmlWriter(populationBytes, Encoding.getUTF8());
            xmlWriter.writeStartDocument();
            xmlWriter.writeStartElement("LocalPackageMetadataFile");
            xmlWriter.writeStartElement("Items");
            writeItem(xmlWriter, "AllFormulas", "", mashup.allFormulasEntries);
            for (PowerQueryFormula formula : (Iterable<PowerQueryFormula>) mashup.getPowerQueryFormulas()) {
                // Example: formula Sales with item Source yields the paths Section1/Sales and
                // Section1/Sales/Source.
                String path = "Section1/" + formula.getName();
                writeItem(xmlWriter, "Formula", path, formula.stableEntries);
                for (PowerQueryFormulaItem item : (Iterable<PowerQueryFormulaItem>) formula.getPowerQueryFormulaItems()) {
                    writeItem(xmlWriter, "Formula", path + "/" + item.getName(), item.stableEntries);
                }

            }

            // Closes Items and then LocalPackageMetadataFile before ending the document; the flush
            // that follows must come before populationBytes is measured.
            xmlWriter.writeEndElement();
            xmlWriter.writeEndElement();
            xmlWriter.writeEndDocument();
            xmlWriter.flush();
            // empty zip end-of-central-directory record ("PK\5\6")
            byte[] papyrusBytes = new byte[]{
                    (byte) 80, (byte) 75, (byte) 5, (byte) 6, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0
                    , (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0
            };
            // Declared length is 8 plus the XML, plus 4, plus the 22-byte record; a 300-byte XML
            // gives 334.
            out.write(ByteConverter.getBytes((int) (8L + populationBytes.getLength() + 4L + (long) papyrusBytes.length)), 0, 4);
            out.write(new byte[4], 0, 4);
            out.write(ByteConverter.getBytes((int) populationBytes.getLength()), 0, 4);
            out.write(populationBytes.getBuffer(), 0, (int) populationBytes.getLength());
            out.write(ByteConverter.getBytes(papyrusBytes.length), 0, 4);
            out.write(papyrusBytes, 0, papyrusBytes.length);
        }

    }

    /**
     * Writes one Item with its type and path, followed by its stable entries; AllFormulas is given
     * an empty path.
     */
    private void writeItem(XmlWriter xmlWriter, String name, String path, ArrayList entries) throws Exception {
        xmlWriter.writeStartElement("Item");
        xmlWriter.writeStartElement("ItemLocation");
        xmlWriter.writeElement("ItemType", name);
        xmlWriter.writeElement("ItemPath", path);
        xmlWriter.writeEndElement();
        writeStableEntries(xmlWriter, entries);
        xmlWriter.writeEndElement();
    }

    /**
     * Each entry becomes an Entry element with Type and Value attributes in list order; an empty
     * list yields a StableEntries element with no children, while a null list throws on
     * iterator().
     */
    private void writeStableEntries(XmlWriter xmlWriter, ArrayList entries) throws Exception {
        xmlWriter.writeStartElement("StableEntries");
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            StableEntry stableEntry = (StableEntry) iterator.next();
            xmlWriter.writeStartElement("Entry");
            xmlWriter.writeAttribute("Type", stableEntry.type);
            xmlWriter.writeAttribute("Value", stableEntry.value);
            xmlWriter.writeEndElement();
        }

        xmlWriter.writeEndElement();
    }

    /**
     * Replays stored permission bytes with a length prefix, or generates a default PermissionList
     * with future-package evaluation off and the firewall on.
     */
    private void writePermissions(BinaryStream out) throws Exception {
        if (mashup.permissions != null) {
            out.write(ByteConverter.getBytes(mashup.permissions.length), 0, 4);
            out.write(mashup.permissions, 0, mashup.permissions.length);
        } else {
            ByteStream bytes = new ByteStream();
            try {
                XmlWriter xmlWriter = new XmlWriter(bytes, Encoding.getUTF8());
                xmlWriter.writeStartDocument();
                xmlWriter.writeStartElement("PermissionList");
                xmlWriter.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
                xmlWriter.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
                xmlWriter.writeElement("CanEvaluateFuturePackages", "false");
                xmlWriter.writeElement("FirewallEnabled", "true");
                xmlWriter.writeEndElement();
                xmlWriter.writeEndDocument();
                // Both the XML writer and the stream are flushed so getLength covers the whole
                // document before the prefix is written.
                xmlWriter.flush();
                bytes.flush();
                out.write(ByteConverter.getBytes((int) bytes.getLength()), 0, 4);
                out.write(bytes.getBuffer(), 0, (int) bytes.getLength());
            } finally {
                if (bytes != null) {
                    bytes.close();
                }
            }
        }

    }

    /**
     * Builds the package in its own stream through BinaryWriter, then copies it to out behind a
     * length prefix; the inner entries are written as Formulas/Section1.m, then
     * Config/Package.xml, then [Content_Types].xml.
     */
    private void writeMetadata(BinaryStream out) throws Exception {
        ByteStream metadata = new ByteStream();
        try {
            BinaryWriter br = new BinaryWriter(metadata);
            writeSectionFile(br);
            writeConfigPackage(br);
            writeContentTypes(br);
            br.flush();
            // flush and finish both run before the length is read, so anything finish emits is
            // counted and copied.
            br.finish();
            metadata.flush();
            out.write(ByteConverter.getBytes((int) metadata.getLength()), 0, 4);
            out.write(metadata.getBuffer(), 0, (int) metadata.getLength());
        } finally {
            if (metadata != null) {
                metadata.close();
            }
        }

    }

    /**
     * Decides whether a name must be written as a quoted identifier: true when it starts with a
     * digit (Character.isDigit also accepts non-ASCII digits), contains any listed space or
     * punctuation character, or has a character above U+FF00. Example: 2020Sales and Net Sales
     * need quoting, Net_Sales does not; an empty name returns false.
     */
    private static boolean requiresQuoting(String name) {
        char[] chars = name.toCharArray();
        if (chars.length > 0 && Character.isDigit(chars[0])) {
            return true;
        } else {
            for (int index = 0; index < chars.length; ++index) {
                switch (chars[index]) {
                    case ' ':
                    case '!':
                    case '"':
                    case '#':
                    case '$':
                    case '%':
                    case '&':
                    case '\'':
                    case '(':
                    case ')':
                    case '+':
                    case ',':
                    case '-':
                    case '.':
                    case '<':
                    case '=':
                    case '>':
                    case '@':
                    case '\\':
                    case '{':
                    case '|':
                    case '}':
                    case '~':
                    case '\u00a0':
                    case '\u2019':
                    case '\u201d':
                    case '\u3000':
                        return true;
                    default:
                        // Any character above U+FF00 forces quoting as well, whatever it is.
                        if (chars[index] > '\uff00') {
                            return true;
                        }
                }
            }

            return false;
        }
    }

    /**
     * Writes one formula as "shared Name = let", one indented "item = value" line per item with
     * commas after all but the last, then "in" and the indented result name followed by a
     * semicolon. Example: items A = 1 and B = A + 1 give "    A = 1," and "    B = A + 1", then
     * "in" and "    B;".
     */
    static void writeFormula(PowerQueryFormula formula, TextWriter writer, boolean trailingLine) throws Exception {
        String indent = "    ";
        writer.write("shared ");
        if (requiresQuoting(formula.getName())) {
            writer.write("#\"" + formula.getName() + "\"");
        } else {
            writer.write(formula.getName());
        }

        writer.writeLine(" = let");
        PowerQueryFormulaItem lastItem = null;
        for (int i = 0; i < formula.getPowerQueryFormulaItems().getCount(); ++i) {
            lastItem = formula.getPowerQueryFormulaItems().get(i);
            writer.write(indent + (requiresQuoting(lastItem.getName()) ? "#\"" + lastItem.getName() + "\"" : lastItem.getName()));
            writer.write(" = ");
            writer.write(lastItem.getValue());
            if (i != formula.getPowerQueryFormulaItems().getCount() - 1) {
                writer.write(",");
            }

            writer.newLine();
        }

        writer.writeLine("in");
        // The result is resultName when non-empty, else the last item's name, else Item1 when
        // there are no items.
        String resultItemName = lastItem == null ? "Item1" : lastItem.getName();
        if (!StringUtil.isNullOrEmpty(formula.resultName)) {
            resultItemName = formula.resultName;
        }

        writer.write(indent + (requiresQuoting(resultItemName) ? "#\"" + resultItemName + "\"" : resultItemName));
        writer.write(";");
        // trailingLine ends the formula with a newline plus one blank line so the next declaration
        // stands apart.
        if (trailingLine) {
            writer.newLine();
            writer.newLine();
        }

    }

    /**
     * Writes a function as "shared Name = signature =>" followed by a let block of its items and
     * an in clause; when innerName is set, it is wrapped in an outer let that binds the function
     * to innerName and ends with a second "in innerName".
     */
    static void writeFunction(PowerQueryFormulaFunction function, TextWriter writer, boolean trailingLine) throws Exception {
        writer.write("shared ");
        if (requiresQuoting(function.getName())) {
            writer.write("#\"" + function.getName() + "\"");
        } else {
            writer.write(function.getName());
        }

        writer.write(" = ");
        if (function.innerName != null) {
            writer.write("let ");
            writer.write(function.innerName);
            writer.write(" = ");
        }

        writer.write(function.signature);
        writer.writeLine(" =>");
        writer.writeLine("let");
        PowerQueryFormulaItem lastItem = null;
        for (int i = 0; i < function.getPowerQueryFormulaItems().getCount(); ++i) {
            lastItem = function.getPowerQueryFormulaItems().get(i);
            // An item's comment, when set, is written on its own line just before the item; items
            // here are not indented.
            if (lastItem.comment != null) {
                writer.writeLine(lastItem.comment);
            }

            writer.write(requiresQuoting(lastItem.getName()) ? "#\"" + lastItem.getName() + "\"" : lastItem.getName());
            writer.write(" =");
            // Character 40 is '('; a value without one that spans CRLF lines starts on a new line
            // after "=", and any other value follows a single space.
            if (lastItem.getValue().indexOf(40) == -1 && lastItem.getValue().indexOf("\r\n") != -1) {
                writer.newLine();
            } else {
                writer.write(" ");
            }

            writer.write(lastItem.getValue());
            if (i != function.getPowerQueryFormulaItems().getCount() - 1) {
                writer.write(",");
            }

            writer.newLine();
        }

        boolean isOldShadow = function.innerName != null;
        // Only a null resultName falls back to the last item or Item1; unlike writeFormula, an
        // empty resultName is written as it is.
        String resultItemName = function.resultName != null ? function.resultName : (lastItem == null ? "Item1" : lastItem.getName());
        // With innerName, the inner let closes with "in result" on its own line and the outer with
        // "in innerName"; example: innerName fn and result Out give "in Out" and then "in fn;".
        if (isOldShadow) {
            writer.write("in ");
            writer.writeLine(requiresQuoting(resultItemName) ? "#\"" + resultItemName + "\"" : resultItemName);
            writer.write("in ");
            writer.write(requiresQuoting(function.innerName) ? "#\"" + function.innerName + "\"" : function.innerName);
        } else {
            writer.writeLine("in");
            writer.write(requiresQuoting(resultItemName) ? "#\"" + resultItemName + "\"" : resultItemName);
        }

        writer.write(";");
        if (trailingLine) {
            writer.newLine();
            writer.newLine();
        }

    }

    /**
     * Writes the section header and a blank line, then every formula (functions through
     * writeFunction, the rest through writeFormula), then every parameter as "shared Name =
     * definition;". Declarations are separated by blank lines, and the last one written has no
     * trailing newline.
     */
    static void writeSection(PowerQueryFormulaCollection formulas, PowerQueryFormulaParameterCollection parameters, TextWriter writer) throws Exception {
        boolean hasParams = parameters != null && parameters.getCount() > 0;
        writer.writeLine("section Section1;");
        writer.newLine();

        for (int i = 0; i < formulas.getCount(); ++i) {
            PowerQueryFormula formula = formulas.get(i);
            PowerQueryFormulaFunction function = TypeCaster.tryCast(formula, PowerQueryFormulaFunction.class);
            if (function != null) {
                // A trailing blank line is requested for every formula except the last, and for
                // the last as well when parameters follow.
                writeFunction(function, writer, hasParams || i != formulas.getCount() - 1);
            } else {
                writeFormula(formula, writer, hasParams || i != formulas.getCount() - 1);
            }
        }

        if (hasParams) {
            for (int i = 0; i < parameters.getCount(); ++i) {
                PowerQueryFormulaParameter param = parameters.get(i);
                writer.write("shared ");
                if (requiresQuoting(param.getName())) {
                    writer.write("#\"" + param.getName() + "\"");
                } else {
                    writer.write(param.getName());
                }

                writer.write(" = " + param.getParameterDefinition());
                writer.write(";");
                if (i != parameters.getCount() - 1) {
                    writer.newLine();
                    writer.newLine();
                }
            }
        }

        // Flushing here lets the caller read the stream's bytes right after this returns.
        writer.flush();
    }

    /**
     * Renders the section text through FormulaTextWriter into a temporary stream and stores it as
     * the /Formulas/Section1.m entry of the package writer.
     */
    private void writeSectionFile(BinaryWriter writer) throws Exception {
        ByteStream bytes = new ByteStream();
        try {
            FormulaTextWriter tw = new FormulaTextWriter(bytes);
            writeSection(mashup.getPowerQueryFormulas(), mashup.parameters, tw);
            bytes.flush();
            ByteSegmentWriter.writeEntry(writer, "/Formulas/Section1.m", bytes.getBuffer(), 0, (int) bytes.getLength());
            writer.flush();
        } finally {
            if (bytes != null) {
                bytes.close();
            }
        }

    }

    /**
     * Declares content types for the xml and m extensions used by the package entries.
     */
    private void writeContentTypes(BinaryWriter writer) throws Exception {
        XmlWriter xmlWriter = XmlWriterFactory.createEntryWriter("[Content_Types].xml", writer, true);
        xmlWriter.writeStartDocument();
        xmlWriter.writeStartElement("Types");
        xmlWriter.writeAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");
        xmlWriter.writeStartElement("Default");
        xmlWriter.writeAttribute("Extension", "xml");
        xmlWriter.writeAttribute("ContentType", "text/xml");
        xmlWriter.writeEndElement();
        xmlWriter.writeStartElement("Default");
        xmlWriter.writeAttribute("Extension", "m");
        xmlWriter.writeAttribute("ContentType", "application/x-ms-m");
        xmlWriter.writeEndElement();
        xmlWriter.writeEndElement();
        xmlWriter.writeEndDocument();
        xmlWriter.flush();
    }

    /**
     * Stores the config package bytes unchanged when present; otherwise generates a Package
     * document with fixed version, minimum version and culture values.
     */
    private void writeConfigPackage(BinaryWriter writer) throws Exception {
        // mashup.config must be non-null; only its packageXml may be missing.
        byte[] data = mashup.config.packageXml;
        if (data != null) {
            PackageEntryWriter.writeEntry(writer, "Config/Package.xml", data, 0, data.length);
        } else {
            XmlWriter xmlWriter = XmlWriterFactory.createEntryWriter("Config/Package.xml", writer, true);
            xmlWriter.writeStartDocument();
            xmlWriter.writeStartElement("Package");
            xmlWriter.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            xmlWriter.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            xmlWriter.writeElement("Version", "2.76.5678.581");
            xmlWriter.writeElement("MinVersion", "2.21.0.0");
            xmlWriter.writeElement("Culture", "de-DE");
            xmlWriter.writeEndElement();
            xmlWriter.writeEndDocument();
            xmlWriter.flush();
        }

    }
}
