/*
 * Gives metafile objects numeric slot indices and can later rewrite those indices inside EMF
 * records. Each BaseRecord gets the smallest value released by an earlier LazyValueB item, or the
 * next counter value when none is waiting. assignIndices runs this over a whole list with fresh
 * state. assignIndex does one item per call and carries the free set and counter in a Context, so
 * items must be fed in list order through the same Context. nextIndex and nextIndexFrom return one
 * past the highest assigned value, and remapIndices translates stored indices through a mapping
 * table.
 */
package com.belvovio.signature.internal.engine.imaging.core.graphics.metafile;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfElementList;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.imaging.core.graphics.lists.IndexedColorList;
import com.belvovio.signature.internal.engine.imaging.core.graphics.metalists.MetaObjectList;
import com.belvovio.signature.internal.engine.imaging.core.graphics.metaobjects.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records6.LazyValueB;
import com.belvovio.signature.internal.c.a.a.g.records6.MetaObject2;
import com.belvovio.signature.internal.c.a.a.g.records3.ArcRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BrushRecord2;
import com.belvovio.signature.internal.engine.imaging.core.graphics.records3.EmfRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IndexRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IntArrayRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.IntValueRecordI;
import com.belvovio.signature.internal.c.a.a.g.records3.KeyRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.PenRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.StyleRecordE;
import com.belvovio.signature.internal.c.a.a.g.records3.StyleRecordG;
import com.belvovio.signature.internal.c.a.a.g.records3.StyleRecordH;

import java.util.Iterator;

public final class IndexAssigner {
	/**
	 * The cast to MetaObject2 throws ClassCastException for any other CloneableObject; the updated
	 * counter is written back so the next call continues from it.
	 */
	public static void assignIndex(final CloneableObject metaItem, final Context context) {
		context.counter = assignSlot((MetaObject2) metaItem, context.counter, context.indexSet);
	}

	/**
	 * State starts empty on every call, so each list is numbered from 0 on its own and values
	 * given by separate calls can coincide.
	 */
	public static void assignIndices(final MetaObjectList metafile) {
		int n = 0;
		final IndexedColorList list = new IndexedColorList();
		final Iterator iterator = metafile.iterator();
		while (iterator.hasNext()) {
			n = assignSlot((MetaObject2) (CloneableObject) iterator.next(), n, list);
		}
	}

	/**
	 * Only BaseRecord items count; the result is the maximum value plus one with a floor of 0, so
	 * an empty list or only negative values gives 1, and values 2 and 7 give 8.
	 */
	public static int nextIndex(final MetaObjectList metaItems) {
		int n = 0;
		for (int i = 0, count = metaItems.size(); i < count; ++i) {
			final BaseRecord baseRecord = TypeUtils.cast(metaItems.get_Item(i), BaseRecord.class);
			if (baseRecord != null && baseRecord.getValue() > n) {
				n = baseRecord.getValue();
			}
		}
		return n + 1;
	}

	/**
	 * Same rule as nextIndex over a plain array; elements that are null or not BaseRecord fail the
	 * instanceof test and are skipped.
	 */
	public static <T> int nextIndexFrom(final T[] input) {
		int n = 0;
		for (final T t : input) {
			if (t instanceof BaseRecord) {
				final BaseRecord baseRecord = (BaseRecord) t;
				if (baseRecord.getValue() > n) {
					n = baseRecord.getValue();
				}
			}
		}
		return n + 1;
	}

