/*
 * Holds integer type codes in three families: markup token codes, SQL data type codes and
 * XSD-related codes. Each code is registered with the enum base under a display name. Registration
 * runs once, when the class is initialized, from the static block. The class only exposes
 * constants and cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

final public class TypeCodes extends com.belvovio.signature.internal.arrayutil.EnumBase {
    static {
        // An anonymous ValueEnumInfo for TypeCodes with Integer values fills its table in an
        // instance initializer, pairing each display name with its constant. Names do not always
        // match field names: NOT_IMPL registers as NotImpl and XSD_UNSIGNED_SHORT as
        // XSD_UNSIGNEDSHORT, so the registered strings, not the field names, are the display
        // names.
        register(new ValueEnumInfo(TypeCodes.class, Integer.class) {
            {
                // The constants used here are declared below, but they are compile-time constants,
                // so their values are already set when this block runs.
                addValue("Error", ERROR);
                addValue("NotImpl", NOT_IMPL);
                addValue("EOF", EOF);
                addValue("XmlDecl", XML_DECL);
                addValue("Encoding", ENCODING);
                addValue("DocType", DOC_TYPE);
                addValue("System", SYSTEM);
                addValue("Public", PUBLIC);
                addValue("Subset", SUBSET);
                addValue("Element", ELEMENT);
                addValue("EndElem", END_ELEM);
                addValue("Attr", ATTR);
                addValue("EndAttrs", END_ATTRS);
                addValue("PI", PI);
                addValue("Comment", COMMENT);
                addValue("CData", CDATA);
                addValue("EndCData", END_CDATA);
                addValue("Name", NAME);
                addValue("QName", QNAME);
                addValue("XmlText", XML_TEXT);
                addValue("Nest", NEST);
                addValue("EndNest", END_NEST);
                addValue("Extn", EXTN);
                addValue("NmFlush", NM_FLUSH);
                addValue("SQL_BIT", SQL_BIT);
                addValue("SQL_TINYINT", SQL_TINYINT);
                addValue("SQL_SMALLINT", SQL_SMALLINT);
                addValue("SQL_INT", SQL_INT);
                addValue("SQL_BIGINT", SQL_BIGINT);
                addValue("SQL_REAL", SQL_REAL);
                addValue("SQL_FLOAT", SQL_FLOAT);
                addValue("SQL_MONEY", SQL_MONEY);
                addValue("SQL_SMALLMONEY", SQL_SMALLMONEY);
                addValue("SQL_DATETIME", SQL_DATETIME);
                addValue("SQL_SMALLDATETIME", SQL_SMALLDATETIME);
                addValue("SQL_DECIMAL", SQL_DECIMAL);
                addValue("SQL_NUMERIC", SQL_NUMERIC);
                addValue("SQL_UUID", SQL_UUID);
                addValue("SQL_VARBINARY", SQL_VARBINARY);
                addValue("SQL_BINARY", SQL_BINARY);
                addValue("SQL_IMAGE", SQL_IMAGE);
                addValue("SQL_CHAR", SQL_CHAR);
                addValue("SQL_VARCHAR", SQL_VARCHAR);
                addValue("SQL_TEXT", SQL_TEXT);
                addValue("SQL_NVARCHAR", SQL_NVARCHAR);
                addValue("SQL_NCHAR", SQL_NCHAR);
                addValue("SQL_NTEXT", SQL_NTEXT);
                addValue("SQL_UDT", SQL_UDT);
                addValue("XSD_KATMAI_DATE", XSD_KATMAI_DATE);
                addValue("XSD_KATMAI_DATETIME", XSD_KATMAI_DATETIME);
                addValue("XSD_KATMAI_TIME", XSD_KATMAI_TIME);
                addValue("XSD_KATMAI_DATEOFFSET", XSD_KATMAI_DATEOFFSET);
                addValue("XSD_KATMAI_DATETIMEOFFSET", XSD_KATMAI_DATETIMEOFFSET);
                addValue("XSD_KATMAI_TIMEOFFSET", XSD_KATMAI_TIMEOFFSET);
                addValue("XSD_BOOLEAN", XSD_BOOLEAN);
                addValue("XSD_TIME", XSD_TIME);
                addValue("XSD_DATETIME", XSD_DATETIME);
                addValue("XSD_DATE", XSD_DATE);
                addValue("XSD_BINHEX", XSD_BINHEX);
                addValue("XSD_BASE64", XSD_BASE64);
                addValue("XSD_DECIMAL", XSD_DECIMAL);
                addValue("XSD_BYTE", XSD_BYTE);
                addValue("XSD_UNSIGNEDSHORT", XSD_UNSIGNED_SHORT);
                addValue("XSD_UNSIGNEDINT", XSD_UNSIGNED_INT);
                addValue("XSD_UNSIGNEDLONG", XSD_UNSIGNED_LONG);
                addValue("XSD_QNAME", XSD_QNAME);
            }
        });
    }

    /**
     * Token codes count down from XML_DECL at 0xFE to NM_FLUSH at 0xE9, skipping 0xEE between
     * QNAME and XML_TEXT. ERROR is zero and NOT_IMPL and EOF are negative, so none of the three
     * can equal a token code or any of the positive codes below.
     */
    public static final int ERROR = 0x00,
            NOT_IMPL = -2,
            EOF = -1,
            XML_DECL = 0xFE,
            ENCODING = 0xFD,
            DOC_TYPE = 0xFC,
            SYSTEM = 0xFB,
            PUBLIC = 0xFA,
            SUBSET = 0xF9,
            ELEMENT = 0xF8,
            END_ELEM = 0xF7,
            ATTR = 0xF6,
            END_ATTRS = 0xF5,
            PI = 0xF4,
            COMMENT = 0xF3,
            CDATA = 0xF2,
            END_CDATA = 0xF1,
            NAME = 0xF0,
            QNAME = 0xEF,
            XML_TEXT = 0xED,
            NEST = 0xEC,
            END_NEST = 0xEB,
            EXTN = 0xEA,
            NM_FLUSH = 0xE9;

    /**
     * SQL type codes use 0x01 through 0x1B without 0x15, 0x19 and 0x1A, and are declared in type
     * order rather than numeric order, e.g. SQL_BIT is 6 while SQL_SMALLINT is 1.
     */
    public static final int SQL_BIT = 0x0006;
    public static final int SQL_TINYINT = 0x0007;
    public static final int SQL_SMALLINT = 0x0001;
    public static final int SQL_INT = 0x0002;
    public static final int SQL_BIGINT = 0x0008;
    public static final int SQL_REAL = 0x0003;
    public static final int SQL_FLOAT = 0x0004;
    public static final int SQL_MONEY = 0x0005;
    public static final int SQL_SMALLMONEY = 0x0014;
    public static final int SQL_DATETIME = 0x0012;
    public static final int SQL_SMALLDATETIME = 0x0013;
    public static final int SQL_DECIMAL = 0x000A;
    public static final int SQL_NUMERIC = 0x000B;
    public static final int SQL_UUID = 0x0009;
    public static final int SQL_VARBINARY = 0x000F;
    public static final int SQL_BINARY = 0x000C;
    public static final int SQL_IMAGE = 0x0017;
    public static final int SQL_CHAR = 0x000D;
    public static final int SQL_VARCHAR = 0x0010;
    public static final int SQL_TEXT = 0x0016;
    public static final int SQL_NVARCHAR = 0x0011;
    public static final int SQL_NCHAR = 0x000E;
    public static final int SQL_NTEXT = 0x0018;
    public static final int SQL_UDT = 0x001B;

    /**
     * These six codes run downward from 0x7F to 0x7A, sitting just below the XSD codes that
     * follow.
     */
    public static final int XSD_KATMAI_DATE = 0x007F;
    public static final int XSD_KATMAI_DATETIME = 0x007E;
    public static final int XSD_KATMAI_TIME = 0x007D;
    public static final int XSD_KATMAI_DATEOFFSET = 0x007C;
    public static final int XSD_KATMAI_DATETIMEOFFSET = 0x007B;
    public static final int XSD_KATMAI_TIMEOFFSET = 0x007A;

    /**
     * XSD codes cover 0x81 to 0x8C with 0x80 unused; XSD_BOOLEAN at 0x86 is listed first though
     * XSD_TIME at 0x81 is the lowest. No value in any group repeats another.
     */
    public static final int XSD_BOOLEAN = 0x0086;
    public static final int XSD_TIME = 0x0081;
    public static final int XSD_DATETIME = 0x0082;
    public static final int XSD_DATE = 0x0083;
    public static final int XSD_BINHEX = 0x0084;
    public static final int XSD_BASE64 = 0x0085;
    public static final int XSD_DECIMAL = 0x0087;
    public static final int XSD_BYTE = 0x0088;
    public static final int XSD_UNSIGNED_SHORT = 0x0089;
    public static final int XSD_UNSIGNED_INT = 0x008A;
    public static final int XSD_UNSIGNED_LONG = 0x008B;
    public static final int XSD_QNAME = 0x008C;

    /**
     * Private constructor, since the class only carries static constants and their registration.
     */
    private TypeCodes() {
    }
}
