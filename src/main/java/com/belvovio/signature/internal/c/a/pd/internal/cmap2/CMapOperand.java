/*
 * Wraps a single CMap value that is an int, an unsigned value held in a long, or a string. Each
 * constructor sets exactly one kind flag, and no setter exists, so the kind is fixed at creation.
 * The static getters check the flag and throw InvalidCastException on a kind mismatch.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.exceptions.IncorrectFontUsageException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidCastException;

public class CMapOperand {

    private int intValue;
    private long longValue;
    private String stringValue;

    private boolean isInt = false,
                    isUInt = false,
                    isString = false;

    public CMapOperand(int i) {
        intValue = i;
        isInt = true;
    }

    /**
     * Java overload resolution sends any long argument here, so new CMapOperand(5L) has the
     * unsigned kind and getInt on it throws, while new CMapOperand(5) has the int kind.
     */
    public CMapOperand(long ui) {
        longValue = ui;
        isUInt = true;
    }

    public CMapOperand(String s) {
        stringValue = s;
        isString = true;
    }

    public static int getInt(CMapOperand source) {
        if (source == null || !source.isInt) {
            throw new InvalidCastException("int");
        }
        return source.intValue;
    }

    public static long getUInt(CMapOperand source) {
        if (source == null || !source.isUInt) {
            throw new InvalidCastException("uint");
        }
        return source.longValue;
    }

    public static String getString(CMapOperand source) {
        if (source == null) {
            // Unlike getInt and getUInt, a null source gives null here rather than an exception.
            return null;
        } else if (!source.isString) {
            throw new InvalidCastException("string");
        }
        return source.stringValue;
    }

    public int getIntValue() {
        // Throws IncorrectFontUsageException instead of InvalidCastException, so callers catching
        // one will not see the other.
        if (!isInt)
            throw new IncorrectFontUsageException("Incorrect using of CMap object");
        return intValue;
    }
}
