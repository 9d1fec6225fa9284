/*
 * Section marker resource. It writes a section type; when aV.E returns false for the blend key, it
 * also writes a signature constant, the four-character blend key and, if set, a subtype. getLength
 * applies the same conditions, so the two methods must change together.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.O.x;
import com.belvovio.signature.internal.c.a.i.internal.cW.z;
import com.belvovio.signature.internal.c.a.i.internal.he.aV;

public class LayerSectionResource extends LayerResource
{

	/**
	 <summary>
	 Section Type.
	 </summary>
	 */
	public int getSectionType()
	{
		return sectionType;
	}

	public void setSectionType(int value)
	{
		sectionType = value;
	}

	private int sectionType;

	/**
	 Sub type of the section; -1 when not written.
	 */
	public void setSectionSubType(int value)
	{
		sectionSubType = value;
	}

	private int sectionSubType;

	private String blendModeKey;

	/**
	 <summary>
	 Initializes a new instance of the <see cref="LayerSectionResource" /> class.
	 </summary>
	 */
	public LayerSectionResource()
	{
		this.blendModeKey = aV.nD;
		this.sectionSubType = -1;
	}

	public void setBlendModeKey(String value)
	{
		// The key must be exactly four characters because it fills a fixed slot in the length; a
		// null value throws from length().
		if (value.length() != 4)
		{
			throw new PsdImageArgumentException("{nameof(BlendModeKey)} must be 4 characters in length.");
		}
		this.blendModeKey = value;
	}

	@Override
	public int getKey()
	{
		return 1819501428;
	}

	@Override
	public int getLength()
	{
		// Example: type plus key with subtype -1 gives 4 + 8 = 12 bytes; a set subtype makes it
		// 16; without the key only the 4-byte type remains.
		int length = 4;

		if (!aV.E(blendModeKey))
		{
			length += 8;

			if (sectionSubType != -1)
			{
				length += 4;
			}
		}

		return length;
	}

	@Override

	/**
	 Gets the signature.
	 <value>The signature.</value>
	 */
	public int getSignature()
	{
		return 943868237;
	}

	@Override
	public void read(StreamContainer writer, int options)
	{
		writeSignedHeader(writer);

		writer.write(x.aK(sectionType));

		if (!aV.E(blendModeKey))
		{
			// The same constant that getSignature returns is written just before the blend key.
			writer.write(x.aK(943868237));
			z.a(writer, blendModeKey);

			if (sectionSubType != -1)
			{
				writer.write(x.aK(sectionSubType));
			}
		}
	}
}
