/*
 * Holds the name of a VBA project reference, set at construction and exposed through the
 * IVbaReferenceProject getter and setter.
 */
package com.belvovio.signature.internal.slides;

class VbaProjectReference implements IVbaReferenceProject
{
    private String name;

    VbaProjectReference(String name)
    {
        this.name = name;
    }

    /**
     * Gets the reference name.
     */
    @Override
    public final String getName()
    {
        return this.name;
    }
    /**
     * Sets the reference name.
     */
    @Override
    public final void setName(String value)
    {
        this.name = value;
    }
}
