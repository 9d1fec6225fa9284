/*
 * Describes one code entry as a kind byte, a sub-kind byte and a size, plus a NamedOption filled
 * at construction. The constructor is private, so entries come only from createDefault and
 * fromArray.
 */
package com.belvovio.signature.internal.c.a.a.g.bitstream;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.imaging.engine.lib.enums.CodeKind;
import com.belvovio.signature.internal.c.a.a.g.imaging.NamedOption;
import com.belvovio.signature.internal.core.imaging.engine.system.ClassNames;

public class CodeEntry
{
    /**
     * Remains this instance's own object: the constructor fills it through copyTo and does not
     * keep the caller's option.
     */
    private final NamedOption state = new NamedOption();
    private byte kind;
    private byte subKind;
    private int size;

    private CodeEntry(byte kind, byte subKind, int size, NamedOption state)
    {
        this.kind = kind;
        this.subKind = subKind;
        this.size = size;
        state.copyTo(this.state);
    }

    public static CodeEntry createDefault()
    {
        final NamedOption option = new NamedOption();
        option.enabled = true;
        option.label = null;
        return new CodeEntry((byte)12, (byte)0, 0, option.duplicate());
    }

    public byte getKind()
    {
        return kind;
    }

    public byte getSubKind()
    {
        return subKind;
    }

    public int getSize()
    {
        return size;
    }

    public static CodeEntry fromArray(int[] values, int index)
    {
        // values holds consecutive kind, subKind, size triples, so index 2 reads values[6..8]. The
        // byte casts keep only the low 8 bits, which turns 300 into 44.
        final int offset = (index * 3);
        byte kind = (byte)values[offset];
        byte subKind = (byte)values[offset + 1];
        int size = (values[offset + 2]);
        final NamedOption option = new NamedOption();
        option.enabled = true;
        return new CodeEntry(kind, subKind, size, option.duplicate());
    }

    @Override
    public String toString()
    {
        return StringUtils.format(new Object[]{ClassNames.toString(CodeKind.class, kind), Integer.valueOf(size)});
    }
}
