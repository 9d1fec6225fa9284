package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.packaging.PackagePartReader;
import com.belvovio.signature.internal.shapes4.packaging.ZipArchive;
import com.belvovio.signature.internal.shapes4.platform.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.platform.system.BitConverter;
import com.belvovio.signature.internal.shapes4.platform.system.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.platform.system.StringUtil;
import com.belvovio.signature.internal.shapes4.platform.system.io.ByteStream;
import com.belvovio.signature.internal.shapes4.platform.system.io.StreamTextReader;
import com.belvovio.signature.internal.shapes4.platform.system.io.TextReader;
import com.belvovio.signature.internal.shapes4.platform.xml.names.ElementName;
import java.util.ArrayList;

/**
 * Reads the DataMashup custom XML part of a workbook. It decodes the part's base64 text, splits
 * the binary block into length-prefixed sections, then parses the Power Query formulas out of the
 * package ZIP.
 */
class DataMashupLoader {
    /// <summary>
    /// Element names in the DataMashup metadata section.
    /// </summary>
    private static final ElementName ELEMENT_NAMES = new ElementName("ItemLocation",
            "StableEntries",
            "Type",
            "Value",
            "ItemType",
            "ItemPath");
    /// <summary>
    /// Workbook whose custom XML parts are searched.
    /// </summary>
    private Workbook workbook;
    /// <summary>
    /// Data mashup being loaded.
    /// </summary>
    private DataMashup dataMashup;
    /// <summary>
    /// PowerQueryFormulaCollection object that will contain all Power Query formulas.
    /// </summary>
    private PowerQueryFormulaCollection formulas;

    /// <summary>
    /// Constructor.
    /// </summary>
    /// <param name="wb">Workbook whose custom XML parts are searched.</param>
    DataMashupLoader(Workbook wb) {
        workbook = wb;
    }

    /// <summary>
    /// Loads an existing Data Mashup meta-data section in an Excel file.
    /// </summary>
    /// <returns>The loaded data mashup, or null if no part holds one.</returns>
    DataMashup loadDataMashup() throws Exception {
        // Get the custom XML part collection.
        CustomXmlPartCollection xmlPartCol = workbook.customXmlParts;
        // A workbook without custom XML parts has no data mashup, so null is returned.
        if (xmlPartCol == null)
            return null;

        // Loop each custom XML parts...
        for (int i = 0; i < xmlPartCol.getCount(); i++) {
            // Read the XML data.
            CustomXmlPart xmlPart = xmlPartCol.get(i);
            // Parts without data are skipped rather than treated as an error.
            byte[] xmlData = xmlPart.getData();
            if (xmlData == null)
                continue;

            // Create the stream from the XML data.
            ByteStream oStm = new ByteStream(xmlData);
            // The finally block closes the stream on every path out of the loop body, including
            // continue and return.
            try {
                // Create the text reader from the stream.
                new StreamTextReader(oStm);

                // Create the XML stream reader from the stream.
                XmlPullReader reader = new XmlPullReader(oStm);

                // Skip parts that do not start with markup.
                if (reader.buffer[0] != '<')
                    continue;
                // Positions the reader on the root element so that getLocalName names the part's
                // root.
                reader.moveToContent();

                // If the XML element is "DataMashup"?.
                if (!"DataMashup".equals(reader.getLocalName()))
                    continue;

                // Extract the base64 string of the Data Mashup meta-data section
                String dataMashupStr = reader.readElementString();

                // Set before the bytes are parsed, so the flag stays set even if parsing below
                // throws.
                xmlPart.isDataMashup = true;

                // Extract all elements in the Data Mashup meta-data section.
                dataMashup = new DataMashup();
                // Must run before loadFormulas, which reads the packageParts block filled here.
                parseMashupBytes(AngleConverter.fromBase64String(dataMashupStr));

                loadFormulas();
                // Only the first part with a DataMashup root is loaded; later parts are not
                // inspected.
                return dataMashup;
            } finally {
                if (oStm != null) oStm.close();
            }
        }

        return null;
    }

