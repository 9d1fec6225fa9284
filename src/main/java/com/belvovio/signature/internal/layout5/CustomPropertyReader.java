/*
 * Collects one custom document property at a time from an RTF property group and adds it to the
 * document's custom properties. createChild routes element types 22, 23 and 24 back to this same
 * reader. Its visitNode keeps their text as the name, the value and the link target, and
 * handleNode takes the type from \proptype. commitProperty converts the value text by type, stores
 * it, attaches the link when a property object comes back, and clears the fields. It runs when a
 * new name starts, and from end or onFinish under context types 23 and 21.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TimeInterval;

final class CustomPropertyReader extends FormFieldHandlerBase
{
    /**
     * Type code read by commitProperty: 0 boolean, 1 date, 2 double, 3 int, 4 string. It starts at
     * 0 and is reset to 8 after each commit, and 8 matches no case, so later properties are stored
     * only if a new \proptype sets the type again.
     */
    private int propertyType;
    private String propertyName;
    private String propertyValue;
    private String linkTarget;
    
    CustomPropertyReader(final RtfReaderContext context) {
        super(context);
    }
    
    @Override
    final void end() {
        if (this.getContext().getType() == 23) {
            this.commitProperty();
        }
    }
    
    @Override
    final void onFinish() {
        if (this.getContext().getType() == 21) {
            this.commitProperty();
        }
    }
    
    @Override
    final void handleNode(final RtfAttribute arg) throws Exception {
        if ("\\proptype".equals(arg.getName())) {
            final int pType = BorderTable.parseBorderCode(Integer.toString(arg.parseInt()));
            if (pType != Integer.MIN_VALUE) {
                this.propertyType = pType;
            }
        }
    }
    
    @Override
    final void visitNode(final RtfAttribute attr) {
        switch (this.getContext().getType()) {
            case 22: {
                // Saves the pending property before its name is overwritten; without this the
                // previous name's value and link would be paired with the new name or lost.
                this.commitProperty();
                this.propertyName = attr.getText();
                break;
            }
            case 23: {
                this.propertyValue = attr.getText();
                break;
            }
            case 24: {
                this.linkTarget = attr.getText();
                break;
            }
        }
    }
    
    private void commitProperty() {
        // Returning here skips the reset at the end, so a value, link and type without a name stay
        // pending for the next commit.
        if (!StringUtil2.hasText(this.propertyName)) {
            return;
        }
        final CustomDocumentProperties customProperties = this.owner.getDocument().getCustomDocumentProperties();
        DocumentProperty createdProperty = null;
        switch (this.propertyType) {
            case 3: {
                final int value = NumberParser.tryParseInt(this.propertyValue);
                if (value != Integer.MIN_VALUE) {
                    createdProperty = customProperties.zzXAt(this.propertyName, (Object) value);
                    break;
                }
                break;
            }
            case 2: {
                double value2 = NumberParser.parseDouble(this.propertyValue);
                // If the double parse gives NaN, the fallback depends on the decimal separator.
                // With '.', commas are dropped and the text is parsed as an int, so a failed
                // "1,234" becomes 1234.0. With ',', a failed int parse keeps NaN and nothing is
                // stored.
                if (Double.isNaN(value2)) {
                    final char decimalSeparator = NumberParser.getDecimalSeparator();
                    if (decimalSeparator == '.') {
                        value2 = NumberParser.parseInt(this.propertyValue.replace(",", ""));
                    }
                    if (decimalSeparator == ',') {
                        final int parsed = NumberParser.tryParseInt(this.propertyValue);
                        value2 = (parsed == Integer.MIN_VALUE) ? Double.NaN : parsed;
                    }
                }
                if (!Double.isNaN(value2)) {
                    createdProperty = customProperties.zzXAt(this.propertyName, (Object) value2);
                    break;
                }
                break;
            }
            case 1: {
                final RevisionDate date = NumberParser.parseDate(this.propertyValue);
                if (!RevisionDate.areEqual(date, RevisionDate.EMPTY)) {
                    // Twelve hours are added before storing, so a date read as 00:00 is stored as
                    // 12:00 the same day.
                    final RevisionDate utcDate = RevisionDate.add(date, TimeInterval.fromHours(12.0));
                    customProperties.zzXAt(this.propertyName, utcDate);
                    break;
                }
                break;
            }
            case 0: {
                customProperties.zzXAt(this.propertyName, !"0".equals(this.propertyValue));
                break;
            }
            case 4: {
                if (this.propertyValue == null) {
                    this.propertyValue = "";
                }
                createdProperty = customProperties.zzXAt(this.propertyName, (Object) this.propertyValue);
                break;
            }
        }
        // Only the int, double and string cases set createdProperty, so a link target is attached
        // only to those types.
        if (StringUtil2.hasText(this.linkTarget) && createdProperty != null) {
            createdProperty.zzG7(this.linkTarget);
        }
        this.propertyValue = (this.propertyName = (this.linkTarget = null));
        this.propertyType = 8;
    }
    
    @Override
    final FormFieldHandlerBase createChild(final RtfElement element) {
        switch (element.getType()) {
            case 22:
            case 23:
            case 24: {
                return this;
            }
            default: {
                return null;
            }
        }
    }
}
