package com.belvovio.signature.internal.acis;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.acis.PathSegment;

/**
 * ACIS line table parser.
 */
public class LineTableParser extends ParserBase
{
    /**
     * Parses a line table.
     *
     * @param lineTable A line table body.
     * @return List of declared path segments.
     */
    public static IntKeyDictionary<PathSegment> parseLineTable(String lineTable)
    {
        // Decoding comes first. Characters at or below 32 pass through decoding unchanged, so the
        // line breaks survive and are then stripped. Splitting on "#" uses the decoded text, so
        // one entry may span several source lines.
        String[] lines = StringFormatter.split(StringFormatter.replace(StringFormatter.replace(decodeText(lineTable), "\n", ""), "\r",
                ""), new String[]{"#"}, 1);
        IntKeyDictionary<PathSegment> entries = new IntKeyDictionary<>();

        for (int i = 0; i < lines.length; i++)
        {
            PathSegment entry = parseEntry(lines[i]);
            if (entry != null)
            {
                // The key is the piece's position in the split. Pieces that yield no entry leave
                // gaps, so keys need not be contiguous.
                entries.add(i, entry);
            }
        }

        return entries;
    }

    /**
     * Decodes text by mirroring each printable character (above the space) as 159 minus its code.
     *
     * @param sourceText The encoded text.
     * @return The decoded text.
     */
    public static String decodeText(String sourceText)
    {
        String result = StringFormatter.EMPTY;

        for (int i = 0; i < sourceText.length(); i++)
        {
            char c = sourceText.charAt(i);

            // For codes 33 to 126 the result stays in that range, and decoding twice returns the
            // input. For example, 33 maps to 126 and back.
            if (c > 32)
            {
                result = StringFormatter.append(result, (char) (159 - c));
            }
            else
            {
                result = StringFormatter.append(result, c);
            }
        }

        return result;
    }
}