    /**
     * Opens the package-parts block as a ZIP. It parses Section1.m into the formula collection and
     * keeps Package.xml as raw bytes.
     */
    private void loadFormulas() throws Exception {
        ByteStream oStm = new ByteStream(dataMashup.packageParts);
        try {
            // Open the package parts as a ZIP archive.
            ZipArchive zipFile = ZipArchive.open(oStm);

            // Get Formulas part out of all parts, then parse formulas.
            byte[] sectionM = PackagePartReader.readPart(zipFile, "/Formulas/Section1.m", false);
            // Assigned to both the field and the data mashup before parsing, because parseFormulas
            // adds every formula through this field.
            formulas = dataMashup.powerQueryFormulas = new PowerQueryFormulaCollection(dataMashup);
            parseFormulas(sectionM);

            formulas.packageConfig = PackagePartReader.readPart(zipFile, "/Config/Package.xml", false);
        } finally {
            if (oStm != null) oStm.close();
        }
    }

    /**
     * Line-based parser of the section document. "shared" lines start functions, queries or
     * parameters. Other lines become items of the open formula or are appended to its text. Every
     * line kept in a text gets "\r\n" appended.
     */
    void parseFormulas(byte[] sectionM) throws Exception {
        ByteStream oStm = new ByteStream(sectionM);

        try {
            StreamTextReader sr = new StreamTextReader(oStm);
            // The first reader only detects the encoding. The stream is rewound so the second
            // reader starts again from the first byte.
            formulas.encoding = sr.getCurrentEncoding();
            oStm.seek(0L, 0);

            sr = new StreamTextReader(oStm);
            PowerQueryFormula currentFormula = null;
            StringBuilder sb = new StringBuilder();
            boolean inQuery = false;
            while (sr.peek() != -1) {
                // Read next line.
                String line = sr.readLine();
                String lineTrimmed = line.trim();
                // Section declaration lines belong to no formula and are dropped.
                if (lineTrimmed.startsWith("section "))
                    continue;

                // Empty lines and comments only go into the formula text.
                if (StringUtil.isNullOrEmpty(lineTrimmed) || lineTrimmed.startsWith("//")) {
                    sb.append(line + "\r\n");
                    continue;
                }

                // A value that starts with a comment continues on the next non-empty line.
                int eqIdx = lineTrimmed.indexOf("= //");
                // For example, "x = // note" followed by "5," becomes "x = 5,". The cut at eqIdx +
                // 2 keeps "x = ". If only empty lines follow up to the end, the line is left
                // unchanged.
                if (eqIdx != -1) {
                    while (sr.peek() != -1) {
                        String nxt = sr.readLine().trim();
                        if (StringUtil.isNullOrEmpty(nxt))
                            continue;

                        lineTrimmed = lineTrimmed.substring(0, eqIdx + 2) + nxt;
                        break;
                    }
                }

                boolean isFunction = lineTrimmed.startsWith("shared ");
                if (isFunction && lineTrimmed.endsWith("=>")) {
                    inQuery = false;

                    // It is a function definition line.
                    if (currentFormula != null && sb.length() != 0)
                        currentFormula.formulaText = StringBuilderUtil.toText(sb);

                    StringBuilder body = new StringBuilder();
                    {
                        // isFunction is always true here, so the name starts right after "shared
                        // ".
                        String[] nameValPair = splitNameValue(lineTrimmed, isFunction ? "shared ".length() : 0);
                        body.append(nameValPair[1] + "\r\n");

                        currentFormula = new PowerQueryFormulaFunction(nameValPair[0]);
                        parseFunctionHeader((PowerQueryFormulaFunction) currentFormula, nameValPair[1]);
                        readFunctionBody(sr, body, (PowerQueryFormulaFunction) currentFormula);

                        // Drops the final "\r\n" and then a trailing ';', so the text ends at the
                        // last expression character. The body is never empty at this point,
                        // because it already holds the value and "\r\n".
                        if (body.charAt(body.length() - 1) == '\n')
                            body.delete(body.length() - 2, body.length() - 2 + 2);
                        if (body.charAt(body.length() - 1) == ';')
                            body.delete(body.length() - 1, body.length() - 1 + 1);
                        currentFormula.formulaText = StringBuilderUtil.toText(body);

                        sb = new StringBuilder();

                        // A new function has been added.
                        formulas.add((PowerQueryFormula) currentFormula);
                        // Cleared so that following item lines are not attached to the function
                        // just added.
                        currentFormula = null;
                    }
                } else if (isFunction) {
                    // A shared query or a parameter definition.
                    inQuery = false;
                    // Only fills formulaText if it is still unset; functions have already set
                    // theirs.
                    if (currentFormula != null && currentFormula.formulaText == null)
                        currentFormula.formulaText = StringBuilderUtil.toText(sb);
                    sb = new StringBuilder();
                    String[] nameVal = splitNameValue(lineTrimmed, isFunction ? "shared ".length() : 0);
                    // A value other than "let" must be a parameter with " meta ", or a
                    // CellsException is thrown. For "\"abc\" meta [Type=\"Text\"];" the name is
                    // "abc" once the quotes are removed. The meta part is " meta [Type=\"Text\"]",
                    // without the last character.
                    if (!"let".equals(nameVal[1])) {
                        int metaIdx = nameVal[1].indexOf(" meta ");
                        if (metaIdx != -1) {
                            String name = nameVal[1].substring(0, metaIdx);
                            String meta = nameVal[1].substring(metaIdx, metaIdx + (nameVal[1]).length() - metaIdx - 1);

                            if (dataMashup.parameters == null)
                                dataMashup.parameters = new PowerQueryFormulaParameterCollection();

                            if (name.charAt(0) == '"' && meta.indexOf("Type=\"Text\"") != -1)
                                name = name.substring(1, 1 + name.length() - 2);

                            dataMashup.parameters.add(nameVal[0], name, meta);
                        } else
                            throw new CellsException(6, "Invalid Power query formula definition.");
                        continue; // End of this parameter definition reading.
                    }

                    // A "shared Name = let" query starts a new formula whose text begins with
                    // "let".
                    sb.append("let\r\n");
                    currentFormula = new PowerQueryFormula(nameVal[0]);

                    // A new formula has been reached.
                    formulas.add(currentFormula);
                } else if ("in".equals(lineTrimmed)) {
                    // After "in", bracketed lines are collected and a line ending in ';' names the
                    // result.
                    inQuery = true;
                    sb.append(line + "\r\n");
                } else if (inQuery && lineTrimmed.charAt(0) == '[') {
                    // Bracketed lines after "in" are kept on the data mashup.
                    if (dataMashup.bracketEntries == null)
                        dataMashup.bracketEntries = new ArrayList<String>();
                    dataMashup.bracketEntries.add(lineTrimmed);
                } else if (lineTrimmed.indexOf('=') != -1 && !lineTrimmed.startsWith("[ Description")) {
                    sb.append(line + "\r\n");

                    // It is an item line. If it does not have a comma at the end,
                    // the value continues on the following lines.
                    String lastUnderLined = null;
                    // A value without a trailing comma continues until a comma at bracket depth 0
                    // or an "in" line. The lines read are also appended to sb. If an "in" line
                    // ended the value, the parser switches to the result part.
                    if (!lineTrimmed.endsWith(",")) {
                        StringBuilder val = new StringBuilder();
                        val.append(lineTrimmed);
                        val.append("\r\n");
                        lastUnderLined = readUntilDelimiter(sr, val, ',', sb, lineTrimmed,
                                lineTrimmed.endsWith("=>") || lineTrimmed.endsWith("=> let"));
                        lineTrimmed = StringBuilderUtil.toText(val);
                        inQuery = lastUnderLined != null;
                    }

                    // isFunction is false in this branch, so the name is searched from index 0.
                    String[] nameValPair = splitNameValue(lineTrimmed, isFunction ? "shared ".length() : 0);
                    if (currentFormula != null)
                        currentFormula.getPowerQueryFormulaItems().add(nameValPair[0], nameValPair[1]);
                } else if (lineTrimmed.endsWith(";") && inQuery) {
                    String subLastLine = StringUtil.trimEnd(line);
                    // Right-trims the line and drops its last character, the ';'. For example, "
                    // Source;" becomes "  Source".
                    String body = subLastLine.substring(0, 0 + (subLastLine.length() - 1));

                    // The last line of the "in" part; it names the result when the formula
                    // contains a function.
                    sb.append(body + "\r\n");

                    // A result name is recorded only when the formula text contains a function
                    // arrow.
                    if (StringBuilderUtil.toText(sb).indexOf("=>") != -1) {
                        String to = body.trim();
                        // For "#\"My Result\"" this keeps the characters from index 2 up to the
                        // closing quote, giving "My Result".
                        if (to.charAt(0) == '#')
                            to = to.substring(2, 2 + (to.length() - 3));

                        currentFormula.result = to.trim();
                    }
                } else {
                    sb.append(line + "\r\n");
                }
            }

            // This is the last formula in the list.
            if (currentFormula != null && currentFormula.formulaText == null)
                currentFormula.formulaText = StringBuilderUtil.toText(sb);
        } finally {
            if (oStm != null) oStm.close();
        }
    }

