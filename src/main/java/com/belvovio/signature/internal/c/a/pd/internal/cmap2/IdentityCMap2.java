/*
 * Identity CMap that treats every code as exactly two bytes and keeps no codespace ranges. The
 * constructor names the map by writing direction, leaves the encoding null and fixes a two-byte
 * codespace; one IdentityCMap mapper serves as both code mapper and CID lookup. Matching answers
 * from code length alone, and adding ranges throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.exceptions.IncorrectFontUsageException;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class IdentityCMap2 extends CMapSource {

    protected IdentityCMap mapper;

    public IdentityCMap2(boolean horizontal) {
        setHorizontal(horizontal);
        setName(horizontal ? "Identity-H" : "Identity-V");
        setEncoding((CMapTable) null);
        mapper = new IdentityCMap(this);
        codespaceType = CodespaceType.TWO_BYTES;
    }

    @Override
    public CodeMap getMapper() {
        return mapper;
    }

    @Override
    public CMapLookup getCidMapper() {
        return mapper;
    }

    @Override
    public byte getKind() {
        // Same value as CMapKind.IDENTITY.
        return 2;
    }

    @Override
    public void addRange(byte[] lowerBounds, byte[] upperBounds) {
        throw new IncorrectFontUsageException(StringHelper.concat(new String[]{INCORRECT_CMAP_USAGE,
                ": Identity map doesn't support codespace ranges"}));
    }

    @Override
    public boolean matchesOneByte(char codePoint) {
        return false;
    }

    @Override
    public boolean matchesChars(char[] chars, int count) {
        return count == 2;
    }

    @Override
    public boolean matchesCode(long code) {
        // Codes fitting one byte are rejected; others match only when their byte form is exactly
        // two bytes long.
        if (CodePointUtils.fitsInOneByte(code))
            return false;
        else
            return BitConverter2.getBytesFromInt32(code).length == 2;
    }

    @Override
    public boolean matchesBytes(byte[] bytes, int count) {
        return count == 2;
    }

    @Override
    public long getCodeLength() {
        return 2L;
    }

    @Override
    public boolean matchesAnyByte(byte code) {
        return true;
    }

    /**
     * Reports two-byte ranges although the lists stay empty, so updateCodespaceType still yields
     * TWO_BYTES.
     */
    @Override
    protected boolean hasRanges(int byteCount) {
        return byteCount == 2;
    }
}
