/*
 * Parses a MIME Content-Type header value into a type, a subtype and an ordered parameter
 * dictionary, and turns them back into header text. The constructor flattens the input, and parse
 * splits it while storing the raw text in cachedValue. A known-type lookup may then fill in a
 * missing subtype. Setters change the type, subtype or parameters; the modified flag on this
 * object or on the dictionary makes toString rebuild the text, and otherwise the cached text is
 * returned. equals and hashCode both work on that serialized text.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.primitives.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.e.internal.text.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.util.FormatLookup;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.FormatException;

public class ContentType
{
	/**
	 * Value the no-argument constructor parses; Copy relies on it to get an instance whose
	 * parameter dictionary already exists.
	 */
	private static final String defaultType = StringDecoder.decode(new byte[]{});
	TrackingStringDictionary parameters;
	private String type;
	private String subtype;
	private boolean modified;
	private String cachedValue;
	private boolean dirty;
	private boolean misc;

	/**
	 * Lookup of type names whose index picks a default subtype when the parsed value has none;
	 * only indexes 0 and 1 are handled.
	 */
	private static final FormatLookup knownMediaTypes = new FormatLookup(StringDecoder.decode(new byte[]{})
		, StringDecoder.decode(new byte[]{}));

	/**
	 * Copies the type, subtype, cached text and flags, then copies each parameter in insertion
	 * order into the new instance's own dictionary.
	 */
	final ContentType Copy()
	{
		ContentType newInstance = new ContentType();
		newInstance.type = type;
		newInstance.subtype = subtype;
		newInstance.cachedValue = cachedValue;
		newInstance.modified = modified;
		newInstance.dirty = dirty;
		for (String key : parameters.getOrderedKeys())
		{
			newInstance.parameters.set_Item(key, parameters.get_Item(key));
		}
		return newInstance;
	}

	public ContentType()
	{
		this(defaultType);
	}

	public ContentType(String value)
	{
		if (value == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		// Removing CR, LF and tab joins folded header lines; for example
		// "text/plain;\r\n\tcharset=x" becomes "text/plain;charset=x" before trimming.
		value = StringHelper.replace(value, "\r", StringHelper.EMPTY);

		// build the plain value first
		value = StringHelper.replace(value, "\n", StringHelper.EMPTY);
		value = StringHelper.replace(value, "\t", StringHelper.EMPTY);
		value = StringHelper.trim(value);

		// A value that begins with ';' carries only parameters, so it is run through a fixed
		// format template before parsing.
		if (StringHelper.startsWith(value, ";"))
		{
			// the value starts with parameters only
			value = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{value});
		}

		// cache raw value
		modified = true;
		// modified is set first so that the first toString rebuilds from the parsed parts instead
		// of returning the raw cached text.
		parse(value);

		// One parameter is dropped only when the type, the subtype and that parameter's value all
		// equal fixed strings.
		if (StringDecoder.decode(new byte[]{}).equals(type) && StringDecoder.decode(new byte[]{}).equals(subtype) && parameters != null && StringDecoder.decode(new byte[]{}).equals(parameters.get_Item(StringDecoder.decode(new byte[]{}))))
		{
			parameters.remove(StringDecoder.decode(new byte[]{}));
		}

		// When the subtype is missing, the lowercased type (null treated as "") is looked up;
		// positions 0 and 1 get a fixed subtype, and any other type keeps the empty one.
		if (StringHelper.isNullOrEmpty(subtype))
		{
			String key = type;
			if (key == null)
			{
				key = "";
			}
			switch (knownMediaTypes.indexOf(StringHelper.toLower(key)))
			{
				case 0:
					subtype = StringDecoder.decode(new byte[]{});
					break;
				case 1:
					subtype = StringDecoder.decode(new byte[]{});
					break;
			}
		}
	}

	/**
	 * Same parsing as the public constructor, plus the misc flag that isMisc reports.
	 */
	ContentType(String value, boolean misc)
	{
		this(value);
		this.misc = misc;
	}

	/// <summary> Gets or sets the boundary value of the MIME content. </summary>
	public final String getBoundary()
	{
		return getParameters().get_Item(StringDecoder.decode(new byte[]{}));
	}
	/**
	 * Null or empty removes the parameter instead of storing an empty value; setCharSet and
	 * setName follow the same rule.
	 */
	public final void setBoundary(String value)
	{
		if (StringHelper.isNullOrEmpty(value))
		{
			getParameters().remove(StringDecoder.decode(new byte[]{}));
		}
		else
		{
			getParameters().set_Item(StringDecoder.decode(new byte[]{}), value);
		}
	}

	/// <summary> Gets or sets the character set value of the MIME content. </summary>
	public final String getCharSet()
	{
		return getParameters().get_Item(StringDecoder.decode(new byte[]{}));
	}
	public final void setCharSet(String value)
	{
		if (StringHelper.isNullOrEmpty(value))
		{
			getParameters().remove(StringDecoder.decode(new byte[]{}));
		}
		else
		{
			getParameters().set_Item(StringDecoder.decode(new byte[]{}), value);
		}
	}

	/// <summary> Gets or sets the type of the MIME content. </summary>
	public final String getMediaType()
	{
		// An empty subtype still yields the slash, for example "text/".
		return StringHelper.concat(new String[]{type, "/", subtype});
	}
	public final void setMediaType(String value)
	{
		if (value == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}

		if (StringHelper.areEqual(value, StringHelper.EMPTY))
		{
			throw new ArgumentException("This property cannot be set to an empty string.", StringDecoder.decode(new byte[]{}));
		}

		// Accepts exactly token '/' token: "text/html" passes, "text" fails at the slash check,
		// "text/" fails on the empty subtype, and any text left after the subtype fails.
		// Parameters are not touched.
		int[] position = {0};
		type = HeaderParser.readToken(value, position, (TextBuilder) null);
		int start = position[0];
		if (type.length() == 0 || start >= value.length() || value.charAt(start++) != '/')
		{
			throw new FormatException("The specified media type is invalid.");
		}

		position[0] = start;
		subtype = HeaderParser.readToken(value, position, (TextBuilder) null);
		start = position[0];
		if (subtype.length() == 0 || start < value.length())
		{
			throw new FormatException("The specified media type is invalid.");
		}

		modified = true;
		dirty = false;
	}

	/// <summary> Gets or sets the Name value of the MIME content type. </summary>
	public final String getName()
	{
		// Falls back to the extended parameter form when the plain one is absent, and decodes an
		// encoded value before returning it.
		String name = getParameters().get_Item(StringDecoder.decode(new byte[]{}));

		if (name == null)
		{
			name = ExtendedParameterReader.read(StringDecoder.decode(new byte[]{}), getParameters());
		}

		if (ParameterEncoding.isEncoded(name))
		{
			return ParameterEncoding.decode(name);
		}

		return name;
	}
	public final void setName(String value)
	{
		if (StringHelper.isNullOrEmpty(value))
		{
			getParameters().remove(StringDecoder.decode(new byte[]{}));
		}
		else
		{
			// ASCII names are stored as given; other names are encoded with the default charset
			// and that charset's transfer encoding.
			if (ParameterEncoding.isAscii(value, true))
			{
				getParameters().set_Item(StringDecoder.decode(new byte[]{}), value);
			}
			else
			{
				TextEncoding charset = EncodingRegistry.getEncoding(ParameterEncoding.DEFAULT_CHARSET);
				getParameters().set_Item(StringDecoder.decode(new byte[]{}), ParameterEncoding.encode(value, charset, ParameterEncoding.getTransferEncoding(charset)));
			}
		}
	}

	/// <summary> Gets the collection of content type parameters. </summary>
	public final TrackingStringDictionary getParameters()
	{
		// The dictionary is created lazily, only when neither it nor a cached value exists.
		if (parameters == null && cachedValue == null)
		{
			parameters = new TrackingStringDictionary();
		}
		return parameters;
	}

	final boolean isModified()
	{
		// Either this object's flag or the parameter dictionary's flag forces toString to rebuild.
		return modified || (parameters != null && parameters.isModified());
	}

	final boolean isMisc()
	{
		return misc;
	}

	@Override
	public String toString()
	{
		// Rebuilds "type/subtype" followed by "; name=value" for each parameter in insertion
		// order. ASCII values go through appendQuoted, and non-ASCII values are appended as
		// stored. A FormatException leaves that parameter as "name=" with no value. The flags are
		// then cleared so later calls return the cache.
		if (cachedValue == null || isModified())
		{
			TextBuilder sb = new TextBuilder();
			sb.append(type);
			sb.appendChar('/');
			sb.append(subtype);
			for (String parameter : getParameters().getOrderedKeys())
			{
				sb.append("; ");
				sb.append(parameter);
				sb.appendChar('=');
				try
				{
					String parameterValue = parameters.get_Item(parameter);
					if (ParameterEncoding.isAscii(parameterValue, true))
					{
						HeaderParser.appendQuoted(parameterValue, sb);
					}
					else
					{
						sb.append(parameterValue);
					}
				}
				catch (FormatException ex)
				{
				}
			}

			cachedValue = sb.toString();
			modified = false;
			parameters.setModified(false);
			dirty = false;
		}
		return cachedValue;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		// Compares the serialized text of both objects using comparison mode 5, so any object
		// whose toString matches counts as equal.
		return StringHelper.compare(toString(), obj.toString(), (short)5) == 0;
	}

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}

	private void parse(String value)
	{
		parameters = new TrackingStringDictionary();
		// A FormatException anywhere below is swallowed, leaving whatever type, subtype and
		// parameters were set before it.
		try
		{
			// The raw input is kept as the cached text even when parsing fails partway.
			this.cachedValue = value;
			int start = 0;
			boolean error = false;
			int[] position = {start};
			type = HeaderParser.readToken(value, position, (TextBuilder) null);
			start = position[0];
			subtype = null;

			// No type, the end of input, or a ';' or any other character in place of '/' leaves an
			// empty subtype, and parameters start at the current position. Only a '/' is consumed
			// by start++. Example: "text;a=b" gives type "text", subtype "" and parameter a.
			if (StringHelper.isNullOrEmpty(type) || start >= value.length() || value.charAt(start) == ';' || value.charAt(start++) != '/')
			{
				subtype = StringHelper.EMPTY;
			}

			if (subtype == null)
			{
				position[0] = start;
				subtype = HeaderParser.readToken(value, position, (TextBuilder) null);
				start = position[0];
				// A '/' with no subtype token after it, as in "text/", sets error so no parameters
				// are parsed.
				if (StringHelper.isNullOrEmpty(subtype))
				{
					error = true;
				}
			}
			if (!error)
			{
				parameters.parseParameters(value, start);
			}
			// Clearing the dictionary's flag keeps freshly parsed parameters from counting as a
			// change.
			parameters.setModified(false);
		}
		catch (FormatException ex)
		{
			// Invalid format: Exception cleared.
		}
	}
}
