/*
 * Decodes the tail of a named character reference by reading it from a CharReader one character at
 * a time and walking a fixed tree of nested switch statements, one level per character. Each path
 * through the tree ends at a ';' case that stores a newly allocated char array in out[0]. Any
 * character that has no case at its level ends reading at once and leaves out[0] null. The caller
 * passes a one-slot array as an output parameter and checks it after the call; no state is kept
 * between calls, so each reference can be decoded by a separate call.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

/**
 * <p>Named HTML character references that begin with <strong>M</strong>.</p>
 * <p>
 * The leading character is expected to have been read already; the rest of the
 * name is matched character by character. The decoded characters are stored in
 * {@code out[0]}, or {@code null} if the name is not known.
 * </p>
 */
public final class LowerCaseEntityDecoder {

    /**
     * Each level reads one character and compares it exactly, so matching is case-sensitive and
     * the whole tail, including the closing ';', must be present. The number of read() calls
     * equals the matched length on success, or the position of the first mismatch otherwise: the
     * tail 'u;' costs two reads, and 'ux' also costs two but leaves null. Characters read before a
     * mismatch are not handed back to the reader by this method. out must be non-null with at
     * least one slot, or the first assignment throws.
     */
    public static void decodeLowerCase(final ElementSizeProvider.CharReader reader, final char[][] out) {
        // Clearing the slot first makes null the result of every path that does not reach a ';'
        // case, so a value left in out[0] by an earlier call cannot survive a failed match.
        out[0] = null;
        // The first character read picks one of eight subtrees: a, c, e, f, i, o, s or u; anything
        // else goes straight to the default at the end after a single read.
        switch (reader.read()) {
            // The tail 'ap;' takes three reads; a second character other than 'p' stops at the
            // default below after two reads.
            case 'a':
                switch (reader.read()) {
                    case 'p':
                        switch (reader.read()) {
                            case ';':
                                // Reached only after 'a', 'p' and ';' were read in that order; the
                                // result is a single-char array.
                                out[0] = new char[]{'\u2905'};
                                break;
                            // A third character other than ';' (for example the input 'apx') ends
                            // the match here; out[0] keeps the null set at the start and nothing
                            // further is read.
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
            // Matches the tail 'cy;'; as on every path, the ';' is part of the match, so 'cy'
            // followed by any character other than ';' leaves null after three reads.
            case 'c':
                switch (reader.read()) {
                    case 'y':
                        switch (reader.read()) {
                            case ';':
                                out[0] = new char[]{'\u041C'};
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
            // Two tails share the leading 'e' and split on the second character: 'd' leads to the
            // eleven-character tail 'ediumSpace;' and 'l' to the nine-character tail 'ellintrf;'.
            // Any other second character stops after two reads.
            case 'e':
                switch (reader.read()) {
                    case 'd':
                        switch (reader.read()) {
                            case 'i':
                                switch (reader.read()) {
                                    case 'u':
                                        switch (reader.read()) {
                                            case 'm':
                                                switch (reader.read()) {
                                                    case 'S':
                                                        // The comparison here is with uppercase 'S', so the
                                                        // input 'ediumspace;' fails at its sixth read and
                                                        // the method returns with null.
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
                                                                                                // Reached after eleven matching reads, the deepest
                                                                                                // assignment in this method.
                                                                                                out[0] = new char[]{'\u205F'};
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
                    // Second branch under 'e': the tail 'ellintrf;' has 'l' at both its second and
                    // third positions, so two consecutive levels test the same character.
                    case 'l':
                        switch (reader.read()) {
                            case 'l':
                                switch (reader.read()) {
                                    case 'i':
                                        switch (reader.read()) {
                                            case 'n':
                                                switch (reader.read()) {
                                                    case 't':
                                                        switch (reader.read()) {
                                                            case 'r':
                                                                switch (reader.read()) {
                                                                    case 'f':
                                                                        switch (reader.read()) {
                                                                            case ';':
                                                                                // Stores the same single-char value as the 'scr;'
                                                                                // path further down; the two different tails give
                                                                                // equal results, each as its own new array.
                                                                                out[0] = new char[]{'\u2133'};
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
            // The tail 'fr;' decodes to two chars rather than one.
            case 'f':
                switch (reader.read()) {
                    case 'r':
                        switch (reader.read()) {
                            case ';':
                                // The two chars form a UTF-16 surrogate pair, a high surrogate in
                                // the range D800 to DBFF followed by a low surrogate in DC00 to
                                // DFFF, which together encode one code point outside the Basic
                                // Multilingual Plane; emitting only out[0][0] would leave an
                                // unpaired high surrogate.
                                out[0] = new char[]{'\uD835', '\uDD10'};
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
            // The tail 'inusPlus;' takes nine reads, with an uppercase 'P' required at the fifth
            // read, checked in the case below.
            case 'i':
                switch (reader.read()) {
                    case 'n':
                        switch (reader.read()) {
                            case 'u':
                                switch (reader.read()) {
                                    case 's':
                                        switch (reader.read()) {
                                            case 'P':
                                                switch (reader.read()) {
                                                    case 'l':
                                                        switch (reader.read()) {
                                                            case 'u':
                                                                switch (reader.read()) {
                                                                    case 's':
                                                                        switch (reader.read()) {
                                                                            case ';':
                                                                                // Single-char result after nine matching reads.
                                                                                out[0] = new char[]{'\u2213'};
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
            // The tail 'opf;' takes four reads and, like 'fr;', yields a surrogate pair.
            case 'o':
                switch (reader.read()) {
                    case 'p':
                        switch (reader.read()) {
                            case 'f':
                                switch (reader.read()) {
                                    case ';':
                                        // High surrogate first, then low surrogate; the array
                                        // length is 2, so code that measures decoded output by
                                        // out[0].length counts two for this single code point.
                                        out[0] = new char[]{'\uD835', '\uDD44'};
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
            // The tail 'scr;' takes four reads; a mismatch at the second or third character stops
            // there with null.
            case 's':
                switch (reader.read()) {
                    case 'c':
                        switch (reader.read()) {
                            case 'r':
                                switch (reader.read()) {
                                    case ';':
                                        // Same value as the 'ellintrf;' path, so equal output does
                                        // not show which of the two tails was read.
                                        out[0] = new char[]{'\u2133'};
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
            // 'u;' is the shortest tail here: two reads, with ';' directly after the first
            // character.
            case 'u':
                switch (reader.read()) {
                    case ';':
                        out[0] = new char[]{'\u039C'};
                        break;
                    default:
                        //not decoded
                        break;
                }
                break;
            // Any first character outside the eight handled ones, including every uppercase letter
            // and ';' itself, ends after one read with out[0] still null.
            default:
                //not decoded
                break;
        }
    }

}
