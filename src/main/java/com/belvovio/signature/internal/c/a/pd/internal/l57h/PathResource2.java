/*
 * Holds one path as a short index, a display name and a list of metafile records. The figures can
 * be read or set either as the library's ObjectList or as a java.util.List, and both views share
 * the single figures field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l57h;

import com.belvovio.signature.internal.c.a.pd.internal.l59n.ObjectList;

public class PathResource2
{
	private short index;
	private String name;
	private ObjectList<com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord> figures;

	public final short getIndex()
	{
		return index;
	}

	public final void setIndex(short value)
	{
		index = value;
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String value)
	{
		name = value;
	}

	public final java.util.List<com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord> getFigures()
	{
		// Wraps the stored ObjectList through ObjectList.toJava, while setFigures converts the
		// other way with fromJava, so both accessor pairs read and write the same field.
		return com.belvovio.signature.internal.c.a.pd.internal.l59n.ObjectList.toJava(getFiguresNative());
	}

	public final ObjectList<com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord> getFiguresNative()
	{
		return figures;
	}

	public final void setFigures(java.util.List<com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord> value)
	{
		setFiguresNative(com.belvovio.signature.internal.c.a.pd.internal.l59n.ObjectList.fromJava(value));
	}

	public final void setFiguresNative(ObjectList<com.belvovio.signature.internal.c.a.pd.internal.metafile.records.MetafileRecord> value)
	{
		figures = value;
	}
}
