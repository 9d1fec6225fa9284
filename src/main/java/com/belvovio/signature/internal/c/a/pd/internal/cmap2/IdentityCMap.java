/*
 * Maps every code to itself instead of holding a table. containsCode accepts any code,
 * getCidForCode converts a code to an int CID, and getCodeForCid and getCodesForCid convert back.
 * Calls that would change or list mappings throw IncorrectCMapUsageException, as do optimize,
 * finish, update and isSpecial. getCharLength and getMappingCount return fixed values. getCodeOf
 * and getCodesOf accept only int operands and route through the CID conversions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.exceptions.IncorrectCMapUsageException;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class IdentityCMap implements CMapLookup {
    /**
     * Shared by every refusing method so all of them report the same text.
     */
    private static final String PROHIBITED_MESSAGE = "Using of this method is prohibited for identity objects";

    public IdentityCMap(CMap2 source) {
        CMap2 cmap = source;
    }


    @Override
    public CMapOperand wrapCode(long code) {
        // The long argument selects the unsigned kind of CMapOperand, so passing this operand back
        // to getCodeOf fails in getIntValue.
        return new CMapOperand(code);
    }

    @Override
    public boolean containsCode(long code) {
        // With no table to consult, every code counts as present.
        return true;
    }

    @Override
    public long getCodeForCid(int cid) {
        // 9 is the type code of the source value (int)
        return TypeConverter.toUInt32(cid, 9);
    }

    @Override
    public GenericList<Long> getCodesForCid(int cid) {
        // Returns the same value getCodeForCid computes, as a new one-element list.
        return new GenericList<Long>(
                ArrayHelper.asEnumerable(ArrayHelper.wrap(new long[]{TypeConverter.toUInt32(Integer.valueOf(cid), 9)})));
    }

    @Override
    public void mapCid(long code, int cid) {
        throw new IncorrectCMapUsageException(PROHIBITED_MESSAGE);
    }

    @Override
    public void mapCode(long code, long cid) {
        throw new IncorrectCMapUsageException(PROHIBITED_MESSAGE);
    }

    @Override
    public void mapChar(long code, char ch) {
        throw new IncorrectCMapUsageException(PROHIBITED_MESSAGE);
    }

    @Override
    public int getCidForCode(long code) {
        // 10 is the type code of the source value (unsigned int)
        return TypeConverter.toInt32(code, 10);
    }

    @Override
    public long getCodeOf(CMapOperand objectToMap) {
        // getIntValue throws IncorrectFontUsageException unless the operand was built from an int.
        return getCodeForCid(objectToMap.getIntValue());
    }

    @Override
    public GenericList<Long> getCodesOf(CMapOperand objectToMap) {
        return getCodesForCid(objectToMap.getIntValue());
    }

    @Override
    public GenericList<Long> getAllCodes() {
        throw new IncorrectCMapUsageException(PROHIBITED_MESSAGE);
    }

    @Override
    public void addMapping(long code, CMapOperand mappingObject) {
        throw new IncorrectCMapUsageException(PROHIBITED_MESSAGE);
    }

    @Override
    public void clearAll() {
        throw new IncorrectCMapUsageException(PROHIBITED_MESSAGE);
    }

    @Override
    public void optimize() {
        throw new IncorrectCMapUsageException(PROHIBITED_MESSAGE);
    }

    @Override
    public void finish() {
        throw new IncorrectCMapUsageException(PROHIBITED_MESSAGE);
    }

    @Override
    public boolean isSpecial(long code) {
        throw new IncorrectCMapUsageException(PROHIBITED_MESSAGE);
    }

    @Override
    public void update() {
        throw new IncorrectCMapUsageException(PROHIBITED_MESSAGE);
    }

    @Override
    public int getCharLength(long code) {
        // Fixed at 0 for every code, regardless of its value.
        return 0;
    }

    @Override
    public int getMappingCount() {
        // A constant 1, independent of any mappings, since adding mappings is refused.
        return 1;
    }
}
