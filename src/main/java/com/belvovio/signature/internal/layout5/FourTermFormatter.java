/*
 * Keeps the first value of each of four sets and writes them as a space-separated CSS shorthand,
 * dropping trailing terms that repeat earlier ones in the standard four-side pattern.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

// * 4 term set.
final class FourTermFormatter extends ItemSet {
    // * First element.
    private CssValue firstTerm;
    // * Second element.
    private CssValue secondTerm;
    // * Third element.
    private CssValue thirdTerm;
    // * Fourth element.
    private CssValue fourthTerm;

    // * Constructor.
    // 
    // * @param _firstSet First set.
    // * @param _secondSet Second set.
    // * @param _thirdSet Third set.
    // * @param _fourthSet Fourth set.
    FourTermFormatter(ItemSet _firstSet, ItemSet _secondSet, ItemSet _thirdSet,
                      ItemSet _fourthSet) {
        // Only each set's first value is kept, both in the parent's value list and in the four
        // fields.
        super(new ValueList(_firstSet.first(), _secondSet.first(), _thirdSet.first(),
                _fourthSet.first()));
        _firstSet.getCount();
        _secondSet.getCount();
        _thirdSet.getCount();
        _fourthSet.getCount();
        this.firstTerm = _firstSet.first();
        this.secondTerm = _secondSet.first();
        this.thirdTerm = _thirdSet.first();
        this.fourthTerm = _fourthSet.first();
    }

    // * Append items to string builder.
    // 
    // * @param _sb String builder to append to.
    @Override
    protected final void appendItems(StringBuilder _sb) {
        ArrayList<CssValue> list = new ArrayList<CssValue>();

        // For example, a b a b is written as "a b", a b c b as "a b c", and a a a a as "a". By
        // contrast, a a b c stays four terms because the second and fourth differ.
        if (this.firstTerm.sameAs(this.secondTerm) && this.firstTerm.sameAs(this.thirdTerm) &&
                this.firstTerm.sameAs(this.fourthTerm)) {
            ListUtil.add(list, this.firstTerm);
        } else if (this.firstTerm.sameAs(this.thirdTerm) &&
                this.secondTerm.sameAs(this.fourthTerm)) {
            ListUtil.add(list, this.firstTerm);
            ListUtil.add(list, this.secondTerm);
        } else if (this.secondTerm.sameAs(this.fourthTerm)) {
            ListUtil.add(list, this.firstTerm);
            ListUtil.add(list, this.secondTerm);
            ListUtil.add(list, this.thirdTerm);
        } else {
            ListUtil.add(list, this.firstTerm);
            ListUtil.add(list, this.secondTerm);
            ListUtil.add(list, this.thirdTerm);
            ListUtil.add(list, this.fourthTerm);
        }

        // Terms are joined by single spaces, with none before the first term or after the last.
        boolean first = true;
        for (CssValue value : list) {
            if (!first) {
                _sb.append(' ');
            }
            value.appendCss(_sb);
            first = false;
        }
    }
}
