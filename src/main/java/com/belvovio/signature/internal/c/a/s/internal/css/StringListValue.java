/*
 * Reads a CSS value as either the ALL keyword or a list of strings. ALL sets isAll. A value of
 * kind 2 is walked as a CssValueList, and each StringNode's text is added to items. Any other
 * value leaves both isAll false and items null.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.engine.api.css.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.engine.api.css.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.engine.api.css.internal.nodes.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.engine.api.css.ms.System.IDisposable;

import java.util.Iterator;

public class StringListValue extends CssPropertyValue {

    private boolean isAll;
    private IGenericList<String> items;

    /// <summary>
    /// Initializes a new instance of the <see cref="StringListValue"/> class.
    /// </summary>
    /// <param name="value">The value.</param>
    public StringListValue(CssValue value) {
        super(value);

        // Both tests are needed: the value must be a keyword and also the shared ALL instance.
        // Other keywords fall through to the kind check.
        if (this.isAutoKeyword() && CssValues.ALL == value) {
            this.isAll = true;
        } else if (value.getKind() == 2) {
            this.items = new List<String>();
            Iterator iterator = ((CssValueList) value).iterator();
            try {
                while (iterator.hasNext()) {
                    final CssValue item = (CssValue) iterator.next();
                    // Each entry is cast to StringNode; an entry of another type throws here, and
                    // the finally block below still runs.
                    this.items.addItem(((StringNode) item).getText());
                }
            } finally {
                // The iterator is disposed only if it implements IDisposable, whether the loop
                // finishes or throws.
                if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }
}
