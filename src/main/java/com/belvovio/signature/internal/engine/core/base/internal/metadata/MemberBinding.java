/*
 * Binds one named member of a managed type for reading and writing, resolving it lazily on first
 * use together with an optional "<name>Specified" companion. Values move through PropertyInfo
 * getters and setters or FieldInfo access, and numbers are turned into enum values for enum
 * fields. The specified state lives either in that companion or, once detectSpecifiedFlag finds a
 * matching parameter, in a slot of an Object[] argument array, and readSpecified and
 * writeSpecified pick the place accordingly.
 */
package com.belvovio.signature.internal.engine.core.base.internal.metadata;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.engine.core.base.internal.arrayutil.NotSet;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeResolver;
import com.belvovio.signature.internal.reflection.FieldInfo;
import com.belvovio.signature.internal.reflection.MemberInfo2;
import com.belvovio.signature.internal.reflection.PropertyInfo;

class MemberBinding {
    private String name;
    private int index;
    /**
     * order and parameterIndex use -1 for none; any other parameterIndex makes readSpecified and
     * writeSpecified treat their argument as an Object[].
     */
    private int order = -1;
    private int parameterIndex = -1;
    private Candidate candidate;
    /**
     * Resolved from the first type passed to any accessor and reused afterwards, so name must be
     * set before that first call.
     */
    private MemberInfo2 member;
    private MemberInfo2 specifiedMember;
    /**
     * NotSet.VALUE marks a value never assigned, as distinct from an explicit null.
     */
    private Object value = NotSet.VALUE;
    private String caption;
    /**
     * Packed booleans; each FLAG constant is one bit behind the matching isFlag and setFlag pair.
     */
    private int flags;
    private static final int FLAG_1 = 0x1;
    private static final int FLAG_2 = 0x2;
    private static final int FLAG_4 = 0x4;

