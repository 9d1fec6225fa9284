/*
 * Holds one codeword value together with its row number and its bar-width pattern; the setters are
 * private, so the three values are fixed at construction, and PatternTable compares these patterns
 * to map a pattern back to its codeword.
 */
package com.belvovio.signature.internal.c.a.b.internal.tables;

public class Codeword {
    private int codeword;
    public int getCodeword() {
        return codeword;
    }
    private void setCodeword(int value) {
        codeword = value;
    }
    private int row;
    public int getRow() {
        return row;
    }
    private void setRow(int value) {
        row = value;
    }
    private int[] pattern;
    public int[] getPattern() {
        return pattern;
    }
    private void setPattern(int[] value) {
        pattern = value;
    }

    public Codeword(int codeword, int row, int[] pattern) {
        setCodeword(codeword);
        setRow(row);
        setPattern(pattern);
    }
}
