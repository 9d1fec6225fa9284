/*
 * Decodes a named character reference by walking a hand-written decision tree: decodeEntity reads
 * one character per nesting level from the reader, and each level's switch either descends on a
 * matching character or breaks out. A name is accepted only when its last letter is followed by
 * ';', at which point the UTF-16 code units of the result are stored in value[0] and the method
 * returns. The tree holds 24 names, the longest taking six reads, and a mismatch at any level
 * leaves value[0] null with every character read so far already consumed.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

/**
 * Has no fields, so decodeEntity keeps nothing between calls; its result goes into the caller's
 * array and everything it consumes comes from the caller's reader.
 */
public final class NamedEntityDecoder {
    // Matches the remaining characters of a named character reference and stores its text
    // in value[0], or null when nothing matches.
    public static void decodeEntity(Tokenizer.CharReader reader, char[][] value) {
        // Cleared before any read so that a value[0] left by an earlier call can never survive a
        // failed match; callers can treat null as "no name recognised", and the array must have at
        // least one slot.
        value[0] = null;
        // The first character selects one of 14 branches. The switch has no default, so any other
        // character ends the method after a single read, e.g. input "z" leaves value[0] null with
        // one character consumed.
        switch ( reader.read() )
        {
            // Trace for "dtri;": reads d, t, r, i, then ';' and stores the single code unit 9661;
            // with "dtrx" the fourth read finds 'x', which has no case at that depth, and the
            // method falls out with four characters consumed.
            case 100: // d
                switch ( reader.read() )
                {
                    case 116: // t
                        switch ( reader.read() )
                        {
                            case 114: // r
                                switch ( reader.read() )
                                {
                                    case 105: // i
                                        switch ( reader.read() )
                                        {
                                            case 59: // ;
                                                // Code points below 0x10000 fit in one Java char, so
                                                // such results are arrays of length one; 9661 is
                                                // 0x25BD.
                                                value[0] = new char[] { (char)9661 }; // u25BD
                                                return;
                                        }
                                        // Each break leaves only the switch it sits in, so after a
                                        // mismatch control cascades through every enclosing break
                                        // to the end of the method. No path here calls anything
                                        // but read, so the reader is never rewound and any
                                        // backtracking over consumed characters is up to the
                                        // caller.
                                        break;
                                }
                                break;
                        }
                        break;
                }
                break;
            // Two letters then ';', so a match takes three reads.
            case 102: // f
                switch ( reader.read() )
                {
                    case 114: // r
                        switch ( reader.read() )
                        {
                            case 59: // ;
                                // Code points above 0xFFFF are stored as a UTF-16 surrogate pair:
                                // 55349 is 0xD835 and 56629 is 0xDD35, giving 0x10000 + (0xD835 -
                                // 0xD800) * 0x400 + (0xDD35 - 0xDC00) = 0x10000 + 0xD400 + 0x135 =
                                // 0x1D535, so callers must take both elements of the array, not
                                // just the first.
                                value[0] = new char[] { (char)55349, (char)56629 }; // u1D535
                                return;
                        }
                        break;
                }
                break;
            // The name here is a single letter: "i;" matches in two reads and yields code unit 958
            // (0x3BE).
            case 105: // i
                switch ( reader.read() )
                {
                    case 59: // ;
                        value[0] = new char[] { (char)958 }; // u03BE
                        return;
                }
                break;
            // Matching is case-sensitive: the second read tells 'A' (65) from 'a' (97), so "lArr;"
            // yields 10232 and "larr;" yields 10229, while "LArr;" fails on its very first read
            // because 'L' has no case in the outer switch.
            case 108: // l
                switch ( reader.read() )
                {
                    case 65: // A
                        switch ( reader.read() )
                        {
                            case 114: // r
                                switch ( reader.read() )
                                {
                                    case 114: // r
                                        switch ( reader.read() )
                                        {
                                            case 59: // ;
                                                // Trace: l, A, r, r, ';' are five reads; if the
                                                // fifth read is anything but ';', e.g. a space, the
                                                // match fails even though all four letters agreed,
                                                // because no name is accepted without its
                                                // terminator.
                                                value[0] = new char[] { (char)10232 }; // u27F8
                                                return;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                    case 97: // a
                        switch ( reader.read() )
                        {
                            case 114: // r
                                switch ( reader.read() )
                                {
                                    case 114: // r
                                        switch ( reader.read() )
                                        {
                                            case 59: // ;
                                                value[0] = new char[] { (char)10229 }; // u27F5
                                                return;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                }
                break;
            // Mirrors the 'l' branch letter for letter, with the upper-case form giving 10233 and
            // the lower-case form 10230.
            case 114: // r
                switch ( reader.read() )
                {
                    case 65: // A
                        switch ( reader.read() )
                        {
                            case 114: // r
                                switch ( reader.read() )
                                {
                                    case 114: // r
                                        switch ( reader.read() )
                                        {
                                            case 59: // ;
                                                value[0] = new char[] { (char)10233 }; // u27F9
                                                return;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                    case 97: // a
                        switch ( reader.read() )
                        {
                            case 114: // r
                                switch ( reader.read() )
                                {
                                    case 114: // r
                                        switch ( reader.read() )
                                        {
                                            case 59: // ;
                                                value[0] = new char[] { (char)10230 }; // u27F6
                                                return;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                }
                break;
            // Three letters then ';'; a shorter input such as "ve;" fails at the third read
            // because ';' is not a case at that depth.
            case 118: // v
                switch ( reader.read() )
                {
                    case 101: // e
                        switch ( reader.read() )
                        {
                            case 101: // e
                                switch ( reader.read() )
                                {
                                    case 59: // ;
                                        value[0] = new char[] { (char)8897 }; // u22C1
                                        return;
                                }
                                break;
                        }
                        break;
                }
                break;
            // 'c' and 'q' split this branch; a near miss such as "sqcu;" reads five characters,
            // finds ';' where 'p' is expected and leaves value[0] null.
            case 115: // s
                switch ( reader.read() )
                {
                    case 99: // c
                        switch ( reader.read() )
                        {
                            case 114: // r
                                switch ( reader.read() )
                                {
                                    case 59: // ;
                                        // Another surrogate pair: 56525 - 0xDC00 = 0xCD, so the
                                        // code point is 0x10000 + 0xD400 + 0xCD = 0x1D4CD.
                                        value[0] = new char[] { (char)55349, (char)56525 }; // u1D4CD
                                        return;
                                }
                                break;
                        }
                        break;
                    case 113: // q
                        switch ( reader.read() )
                        {
                            case 99: // c
                                switch ( reader.read() )
                                {
                                    case 117: // u
                                        switch ( reader.read() )
                                        {
                                            case 112: // p
                                                switch ( reader.read() )
                                                {
                                                    case 59: // ;
                                                        value[0] = new char[] { (char)10758 }; // u2A06
                                                        return;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                }
                break;
            // Three names share this first letter and the second read decides among them: 'i'
            // leads to circ, 'a' to cap and 'u' to cup; cap and cup then follow the same
            // p-then-';' shape and differ only in their results, 8898 and 8899.
            case 99: // c
                switch ( reader.read() )
                {
                    case 105: // i
                        switch ( reader.read() )
                        {
                            case 114: // r
                                switch ( reader.read() )
                                {
                                    case 99: // c
                                        switch ( reader.read() )
                                        {
                                            case 59: // ;
                                                value[0] = new char[] { (char)9711 }; // u25EF
                                                return;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                    case 97: // a
                        switch ( reader.read() )
                        {
                            case 112: // p
                                switch ( reader.read() )
                                {
                                    case 59: // ;
                                        value[0] = new char[] { (char)8898 }; // u22C2
                                        return;
                                }
                                break;
                        }
                        break;
                    case 117: // u
                        switch ( reader.read() )
                        {
                            case 112: // p
                                switch ( reader.read() )
                                {
                                    case 59: // ;
                                        value[0] = new char[] { (char)8899 }; // u22C3
                                        return;
                                }
                                break;
                        }
                        break;
                }
                break;
            // Single path m, a, p, ';' giving 10236; any other second or third character ends the
            // call.
            case 109: // m
                switch ( reader.read() )
                {
                    case 97: // a
                        switch ( reader.read() )
                        {
                            case 112: // p
                                switch ( reader.read() )
                                {
                                    case 59: // ;
                                        value[0] = new char[] { (char)10236 }; // u27FC
                                        return;
                                }
                                break;
                        }
                        break;
                }
                break;
            // Same A/a split as the 'l' and 'r' branches, giving 10234 for the upper-case form and
            // 10231 for the lower-case one.
            case 104: // h
                switch ( reader.read() )
                {
                    case 65: // A
                        switch ( reader.read() )
                        {
                            case 114: // r
                                switch ( reader.read() )
                                {
                                    case 114: // r
                                        switch ( reader.read() )
                                        {
                                            case 59: // ;
                                                value[0] = new char[] { (char)10234 }; // u27FA
                                                return;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                    case 97: // a
                        switch ( reader.read() )
                        {
                            case 114: // r
                                switch ( reader.read() )
                                {
                                    case 114: // r
                                        switch ( reader.read() )
                                        {
                                            case 59: // ;
                                                value[0] = new char[] { (char)10231 }; // u27F7
                                                return;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                }
                break;
            // The second read chooses between "utri;" and "uplus;"; the latter is one of the five
            // six-read names, the deepest paths in the tree.
            case 117: // u
                switch ( reader.read() )
                {
                    case 116: // t
                        switch ( reader.read() )
                        {
                            case 114: // r
                                switch ( reader.read() )
                                {
                                    case 105: // i
                                        switch ( reader.read() )
                                        {
                                            case 59: // ;
                                                value[0] = new char[] { (char)9651 }; // u25B3
                                                return;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                    case 112: // p
                        switch ( reader.read() )
                        {
                            case 108: // l
                                switch ( reader.read() )
                                {
                                    case 117: // u
                                        switch ( reader.read() )
                                        {
                                            case 115: // s
                                                switch ( reader.read() )
                                                {
                                                    case 59: // ;
                                                        value[0] = new char[] { (char)10756 }; // u2A04
                                                        return;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                }
                break;
            // The most crowded branch, with four names: "opf;" and "oplus;" share 'p' and are told
            // apart by the third read ('f' or 'l'), while 'd' and 't' at the second read lead to
            // odot and otime.
            case 111: // o
                switch ( reader.read() )
                {
                    case 112: // p
                        switch ( reader.read() )
                        {
                            case 102: // f
                                switch ( reader.read() )
                                {
                                    case 59: // ;
                                        // Surrogate pair again: 56681 - 0xDC00 = 0x169, giving
                                        // 0x1D569; it is the only two-unit result in this branch,
                                        // the other three being single code units 10753, 10752 and
                                        // 10754.
                                        value[0] = new char[] { (char)55349, (char)56681 }; // u1D569
                                        return;
                                }
                                break;
                            case 108: // l
                                switch ( reader.read() )
                                {
                                    case 117: // u
                                        switch ( reader.read() )
                                        {
                                            case 115: // s
                                                switch ( reader.read() )
                                                {
                                                    case 59: // ;
                                                        value[0] = new char[] { (char)10753 }; // u2A01
                                                        return;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                    case 100: // d
                        switch ( reader.read() )
                        {
                            case 111: // o
                                switch ( reader.read() )
                                {
                                    case 116: // t
                                        switch ( reader.read() )
                                        {
                                            case 59: // ;
                                                value[0] = new char[] { (char)10752 }; // u2A00
                                                return;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                    case 116: // t
                        switch ( reader.read() )
                        {
                            case 105: // i
                                switch ( reader.read() )
                                {
                                    case 109: // m
                                        switch ( reader.read() )
                                        {
                                            case 101: // e
                                                switch ( reader.read() )
                                                {
                                                    case 59: // ;
                                                        value[0] = new char[] { (char)10754 }; // u2A02
                                                        return;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                }
                break;
            // Single path n, i, s, ';' giving 8955.
            case 110: // n
                switch ( reader.read() )
                {
                    case 105: // i
                        switch ( reader.read() )
                        {
                            case 115: // s
                                switch ( reader.read() )
                                {
                                    case 59: // ;
                                        value[0] = new char[] { (char)8955 }; // u22FB
                                        return;
                                }
                                break;
                        }
                        break;
                }
                break;
            // "wedge;" takes six reads, the maximum nesting depth, so no call consumes more than
            // six characters whether or not a name matches.
            case 119: // w
                switch ( reader.read() )
                {
                    case 101: // e
                        switch ( reader.read() )
                        {
                            case 100: // d
                                switch ( reader.read() )
                                {
                                    case 103: // g
                                        switch ( reader.read() )
                                        {
                                            case 101: // e
                                                switch ( reader.read() )
                                                {
                                                    case 59: // ;
                                                        value[0] = new char[] { (char)8896 }; // u22C0
                                                        return;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                }
                // Exit of the last branch; like every failed path it ends the method normally with
                // value[0] null instead of throwing.
                break;
        }
    }
}
