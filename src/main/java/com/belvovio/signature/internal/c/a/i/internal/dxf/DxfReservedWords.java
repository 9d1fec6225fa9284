/*
 * Holds the DXF section, table and marker names as public string constants, and its private
 * constructor keeps the class from being instantiated, so callers only ever reach the names
 * statically.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

/**
 * Reserved section, table and marker names of the DXF format.
 */
public final class DxfReservedWords
{
    public static final String appId = "APPID";
    public static final String block = "BLOCK";
    public static final String classSection = "CLASS";
    public static final String section = "SECTION";
    public static final String blockRecord = "BLOCK_RECORD";
    public static final String blocks = "BLOCKS";
    public static final String classes = "CLASSES";
    public static final String dictionary = "DICTIONARY";
    public static final String dimStyle = "DIMSTYLE";
    public static final String endBlock = "ENDBLK";
    public static final String eof = "EOF";
    /**
     * ENDSEC, ENDTAB, ENDBLK and SEQEND close a section, a table, a block and an attribute or
     * vertex sequence. DxfTokens declares the same strings separately, so editing a value here
     * does not change that class.
     */
    public static final String endSection = "ENDSEC";
    public static final String seqEnd = "SEQEND";
    public static final String endTable = "ENDTAB";
    public static final String entities = "ENTITIES";
    public static final String header = "HEADER";
    public static final String layer = "LAYER";
    public static final String lType = "LTYPE";
    public static final String objects = "OBJECTS";
    public static final String table = "TABLE";
    public static final String tables = "TABLES";
    public static final String style = "STYLE";
    public static final String ucs = "UCS";
    public static final String empty = "";
    public static final String vPort = "VPORT";
    public static final String view = "VIEW";

    /**
     * Blocks instances.
     */
    private DxfReservedWords()
    {
    }

}
