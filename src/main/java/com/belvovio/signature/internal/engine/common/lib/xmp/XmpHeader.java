/*
 * Represents the opening xpacket processing instruction of an XMP packet, which carries an
 * optional packet id. Equality and hashing use only that id.
 */
package com.belvovio.signature.internal.engine.common.lib.xmp;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public final class XmpHeader implements XmpValue2
{
	private String packetId;

	public XmpHeader()
	{
	}

	public XmpHeader(String packetId)
	{
		this.packetId = packetId;
	}

	@Override
	public String getXmlValue()
	{
		// The begin attribute carries the U+FEFF character, and the id is inserted as given.
		return StringUtils.format("<?{0} begin=\"{1}\" id=\"{2}\" ?>",
				new Object[]{"xpacket", "\uFEFF", packetId});
	}

	public boolean equalsHeader(XmpHeader other)
	{
		if (other == null)
		{
			return false;
		}

		if (ObjectUtil.isSame(packetId, other.packetId))
		{
			return true;
		}

		// A null id and an empty id count as equal, while an empty id never equals a non-empty
		// one.
		if (StringUtils.isNullOrEmpty(packetId) && StringUtils.isNullOrEmpty(other.packetId))
		{
			return true;
		}

		if (StringUtils.isNullOrEmpty(packetId) || StringUtils.isNullOrEmpty(other.packetId))
		{
			return false;
		}

		// Non-empty ids are compared with StringUtils.equalsWith mode 5.
		return StringUtils.equalsWith(packetId, other.packetId, (short) 5);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}

		if (!(obj instanceof XmpHeader))
		{
			return false;
		}

		return this.equalsHeader((XmpHeader) obj);
	}

	@Override
	public int hashCode()
	{
		int hash = 13;

		hash += "XmpHeader".hashCode();

		if (packetId != null)
		{
			hash += StringUtils.normalize(packetId).hashCode();
		}

		return hash;
	}
}
