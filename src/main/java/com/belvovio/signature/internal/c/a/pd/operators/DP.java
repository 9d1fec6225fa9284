/*
 * Represents a marked-content point that holds a tag and a properties object, which may be an
 * inline dictionary or a name that refers to a resource entry. Properties are filled lazily: when
 * they are absent, ensureProperties rebuilds them from the source command before text output or
 * command building uses them. The dictionary setter and the name setter share one field, so
 * whichever is set last is what both getters convert.
 */
package com.belvovio.signature.internal.c.a.pd.operators;

import com.belvovio.signature.internal.c.a.pd.IOperatorSelector;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.operators.BeginMarkedContentWithProperties;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Classification: Marked-content  Operator: DP  Operands: <i>tag properties</i>  Description: Designate a marked-content point. tag should be a name object indicating the role or significance of the point; properties should be either a name object associated with an entry in the Properties subdictionary of the current resource dictionary or an inline dictionary containing the property list.
 */
public class DP extends Operator {
    private String tag;
    /**
     * Holds either a dictionary or a name; the typed getters convert it with asDictionary or
     * asName on each call.
     */
    private PdfObject properties;

    public DP(String tag) {
        super(-1, null);
        this.tag = tag;
    }

    /**
     * Leaves tag and properties unset; fromCommand fills them, and ensureProperties can also fill
     * properties.
     */
    public DP(int operatorCode, CommandContainer command) {
        super(operatorCode, command);
    }

    public DP(String tag, PdfDictionary2 properties) {
        super(-1, null);
        this.tag = tag;
        this.properties = properties;
    }

    public void accept(IOperatorSelector selector) {
        selector.visit(this);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String value) {
        tag = value;
    }

    public PdfDictionary2 getPropertiesDictionary() {
        return properties.asDictionary();
    }

    public void setPropertiesDictionary(PdfDictionary2 value) {
        properties = value;
    }

    public PdfName2 getPropertiesName() {
        return properties.asName();
    }

    public void setPropertiesName(PdfName2 value) {
        properties = value;
    }

    @Override
    public String toString() {
        // Only operators with a source command print their properties; one built in code prints
        // just the tag, for example "/Span DP".
        if (getSourceCommand() != null) {
            ensureProperties();
            return StringHelper.format("/{0} {1} DP", new Object[]{tag, toString(properties)});
        }
        return StringHelper.format("/{0} DP", new Object[]{tag});
    }

    public CommandContainer toCommand() {
        BeginMarkedContentWithProperties mcont = new BeginMarkedContentWithProperties();
        // The tag goes first and the properties second, the same order in which fromCommand reads
        // them back.
        mcont.addParameter(new CommandParameter("tag", PdfObjectFactory.createName(getTag())));

        ensureProperties();
        mcont.addParameter(new CommandParameter("parameters", properties));

        return mcont;
    }

    private void ensureProperties() {
        if (properties == null) {
            // Runs only while properties is null, so a value set through a setter or read by
            // fromCommand is never overwritten.
            properties = PdfObjectFactory.createFromCommand(getSourceCommand());
        }
    }

    /**
     * Extracts tag and properties from command.
     */
    public void fromCommand(CommandContainer command) {
        // A missing parameter leaves the existing tag or properties untouched.
        if (command.getParameterCount() > 0) {
            tag = command.getParameterAt(0).getValue().asName().toString();
        }
        if (command.getParameterCount() > 1) {
            properties = command.getParameterAt(1).getValue();
        }
    }
}
