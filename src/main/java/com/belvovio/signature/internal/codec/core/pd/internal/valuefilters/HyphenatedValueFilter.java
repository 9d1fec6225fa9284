/*
 * Splits a hyphen-separated value by attribute id. For id 102 it returns the part before the first
 * '-', and for id 60 the part after that hyphen, up to the next one when present. Results are
 * interned as KeywordValue. This override does not call the base class, so an 'inherit' value is
 * not resolved from the parent here.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.valuefilters;

import com.belvovio.signature.internal.c.a.pd.internal.layout.length.KeywordValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.propertydescriptors.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.codec.core.pd.internal.textutil.TextUtil;

public class HyphenatedValueFilter extends InheritableValueFilter {

        private static final char SEPARATOR = '-';

        @Override
        public Value resolveInherit(int attribute, Value value, PropertyDescriptor2 descriptor, PropertyResolver resolver) {
            String input = value.asString();
            int index = StringHelper.indexOf(input, SEPARATOR);

            // Example: "en-US" gives "en" for id 102 and "US" for id 60, while "en" with id 102
            // comes back as the original value.
            if (attribute == 102) {
                if (index == -1) {
                    return value;
                }

                return KeywordValue.intern(TextUtil.substring(input, 0, index));
            } else if (attribute == 60 && index != -1) {
                int nextIndex = StringHelper.indexOf(input, SEPARATOR, index + 1);

                if (nextIndex != -1) {
                    return KeywordValue.intern(TextUtil.substring(input, index + 1, nextIndex));
                }

                return KeywordValue.intern(StringHelper.substring(input, index + 1));
            }

            // Reached for any id other than 102 and 60, and for id 60 when the input has no
            // hyphen.
            return null;
        }

}
