/*
 * Holds an effect's type code, name and value as plain settable fields, plus an effect reference
 * that can be set but is never read here.
 */
package com.belvovio.signature.internal.slides;

class EffectSettings extends AbstractFormatBase
{
    /**
     * -1 marks a type that has not been set yet.
     */
    private byte type = -1;

    public final byte getType()
    {
        return type;
    }

    public final void setType(byte value)
    {
        type = value;
    }

    private String name;

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        name = value;
    }

    private String value;

    public final String getValue()
    {
        return value;
    }

    public final void setValue(String value)
    {
        this.value = value;
    }

    private IEffect effect;

    public final void setEffect(IEffect value)
    {
        effect = value;
    }
}
