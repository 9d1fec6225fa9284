/*
 * Converts math markup into the presentation's math element model and back. addElementTo looks up
 * a named markup value's name in a fixed keyword table, casts the value to the markup type for
 * that position, hands it with the shared context to the matching converter and appends the result
 * to the target collection. wrapMathElement goes the other way, pairing a model element's name
 * with its converted markup element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AccentContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BorderBox;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BoxContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EquationArray;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupChr;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathBar;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathDelimiter;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathFraction;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathFunction;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathLimit;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathLimitProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathParagraph2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathRadical;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathScriptElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathSubSup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathSubSupElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathSuperscriptElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NaryOperator;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Run2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class MathElementConverter {
    /**
     * Positions in this table are the case labels in addElementTo, from r at 0 to m at 18;
     * inserting or reordering a name shifts every later case, so the table and the switch must
     * change together.
     */
    private static final KeywordTable elementTypeNames = new KeywordTable("r", "f", "d", "sSub", "sSup", "sSubSup", "sPre", "rad", "eqArr", "func", "nary", "limLow", "limUpp", "acc", "bar", "box", "groupChr", "borderBox", "m");

    public static void addElementTo(NamedValue namedValue, IMathElementCollection container, PresentationContext4 context) {
        // Each known name except r appends exactly one element; r can append none or several.
        switch (elementTypeNames.indexOf(namedValue.getName())) {
            case 0:
                // A run is first turned into a paragraph list so its text can be walked; every
                // LabeledCount found yields one MathematicalText carrying its label and the
                // portion's format, and other element kinds are skipped.
                ParagraphList portion = DataSeriesFactory.create((Run2) namedValue.getValue(), context);
                Iterator iterator = portion.getTextContainer().iterator();
                try {
                    while (iterator.hasNext()) {
                        LabeledCount text = TypeHelper.as((Element2) iterator.next(), LabeledCount.class);
                        if (text != null) {
                            // For example, a run whose text container holds two LabeledCount
                            // elements appends two MathematicalText items, both using the same
                            // portion format.
                            container.add(new MathematicalText(text.getLabel(), (PortionFormat) portion.getPortionFormat()));
                        }
                    }
                    // Returning inside try still runs the finally block, so the iterator is
                    // disposed before the method exits, whether the loop ends normally or a
                    // conversion throws.
                    return;
                } finally {
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            case 1:
                container.add(FractionConverter.readFraction((MathFraction) namedValue.getValue(), context));
                return;
            case 2:
                container.add(MathDelimiterConverter.toMathDelimiter((MathDelimiter) namedValue.getValue(), context));
                return;
            case 3:
                // Cases 3 to 6 all go through MathElementFactory, each with the markup type cast
                // that its name position expects; a value of another type fails the cast.
                container.add(MathElementFactory.createSubscript((MathSubSupElement) namedValue.getValue(), context));
                return;
            case 4:
                container.add(MathElementFactory.createSuperscript((MathSuperscriptElement) namedValue.getValue(), context));
                return;
            case 5:
                container.add(MathElementFactory.createRightSubSuperscript((MathSubSup) namedValue.getValue(), context));
                return;
            case 6:
                container.add(MathElementFactory.createSubSuperscript((MathScriptElement) namedValue.getValue(), context));
                return;
            case 7:
                container.add(MathRadicalConverter.readRadical((MathRadical) namedValue.getValue(), context));
                return;
            case 8:
                container.add(MathArrayConverter.toMathArray((EquationArray) namedValue.getValue(), context));
                return;
            case 9:
                container.add(MathFunctionConverter.toMathFunction((MathFunction) namedValue.getValue(), context));
                return;
            case 10:
                container.add(MathNaryConverter.fromModel((NaryOperator) namedValue.getValue(), context));
                return;
            case 11:
                container.add(MathLimitConverter.toMathLimit((MathLimit) namedValue.getValue(), context));
                return;
            case 12:
                // Index 12, limUpp, casts to MathLimitProperties rather than MathLimit as index 11
                // does, so the two limit cases are not interchangeable.
                container.add(MathUpperLimitConverter.toMathUpperLimit((MathLimitProperties) namedValue.getValue(), context));
                return;
            case 13:
                container.add(MathAccentConverter.readAccent((AccentContainer) namedValue.getValue(), context));
                return;
            case 14:
                container.add(MathBarConverter.toMathBar((MathBar) namedValue.getValue(), context));
                return;
            case 15:
                container.add(MathBoxConverter.createMathBox((BoxContainer) namedValue.getValue(), context));
                return;
            case 16:
                container.add(GroupChrConverter.toMathGroupChr((GroupChr) namedValue.getValue(), context));
                return;
            case 17:
                container.add(MathBorderBoxMapper.createBorderBox((BorderBox) namedValue.getValue(), context));
                return;
            case 18:
                container.add(MathMatrixConverter.buildMathMatrix((MathParagraph2) namedValue.getValue(), context));
                return;
            default:
                // Names without a matching case end here; the message carries the unrecognised
                // name, and nothing has been added to the container.
                throw new NotSupportedException(StringHelper.format("The type {0} not yet supported", new Object[]{namedValue.getName()}));
        }
    }

    /**
     * Name and body are resolved independently, by MathElementNames and MathConverter, and
     * combined into one NamedValue; addElementTo dispatches on that name when reading such a
     * value.
     */
    public static NamedValue wrapMathElement(IMathElement element, ExportContext context) {
        String name = MathElementNames.getElementName(element);
        ElementBase mathElement = MathConverter.convert(element, context);
        return new NamedValue(name, mathElement);
    }
}
