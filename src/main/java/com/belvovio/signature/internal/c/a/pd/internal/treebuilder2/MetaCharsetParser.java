/*
 * Prescans HTML text for a character encoding declared in a meta tag. findCharset reads the shared
 * HtmlCharReader one character at a time, skipping comments, declarations and ordinary tags, and
 * for each meta tag gathers attributes through readAttribute, which leaves the reader just after
 * the attribute it returns. An encoding comes from a charset attribute or, when http-equiv is
 * content-type, from a content value parsed by the static extractCharset. The first usable
 * declaration ends the scan; UTF-16 and UTF-32 are answered as UTF-8, and null means none was
 * found.
 */
package com.belvovio.signature.internal.c.a.pd.internal.treebuilder2;

import com.belvovio.signature.internal.c.a.pd.internal.html.EncodingLookup;
import com.belvovio.signature.internal.c.a.pd.internal.load.UriInput;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPool;
import com.belvovio.signature.internal.c.a.pd.internal.pool.ObjectPools;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

public class MetaCharsetParser {
    /**
     * Positions 0, 1 and 2 are the case labels of the attribute switch in findCharset, so
     * reordering these names changes which branch each attribute takes.
     */
    private static final ElementTagIndex META_ATTRIBUTES = new ElementTagIndex("http-equiv", "content", "charset");
    /**
     * Shared by findCharset and readAttribute; each call continues from where the other left the
     * position.
     */
    private HtmlCharReader reader;

    public MetaCharsetParser(HtmlCharReader reader) {
        this.reader = reader;
    }

    /**
     * Finds "charset", optional whitespace and '=' in text such as a content attribute value, and
     * looks up the value that follows. Returns null for null or empty text, when no such value is
     * found, or when a quoted value has no closing quote. For "text/html; charset=utf-8" the value
     * read is "utf-8".
     */
    public static EncodingHelper extractCharset(String sourceString) {
        if (StringHelper.isNullOrEmpty(sourceString))
            return null;

        UriInput input = new UriInput();
		try
		{
			input.setUri(sourceString);
			HtmlCharReader reader = new HtmlCharReader(input);
			try
			{
				while (reader.peek() != -1)
				{
					// skipPast matches case-sensitively and leaves the reader just past "charset";
					// a miss has exhausted the input, so nothing more can be found.
					if (!reader.skipPast("charset"))
						return null;

					reader.consumeNext("charset");
					int ch;
					while ((ch = reader.peek()) != -1 && (0x9 == ch || 0xA == ch || 0xD == ch || 0xC == ch || 0x20 == ch))
						reader.read();

					// A "charset" not followed by '=' is ignored and the search resumes after it,
					// so in "charsetx; charset=y" the second one is used.
					if (reader.peek() != '=')
						continue;

					// move past the equals sign
					reader.read();

					while ((ch = reader.peek()) != -1 && (0x9 == ch || 0xA == ch || 0xD == ch || 0xC == ch || 0x20 == ch))
						reader.read();

					ObjectPool.Lease lease = ObjectPools.getBuilderPool().borrow();
					try
					{
						TextBuilder2 value = (TextBuilder2) lease.get();
						// The first value character decides the form: a quote starts a value ended
						// only by the same quote, and anything else starts one ended by
						// whitespace, ';' or end of input.
						switch (ch = reader.read())
						{
							case '"':
							case '\'':
								int quote = (int)ch;
								while ((ch = reader.read()) != -1)
								{
									if (ch == quote)
									{
										return EncodingLookup.forName(value.toString());
									}

									value.append((char)ch);
								}
								return null;

							default:
								value.append((char)ch);
								while ((ch = reader.read()) != -1 && 0x9 != ch && 0xA != ch && 0xD != ch && 0xC != ch && 0x20 != ch && ';' != ch)
								{
									value.append((char)ch);
								}
							return (EncodingLookup.forName(value.toString()));

						}
					}
					finally
					{
						if (lease != null)
							lease.dispose();
					}

				}
			}
			finally
			{
				if (reader != null)
					reader.dispose();
			}
		}
		finally
		{
			if (input != null)
				input.dispose();
		}

		return null;
	}

