/*
 * Describes one registered object class: its name, C++ class name, application name, proxy
 * capability flag, four short flags and a count for custom class objects. The count uses
 * Integer.MIN_VALUE as its not-set marker, which getCountForCustomClass reports as 0. A static
 * KeywordTable of known object names is shared by all instances. wasProxy and isEntity have only
 * getters; every other value has a plain getter and setter.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

/**
 Class object
*/
public class ObjectClassRecord
{
	/**
	 * Public, so it can be written directly or through setCountForCustomClass; both paths change
	 * the same value.
	 */
	public int count = Integer.MIN_VALUE;

	private String cppName;

	@EntityLabel(name = "getCppName")
	public final String getCppName()
	{
		return this.cppName;
	}
	@EntityLabel(name = "setCppName")
	public final void setCppName(String value)
	{
		this.cppName = value;
	}

	private String applicationName;

	@EntityLabel(name = "getApplicationName")
	public final String getApplicationName()
	{
		return this.applicationName;
	}
	@EntityLabel(name = "setApplicationName")
	public final void setApplicationName(String value)
	{
		this.applicationName = value;
	}

	private int proxyCapabilitiesFlag;

	@EntityLabel(name = "getProxyCapabilitiesFlag")
	public final int getProxyCapabilitiesFlag()
	{
		return this.proxyCapabilitiesFlag;
	}
	@EntityLabel(name = "setProxyCapabilitiesFlag")
	public final void setProxyCapabilitiesFlag(int value)
	{
		proxyCapabilitiesFlag = value;
	}

	/**
	 * wasProxy and isEntityFlag default to false and have no setter here.
	 */
	private boolean wasProxy;

	@EntityLabel(name = "getWasProxy")
	public final boolean getWasProxy()
	{
		return this.wasProxy;
	}

	private boolean isEntityFlag;

	@EntityLabel(name = "isEntity")
	public final boolean isEntity()
	{
		return this.isEntityFlag;
	}

	/**
	 * The four short flags are plain values with no not-set marker; each starts at 0.
	 */
	private short shortFlag1;

	public final short getShortFlag1()
	{
		return this.shortFlag1;
	}
	public final void setShortFlag1(short value)
	{
		this.shortFlag1 = value;
	}

	private short shortFlag2;

	public final short getShortFlag2()
	{
		return this.shortFlag2;
	}
	public final void setShortFlag2(short value)
	{
		this.shortFlag2 = value;
	}

	private short shortFlag3;

	public final short getShortFlag3()
	{
		return this.shortFlag3;
	}
	public final void setShortFlag3(short value)
	{
		this.shortFlag3 = value;
	}

	private short shortFlag4;

	public final short getShortFlag4()
	{
		return this.shortFlag4;
	}
	public final void setShortFlag4(short value)
	{
		this.shortFlag4 = value;
	}

	/**
	 * Built once when the class loads and shared by every instance; it holds 22 names in the order
	 * given.
	 */
	private static final KeywordTable knownObjectNames = new KeywordTable(
			"ACDBDICTIONARYWDFLT", "ACDBPLACEHOLDER", "ARCALIGNEDTEXT", "DICTIONARYVAR",
			"HATCH", "IDBUFFER", "IMAGE", "IMAGEDEF", "IMAGEDEF_REACTOR",
			"LAYER_INDEX", "LAYOUT", "LWPOLYLINE", "OBJECT_PTR", "OLE2FRAME",
			"PLOTSETTINGS", "RASTERVARIABLES", "RTEXT", "SORTENTSTABLE",
			"SPATIAL_INDEX", "SPATIAL_FILTER", "WIPEOUT", "WIPEOUTVARIABLES"
	);

	/**
	 @return name of class value
	*/
	@EntityLabel(name = "getName")
	public final String getName()
	{
		return this.name;
	}
	@EntityLabel(name = "setName")
	public final void setName(String value)
	{
		this.name = value;
	}

	private String name;

	/**
	 @return count value for custom class objects
	*/
	@EntityLabel(name = "getCountForCustomClass")
	public final int getCountForCustomClass()
	{
		// Example: a fresh record returns 0; after setCountForCustomClass(5) it returns 5; setting
		// Integer.MIN_VALUE also reads back as 0, so that value cannot be kept as a real count.
		return count == Integer.MIN_VALUE ? 0 : count;
	}
	@EntityLabel(name = "setCountForCustomClass")
	public final void setCountForCustomClass(int value)
	{
		count = value;
	}
}
