/*
 * Abstract description of a field whose modifier bits follow the layout of Gs1Code128Symbology:
 * access level in the low three bits, with static, init-only, literal, special-name and P/Invoke
 * as single bits. Subclasses supply the raw flags, the Java Field, its type and the get and set
 * logic; the predicates here only decode getModifierFlags.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.core.api.base.internal.arrayutil.LayoutProperties;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.lang.reflect.Field;

/**
 * Represents type info on a field.
 */
public abstract class FieldInfo extends MemberInfo2 {
    public abstract int getModifierFlags();

    protected FieldInfo() {
    }

    public abstract Field getField();

    public abstract ManagedType getFieldType();

    public abstract Object getValue(final Object obj);

    public void setValue(final Object obj, final Object value) {
        // Convenience overload: no invoke attributes, the default binder from ManagedType and a
        // null culture.
        this.setValue(obj, value, 0, ManagedType.getDefaultBinder(), null);
    }

    public abstract void setValue(final Object obj, final Object value, final int invokeAttr, final BindingFlags binder, final CultureHelper culture);

    @Override
    public int getMemberType() {
        // Member-kind code: 4 for fields, against 8 in ExecutableMember and 16 in PropertyInfo.
        return 4;
    }

    public boolean isLiteral() {
        return (this.getModifierFlags() & 0x0040) != 0;
    }

    public boolean isStatic() {
        return (this.getModifierFlags() & 0x0010) != 0;
    }

    public boolean isInitOnly() {
        return (this.getModifierFlags() & 0x0020) != 0;
    }

    public boolean isPublic() {
        // Access level is a value in bits 0-2, not separate bits, so it is compared by equality
        // after masking; e.g. flags 0x0016 mask to 6, so isPublic and isStatic are true while
        // isFamily is false.
        return (this.getModifierFlags() & 0x0007) == 0x0006;
    }

    public boolean isPrivate() {
        return (this.getModifierFlags() & 0x0007) == 0x0001;
    }

    public boolean isFamily() {
        return (this.getModifierFlags() & 0x0007) == 0x0004;
    }

    public boolean isAssembly() {
        return (this.getModifierFlags() & 0x0007) == 0x0003;
    }

    public boolean isFamilyAndAssembly() {
        return (this.getModifierFlags() & 0x0007) == 0x0002;
    }

    public boolean isFamilyOrAssembly() {
        return (this.getModifierFlags() & 0x0007) == 0x0005;
    }

    public boolean isPinvokeImpl() {
        return (this.getModifierFlags() & 0x2000) == 0x2000;
    }

    public boolean isSpecialName() {
        return (this.getModifierFlags() & 0x0200) == 0x0200;
    }

    public boolean hasLayoutProperties() {
        // True when at least one LayoutProperties attribute is found on the field itself;
        // inherited attributes are not requested.
        return this.getCustomAttributes(TypeHelper.toTypeKind(LayoutProperties.class), false).length != 0;
    }

    public Object getRawConstantValue() {
        throw new NotSupportedException2("This non-CLS method is not implemented.");
    }
}
