/*
 * Wraps the writer built by PdfFactory.createTextReader and keeps a stack of open element names,
 * so each end or close call is checked against the element it ends. Text and attribute values pass
 * through escapeString, which strips characters outside the XML character ranges. The static
 * sanitizeNames maps invalid XML names to valid, unique replacements. Binary content is written as
 * lines taken from Base64Chunker.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.ColorNameTable;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.PdfFactory;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class XmlWriter {

    private final com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter writer;

    // Reusable buffer for building escaped strings.
    private final TextBuilder2 buffer;

    // Stack of open element names.
    private Stack2<String> nameStack;

    public XmlWriter(Stream stream, EncodingHelper encoding, boolean formatOutput)

    {
        // UTF-7 without a preamble gets its byte order mark written explicitly
        if (encoding.getCodePage() == 65000 && encoding.getPreamble().length == 0)
        {
            // These bytes go straight to the stream before the wrapped writer exists, so they come
            // first in the output.
            final byte[] UTF7_BOM = CodePageTable.getUtf7Bom();
            stream.write(UTF7_BOM, 0, UTF7_BOM.length);
        }
        this.writer = PdfFactory.createTextReader(stream, encoding);
        this.buffer = new TextBuilder2(2048);
        this.initNames();

        // The indentation flag is switched off in both cases; formatOutput only sets level 1, size
        // 1 and a tab as the indent character.
        writer.setIndentEnabled(false);
        if (formatOutput)
        {
            writer.setIndentLevel(1);
            writer.setIndentSize(1);
            writer.setIndentChar('\t');
        }
    }

    public XmlWriter(Stream stream, boolean formatOutput)
    {
        this(stream, EncodingHelper.getDefaultEncoding(), formatOutput);
    }

    /**
     * Returns true at the first character isXmlChar rejects. Strings that
     * CommonUtils.isNotNullOrEmpty rejects, such as null, count as having none, so escapeString
     * returns them unchanged.
     */
    private static boolean hasInvalidChars(String s)
    {
        if (!CommonUtils.isNotNullOrEmpty(s)) return false;
        for (int i = 0; i < s.length(); i++)
        {
            if (!isXmlChar(s.charAt(i)))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean isXmlChar(char c)
    {
        // Accepts tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD; so 0x01, surrogate code units
        // 0xD800 to 0xDFFF, 0xFFFE and 0xFFFF are rejected.
        return c == '\t' || c == '\n' || c == '\r' || c >= 0x20 && c <= 0xD7FF || c >= 0xE000 && c <= 0xFFFD;
    }

    /**
     * Returns null when every key is a valid name; otherwise maps each invalid key to a
     * replacement that equals no existing key and no earlier replacement. Candidates are basename,
     * then basename_1 up to basename_998. E.g. for keys "1a" and "_a", "1a" becomes "_a", which is
     * taken, so "_a_1" is used.
     */
    public static IDictionary2<String, String> sanitizeNames(IDictionary2<String, String> items)
    {
        IDictionary2<String, String> sanitizedNames = null;
        final TextBuilder2 sb = new TextBuilder2(1024);
        final Set<String> usedNames = new HashSet<String>();

        final Iterator iterator = items.getKeys().iterator();
        try
        {
            while (iterator.hasNext())
            {
                String name = (String) iterator.next();
                if (!isValidName(name))
                {
                    if (sanitizedNames == null)
                    {
                        sanitizedNames = ColorNameTable.create();
                    }

                    appendSanitizedName(name, sb);
                    String basename = sb.toString();
                    String sanitizedName = basename;
                    for (int collisionCount = 1; collisionCount < 1000; collisionCount++)
                    {
                        if (!items.containsKey(sanitizedName)

                            && !usedNames.contains(sanitizedName)

							)
                        {
                            sanitizedNames.addItem(name, sanitizedName);
                            usedNames.add(sanitizedName);
                            break;
                        }
                        sanitizedName = StringHelper.format("{0}_{1}", basename, collisionCount);
                    }
                }
            }
        }
        finally
        {
            // Runs even when the loop throws, so a Disposable iterator is released either way.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
            {
                ((Disposable)iterator).dispose();

            }

        }

        return sanitizedNames;
    }

    private static boolean isValidName(String name)
    {
        // An empty name is invalid; the first character is checked with the stricter start rule
        // and the rest with isNameChar.
        if (0 == name.length() || !isNameStartChar(name.charAt(0))) return false;
        for (int i = 1; i < name.length(); i++)
        {
            if (!isNameChar(name.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    private static void appendSanitizedName(String name, TextBuilder2 sb)
    {
        // The builder is cleared first, so it holds only this name; the length is kept, e.g. "1a
        // b" gives "_a_b".
        sb.setLength(0);
        if (0 != name.length())
        {
            sb.append(isNameStartChar(name.charAt(0)) ? name.charAt(0) : '_');
            for (int i = 1; i < name.length(); i++)
            {
                sb.append(isNameChar(name.charAt(i)) ? name.charAt(i) : '_');
            }
        }

    }

    /**
     * Letters, underscore and the listed Unicode blocks; digits, '-', '.' and ':' are not accepted
     * here, so "9x" fails isValidName.
     */
    private static boolean isNameStartChar(char c)
    {
        return c >= 'A' && c <= 'Z' ||
                c == '_' ||
                c >= 'a' && c <= 'z' ||
                c >= 0xc0 && c <= 0xd6 ||
                c >= 0xd8 && c <= 0xf6 ||
                c >= 0xf8 && c <= 0X2ff ||
                c >= 0x370 && c <= 0X37d ||
                c >= 0x37f && c <= 0x1fff ||
                c >= 0x200c && c <= 0x200d ||
                c >= 0x2070 && c <= 0x218f ||
                c >= 0x2C00 && c <= 0x2fef ||
                c >= 0x3001 && c <= 0xd7ff ||
                c >= 0xf900 && c <= 0xfdcf ||
                c >= 0xfdf0 && c <= 0xfffd;
    }

    private static boolean isNameChar(char c)
    {
        // Adds '-', '.', digits, 0xB7 and two combining ranges, which may appear only after the
        // first position.
        return isNameStartChar(c) ||
                c == '-' ||
                c == '.' ||
                c >= '0' && c <= '9' ||
                c == 0xb7 ||
                c >= 0x300 && c <= 0X36f ||
                c >= 0X203f && c <= 0X2040 ||
                false;
    }

    /**
     * p, li and h1 to h6 form one group: popAndCheckName lets any of them close any other, e.g. an
     * open "h2" ended with the name "p".
     */
    private static boolean isParagraphTag(String s)
    {
        return "p".equals(s) ||
                "li".equals(s) ||
                "h1".equals(s) ||
                "h2".equals(s) ||
                "h3".equals(s) ||
                "h4".equals(s) ||
                "h5".equals(s) ||
                "h6".equals(s);
    }

    private static boolean isListTag(String s)
    {
        return "ol".equals(s) ||
                "ul".equals(s);
    }

    public com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlWriter getWriter()

{
        return writer;
    }

    public void writeStartElement(String name)

{
        writer.startTag(true);
        this.openElement(name);
    }

    /**
     * Ends one element on the wrapped writer without popping the name stack, then flushes and
     * closes it.
     */
    public void flushWriter()

    {
        writer.writeEndElement();
        writer.flush();
        writer.close();
    }

    /**
     * Each name pushed here must be popped by one of the four end or close methods, or later name
     * checks compare against the wrong element.
     */
    public void openElement(String name)

    {
        writer.writeNameTag(name);
        this.pushName(name);
    }

    public String escapeString(String value, boolean replaceWithSpace)

    {
        // When nothing needs removing, the same string instance is returned, and null comes back
        // as null.
        if (!hasInvalidChars(value)) return value;
        buffer.setLength(0);
        for (int i = 0; i < value.length(); i++)
        {
            char ch = value.charAt(i);
            if (isXmlChar(ch))
            {
                buffer.append(ch);
            }
            else if (replaceWithSpace)
            {
                buffer.append(" ");
            }
        }
        return buffer.toString();
    }

    public String escapeText(String text)

{
        return this.escapeString(text, false);
    }

    private void initNames()

{
        nameStack = new Stack2<String>();
    }

    private void pushName(String name)


    {
        nameStack.push(name);
    }

    private void popAndCheckName(String name)

    {
        if (nameStack.size() <= 0)
        {
            throw new InvalidOperationException2("Stack of names empty.");
        }
        // The name is popped before checking, so it is gone from the stack even when a mismatch
        // exception follows.
        Object tag = nameStack.pop();

        // A null or empty name skips every check, which is how endElement and closeElement end
        // whatever is on top.
        if (CommonUtils.isNotNullOrEmpty(name))
        {
            if (isParagraphTag((String)tag))
            {
                if (!isParagraphTag(name))
                {
                    throw new InvalidOperationException2(StringHelper.concat(new String[]{"DebugOneOfParagraphMatchingNodes ", name}));
                }
            }
            else if (isListTag((String)tag))
            {
                if (!isListTag(name))
                {
                    throw new InvalidOperationException2(StringHelper.concat(new String[]{"DebugOneOfListMatchingNodes ", name}));
                }
            }
            else if (!StringHelper.equals((String)tag, name))
            {
                throw new InvalidOperationException2(StringHelper.concat(new String[]{"Closing tag does not match expected ", (String)tag, " ", name}));
            }
        }
    }

    /**
     * Same stack handling as closeElement; the two differ only in calling writeEndElement rather
     * than writeFullEndElement.
     */
    public void endElement()

    {
        this.popAndCheckName(null);
        writer.writeEndElement();
    }

    public void endNamedElement(String name)

{
        this.popAndCheckName(name);
        writer.writeEndElement();
    }

    public void closeElement()

    {
        this.popAndCheckName(null);
        writer.writeFullEndElement();
    }

    public void closeNamedElement(String name)
    {
        this.popAndCheckName(name);
        writer.writeFullEndElement();
    }

    public void writeRawText(String value)

    {
        writer.writeRaw(value);
    }

    public void writeText(String value)

{
        writer.writeText(this.escapeText(value));
    }

    public void writeEmptyElement(String name)

{
        // The null text reaches writeText unchanged, since hasInvalidChars treats null as having
        // no invalid characters.
        this.writeElementString(name, (String)null);
    }

    public void writeElementString(String name, String value)
    {
        this.openElement(name);
        this.writeText(value);
        // The name openElement just pushed is popped without a name check.
        this.endElement();
    }

    public void writeElementIfNotEmpty(String name, String value)

{
        if (CommonUtils.isNotNullOrEmpty(value))
        {
            this.writeElementString(name, value);
        }
    }

    public void writeElementBytes(String name, DateHelper value)

{
        // Only values with more than 1 tick are written, so 0 and 1 produce no element; the others
        // are converted to UTC before formatting.
        if (value.getTicks() > 1)
        {
            this.writeElementString(name, ValueFormatter.formatUtcIso(value.toUtc()));
        }
    }

    public void writeElementInt(String name, int value)

{
        this.writeElementString(name, ValueFormatter.formatIntValue(value));
    }

    public void writeAttribute(String name, String value)

{
        // Only the value is filtered; the attribute name goes to the writer as given.
        writer.writeAttribute(name, this.escapeText(value));
    }

    public void writeStreamContent(Stream stream)

{
        // A MemoryStream2 hands over its buffer directly; in both branches the count comes from
        // getLength, cast to int, not from the array size.
        MemoryStream2 ms = TypeConverter.<MemoryStream2>tryCast(stream, MemoryStream2.class);

        if (ms != null)
        {
            this.writeBase64Bytes(ms.getBuffer(), 0, (int)stream.getLength());
        }
        else
        {
            this.writeBase64Bytes(CommonUtils.toByteArray(stream), 0, (int)stream.getLength());
        }
    }

    public void writeBase64Bytes(byte[] data, int offset, int count)

{
        final Base64Chunker chunker = new Base64Chunker(data, offset, count);
        // Every chunk, including the last, is followed by CRLF, and text with no characters writes
        // nothing; e.g. 100 characters give a 76-character line and a 24-character line.
        while (!chunker.isExhausted())
        {
            this.writeText(chunker.nextChunk());
            writer.writeLineBreak("\r\n");
        }
    }
}