    /**
     * Splits an optional "let Name =" prefix off the header, then drops the last three characters.
     * For "let F = (a, b) =>" the let name is "F" and the parameters are "(a, b)".
     */
    private void parseFunctionHeader(PowerQueryFormulaFunction f, String s) {
        String funcHeader = s;
        String letCommand = null; // The name bound by a leading "let".

        if (funcHeader.startsWith("let ")) {
            String[] nameVal = splitNameValue(funcHeader, "let ".length());
            letCommand = nameVal[0];
            funcHeader = nameVal[1];
        }

        // Cut off the trailing arrow.
        f.parameters = funcHeader.substring(0, 0 + (funcHeader.length() - 3));

        f.letName = letCommand;
    }

    /**
     * Appends the line after the header unconditionally, then reads items until a result line
     * ending in ';'. Blank lines, block comments, description lines and line comments become the
     * comment of the next item.
     */
    private void readFunctionBody(StreamTextReader sr, StringBuilder sb, PowerQueryFormulaFunction f) throws Exception {
        // Get comments in between.
        StringBuilder comments = new StringBuilder();
        sb.append(sr.readLine());
        sb.append("\r\n");

        // Get the items and result.
        String lastNonEmptyLine = null;
        while (sr.peek() != -1) {
            String ln = sr.readLine();
            sb.append(ln);
            sb.append("\r\n");

            String trimmed = ln.trim();
            if (StringUtil.isNullOrEmpty(trimmed)) {
                lastNonEmptyLine = trimmed;
                continue;
            } else if ("in".equals(trimmed) || trimmed.startsWith("in ")) {
                if (readFunctionResult(trimmed, sr, sb, f))
                    return;
            } else if (trimmed.startsWith("/*")) {
                // Keep an empty line that preceded the comment.
                if (StringUtil.isNullOrEmpty(lastNonEmptyLine))
                    comments.append("\r\n");

                comments.append(ln);
                comments.append("\r\n");

                // A block comment that does not close on its own line is read until a '*' outside
                // quotes and brackets. Its lines go to both the comments and the body.
                if (!trimmed.endsWith("*/"))
                    readUntilDelimiter(sr, comments, '*', sb, null, false);
            } else if (trimmed.startsWith("[Description") || trimmed.startsWith("//")) {
                // Description lines and line comments are kept as comments.
                comments.append(ln);
            } else {
                String rem = null;
                if (!trimmed.endsWith(",")) {
                    StringBuilder val = new StringBuilder();
                    val.append(trimmed);
                    val.append("\r\n");

                    // rem holds the "in" line that ended a multi-line value, or null.
                    rem = readUntilDelimiter(sr, val, ',', sb, trimmed, trimmed.endsWith("=>"));
                    trimmed = StringBuilderUtil.toText(val);
                }

                String[] nameVal = splitNameValue(trimmed, 0);

                int itemIndex = f.getPowerQueryFormulaItems().add(nameVal[0], nameVal[1]);
                if (comments.length() > 0) {
                    // The collected comments go to this item without their final "\r\n", and the
                    // buffer is reset for the next item.
                    f.getPowerQueryFormulaItems().get(itemIndex).comment = comments.substring(0,
                            0 + (comments.length() - (comments.charAt(comments.length() - 1) == '\n' ? 2 : 0)));
                    comments = new StringBuilder();
                }

                if (rem != null) {
                    if (readFunctionResult(rem.trim(), sr, sb, f))
                        return;
                }
            }

            lastNonEmptyLine = trimmed;
        }
    }

