/*
 * XML schema datatype for float values: it reports fixed type metadata and turns lexical strings
 * into floats. Parsing runs three checks in order: the string form against floatValidator, the
 * text through XmlConvert.tryParse, then the parsed number against floatValidator again. The first
 * error is returned rather than thrown. Single-element arrays act as out parameters for each step.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.xmlschema;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.SingleUtils;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.TypeInfo;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.NameTable;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.NamespaceResolver;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlConvert;

public class FloatSchemaType extends SchemaDatatype {
    private static final TypeInfo floatType = TypeHelper.getTypeInfo(float.class);
    private static final TypeInfo floatArrayType = TypeHelper.getTypeInfo(float[].class);

    @Override
    public ValueHolder createValue(SchemaType schemaType) {
        return FloatValueFactory.create(schemaType);
    }

    @Override
    public FacetValidator getValidator() {
        return floatValidator;
    }

    @Override
    public int getTypeCode() {
        return 15;
    }

    @Override
    public TypeInfo getType() {
        return floatType;
    }

    @Override
    public TypeInfo getArrayType() {
        return floatArrayType;
    }

    @Override
    public int getVariety() {
        return 2;
    }

    @Override
    public int getMaxLength() {
        return 1016;
    }

    @Override
    public int compare(Object value1, Object value2) {
        // Only the first argument is converted to float; the second is passed to
        // SingleUtils.compare unchanged.
        return SingleUtils.compare(TypeHelper.convert(value1, float.class).floatValue(), value2);
    }

    @Override
    public RuntimeException parse(String s, NameTable nt, NamespaceResolver nsmgr, Object[] value) {
        // The slot is cleared first, so every failure return leaves it null; only full success
        // stores a boxed Float.
        value[0] = null;
        float parsedValue = 0;

        String[] stringRef = {s};
        RuntimeException result = floatValidator.check(stringRef, this);

        // The string check may return an altered string through stringRef, and parsing uses that
        // version.
        s = stringRef[0];
        if (result != null) {
            return result;
        }

        float[] floatRef = {0};
        result = XmlConvert.tryParse(s, floatRef);
        parsedValue = floatRef[0];
        if (result != null) {
            return result;
        }

        // The parsed number is checked again, so value facets apply after the lexical form has
        // passed.
        result = floatValidator.check(parsedValue, this);
        if (result != null) {
            return result;
        }

        value[0] = parsedValue;
        return null;
    }
}
