package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.primitives.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.e.internal.text.TextEncoding;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;

/// <summary> Represents the Content-Disposition header field. </summary>
public class ContentDisposition
{
	private String dispositionType;
	private TrackingStringDictionary parameters;
	private boolean modified;
	private boolean dirty;
	private String value;

	final ContentDisposition Copy()
	{
		ContentDisposition newInstance = new ContentDisposition();
		newInstance.dispositionType = dispositionType;
		newInstance.value = value;
		newInstance.modified = modified;
		newInstance.dirty = dirty;
		for (String key : parameters.getOrderedKeys())
		{
			newInstance.parameters.set_Item(key, parameters.get_Item(key));
		}
		return newInstance;
	}

	/// <summary> Creates a new instance of the ContentDisposition class. </summary>
	public ContentDisposition()
	{
		modified = true;
		value = StringDecoder.decode(new byte[]{});
		Parse();
	}

	/// <summary> Creates a new instance of the ContentDisposition class with the specified string. </summary>
	/// <param name="value"> The content disposition information used to initialize the ContentDisposition instance. </param>
	public ContentDisposition(String value)
	{
		if (value == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		}
		modified = true;
		this.value = value;
		Parse();
	}

	/// <summary> Gets the disposition type for a content. </summary>
	public final String getDispositionType()
	{
		return dispositionType;
	}

	/// <summary> Gets the collection of disposition parameters. </summary>
	public final TrackingStringDictionary getParameters()
	{
		if (parameters == null)
		{
			parameters = new TrackingStringDictionary();
		}
		return parameters;
	}

	/// <summary> Gets or sets the file name specified in the
	/// ContentDisposition parameters. </summary>
	public final String getFileName()
	{
		String fileName = getParameters().get_Item(StringDecoder.decode(new byte[]{}));

		if (fileName == null)
		{
			fileName = ExtendedParameterReader.read(StringDecoder.decode(new byte[]{}), getParameters());
		}

		if (ParameterEncoding.isEncoded(fileName))
		{
			return ParameterEncoding.decode(fileName);
		}
		else if (ParameterEncoding.isWordEncoded(fileName))
		{
			return ParameterEncoding.decodeWord(fileName);
		}

		return fileName;
	}
	public final void setFileName(String value)
	{
		if (StringHelper.isNullOrEmpty(value))
		{
			getParameters().remove(StringDecoder.decode(new byte[]{}));
		}
		else if (!ParameterEncoding.isAscii(value, true))
		{
			TextEncoding charset = EncodingRegistry.getEncoding(ParameterEncoding.DEFAULT_CHARSET);
			getParameters().set_Item(StringDecoder.decode(new byte[]{}), ParameterEncoding.encode(value, charset, ParameterEncoding.getTransferEncoding(charset)));
		}
		else
		{
			getParameters().set_Item(StringDecoder.decode(new byte[]{}), value);
		}
	}

	/// <summary> Gets a value that indicates whether the disposition type is inline. </summary>
	public final boolean isInline()
	{
		return DispositionTypeNames.INLINE.equals(dispositionType);
	}

	@Override
	public String toString()
	{
		if (value == null || modified || (parameters != null && parameters.isModified()))
		{
			TextBuilder sb = new TextBuilder();
			sb.append(dispositionType);
			for (String parameter : getParameters().getOrderedKeys())
			{
				sb.append("; ");
				sb.append(parameter);
				sb.appendChar('=');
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
			value = sb.toString();
			modified = false;
			parameters.setModified(false);
			dirty = false;
		}
		return value;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		return StringHelper.compare(toString(), obj.toString(), (short)5) == 0;
	}

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}

	private void Parse()
	{
		int start = 0;
		parameters = new TrackingStringDictionary();
		int[] position = {start};
		dispositionType = HeaderParser.readToken(value, position, (TextBuilder) null);
		start = position[0];
		parameters.parseParameters(value, start);
		parameters.setModified(false);
	}
}
