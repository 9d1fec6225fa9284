/*
 * Base filter over a list of name prefixes. It can test a string against them and render them as
 * one comma-separated text. applyTo passes the font's family name to applyValue, which does
 * nothing here and is left to subclasses.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import java.util.Iterator;
import java.util.List;

class StringListFilter extends FontFilterBase {
    protected List<String> prefixes;
    protected String cachedText = null;

    protected String joinNames() {
        // The joined text is built once and cached, so later changes to prefixes are not reflected
        // unless cachedText is reset to null; for prefixes Arial and Times it is "Arial, Times".
        if (this.cachedText == null) {
            StringBuilder cachedTextBuilder = new StringBuilder();

            for (int i = 0; i < this.prefixes.size(); ++i) {
                cachedTextBuilder.append((String) this.prefixes.get(i));
                if (i != this.prefixes.size() - 1) {
                    cachedTextBuilder.append(", ");
                }
            }

            this.cachedText = cachedTextBuilder.toString();
        }

        return this.cachedText;
    }

    @Override
    public void applyTo(FontProgram font) {
        this.applyValue(font, font.getFamilyName());
    }

    protected void applyValue(FontProgram font, String value) {
    }

    protected boolean matchesPrefix(String value) {
        if (StringHelper.isNullOrEmpty(value)) {
            return false;
        } else {
            Iterator iterator = this.prefixes.iterator();

            String prefix;
            // Case-sensitive; stops at the first prefix the value starts with, so ArialMT matches
            // Arial, and an empty prefix matches any non-empty value.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                prefix = (String) iterator.next();
            } while (!value.startsWith(prefix));

            return true;
        }
    }
}
