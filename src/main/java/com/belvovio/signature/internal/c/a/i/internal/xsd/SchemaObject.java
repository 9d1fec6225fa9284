/*
 * Base for schema items: it stores a name, occurrence bounds, a default or fixed value and three
 * boolean flags packed into one int, and binds the name to a member of a Java object by
 * reflection. That member, and an optional companion member named after it plus "Specified", are
 * looked up on the first read, write or accessor check and then cached, so the object type seen
 * first decides them for later calls. Whether a value is present is tracked either through that
 * companion member or, after detectSpecified, through a boolean slot of an Object[] target. Static
 * helpers read and write members by name without caching.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.lang.Missing;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.reflection.ExecutableMember;
import com.belvovio.signature.internal.c.a.i.internal.reflection.FieldBase;
import com.belvovio.signature.internal.c.a.i.internal.reflection.MemberBase;
import com.belvovio.signature.internal.c.a.i.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.Enum.ObjectEnum;

class SchemaObject {
    private String name;
    private int order;
    private int minOccurs;
    /**
     * Slot in an Object[] target that holds the presence flag; -1 means presence goes through
     * specifiedMember instead.
     */
    private int specifiedIndex;
    private SchemaTypeInfo type;
    /**
     * Reflected member bound to name, filled in by resolveMembers the first time it is needed and
     * reused for every later target.
     */
    private MemberBase member;
    // Optional "<name>Specified" member that tells whether the value is present
    private MemberBase specifiedMember;
    private Object defaultValue;
    private String fixedValue;
    /**
     * Bit set: 1 nillable, 2 fixed, 4 required.
     */
    private int flags;
    private static final int FLAG_NILLABLE = 1;
    private static final int FLAG_FIXED = 2;
    private static final int FLAG_REQUIRED = 4;

    public SchemaObject() {
        this.minOccurs = -1;
        this.specifiedIndex = -1;
        // The default starts as the Missing.VALUE marker rather than null, and minOccurs and
        // specifiedIndex start at -1.
        this.defaultValue = Missing.VALUE;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Object getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(Object value) {
        this.defaultValue = value;
    }

    public String getFixedValue() {
        return this.fixedValue;
    }

    public void setFixedValue(String value) {
        this.fixedValue = value;
    }

    /**
     * Resolves members against objectType if that has not happened yet. Returns true only for an
     * executable member that is not an instance method, and false for a field.
     */
    public boolean hasWritableAccessor(AbstractType objectType) {
        if (this.member == null) {
            resolveMembers(objectType);
        }
        return this.member instanceof ExecutableMember && !((ExecutableMember) this.member).isInstanceMethod();
    }

    /**
     * Looks the member up afresh on each call and uses the first match. An executable member is
     * invoked with no arguments; anything else is read as a field.
     */
    public static Object getMemberValue(Object target, String memberName) {
        MemberBase[] members = TypeUtils.getType(target).findMembers(memberName, 20);
        if (members[0] instanceof ExecutableMember) {
            return ((ExecutableMember) members[0]).invoke(target, null);
        }
        return ((FieldBase) members[0]).getValue(target);
    }

    /**
     * Differs from readRawValue only for fields: a null field whose type is assignable from
     * ObjectEnum comes back as that enum's constant for 0 instead of null.
     */
    public Object readValue(Object target) {
        if (this.member == null) {
            resolveMembers(TypeUtils.getType(target));
        }
        if (this.member instanceof ExecutableMember) {
            return ((ExecutableMember) this.member).invoke(target, null);
        }
        Object value = ((FieldBase) this.member).getValue(target);
        AbstractType fieldType = ((FieldBase) this.member).getFieldType();
        if (value == null && fieldType.isAssignableFrom(TypeHelper.getType(ObjectEnum.class))) {
            long parsed = ObjectEnum.parse(fieldType, "0");
            return ObjectEnum.getEnum(fieldType.getUnderlyingClass(), parsed);
        }
        return ((FieldBase) this.member).getValue(target);
    }

    public Object readRawValue(Object target) {
        if (this.member == null) {
            resolveMembers(TypeUtils.getType(target));
        }
        if (this.member instanceof ExecutableMember) {
            return ((ExecutableMember) this.member).invoke(target, null);
        }
        return ((FieldBase) this.member).getValue(target);
    }

    /**
     * A setter is invoked with the value as is. For an enum-typed field, a value of another class
     * is turned into a number and then into the enum constant; for example, an Integer 3 becomes
     * the field enum's constant for 3. A value already of the field's class is stored unchanged.
     */
    public void writeValue(Object target, Object value) {
        if (this.member == null) {
            resolveMembers(TypeUtils.getType(target));
        }
        if (this.member instanceof ExecutableMember) {
            ((ExecutableMember) this.member).invoke(target, value, null);
            return;
        }
        AbstractType fieldType = ((FieldBase) this.member).getFieldType();
        if (fieldType.isEnumType() && !fieldType.isSameClass(TypeHelper.getType(value.getClass()))) {
            value = ObjectEnum.getEnum(fieldType.getUnderlyingClass(), Convert2.toInt64(value));
        }
        ((FieldBase) this.member).setValue(target, value);
    }

    /**
     * Same idea as writeValue, but every value written to an enum field is converted, and a number
     * the enum does not define raises NotImplementedException before anything is stored.
     */
    public static void setMemberValue(Object target, String memberName, Object value) {
        MemberBase[] members = TypeUtils.getType(target).findMembers(memberName, 20);
        if (members[0] instanceof ExecutableMember) {
            ((ExecutableMember) members[0]).invoke(target, value, null);
            return;
        }
        AbstractType fieldType = ((FieldBase) members[0]).getFieldType();
        if (fieldType.isEnumType()) {
            long number = Convert2.toInt64(value);
            if (!Enum.isDefined(fieldType.getUnderlyingClass(), number)) {
                throw new NotImplementedException();
            }
            value = ObjectEnum.getEnum(fieldType.getUnderlyingClass(), number);
        }
        ((FieldBase) members[0]).setValue(target, value);
    }

    /**
     * Binds member to the first match for name, and specifiedMember to the first match for name
     * plus "Specified" (for example "Price" and "PriceSpecified"). A companion that is an
     * executable member but not an instance method is dropped, so loadAccessors will not mark the
     * item nillable.
     */
    private void resolveMembers(AbstractType objectType) {
        this.member = objectType.findMembers(this.name, 20)[0];
        MemberBase[] members = objectType.findMembers(StringFormatter.concat(new String[]{this.name, "Specified"}), 20);
        if (members.length > 0) {
            this.specifiedMember = members[0];
        }
        if ((this.specifiedMember instanceof ExecutableMember) && !((ExecutableMember) this.specifiedMember).isInstanceMethod()) {
            this.specifiedMember = null;
        }
    }

    public SchemaTypeInfo getType() {
        return this.type;
    }

    public void setType(SchemaTypeInfo value) {
        this.type = value;
    }

    public int getOrder() {
        return this.order;
    }

    public void setOrder(int value) {
        this.order = value;
    }

    public int getMinOccurs() {
        return this.minOccurs;
    }

    public void setMinOccurs(int value) {
        this.minOccurs = value;
    }

    public int getSpecifiedIndex() {
        return this.specifiedIndex;
    }

    public boolean isNillable() {
        return (this.flags & 1) != 0;
    }

    public void setNillable(boolean value) {
        if (value) {
            this.flags |= 1;
        } else {
            // The masks -2, -3 and -5 are the bitwise complements of 1, 2 and 4, so each setter
            // clears only its own bit.
            this.flags &= -2;
        }
    }

    public boolean isFixed() {
        return (this.flags & 2) != 0;
    }

    public void setFixed(boolean value) {
        if (value) {
            this.flags |= 2;
        } else {
            this.flags &= -3;
        }
    }

    public boolean isRequired() {
        return (this.flags & 4) != 0;
    }

    public void setRequired(boolean value) {
        if (value) {
            this.flags |= 4;
        } else {
            this.flags &= -5;
        }
    }

    /**
     * Overwrites the nillable bit. It ends up set exactly when a companion "Specified" member
     * exists, replacing any earlier setNillable or detectSpecified result.
     */
    public void loadAccessors(AbstractType objectType) {
        if (this.member == null) {
            resolveMembers(objectType);
        }
        setNillable(this.specifiedMember != null);
    }

    /**
     * Only the first attribute named after this item plus "Specified" that has primitive boolean
     * type and a required object counts. It marks the item nillable and records its position,
     * after which isSpecified and setSpecified treat targets as Object[] arrays. With no such
     * attribute, nothing changes.
     */
    public void detectSpecified(SchemaAttributeInfo[] attributes) {
        for (int i = 0; i < attributes.length; i++) {
            SchemaAttributeInfo attribute = attributes[i];
            if (StringFormatter.stringEquals(attribute.getName(), StringFormatter.concat(new String[]{getName(), "Specified"})) && attribute.getType() == TypeHelper.getType(Boolean.TYPE) && attribute.getObject().isRequired()) {
                setNillable(true);
                this.specifiedIndex = i;
                return;
            }
        }
    }

    /**
     * An index past the end of the array reads as not specified. Otherwise the boxed Boolean at
     * that index, or the companion member's value, is unboxed.
     */
    public boolean isSpecified(Object target) {
        if (this.specifiedIndex != -1) {
            Object[] values = (Object[]) target;
            return this.specifiedIndex < values.length && ((Boolean) values[this.specifiedIndex]).booleanValue();
        } else if (this.specifiedMember instanceof ExecutableMember) {
            return ((Boolean) ((ExecutableMember) this.specifiedMember).invoke(target, null)).booleanValue();
        } else {
            return ((Boolean) ((FieldBase) this.specifiedMember).getValue(target)).booleanValue();
        }
    }

    /**
     * Uses the same three-way dispatch as isSpecified, but the array path has no length check, so
     * the index must lie inside the target array.
     */
    public void setSpecified(Object target, boolean specified) {
        if (this.specifiedIndex != -1) {
            ((Object[]) target)[this.specifiedIndex] = Boolean.valueOf(specified);
        } else if (this.specifiedMember instanceof ExecutableMember) {
            ((ExecutableMember) this.specifiedMember).invoke(target, Boolean.valueOf(specified), null);
        } else {
            ((FieldBase) this.specifiedMember).setValue(target, Boolean.valueOf(specified));
        }
    }

    /**
     * Simple by default; SchemaChoice overrides this to ask its particles.
     */
    public boolean isComplex() {
        return false;
    }
}
