package com.belvovio.signature.internal.common.base.impl.internal.values;

import com.belvovio.signature.internal.common.base.impl.internal.css.CssPair;
import com.belvovio.signature.internal.drawing.internal.colors.CssToken;
import com.belvovio.signature.internal.common.base.impl.internal.errors.CssException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.TextBuilder2;

/**
 * Represents a composition of two values: a primary and a secondary value.
 */
public class PairValue extends AbstractValue {
    /**
     * The primary value of the pair.
     */
    CssToken first;

    /**
     * The second value of the pair.
     */
    CssToken second;

    /**
     * Creates a new pair value.
     *
     * @param first  The primary value of the pair.
     * @param second The second value of the pair.
     */
    public PairValue(CssToken first, CssToken second) {
        // Type 31 is fixed for every pair, whatever the two tokens hold.
        super((short) 31);
        this.first = first;
        this.second = second;
    }

    /**
     * Creates a new pair value representation.
     *
     * @param first  The primary value of the pair.
     * @param second The secondary value of the pair.
     * @return The new pair value representation.
     */
    public static PairValue create(CssToken first, CssToken second) {
        return new PairValue(first, second);
    }

    /**
     * Gets both values as a pair.
     *
     * @return The pair.
     */
    @Override
    public CssPair getPairValue() {
        return CssPair.create(first, second);
    }

    /**
     * Gets the associated CSS representation.
     *
     * @return The CSS representation.
     */
    @Override
    public String getCssText() {
        // first must be non-null. A null second drops the space, so tokens "a" and "b" give "a b",
        // and "a" alone gives "a".
        TextBuilder2 str = new TextBuilder2();
        str.append(first.getCssText());
        if (second != null) {
            str.append(StringFormatter.concat(new String[] {
                " ", second.getCssText()
            }));
        }
        return str.toString();
    }

    /**
     * Always throws an exception.
     */
    @Override
    public void setCssText(String value) {
        throw new CssException(15);
    }
}
