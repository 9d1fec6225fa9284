/*
 * Fixed element, attribute and text names used when a PDF object graph is written as XML. Each PDF
 * value type maps to one element name here, such as dict, arr, stream, name, num, string, bool or
 * null; entries carry key or index attributes, and true/false are the boolean texts.
 */
package com.belvovio.signature.internal.c.a.pd;

/**
 * Pdf to xml
 */
class PdfXmlNames {
    public static final String DICT = "dict";
    public static final String ARRAY = "arr";
    public static final String STREAM = "stream";
    public static final String KEY = "key";
    public static final String REF = "ref";
    public static final String ID = "id";
    public static final String GEN = "gen";
    public static final String NAME = "name";
    public static final String NUM = "num";
    public static final String STRING = "string";
    public static final String BOOL = "bool";
    public static final String NULL = "null";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String VERSION = "version";
    public static final String ENTRY = "entry";
}
