/*
 * Resolves a shape's formula objects to numbers in two passes over one list. The space-separated
 * modifier string becomes an array of floats, and the OdEquation items are filtered out of the
 * mixed object list. In the first pass, each formula has the bound names and its $n modifier
 * references replaced by literal numbers, and any formula left with no ?f or $ text is evaluated
 * at once. The second pass replaces ?f references with values already computed and evaluates
 * whatever became fully numeric. Formulas are rewritten in place on the equation objects, and
 * those same objects are returned in list order.
 */
package com.belvovio.signature.internal.c.a.i.internal.opendocument.render;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdEquation;
import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.expression.ExpressionEvaluator;
import com.belvovio.signature.internal.c.a.i.internal.expression.ExpressionEvaluator2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public final class EquationEvaluator {
    public static List<OdEquation> evaluateEquations(List<OdObject> objects, String modifiers, RectangleF bounds) {
        List equations = new List();
        // Every space-separated token takes one slot, so token k feeds the $k reference; for
        // example, modifiers "5400 10800" give $0 = 5400 and $1 = 10800.
        String[] parts = StringFormatter.split(modifiers, ' ');
        float[] modifierValues = new float[parts.length];
        float[] parsed = new float[1];
        int valueIndex = 0;
        String[] items = parts;
        int n = parts.length;

        int i;
        for(i = 0; i < n; ++i) {
            String item = items[i];
            ExpressionEvaluator.tryParseFloat(item, parsed);
            modifierValues[valueIndex++] = parsed[0];
        }

        // Objects of other types are skipped, so the indexes used later (the i in ?f<i>) count
        // only equations, in their original relative order.
        for(n = 0; n < objects.size(); ++n) {
            OdEquation candidate = TypeHelper.as(objects.get_Item(n), OdEquation.class);
            if(candidate != null) {
                equations.addItem(candidate);
            }
        }

        Iterator iterator = equations.iterator();

        OdEquation equation;
        try {
            // first pass: substitute the bounds and modifier values, evaluate formulas that no longer reference others
            while(iterator.hasNext()) {
                equation = (OdEquation)iterator.next();
                // Each bound name is replaced by its number formatted with
                // ExpressionEvaluator.culture, the same culture used for every number written into
                // formulas here.
                equation.setFormula(StringFormatter.replace(equation.getFormula(), "left", SingleHelper.formatWithStyle(bounds.getLeft(), ExpressionEvaluator.culture)));
                equation.setFormula(StringFormatter.replace(equation.getFormula(), "right", SingleHelper.formatWithStyle(bounds.getRight(), ExpressionEvaluator.culture)));
                equation.setFormula(StringFormatter.replace(equation.getFormula(), "top", SingleHelper.formatWithStyle(bounds.getTop(), ExpressionEvaluator.culture)));
                equation.setFormula(StringFormatter.replace(equation.getFormula(), "bottom", SingleHelper.formatWithStyle(bounds.getBottom(), ExpressionEvaluator.culture)));

                for(i = 0; i < modifierValues.length; ++i) {
                    equation.setFormula(StringFormatter.replace(equation.getFormula(), StringFormatter.concat(new String[]{"$", IntParser.toString(i)}), SingleHelper.formatWithStyle(modifierValues[i], ExpressionEvaluator.culture)));
                }

                // Only formulas free of ?f and $ are evaluated now; the others keep their current
                // value until the second pass. A failing evaluation logs the formula and stores 0
                // instead of aborting the whole list.
                if(StringFormatter.indexOf(equation.getFormula(), "?f", (short)4) <= -1 && StringFormatter.indexOf(equation.getFormula(), "$", (short)4) <= -1) {
                    String formula = equation.getFormula();

                    try {
                        equation.setValue((float)ExpressionEvaluator2.evaluate(formula));
                    } catch (RuntimeException e) {
                        Debug2.writeRaw(StringFormatter.concat(new String[]{"formula parse error: \'", formula, "\', ", e.getMessage()}));
                        equation.setValue(0.0F);
                    }

                    equation.setFormula(formula);
                }
            }
        } finally {
            // The finally releases the iterator when it is IDisposable, whichever way the loop is
            // left.
            if(TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        iterator = equations.iterator();

        try {
            // second pass: substitute references to other equations, highest index first
            while(iterator.hasNext()) {
                equation = (OdEquation)iterator.next();

                // The scan starts at equations.size() and goes down to 0, so a larger index is
                // tested before a shorter one whose text is its prefix: the test for ?f1 also
                // succeeds on a formula holding ?f12.
                for(i = equations.size(); i >= 0; --i) {
                    if(StringFormatter.indexOf(equation.getFormula(), StringFormatter.concat(new String[]{"?f", IntParser.toString(i)}), (short)4) > -1) {
                        // The replaced text is '?' plus the referenced equation's name. The
                        // inserted value is rounded to 10 decimal places and printed with up to 20
                        // fraction digits, so 1/3 as a float becomes 0.3333333433. Values come
                        // from the first pass or from equations already handled earlier in this
                        // pass.
                        equation.setFormula(StringFormatter.replace(equation.getFormula(), StringFormatter.concat(new String[]{"?", ((OdEquation)equations.get_Item(i)).getName()}), DoubleHashes.format(MathUtils.round((double)((OdEquation)equations.get_Item(i)).getValue(), 10), StringFormatter.concat(new String[]{"0.", StringFormatter.repeat('#', 20)}), ExpressionEvaluator.culture)));
                    }
                }

                // An equation that still holds a reference after substitution keeps its previous
                // value, and its partly substituted formula stays on the object.
                if(StringFormatter.indexOf(equation.getFormula(), "?f", (short)4) <= -1 && StringFormatter.indexOf(equation.getFormula(), "$", (short)4) <= -1) {
                    String formula = equation.getFormula();

                    try {
                        equation.setValue((float)ExpressionEvaluator2.evaluate(formula));
                    } catch (RuntimeException e) {
                        Debug2.writeRaw(StringFormatter.concat(new String[]{"formula parse error: \'", formula, "\', ", e.getMessage()}));
                        equation.setValue(0.0F);
                    }
                }
            }
        } finally {
            if(TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        // The returned list holds the same OdEquation objects that were found in the input list.
        return equations;
    }

    private EquationEvaluator() {
    }
}
