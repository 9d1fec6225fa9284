/*
 * Mutable option holder: unnamed flags, a level, a label, and spacing defaulting to 7.
 */
package com.belvovio.signature.internal.layout5;

final class FormatOptions {
    boolean flagA;
    boolean flagB;
    int level;
    int spacing = 7;
    boolean flagC;
    boolean flagD;
    String label;
    boolean flagE;
    boolean flagF;
    boolean flagG;
}
