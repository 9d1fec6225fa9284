/*
 * Copies attribute values into a target while keeping any value the target already holds. Key 1160
 * gets special handling that depends on the original paragraph format and the document default
 * format.
 */
package com.belvovio.signature.internal.layout5;

final class CompatibilityPropertyFilter implements ValueSetter
{
    CompatibilityPropertyFilter(ParagraphFormat pgFormatOriginal, ParagraphFormat pgFormatDocDefault)
    {
        this.originalFormat = pgFormatOriginal;
        this.defaultFormat = pgFormatDocDefault;
    }

    @Override
    public final void setValue(InheritableAttributes target, int key, Object value)
    {
        // A key already set on the target wins, and the incoming value is dropped.
        if (target.isSet(key))
        {
            return;
        }

        // Key 1160 not set on the original format falls back to 720
        if (key == 1160)
        {
            if (!originalFormat.hasAttribute(key))
            {
                // The cast assumes the default format stores an Integer under 1160.
                int currValue = ((Integer) defaultFormat.getAttribute(1160)).intValue();
                if (currValue == 720)
                {
                    // For example, if the default is 720, the key is removed from the target
                    // rather than set.
                    target.remove(key);
                    return;
                }
                // For any other default, 720 is stored instead of the incoming value.
                value = 720;
            }
        }
        target.set(key, value);
    }

    private ParagraphFormat originalFormat;
    private ParagraphFormat defaultFormat;
}
