/*
 * Validates values against a union of member simple types. A value is accepted by the first
 * member, in array order, whose datatype accepts it, and the result is wrapped in a TypedValue
 * holding that member type and the member's value. validateString runs the union's lexical check,
 * then tries the members in order, then checks the union's value facets. validateValue routes
 * strings to validateString and otherwise tries the members with the raw value. Every failure is
 * returned as an exception object except a null value, which is thrown.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.schema.SchemaException;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.AttributeLookup;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlTextEncoder;
import com.belvovio.signature.internal.arrayutil.ManagedType;

public class UnionType extends SimpleDatatype {
    /**
     * Union values can come from any member, so the type reported is Object and the array type is
     * Object[].
     */
    private static final ManagedType objectType;
    private static final ManagedType objectArrayType;
    static {
        objectType = TypeHelper.typeOf(Object.class);
        objectArrayType = TypeHelper.typeOf(Object[].class);
    }
    /**
     * Stored as given; the array order decides which member wins when several accept the same
     * value.
     */
    private SimpleTypeContent[] members;

    public UnionType(SimpleTypeContent[] memberTypes) {
        members = memberTypes;
    }

    @Override
    public ValueConverter createCodec(SchemaType schemaType) {
        return ConverterFactory.create(schemaType);
    }

    @Override
    public ManagedType getClrType() {
        return objectType;
    }

    @Override
    public int compareValues(Object v1, Object v2) {
        // Values are compared only when both are TypedValue with the identical schema type, and
        // the comparison is then delegated to that type's datatype. Any other pair gives -1,
        // including a value compared with itself when it is not a TypedValue.
        TypedValue ov1 = TypeHelper.as(v1, TypedValue.class);
        TypedValue ov2 = TypeHelper.as(v2, TypedValue.class);
        if (ov1 != null && ov2 != null) {
            SchemaType at1 = ov1.getSchemaType();
            if (at1 == ov2.getSchemaType()) {
                return at1.getDatatype().compareValues(ov1.getValue(), ov2.getValue());
            }
        }
        return -1;
    }

    @Override
    public int getTypeCode() {
        return 10;
    }

    @Override
    public FacetChecker getConverter() {
        return facetChecker;
    }

    @Override
    public ManagedType getArrayType() {
        return objectArrayType;
    }

    @Override
    public int getSize() {
        return 24;
    }

    public final SimpleTypeContent[] getMemberTypes() {
        return members;
    }

    public final boolean isAllSimple() {
        for (int i = 0; i < members.length; i++) {
            // Returns false as soon as any member's datatype has variety 1; with no members the
            // result is true.
            if (members[i].getDatatype().getVariety() == 1) {
                return false;
            }
        }
        return true;
    }

    public final boolean hasMemberMatching(BuiltInTypes t) {
        for (int i = 0; i < members.length; i++) {
            // With no members the result is false.
            if (t.matches(members[i].getDatatype())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public RuntimeException validateString(String s, XmlTextEncoder nameTable, AttributeLookup coll, Object[] pValue) {
        SimpleTypeContent type = null;
        // All members write into this same pValue while they are tried, so a failing member may
        // leave its own value in it.
        pValue[0] = null;
        // the checker may replace the string with its normalized form
        String[] normalized = {s};
        RuntimeException exception = facetChecker.checkLexical(normalized, this);
        String s0 = normalized[0];
        if (exception != null) {
            return exception;
        }
        // the first member type that accepts the string wins
        for (int i = 0; i < members.length; i++) {
            // Members validate the string as returned by the union's lexical check, not the
            // original argument.
            if (members[i].getDatatype().validateString(s0, nameTable, coll, pValue) == null) {
                type = members[i];
                break;
            }
        }
        if (type == null) {
            return new SchemaException("The value '{0}' is not valid according to any of the memberTypes of the union.",
                    s0);
        }
        // The union's value facets are checked against the wrapped TypedValue, not the raw member
        // value.
        pValue[0] = new TypedValue(type, pValue[0]);
        exception = facetChecker.checkValue(pValue[0], this);
        if (exception != null) {
            return exception;
        }

        return null;
    }

    @Override
    public RuntimeException validateValue(Object value, XmlTextEncoder nameTable,
                                          AttributeLookup context, Object[] pValue) {
        if (value == null) {
            // A null value is the only case that is thrown rather than returned.
            throw new ArgumentNullException2("value");
        }

        pValue[0] = null;
        String s = TypeHelper.as(value, String.class);
        // A string is always parsed lexically by the members and is never validated as a raw
        // value.
        if (s != null) {
            return validateString(s, nameTable, context, pValue);
        }

        Object item = null;
        SimpleTypeContent type = null;
        boolean test;
        for (int i = 0; i < members.length; i++) {
            // A fresh array is used for each member, seeded with the previous member's output, so
            // item holds whatever the last member tried produced.
            Object[] pValue0 = new Object[] {item};
            test = members[i].getDatatype().validateValue(value, nameTable, context, pValue0) == null;
            item = pValue0[0];
            if (test) {
                type = members[i];
                break;
            }
        }
        if (item == null) {
            return new SchemaException("The value '{0}' is not valid according to any of the memberTypes of the union.",
                    value.toString());
        }

        try {
            // lexical facets are checked against the string form of the value
            if (hasLexicalFacets()) {
                // The member value is turned into its string form with the union's value
                // converter, so the lexical facets see text.
                String s0 = (String) getValueConverter().changeType(item, TypeHelper.typeOf(String.class),
                        context);
                RuntimeException e0 = facetChecker.checkLexical(new String[] {s0}, this);
                if (e0 != null) {
                    return e0;
                }
            }

            pValue[0] = new TypedValue(type, item);
            // When there are no value facets, the result is already stored in pValue and success
            // is returned straight away.
            if (!hasValueFacets()) {
                return null;
            }

            RuntimeException e1 = facetChecker.checkValue(pValue[0], this);
            if (e1 != null) {
                return e1;
            }

            return null;
        }
        catch (ClassCastException ex) {
            return ex;
        }
        catch (ItemFormatException ex) {
            return ex;
        }
        catch (ArithmeticOverflowException ex) {
            return ex;
        }
        catch (ArgumentException2 ex) {
            return ex;
        }
    }
}