    public MemberBinding() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Object getValue() {
        return this.value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getCaption() {
        return this.caption;
    }

    public void setCaption(String value) {
        this.caption = value;
    }

    /**
     * Fields never count as read-only here; only a resolved property without a setter does.
     */
    public boolean isReadOnlyProperty(ManagedType type) {
        if (this.member == null)
            resolveMember(type);

        return (this.member instanceof PropertyInfo) && !((PropertyInfo)this.member).hasSetter();
    }

    /**
     * Uses the first member returned for the name, so one of that name must exist; properties are
     * read with a null index argument.
     */
    public static Object getValueByName(Object source, String name) {
        MemberInfo2[] members = ObjectTypes.typeOf(source).getMembersNamed(name, 20);
        if (members[0] instanceof PropertyInfo)
            return ((PropertyInfo)members[0]).getValue(source, null);
        return ((FieldInfo)members[0]).getValue(source);
    }

    public Object readValue(Object source) {
        if (this.member == null)
            resolveMember(ObjectTypes.typeOf(source));
        if (this.member instanceof PropertyInfo)
            return ((PropertyInfo)this.member).getValue(source, null);
        Object value = ((FieldInfo)this.member).getValue(source);
        ManagedType fieldType = ((FieldInfo)this.member).getFieldType();
        // A null in a field whose type derives from EnumValue is reported as the enum value parsed
        // from "0" instead of null.
        if ((value == null) && (fieldType.isSubclassOf(TypeResolver.typeOfClass(EnumBase.EnumValue.class)))) {
            long parsedValue = EnumBase.EnumValue.parse(fieldType, "0");
            return EnumBase.EnumValue.formatName(fieldType.getUnderlyingType(), parsedValue);
        }
        return ((FieldInfo)this.member).getValue(source);
    }

    /**
     * Same lookup as readValue without the substitution for null enum fields.
     */
    public Object readRaw(Object source) {
        if (this.member == null)
            resolveMember(ObjectTypes.typeOf(source));
        if (this.member instanceof PropertyInfo)
            return ((PropertyInfo)this.member).getValue(source, null);
        return ((FieldInfo)this.member).getValue(source);
    }

    public void writeValue(Object destination, Object value) {
        if (this.member == null)
            resolveMember(ObjectTypes.typeOf(destination));
        if (this.member instanceof PropertyInfo)
            ((PropertyInfo)this.member).setValue(destination, value, null);
        else {
            ManagedType fieldType = ((FieldInfo)this.member).getFieldType();
            // For an enum field, a value of another type, such as Integer 2, is converted to a
            // long and stored as the EnumValue for 2; value must be non-null here because its
            // class is checked.
            if (fieldType.isEnum() && (!fieldType.isAssignableFrom(TypeResolver.typeOfClass(value.getClass())))) {
                long val = TypeConverter.toLong(value);
                EnumBase.EnumValue enumValue = EnumBase.EnumValue.formatName(fieldType.getUnderlyingType(), val);
                ((FieldInfo)this.member).setValue(destination, enumValue);
            } else
                ((FieldInfo)this.member).setValue(destination, value);
        }
    }

    public static void setValueByName(Object destination, String name, Object value) {
        MemberInfo2[] members = ObjectTypes.typeOf(destination).getMembersNamed(name, 20);
        if (members[0] instanceof PropertyInfo)
            ((PropertyInfo)members[0]).setValue(destination, value, null);
        else {
            ManagedType fieldType = ((FieldInfo)members[0]).getFieldType();
            // Unlike writeValue, every value is converted for an enum field, and a number the enum
            // does not define throws NotImplementedException2 before anything is stored.
            if (fieldType.isEnum()) {
                long val = TypeConverter.toLong(value);
                if (!EnumBase.isDefined(fieldType.getUnderlyingType(), val))
                    throw new NotImplementedException2();
                EnumBase.EnumValue enumValue = EnumBase.EnumValue.formatName(fieldType.getUnderlyingType(), val);
                ((FieldInfo)members[0]).setValue(destination, enumValue);
            } else
                ((FieldInfo)members[0]).setValue(destination, value);
        }
    }

    // Looks up the bound member and its optional writable "<name>Specified" companion.
    private void resolveMember(ManagedType type) {
        this.member = type.getMembersNamed(this.name, 20)[0];
        MemberInfo2[] members2 = type.getMembersNamed(StringHelper.concat(new String[]{this.name, "Specified"}), 20);
        if (members2.length > 0)
            this.specifiedMember = members2[0];
        // A companion property without a setter is dropped, so a read-only companion property is
        // never kept.
        if ((this.specifiedMember instanceof PropertyInfo) && !((PropertyInfo)this.specifiedMember).hasSetter())
            this.specifiedMember = null;
    }

    public Candidate getCandidate() {
        return this.candidate;
    }

    public void setCandidate(Candidate value) {
        this.candidate = value;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int value) {
        this.order = value;
    }

    public int getParameterIndex() {
        return this.parameterIndex;
    }

    public boolean isIndexed() {
        return false;
    }

    public boolean isFlag1() {
        return ((this.flags & FLAG_1) != 0);
    }

    public void setFlag1(boolean value) {
        this.flags = value ? (this.flags | FLAG_1) : (this.flags & ~FLAG_1);
    }

    public boolean isFlag2() {
        return ((this.flags & FLAG_2) != 0);
    }

    public void setFlag2(boolean value) {
        this.flags = value ? (this.flags | FLAG_2) : (this.flags & ~FLAG_2);
    }

    public boolean isFlag4() {
        return ((this.flags & FLAG_4) != 0);
    }

    public void setFlag4(boolean value) {
        this.flags = value ? (this.flags | FLAG_4) : (this.flags & ~FLAG_4);
    }

    /**
     * Sets FLAG_1 exactly when a writable companion member was resolved for the type.
     */
    public void updateFlag1(ManagedType type) {
        if (this.member == null)
            resolveMember(type);
        setFlag1(this.specifiedMember != null);
    }

    /**
     * Takes the first boolean parameter named "<name>Specified" whose own binding has FLAG_1; e.g.
     * for a binding named Width and parameters (width, WidthSpecified) it records parameterIndex 1
     * and sets FLAG_1.
     */
    public void detectSpecifiedFlag(ParameterInfo[] parameters) {
        for (int i = 0; i < parameters.length; i++) {
            ParameterInfo parameter = parameters[i];
            if (StringHelper.isEqual(parameter.getName(), StringHelper.concat(new String[]{getName(), "Specified"})) &&
                    (parameter.getType() == TypeResolver.typeOfClass(boolean.class)) &&
                    parameter.getBinding().isFlag1()) {
                setFlag1(true);
                this.parameterIndex = i;
                break;
            }
        }
    }

    public boolean readSpecified(Object source) {
        if (this.parameterIndex != -1) {
            Object[] values = (Object[])source;
            // An index past the end of the argument array reads as false, e.g. parameterIndex 2
            // with a two-element array.
            return (this.parameterIndex < values.length) && (Boolean)values[this.parameterIndex];
        }
        // Without a parameter slot the companion member is read, so a companion must have been
        // resolved first.
        if (this.specifiedMember instanceof PropertyInfo)
            return (Boolean)((PropertyInfo)this.specifiedMember).getValue(source, null);
        return (Boolean)((FieldInfo)this.specifiedMember).getValue(source);
    }

    public void writeSpecified(Object destination, boolean value) {
        // Mirrors readSpecified: the parameter slot in the Object[] takes precedence over the
        // companion member.
        if (this.parameterIndex != -1)
            ((Object[])destination)[this.parameterIndex] = value;
        else if (this.specifiedMember instanceof PropertyInfo)
            ((PropertyInfo)this.specifiedMember).setValue(destination, Boolean.valueOf(value), null);
        else
            ((FieldInfo)this.specifiedMember).setValue(destination, Boolean.valueOf(value));
    }
}
