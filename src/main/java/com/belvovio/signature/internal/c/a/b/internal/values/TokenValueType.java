/*
 * A text datatype with type code 36. validateString runs the lexical check and then the string
 * check on the value that the lexical check may have normalized. It returns the first failure as a
 * value instead of throwing it. pValue[0] is set to the normalized string only when both checks
 * pass, and it stays null on failure.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlTextEncoder;

public class TokenValueType extends TextDatatype {
    @Override
    public int getTypeCode() {
        return 36;
    }

    @Override
    public RuntimeException validateString(String v, XmlTextEncoder nameTable,
                                           AttributeLookup coll, Object[] pValue) {
        pValue[0] = null;
        // the checker may replace the string with its normalized form
        String[] normalized = {v};
        RuntimeException exception = lexicalChecker.checkLexical(
                normalized,
                TokenValueType.this);
        String s = normalized[0];
        if (exception != null) {
            return exception;
        }
        exception = lexicalChecker.checkString(s,
                TokenValueType.this);
        if (exception != null) {
            return exception;
        }

        // The result of decodeString is not used, and pValue receives s itself.
        nameTable.decodeString(s);
        pValue[0] = s;
        return null;
    }
}
