/*
 * Assigns and rewrites integer indices on record lists. assignIndex goes through records in order:
 * an IndexedRecord adds its index to a pending set, and a ComponentRef takes the smallest pending
 * index, or else the running counter, which then advances. A Context keeps the counter and the
 * pending set between assignIndices calls, so records can be fed one at a time. assignAllIndices
 * does the same over a whole list with a new Context. countLevels gives the highest ComponentRef
 * index plus one, and remapIndices rewrites index fields through a lookup table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion;

import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.atoms.ColorRef;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.FontRef;
import com.belvovio.signature.internal.c.a.pd.internal.atoms.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.HeaderedAtom;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.IndexedColorData;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ObjectRef;
import com.belvovio.signature.internal.c.a.pd.internal.atoms.PatternRef;
import com.belvovio.signature.internal.c.a.pd.internal.atoms.ShadingRef;
import com.belvovio.signature.internal.c.a.pd.internal.headers.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.headers.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.indexing.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ComponentRef;
import com.belvovio.signature.internal.c.a.pd.internal.records.IndexedRecord;
import com.belvovio.signature.internal.c.a.pd.internal.records.RecordBase;

import java.util.List;

public final class PathUtil {
	private PathUtil() {
	}

	/**
	 * Numbering only continues correctly if the same ctx is passed for every record in sequence.
	 */
	public static void assignIndices(V4Header record, PathUtil.Context ctx) {
		ctx.nextIndex = PathUtil.assignIndex((RecordBase) record, ctx.nextIndex, ctx.attributes);
	}

	/**
	 * A new Context per call starts numbering at 0; every element must cast to V4Header and
	 * RecordBase.
	 */
	public static void assignAllIndices(List<?> records) {
		PathUtil.Context ctx = new PathUtil.Context();
		for (Object record : records) {
			ctx.nextIndex = PathUtil.assignIndex((RecordBase) (V4Header) record, ctx.nextIndex, ctx.attributes);
		}
	}

	/**
	 * Starts from 0, so an empty list, or one without ComponentRef items, gives 1. Indices 0, 3
	 * and 1 give 4; negative indices never raise the result.
	 */
	public static int countLevels(List records) {
		int retVal = 0;

		for (Object o : records) {
			ComponentRef item = TypeHelper.cast(o, ComponentRef.class);
			if (item != null && item.getIndex() > retVal) {
				retVal = item.getIndex();
			}
		}

		return retVal + 1;
	}

	/**
	 * Same result as countLevels for an array, with non-ComponentRef elements filtered by
	 * instanceof.
	 */
	public static <T> int countLevelsArray(T[] records) {
		int retVal = 0;

		for (Object o : records) {
			if (o instanceof ComponentRef) {
				ComponentRef item = (ComponentRef) o;
				if (item.getIndex() > retVal) {
					retVal = item.getIndex();
				}
			}
		}

		return retVal + 1;
	}

	public static void remapIndices(EventNameSet list, int[] indices) {
		for (BlockHeader rec : (Iterable<BlockHeader>) list) {
			// record type codes of records holding an index to remap
			switch (rec.getCount()) {
			case 37:
				PatternRef ppbb = TypeHelper.cast(rec, PatternRef.class);
				ppbb.setIndex(remapIndex(indices, ppbb.getIndex()));
				break;
			case 38:
				ShadingRef ppfb = TypeHelper.cast(rec, ShadingRef.class);
				ppfb.setIndex(remapIndex(indices, ppfb.getIndex()));
				break;
			case 39:
				ObjectRecord ppnr = TypeHelper.cast(rec, ObjectRecord.class);
				ppnr.setObjectId(remapIndex(indices, ppnr.getObjectId()));
				break;
			case 40:
				GraphemeString ppgs = TypeHelper.cast(rec, GraphemeString.class);
				ppgs.setIndex(remapIndex(indices, ppgs.getIndex()));
				break;
			case 49:
				ObjectRef por = TypeHelper.cast(rec, ObjectRef.class);
				por.setIndex(remapIndex(indices, por.getIndex()));
				break;
			case 50:
				IndexedColorData pcid = TypeHelper.cast(rec, IndexedColorData.class);
				pcid.setIndex(remapIndex(indices, pcid.getIndex()));
				break;
			case 71:
				Annotation2 pgra = TypeHelper.cast(rec, Annotation2.class);
				pgra.setTop(remapIndex(indices, pgra.getTop()));
				break;
			case 82:
				HeaderedAtom aia = TypeHelper.cast(rec, HeaderedAtom.class);
				aia.setIndex(remapIndex(indices, aia.getIndex()));
				break;
			case 94:
				ColorRef cda = TypeHelper.cast(rec, ColorRef.class);
				cda.setIndex(remapIndex(indices, cda.getIndex()));
				break;
			case 95:
				FontRef cdal = TypeHelper.cast(rec, FontRef.class);
				cdal.setIndex(remapIndex(indices, cdal.getIndex()));
				break;
			// Records with any other type code are left unchanged.
			default:
				break;
			}
		}
	}

	/**
	 * An in-range value maps to indices[value] + 1, and anything outside 0..length-1 is returned
	 * unchanged. With indices {4, 2}, value 1 becomes 3 and value 5 stays 5.
	 */
	private static int remapIndex(int[] indices, int value) {
		if (value >= 0 && value < indices.length) {
			return indices[value] + 1;
		}

		return value;
	}

	private static int assignIndex(RecordBase rec, int value, AttributeInfo attributes) {
		ComponentRef ev = TypeHelper.cast(rec, ComponentRef.class);
		if (ev != null) {
			// reuse the smallest pending index, otherwise take the next free one
			int[] lastIndex = { -1 };
			int length = attributes.size();
			// Finds the smallest pending index; for pending {5, 2, 7} it picks 2.
			for (int i = 0; i < length; i++) {
				int attribute = attributes.getValueAt(i);
				if (attribute < lastIndex[0] || lastIndex[0] == -1) {
					lastIndex[0] = attribute;
				}
			}

			attributes.trimTo(lastIndex[0]);
			// With nothing pending the counter value is used and advanced (value 3 assigns 3 and
			// returns 4); reusing a pending index leaves the counter unchanged.
			lastIndex[0] = lastIndex[0] == -1 ? value++ : lastIndex[0];
			ev.setIndex(lastIndex[0]);
		} else {
			// Records that are neither ComponentRef nor IndexedRecord leave both the counter and
			// the pending set untouched.
			IndexedRecord comment = TypeHelper.cast(rec, IndexedRecord.class);
			if (comment != null) {
				attributes.addIndex(comment.getIndex());
			}
		}

		return value;
	}

	/**
	 * Carries the pending index set and the next free index, starting at 0, between assignIndices
	 * calls.
	 */
	public static class Context {
		AttributeInfo attributes;
		int nextIndex;

		public Context() {
			this.attributes = new AttributeInfo();
			this.nextIndex = 0;
		}
	}
}
