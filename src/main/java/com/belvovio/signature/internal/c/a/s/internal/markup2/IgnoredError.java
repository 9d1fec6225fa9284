/*
 * Reads and writes an ignored-error element made of a sqref string plus nine boolean flags. The
 * reading constructor first sets every flag to false through resetFields. The attribute handler
 * then maps each known attribute to a field by its index in attrNames, and readChildren receives
 * the rest of the element without anything being kept from it. writeElement always writes sqref
 * and adds a flag attribute only when that flag is true.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IgnoredError extends ElementBase
{
    /**
     * Kept as the raw attribute text. resetFields leaves it alone, so it stays null unless the
     * sqref attribute was read.
     */
    private String sqref;
    private boolean evalError;
    private boolean twoDigitTextYear;
    private boolean numberStoredAsText;
    private boolean formula;
    private boolean formulaRange;
    private boolean unlockedFormula;
    private boolean emptyCellReference;
    private boolean listDataValidation;
    private boolean calculatedColumn;

    /**
     * The index order must match the switch cases in the attribute handler. Index 0 is sqref and 1
     * to 9 follow the field order, so inserting a name shifts every later case.
     */
    private static final KeywordTable attrNames = new KeywordTable(
        "sqref",
        "evalError",
        "twoDigitTextYear",
        "numberStoredAsText",
        "formula",
        "formulaRange",
        "unlockedFormula",
        "emptyCellReference",
        "listDataValidation",
        "calculatedColumn");

    private void resetFields() {
        evalError = false;
        twoDigitTextYear = false;
        numberStoredAsText = false;
        formula = false;
        formulaRange = false;
        unlockedFormula = false;
        emptyCellReference = false;
        listDataValidation = false;
        calculatedColumn = false;
    }

    public IgnoredError() {
        resetFields();
    }

    public IgnoredError(XmlReader reader) {
        resetFields();
        readElement(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Any index outside 0 to 9 reaches return false. An attribute that appears again
                // overwrites the value stored earlier.
                switch (attrNames.indexOf(name)) {
                    case 0: {
                        sqref = value;
                        return true;
                    }
                    case 1: {
                        // Every flag case uses the same LongFormatter.parse conversion, and
                        // writeElement writes a true flag back as "1".
                        evalError = LongFormatter.parse(value);
                        return true;
                    }
                    case 2: {
                        twoDigitTextYear = LongFormatter.parse(value);
                        return true;
                    }
                    case 3: {
                        numberStoredAsText = LongFormatter.parse(value);
                        return true;
                    }
                    case 4: {
                        formula = LongFormatter.parse(value);
                        return true;
                    }
                    case 5: {
                        formulaRange = LongFormatter.parse(value);
                        return true;
                    }
                    case 6: {
                        unlockedFormula = LongFormatter.parse(value);
                        return true;
                    }
                    case 7: {
                        emptyCellReference = LongFormatter.parse(value);
                        return true;
                    }
                    case 8: {
                        listDataValidation = LongFormatter.parse(value);
                        return true;
                    }
                    case 9: {
                        calculatedColumn = LongFormatter.parse(value);
                        return true;
                    }
                }
                return false;
            }
        });
        // Runs after the attribute pass. No child is stored, so writing this element again
        // produces it without children.
        readChildren(reader);
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("sqref", sqref);
        // Only true flags are written, so each ternary yields "1". For example, evalError true
        // with every other flag false gives sqref plus evalError="1" and nothing else.
        if (evalError != false)
            writer.writeAttribute("evalError", evalError ? "1" : "0");
        if (twoDigitTextYear != false)
            writer.writeAttribute("twoDigitTextYear", twoDigitTextYear ? "1" : "0");
        if (numberStoredAsText != false)
            writer.writeAttribute("numberStoredAsText", numberStoredAsText ? "1" : "0");
        if (formula != false)
            writer.writeAttribute("formula", formula ? "1" : "0");
        if (formulaRange != false)
            writer.writeAttribute("formulaRange", formulaRange ? "1" : "0");
        if (unlockedFormula != false)
            writer.writeAttribute("unlockedFormula", unlockedFormula ? "1" : "0");
        if (emptyCellReference != false)
            writer.writeAttribute("emptyCellReference", emptyCellReference ? "1" : "0");
        if (listDataValidation != false)
            writer.writeAttribute("listDataValidation", listDataValidation ? "1" : "0");
        if (calculatedColumn != false)
            writer.writeAttribute("calculatedColumn", calculatedColumn ? "1" : "0");
        writer.writeEndElement();
    }
}
