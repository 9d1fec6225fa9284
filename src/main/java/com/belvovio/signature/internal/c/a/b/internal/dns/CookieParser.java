/*
 * Parses a cookie header string into a list of Cookie objects, with cookies separated by commas
 * and each made of a name, an optional value and semicolon-separated attributes. parseAll calls
 * parseCookie repeatedly. parseCookie reads through readToken and readValue, which share and
 * advance the position cursor, and passes each attribute to applyAttribute. When an expiry date
 * has been split at the comma after its day name, applyAttribute joins it back together, and
 * parseDate then tries each entry of dateFormats. If parsing a cookie throws, that cookie is
 * dropped and scanning resumes after the next comma.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.ported.system.core.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.arrayutil.UInt32;
import com.belvovio.signature.internal.ported.system.core.internal.arrayutil.Uri;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.ported.system.core.internal.collections2.IGenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class CookieParser extends CloneBase
{
	/**
	 * Input text with its cached length; position is the single read cursor shared by every read
	 * method, so a call starts where the previous one stopped.
	 */
	String text;
	int length;
	private int position;
	/**
	 * Tried in array order by parseDate, and the first pattern that parses the value wins.
	 */
	static final String[] dateFormats = new String[] { "r", "ddd, dd'-'MMM'-'yyyy HH':'mm':'ss 'GMT'", "ddd, dd'-'MMM'-'yy HH':'mm':'ss 'GMT'" };
	/**
	 * The switch cases use positions in this table: 0 to 10 are attribute names, looked up
	 * uppercased by applyAttribute, and 11 to 24 are day names, looked up lowercased by isDayName,
	 * so reordering the entries breaks both.
	 */
	private static final MetadataKeyTable attributeNames = new MetadataKeyTable("COMMENT", "COMMENTURL", "DISCARD", "DOMAIN", "HTTPONLY", "MAX-AGE", "EXPIRES", "PATH", "PORT", "SECURE", "VERSION", "mon", "tue", "wed", "thu", "fri", "sat", "sun", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday");

	public CookieParser()
	{
	}

	/**
	 * text must be non-null because its length is read at once; the cursor starts at 0.
	 */
	public CookieParser(String text)
	{
		this.text = text;
		this.length = text.length();
		this.position = 0;
	}

	/**
	 * Stops only when the cursor reaches or passes the end, so "a=1; path=/, b=2" yields two
	 * cookies.
	 */
	public IGenericList<Cookie> parseAll()
	{
		GenericList<Cookie> cookies = new GenericList<Cookie>();
		while (this.position < this.length)
		{
			Cookie c = null;
			try
			{
				c = this.parseCookie();
			}
			catch (RuntimeException ex)
			{
				// skip the malformed cookie up to the next separator
				while (this.position < this.length && this.text.charAt(this.position) != ',')
				{
					this.position++;
				}

				// Consumes the comma; when there is none the cursor ends at length + 1, which
				// still ends the outer loop.
				this.position++;
				continue;
			}

			cookies.add(c);
		}

		return cookies;
	}

	private Cookie parseCookie()
	{
		String name = this.readToken();
		// A bare name at the end of the text, such as "a", becomes a cookie with an empty value.
		if (this.position >= this.length)
		{
			return new Cookie(name, StringHelper.empty);
		}

		String value = StringHelper.empty;
		if (this.text.charAt(this.position) == '=')
		{
			this.position++;
			// readValue leaves the cursor on the next ';' or ',' or at the end of the text.
			value = this.readValue();
		}

		Cookie cookie = new Cookie(name, value);
		if (this.position >= this.length)
		{
			return cookie;
		}

		// A comma right after the value ends this cookie with no attributes, and consuming it lets
		// the next cookie start cleanly.
		if (this.text.charAt(this.position) == ',')
		{
			this.position++;
			return cookie;
		}

		// The post-increment consumes the separator whether or not it is ';'.
		if (this.text.charAt(this.position++) != ';')
		{
			return cookie;
		}

		if (this.position >= this.length)
		{
			return cookie;
		}

		// Each pass reads one attribute; the loop ends at the end of the text, at a comma
		// (consumed so the next cookie begins after it) or at any character other than ';'.
		while (this.position < this.length)
		{
			name = this.readToken();
			String attValue = StringHelper.empty;
			if (this.position < this.length && this.text.charAt(this.position) == '=')
			{
				this.position++;
				// Null when '=' is the last character of the text.
				attValue = this.readValue();
			}

			this.applyAttribute(cookie, name, attValue);
			if (this.position >= this.length)
			{
				break;
			}

			if (this.text.charAt(this.position) == ',')
			{
				this.position++;
				break;
			}
			else if (this.text.charAt(this.position) != ';')
			{
				break;
			}

			this.position++;
		}

		return cookie;
	}

	/**
	 * A null or empty name throws, which parseAll catches, dropping the whole cookie. The name is
	 * matched after uppercasing, and a name with no case below has no effect.
	 */
	private void applyAttribute(Cookie cookie, String name, String value)
	{
		if (name == null || StringHelper.isEqual(name, StringHelper.empty))
		{
			throw new InvalidOperationException2();
		}

		switch (CookieParser.attributeNames.indexOf(StringHelper.toUpperCaseInvariant(name)))
		{
			case 0:
				// The first Comment wins and later ones are ignored; CommentURL, Port, and Domain
				// (while the domain is still "") follow the same first-wins rule, while Path is
				// overwritten each time.
				if (cookie.getComment() == null)
				{
					cookie.setComment(value);
				}
				break;
			case 1:
				if (cookie.getCommentUri() == null)
				{
					cookie.setCommentUri(new Uri(value));
				}
				break;
			case 2:
				cookie.setDiscard(true);
				break;
			case 3:
				if ("".equals(cookie.getDomain()))
				{
					cookie.setDomain(value);
				}
				break;
			case 4:
				cookie.setHttpOnly(true);
				break;
			case 5:
				// Max-Age applies only while no expiry is set: "max-age=60" gives the cookie's
				// timestamp plus 60 seconds, and a value that fails unsigned parsing leaves the
				// expiry unset.
				if (DateTimeValue.areEqual(cookie.getExpires(), DateTimeValue.minValue))
				{
					try
					{
						cookie.setExpires(cookie.getTimeStamp().addSeconds(TypeHelper.toDouble(UInt32.parse(value), 10)).copy());
					}
					catch (RuntimeException ex)
					{
					}
				}
				break;
			case 6:
				// An expiry already set, including one set by an earlier Max-Age, makes Expires
				// ignored.
				if (DateTimeValue.areNotEqual(cookie.getExpires(), DateTimeValue.minValue))
				{
					break;
				}
				// a date such as "Mon, 01-Jan-..." was split at the comma after the day name
				if (this.position < this.length && this.text.charAt(this.position) == ',')
				{
					// For "expires=Wed, rest", readValue stopped at the comma and returned "Wed";
					// because that is a day name, the comma is skipped and the remainder is read
					// up to the next ';' or ',', rebuilding "Wed, rest".
					if (isDayName(value))
					{
						this.position++;
						value = StringHelper.concat4(new String[] { value, ", ", this.readValue() });
					}
				}
				// parseDate returns the minimum value on failure, so the expiry still counts as
				// unset.
				cookie.setExpires(this.parseDate(value).copy());
				break;
			case 7:
				cookie.setPath(value);
				break;
			case 8:
				if (cookie.getPort() == null)
				{
					cookie.setPort(value);
				}
				break;
			case 9:
				cookie.setSecure(true);
				break;
			case 10: // Version
				try
				{
					// A Version value that fails to parse leaves the version unchanged.
					cookie.setVersion(TypeHelper.toInt32(UInt32.parse(value), 10));
				}
				catch (RuntimeException ex2)
				{
				}
				break;
		}
	}

	/**
	 * Skips leading whitespace and reads up to ';', ',', '=' or the end, leaving the cursor on
	 * that delimiter without consuming it; it returns "" when a delimiter comes first.
	 */
	private String readToken()
	{
		int pos = this.position;
		for (; pos < this.length && CharUtil.isWhiteSpace(this.text.charAt(pos)); pos++)
		{
		}

		int nameStart = pos;
		for (; pos < this.length && this.text.charAt(pos) != ';' && this.text.charAt(pos) != ',' && this.text.charAt(pos) != '='; pos++)
		{
		}

		this.position = pos;
		return StringHelper.trim(StringHelper.substring(this.text, nameStart, pos - nameStart));
	}

	/**
	 * Returns null at the end of the text; otherwise it skips leading whitespace and reads either
	 * a quoted value or plain text up to ';' or ','.
	 */
	private String readValue()
	{
		if (this.position >= this.length)
		{
			return null;
		}

		int pos = this.position;
		for (; pos < this.length && CharUtil.isWhiteSpace(this.text.charAt(pos)); pos++)
		{
		}

		int valueStart;
		if (this.text.charAt(pos) == '"')
		{
			// the value keeps its quotes; text after the closing quote is skipped
			valueStart = pos++;
			for (; pos < this.length && this.text.charAt(pos) != '"'; pos++)
			{
			}

			// Steps past the closing quote, then moves the cursor to the next separator: for "\"a
			// b\"x;" it returns "\"a b\"" with the cursor on ';'.
			pos++;
			int valueEnd;
			for (valueEnd = pos; valueEnd < this.length && this.text.charAt(valueEnd) != ';' && this.text.charAt(valueEnd) != ','; valueEnd++)
			{
			}

			this.position = valueEnd;
		}
		else
		{
			valueStart = pos;
			for (; pos < this.length && this.text.charAt(pos) != ';' && this.text.charAt(pos) != ','; pos++)
			{
			}

			this.position = pos;
		}

		return StringHelper.trim(StringHelper.substring(this.text, valueStart, pos - valueStart));
	}

	/**
	 * True only for table positions 11 to 24, the lowercased day names; any other string,
	 * including one not in the table, gives false.
	 */
	static boolean isDayName(String day)
	{
		switch (CookieParser.attributeNames.indexOf(StringHelper.toLowerCase(day)))
		{
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
				return true;
			default:
				return false;
		}
	}

	/**
	 * A null or empty value skips parsing. Otherwise each format is tried with the invariant
	 * culture, and the first success has its kind set and is converted to local time.
	 */
	static DateTimeValue parseDate(String value)
	{
		if (!StringHelper.isNullOrEmpty(value))
		{
			for (int i = 0; i < DotNetArray.wrap((Object)CookieParser.dateFormats).getLength(); i++)
			{
				try
				{
					DateTimeValue parsed = DateTimeValue.parseExact(value, CookieParser.dateFormats[i], CultureHelper.getInvariantCulture()).copy();
					DateTimeValue.specifyKind(parsed.copy(), (long)1).copyTo(parsed);
					return parsed.copy().toLocalTime();
				}
				catch (RuntimeException ex)
				{
				}
			}
		}

		// unparseable dates leave the cookie without an expiry
		return DateTimeValue.minValue.copy();
	}

	/**
	 * Copies the text, length and cursor, so the target resumes parsing at the same point.
	 */
	public void copyTo(CookieParser targetObject)
	{
		CookieParser target = targetObject == null ? new CookieParser() : targetObject;
		target.text = this.text;
		target.length = this.length;
		target.position = this.position;
	}

	public CookieParser duplicate()
	{
		CookieParser target = new CookieParser();
		this.copyTo(target);
		return target;
	}

	@Override
	public Object clone()
	{
		return duplicate();
	}

	/**
	 * Two parsers are equal when text, length and cursor all match.
	 */
	private boolean matchesState(CookieParser obj)
	{
		return (TypeResolver.areEqual(obj.text, this.text) && obj.length == this.length) && obj.position == this.position;
	}

	@Override
	public boolean equals(Object obj)
	{
		assert obj != null;
		if (TypeResolver.referenceEquals((Object)null, obj))
		{
			return false;
		}
		if (TypeResolver.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof CookieParser))
		{
			return false;
		}
		return this.matchesState((CookieParser)obj);
	}

	/**
	 * cookieParserA must be non-null because its equals method is called.
	 */
	public static boolean isEqual(CookieParser cookieParserA, CookieParser cookieParserB)
	{
		return cookieParserA.equals(cookieParserB);
	}

	@Override
	public Object Clone()
	{
		return this.duplicate();
	}

	@Override
	public void CloneTo(Object cookieParserB)
	{
		this.copyTo((CookieParser)cookieParserB);
	}
}
