/*
 * Identifies a tag by a group and an element number, packs both into one 32-bit key and orders
 * tags by group first, then element; each tag also carries a value representation and a name.
 */
package com.belvovio.signature.internal.dicom;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.core.engine.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.imaging.core.engine.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class DicomTag implements Comparable
{
    public final int group;

    public final int element;

    public final DicomVrType vr;

    public final String name;

    /**
     * The first argument is stored as group and the second as element; vr and name are kept as
     * given, with no checks.
     */
    public DicomTag(int key, int group, DicomVrType vr, String name)
    {
        this.group = key;
        this.element = group;
        this.vr = vr;
        this.name = name;
    }

    /**
     * Group fills the upper 16 bits and element the lower 16: group 0x0010, element 0x0020 gives
     * 0x00100020, and a group of 0x8000 or more makes the key negative.
     */
    public final int getPackedKey()
    {
        return ((group & 0xFFFF) << 16) | (element & 0xFFFF);
    }

    @Override
    public final int compareTo(Object other)
    {
        // Null throws ArgumentNullException2; if tryCast yields null, ArgumentException2 names the
        // argument's runtime type.
        if (other == null)
            throw new ArgumentNullException2("other");

        DicomTag otherTag = TypeUtils.tryCast(other, DicomTag.class);
        if (otherTag == null)
            throw new ArgumentException2(StringUtils.format("Expected {0}", new Object[]{ObjectUtil.getRuntimeType(other).getFullName()}), "other");

        if (this.group == otherTag.group)
        {
            return CharUtil2.compare(this.element, otherTag.element);
        }
        else
        {
            return CharUtil2.compare(this.group, otherTag.group);
        }
    }
}
