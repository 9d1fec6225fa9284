/*
 * Holds java.util.regex flag sets: FIRST_MODE combines case-insensitive matching with Unicode case
 * folding, and the last three are zero, so OR-ing them in adds no flag.
 */
package com.belvovio.signature.internal.regex;

import java.util.regex.Pattern;

/**
 * Regex modes
 */
public final class Modes {
    public final static int FIRST_MODE = Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
    public final static int SECOND_MODE = Pattern.MULTILINE;
    public final static int THIRD_MODE = Pattern.COMMENTS;
    public final static int FOURTH_MODE = 0;
    public final static int FIFTH_MODE = 0;
    public final static int SIXTH_MODE = 0;

}