    /**
     * For a bare "in" the next line holds the result. Otherwise the second space-separated word is
     * taken, so "in Result;" gives "Result;". Returns true only when the name ended with ';',
     * which ends the function body.
     */
    private boolean readFunctionResult(String lastUnderLine, StreamTextReader sr, StringBuilder sb, PowerQueryFormulaFunction f)
            throws Exception {
        String fnName;
        if ("in".equals(lastUnderLine)) {
            lastUnderLine = sr.readLine();
            fnName = lastUnderLine.trim();
            sb.append(lastUnderLine);
            sb.append("\r\n");
        } else
            fnName = StringUtil.split(lastUnderLine, ' ')[1];

        boolean comma = fnName.endsWith(";");
        if (comma)
            fnName = fnName.substring(0, 0 + (fnName.length() - 1));

        // The result is recorded unless it is the let name or the name of the last item.
        if ((f.letName == null || !StringUtil.areEqual(f.letName, fnName))
                && !StringUtil.areEqual(fnName,
                f.getPowerQueryFormulaItems().get(f.getPowerQueryFormulaItems().getCount() - 1).getName()))
            f.result = fnName;

        return comma;
    }

    /**
     * Reads lines until the delimiter appears outside quotes and brackets, or
     * until an "in" line is reached. Used for outer functions and for the
     * function items inside a function.
     *
     * @param sr              Reader of the formula text.
     * @param sb              Receives the lines of the value.
     * @param delimSeperator  Delimiter that ends the value.
     * @param sb2             Receives every line read.
     * @param init            First line of the value, or null.
     * @param forFunctionBody Whether the lines up to an "in" line are read first.
     * @return The "in" line that ended the value, or null.
     * @throws Exception
     */
    String readUntilDelimiter(TextReader sr, StringBuilder sb, char delimSeperator, StringBuilder sb2, String init,
                                     boolean forFunctionBody) throws Exception {
        // A function body start with a line "in ...
        // In order to see that word we need to jump the lines.
        // Also, we need to add the lines since we find it important to preserve
        // the formula body.
        if (forFunctionBody)
            while (sr.peek() != -1) {
                String line = sr.readLine();
                sb2.append(line);
                sb2.append("\r\n");

                sb.append(line);
                sb.append("\r\n");
                // The "in" line is kept in both builders; the depth scan below starts after it.
                if ("in".equals(line.trim()))
                    break;
            }

        // Nesting depth of round and square brackets.
        int depth = 0;

        // A delimiter already on the first line ends the value there.
        if (init != null) {
            // The first line is scanned only for a delimiter. Its bracket depth carries over into
            // the lines that follow.
            char[] initChars = init.toCharArray();

            for (int i = 0; i < initChars.length; i++) {
                switch (initChars[i]) {
                    case '"':
                        // Skip the quoted text.
                        i++;
                        while (i < initChars.length && initChars[i] != '\"') i++;
                        break;
                    case '(':
                    case '[':
                        depth++;
                        break;
                    case ')':
                    case ']':
                        depth--;
                        break;
                    case '/':
                        // A line comment takes the rest of the line.
                        if (i + 1 < initChars.length && initChars[i + 1] == '/')
                            i = initChars.length;
                        break;
                    default:
                        if (depth == 0 && initChars[i] == delimSeperator)
                            return null;
                        break;
                }
            }
        }

        while (sr.peek() != -1) {
            String line = sr.readLine();
            sb2.append(line);
            sb2.append("\r\n");

            String trimmed = line.trim();
            // The "in" line goes into sb2 only, not into the value.
            if ("in".equals(trimmed) || trimmed.startsWith("in ")) {
                // The value ends at the "in" line; the caller reads the result from it.
                return line;
            }

            // Skipping quoted text, finding line comments etc.
            sb.append(line);
            char[] chars = line.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (chars[i]) {
                    case '"':
                        // Skip the quoted text.
                        i++;
                        while (i < chars.length && chars[i] != '\"') i++;
                        break;
                    case '(':
                    case '[':
                        depth++;
                        break;
                    case ')':
                    case ']':
                        depth--;
                        break;
                    case '/':
                        // A line comment takes the rest of the line.
                        if (i + 1 < chars.length && chars[i + 1] == '/')
                            i = chars.length;
                        break;
                    default:
                        // The line holding the delimiter stays in sb without a trailing "\r\n".
                        if (depth == 0 && chars[i] == delimSeperator) {
                            return null;
                        }
                        break;
                }
            }

            sb.append("\r\n");
        }

