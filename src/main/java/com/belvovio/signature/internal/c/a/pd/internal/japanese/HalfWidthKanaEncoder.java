/*
 * Maps each of the 63 chars from U+FF61 to U+FF9F to one byte from 33 to 95, in the same order,
 * and rejects every other char with ArgumentOutOfRangeException2. The byte is always the char
 * minus 0xFF40, so the range has no gaps, and each call returns a new one-element array. getMode
 * gives the CharacterSetEncoder base Mode.SHIFT and reads no state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

class HalfWidthKanaEncoder extends CharacterSetEncoder
{

    /**
     * Returns the same mode whatever char is being encoded; no field is read or changed.
     */
    @Override
    protected Mode getMode()
    {
        return Mode.SHIFT;
    }

    /**
     * Looks the char up in a switch and holds no state between calls, so calls can come in any
     * order; each result is a fresh array the caller may keep or change.
     */
    @Override
    protected byte[] encodeChar(char ch)
    {
        switch (ch)
        {
            // First entry: U+FF61 minus 0xFF40 is 0x21, so it encodes as byte 33.
            case '\uff61':
                return new byte[]{33};
            case '\uff62':
                return new byte[]{34};
            case '\uff63':
                return new byte[]{35};
            case '\uff64':
                return new byte[]{36};
            case '\uff65':
                return new byte[]{37};
            case '\uff66':
                return new byte[]{38};
            case '\uff67':
                return new byte[]{39};
            case '\uff68':
                return new byte[]{40};
            case '\uff69':
                return new byte[]{41};
            case '\uff6a':
                return new byte[]{42};
            case '\uff6b':
                return new byte[]{43};
            case '\uff6c':
                return new byte[]{44};
            case '\uff6d':
                return new byte[]{45};
            case '\uff6e':
                return new byte[]{46};
            case '\uff6f':
                return new byte[]{47};
            // U+FF70 is 0x30 above 0xFF40 and encodes as 48; the same offset holds for every case
            // in this switch.
            case '\uff70':
                return new byte[]{48};
            case '\uff71':
                return new byte[]{49};
            case '\uff72':
                return new byte[]{50};
            case '\uff73':
                return new byte[]{51};
            case '\uff74':
                return new byte[]{52};
            case '\uff75':
                return new byte[]{53};
            case '\uff76':
                return new byte[]{54};
            case '\uff77':
                return new byte[]{55};
            case '\uff78':
                return new byte[]{56};
            case '\uff79':
                return new byte[]{57};
            case '\uff7a':
                return new byte[]{58};
            case '\uff7b':
                return new byte[]{59};
            case '\uff7c':
                return new byte[]{60};
            case '\uff7d':
                return new byte[]{61};
            case '\uff7e':
                return new byte[]{62};
            case '\uff7f':
                return new byte[]{63};
            case '\uff80':
                return new byte[]{64};
            case '\uff81':
                return new byte[]{65};
            case '\uff82':
                return new byte[]{66};
            case '\uff83':
                return new byte[]{67};
            case '\uff84':
                return new byte[]{68};
            case '\uff85':
                return new byte[]{69};
            case '\uff86':
                return new byte[]{70};
            case '\uff87':
                return new byte[]{71};
            case '\uff88':
                return new byte[]{72};
            case '\uff89':
                return new byte[]{73};
            case '\uff8a':
                return new byte[]{74};
            case '\uff8b':
                return new byte[]{75};
            case '\uff8c':
                return new byte[]{76};
            case '\uff8d':
                return new byte[]{77};
            case '\uff8e':
                return new byte[]{78};
            case '\uff8f':
                return new byte[]{79};
            case '\uff90':
                return new byte[]{80};
            case '\uff91':
                return new byte[]{81};
            case '\uff92':
                return new byte[]{82};
            case '\uff93':
                return new byte[]{83};
            case '\uff94':
                return new byte[]{84};
            case '\uff95':
                return new byte[]{85};
            case '\uff96':
                return new byte[]{86};
            case '\uff97':
                return new byte[]{87};
            case '\uff98':
                return new byte[]{88};
            case '\uff99':
                return new byte[]{89};
            case '\uff9a':
                return new byte[]{90};
            case '\uff9b':
                return new byte[]{91};
            case '\uff9c':
                return new byte[]{92};
            case '\uff9d':
                return new byte[]{93};
            case '\uff9e':
                return new byte[]{94};
            // Last entry: U+FF9F minus 0xFF40 is 0x5F, byte 95; chars from U+FFA0 upward fall to
            // the default.
            case '\uff9f':
                return new byte[]{95};
            // Any char outside U+FF61-U+FF9F, including ASCII and U+FF60, throws here, so callers
            // may only pass chars from that range.
            default:
                throw new ArgumentOutOfRangeException2("ch");
        }
    }
}
