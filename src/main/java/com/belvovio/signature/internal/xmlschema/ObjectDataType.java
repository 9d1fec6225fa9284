/*
 * Datatype whose values are ClassType instances, parsed through LongFormatter. parseValue throws
 * on bad input, while parseValueWithErrors returns the error and fills a one-element result array.
 * The item and array type descriptors are built once as statics and shared by all instances.
 */
package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.compat.runtime.shared.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.exceptions.XmlSchemaException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.ClassType;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.Xml.MessageFormatter;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.Xml.XmlNameTable;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.Xml.XmlNamespaceResolver;

public class ObjectDataType extends DatatypeBase {
    private static final TypeInfo2 itemType = TypeHelper.getType(ClassType.class);
    private static final TypeInfo2 itemArrayType =
            TypeHelper.getType(ClassType[].class);

    @Override
    public TypeInfo2 getItemType() {
        return itemType;
    }

    @Override
    public TypeInfo2 getItemArrayType() {
        return itemArrayType;
    }

    @Override
    public int getWhiteSpaceMode() {
        return 0;
    }

    @Override
    public int compareValues(Object value1, Object value2) {
        // Returns only 0 or -1, so it tells equal from unequal but gives no ordering.
        if (TypeHelper.castTo(value1, ClassType.class).equals(value2)) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public Object parseValue(String s, XmlNameTable nameTable,
                             XmlNamespaceResolver context) {
        try {
            return LongFormatter.parse(s);
        } catch (XmlSchemaException e) {
            throw e;
        } catch (RuntimeException e) {
            // Any other runtime failure becomes a schema error that quotes the input text and
            // keeps the original exception as its cause.
            throw new XmlSchemaException(MessageFormatter.format("The value '{0}' is invalid according to its data type.", s), e);
        }
    }

    @Override
    public RuntimeException parseValueWithErrors(String s,
                                                 XmlNameTable nameTable, XmlNamespaceResolver context, Object[] result) {
        // Cleared first, so any failure leaves the caller's slot null.
        result[0] = null;
        {
            ClassType tempVar_doubleValue = new ClassType();
            ClassType[] tempOutVar_doubleValue = new ClassType[1];
            tempOutVar_doubleValue[0] = tempVar_doubleValue;
            Exception tempVar = LongFormatter.tryParse(s, tempOutVar_doubleValue);
            // The parser's output, which may be a different instance, is copied into the local
            // value that later goes into result[0].
            tempOutVar_doubleValue[0].copyTo(tempVar_doubleValue);
            if (tempVar != null) {
                // The parse error is handed back to the caller instead of being thrown.
                return tempVar;
            }
            result[0] = tempVar_doubleValue;
        }
        return null;
    }
}
