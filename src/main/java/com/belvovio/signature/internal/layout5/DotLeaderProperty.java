/*
 * Passes the DOTS leader style, '.', and 2 to the base constructor.
 */
package com.belvovio.signature.internal.layout5;

final class DotLeaderProperty extends RomanNumeralParser {
    DotLeaderProperty() {
        super(LeaderStyle.DOTS, '.', 2);

    }
}
