/*
 * Schema datatype for qualified names: it reports the QName type metadata and parses a lexical
 * value into a QualifiedName, resolving its prefix with the given namespace resolver. Like the
 * float datatype, parse reports failure by returning an exception with value[0] left null. It
 * stores a result only when every step succeeds.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.xmlschema;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.XmlException;
import com.belvovio.signature.internal.c.a.s.exceptions.XmlSchemaException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.TypeInfo;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.NameTable;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.NamespaceResolver;
import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.QualifiedName;

public class QNameSchemaType extends SchemaDatatype {
    private static final TypeInfo qnameType = TypeHelper.getTypeInfo(QualifiedName.class);
    private static final TypeInfo qnameArrayType = TypeHelper.getTypeInfo(QualifiedName[].class);

    @Override
    public ValueHolder createValue(SchemaType schemaType) {
        return QNameFactory.create(schemaType);
    }

    @Override
    public FacetValidator getValidator() {
        return qnameValidator;
    }

    @Override
    public int getTypeCode() {
        return 29;
    }

    @Override
    public int getArrayCode() {
        return 10;
    }

    @Override
    public int getMaxLength() {
        return 63;
    }

    @Override
    public TypeInfo getType() {
        return qnameType;
    }

    @Override
    public TypeInfo getArrayType() {
        return qnameArrayType;
    }

    @Override
    public int getVariety() {
        return 2;
    }

    @Override
    public RuntimeException parse(String s, NameTable nt, NamespaceResolver nsmgr, Object[] value) {
        value[0] = null;
        // Null and empty input share one path: both skip parsing and get the empty-value schema
        // error at the end.
        if (s != null && s.length() != 0) {
            String[] stringRef = {s};
            RuntimeException result = QNameSchemaType.qnameValidator.check(stringRef, this);

            // The string validator may hand back a changed string, and that version is the one
            // parsed.
            s = stringRef[0];
            if (result != null) {
                return result;
            }

            Object initialValue = null;
            QualifiedName qualifiedName;

            // Parse failures of the two caught kinds are returned rather than thrown, so callers
            // handle them like facet failures; other exceptions still propagate.
            try {
                String[] prefixRef = {null};
                qualifiedName = QualifiedName.parse(s, nsmgr, prefixRef);
                String prefix = prefixRef[0];
            } catch (ArgumentException e) {
                return e;
            } catch (XmlException e) {
                return e;
            }

            // The validator runs a second time on the parsed QualifiedName, after the string form
            // has already passed.
            result = QNameSchemaType.qnameValidator.check(qualifiedName, this);
            if (result != null) {
                return result;
            } else {
                value[0] = qualifiedName;
                return null;
            }
        } else {
            return new XmlSchemaException("The attribute value cannot be empty.", com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.StringHelper.EMPTY);
        }
    }
}
