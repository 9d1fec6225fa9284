/*
 * An XFA decimal element holding a Decimal2 value. The value is read from the XML node when
 * attributes are applied, then used both to format text for a culture and to check whether a text
 * matches it. It declares defaults of fracDigits 2 and leadDigits -1, plus use and usehref strings
 * with accessors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

class DecimalElement extends TemplateElement implements TextValueHolder {
    private static final Logger LOGGER = DebugLog.getLogger(DecimalElement.class.getName());
    /**
     * Starts as a new Decimal2 and is replaced by whatever context.readDecimal returns; format and
     * isValid treat null as no value.
     */
    private Decimal2 formatter;

    public DecimalElement() {
        formatter = new Decimal2();

        PropertyFactory.createInt(this, "fracDigits", 2);
        PropertyFactory.createInt(this, "leadDigits", -1);
        PropertyFactory.createString(this, "use", StringHelper.Empty);
        PropertyFactory.createString(this, "usehref", StringHelper.Empty);
    }

    public Decimal2 getFormatter() {
        return formatter;
    }

    public void setFormatter(Decimal2 value) {
        formatter = value;
    }

    @Override
    public Object duplicate() {
        DecimalElement element = (DecimalElement) (super.duplicate());
        // The duplicate shares this same Decimal2 reference instead of getting its own instance.
        element.formatter = formatter;
        return element;
    }

    @Override
    void applyAttributes(RenderContext2 context, XmlNode node) {
        // The decimal is read from the node before the base class applies the node's attributes.
        formatter = context.readDecimal(node);
        super.applyAttributes(context, node);
    }

    @Override
    public TemplateElement createCopy() {
        return new DecimalElement();
    }

    static final String ELEMENT_NAME = "decimal";

    @Override
    protected String getTagName() {
        return ELEMENT_NAME;
    }

    String getUse() {
        return (String) (this.findAttribute("use").getValue());
    }

    void setUse(String value) {
        this.findAttribute("use").setValue(value);
    }

    String getUsehref() {
        return (String) (this.findAttribute("usehref").getValue());
    }

    void setUsehref(String value) {
        this.findAttribute("usehref").setValue(value);
    }

    @Override
    public String format(CultureInfo2 culture) {
        if (formatter == null) {
            // With no decimal held, format yields null rather than an empty string.
            return null;
        }
        return formatter.toString(culture);
    }

    @Override
    public boolean isValid(String text) {
        if (formatter == null) {
            return false;
        }

        try {
            // Text is valid only if it parses under the invariant culture to a value equal to the
            // held decimal; parse failures are logged and end in false.
            return Decimal2.parse(
                    text,
                    511,
                    CultureInfo2.getInvariantCulture())
                    .isEqualTo(formatter.getValue());
        } catch (RuntimeException x) {
            LOGGER.log(Level.INFO, "Exception occur", x);
        }

        return false;
    }
}
