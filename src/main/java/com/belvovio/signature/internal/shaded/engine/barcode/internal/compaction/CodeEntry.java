/*
 * Immutable pairing of a numeric code with the text it decodes to, used by the lookup tables.
 */
package com.belvovio.signature.internal.shaded.engine.barcode.internal.compaction;

public class CodeEntry
{
    public final int value;
    public final String text;

    public CodeEntry(int value, String text)
    {
        this.value = value;
        this.text = text;
    }
}
