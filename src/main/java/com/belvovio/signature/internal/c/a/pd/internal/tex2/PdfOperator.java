/*
 * Keeps two static name tables keyed by integer codes from the nested ObjectCodes class:
 * objectNames for object codes and operatorNames for PDF content-stream operators such as q, cm
 * and rg. The static initializer fills both tables once. Callers query them through
 * lookupObjectName and lookupOperatorName, which write the found name into the first slot of a
 * caller-supplied array and report whether it was found. Instances separately carry a name, a code
 * and an argument, and they do not touch the tables.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

import java.util.HashMap;
import java.util.Map;

// Names of object codes and of PDF content stream operators, keyed by code.
class PdfOperator {

    private String name;
    private int code;
    private int argument;

    private static Object lock = new Object();
    private static Map<Integer, String> objectNames = new HashMap<>();
    /**
     * Stroking variants use the code of the matching fill operator with bit 256 set, so the table
     * holds both forms under distinct keys.
     */
    private static Map<Integer, String> operatorNames = new HashMap<>();

    static {
        initNames();
    }

    private static void initNames() {
        // Both checks test operatorNames only, which is filled in the same locked block as
        // objectNames, so a non-empty table means both tables are already filled.
        if (operatorNames.size() > 0) {
            return;
        }

        synchronized (lock) {
            if (operatorNames.size() > 0) {
                return;
            }

            // 基于 ObjectCodes 定义映射 ids 到名称
            objectNames.put(ObjectCodes.objectLiteral, "objLiteral");
            objectNames.put(ObjectCodes.objectResetTimer, "objResetTimer");
            objectNames.put(ObjectCodes.colorStack, "objColorStack");
            objectNames.put(ObjectCodes.objectImage, "objImage");
            objectNames.put(ObjectCodes.objectRefImage, "objRefImage");
            objectNames.put(ObjectCodes.strokeOpacity, "objStrokeOpacity");
            objectNames.put(ObjectCodes.fillOpacity, "objFillOpacity");
            objectNames.put(ObjectCodes.objectStartLink, "objStartLink");
            objectNames.put(ObjectCodes.objectEndLink, "objEndLink");
            objectNames.put(ObjectCodes.objectBookmark, "objBookmark");

            operatorNames.put(ObjectCodes.gsSave, "q");
            operatorNames.put(ObjectCodes.gsRestore, "Q");
            operatorNames.put(ObjectCodes.trMatrix, "cm");
            operatorNames.put(ObjectCodes.clrRgb, "rg");
            // clrRgb | 256 is 0x33 | 0x100 = 0x133, so lookupOperatorName(0x133) gives the
            // stroking "RG" while 0x33 gives the filling "rg"; the grey and CMYK pairs follow the
            // same pattern.
            operatorNames.put(ObjectCodes.clrRgb | 256, "RG");
            operatorNames.put(ObjectCodes.clrGreyScale, "g");
            operatorNames.put(ObjectCodes.clrGreyScale | 256, "G");
            operatorNames.put(ObjectCodes.clrCmyk, "k");
            operatorNames.put(ObjectCodes.clrCmyk | 256, "K");

            operatorNames.put(ObjectCodes.lineWidth, "w");
            operatorNames.put(ObjectCodes.lineJoin, "j");
            operatorNames.put(ObjectCodes.miterLimit, "M");
            operatorNames.put(ObjectCodes.lineStartCap, "JS");
            operatorNames.put(ObjectCodes.lineEndCap, "JE");
            operatorNames.put(ObjectCodes.lineDashCap, "JD");
            operatorNames.put(ObjectCodes.lineDash, "d");
        }
    }

    PdfOperator(String name, int code, int argument) {
        this.name = name;
        this.code = code;
        this.argument = argument;
    }

    /**
     * Uses the fixed code 0x3b, which is the same value as ObjectCodes.miterLimit.
     */
    PdfOperator(String name, int argument) {
        this(name, 0x3b, argument);
    }

    String getName() {
        return name;
    }

    int getCode() {
        return code;
    }

    int getArgument() {
        return argument;
    }

    // 返回 objectNames 的访问器
    static Map<Integer, String> getObjectNames() {
        return objectNames;
    }

    /**
     * names needs at least one slot, and that slot is overwritten even on a miss. For example,
     * code 0xb stores "objImage" and returns true, while 0x30, an operator code, stores null and
     * returns false.
     */
    static boolean lookupObjectName(int code, String[] names) {
        names[0] = objectNames.get(code);
        if (names[0] != null) {
            return true;
        }

        return false;
    }

    /**
     * Codes with no entry, such as ObjectCodes.graphicPath or imgCropBox, leave null in names[0]
     * and return false.
     */
    static boolean lookupOperatorName(int code, String[] names) {
        names[0] = operatorNames.get(code);
        if (names[0] != null) {
            return true;
        }

        return false;
    }

    /**
     * Registers each code name with its value through EnumBase and mirrors the same values as int
     * constants, which the tables above use as keys. The private constructor keeps the class from
     * being instantiated.
     */
    static final class ObjectCodes extends EnumBase {
        static {
            register(new EnumDefinition(ObjectCodes.class, Integer.class) {
                {
                    // ObjectTeXFirstExtension and ObjectLiteral share 0x6, so the single
                    // objectNames entry for 0x6 answers for both.
                    addEntry("ObjectTeXFirstExtension", 0x6);
                    addEntry("ObjectLiteral", 0x6);

                    addEntry("ObjectImage", 0xb);
                    addEntry("ObjectRefImage", 0xc);

                    addEntry("ObjectStartLink", 0xe);
                    addEntry("ObjectEndLink", 0xf);

                    addEntry("ObjectOutline", 0x10);
                    addEntry("ObjectBookmark", 0x11);
                    addEntry("ObjectResetTimer", 0x1f);

                    addEntry("GsSave", 0x30);
                    addEntry("GsRestore", 0x31);

                    addEntry("TrMatrix", 0x32);
                    addEntry("ClrRgb", 0x33);
                    addEntry("ClrGreyScale", 0x34);
                    addEntry("ClrCmyk", 0x35);
                    addEntry("GraphicPath", 0x36);

                    addEntry("ColorStack", 0x37);
                    addEntry("ImgCropBox", 0x38);

                    addEntry("LineWidth", 0x39);
                    addEntry("LineJoin", 0x3a);
                    addEntry("MiterLimit", 0x3b);
                    addEntry("LineStartCap", 0x3c);
                    addEntry("LineEndCap", 0x3d);
                    addEntry("LineDashCap", 0x3e);
                    addEntry("LineDash", 0x3f);

                    addEntry("StrokeOpacity", 0x40);
                    addEntry("FillOpacity", 0x41);
                }
            });
        }

        public static final int objectLiteral = 0x6;
        public static final int objectTeXFirstExtension = 0x6;
        public static final int objectImage = 0xb;
        public static final int objectRefImage = 0xc;
        public static final int objectStartLink = 0xe;
        public static final int objectEndLink = 0xf;
        public static final int objectOutline = 0x10;
        public static final int objectBookmark = 0x11;
        public static final int objectResetTimer = 0x1f;
        public static final int gsSave = 0x30;
        public static final int gsRestore = 0x31;
        public static final int trMatrix = 0x32;
        public static final int clrRgb = 0x33;
        public static final int clrGreyScale = 0x34;
        public static final int clrCmyk = 0x35;
        public static final int graphicPath = 0x36;
        public static final int colorStack = 0x37;
        public static final int imgCropBox = 0x38;
        public static final int lineWidth = 0x39;
        public static final int lineJoin = 0x3a;
        public static final int miterLimit = 0x3b;
        public static final int lineStartCap = 0x3c;
        public static final int lineEndCap = 0x3d;
        public static final int lineDashCap = 0x3e;
        public static final int lineDash = 0x3f;
        public static final int strokeOpacity = 0x40;
        public static final int fillOpacity = 0x41;

        private ObjectCodes() {
        }
    }
}
