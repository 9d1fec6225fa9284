package com.belvovio.signature.internal.document.layout.internal;

import java.util.ArrayList;

/// <summary>
/// Converter for Spanish language.
/// </summary>
final class SpanishNumberWords extends NumberToWords {
    /// <summary>
    /// The unit words.
    /// </summary>
    private static String[] unitWords = new String[]{"uno", "dos", "tres", "cuatro", "cinco", "seis", "siete", "ocho", "nueve", "diez", "once", "doce", "trece", "catorce", "quince", "diecis\u00e9is", "diecisiete", "dieciocho", "diecinueve"
    };
    /// <summary>
    /// The ordinal units words.
    /// </summary>
    private static String[] ordinalWords = new String[]{"primero", "segundo", "tercero", "cuarto", "quinto", "sexto", "s\u00e9ptimo", "octavo", "noveno", "d\u00e9cimo", "und\u00e9cimo", "duod\u00e9cimo", "decimotercero", "decimocuarto", "decimoquinto", "decimosexto", "decimos\u00e9ptimo", "decimoctavo", "decimonoveno"
    };
    ///<summary>
    /// The tens words.
    ///</summary>
    private static String[] tensWords = new String[]{"veinte", "treinta", "cuarenta", "cincuenta", "sesenta", "setenta", "ochenta", "noventa"
    };
    ///<summary>
    /// Irregular numbers under 30.
    ///</summary>
    private static String[] twentyOneWords = new String[]{"veintiuno", "veintid\u00f3s", "veintitr\u00e9s", "veinticuatro", "veinticinco", "veintis\u00e9is", "veintisiete", "veintiocho", "veintinueve"
    };
    /// <summary>
    /// The ordinal tens words.
    /// </summary>
    private static String[] ordinalTensWords = new String[]{"vig\u00e9simo", "trig\u00e9simo", "cuadrag\u00e9simo", "quincuag\u00e9simo", "sexag\u00e9simo", "septuag\u00e9simo", "octog\u00e9simo", "nonag\u00e9simo"
    };
    ///<summary>
    /// The hundreds words.
    ///</summary>
    private static String[] hundredsWords = new String[]{"ciento", "doscientos", "trescientos", "cuatrocientos", "quinientos", "seiscientos", "setecientos", "ochocientos", "novecientos"
    };

    /// <summary>
    /// The ordinal hundreds.
    /// </summary>
    private static String[] ordinalHundredsWords = new String[]{"cent\u00e9simo", "ducent\u00e9simo", "tricent\u00e9simo", "cuadringent\u00e9simo", "quingent\u00e9simo", "sexcent\u00e9simo", "septingent\u00e9simo", "octing\u00e9simo", "noningent\u00e9simo"
    };
    ///<summary>
    /// The thousands words.
    ///</summary>
    private static String[] scaleWords = new String[]{"mil", "mill\u00f3n", "mil millones"
    };

    /// <summary>
    /// Appends the hundreds word, cardinal or ordinal.
    /// </summary>
    /// <param name="cwords">The output.</param>
    /// <param name="input">The hundreds digit.</param>
    @Override
    final void appendHundreds(StringBuilder cwords, int input, boolean hundredsWithSeparator, boolean thousandsWithSeparator, boolean scalesWithSeparator, boolean allowsBelowHundred, boolean showByteInCombination, ArrayList<Integer> scales2, int scales1) {
        // The input is the hundreds digit 1-9, used as input - 1. The flag picks cardinal or
        // ordinal, so 3 gives "trescientos" or "tricentésimo". A digit of 0 would throw.
        appendWord(cwords, (hundredsWithSeparator) ? hundredsWords[input - 1] : ordinalHundredsWords[input - 1], true);
    }

    ///<summary>
    /// Gets a value indicating whether this <see cref="SpanishNumberWords"/> is female.
    ///</summary>
    ///<value>
    /// <c>true</c> if female; otherwise, <c>false</c>.
    ///</value>
    @Override
    protected final boolean isFeminine() {
        return true;
    }

    ///<summary>
    /// Gets the ordinal suffix.
    ///</summary>
    ///<value>
    /// The ordinal suffix.
    ///</value>
    @Override
    protected final String getOrdinalSuffix() {
        return "\u00e9simo";
    }

