/*
 * Holds a calculation-settings element: thirteen attributes parsed into typed fields, and written
 * back out with only the values that differ from their defaults. The reading constructor applies
 * the defaults first. handleAttributes then passes each attribute name through attributeNames to
 * find the field it sets, and readElement runs last. writeElement compares every field with the
 * same default that initDefaults assigns, so the defaults and the write checks must change
 * together. For an element read with no attributes, writeElement emits a bare start and end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CalculationProperties extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase {
    public CalculationProperties(XmlReader node) {
        // Defaults must be in place before the attributes are read, so that attributes missing
        // from the input keep them and attributes present overwrite them.
        initDefaults();
        handleAttributes(node, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // The case numbers are positions in attributeNames, so a name added to that table
                // must go at the end or every case below shifts.
                switch (com.belvovio.signature.internal.c.a.s.internal.markup2.CalculationProperties.attributeNames.indexOf(name)) {
                    case 0: {
                        CalculationProperties.this.calcId = parseLong(value);
                        break;
                    }
                    case 1: {
                        CalculationProperties.this.calcMode = TableLayoutType.parseLayoutType(value);
                        break;
                    }
                    case 2: {
                        CalculationProperties.this.fullCalcOnLoad = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 3: {
                        CalculationProperties.this.refMode = ReferenceStyle.fromName(value);
                        break;
                    }
                    case 4: {
                        CalculationProperties.this.iterate = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 5: {
                        CalculationProperties.this.iterateCount = parseLong(value);
                        break;
                    }
                    case 6: {
                        CalculationProperties.this.iterateDelta = parseDouble(value);
                        break;
                    }
                    case 7: {
                        CalculationProperties.this.fullPrecision = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 8: {
                        CalculationProperties.this.calcCompleted = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 9: {
                        CalculationProperties.this.calcOnSave = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 10: {
                        CalculationProperties.this.concurrentCalc = LongFormatter.parseBoolean(value);
                        break;
                    }
                    case 11: {
                        CalculationProperties.this.concurrentManualCount = parseLong(value);
                        break;
                    }
                    case 12: {
                        CalculationProperties.this.forceFullCalc = parseByte(value);
                        break;
                    }
                    // An unrecognised attribute name gives index -1 or any unlisted index and
                    // lands here, and false reports the attribute as not handled.
                    default:
                        return false;
                }
                return true;
            }
        });
        // readElement runs only after every attribute has been applied to the fields.
        readElement(node);
    }

    public CalculationProperties() {
        initDefaults();
    }

    private void initDefaults() {
        // 4294967295L is 0xFFFFFFFF, the largest unsigned 32-bit value; writeElement treats it as
        // the unset marker and leaves calcId out.
        calcId = 4294967295L;
        calcMode = com.belvovio.signature.internal.c.a.s.internal.markup2.CalculationProperties.DEFAULT_CALC_MODE;
        fullCalcOnLoad = false;
        refMode = com.belvovio.signature.internal.c.a.s.internal.markup2.CalculationProperties.DEFAULT_REF_MODE;
        iterate = false;
        // 100 and 0.001 must match the literals in the iterateCount and iterateDelta checks in
        // writeElement.
        iterateCount = 100L;
        iterateDelta = 0.001;
        fullPrecision = true;
        calcCompleted = true;
        calcOnSave = true;
        concurrentCalc = true;
        concurrentManualCount = 4294967295L;
        // -1 marks forceFullCalc as absent; any parsed value replaces it, and writeElement skips
        // the attribute only while it stays -1.
        forceFullCalc = -1;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The check masks to the low 32 bits, so a parsed -1L also counts as the default: -1L &
        // 0xFFFFFFFFL is 4294967295 and nothing is written.
        if ((calcId & 0xFFFFFFFFL) != 4294967295L) {
            // toUnsigned prints the value as an unsigned number, matching the 32-bit masking used
            // in the check.
            writer.writeAttribute("calcId", LongFormatter.toUnsigned(calcId));
        }

        if (calcMode != com.belvovio.signature.internal.c.a.s.internal.markup2.CalculationProperties.DEFAULT_CALC_MODE) {
            writer.writeAttribute("calcMode", TableLayoutType.formatLayoutType(calcMode));
        }

        // The boolean attributes are written only when they differ from their default, so inside
        // each branch the ternary always yields the non-default text.
        if (fullCalcOnLoad) {
            writer.writeAttribute("fullCalcOnLoad", (fullCalcOnLoad ? "1" : "0"));
        }

        if (refMode != com.belvovio.signature.internal.c.a.s.internal.markup2.CalculationProperties.DEFAULT_REF_MODE) {
            writer.writeAttribute("refMode", ReferenceStyle.toName(refMode));
        }

        if (iterate) {
            writer.writeAttribute("iterate", (iterate ? "1" : "0"));
        }

        if ((iterateCount & 0xFFFFFFFFL) != 100L) {
            writer.writeAttribute("iterateCount", LongFormatter.toUnsigned(iterateCount));
        }

        // The check is an exact double comparison with the literal 0.001, so any parsed value that
        // is not bit-for-bit equal is written out.
        if (iterateDelta != 0.001) {
            writer.writeAttribute("iterateDelta", LongFormatter.format(iterateDelta));
        }

        if (!fullPrecision) {
            writer.writeAttribute("fullPrecision", (fullPrecision ? "1" : "0"));
        }

        if (!calcCompleted) {
            writer.writeAttribute("calcCompleted", (calcCompleted ? "1" : "0"));
        }

        if (!calcOnSave) {
            writer.writeAttribute("calcOnSave", (calcOnSave ? "1" : "0"));
        }

        if (!concurrentCalc) {
            writer.writeAttribute("concurrentCalc", (concurrentCalc ? "1" : "0"));
        }

        if ((concurrentManualCount & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("concurrentManualCount", LongFormatter.toUnsigned(concurrentManualCount));
        }

        // The value 1 is written as "1", and every other value other than -1, including 0 and 2,
        // is written as "0".
        if (forceFullCalc != -1) {
            writer.writeAttribute("forceFullCalc", (forceFullCalc == 1 ? "1" : "0"));
        }

        writer.writeEndElement();
    }

    private long calcId;

    private int calcMode;

    private boolean fullCalcOnLoad;

    private int refMode;

    private boolean iterate;

    private long iterateCount;

    private double iterateDelta;

    private boolean fullPrecision;

    private boolean calcCompleted;

    private boolean calcOnSave;

    private boolean concurrentCalc;

    private long concurrentManualCount;

    private byte forceFullCalc;

    /**
     * Both defaults are computed once, when the class loads, by parsing "auto" and "A1". The
     * calcMode and refMode checks in writeElement leave the attribute out only when the field
     * equals these results.
     */
    public static final int DEFAULT_CALC_MODE = TableLayoutType.parseLayoutType("auto");
    public static final int DEFAULT_REF_MODE = ReferenceStyle.fromName("A1");
    /**
     * The position of each name is the case number used by the attribute switch in the
     * constructor.
     */
    private static final KeywordTable attributeNames = new KeywordTable("calcId", "calcMode", "fullCalcOnLoad",
            "refMode", "iterate", "iterateCount", "iterateDelta", "fullPrecision", "calcCompleted", "calcOnSave",
            "concurrentCalc", "concurrentManualCount", "forceFullCalc");
}
