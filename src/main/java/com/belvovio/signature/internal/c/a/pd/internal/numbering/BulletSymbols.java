/*
 * Supplies a fixed symbol label for each of four nesting levels of an unnumbered list. Each level
 * holds a LabelFormat that the constructor presets to one of four shared constant formats and that
 * the setters can replace. formatLabel picks the format by level, ignores the item index and
 * appends two spaces, so every item at one level gets the same label.
 */
package com.belvovio.signature.internal.c.a.pd.internal.numbering;

import com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat;

public final class BulletSymbols implements com.belvovio.signature.internal.c.a.pd.internal.labeling.BitmapException {
    /**
     * Per-level symbol formats, filled by the constructor. A level is null only if a setter is
     * later given null, in which case formatLabel throws a NullPointerException for that level.
     */
    private com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level1Symbol;
    private com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level2Symbol;
    private com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level3Symbol;
    private com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level4Symbol;

    /**
     * Replaces the level-1 symbol, and every later formatLabel call on this instance sees the
     * change. The other three setters work the same way for their level.
     */
    public void setLevel1Format(final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level1Symbol) {
        this.level1Symbol = level1Symbol;
    }

    public void setLevel2Format(final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level2Symbol) {
        this.level2Symbol = level2Symbol;
    }

    public void setLevel3Format(final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level3Symbol) {
        this.level3Symbol = level3Symbol;
    }

    public void setLevel4Format(final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat level4Symbol) {
        this.level4Symbol = level4Symbol;
    }

    /**
     * The static constants below are initialized when the class loads, before any constructor
     * runs, so it does not matter that they appear after this constructor.
     */
    public BulletSymbols() {
        this.setLevel1Format(bulletSymbol);
        this.setLevel2Format(dashSymbol);
        this.setLevel3Format(asteriskSymbol);
        this.setLevel4Format(centeredDotSymbol);
    }

    /**
     * Level must be 1 to 4, and any other value, including zero or a negative, throws
     * IllegalArgumentException. The index is not used, so item 0 and item 9 at level 2 both get
     * the level-2 symbol.
     */
    public String formatLabel(final int level, final int index) {
        String label;
        switch (level) {
            case 1: {
                // null is passed because the built-in symbol formats ignore their argument, so a
                // replacement format set through a setter must also accept null.
                label = this.level1Symbol.format(null);
                break;
            }
            case 2: {
                label = this.level2Symbol.format(null);
                break;
            }
            case 3: {
                label = this.level3Symbol.format(null);
                break;
            }
            case 4: {
                label = this.level4Symbol.format(null);
                break;
            }
            default: {
                throw new IllegalArgumentException("Max deep nested structure can't be zero, negative or greater than four");
            }
        }
        // Two trailing spaces separate the symbol from the item text, so a one-character symbol
        // yields a three-character label.
        return label + "  ";
    }

    /**
     * Each constant returns one fixed character whatever its parameter, and reports its own Symbol
     * style, SymbolI to SymbolIV for levels one to four.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat bulletSymbol = new com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat() {
        public String format(final Object param) {
            return "\u2022";
        }

        public LabelFormat.Style getStyle() {
            return LabelFormat.Style.SymbolI;
        }
    };
    private static final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat dashSymbol = new com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat() {
        public String format(final Object param) {
            return "\u2013";
        }

        public LabelFormat.Style getStyle() {
            return LabelFormat.Style.SymbolII;
        }
    };
    private static final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat asteriskSymbol = new com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat() {
        public String format(final Object param) {
            return "\u2217";
        }

        public LabelFormat.Style getStyle() {
            return LabelFormat.Style.SymbolIII;
        }
    };
    private static final com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat centeredDotSymbol = new com.belvovio.signature.internal.c.a.pd.internal.labeling.LabelFormat() {
        public String format(final Object param) {
            return "\u22c5";
        }

        public LabelFormat.Style getStyle() {
            return LabelFormat.Style.SymbolIV;
        }
    };
}
