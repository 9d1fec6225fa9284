/*
 * Base for keyed properties that carry one double value, with copying, equality, hashing and XML
 * output built around that value. Subclasses supply a blank copy, and the shared value is carried
 * over here.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

abstract class DoubleValueProperty extends AbstractKeyedValue
{
    private double value;
    
    @Override
    public final ContentNavigator getNext() {
        // Creates a subclass instance through createCopy and then copies the value into it, so
        // subclasses do not copy it themselves.
        final DoubleValueProperty copy = this.createCopy();
        copy.value = this.value;
        return copy;
    }
    
    @Override
    public boolean equals(final Object obj) {
        // Adds a value comparison through MathUtils.doubleEquals on top of the base equality.
        return super.equals(obj) && MathUtils.doubleEquals(((DoubleValueProperty)obj).value, this.value);
    }
    
    @Override
    public int hashCode() {
        return this.getDepth() ^ BooleanHash.hash(this.value);
    }
    
    /**
     * Writes an element named ns:element that holds a single val attribute. The number is
     * formatted in long form only when the writer's format is 2.
     */
    protected static void writeDoubleAttribute(final String element, final String ns, final double value, final WordprocessingXmlWriter writer) {
        final boolean longForm = writer.getFormat() == 2;
        final String fullName = StringUtil.format("{0}:{1}", ns, element);
        writer.beginElement(fullName);
        writer.writeAttribute(DrawingMlNamespaces.qualify(ns, "val"), NumericConverter.formatValue(value, longForm));
        writer.endElement(fullName);
    }
    
    protected abstract DoubleValueProperty createCopy();
    
    final double getValue() {
        return this.value;
    }
    
    final void setValue(final double value) {
        this.value = value;
    }
}
