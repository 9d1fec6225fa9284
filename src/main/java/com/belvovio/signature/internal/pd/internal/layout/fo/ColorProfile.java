/*
 * Holds an XSL-FO color-profile element. readAttributes copies its source, profile name and
 * rendering intent from the attribute set, and the getters return those values afterwards.
 */
package com.belvovio.signature.internal.pd.internal.layout.fo;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ContentSource;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.sax.Event2;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.StringHelper;

public class ColorProfile extends FoElement
{
	private String src;
	private String profileName;
	/**
	 * Enumerated code from the attribute set; it is 0 until readAttributes runs.
	 */
	private int renderingIntent;

	public ColorProfile(ContentSource source)
	{
		super(source);
	}

	@Override
	public void readAttributes(AttributeSet2 attributes)
	{
		// The three fields stay null or 0 until this method has been called.
		this.src = attributes.getProperty(232).getString();
		this.profileName = attributes.getProperty(73).getString();
		this.renderingIntent = attributes.getProperty(204).getEnum();
	}

	// No child elements from the XSL-FO namespace are allowed here.
	@Override
	public void addChild(Event2 location, String namespaceUri, String localName)
	{
		// Children from any other namespace return without a report; only an exact namespace match
		// reaches reportInvalidChild.
		if (!(StringHelper.equals("http://www.w3.org/1999/XSL/Format", namespaceUri)))
			return;
		reportInvalidChild(location, namespaceUri, localName);
	}

	public String getProfileName()
	{
		return this.profileName;
	}

	@Override
	public String getElementName()
	{
		return "color-profile";
	}

	@Override
	public int getNodeType()
	{
		// Fixed node-type code; ConditionalPageMasterReference returns 12.
		return 11;
	}

	public String getSrc()
	{
		return this.src;
	}

	public int getRenderingIntent()
	{
		return this.renderingIntent;
	}
}
