// Stand-in for the spreadsheet engine's CustomDocumentPropertyCollection (internal.shapes4): the
// custom properties of a workbook, read from and written back to the Apache POI custom properties
// (.xlsx docProps/custom.xml; .xls document summary information) when the workbook is saved.
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.hpsf.CustomProperties;
import org.apache.poi.hpsf.CustomProperty;
import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperties;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperty;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** The custom document properties of a workbook. */
public class CustomDocumentPropertyCollection extends DocumentPropertyCollection {
    CustomDocumentPropertyCollection(org.apache.poi.ss.usermodel.Workbook workbook) {
        if (workbook instanceof XSSFWorkbook) {
            CTProperties all = ((XSSFWorkbook) workbook).getProperties().getCustomProperties().getUnderlyingProperties();
            for (CTProperty property : all.getPropertyList()) {
                Object value = valueOf(property);
                if (property.getName() != null && value != null) {
                    properties.add(DocumentProperty.of(property.getName(), value));
                }
            }
        } else if (workbook instanceof HSSFWorkbook) {
            DocumentSummaryInformation information = ((HSSFWorkbook) workbook).getDocumentSummaryInformation();
            CustomProperties custom = information == null ? null : information.getCustomProperties();
            if (custom != null) {
                for (CustomProperty property : custom.properties()) {
                    if (property.getName() != null && property.getValue() != null) {
                        properties.add(DocumentProperty.of(property.getName(), property.getValue()));
                    }
                }
            }
        }
    }

    private static Object valueOf(CTProperty p) {
        if (p.isSetLpwstr()) {
            return p.getLpwstr();
        }
        if (p.isSetLpstr()) {
            return p.getLpstr();
        }
        if (p.isSetBstr()) {
            return p.getBstr();
        }
        if (p.isSetBool()) {
            return p.getBool();
        }
        if (p.isSetI4()) {
            return p.getI4();
        }
        if (p.isSetInt()) {
            return p.getInt();
        }
        if (p.isSetI8()) {
            return p.getI8();
        }
        if (p.isSetI2()) {
            return (int) p.getI2();
        }
        if (p.isSetR8()) {
            return p.getR8();
        }
        if (p.isSetR4()) {
            return (double) p.getR4();
        }
        if (p.isSetDecimal()) {
            return p.getDecimal().doubleValue();
        }
        if (p.isSetFiletime()) {
            return p.getFiletime().getTime();
        }
        if (p.isSetDate()) {
            return p.getDate().getTime();
        }
        return null;
    }

    /** Removes the property of this name, if there is one. */
    public void remove(String name) {
        int index = indexOf(name);
        if (index >= 0) {
            properties.remove(index);
        }
    }

    public DocumentProperty add(String name, boolean value) {
        return put(name, value);
    }

    public DocumentProperty add(String name, int value) {
        return put(name, value);
    }

    public DocumentProperty add(String name, double value) {
        return put(name, value);
    }

    public DocumentProperty add(String name, DateTime value) {
        // The stub keeps a date as a java.util.Date, and dates read from a workbook are Dates too,
        // so getValue gives a Date; the engine's document properties hold the engine's DateTime
        // for dates.
        return put(name, value == null ? null : value.toDate());
    }

    public DocumentProperty add(String name, String value) {
        return put(name, value);
    }

    /** Adds the property, replacing one of the same name. */
    private DocumentProperty put(String name, Object value) {
        if (name == null || name.isEmpty()) {
            throw new CellsException("A document property needs a name.");
        }
        DocumentProperty property = DocumentProperty.of(name, value);
        int index = indexOf(name);
        if (index >= 0) {
            properties.set(index, property);
        } else {
            properties.add(property);
        }
        return property;
    }

    /** Writes the properties into the workbook as its whole set of custom properties. */
    void writeTo(org.apache.poi.ss.usermodel.Workbook workbook) {
        if (workbook instanceof XSSFWorkbook) {
            POIXMLProperties.CustomProperties custom = ((XSSFWorkbook) workbook).getProperties().getCustomProperties();
            CTProperties all = custom.getUnderlyingProperties();
            for (int i = all.sizeOfPropertyArray() - 1; i >= 0; i--) {
                CTProperty existing = all.getPropertyArray(i);
                // Properties of kinds this collection does not read (vectors, blobs, ...) are kept.
                if (valueOf(existing) != null || existing.getName() == null || indexOf(existing.getName()) >= 0) {
                    all.removeProperty(i);
                }
            }
            for (DocumentProperty property : properties) {
                Object value = property.getValue();
                if (value instanceof Boolean) {
                    custom.addProperty(property.getName(), (Boolean) value);
                } else if (value instanceof Integer) {
                    custom.addProperty(property.getName(), (Integer) value);
                } else if (value instanceof Double) {
                    custom.addProperty(property.getName(), (Double) value);
                } else if (value instanceof Date) {
                    custom.addProperty(property.getName(), "");
                    CTProperty written = custom.getProperty(property.getName());
                    written.unsetLpwstr();
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    calendar.setTime((Date) value);
                    written.setFiletime(calendar);
                } else if (!(value instanceof byte[])) {
                    custom.addProperty(property.getName(), property.toString());
                }
            }
        } else if (workbook instanceof HSSFWorkbook) {
            HSSFWorkbook hssf = (HSSFWorkbook) workbook;
            DocumentSummaryInformation information = hssf.getDocumentSummaryInformation();
            if (information == null) {
                hssf.createInformationProperties();
                information = hssf.getDocumentSummaryInformation();
            }
            if (information == null) {
                return;
            }
            if (properties.isEmpty()) {
                information.removeCustomProperties();
                return;
            }
            CustomProperties custom = new CustomProperties();
            for (DocumentProperty property : properties) {
                Object value = property.getValue();
                custom.put(property.getName(), value instanceof byte[] ? property.toString() : value);
            }
            information.setCustomProperties(custom);
        }
    }
}
