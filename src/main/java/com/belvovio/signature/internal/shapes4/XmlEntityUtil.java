/*
 * Groups small helpers: matching the "Workbook" entry name, turning escaped decimal character
 * references back into characters, escaping ampersands, and copying a record stream. The copy
 * reads a two-byte header through RecordStream. A header of 0x5C, seen for the first time, takes
 * the escape path. Any other header is copied with a length-prefixed body. getEncoding returns
 * UTF-8.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.system.AngleConverter;
import com.belvovio.signature.internal.shapes4.ported.system.StringUtil;
import com.belvovio.signature.internal.shapes4.ported.system.io.ByteStream;
import com.belvovio.signature.internal.shapes4.ported.system.text.regex.RegexMatch;
import com.belvovio.signature.internal.shapes4.ported.system.text.regex.RegexPattern;

class XmlEntityUtil
{
    static boolean isWorkbook(String entryName)
    {
        return entryName.equals("Workbook");
    }

    /**
     * Matches only decimal entities whose ampersand is already escaped, such as "&amp;#65;".
     * Hexadecimal forms are left alone.
     */
    private static RegexPattern numericEntityPattern = new RegexPattern("&amp;\\#(\\d+);");

    static String decodeNumericEntities(String input)
    {
        // Each match is replaced everywhere in the string, so repeats are handled at the first
        // match; "&amp;#65;" becomes "A". The char cast keeps only the low 16 bits of the parsed
        // value.
        for (RegexMatch m : (Iterable<RegexMatch>) numericEntityPattern.findAll(input))
        {
            char ch = (char) AngleConverter.parseDecimal(m.getGroups().getGroup(1).getValue());
            input = StringUtil.replace(input, m.getText(), Character.toString(ch));
        }
        return input;
    }

    static String escapeAmpersand(String input)
    {
        // Every ampersand is escaped, including ones that already begin an entity, so "&amp;"
        // becomes "&amp;amp;".
        return StringUtil.replace(input, "&", "&amp;");
    }

    static ByteStream transformStream(ByteStream stream)
        throws Exception
    {
        // Copies length-prefixed chunks; only the first chunk whose length equals a backslash (0x5C)
        //   is copied as an escape sequence
        ByteStream transformed = new ByteStream();
        byte[] buffer = new byte[2];
        boolean prevBackslash = false;

        RecordStream input = new RecordStream(stream);

        // Loops until RecordStream reports end of stream, then rewinds the output so callers read
        // it from the start.
        while (true)
        {
            int length = input.read(buffer);
            if (input.endOfStream)
            {
                transformed.setPosition(0);
                return transformed;
            }

            if (!prevBackslash && (length & 0xffff) == 0x005c)
            {
                copyEscape(buffer, input, transformed);
                prevBackslash = true;
                continue;
            }
            copyCounted(buffer, input, transformed);
        }
    }

    private static void copyEscape(byte[] buffer, RecordStream input, ByteStream transformed)
        throws Exception
    {
        // Copies the header, then copies the next two bytes and passes their value to input.unread
        // before the next header is read.
        transformed.write(buffer, 0, buffer.length);
        buffer = new byte[2];
        int length = input.read(buffer);
        transformed.write(buffer, 0, buffer.length);
        length &= 0xffff;
        input.unread(length);
    }

    private static void copyCounted(byte[] buffer, RecordStream input, ByteStream transformed)
        throws Exception
    {
        transformed.write(buffer, 0, buffer.length);
        buffer = new byte[2];
        int length = input.read(buffer);
        transformed.write(buffer, 0, buffer.length);
        // A zero length copies only the four header bytes; otherwise readFully copies exactly that
        // many body bytes.
        if ((length & 0xffff) != 0)
        {
            buffer = new byte[length & 0xffff];
            input.readFully(buffer);
            transformed.write(buffer, 0, buffer.length);
        }
    }

    static Encoding getEncoding()
    {
        return Encoding.getUTF8();
    }
}
