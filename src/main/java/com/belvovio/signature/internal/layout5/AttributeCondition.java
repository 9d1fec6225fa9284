/*
 * Represents a condition on one named attribute of an AttributeSet4, with an integer operator and
 * an optional value, and renders itself as text. matches looks up the key first. With no value,
 * finding the key is enough. Otherwise the comparison is handed to the found setting's style,
 * together with the operator.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class AttributeCondition extends Expression {
    @Override
    public final String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        String s = "";
        // Operator 4 gives the prefix "lte". Operators 1, 2 and 3, and any unlisted code, give an
        // empty prefix, so no space is written before the key.
        switch (this.operator) {
            case 1: {
                s = "";
                break;
            }
            case 2: {
                s = "";
                break;
            }
            case 4: {
                s = "lte";
                break;
            }
            case 3: {
                s = "";
                break;
            }
        }
        ObjectUtil.append(stringBuilder, s);
        if (s.length() > 0) {
            stringBuilder.append(' ');
        }
        ObjectUtil.append(stringBuilder, this.key);
        if (this.value != null) {
            stringBuilder.append(' ');
            ObjectUtil.appendValue(stringBuilder, this.value);
        }
        return stringBuilder.toString();
    }

    @Override
    protected final boolean needsParens() {
        return false;
    }

    @Override
    final boolean matches(final AttributeSet4 set) {
        final NamedSetting find;
        if ((find = set.find(this.key)) == null) {
            return false;
        }
        // A null value means the condition only tests that the key is present.
        if (this.value == null) {
            return true;
        }
        // A present key with no style cannot be compared, so the condition fails rather than
        // throwing.
        if (find.getStyle() == null) {
            return false;
        }
        return find.getStyle().matches(this.value, this.operator);
    }

    AttributeCondition(final int operator, final String s, final ConditionValue value) {
        super();
        // The key must not be null, while the value may be null.
        StringUtil2.requireNonNull(s);
        this.operator = operator;
        this.key = s;
        this.value = value;
    }

    private int operator;
    private String key;
    private ConditionValue value;
}
