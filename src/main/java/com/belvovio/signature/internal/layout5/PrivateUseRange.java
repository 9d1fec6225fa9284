/*
 * Exposes one shared PropertyMap instance as its character set; the instance is filled once at
 * class load.
 */
package com.belvovio.signature.internal.layout5;

final class PrivateUseRange extends PropertyMap
{
    private static PrivateUseRange INSTANCE = new PrivateUseRange();

    /**
     * Runs after INSTANCE is assigned, since static initializers execute in textual order.
     */
    static
    {
        new PropertyMap().copyTo(INSTANCE, true);
        INSTANCE.set(31165, 32767);
    }

    @Override
    protected final InheritableAttributes getCharacterSet() {return INSTANCE;}
}