    ///<summary>
    /// Gets a value indicating whether this <see cref="SpanishNumberWords"/> is inverted.
    ///</summary>
    ///<value>
    /// <c>true</c> if inverted; otherwise, <c>false</c>.
    ///</value>
    @Override
    final boolean isInverted() {
        return false;
    }

    ///<summary>
    /// Appends the words for a number below hundred.
    ///</summary>
    ///<param name="number">The output.</param>
    ///<param name="value">The number below hundred.</param>
    @Override
    final void appendBelowHundred(StringBuilder number, int value, int startPosition, boolean hundredsWithSeparator, boolean thousandsWithSeparator, boolean scalesWithSeparator, boolean allowsBelowHundred, ArrayList<Integer> isolangcode, int j) {
        // A value of 0 appends nothing, so a whole hundred leaves no trailing units word.
        if (value < 20) {
            // 1 - 19
            if (value > 0) {
                appendWord(number, this.getNumberWord(value, hundredsWithSeparator), true);
            }
        } else if (value > 20 && value < 30) // 21 - 29
        {
            // This gives 1-9, so 23 uses twentyOneWords[2], "veintitrés", as one word.
            int index = value - 20;
            if (hundredsWithSeparator) {
                appendWord(number, twentyOneWords[index - 1], true);
            } else {
                // The ordinal 21-29 is not taken from a table; it is built from the tens word for
                // 2, the separator and the ordinal unit.
                appendWord(number, this.getTensWord(2, false) + this.getSeparator() + getNumberWord(index, false), true);
            }
        } else {
            // 20, and 30 and more
            int index = value / 10; // index in the tensWords array
            // This is the units digit: for 47, index is 4 and i1 is 7.
            int i1 = value - (index * 10); // units index in units Array

            // add only tens when units index == 0
            if (i1 == 0) {
                appendWord(number, this.getTensWord(index, hundredsWithSeparator), true);
            } else {
                // Cardinals join tens and units with " y " ("cuarenta y siete"); ordinals use the
                // separator instead.
                appendWord(number, this.getTensWord(index, hundredsWithSeparator) + ((hundredsWithSeparator) ? getConjunction() : this.getSeparator()) + this.getNumberWord(i1, hundredsWithSeparator), true);
            }
        }
    }

    ///<summary>
    /// Gets the conjunction word.
    ///</summary>
    ///<value>
    /// The conjunction word.
    ///</value>
    @Override
    protected final String getConjunction() {
        return " y ";
    }

    ///<summary>
    /// Gets the word for "with".
    ///</summary>
    ///<value>
    /// The with word.
    ///</value>
    @Override
    final String getWithWord() {
        return "con";
    }

    ///<summary>
    /// Gets the zero word.
    ///</summary>
    ///<returns>The Zero word</returns>
    @Override
    final String getZeroWord(boolean hundredsWithSeparator) {
        return "cero";
    }

    ///<summary>
    /// Gets the units words.
    ///</summary>
    ///<value>
    /// The units words.
    ///</value>
    @Override
    protected final String[] getUnits() {
        return unitWords;
    }

    ///<summary>
    /// Gets the tens words.
    ///</summary>
    ///<value>
    /// The tens.
    ///</value>
    @Override
    protected final String[] getTens() {
        return tensWords;
    }

    ///<summary>
    /// Scales the name.
    ///</summary>
    ///<returns>Name for thousands, millions etc</returns>
    @Override
    final String scaleName(int i, boolean hundredsWithSeparator, int index, ArrayList<Integer> pos) {
        // The scale index is 1-based: 1 is "mil", 2 "millón" and 3 "mil millones". Any other value
        // throws ArrayIndexOutOfBoundsException.
        return scaleWords[i - 1];
    }

    ///<summary>
    /// Gets the ordinal words.
    ///</summary>
    ///<value>
    /// The ordinals words.
    ///</value>
    @Override
    protected final String[] getOrdinals() {
        return ordinalWords;
    }

    ///<summary>
    /// Gets the ordinal tens words.
    ///</summary>
    ///<value>
    /// The ordinals tens.
    ///</value>
    @Override
    protected final String[] getOrdinalTens() {
        return ordinalTensWords;
    }
}
