package com.belvovio.signature.internal.c.a.pd.internal.diff;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IEquatable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 The operation of a difference.
 */
public class DiffOperation implements IEquatable<DiffOperation> {
    /**
     The operation.

     @return The operation.
     */
    private Operation operation;

    public final Operation getOperation() {
        return operation;
    }

    /**
     * The setter is package-private, so code outside this package cannot change the operation
     * after construction, though the text stays publicly settable.
     */
    final void setOperation(Operation value) {
        operation = value;
    }

    /**
     The text.

     @return The text.
     */
    private String text;

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    /**
     Initializes a new instance of the DiffOperation class.

     @param operation The operation.

     @param text The text.
     */
    public DiffOperation(Operation operation, String text) {
        this.setOperation(operation);
        this.setText(text);
    }

    /**
     Indicates whether the current object is equal to another object of the same type.

     @param obj An object to compare with this object.

     @return true if the current object is equal to the {@code obj}
     parameter; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Equality depends only on text and operation kind, the same two fields that hashCode
        // uses.
        return isEquivalent(TypeConverter.tryCast(obj, DiffOperation.class));
    }

    /**
     Indicates whether the current object is equal to another object of the same or related type.

     @param obj An object to compare with this object.

     @return true if the current object is equivalent to the {@code obj}
     parameter; otherwise, false.
     */
    public final boolean isEquivalent(DiffOperation obj) {
        if (obj == null) {
            return false;
        }
        return StringHelper.areEqual(obj.getText(), getText()) && obj.getOperation() == getOperation();
    }

    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        // Each '\n' is shown as ¶ so the description fits on one line; '\r' is left as is.
        builder.append("DiffOperation").append(":").append(' ').append(getOperation()).append(',').append(' ').append('"').append(StringHelper.replace(getText(), '\n', '¶')).append('"');
        return builder.toString();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // A null text contributes 0. The operation must not be null, or hashCode throws.
        hash = 23 * hash + ((this.getText() != null) ? getText().hashCode() : 0);
        hash = 23 * hash + this.getOperation().hashCode();
        return hash;
    }
}
