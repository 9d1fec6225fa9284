// Stand-in for the embedded presentation engine's DocumentProperties (internal.slides): the core, extended
// (app) and custom properties of the package, over Apache POI's POIXMLProperties.
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.InvalidCastException;

import org.apache.poi.ooxml.POIXMLProperties;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperties;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperty;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The document properties. Built-in text properties are null when the file does not set them;
 * built-in dates are the runtime's minimum date then. Custom properties are kept in their order
 * and typed as the file types them (vt:bool, vt:i4, vt:r4, vt:r8, vt:filetime, vt:lpwstr ...).
 */
public class DocumentProperties {
    private static final String CUSTOM_FORMAT_ID = "{D5CDD505-2E9C-101B-9397-08002B2CF9AE}";

    private final POIXMLProperties properties;

    DocumentProperties(POIXMLProperties properties) {
        this.properties = properties;
    }

    private POIXMLProperties.CoreProperties core() {
        return properties.getCoreProperties();
    }

    private org.openxmlformats.schemas.officeDocument.x2006.extendedProperties.CTProperties app() {
        return properties.getExtendedProperties().getUnderlyingProperties();
    }

    private static Date orMinimum(Date value) {
        return value != null ? value : DateTime.toJava(DateTime.MinValue);
    }

    public String getApplicationTemplate() {
        return app().isSetTemplate() ? app().getTemplate() : null;
    }

    public String getAppVersion() {
        return app().isSetAppVersion() ? app().getAppVersion() : null;
    }

    public String getAuthor() {
        return core().getCreator();
    }

    public String getCategory() {
        return core().getCategory();
    }

    public String getComments() {
        return core().getDescription();
    }

    public String getCompany() {
        return app().isSetCompany() ? app().getCompany() : null;
    }

    public String getContentStatus() {
        return core().getContentStatus();
    }

    public String getContentType() {
        return core().getContentType();
    }

    public Date getCreatedTime() {
        return orMinimum(core().getCreated());
    }

    public String getHyperlinkBase() {
        return app().isSetHyperlinkBase() ? app().getHyperlinkBase() : null;
    }

    public String getKeywords() {
        return core().getKeywords();
    }

    public Date getLastPrinted() {
        return orMinimum(core().getLastPrinted());
    }

    public String getLastSavedBy() {
        return core().getLastModifiedByUser();
    }

    public Date getLastSavedTime() {
        return orMinimum(core().getModified());
    }

    public String getManager() {
        return app().isSetManager() ? app().getManager() : null;
    }

    public String getNameOfApplication() {
        return app().isSetApplication() ? app().getApplication() : null;
    }

    public String getPresentationFormat() {
        return app().isSetPresentationFormat() ? app().getPresentationFormat() : null;
    }

