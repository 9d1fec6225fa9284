/*
 * Maps XMP Rights Management properties onto the base package under the xmpRights prefix. Typed
 * setters wrap each value in an XMP type, array or language alternative and store it under a fixed
 * property name. addValue routes raw string pairs: it converts only the marked flag to a boolean
 * and passes every other key to the base class.
 */
package com.belvovio.signature.internal.c.a.i.xmp.schemas.xmprm;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.ByteSource.XmpRights;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.xmp.LangAlt;
import com.belvovio.signature.internal.c.a.i.xmp.XmpArray;
import com.belvovio.signature.internal.c.a.i.xmp.XmpPackage;
import com.belvovio.signature.internal.c.a.i.xmp.types.basic.XmpBoolean;
import com.belvovio.signature.internal.c.a.i.xmp.types.basic.XmpText;

/**
 * Expresses a rights management statement for an XMP resource.<para> </para><para> See XMP Rights Management Specification for more details. </para><para> </para><para> Implements the XMP Rights Management Namespace 1.0. </para>
 */
public final class XmpRightsManagementPackage extends XmpPackage
{
	/**
	 * Entries are lowercase because addValue lowercases the incoming key before the lookup, so
	 * matching ignores case; only index 0 has its own branch.
	 */
	private static final StringIndexMap knownKeys = new StringIndexMap("xmprights:marked",
			"xmprights:usageterms");

	/**
	 * Initializes a new instance of the {@link XmpRightsManagementPackage} class.
	 */
	public XmpRightsManagementPackage()
	{
		super("xmpRights", "http://ns.adobe.com/xap/1.0/rights/");
	}

	/**
	 * Adds the simple value with specified key including prefix
	 */
	@Override
	public void addValue(String key, String value)
	{
		if (StringFormatter.isNullOrEmpty(key))
		{
			throw new ArgumentNullException("key", "Key should be provided for XMP Rights Management namespace");
		}

		// A key such as "xmpRights:Marked" becomes "xmprights:marked", which is index 0; the
		// usage-terms key and unknown keys reach the default branch.
		switch (knownKeys.indexOf(StringFormatter.toLowerInvariant(key)))
		{
			case 0: // xmpRights:marked
				// The value is stored under the key as the caller spelled it, and XmpBoolean
				// throws ArgumentNullException for a null or empty value string.
				this.<XmpBoolean>setXmpTypeValue(key, (XmpBoolean)new XmpBoolean(value));
				break;

			default:
				super.addValue(key, value);
				break;
		}
	}

	public void setCertificate(String value)
	{
		this.<XmpText>setXmpTypeValue(XmpRights.CERTIFICATE, (XmpText)new XmpText(value));
	}


	public void setMarkedAsRightManagement(boolean value)
	{
		this.<XmpBoolean>setXmpTypeValue(XmpRights.MARKED, (XmpBoolean)new XmpBoolean(value));
	}

	public void setOwners(String[] value)
	{
		XmpArray owners = new XmpArray(0, value);

		this.<XmpArray>setValue(XmpRights.OWNER, owners);
	}

	public void setUsageTerms(LangAlt value)
	{
		// A null LangAlt is refused here rather than being stored as the usage terms.
		if (value == null)
		{
			throw new ArgumentNullException("usageTerms");
		}

		this.<LangAlt>setValue(XmpRights.USAGE_TERMS, value);
	}

	public void setWebStatement(String value)
	{
		this.<XmpText>setXmpTypeValue(XmpRights.WEB_STATEMENT, (XmpText)new XmpText(value));
	}
}
