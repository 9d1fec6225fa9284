/*
 * Defines a closed set of six shared save-type values, each wrapping its own Guid, created once
 * when the class is initialised and reached through the static getters. Equality and hashing go by
 * Guid value, while toString goes by object identity to choose a fixed label.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.b.Guid;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.hu.TypeCast;

public final class MailMessageSaveType
{
    /**
     * Starts as a new Guid and is then filled by the constructor, so the field can stay final.
     */
    private final Guid guid = new Guid();

    private MailMessageSaveType(Guid guid)
    {
        // copies the value so that this instance keeps its own guid
        guid.copyTo(this.guid);
    }

    @Override
    public boolean equals(Object obj)
    {
        // A null result from the cast, which includes a null obj, makes the objects unequal before
        // any Guid comparison.
        MailMessageSaveType another = TypeCast.as(obj, MailMessageSaveType.class);
        if (another == null)
            return false;
        return Guid.areEqual(this.guid, another.guid);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same Guid that equals compares, so equal instances give equal hash codes.
        return this.guid.hashCode();
    }

    @Override
    public String toString()
    {
        // Compares references, not Guids, so only the shared instances get their labels; types
        // four and five share one label, and any other instance prints a prefix, its Guid and a
        // closing bracket.
        if (this == getTypeFour() || this == getTypeFive())
            return zbla.a(new byte[]{});
        else if (this == getTypeTwo())
            return zbla.a(new byte[]{});
        else if (this == getTypeOne())
            return zbla.a(new byte[]{});
        else if (this == getTypeThree())
            return zbla.a(new byte[]{});
        else if (this == getTypeSix())
            return zbla.a(new byte[]{});
        else
            return StringHelper.concat(new Object[]{zbla.a(new byte[]{}), this.guid, "]"});
    }

    private static MailMessageSaveType typeTwo = new MailMessageSaveType(
        new Guid(zbla.a(new byte[]{})));

    public static MailMessageSaveType getTypeTwo()
    {
        return typeTwo;
    }

    private static MailMessageSaveType typeThree = new MailMessageSaveType(
        new Guid(zbla.a(new byte[]{})));

    public static MailMessageSaveType getTypeThree()
    {
        return typeThree;
    }

    private static MailMessageSaveType typeOne = new MailMessageSaveType(
        new Guid(zbla.a(new byte[]{})));

    public static MailMessageSaveType getTypeOne()
    {
        return typeOne;
    }

    private static MailMessageSaveType typeFour = new MailMessageSaveType(
        new Guid(zbla.a(new byte[]{})));

    public static MailMessageSaveType getTypeFour()
    {
        return typeFour;
    }

    private static MailMessageSaveType typeFive = new MailMessageSaveType(
        new Guid(zbla.a(new byte[]{})));

    public static MailMessageSaveType getTypeFive()
    {
        return typeFive;
    }

    private static MailMessageSaveType typeSix = new MailMessageSaveType(
        new Guid(zbla.a(new byte[]{})));

    public static MailMessageSaveType getTypeSix()
    {
        return typeSix;
    }
}
