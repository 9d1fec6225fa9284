/*
 * Recognizes an IFC file by parsing its header statements. Lines are gathered until a statement
 * ends in ");" or an ENDSEC; line stops the reading. Each statement is cut to its FILE_ part and
 * stripped of block comments. It then becomes a description, name or schema entry, which is filled
 * from the parsed formula. The stream matches when the header data yields an entry whose value
 * text is non-empty and accepted by EntityMapper.isSupportedSchema, and a runtime failure while
 * parsing gives false.
 */
package com.belvovio.signature.internal.c.a.a.g.formats;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.components.cad.core.model.ifc.header.DescriptionEntry;
import com.belvovio.signature.internal.components.cad.core.model.ifc.header.HeaderData;
import com.belvovio.signature.internal.components.cad.core.model.ifc.header.HeaderEntry;
import com.belvovio.signature.internal.components.cad.core.model.ifc.header.NameEntry;
import com.belvovio.signature.internal.components.cad.core.model.ifc.header.SchemaEntry;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.engine.core.mapping.EntityMapper;
import com.belvovio.signature.internal.c.a.a.g.formula.FormulaParser;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.components.cad.core.impl.regex.PatternMatcher;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.LineReader;

class IfcDetector implements ItemMatcher {
    static {
        TypeRegistry.register(4, 8888, 1023, 358088701);
    }

    private static LineReader createLineReader(final StreamSlice streamSlice) {
        // Rewinding means the header is read from the start of the stream.
        streamSlice.seekBegin();
        return new LineReader(streamSlice.getBaseStream());
    }

    private HeaderData parseHeader(final LineReader reader) {
        EntityMapper be = new EntityMapper();
        ItemList2<HeaderEntry> headerEntries = new ItemList2<HeaderEntry>();
        // One-element array that readStatement uses as an out parameter.
        String[] formula = { null };
        while (readStatement(reader, formula)) {
            // A statement without FILE_ becomes the empty string, which matches no entry kind and
            // is skipped.
            formula[0] = this.extractHeaderLine(formula[0]);
            HeaderEntry entry = createHeaderEntry(formula[0]);
            if (entry != null) {
                // Only recognized entries reach this line, and their text starts with FILE_, so
                // indexOf is zero here and the whole cleaned statement is parsed.
                be.populate(entry, FormulaParser.parseFormula(formula[0].substring(formula[0].indexOf("FILE_"))));
                headerEntries.addItem(entry);
            }
        }
        return new HeaderData(headerEntries);
    }

    private String extractHeaderLine(String statement) {
        // Strips /* ... */ comments from the part starting at FILE_.
        String pattern = "/\\*(.*?)\\*/";
        int icomment = StringUtils.indexOf(statement, "FILE_");
        if (icomment < 0) {
            return "";
        }
        // The lazy pattern stops at the first closing marker, so two comments on one line are
        // removed separately, without the text between them.
        return PatternMatcher.replace(StringUtils.substring(statement, icomment), pattern, "");
    }

    private HeaderEntry createHeaderEntry(String line) {
        // Any other statement yields null, which parseHeader skips.
        HeaderEntry entry = null;
        if (StringUtils.startsWith(line, "FILE_DESCRIPTION")) {
            entry = new DescriptionEntry();
        }
        else if (StringUtils.startsWith(line, "FILE_NAME")) {
            entry = new NameEntry();
        }
        else if (StringUtils.startsWith(line, "FILE_SCHEMA")) {
            entry = new SchemaEntry();
        }
        return entry;
    }

    @Override
    public final boolean matches(final StreamSlice streamSlice, final SignatureOptions options) {
        HeaderData headerData = null;
        try {
            headerData = this.parseHeader(createLineReader(streamSlice));
        }
        catch (RuntimeException ex) {
            // A read or parse failure means no match.
            return false;
        }
        if (headerData != null && headerData.getEntry() != null) {
            // The value text is cast to String; text that is empty or names an unsupported schema
            // is rejected.
            String text = (String)headerData.getEntry().getValueNode().getText();
            return !StringUtils.isEmpty(text) && EntityMapper.isSupportedSchema(text);
        }
        return false;
    }

    private static boolean readStatement(final LineReader reader, final String[] statement) {
        // Clearing the out value first means a false result leaves null behind.
        statement[0] = null;
        final CharBuffer buffer = new CharBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            // An ENDSEC; line ends the header section, and any statement still in the buffer is
            // dropped.
            if (StringUtils.isEqual(StringUtils.trim(line), "ENDSEC;")) {
                return false;
            }
            // Lines accumulate, so one statement may span several lines.
            buffer.appendLine(line);
            if (isStatementEnd(line)) {
                statement[0] = buffer.toString();
                return true;
            }
        }
        return false;
    }

    private static boolean isStatementEnd(String s) {
        // Spaces are removed first, so "FILE_NAME('a') ;" still ends a statement.
        s = StringUtils.replace(s, " ", "");
        // At least two characters are required, so a lone ";" does not end a statement.
        return s.length() >= 2 && s.charAt(s.length() - 2) == ')' && s.charAt(s.length() - 1) == ';';
    }
}
