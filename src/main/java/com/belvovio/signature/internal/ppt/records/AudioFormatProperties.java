/*
 * Container record of type 2022 whose children are named string atoms looked up by a short key 0,
 * 1 or 2, plus one binary record. The default constructor adds atoms for keys 0, 1 and 2 and a
 * BinaryDataRecord, while the int constructor sets only the type and adds no children. Typed
 * getters find children by key or record type, and the key-2 atom can be read and written as an
 * int.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.core.office.ppt.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;

public class AudioFormatProperties extends ContainerRecord4
{
    public AudioFormatProperties()
    {
        getHeader().setRecordType(2022);
        getChildren().addItem(new NamedStringAtom("", (short) 0));
        getChildren().addItem(new NamedStringAtom(".WAV", (short) 1));
        getChildren().addItem(new NamedStringAtom("0", (short) 2));
        getChildren().addItem(new BinaryDataRecord());
    }

    public AudioFormatProperties(int version)
    {
        getHeader().setRecordType(2022);
    }

    private final static int[] propertyIds;

    static
    {
        // Each element indexes a fresh copy of the same literal, so propertyIds ends up equal to
        // that literal: record types alternating with a second value, in the order getChildOrder
        // reports.
        propertyIds = new int[] {
            new int[] { 0xFBA, 0x0, 0xFBA, 0x1, 0xFBA,
            0x2, 0xFBA, 0x3, 0x7E7, 0x7FFFFFFF }[0],
            new int[] { 0xFBA, 0x0, 0xFBA, 0x1, 0xFBA,
            0x2, 0xFBA, 0x3, 0x7E7, 0x7FFFFFFF }[1],
            new int[] { 0xFBA, 0x0, 0xFBA, 0x1, 0xFBA,
            0x2, 0xFBA, 0x3, 0x7E7, 0x7FFFFFFF }[2],
            new int[] { 0xFBA, 0x0, 0xFBA, 0x1, 0xFBA,
            0x2, 0xFBA, 0x3, 0x7E7, 0x7FFFFFFF }[3],
            new int[] { 0xFBA, 0x0, 0xFBA, 0x1, 0xFBA,
            0x2, 0xFBA, 0x3, 0x7E7, 0x7FFFFFFF }[4],
            new int[] { 0xFBA, 0x0, 0xFBA, 0x1, 0xFBA,
            0x2, 0xFBA, 0x3, 0x7E7, 0x7FFFFFFF }[5],
            new int[] { 0xFBA, 0x0, 0xFBA, 0x1, 0xFBA,
            0x2, 0xFBA, 0x3, 0x7E7, 0x7FFFFFFF }[6],
            new int[] { 0xFBA, 0x0, 0xFBA, 0x1, 0xFBA,
            0x2, 0xFBA, 0x3, 0x7E7, 0x7FFFFFFF }[7],
            new int[] { 0xFBA, 0x0, 0xFBA, 0x1, 0xFBA,
            0x2, 0xFBA, 0x3, 0x7E7, 0x7FFFFFFF }[8],
            new int[] { 0xFBA, 0x0, 0xFBA, 0x1, 0xFBA,
            0x2, 0xFBA, 0x3, 0x7E7, 0x7FFFFFFF }[9] };
    }

    @Override
    protected int[] getChildOrder()
    {
        return propertyIds;
    }

    public final NamedStringAtom getDefaultItem()
    {
        return findAtom((short) 0);
    }

    public final NamedStringAtom getWavItem()
    {
        return findAtom((short) 1);
    }

    public final NamedStringAtom getZeroItem()
    {
        return findAtom((short) 2);
    }

    public final BinaryDataRecord getTerminatorItem()
    {
        return (BinaryDataRecord) findChild(0x7E7);
    }

    public final int getZeroItemAsInt()
    {
        NamedStringAtom zeroItem = getZeroItem();
        if (zeroItem != null)
        {
            try
            {
                // A name that does not parse throws a RuntimeException, which is ignored so the
                // method returns 0, the same result as a missing atom or a stored 0.
                return Int32Helper.parse(zeroItem.getName());
            }
            catch (RuntimeException ex)
            {
                PptHelper.ignore(ex);
            }
        }
        return 0;
    }

    public final void setZeroItemAsInt(int value)
    {
        NamedStringAtom zeroItem = getZeroItem();
        if (zeroItem != null)
        {
            // Invariant-culture formatting keeps the stored text independent of the default
            // locale; nothing is written when the atom is absent.
            zeroItem.setName(
                Int32Helper.format(value, CultureInfo2.getInvariantCulture()));
        }
    }
}