        // Reaching the end of input returns null, the same as finding the delimiter.
        return null;
    }

    /**
     * Splits a "name=value" string, starting at the given index, into name and
     * value. A name written as #"..." is returned without the quotes, and a
     * trailing comma is dropped from the value.
     *
     * @param s             String to search in.
     * @param endOfCommands Index where the name starts.
     * @return The name and the value.
     */
    private String[] splitNameValue(String s, int endOfCommands) {
        // Find the '=' that is not inside quotes.
        // e.g. A.B."A b" = 23

        char[] chars = s.toCharArray();
        // The search starts one past the name start, so the first name character is never taken as
        // the '='.
        int idx = endOfCommands + 1;
        int quoteEnd = -1;
        for (; idx < chars.length; idx++) {
            if (chars[idx] == '"') {
                // Skip the quoted text and remember where it ends.
                idx++;
                for (; idx < chars.length; idx++) {
                    if (chars[idx] == '\"') {
                        // For a quoted name, the last closing quote before '=' marks the end of
                        // the name.
                        quoteEnd = idx;
                        break;
                    }
                }
            } else if (chars[idx] == '=') {
                break;
            }
        }

        // The buckets for name and value partitions.
        String[] nbBt = new String[2];

        // Extract the name.
        if (s.charAt(endOfCommands) == '#') {
            // For "#\"My Name\" = 1" at index 0, quoteEnd is 9, so the name is the text from 2 to
            // 9: "My Name".
            nbBt[0] = s.substring(endOfCommands + 2, endOfCommands + 2 + (quoteEnd - (endOfCommands + 2)));
        } else
            nbBt[0] = s.substring(endOfCommands, endOfCommands + (idx - endOfCommands)).trim();

        // Extract the value string as well.
        if (chars[chars.length - 1] == ',')
            nbBt[1] = s.substring(idx + 1, idx + 1 + (chars.length - 1 - (idx + 1))).trim();
        else
            nbBt[1] = s.substring(idx + 1).trim();

        return nbBt;
    }

    /**
     * Sections are read in a fixed order, and each length is checked before its array is
     * allocated. A bad length throws CellsException instead of an array or index exception.
     */
    private void parseMashupBytes(byte[] dataMashupData) {
        // Layout: a 4-byte version, then length-prefixed package parts and permissions,
        // 8 skipped bytes, then length-prefixed metadata, permission bindings and trailing data.

        int offset = 0;
        // The version value is read but not kept.
        BitConverter.toInt32(dataMashupData, offset);
        offset += 4;

        // Extract package parts.
        int packagePartsLength = BitConverter.toInt32(dataMashupData, offset);
        offset += 4;
        checkBlockLength(dataMashupData, offset, packagePartsLength);
        dataMashup.packageParts = new byte[packagePartsLength];
        System.arraycopy(dataMashupData, offset, dataMashup.packageParts, 0, dataMashup.packageParts.length);
        offset += dataMashup.packageParts.length;

        // Extract permissions.
        int permissionsLength = BitConverter.toInt32(dataMashupData, offset);
        offset += 4;
        checkBlockLength(dataMashupData, offset, permissionsLength);
        dataMashup.permissions = new byte[permissionsLength];
        System.arraycopy(dataMashupData, offset, dataMashup.permissions, 0, dataMashup.permissions.length);
        offset += dataMashup.permissions.length;

        // Extract Metadata.
        BitConverter.toInt32(dataMashupData, offset);
        // The offset moves 8 bytes, past the value just read and four more bytes.
        offset += 8;
        int metadataLength = BitConverter.toInt32(dataMashupData, offset);
        offset += 4;
        checkBlockLength(dataMashupData, offset, metadataLength);
        dataMashup.metadata = new byte[metadataLength];
        System.arraycopy(dataMashupData, offset, dataMashup.metadata, 0, dataMashup.metadata.length);
        offset += dataMashup.metadata.length;

        // Extract permission bindings.
        int permissionBindingsLength = BitConverter.toInt32(dataMashupData, offset);
        offset += 4;
        checkBlockLength(dataMashupData, offset, permissionBindingsLength);
        dataMashup.permissionBindings = new byte[permissionBindingsLength];
        System.arraycopy(dataMashupData, offset, dataMashup.permissionBindings, 0, dataMashup.permissionBindings.length);
        offset += dataMashup.permissionBindings.length;

        // Extract the trailing data.
        int trailingLength = BitConverter.toInt32(dataMashupData, offset);
        offset += 4;
        checkBlockLength(dataMashupData, offset, trailingLength);
        dataMashup.trailingData = new byte[trailingLength];
        System.arraycopy(dataMashupData, offset, dataMashup.trailingData, 0, dataMashup.trailingData.length);
        offset += dataMashup.trailingData.length;
    }

    private static void checkBlockLength(byte[] data, int offset, int length) {
        // Comparing with data.length - offset avoids the int overflow that offset + length could
        // cause. Zero-length sections are allowed.
        if (length < 0 || length > data.length - offset)
            throw new CellsException(6, "Invalid data mashup section length.");
    }
}
