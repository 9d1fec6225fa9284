/*
 * Mutable holder that pairs a name with a nullable boxed property id; both fields start null and
 * change only through the setters.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

class NamedPropertyEntry {

    private String name;
    private Long propertyId;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Long getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Long value) {
        this.propertyId = value;
    }

}
