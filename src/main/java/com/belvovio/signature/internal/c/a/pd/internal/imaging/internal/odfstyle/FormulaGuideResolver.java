package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.odfstyle;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.FloatParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.parsing.FormulaEvaluator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.IntFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.nodes.StringFloatNode;
import com.belvovio.signature.internal.c.a.pd.internal.odg.FormulaDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.disposal.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.Iterator;

/**
 * Resolves formula definitions into floating-point guides.
 *
 * <p>Formula definitions reference other formulas as {@code ?f0}, {@code ?f1},
 * {@code ?f2}&hellip; and the bounds of the drawing shape through the names
 * {@code left}, {@code right}, {@code top}, {@code bottom}. They may also
 * reference numeric <em>modifiers</em> through the {@code $0}, {@code $1}
 * placeholders. This resolver substitutes bound / modifier / prior-formula
 * references before evaluating each expression.</p>
 */
public final class FormulaGuideResolver {

    private FormulaGuideResolver() {
    }

    /**
     * Evaluates the formula nodes among {@code definitions}, given the bounds
     * of the drawing shape and a modifier string. Each resulting formula has
     * its {@code Value} replaced by the numeric result.
     *
     * @param definitions formula definitions extracted from a shape template.
     * @param modifiers   space-separated modifier values used for {@code $n} substitution.
     * @param bounds      shape bounding rectangle.
     * @return a new list holding the evaluated formula nodes.
     */
    public static ObjectList<StringFloatNode> evaluateGuides(
            ObjectList<FormulaDefinition> definitions, String modifiers, RectangleF2 bounds) {
        // The returned list holds the same node objects as definitions, so the expression and
        // value rewrites below also change the nodes in the caller's list.
        ObjectList<StringFloatNode> formulas = new ObjectList<>();
        // Token j becomes the value of placeholder $j. For example, modifiers "10800 5400" give $0
        // = 10800 and $1 = 5400.
        String[] tokens = StringUtils.split(modifiers, ' ');
        float[] modifierValues = new float[tokens.length];
        float[] parsed = new float[1];
        int index = 0;
        for (String token : tokens) {
            FloatParser.tryParse(token, parsed);
            modifierValues[index++] = parsed[0];
        }

        // Only StringFloatNode entries take part. Other definition types are skipped and are not
        // returned.
        for (int i = 0; i < definitions.size(); i++) {
            StringFloatNode node = TypeHelper.tryCast(definitions.get_Item(i), StringFloatNode.class);
            if (node != null) {
                formulas.addItem(node);
            }
        }

        Iterator<StringFloatNode> iterator = formulas.iterator();
        try {
            while (iterator.hasNext()) {
                StringFloatNode formula = iterator.next();
                // Bound names are replaced as plain substrings with numbers written in
                // FloatParser.numberFormat, the format the evaluator reads back.
                formula.setSecond(StringUtils.replace(formula.getSecond(), "left",
                        NumberFormatter.format(bounds.getLeft(), FloatParser.numberFormat)));
                formula.setSecond(StringUtils.replace(formula.getSecond(), "right",
                        NumberFormatter.format(bounds.getRight(), FloatParser.numberFormat)));
                formula.setSecond(StringUtils.replace(formula.getSecond(), "top",
                        NumberFormatter.format(bounds.getTop(), FloatParser.numberFormat)));
                formula.setSecond(StringUtils.replace(formula.getSecond(), "bottom",
                        NumberFormatter.format(bounds.getBottom(), FloatParser.numberFormat)));

                // Each $j is replaced by modifierValues[j] as formatted text, using the same
                // number format as the bounds.
                for (int j = 0; j < modifierValues.length; j++) {
                    formula.setSecond(StringUtils.replace(formula.getSecond(), StringUtils.concat(new String[]{"$", IntFormatter.format(j)}),
                            NumberFormatter.format(modifierValues[j], FloatParser.numberFormat)));
                }

                // First pass: only expressions with no ?f or $ reference left are evaluated now.
                // The rest keep their text and value until the second pass.
                if (StringUtils.indexOf(formula.getSecond(), "?f", (short) 4) <= -1
                        && StringUtils.indexOf(formula.getSecond(), "$", (short) 4) <= -1) {
                    String expression = formula.getSecond();
                    try {
                        // The evaluator's double result is narrowed to float for storage.
                        formula.setValue((float) FormulaEvaluator.evaluate(expression));
                    } catch (RuntimeException e) {
                        // A failing expression is logged and its value set to 0, so later ?f
                        // references to it substitute 0.
                        Logger2.log(StringUtils.concat(new String[]{"formula parse error: '", expression, "', ", e.getMessage()}));
                        formula.setValue(0);
                    }

                    formula.setSecond(expression);
                }
            }
        } finally {
            // Iterators that are Disposable are released even when evaluation throws.
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Second pass, in list order. A ?fN reference takes whatever value formula N holds at that
        // moment. Formulas already visited or evaluated in the first pass give their computed
        // value.
        Iterator<StringFloatNode> secondIterator = formulas.iterator();
        try {
            while (secondIterator.hasNext()) {
                StringFloatNode formula = secondIterator.next();
                for (int j = formulas.size(); j >= 0; j--) {
                    // highest index first, so that ?f10 is replaced before ?f1
                    if (StringUtils.indexOf(formula.getSecond(), StringUtils.concat(new String[]{"?f", IntFormatter.format(j)}), (short) 4) > -1) {
                        // The value is rounded to 10 decimals and written with up to 20 fractional
                        // digits and no trailing zeros. For example, 0.33333334f becomes
                        // "0.3333333433", and 5.0f becomes "5".
                        formula.setSecond(StringUtils.replace(formula.getSecond(), StringUtils.concat(new String[]{"?", formulas.get_Item(j).getFirst()}),
                                DoubleParser.formatWithPattern(
                                        MathUtils.round((double) formulas.get_Item(j).getValue(), 10),
                                        StringUtils.concat(new String[]{"0.", StringUtils.repeat('#', 20)}),
                                        FloatParser.numberFormat)));
                    }
                }

                // If an expression still holds a ?f or $ reference after substitution, its value
                // is left as it was.
                if (StringUtils.indexOf(formula.getSecond(), "?f", (short) 4) <= -1
                        && StringUtils.indexOf(formula.getSecond(), "$", (short) 4) <= -1) {
                    String expression = formula.getSecond();
                    try {
                        formula.setValue((float) FormulaEvaluator.evaluate(expression));
                    } catch (RuntimeException e) {
                        Logger2.log(StringUtils.concat(new String[]{"formula parse error: '", expression, "', ", e.getMessage()}));
                        formula.setValue(0);
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(secondIterator, Disposable.class)) {
                ((Disposable) secondIterator).dispose();
            }
        }

        return formulas;
    }
}
