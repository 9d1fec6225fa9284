/*
 * Container of type 61457 with typed getters for its child records by record type; two of them are
 * for type 4082 and tell children apart by the version 0 or 1 passed to findChildByTypeAndVersion.
 * The color-map and document-container getters cache their result. The document-container getter
 * also creates and inserts a new container when none exists and this record is modified.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ShapeRecordContainer extends ContainerRecord4
{
	public ShapeRecordContainer()
	{
		getHeader().setRecordType((int)61457);
	}

	public final Record3035 getRecord3035()
	{
		return TypeHelper.<Record3035>cast(findChild((int)3035),Record3035.class);
	}

	public final Record3036 getRecord3036()
	{
		return TypeHelper.<Record3036>cast(findChild((int)3036),Record3036.class);
	}

	public final LongValueAtom getRecord3009()
	{
		return TypeHelper.<LongValueAtom>cast(findChild((int)3009),LongValueAtom.class);
	}

	public final SlideListContainer4 getRecord4116()
	{
		return TypeHelper.<SlideListContainer4>cast(findChild((int)4116),SlideListContainer4.class);
	}

	public final ContainerRecord3 getRecord4082Zero()
	{
		return TypeHelper.<ContainerRecord3>cast(findChildByTypeAndVersion((int)4082,(short)0),ContainerRecord3.class);
	}

	public final ContainerRecord3 getRecord4082One()
	{
		return TypeHelper.<ContainerRecord3>cast(findChildByTypeAndVersion((int)4082, (short)1),ContainerRecord3.class);
	}
	private ColorMapAtom cachedColorMap;
	public final ColorMapAtom getRecord3011()
	{
		// A null result is not cached, so later calls search again until a child of type 3011 is
		// found.
		if (cachedColorMap != null)
		{
			return cachedColorMap;
		}
		else
		{
			cachedColorMap = TypeHelper.<ColorMapAtom>cast(findChild((int)3011),ColorMapAtom.class);
			return cachedColorMap;
		}
	}

	public final Record4071 getRecord4071()
	{
		return TypeHelper.<Record4071>cast(findChild((int)4071),Record4071.class);
	}
	private PptDocumentContainer cachedDocumentContainer;
	public final PptDocumentContainer getRecord5000()
	{
		if (cachedDocumentContainer != null)
		{
			return cachedDocumentContainer;
		}
		else
		{
			cachedDocumentContainer = TypeHelper.<PptDocumentContainer>cast(findChild((int)5000),PptDocumentContainer.class);

			// When this record is not modified, a missing child gives null and the tree stays
			// unchanged.
			if (cachedDocumentContainer == null && isModified())
			{
				// The new container is marked modified and added through insertChild, so later
				// calls return it from the cache.
				cachedDocumentContainer = new PptDocumentContainer();

				cachedDocumentContainer.setModified(true);
				insertChild(cachedDocumentContainer);
			}
			return cachedDocumentContainer;
		}
	}

	public final ByteValueAtom getRecord3037()
	{
		return TypeHelper.<ByteValueAtom>cast(findChild((int)3037),ByteValueAtom.class);
	}

	public final CountRecord2 getRecord1055()
	{
		return TypeHelper.<CountRecord2>cast(findChild((int)1055),CountRecord2.class);
	}

	public final ByteRecord getRecord1056()
	{
		return TypeHelper.<ByteRecord>cast(findChild((int)1056),ByteRecord.class);
	}

	public final ExtendedAtom1062 getRecord1062()
	{
		return TypeHelper.<ExtendedAtom1062>cast(findChild((int)1062),ExtendedAtom1062.class);
	}

	@Override
	protected int[] getChildOrder()
	{
		return recordTypes;
	}

	/**
	 * Pairs of a type and a value, in the expected child order: 4082 appears with 0 and with 1 to
	 * match the two version lookups, and 2147483647 (Integer.MAX_VALUE) marks the other entries.
	 * Type 1062 comes before 1055 and 1056 here.
	 */
	private static final int[] recordTypes = new int[] {3035, 2147483647, 3036, 2147483647, 3009, 2147483647, 4116, 2147483647, 4082, 0, 4082, 1, 3011, 2147483647, 4071, 2147483647, 5000, 2147483647, 3037, 2147483647, 1062, 2147483647, 1055, 2147483647, 1056, 2147483647};
}
