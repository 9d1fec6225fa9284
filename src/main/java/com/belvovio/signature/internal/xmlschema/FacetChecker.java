/*
 * Checks a date-time value against the restriction facets of a schema type and returns the first
 * violation as an exception object rather than throwing it. validateObject and validateAny first
 * turn an arbitrary value into a DateTime2 through the resolver's value converter, while
 * validateValue passes one in directly. All three end in validateFacets, which orders values with
 * the resolver's own compare method. Enumeration membership is a linear scan using that same
 * comparison.
 */
package com.belvovio.signature.internal.xmlschema;

import com.belvovio.signature.internal.compat.runtime.shared.Collections.ArrayList;
import com.belvovio.signature.internal.compat.runtime.shared.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.exceptions.XmlSchemaException;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.DateTime2;
import com.belvovio.signature.internal.compat.runtime.shared.ms.System.StringHelper;

public class FacetChecker extends GeometryPath {

    public Exception validateObject(Object value, SchemaTypeResolver resolver) {
        return validateFacets(resolver.getValueConverter().toDateTime(value).copy().copy(), resolver);
    }

    // datetime
    public Exception validateFacets(DateTime2 value, SchemaTypeResolver sr) {
        RestrictionFacets facets = sr.getRestriction();
        // With no restriction the mask is 0, so every test below short-circuits before facets is
        // touched, and the method returns null.
        int flags = (facets != null) ? facets.flags : 0;
        if ((flags & 0x40) != 0 &&
                sr.compare(value.copy(), ((DateTime2) facets.maxInclusive).copy()) > 0) {
            return new XmlSchemaException("The MaxInclusive constraint failed.", StringHelper.Empty);
        }
        if ((flags & 0x80) != 0 &&
                sr.compare(value.copy(), ((DateTime2) facets.maxExclusive).copy()) >= 0) {
            return new XmlSchemaException("The MaxExclusive constraint failed.", StringHelper.Empty);
        }
        if ((flags & 0x100) != 0 &&
                sr.compare(value.copy(), ((DateTime2) facets.minInclusive).copy()) < 0) {
            return new XmlSchemaException("The MinInclusive constraint failed.", StringHelper.Empty);
        }
        if ((flags & 0x200) != 0 &&
                sr.compare(value.copy(), ((DateTime2) facets.minExclusive).copy()) <= 0) {
            return new XmlSchemaException("The MinExclusive constraint failed.", StringHelper.Empty);
        }
        if ((flags & 0x10) != 0 &&
                !containsEnumValue(value.copy(), facets.enumeration, sr)) {
            return new XmlSchemaException("The Enumeration constraint failed.", StringHelper.Empty);
        }

        // Null means every enabled facet passed.
        return null;
    }

    // any of enumeration values
    @Override
    public boolean matchesEnumeration(Object value, ArrayList values, SchemaTypeResolver sr) {
        return containsEnumValue(sr.getValueConverter().toDateTime(value).copy(), values, sr);
    }

    private boolean containsEnumValue(DateTime2 value, ArrayList values, SchemaTypeResolver sr) {
        // Each item is cast to DateTime2, so the list must hold only those. The scan stops at the
        // first item that compares equal.
        for (int i = 0; i < values.size(); i++)
            if (sr.compare(value.copy(), ((DateTime2) values.get_Item(i)).copy()) == 0)
                return true;

        return false;
    }

    @Override
    public RuntimeException validateValue(DateTime2 value, SchemaTypeResolver sr) {
        return validateFacets(value, sr);
    }

    @Override
    public RuntimeException validateAny(Object value, SchemaTypeResolver sr) {
        return validateObject(value, sr);
    }
}