    /**
     * Returns the first usable meta encoding in the remaining input, or null once the input is
     * exhausted. Each '<' dispatches on the characters read after it: "<!--" skips to "-->", a
     * case-insensitive "meta" is examined, and any other markup falls through with ch still
     * holding the character after '<'.
     */
    public EncodingHelper findCharset() {
        int ch;
        while ((ch = reader.read()) != -1) {
            switch (ch) {
                case '<':
                    switch (ch = reader.read()) {
                        case '!':
                            switch (reader.read()) {
                                case '-':
                                    switch (reader.read()) {
                                        case '-':
                                            // skip the rest of a comment
                                            reader.skipPast("-->");
                                            // continue applies to the enclosing while loop, so
                                            // scanning resumes after the comment.
                                            continue;
                                    }
                                    break;
                            }
                            break;
                        case 'm':
                        case 'M':
                            switch (reader.read()) {
                                case 'e':
                                case 'E':
                                    switch (reader.read()) {
                                        case 't':
                                        case 'T':
                                            switch (reader.read()) {
                                                case 'a':
                                                case 'A':
                                                    // Consumes the rest of the tag name through the
                                                    // first whitespace or '/', so "<metadata x>" is also
                                                    // handled as a meta tag.
                                                    while ((ch = reader.read()) != -1 &&
                                                            ch != 9 &&
                                                            ch != 10 &&
                                                            ch != 12 &&
                                                            ch != 13 &&
                                                            ch != 32 &&
                                                            ch != '/') {
                                                    }

                                                    boolean isMime = false;
                                                    Boolean fromMeta = null;
                                                    EncodingHelper encoding = null;
                                                    Dictionary2<String, Object> attributes = new Dictionary2<String, Object>();
                                                    HtmlAttribute attr;
                                                    while ((attr = readAttribute()) != null) {
                                                        // readAttribute lowercases names, so a repeated name
                                                        // in any case is skipped and its first occurrence
                                                        // wins.
                                                        if (attributes.containsKey(attr.name)) {
                                                            continue;
                                                        }

                                                        attributes.addItem(attr.name, attr.value);
                                                        switch (META_ATTRIBUTES.indexOf(TypeConverter.normalizeCase(attr.name, StringHelper.EMPTY))) {
                                                            case 0:
                                                                // Values are lowercased by readAttribute, so
                                                                // "Content-Type" also matches.
                                                                if (StringHelper.stringEquals("content-type", attr.value)) {
                                                                    isMime = true;
                                                                }
                                                                break;
                                                            case 1:
                                                                // fromMeta is set even if extractCharset finds
                                                                // nothing, and a content value is ignored once an
                                                                // encoding is already set.
                                                                if (encoding == null) {
                                                                    encoding = extractCharset(attr.value);
                                                                    fromMeta = new Boolean(true);
                                                                }
                                                                break;
                                                            case 2:
                                                                if (StringHelper.isNullOrEmpty(attr.value)) {
                                                                    continue;
                                                                }
                                                                // A non-empty charset replaces an encoding already
                                                                // taken from content; an empty one is skipped.
                                                                encoding = EncodingLookup.forName(attr.value);
                                                                fromMeta = new Boolean(false);
                                                                break;
                                                        }
                                                    }

                                                    // A meta tag yields nothing unless an encoding was
                                                    // found and, when it came from content, http-equiv
                                                    // was content-type; otherwise scanning goes on from
                                                    // the end of the tag.
                                                    if (fromMeta == null || (true == fromMeta.booleanValue() && isMime == false) || encoding == null) {
                                                        continue;
                                                    }

                                                    if (ObjectHelper.objectEquals(EncodingLookup.getUtf16(), encoding) || ObjectHelper.objectEquals(EncodingLookup.getUtf32(), encoding)) {
                                                        encoding = EncodingLookup.getUtf8();
                                                    }

                                                    return encoding;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }

                    // Reached for any '<' not fully handled above; ch holds the character after
                    // '<', or after "</" for end tags.
                    if (ch == '/') {
                        ch = reader.read();
                    }

                    // An ASCII letter starts a tag: its name is skipped up to whitespace or '>',
                    // and its attributes are read and discarded so a '<' inside a quoted value is
                    // not taken for markup.
                    if ((ch >= 65 && ch <= 90) || (ch >= 97 && ch <= 122)) {
                        while ((ch = reader.peek()) != -1 &&
                                9 != ch &&
                                10 != ch &&
                                13 != ch &&
                                12 != ch &&
                                32 != ch &&
                                62 != ch) {
                            reader.read();
                        }

                        while (readAttribute() != null) {
                        }
                    } else if (ch == '!' || ch == '!' || ch == '!') {
                        while ((ch = reader.read()) != -1 && ch != '>') {
                        }
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Returns one attribute, or null at '>' (left unread so the caller sees it) or when input ends
     * inside a name or value, including an unclosed quote. Leading whitespace and '/' are skipped,
     * and ASCII capitals in names and values are lowercased. For ` Charset = "UTF-8">` it returns
     * charset and utf-8 and stops before '>'.
     */
    private HtmlAttribute readAttribute() {
        int ch;
        while ((ch = reader.peek()) != -1 &&
                (0x9 == ch || 0xA == ch || 0xD == ch || 0xC == ch || 0x20 == ch || '/' == ch)) {
            reader.read();
        }

        if (reader.peek() == '>') {
            return null;
        }

        ObjectPool.Lease nameLease = ObjectPools.getBuilderPool().borrow();
        try {
            ObjectPool.Lease valueLease = ObjectPools.getBuilderPool().borrow();
            try {
                TextBuilder2 name = (TextBuilder2) nameLease.get();
                TextBuilder2 value = (TextBuilder2) valueLease.get();

                // state stays 0 while name characters accumulate, becomes 1 after '=' and 2 after
                // whitespace; any nonzero value ends the name loop.
                int cont = 1;
                int WS = 2;
                int state = 0;
                // Every character is consumed except '>', which is only peeked and left for the
                // caller.
                while ((ch = reader.peek()) != -1) {
                    if (ch != '>') {
                        reader.read();
                    }
                    switch (ch) {
                        case '=':
                            // An '=' before any name character is consumed and dropped, so "=x"
                            // yields a name starting at x.
                            if (name.getLength() > 0) {
                                state = 1;
                            }
                            break;

                        // A name ended by '>' or '/' gets an empty value. A '/' is consumed and a
                        // '>' is left unread.
                        case '>':
                        case '/':
                            return new HtmlAttribute(name.toString(), StringHelper.EMPTY);

                        case 0x9:
                        case 0xA:
                        case 0xC:
                        case 0xD:
                        case 0x20:
                            state = 2;
                            break;

                        default:
                            if (ch >= 'A' && ch <= 'Z') {
                                name.append(CharUtil.toLower((char) ch));
                            } else {
                                name.append((char) ch);
                            }
                            break;
                    }

                    if ((state & 0xff) != 0) {
                        break;
                    }
                }

                // After whitespace the attribute gets a value only if an '=' follows; otherwise
                // its value is empty and the peeked character is left for the next call.
                if (state == WS) {
                    while ((ch = reader.peek()) != -1 &&
                            (0x9 == ch || 0xA == ch || 0xD == ch || 0xC == ch || 0x20 == ch || '/' == ch)) {
                        reader.read();
                    }

                    if (reader.peek() != '=') {
                        return new HtmlAttribute(name.toString(), StringHelper.EMPTY);
                    }

                    reader.read();
                }

                while ((ch = reader.peek()) != -1 &&
                        (0x9 == ch || 0xA == ch || 0xD == ch || 0xC == ch || 0x20 == ch || '/' == ch)) {
                    reader.read();
                }

                value_state:
                while ((ch = reader.peek()) != -1) {
                    if (ch != '>') {
                        reader.read();
                    }
                    switch (ch) {
                        case '"':
                        case '\'':
                            int quote = (int) ch;
                            while ((ch = reader.read()) != -1) {
                                if (ch == quote) {
                                    return new HtmlAttribute(name.toString(), value.toString());
                                }

                                if (ch >= 'A' && ch <= 'Z') {
                                    value.append(CharUtil.toLower((char) ch));
                                } else {
                                    value.append((char) ch);
                                }
                            }

                            // An unclosed quote runs to end of input and yields no attribute.
                            return null;

                        // An unquoted value ends at whitespace, which is consumed, or at '>',
                        // which is left unread.
                        case '>':
                        case 0x9:
                        case 0xA:
                        case 0xC:
                        case 0xD:
                        case 0x20:
                            return new HtmlAttribute(name.toString(), value.toString());

                        default:
                            if (ch >= 'A' && ch <= 'Z') {
                                value.append(CharUtil.toLower((char) ch));
                            } else {
                                value.append((char) ch);
                            }
                            break;
                    }

                    continue;
                }

                // Input ended before the value finished, so no attribute is returned.
                return null;
            } finally {
                if (valueLease != null) {
                    valueLease.dispose();
                }
            }
        } finally {
            if (nameLease != null) {
                nameLease.dispose();
            }
        }
    }
    /**
     * Name and value pair produced by readAttribute, both with ASCII capitals already lowercased.
     */
    private static class HtmlAttribute {
        public String name;
        public String value;

        public HtmlAttribute(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

}
