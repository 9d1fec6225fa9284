/*
 * Holds a name and a value string, writes them out as two sibling XML elements, and treats two
 * instances as equal when both strings match. The generated getters and setters let either field
 * be changed after construction, so the hash code follows the current field values rather than
 * staying fixed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.photoshop;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopkeys.PhotoshopKeys;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Equatable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NameValue extends com.belvovio.signature.internal.c.a.pd.internal.complextypes.ComplexType implements Equatable<NameValue> {
    private String name;
    private String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public NameValue() {
        this(null, null);
    }

    public String toXml() {
        TextBuilder2 builder = new TextBuilder2();
        // Both elements use the same "<tag>text</tag>" pattern with a trailing newline, so the
        // name element is always written before the value element.
        builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{PhotoshopKeys.PhotoshopNote, this.name, '\n'});
        builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{PhotoshopKeys.PhotoshopNoteValue, this.value, '\n'});
        return builder.toString();
    }


    public boolean equals(final Object o) {
        // Casts through TypeHelper.safeCast and hands off to isSameAs, so the equality rules live
        // in one place.
        return this.isSameAs(TypeHelper.safeCast(o, NameValue.class));
    }

    @Override
    public boolean isSameAs(final NameValue other) {
        if (TypeNameProvider.referenceEquals(null, other))
            return false;
        if (TypeNameProvider.referenceEquals(this, other))
            return true;
        // After the null and identity shortcuts, equality needs both name and value to match under
        // StringFormatter.areEqual.
        return StringFormatter.areEqual(this.name, other.name) && StringFormatter.areEqual(this.value,other.value);
    }


    @Override
    public int hashCode() {
        // Multiplies the name hash by 397 and XORs it with the value hash, counting a null field
        // as 0; for example, a null name with value "" gives 0.
        return ((this.name != null ? this.name.hashCode() : 0) * 397) ^ (this.value != null ? this.value.hashCode() : 0);
    }
}
