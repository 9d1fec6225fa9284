/*
 * Reads a CSS image value as either plain keyword text or a linear gradient. A numeric keyword
 * keeps its name as text. A function whose lowercased name is linear-gradient becomes a
 * LinearGradient built from its arguments. Any other value leaves both text and gradient null,
 * which isEmpty reports as true.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.engine.api.css.Collections.Generic.List;
import com.belvovio.signature.internal.css.enums.CornerPosition;
import com.belvovio.signature.internal.engine.api.css.internal.gradients.Gradient;
import com.belvovio.signature.internal.engine.api.css.internal.gradients.LinearGradient;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFunction;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssString;
import com.belvovio.signature.internal.engine.api.css.ms.System.Enum;
import com.belvovio.signature.internal.engine.api.css.ms.System.StringHelper;

public class GradientValue extends CssPropertyValue {

    private String text;
    private Gradient gradient;
    /**
     * The table holds the single name "linear-gradient", so index 0 is the only match; lowercasing
     * first makes the name check case-insensitive.
     */
    private static final KeywordTable LINEAR_GRADIENT = new KeywordTable("linear-gradient");

    public GradientValue(final CssValue value) {
        super(value);

        if (this.isNumericKeyword()) {
            this.text = this.getName();
        } else if (TypeHelper.isInstanceOf(value, CssFunction.class)) {
            final CssFunction function = TypeHelper.castTo(value, CssFunction.class);
            switch (LINEAR_GRADIENT.getIndex(StringHelper.toLowerCase(function.getName()))) {
                case 0:
                    final CssValue[] arguments = function.getArguments();
                    // The first argument must be a CssString naming a CornerPosition constant; its
                    // enum value, cast to int, becomes the gradient direction.
                    final int angle = (int) Enum.parse(TypeHelper.typeOf(CornerPosition.class), ((CssString) arguments[0]).getText());
                    CssWidthValue first = null;
                    // A null second argument leaves first null; the gradient is still built.
                    if (arguments[1] != null) {
                        first = new CssWidthValue(arguments[1]);
                    }
                    final List<CssBorderValue> list = new List<CssBorderValue>();
                    // Every argument from index 2 on becomes one stop, so five arguments give
                    // three stops.
                    for (int i = 2; i < arguments.length; i++) {
                        list.addItem(new CssBorderValue(arguments[i]));
                    }
                    this.gradient = new LinearGradient(angle, first, list);
                    break;
            }
        }
    }

    /// <summary>
    /// Gets the text.
    /// </summary>
    /// <value>The text.</value>
    public final String getText() {
        return this.text;
    }

    /// <summary>
    /// Gets the gradient.
    /// </summary>
    /// <value>The gradient.</value>
    public final Gradient getGradient() {
        return this.gradient;
    }

    /// <summary>
    /// Gets a value indicating whether this instance is empty.
    /// </summary>
    /// <value><c>true</c> if this instance is empty; otherwise, <c>false</c>.</value>
    public final boolean isEmpty() {
        // The value counts as empty only when neither the keyword text nor a gradient was set.
        return StringHelper.isNullOrEmpty(this.text) && this.getGradient() == null;
    }
}
