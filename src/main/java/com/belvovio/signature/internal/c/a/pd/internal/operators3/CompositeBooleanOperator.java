/*
 * Handles a combined command that carries up to three letter-tagged numbers, o, n and t, after a
 * two-character prefix. parse walks the text once and fills the fields, leaving -1 for any group
 * that is absent. apply then sets pattern transparency, source transparency and pattern type on
 * the composer, but only for fields within their accepted range. toString writes the present
 * fields back in fixed o, n, t order and upper-cases the final letter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators3;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PatternType;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class CompositeBooleanOperator extends com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand {
    public static final String PREFIX = "*v";
    private int oValue;
    private int nValue;
    private int tValue;

    public CompositeBooleanOperator() {
        // -1 marks a value the command did not give, and both apply and toString skip it.
        oValue = -1;
        nValue = -1;
        tValue = -1;
    }

    @Override
    public int parse(String data) {
        // Skips the two prefix characters. Digits and dots build up until a letter, which passes
        // the group to readToken and starts a new one; for example "*v1o0N" sets oValue to 1 and
        // nValue to 0. Other characters are dropped, and a dot that reaches parseInt throws
        // NumberFormatException.
        String substring = data.substring(2);
        StringBuilder sb = new StringBuilder();
        for (char c : substring.toCharArray()) {
            if (Character.isLetter(c)) {
                readToken(c, sb);
                sb = new StringBuilder();
            } else if (Character.isDigit(c) || c == '.') {
                sb.append(c);
            }
        }
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Only 0 and 1 take effect; any other value, including the -1 default, leaves pattern
        // transparency as it was.
        if ((oValue == 1) || (oValue == 0)) {
            if (oValue == 0) {
                composer.getPatternManager().setPatternTransparent(true);
            } else {
                composer.getPatternManager().setPatternTransparent(false);
            }
        }

        if ((nValue == 1) || (nValue == 0)) {
            if (nValue == 0) {
                composer.setSourceTransparent(true);
            } else {
                composer.setSourceTransparent(false);
            }
        }

        // The range 0 to 4 bounds the index into PatternType.getValues(). The -1 default and
        // larger values leave the pattern type unchanged.
        if ((tValue >= 0) && (tValue < 5)) {
            composer.getPatternManager().setPatternType(PatternType.getValues()[tValue]);
        }
    }

    // The letter that ends a group tells which value the collected digits belong to
    private void readToken(char key, StringBuilder sb) {
        if (sb.length() == 0) {
            // A bare 'T' selects the first pattern type
            if ((key == 'T') || (key == 't')) {
                tValue = 0;
            }
            return;
        }

        if ((key == 'O') || (key == 'o')) {
            oValue = Integer.parseInt(sb.toString());
        } else if ((key == 'N') || (key == 'n')) {
            nValue = Integer.parseInt(sb.toString());
        } else if ((key == 'T') || (key == 't')) {
            tValue = Integer.parseInt(sb.toString());
        }
    }

    @Override
    public String toString() {
        StringBuilder resStringBuilder = new StringBuilder(COMMAND_START);
        resStringBuilder.append(PREFIX);
        if (oValue != -1) {
            resStringBuilder.append(oValue);
            resStringBuilder.append("o");
        }
        if (nValue != -1) {
            resStringBuilder.append(nValue);
            resStringBuilder.append("n");
        }
        if (tValue != -1) {
            resStringBuilder.append(tValue);
            resStringBuilder.append("t");
        }
        // Upper-cases the last character so that the final group closes the command: oValue 1 with
        // tValue 2 gives "*v1o2T" after COMMAND_START. If no field is set, the prefix's own 'v' is
        // upper-cased instead.
        char lastSymbol = resStringBuilder.charAt(resStringBuilder.length() - 1);
        lastSymbol = Character.toUpperCase(lastSymbol);
        resStringBuilder.replace(resStringBuilder.length() - 1, resStringBuilder.length(), String.valueOf(lastSymbol));

        return resStringBuilder.toString();
    }

    @Override
    public String getCode() {
        return PREFIX;
    }

    public int getOValue() {
        return oValue;
    }

    public void setOValue(int oValue) {
        this.oValue = oValue;
    }

    public int getNValue() {
        return nValue;
    }

    public void setNValue(int nValue) {
        this.nValue = nValue;
    }

    public int getTValue() {
        return tValue;
    }

    public void setTValue(int tValue) {
        this.tValue = tValue;
    }
}
