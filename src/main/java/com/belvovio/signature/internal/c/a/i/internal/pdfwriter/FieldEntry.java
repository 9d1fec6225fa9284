/*
 * Mutable holder of two strings and two ints. StandardEncryption reads it as the encryption
 * settings: name is the user password, value the owner password, flags the permission bits, and
 * order the EncryptionType code.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

public class FieldEntry
{
    private String name;
    private String value;
    private int flags;
    private int order;

    public FieldEntry(String name, String value, int flags, int order)
    {
        this.name = name;
        this.value = value;
        this.flags = flags;
        this.order = order;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public int getFlags()
    {
        return flags;
    }

    public void setFlags(int flags)
    {
        this.flags = flags;
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }
}