	/**
	 * Dispatch is on the record code; each listed code casts to its record class and passes one
	 * field through remapIndex, while records with any other code are left untouched.
	 */
	public static void remapIndices(final EmfElementList emfElementList, final int[] indexMapping) {
		for (final EmfRecord baseRecord : (Iterable<EmfRecord>) emfElementList) {
			switch (baseRecord.getCode()) {
			case 40: {
				final IntValueRecordI intValueRecordI = TypeUtils.cast(baseRecord, IntValueRecordI.class);
				intValueRecordI.setValue(remapIndex(indexMapping, intValueRecordI.getValue()));
				continue;
			}
			case 50: {
				final IntArrayRecord intArrayRecord = TypeUtils.cast(baseRecord, IntArrayRecord.class);
				intArrayRecord.setFirst(remapIndex(indexMapping, intArrayRecord.getFirst()));
				continue;
			}
			case 94: {
				final StyleRecordE styleRecordE = TypeUtils.cast(baseRecord, StyleRecordE.class);
				styleRecordE.setValue(remapIndex(indexMapping, styleRecordE.getValue()));
				continue;
			}
			case 95: {
				final BrushRecord2 brushRecord2 = TypeUtils.cast(baseRecord, BrushRecord2.class);
				brushRecord2.setIndex(remapIndex(indexMapping, brushRecord2.getIndex()));
				continue;
			}
			case 37: {
				final IndexRecord indexRecord = TypeUtils.cast(baseRecord, IndexRecord.class);
				indexRecord.setIndex(remapIndex(indexMapping, indexRecord.getIndex()));
				continue;
			}
			case 71: {
				final ArcRecord arcRecord = TypeUtils.cast(baseRecord, ArcRecord.class);
				arcRecord.setSweepAngle(remapIndex(indexMapping, arcRecord.getSweepAngle()));
				continue;
			}
			case 82: {
				final PenRecord penRecord = TypeUtils.cast(baseRecord, PenRecord.class);
				penRecord.setIndex(remapIndex(indexMapping, penRecord.getIndex()));
				continue;
			}
			case 38: {
				final StyleRecordH styleRecordH = TypeUtils.cast(baseRecord, StyleRecordH.class);
				styleRecordH.setValue(remapIndex(indexMapping, styleRecordH.getValue()));
				continue;
			}
			case 39: {
				final KeyRecord keyRecord = TypeUtils.cast(baseRecord, KeyRecord.class);
				keyRecord.setKeyType(remapIndex(indexMapping, keyRecord.getKeyType()));
				continue;
			}
			case 49: {
				final StyleRecordG styleRecordG = TypeUtils.cast(baseRecord, StyleRecordG.class);
				styleRecordG.setValue(remapIndex(indexMapping, styleRecordG.getValue()));
				continue;
			}
			}
		}
	}

	/**
	 * An index inside the table becomes its mapped entry plus one; anything outside is returned as
	 * is. With mapping {4, 0}, index 0 becomes 5, index 1 becomes 1, and 2 or -3 stay unchanged.
	 */
	private static int remapIndex(final int[] indexMapping, final int n) {
		if (n >= 0 && n < indexMapping.length) {
			return indexMapping[n] + 1;
		}
		return n;
	}

	// Reuses the smallest freed index if there is one, otherwise takes the next counter value.
	private static int assignSlot(final MetaObject2 metaObject, int counter, final IndexedColorList set) {
		final BaseRecord baseRecord = TypeUtils.cast(metaObject, BaseRecord.class);
		if (baseRecord != null) {
			// -1 marks that no freed value has been seen yet; the scan keeps the smallest entry,
			// so with entries 3 and 1 the record gets 1 and the counter stays as it was.
			final int[] array = { -1 };
            int i = 0;
            int size = set.size();
			while (i < size) {
				final int n = set.get(i++);
				if (n < array[0] || array[0] == -1) {
					array[0] = n;
				}
			}
			set.remove(array[0]);
			// Only when nothing was waiting does the counter advance, so with an empty set and
			// counter 5 the record gets 5 and 6 is returned.
			if (array[0] == -1) {
				array[0] = counter++;
			}
			baseRecord.setValue(array[0]);
		} else {
			// Items that are neither BaseRecord nor LazyValueB do not change the set or the
			// counter.
			final LazyValueB lazyValueB = TypeUtils.cast(metaObject, LazyValueB.class);
			if (lazyValueB != null) {
				set.add(lazyValueB.getValue());
			}
		}
		return counter;
	}

	/**
	 * Holds the free-value set and the running counter between assignIndex calls; a new Context
	 * starts from 0 with nothing free.
	 */
	public static class Context {
		IndexedColorList indexSet;
		int counter;

		public Context() {
			this.indexSet = new IndexedColorList();
			this.counter = 0;
		}
	}
}
