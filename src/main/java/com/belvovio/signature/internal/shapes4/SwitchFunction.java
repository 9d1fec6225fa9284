/*
 * Chooses among conditional format sections and formats a value with the one chosen. sections[i]
 * is guarded by conditions[i], and defaultSection covers the case where nothing matches. evaluate
 * sends doubles and ints to formatNumber, dates to formatDate and literal strings straight to
 * output; every other value goes through pickMatch. When nothing applies the result is an empty
 * string. The inherited result object is reused, so a returned result is overwritten by the next
 * call that resets it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.lang.StringBuilderUtil;

class SwitchFunction extends AbstractFormatBase
{
    /**
     * Indexed in step with conditions, so conditions must be at least as long as sections.
     */
    private FormatNode[] sections;
    private FormatCondition[] conditions;
    private FormatNode defaultSection;
    
    SwitchFunction(final FormatContext formatContext, final FormatNode[] sections, final FormatCondition[] conditions, final FormatNode defaultSection) {
        super(formatContext);
        this.sections = sections;
        this.conditions = conditions;
        this.defaultSection = defaultSection;
    }
    
    FormatCondition[] getConditions() {
        return this.conditions;
    }
    
    FormatNode[] getSections() {
        return this.sections;
    }
    
    FormatNode getDefaultSection() {
        return this.defaultSection;
    }
    
    @Override
    double evaluateNumber(final double n) {
        // Values near zero collapse to 0.0 before any section is consulted.
        if (NumberHelper.isNearZero(n)) {
            return 0.0;
        }
        if (this.sections.length >= 2) {
            // A positive value uses the first section and any other value the second; only node
            // types 2, 4 and 5 transform it, so with -3 and a type 1 second section, -3 comes back
            // unchanged.
            final FormatNode formatNode = (n > 0.0) ? this.sections[0] : this.sections[1];
            switch (formatNode.getType()) {
                case 2:
                case 4:
                case 5: {
                    return ((PatternFormatterBase)formatNode).evaluateNumber(n);
                }
            }
        }
        return n;
    }
    
    @Override
    public FormatResult evaluate(final FormatOptions2 options2, final int n, final Object o) {
        switch (n) {
            case 14: {
                // Type code 14 carries a boxed double and 9 a boxed int, as the casts require.
                return this.formatNumber(options2, (double)o);
            }
            case 9: {
                return this.formatNumber(options2, (int)o);
            }
            case 18: {
                // A string is copied verbatim only when it is literal; otherwise it falls through
                // to section matching below.
                if (TextHelper.isLiteral((String)o)) {
                    this.result.reset();
                    this.result.setValue(1, StringBuilderUtil.valueOf(o));
                    return this.result;
                }
                break;
            }
            case 16: {
                return this.formatDate(options2, (DateTime)o);
            }
        }
        final FormatNode pickMatch = this.pickMatch(options2, n, o);
        if (pickMatch != null) {
            // With exactly three sections and a default, a type 1 match is formatted through
            // formatValue with the flag set to true.
            if (this.sections.length == 3 && this.defaultSection != null && pickMatch.getType() == 1) {
                return ((FormatSection)pickMatch).formatValue(options2, n, o, true);
            }
            return pickMatch.evaluate(options2, n, o);
        }
        else {
            return this.formatEmpty();
        }
    }
    
    FormatNode pickByNumber(final FormatOptions2 formatOptions2, final double n) {
        for (int i = 0; i < this.sections.length; ++i) {
            if (this.conditions[i].matches(n)) {
                return this.sections[i];
            }
        }
        return this.defaultSection;
    }
    
    FormatNode pickByDate(final FormatOptions2 formatOptions2, final DateTime dateTime) {
        // The conditions are tested against the date value itself.
        for (int i = 0; i < this.sections.length; ++i) {
            if (this.conditions[i].matchesValue(16, dateTime, this.context.getSettings().getCulture())) {
                return this.sections[i];
            }
        }
        return this.defaultSection;
    }
    
    FormatNode pickMatch(final FormatOptions2 formatOptions2, final int n, final Object o) {
        switch (n) {
            case 9: {
                // The int is widened so that the numeric conditions apply to it unchanged.
                return this.pickByNumber(formatOptions2, (double)(int)o);
            }
            case 14: {
                return this.pickByNumber(formatOptions2, (double)o);
            }
            case 16: {
                return this.pickByDate(formatOptions2, (DateTime)o);
            }
            case 3:
            case 18: {
                // For codes 3 and 18 a default section wins before any condition is tested; the
                // loop runs only when the default is null, so no match then yields null.
                if (this.defaultSection != null) {
                    return this.defaultSection;
                }
                for (int i = 0; i < this.sections.length; ++i) {
                    if (this.conditions[i].matchesValue(n, o, this.context.getSettings().getCulture())) {
                        return this.sections[i];
                    }
                }
                return this.defaultSection;
            }
            default: {
                for (int j = 0; j < this.sections.length; ++j) {
                    if (this.conditions[j].matchesValue(n, o, this.context.getSettings().getCulture())) {
                        return this.sections[j];
                    }
                }
                return this.defaultSection;
            }
        }
    }
    
    /**
     * Yields the return type of the node matching o, or 0 for a null value or no match; options
     * are passed as null.
     */
    int getIndex(final Object o) {
        if (o == null) {
            return 0;
        }
        final FormatNode pickMatch = this.pickMatch(null, ClassTypeIds.getTypeCode(o.getClass()), o);
        if (pickMatch == null) {
            return 0;
        }
        return pickMatch.getReturnType();
    }
    
    private FormatResult formatWith(final FormatNode formatNode, final FormatOptions2 formatOptions2, final int n, final Object o) {
        if (formatNode.getType() == 1) {
            return ((FormatSection)formatNode).formatValue(formatOptions2, n, o, true);
        }
        return formatNode.evaluate(formatOptions2, n, o);
    }
    
    private FormatResult formatDate(final FormatOptions2 formatOptions2, final DateTime dateTime) {
        // The section is chosen by numeric conditions applied to the return-type index of the
        // date's match, not to the date itself.
        final double index = (double)this.getIndex(dateTime);
        final FormatNode pickByNumber = this.pickByNumber(formatOptions2, index);
        if (pickByNumber != null) {
            if (pickByNumber.getType() == 3) {
                return ((DateTimeFormatter2)pickByNumber).formatDateTime(formatOptions2, dateTime, index, true);
            }
            // Nodes other than type 3 receive the index as a double with code 14.
            return this.formatWith(pickByNumber, formatOptions2, 14, (Object)index);
        }
        else {
            return this.formatEmpty();
        }
    }
    
    private FormatResult formatNumber(final FormatOptions2 formatOptions2, final double n) {
        for (int i = 0; i < this.sections.length; ++i) {
            if (this.conditions[i].matches(n)) {
                // A negative value is formatted as its magnitude, so -5 matching a section is
                // passed on as 5. The exception is a single section whose condition operator is 6,
                // which keeps the sign.
                final double n2 = (n < 0.0 && (this.sections.length != 1 || this.conditions[i].getOperator() != 6)) ? (-n) : n;
                return this.formatWith(this.sections[i], formatOptions2, 14, (Object)n2);
            }
        }
        if (this.defaultSection != null) {
            // The default section receives the value with its sign kept.
            return this.formatWith(this.defaultSection, formatOptions2, 14, (Object)n);
        }
        return this.formatEmpty();
    }
    
    private FormatResult formatEmpty() {
        this.result.reset();
        this.result.setValue(1, "");
        return this.result;
    }
    
    @Override
    public int getType() {
        return 6;
    }
    
    @Override
    public int getReturnType() {
        // Prefers the first section of type 2 to 5, then such a default section, and otherwise the
        // first section, which assumes at least one section exists.
        for (int i = 0; i < this.sections.length; ++i) {
            final FormatNode formatNode = this.sections[i];
            switch (formatNode.getType()) {
                case 2:
                case 3:
                case 4:
                case 5: {
                    return formatNode.getReturnType();
                }
            }
        }
        if (this.defaultSection != null) {
            switch (this.defaultSection.getType()) {
                case 2:
                case 3:
                case 4:
                case 5: {
                    return this.defaultSection.getReturnType();
                }
            }
        }
        return this.sections[0].getReturnType();
    }
}
