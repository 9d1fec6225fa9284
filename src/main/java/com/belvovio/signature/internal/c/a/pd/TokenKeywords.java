/*
 * Defines keyword strings in three groups: stream definition, object definition and simple types.
 * Each constant's value is its own name in upper case.
 */
package com.belvovio.signature.internal.c.a.pd;

class TokenKeywords {

    // Stream definition keywords
    public static final String STREAM = "STREAM";
    public static final String KEY = "KEY";
    public static final String DEFINE = "DEFINE";
    public static final String DATA = "DATA";
    public static final String MODE = "MODE";
    public static final String RAW = "RAW";
    public static final String ENCODING = "ENCODING";
    public static final String HEX = "HEX";
    public static final String FILTERED = "FILTERED";
    public static final String ASCII = "ASCII";

    // Object definition keywords
    public static final String DICT = "DICT";
    public static final String ARRAY = "ARRAY";
    public static final String NAME = "NAME";
    public static final String VAL = "VAL";

    // Simple types
    public static final String INT = "INT";
    public static final String FIXED = "FIXED";
    public static final String STRING = "STRING";
    public static final String BOOL = "BOOL";
}
