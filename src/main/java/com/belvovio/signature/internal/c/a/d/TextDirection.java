/*
 * A text direction number together with a UnitFormulaErr part. It is default when the number is
 * Integer.MIN_VALUE and that part reports default. equals compares both parts. hashCode uses only
 * the number, which keeps it consistent with equals, since equal objects share it. deepClone
 * copies shallowly, then deep-copies members.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.formats.diagram.model.runtime.lang.DeepCloneable;

public class TextDirection implements DeepCloneable, Cloneable {
    public TextDirection(int value)
    {
        this.value = value;
        // Each instance gets its own UnitFormulaErr, so changes to one direction do not reach
        // another.
        this.ufe = new UnitFormulaErr(Integer.MIN_VALUE, "", "");
    }

    boolean isDefault()
    {
        boolean isFieldsDefault =
                (this.value == Integer.MIN_VALUE) &&
                        this.ufe.isDefault();

        return isFieldsDefault;
    }

    private int value;

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    private UnitFormulaErr ufe;

    public UnitFormulaErr getUfe()
    {
        return ufe;
    }

    public void setUfe(UnitFormulaErr value)
    {
        ufe = value;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        // Null or an object of another type gives false.
        if (obj instanceof TextDirection) {
            TextDirection target = (TextDirection) obj;
            equal = (this.value == target.getValue()) && this.ufe.equals(target.getUfe());
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Two objects that are equal always have the same value, so they hash alike. The reverse
        // need not hold.
        return value;
    }

    @Override
    public Object deepClone() throws Exception {
        Object newObj = this.copy();
        // Replace the shallow copied members with copies of their own.
        ObjectCloner.cloneFields(newObj);
        return newObj;
    }

    /**
     * Object.clone succeeds because the class implements Cloneable. The wrapper only satisfies the
     * checked exception.
     */
    protected Object copy() {
        try {
            return clone();
        } catch (CloneNotSupportedException cne) {
            throw new IllegalStateException(cne);
        }
    }
}
