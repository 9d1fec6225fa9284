/*
 * Decodes the remainder of a named character reference by pulling characters from a CharReader and
 * descending a hard-coded tree of nested switch statements, one level per character read. A path
 * that reaches its ';' case writes a new one-char array into out[0]. A character with no matching
 * case ends the walk on the spot, and out[0] keeps the null written on entry. Uppercase and
 * lowercase letters are separate cases at every level, and several tails fork only after a shared
 * prefix. The only state involved is the caller's one-slot output array, so separate calls do not
 * affect each other.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

/**
 * <p>Named HTML character references that begin with <strong>H</strong>.</p>
 * <p>
 * The leading character is expected to have been read already; the rest of the
 * name is matched character by character. The decoded characters are stored in
 * {@code out[0]}, or {@code null} if the name is not known.
 * </p>
 */
public final class MixedCaseEntityDecoder {

    /**
     * The result goes through out instead of a return value: the caller allocates a one-slot
     * char[][] and reads out[0] afterwards, where null means that no tail matched. The number of
     * read() calls equals the matched length on success, or the position of the first mismatching
     * character otherwise. For example, 'at;' costs three reads, while 'aq' costs two and leaves
     * null. Characters read up to a mismatch are not returned to the reader here. An out array
     * that is null or empty makes the first assignment throw.
     */
    public static void decodeMixedCase(final ElementSizeProvider.CharReader reader, final char[][] out) {
        // Resetting out[0] first is what lets every default branch be a plain break: none of them
        // has to write null itself, and no value from an earlier call can remain after a failed
        // match.
        out[0] = null;
        // The first character read chooses among eight subtrees: A, a, c, f, i, o, s and u. 'A'
        // and 'a' are different cases, so the tails 'ARDcy;' and 'acek;' are reached through
        // separate branches.
        switch (reader.read()) {
            // Uppercase letters are required for the next two reads: the tail 'ARDcy;' takes six
            // reads, and 'ardcy;' never gets here because 'a' selects the lowercase branch, while
            // 'Ardcy;' fails at the second read because 'r' is not 'R'.
            case 'A':
                switch (reader.read()) {
                    case 'R':
                        switch (reader.read()) {
                            case 'D':
                                switch (reader.read()) {
                                    case 'c':
                                        switch (reader.read()) {
                                            case 'y':
                                                switch (reader.read()) {
                                                    case ';':
                                                        // Reached after six matching reads; a fresh array is
                                                        // created on every match, so a caller may keep or
                                                        // change it without affecting later results.
                                                        out[0] = new char[]{'\u042A'};
                                                        break;
                                                    default:
                                                        //not decoded
                                                        break;
                                                }
                                                break;
                                            default:
                                                //not decoded
                                                break;
                                        }
                                        break;
                                    // 'ARD' followed by anything other than lowercase 'c' stops
                                    // here after four reads; inside this one tail the expected
                                    // case changes from upper to lower.
                                    default:
                                        //not decoded
                                        break;
                                }
                                break;
                            default:
                                //not decoded
                                break;
                        }
                        break;
                    // Any second character other than 'R' after 'A' stops here after two reads,
                    // with out[0] null.
                    default:
                        //not decoded
                        break;
                }
                break;
            // Lowercase 'a' opens two tails that split at the second character: 'c' continues to
            // 'acek;' (five reads) and 't' to 'at;' (three reads).
            case 'a':
                switch (reader.read()) {
                    case 'c':
                        switch (reader.read()) {
                            case 'e':
                                switch (reader.read()) {
                                    case 'k':
                                        switch (reader.read()) {
                                            case ';':
                                                // Result after reading a, c, e, k and ';' in that
                                                // order.
                                                out[0] = new char[]{'\u02C7'};
                                                break;
                                            default:
                                                //not decoded
                                                break;
                                        }
                                        break;
                                    // 'ace' followed by anything other than 'k' ends here after
                                    // four reads.
                                    default:
                                        //not decoded
                                        break;
                                }
                                break;
                            default:
                                //not decoded
                                break;
                        }
                        break;
                    // Shorter sibling of the 'c' branch above; the branch is chosen once at the
                    // second read, so input starting 'ac' can never reach this case.
                    case 't':
                        switch (reader.read()) {
                            case ';':
                                // One of two three-read tails in this method, the other being
                                // 'fr;'; the result is a single char.
                                out[0] = new char[]{'\u005E'};
                                break;
                            // 'at' followed by anything other than ';', such as 'atx', ends after
                            // three reads; a tail without its ';' never decodes in this method.
                            default:
                                //not decoded
                                break;
                        }
                        break;
                    default:
                        //not decoded
                        break;
                }
                break;
            // The tail 'circ;' takes five reads; its two 'c' checks sit at different depths, the
            // first at the opening read and the second at the fourth.
            case 'c':
                switch (reader.read()) {
                    case 'i':
                        switch (reader.read()) {
                            case 'r':
                                switch (reader.read()) {
                                    case 'c':
                                        switch (reader.read()) {
                                            case ';':
                                                // Written only when 'c', 'i', 'r', 'c' and ';' came
                                                // in that order.
                                                out[0] = new char[]{'\u0124'};
                                                break;
                                            default:
                                                //not decoded
                                                break;
                                        }
                                        break;
                                    default:
                                        //not decoded
                                        break;
                                }
                                break;
                            default:
                                //not decoded
                                break;
                        }
                        break;
                    default:
                        //not decoded
                        break;
                }
                break;
            // The tail 'fr;' yields a single char here, while the same tail in
            // LowerCaseEntityDecoder yields a two-char surrogate pair, so the decoded length
            // cannot be inferred from the tail alone.
            case 'f':
                switch (reader.read()) {
                    case 'r':
                        switch (reader.read()) {
                            case ';':
                                // Single-char result after three reads.
                                out[0] = new char[]{'\u210C'};
                                break;
                            default:
                                //not decoded
                                break;
                        }
                        break;
                    default:
                        //not decoded
                        break;
                }
                break;
            // The tail 'ilbertSpace;' is twelve characters long, with an uppercase 'S' at the
            // seventh read; it is the only tail under 'i'.
            case 'i':
                switch (reader.read()) {
                    case 'l':
                        switch (reader.read()) {
                            case 'b':
                                switch (reader.read()) {
                                    case 'e':
                                        switch (reader.read()) {
                                            case 'r':
                                                switch (reader.read()) {
                                                    case 't':
                                                        switch (reader.read()) {
                                                            // Exact comparison: the input 'ilbertspace;' fails
                                                            // here on its seventh read and leaves null.
                                                            case 'S':
                                                                switch (reader.read()) {
                                                                    case 'p':
                                                                        switch (reader.read()) {
                                                                            case 'a':
                                                                                switch (reader.read()) {
                                                                                    case 'c':
                                                                                        switch (reader.read()) {
                                                                                            case 'e':
                                                                                                switch (reader.read()) {
                                                                                                    case ';':
                                                                                                        // Same value as the 'scr;' path under 's'; the two
                                                                                                        // tails produce equal but separately allocated
                                                                                                        // arrays.
                                                                                                        out[0] = new char[]{'\u210B'};
                                                                                                        break;
                                                                                                    default:
                                                                                                        //not decoded
                                                                                                        break;
                                                                                                }
                                                                                                break;
                                                                                            default:
                                                                                                //not decoded
                                                                                                break;
                                                                                        }
                                                                                        break;
                                                                                    default:
                                                                                        //not decoded
                                                                                        break;
                                                                                }
                                                                                break;
                                                                            default:
                                                                                //not decoded
                                                                                break;
                                                                        }
                                                                        break;
                                                                    default:
                                                                        //not decoded
                                                                        break;
                                                                }
                                                                break;
                                                            default:
                                                                //not decoded
                                                                break;
                                                        }
                                                        break;
                                                    default:
                                                        //not decoded
                                                        break;
                                                }
                                                break;
                                            default:
                                                //not decoded
                                                break;
                                        }
                                        break;
                                    default:
                                        //not decoded
                                        break;
                                }
                                break;
                            // A third character other than 'b' after 'il' ends the walk after
                            // three reads.
                            default:
                                //not decoded
                                break;
                        }
                        break;
                    default:
                        //not decoded
                        break;
                }
                break;
            // Lowercase 'o' opens two tails split at the second character: 'p' for 'opf;' (four
            // reads) and 'r' for 'orizontalLine;' (fourteen reads, the longest path in this
            // method).
            case 'o':
                switch (reader.read()) {
                    case 'p':
                        switch (reader.read()) {
                            case 'f':
                                switch (reader.read()) {
                                    case ';':
                                        // Single-char result after o, p, f and ';'.
                                        out[0] = new char[]{'\u210D'};
                                        break;
                                    default:
                                        //not decoded
                                        break;
                                }
                                break;
                            default:
                                //not decoded
                                break;
                        }
                        break;
                    // Each of the thirteen characters before ';' is checked at its own nesting
                    // level, so a mismatch anywhere ends the walk with null; for example, the
                    // input 'orizontalline;' fails at its tenth read.
                    case 'r':
                        switch (reader.read()) {
                            case 'i':
                                switch (reader.read()) {
                                    case 'z':
                                        switch (reader.read()) {
                                            case 'o':
                                                switch (reader.read()) {
                                                    case 'n':
                                                        switch (reader.read()) {
                                                            case 't':
                                                                switch (reader.read()) {
                                                                    case 'a':
                                                                        switch (reader.read()) {
                                                                            case 'l':
                                                                                switch (reader.read()) {
                                                                                    // Uppercase 'L' is required at the tenth read; the
                                                                                    // lowercase 'l' one level up is a separate case.
                                                                                    case 'L':
                                                                                        switch (reader.read()) {
                                                                                            case 'i':
                                                                                                switch (reader.read()) {
                                                                                                    case 'n':
                                                                                                        switch (reader.read()) {
                                                                                                            case 'e':
                                                                                                                switch (reader.read()) {
                                                                                                                    case ';':
                                                                                                                        // Reached only after fourteen matching reads, the
                                                                                                                        // deepest assignment in this method.
                                                                                                                        out[0] = new char[]{'\u2500'};
                                                                                                                        break;
                                                                                                                    // 'orizontalLine' followed by any character other
                                                                                                                    // than ';' fails at the fourteenth read, the most
                                                                                                                    // reads that any failing path makes in this method.
                                                                                                                    default:
                                                                                                                        //not decoded
                                                                                                                        break;
                                                                                                                }
                                                                                                                break;
                                                                                                            default:
                                                                                                                //not decoded
                                                                                                                break;
                                                                                                        }
                                                                                                        break;
                                                                                                    default:
                                                                                                        //not decoded
                                                                                                        break;
                                                                                                }
                                                                                                break;
                                                                                            default:
                                                                                                //not decoded
                                                                                                break;
                                                                                        }
                                                                                        break;
                                                                                    default:
                                                                                        //not decoded
                                                                                        break;
                                                                                }
                                                                                break;
                                                                            default:
                                                                                //not decoded
                                                                                break;
                                                                        }
                                                                        break;
                                                                    default:
                                                                        //not decoded
                                                                        break;
                                                                }
                                                                break;
                                                            default:
                                                                //not decoded
                                                                break;
                                                        }
                                                        break;
                                                    default:
                                                        //not decoded
                                                        break;
                                                }
                                                break;
                                            default:
                                                //not decoded
                                                break;
                                        }
                                        break;
                                    default:
                                        //not decoded
                                        break;
                                }
                                break;
                            default:
                                //not decoded
                                break;
                        }
                        break;
                    default:
                        //not decoded
                        break;
                }
                break;
            // Lowercase 's' opens two tails split at the second character: 'c' for 'scr;' (four
            // reads) and 't' for 'strok;' (six reads).
            case 's':
                switch (reader.read()) {
                    case 'c':
                        switch (reader.read()) {
                            case 'r':
                                switch (reader.read()) {
                                    case ';':
                                        // Same value as the 'ilbertSpace;' path, so callers cannot
                                        // tell from out[0] which of the two tails was read.
                                        out[0] = new char[]{'\u210B'};
                                        break;
                                    default:
                                        //not decoded
                                        break;
                                }
                                break;
                            default:
                                //not decoded
                                break;
                        }
                        break;
                    // Four more characters and the closing ';' must follow in order: r, o, k, then
                    // ';'.
                    case 't':
                        switch (reader.read()) {
                            case 'r':
                                switch (reader.read()) {
                                    case 'o':
                                        switch (reader.read()) {
                                            case 'k':
                                                switch (reader.read()) {
                                                    case ';':
                                                        // Single-char result after six reads.
                                                        out[0] = new char[]{'\u0126'};
                                                        break;
                                                    // 'strok' without a ';' right after it fails here
                                                    // after six reads.
                                                    default:
                                                        //not decoded
                                                        break;
                                                }
                                                break;
                                            default:
                                                //not decoded
                                                break;
                                        }
                                        break;
                                    default:
                                        //not decoded
                                        break;
                                }
                                break;
                            default:
                                //not decoded
                                break;
                        }
                        break;
                    default:
                        //not decoded
                        break;
                }
                break;
            // Lowercase 'u' leads to two tails that share 'ump' and split only at the fourth read:
            // 'D' continues to 'umpDownHump;' and 'E' to 'umpEqual;'. Input such as 'umpX'
            // therefore costs four reads before failing.
            case 'u':
                switch (reader.read()) {
                    case 'm':
                        switch (reader.read()) {
                            case 'p':
                                switch (reader.read()) {
                                    // Branch for 'umpDownHump;', twelve reads in all, with
                                    // uppercase letters required at the fourth ('D') and eighth
                                    // ('H') positions.
                                    case 'D':
                                        switch (reader.read()) {
                                            case 'o':
                                                switch (reader.read()) {
                                                    case 'w':
                                                        switch (reader.read()) {
                                                            case 'n':
                                                                switch (reader.read()) {
                                                                    // A lowercase 'h' at the eighth read falls to the
                                                                    // default below and leaves null.
                                                                    case 'H':
                                                                        switch (reader.read()) {
                                                                            case 'u':
                                                                                switch (reader.read()) {
                                                                                    case 'm':
                                                                                        switch (reader.read()) {
                                                                                            case 'p':
                                                                                                switch (reader.read()) {
                                                                                                    case ';':
                                                                                                        // Result after twelve matching reads.
                                                                                                        out[0] = new char[]{'\u224E'};
                                                                                                        break;
                                                                                                    default:
                                                                                                        //not decoded
                                                                                                        break;
                                                                                                }
                                                                                                break;
                                                                                            default:
                                                                                                //not decoded
                                                                                                break;
                                                                                        }
                                                                                        break;
                                                                                    default:
                                                                                        //not decoded
                                                                                        break;
                                                                                }
                                                                                break;
                                                                            default:
                                                                                //not decoded
                                                                                break;
                                                                        }
                                                                        break;
                                                                    default:
                                                                        //not decoded
                                                                        break;
                                                                }
                                                                break;
                                                            default:
                                                                //not decoded
                                                                break;
                                                        }
                                                        break;
                                                    default:
                                                        //not decoded
                                                        break;
                                                }
                                                break;
                                            default:
                                                //not decoded
                                                break;
                                        }
                                        break;
                                    // Sibling of the 'D' case at the same level; 'umpEqual;' takes
                                    // nine reads: u, m, p, E, q, u, a, l and ';'.
                                    case 'E':
                                        switch (reader.read()) {
                                            case 'q':
                                                switch (reader.read()) {
                                                    case 'u':
                                                        switch (reader.read()) {
                                                            case 'a':
                                                                switch (reader.read()) {
                                                                    case 'l':
                                                                        switch (reader.read()) {
                                                                            case ';':
                                                                                // Single-char result; it differs from the
                                                                                // 'umpDownHump;' value even though both tails begin
                                                                                // with 'ump'.
                                                                                out[0] = new char[]{'\u224F'};
                                                                                break;
                                                                            // 'umpEqual' followed by anything other than ';'
                                                                            // fails here after nine reads.
                                                                            default:
                                                                                //not decoded
                                                                                break;
                                                                        }
                                                                        break;
                                                                    default:
                                                                        //not decoded
                                                                        break;
                                                                }
                                                                break;
                                                            default:
                                                                //not decoded
                                                                break;
                                                        }
                                                        break;
                                                    default:
                                                        //not decoded
                                                        break;
                                                }
                                                break;
                                            default:
                                                //not decoded
                                                break;
                                        }
                                        break;
                                    // A fourth character other than 'D' or 'E' after 'ump' lands
                                    // here after four reads.
                                    default:
                                        //not decoded
                                        break;
                                }
                                break;
                            default:
                                //not decoded
                                break;
                        }
                        break;
                    default:
                        //not decoded
                        break;
                }
                break;
            // Any first character outside the eight handled ones, such as 'b', 'R' or ';', ends
            // the walk after one read with out[0] still null.
            default:
                //not decoded
                break;
        }
    }

}
