/*
 * Holds a layer name and layer text pair, lets callers read and replace each one, and renders both
 * as tagged lines through name(). Equality and hashing both depend on exactly these two strings,
 * so a change to one must be matched in the other.
 */
package com.belvovio.signature.internal.c.a.b.internal.photoshop;

import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.ext.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.ext.imaging.core.internal.arrayutil.TypeResolver;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;
import com.belvovio.signature.internal.ext.imaging.core.internal.ms.System.Text.StringBuilderHelper;

public class LayerRecord extends NamedBase implements AnnotatedMember<LayerRecord> {

    private String layerName;
    private String layerText;

    @Override
    public String name() {
        // Each format string uses {0} twice, so the property name both opens and closes the
        // element around the value, and {2} adds a newline after it.
        StringBuilderHelper sb = new StringBuilderHelper();
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{PropertyNames.LAYER_NAME, this.getLayerName(), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{PropertyNames.LAYER_TEXT, this.getLayerText(), '\n'});
        return sb.toString();
    }

    public LayerRecord(String layerName, String layerText) {
        this.setLayerName(layerName);
        this.setLayerText(layerText);
    }

    public LayerRecord() {
        // Both fields start null, and hashCode then yields 0.
        this(null, null);
    }

    /**
     * Gets the name of the layer
     */
    public final String getLayerName() {
        return this.layerName;
    }

    /**
     * Sets the name of the layer
     */
    public final void setLayerName(String value) {
        this.layerName = value;
    }

    /**
     * Gets the text of the layer
     */
    public final String getLayerText() {
        return this.layerText;
    }

    /**
     * Sets the text of the layer
     */
    public final void setLayerText(String value) {
        this.layerText = value;
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to equalTo, which returns false when it receives null.
        return equalTo(TypeHelper.castAs(obj, LayerRecord.class));
    }

    public final boolean equalTo(LayerRecord value) {
        if (TypeResolver.referenceEquals(null, value)) {
            return false;
        }
        // The same instance is equal without comparing its fields.
        if (TypeResolver.referenceEquals(this, value)) {
            return true;
        }
        return ErrorText.isEqual(this.getLayerName(), value.getLayerName()) && ErrorText.isEqual(this.getLayerText(), value.getLayerText());
    }

    @Override
    public int hashCode() {
        // Multiplies the name's hash by 397 with int wraparound, then XORs in the text's hash. A
        // null string counts as 0, so two null fields give 0.
        return (((this.getLayerName() != null) ? this.getLayerName().hashCode() : 0) * 397) ^ ((this.getLayerText() != null) ? this.getLayerText().hashCode() : 0);
    }
}
