/*
 * Builds a glyph-name-to-code table from glyph-list text and answers lookups against it. Each
 * constructor creates the table and fills it before returning, either from lines read out of a
 * bundled resource or from strings given by the caller. Every line goes through the same pattern:
 * a line that matches adds its first field, parsed as a number, as the code for its fourth field,
 * the glyph name. Lines that do not match are skipped. `parseGlyphName` asks the table for the
 * name's code and narrows it to `char`.
 */
package com.belvovio.signature.internal.c.a.pd.internal.glyphnames;

import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.charmap.BaseEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

/**
 * Loads glyph name to code point mapping from glyph list.
 */
public abstract class GlyphListLoader implements GlyphNameResolver
{
    private BaseEncoding table;

    /**
     * Four fields separated by whitespace, the third running from one '#' to a later '#'; only
     * group 1 (code) and group 4 (name) are read.
     */
    private Regex2 linePattern = new Regex2("([\\d\\w]+)\\s+([\\d\\w]+)\\s+(#.+#)\\s+([\\w\\d]+)");

    public GlyphListLoader(String resourceName)
    {
        // The table must exist before loading, because every matched line writes into it;
        // `linePattern` is already set by its field initializer at this point.
        this.table = new BaseEncoding();
        loadResource(resourceName);
    }

    public GlyphListLoader(String[] content)
    {
        this.table = new BaseEncoding();
        loadAll(content);
    }

    @Override
    public char parseGlyphName(String glyphName)
    {
        // The `(char)` cast keeps only the low 16 bits of the stored code.
        return (char) table.getCode(glyphName);
    }

    /** loads glyph names from glyph list */
    private void loadResource(String resourceName)
    {
        // The resource name is taken relative to this fixed directory of bundled glyph lists.
        Stream is = DoubleComparer.openResource("/com/belvovio/signature/internal/c/a/pd/internal/engine/commondata/text/encoding/unicodelists/", resourceName);
        try
        {
            StreamReader2 content = new StreamReader2(is);
            try
            {
                // Lines are read until the stream reports its end, and each one is handed to
                // `parseLine`.
                while (!CharClassifier.isEndOfStream(content))
                {
                    String line = content.readLine();
                    parseLine(line);
                }
            }
            finally
            {
                // The nested finally blocks dispose the reader first and then the stream, so the
                // stream is released even when creating or reading through the reader throws.
                if (content != null)
                {
                    content.dispose();
                }
            }
        }
        finally
        {
            if (is != null)
            {
                is.dispose();
            }
        }
    }

    private void loadAll(String[] lines)
    {
        for (String line : lines)
        {
            parseLine(line);
        }
    }

    private void parseLine(String line)
    {
        Match2 lineMatch = this.linePattern.match(line);
        if (lineMatch.isSuccess())
        {
            // The code comes from the first field and is parsed by `IntParser` with the second
            // argument exactly as given.
            int codePoint = IntParser.parse(lineMatch.getGroups().get(1).getValue(), 0x203);
            String glyphName = lineMatch.getGroups().get(4).getValue();
            this.table.addEntry(codePoint, glyphName);
        }
    }
}
