/*
 * Container whose child records are looked up by record type: each getRecordN casts the child
 * found for that type to its class, and the array getters collect every child of one class.
 * getRecordSubOne, getRecordSubTwo and getRecordSubThree look up atoms by the values 1, 2 and 3,
 * the same values that follow type 4026 in the child order. getChildOrder gives the base class the
 * table of record types and their paired values.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;

public class DrawingGroupRecords extends ShapeContainerBase
{
	public final SlideListContainer3 getRecord2005()
	{
		return TypeHelper.<SlideListContainer3>cast(findChild((int)2005),SlideListContainer3.class);
	}

	public final ChartModel[] getChartModels()
	{
		// Scans all children in order and keeps those that cast to ChartModel; when none match,
		// the result is an empty array, not null.
		List<ChartModel> result = new List<ChartModel>();
		for (int i = 0; i < getChildren().size(); i++)
		{
			ChartModel ext = TypeHelper.cast(getChildren().get_Item(i), ChartModel.class);
			if (ext != null)
			{
				result.addItem(ext);
			}
		}
		// The typed empty array passed to toArray sets the element type of the returned array.
		return (ChartModel[]) result.toArray(new ChartModel[0]);
	}

	public final OutlineRecord getRecord4020()
	{
		return TypeHelper.<OutlineRecord>cast(findChild((int)4020),OutlineRecord.class);
	}

	public final ColorMruAtom getRecord1037()
	{
		return TypeHelper.<ColorMruAtom>cast(findChild((int)1037),ColorMruAtom.class);
	}

	public final DocumentContainer7[] getDocumentContainers()
	{
		// Same scan as for chart models, but it keeps DocumentContainer7 children in the order
		// they appear.
		List<DocumentContainer7> result = new List<DocumentContainer7>();
		for (int i = 0; i < getChildren().size(); i++)
		{
			DocumentContainer7 ext = TypeHelper.cast(getChildren().get_Item(i), DocumentContainer7.class);
			if (ext != null)
			{
				result.addItem(ext);
			}
		}
		return (DocumentContainer7[]) result.toArray(new DocumentContainer7[0]);
	}

	public final ShapeReferenceAtom getRecord13000()
	{
		return TypeHelper.<ShapeReferenceAtom>cast(findChild((int)13000),ShapeReferenceAtom.class);
	}

	public final NamedStringAtom getRecordSubOne()
	{
		// The value 1 matches the pair 4026, 1 in recordTypes; SubTwo and SubThree use 2 and 3 in
		// the same way.
		return findAtom((short)1);
	}

	public final NamedStringAtom getRecordSubTwo()
	{
		return findAtom((short)2);
	}

	public final TextLinkAtom getRecord14000()
	{
		return TypeHelper.<TextLinkAtom>cast(findChild((int)14000),TextLinkAtom.class);
	}

	public final ExtendedRecordA getRecord4019()
	{
		return TypeHelper.<ExtendedRecordA>cast(findChild((int)4019),ExtendedRecordA.class);
	}

	public final Record14001 getRecord14001()
	{
		return TypeHelper.<Record14001>cast(findChild((int)14001),Record14001.class);
	}

	public final ShapeDataRecord getRecord12017()
	{
		return TypeHelper.<ShapeDataRecord>cast(findChild((int)12017),ShapeDataRecord.class);
	}

	public final ReservedRecordC[] getReservedRecords()
	{
		// Collects every ReservedRecordC child; any number of them may appear, including none.
		List<ReservedRecordC> result = new List<ReservedRecordC>();
		for (int i = 0; i < getChildren().size(); i++)
		{
			ReservedRecordC ext = TypeHelper.cast(getChildren().get_Item(i), ReservedRecordC.class);
			if (ext != null)
			{
				result.addItem(ext);
			}
		}
		return (ReservedRecordC[]) result.toArray(new ReservedRecordC[0]);
	}

	public final NamedStringAtom getRecordSubThree()
	{
		return findAtom((short)3);
	}

	public final ExtendedRecord getRecord14002()
	{
		return TypeHelper.<ExtendedRecord>cast(findChild((int)14002),ExtendedRecord.class);
	}

	@Override
	protected int[] getChildOrder()
	{
		return recordTypes;
	}

	/**
	 * Pairs of a record type and a second value, listed in the order children are expected;
	 * 2147483647 (Integer.MAX_VALUE) marks entries without a specific value, and type 4026 appears
	 * three times, with 1, 2 and 3, so its atoms can be told apart.
	 */
	private static final int[] recordTypes = new int[] {2005, 2147483647, 4018, 2147483647, 4020, 2147483647, 1037, 2147483647, 12004, 2147483647, 13000, 2147483647, 4026, 1, 4026, 2, 14000, 2147483647, 4019, 2147483647, 14001, 2147483647, 12017, 2147483647, 12012, 2147483647, 4026, 3, 14002, 2147483647};
}
