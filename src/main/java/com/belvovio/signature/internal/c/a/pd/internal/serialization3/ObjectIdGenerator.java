/*
 * Gives objects long ids starting at 1 and remembers each object's id in idTable, so the same
 * object gets the same id again. getOrAssignId and tryGetId report in firstTime[0] whether the
 * object was already known, so that array needs at least one element. generateId uses up an id
 * without recording any object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.HashCodeProvider;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.Comparator;

@SerializableMarker
public class ObjectIdGenerator {
	/**
	 * Keys are compared with ObjectEqualityComparer: strings by equals and other objects by
	 * reference, so two equal but distinct non-string objects get different ids.
	 */
	private ConverterMap idTable = new ConverterMap(equalityComparer, equalityComparer);
	private long nextId = 1;
	static ObjectEqualityComparer equalityComparer = new ObjectEqualityComparer();
	public long getOrAssignId(Object obj, boolean[] firstTime) {
		if (obj == null)
			throw new ArgumentNullException2("obj");
		Object idObj = null;
		if ((idObj = idTable.getValue(obj)) != null) {
			firstTime[0] = false;
			return (Long) idObj;
		} else {
			firstTime[0] = true;
			idTable.addEntry(obj, nextId);
			return nextId++;
		}
	}
	public long tryGetId(Object obj, boolean[] firstTime) {
		if (obj == null)
			throw new ArgumentNullException2("obj");
		Object idObj = null;
		if ((idObj = idTable.getValue(obj)) != null) {
			firstTime[0] = false;
			return (Long) idObj;
		}
		firstTime[0] = true;
		// No object is given 0 because nextId starts at 1, so a return of 0 means the object has
		// no id yet.
		return 0;
	}
	public long generateId() {
		return nextId++;
	}

	private static class ObjectEqualityComparer implements HashCodeProvider, Comparator {
		public int compare(Object x, Object y) {
			if (x instanceof String)
				return x.equals(y) ? 0 : 1;
			return (x == y) ? 0 : 1;
		}
		public int getHashCode(Object obj) {
			return obj.hashCode();
		}
	}
}
