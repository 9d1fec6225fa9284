/*
 * Exposes a portion's internal text through TextProvider2 by calling getTextInternal on each
 * getText.
 */
package com.belvovio.signature.internal.slides;

class PortionTextAdapter implements TextProvider2
{
    public final Portion portion;

    public PortionTextAdapter(Portion portion)
    {
        this.portion = portion;
    }

    @Override
    public final String getText()
    {
        return portion.getTextInternal();
    }
}
