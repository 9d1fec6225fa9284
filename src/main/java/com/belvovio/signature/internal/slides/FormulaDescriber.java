package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.buffer3.TextBuilder2;

/**
 * Converts geometry formula items to a compact textual description.
 */
class FormulaDescriber {
    /**
     * Returns a string describing the given formula in a readable form.
     *
     * @param formula The formula.
     * @return A string describing the formula in a readable form.
     */
    static String describe(GuideFormula formula, GuideFormula[] formulae, ShapeAdjustment[] adjustHandles) {
        TextBuilder2 sb = new TextBuilder2(32);
        sb.append(GuideFormula.operationNames.getName(formula.getOperation()));
        // The argument count is looked up by operation code. The first argument is always written,
        // the second only when the count is above 1, and the third only when it is above 2. For
        // example, a two-argument operation gives "name a b".
        int numArgs = GuideFormula.argumentCounts[formula.getOperation()];
        sb.appendFormat(" {0}", new Object[]{GeometryWriter.resolveGuideRef(formula.getFirst(), formulae, adjustHandles)});

        if (numArgs > 1) {
            sb.appendFormat(" {0}", new Object[]{GeometryWriter.resolveGuideRef(formula.getSecond(), formulae, adjustHandles)});
            if (numArgs > 2) {
                sb.appendFormat(" {0}", new Object[]{GeometryWriter.resolveGuideRef(formula.getThird(), formulae, adjustHandles)});
            }
        }

        return sb.toString();
    }
}