    /** Gets the revision number; 0 when the file gives none or not a number. */
    public int getRevisionNumber() {
        String revision = core().getRevision();
        if (revision == null) {
            return 0;
        }
        try {
            return Integer.parseInt(revision.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getSharedDoc() {
        return app().isSetSharedDoc() && app().getSharedDoc();
    }

    public String getSubject() {
        return core().getSubject();
    }

    public String getTitle() {
        return core().getTitle();
    }

    /** Gets the total editing time, in minutes. */
    public double getTotalEditingTime() {
        return app().isSetTotalTime() ? app().getTotalTime() : 0.0;
    }

    // ---- custom properties ----

    private CTProperties custom() {
        return properties.getCustomProperties().getUnderlyingProperties();
    }

    private CTProperty find(String name) {
        for (CTProperty property : custom().getPropertyList()) {
            if (name != null && name.equals(property.getName())) {
                return property;
            }
        }
        return null;
    }

    private CTProperty require(String name) {
        CTProperty property = find(name);
        if (property == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("There is no custom property named " + name + ".");
        }
        return property;
    }

    /** Gets the count of custom properties. */
    public int getCountOfCustomProperties() {
        return custom().sizeOfPropertyArray();
    }

    /** Gets the name of the custom property at the 0-based index. */
    public String getCustomPropertyName(int index) {
        if (index < 0 || index >= custom().sizeOfPropertyArray()) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException("index", "The property index " + index + " is out of range.");
        }
        return custom().getPropertyArray(index).getName();
    }

    public boolean containsCustomProperty(String name) {
        return find(name) != null;
    }

    /** Removes the custom property; returns whether there was one. */
    public boolean removeCustomProperty(String name) {
        List<CTProperty> list = custom().getPropertyList();
        for (int i = 0; i < list.size(); i++) {
            if (name != null && name.equals(list.get(i).getName())) {
                custom().removeProperty(i);
                return true;
            }
        }
        return false;
    }

    /** The custom property of the name, added when there is none, with its value cleared. */
    private CTProperty prepare(String name) {
        if (name == null || name.isEmpty()) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("A custom property needs a name.");
        }
        removeCustomProperty(name);
        CTProperties custom = custom();
        int pid = 1;
        for (CTProperty property : custom.getPropertyList()) {
            pid = Math.max(pid, property.getPid());
        }
        CTProperty property = custom.addNewProperty();
        property.setPid(pid + 1);
        property.setFmtid(CUSTOM_FORMAT_ID);
        property.setName(name);
        return property;
    }

    public void setCustomPropertyValue(String name, boolean value) {
        prepare(name).setBool(value);
    }

    public void setCustomPropertyValue(String name, int value) {
        prepare(name).setI4(value);
    }

    public void setCustomPropertyValue(String name, double value) {
        prepare(name).setR8(value);
    }

    public void setCustomPropertyValue(String name, Date value) {
        if (value == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("value");
        }
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(value);
        prepare(name).setFiletime(calendar);
    }

    public void setCustomPropertyValue(String name, String value) {
        prepare(name).setLpwstr(value == null ? "" : value);
    }

    private static InvalidCastException mismatch(String name, String type) {
        return new InvalidCastException("The custom property " + name + " is not of type " + type + ".");
    }

    /** Reads a boolean custom property into value[0]; a property of another type raises InvalidCastException. */
    public void getCustomPropertyValue(String name, boolean[] value) {
        CTProperty property = require(name);
        if (!property.isSetBool()) {
            throw mismatch(name, "boolean");
        }
        value[0] = property.getBool();
    }

    /** Reads an integer custom property (vt:i1 to vt:i8, vt:ui1 to vt:ui4, vt:int within range) into value[0]. */
    public void getCustomPropertyValue(String name, int[] value) {
        CTProperty property = require(name);
        if (property.isSetI4()) {
            value[0] = property.getI4();
        } else if (property.isSetInt()) {
            value[0] = property.getInt();
        } else if (property.isSetI2()) {
            value[0] = property.getI2();
        } else if (property.isSetI1()) {
            value[0] = property.getI1();
        } else if (property.isSetUi1()) {
            value[0] = property.getUi1();
        } else if (property.isSetUi2()) {
            value[0] = property.getUi2();
        } else if (property.isSetI8() && property.getI8() >= Integer.MIN_VALUE && property.getI8() <= Integer.MAX_VALUE) {
            value[0] = (int) property.getI8();
        } else {
            throw mismatch(name, "integer");
        }
    }

    /** Reads a single-precision (vt:r4) custom property into value[0]. */
    public void getCustomPropertyValue(String name, float[] value) {
        CTProperty property = require(name);
        if (!property.isSetR4()) {
            throw mismatch(name, "float");
        }
        value[0] = property.getR4();
    }

    /** Reads a double-precision (vt:r8, vt:decimal) custom property into value[0]. */
    public void getCustomPropertyValue(String name, double[] value) {
        CTProperty property = require(name);
        if (property.isSetR8()) {
            value[0] = property.getR8();
        } else if (property.isSetDecimal()) {
            value[0] = property.getDecimal().doubleValue();
        } else {
            throw mismatch(name, "double");
        }
    }

    /** Reads a text (vt:lpwstr, vt:lpstr, vt:bstr) custom property into value[0]. */
    public void getCustomPropertyValue(String name, String[] value) {
        CTProperty property = require(name);
        if (property.isSetLpwstr()) {
            value[0] = property.getLpwstr();
        } else if (property.isSetLpstr()) {
            value[0] = property.getLpstr();
        } else if (property.isSetBstr()) {
            value[0] = property.getBstr();
        } else {
            throw mismatch(name, "string");
        }
    }

    /**
     * Gets the value of the custom property as an object (Boolean, Integer, Long, Float, Double,
     * Date or String); null when there is no such property.
     */
    public Object get_Item(String name) {
        CTProperty property = find(name);
        if (property == null) {
            return null;
        }
        if (property.isSetBool()) {
            return property.getBool();
        }
        if (property.isSetI4()) {
            return property.getI4();
        }
        if (property.isSetInt()) {
            return property.getInt();
        }
        if (property.isSetI8()) {
            return property.getI8();
        }
        if (property.isSetR4()) {
            return property.getR4();
        }
        if (property.isSetR8()) {
            return property.getR8();
        }
        if (property.isSetFiletime()) {
            return property.getFiletime().getTime();
        }
        if (property.isSetDate()) {
            return property.getDate().getTime();
        }
        if (property.isSetLpwstr()) {
            return property.getLpwstr();
        }
        if (property.isSetLpstr()) {
            return property.getLpstr();
        }
        if (property.isSetBstr()) {
            return property.getBstr();
        }
        return null;
    }
}
