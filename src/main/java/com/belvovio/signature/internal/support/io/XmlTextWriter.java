/*
 * Wraps an XmlWriter made by StreamHelper for a Stream and adds helpers for elements, attributes,
 * text and byte content, with optional tab indentation. The usual order is writeStartDocument,
 * which opens the document and its root element, then nested writes, then finish, which closes the
 * root and the document and flushes. Text and attribute values pass through escape, which drops
 * characters that XML cannot hold and leaves markup characters to XmlWriter. escapeXml reuses the
 * instance's buffer, so concurrent calls on one instance would interleave. uniqueNames is a
 * separate static helper that maps invalid XML names to valid, unique ones.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.collections6.IDictionary2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.shared.lib.core.internal.utils.NameDictionaryFactory;
import com.belvovio.signature.internal.c.a.i.internal.fonts.StreamHelper;
import com.belvovio.signature.internal.shared.lib.core.internal.utils.ValueFormatter;
import com.belvovio.signature.internal.shared.lib.core.internal.xml.XmlWriter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import java.util.HashSet;

public class XmlTextWriter
{
	private final XmlWriter writer;
	private final TextBuilder2 buffer;

	public XmlTextWriter(Stream baseStream, boolean indent)
	{
		this(baseStream, Encoding2.getDefault(), indent);
	}

	public XmlTextWriter(Stream baseStream, Encoding2 encoding, boolean indent)
	{
		// Code page 65000 (UTF-7) without a preamble: the preamble is written explicitly
		if (encoding.getCodePage() == 65000 && encoding.getPreamble().length == 0)
		{
			// The preamble goes straight to the base stream before the writer exists, so it comes
			// before all XML output.
			byte[] preamble = Utf7Preamble.getPreamble();
			baseStream.write(preamble, 0, preamble.length);
		}

		this.writer = StreamHelper.createWriter(baseStream, encoding);
		this.buffer = new TextBuilder2(2048);
		this.writer.setNamespaces(false);

		if (indent)
		{
			// Applied only when indent is true; otherwise the writer keeps its default formatting.
			this.writer.setFormatting(1);
			this.writer.setIndentation(1);
			this.writer.setIndentChar('\t');
		}
	}

	public XmlWriter getWriter()
	{
		return this.writer;
	}

	public void writeStartDocument(String name)
	{
		this.writer.writeStartDocument(true);
		this.writeStartElement(name);
	}

	public void finish()
	{
		// Closes the root element opened by writeStartDocument, so every inner element must
		// already be closed.
		this.writer.writeEndElement();
		this.writer.writeEndDocument();
		this.writer.flush();
	}

	public void writeStartElement(String name)
	{
		this.writer.writeStartElement(name);
	}

	public void writeEndElement()
	{
		this.writer.writeEndElement();
	}

	public void writeEndName(String name)
	{
		this.writer.writeEndElement();
	}

	public void writeFullEndElement()
	{
		this.writer.writeFullEndElement();
	}

	public void writeFullEndName(String name)
	{
		this.writer.writeFullEndElement();
	}

	public void writeComment(String text)
	{
		this.writer.writeComment(text);
	}

	public void writeElement(String name)
	{
		writeFullElement(name, null);
	}

	public void writeFullElement(String name, String value)
	{
		writeStartElement(name);
		writeValue(value);
		writeEndElement();
	}

	public void writeElementIfValid(String name, String value)
	{
		// When IndexUtils.isNotEmpty rejects the value, no element is written at all.
		if (IndexUtils.isNotEmpty(value))
			writeFullElement(name, value);
	}

	public void writeDateElement(String name, DateTime2 date)
	{
		// A year of 1 or less counts as unset and writes nothing; otherwise the date is written in
		// UTC form.
		if (date.getYear() > 1)
			writeFullElement(name, ValueFormatter.format(date.toUniversalTime()));
	}

	public void writeIntElement(String name, int value)
	{
		writeFullElement(name, ValueFormatter.format(value));
	}

	public void writeValue(String value)
	{
		this.writer.writeString(this.escape(value));
	}

	public void writeAttribute(String name, String value)
	{
		this.writer.writeAttributeString(name, this.escape(value));
	}

	public void writeStream(Stream stream)
	{
		MemoryStream ms = TypeHelper.tryCast(stream, MemoryStream.class);

		// A MemoryStream's internal buffer is used directly and bounded by getLength, since the
		// buffer can be longer than its content; other streams go through IndexUtils.toBytes.
		if (ms != null)
			writeBytes(ms.getBuffer(), 0, (int)stream.getLength());
		else
			writeBytes(IndexUtils.toBytes(stream), 0, (int)stream.getLength());
	}

	public void writeBytes(byte[] data, int index, int count)
	{
		// Each piece of up to 76 characters is written as text and then a raw CRLF, so a CRLF
		// follows every line, including the last; zero count writes nothing.
		for (LineSplitter ls = new LineSplitter(data, index, count); !ls.atEnd(); )
		{
			writeValue(ls.nextLine());
			writer.writeRaw("\r\n");
		}
	}

	public String escapeXml(String value, boolean replaceWithSpace)
	{
		if (!needsEscaping(value))
			return value;

		// The instance buffer is cleared here and reused on every call.
		buffer.setLength(0);

		int count = value.length();

		for (int i = 0; i < count; i++)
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

	public String escape(String value)
	{
		return escapeXml(value, false);
	}

	private static boolean needsEscaping(String value)
	{
		if (!IndexUtils.isNotEmpty(value))
			return false;

		int count = value.length();

		for (int i = 0; i < count; i++)
		{
			if (!isXmlChar(value.charAt(i)))
				return true;
		}

		return false;
	}

	private static boolean isXmlChar(char ch)
	{
		// XML's allowed character ranges, tested one UTF-16 unit at a time; surrogate units
		// 0xD800-0xDFFF fall outside, so escapeXml removes supplementary characters too.
		return ch == '\t' || ch == '\n' || ch == '\r' || ch >= 0x20 && ch <= 0xD7FF || ch >= 0xE000 && ch <= 0xFFFD;
	}

	/**
	 * Returns null when every key is already a valid name; otherwise it maps each invalid key to a
	 * sanitized name. Candidates are name, then name_1 up to name_998, and the first one that is
	 * neither an existing key nor already assigned wins. For keys "a b" and "a_b", "a b" sanitizes
	 * to "a_b", which is taken, so it gets "a_b_1". If all candidates are taken, that key gets no
	 * entry.
	 */
	public static IDictionary2 uniqueNames(IDictionary2 names)
	{
		IDictionary2 result = null;
		TextBuilder2 buffer = null;
		HashSet<String> taken = new HashSet<String>();

		for (String v : (ICollection2<String>) names.getKeys())
		{
			if (isValidName(v))
				continue;

			// The result map and buffer are created only when the first invalid key turns up,
			// which is what lets the all-valid case return null.
			if (result == null)
			{
				result = NameDictionaryFactory.create();
				buffer = new TextBuilder2(1024);
			}

			sanitizeName(v, buffer);
			String name = buffer.toString();

			String final_name = name;

			for (int i = 1; i < 1000; i++)
			{
				if (!names.containsKey(final_name) && !taken.contains(final_name))
				{
					result.add(v, final_name);
					taken.add(final_name);
					break;
				}

				final_name = StringFormatter.format("{0}_{1}", new Object[] { name, i });
			}
		}

		return result;
	}

	private static boolean isValidName(String name)
	{
		if (name.length() == 0)
			return false;

		if (!isNameStartChar(name.charAt(0)))
			return false;

		for (int i = 1; i < name.length(); i++)
		{
			if (!isNameChar(name.charAt(i)))
				return false;
		}

		return true;
	}

	private static void sanitizeName(String name, TextBuilder2 buffer)
	{
		buffer.setLength(0);

		if (name.length() == 0)
			return;

		buffer.append(isNameStartChar(name.charAt(0)) ? name.charAt(0) : '_');

		for (int i = 1; i < name.length(); i++)
			buffer.append(isNameChar(name.charAt(i)) ? name.charAt(i) : '_');
	}

	/**
	 * The XML name-start ranges that fit in one char, without ':', so sanitizeName turns a colon
	 * into '_'.
	 */
	private static boolean isNameStartChar(char ch)
	{
		return
			(ch >= 'A' && ch <= 'Z') ||
			(ch == '_') ||
			(ch >= 'a' && ch <= 'z') ||
			(ch >= 0xC0 && ch <= 0xD6) ||
			(ch >= 0xD8 && ch <= 0xF6) ||
			(ch >= 0xF8 && ch <= 0x2FF) ||
			(ch >= 0x370 && ch <= 0x37D) ||
			(ch >= 0x37F && ch <= 0x1FFF) ||
			(ch >= 0x200C && ch <= 0x200D) ||
			(ch >= 0x2070 && ch <= 0x218F) ||
			(ch >= 0x2C00 && ch <= 0x2FEF) ||
			(ch >= 0x3001 && ch <= 0xD7FF) ||
			(ch >= 0xF900 && ch <= 0xFDCF) ||
			(ch >= 0xFDF0 && ch <= 0xFFFD);
	}

	/**
	 * Adds digits, '-', '.', the middle dot and combining ranges, which are valid only after the
	 * first character: "1abc" sanitizes to "_abc".
	 */
	private static boolean isNameChar(char ch)
	{
		return
			isNameStartChar(ch) ||
			(ch == '-') ||
			(ch == '.') ||
			(ch >= '0' && ch <= '9') ||
			(ch == 0xB7) ||
			(ch >= 0x300 && ch <= 0x36F) ||
			(ch >= 0x203F && ch <= 0x2040);
	}
}
