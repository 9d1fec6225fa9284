/*
 * Keeps package parts in a string dictionary keyed by part name. getPart returns the stored part
 * for a name. Iteration yields the parts themselves as Object values, which OpcPackage casts to
 * OpcPart.
 */
package com.belvovio.signature.internal.core.ported.lib.internal.opc;

import com.belvovio.signature.internal.c.a.i.internal.hashing.Annotation2;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.collections6.IEnumerator2;
import com.belvovio.signature.internal.support.io.StringDictionary2;

public class PartCollection implements ISynchronized
{
	private final StringDictionary2 parts = new StringDictionary2(false);

	public int size()
	{
		return parts.size();
	}

	public void addPart(OpcPart part)
	{
		parts.add(part.getPartName(), part);
	}

	public boolean containsPart(String path)
	{
		return parts.containsKey(path);
	}

	public OpcPart getPart(String path)
	{
		return (OpcPart)parts.get(path);
	}

	@Override
	@Annotation2
	public IEnumerator2<Object> iterator()
	{
		return parts.getValues().iterator();
	}
}
