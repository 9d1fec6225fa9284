// Stand-in for the spreadsheet engine's BuiltInDocumentPropertyCollection (internal.shapes4): the
// standard properties of a workbook (title, author, dates, ...) that it has a value for, read from
// the Apache POI core/extended properties (.xlsx) or summary information (.xls).
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ooxml.POIXMLProperties;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** The built-in document properties of a workbook that hold a value. */
public class BuiltInDocumentPropertyCollection extends DocumentPropertyCollection {
    BuiltInDocumentPropertyCollection(org.apache.poi.ss.usermodel.Workbook workbook) {
        if (workbook instanceof XSSFWorkbook) {
            POIXMLProperties props = ((XSSFWorkbook) workbook).getProperties();
            POIXMLProperties.CoreProperties core = props.getCoreProperties();
            POIXMLProperties.ExtendedProperties extended = props.getExtendedProperties();
            put("Title", core.getTitle());
            put("Subject", core.getSubject());
            put("Author", core.getCreator());
            put("Keywords", core.getKeywords());
            put("Comments", core.getDescription());
            put("Category", core.getCategory());
            put("ContentStatus", core.getContentStatus());
            put("LastSavedBy", core.getLastModifiedByUser());
            put("RevisionNumber", core.getRevision());
            put("CreatedTime", core.getCreated());
            put("LastSavedTime", core.getModified());
            put("LastPrinted", core.getLastPrinted());
            put("Template", extended.getTemplate());
            put("Manager", extended.getManager());
            put("Company", extended.getCompany());
            put("NameOfApplication", extended.getApplication());
        } else if (workbook instanceof HSSFWorkbook) {
            SummaryInformation summary = ((HSSFWorkbook) workbook).getSummaryInformation();
            DocumentSummaryInformation document = ((HSSFWorkbook) workbook).getDocumentSummaryInformation();
            if (summary != null) {
                put("Title", summary.getTitle());
                put("Subject", summary.getSubject());
                put("Author", summary.getAuthor());
                put("Keywords", summary.getKeywords());
                put("Comments", summary.getComments());
                put("Template", summary.getTemplate());
                put("LastSavedBy", summary.getLastAuthor());
                put("RevisionNumber", summary.getRevNumber());
                put("CreatedTime", summary.getCreateDateTime());
                put("LastSavedTime", summary.getLastSaveDateTime());
                put("LastPrinted", summary.getLastPrinted());
                put("NameOfApplication", summary.getApplicationName());
            }
            if (document != null) {
                put("Category", document.getCategory());
                put("Manager", document.getManager());
                put("Company", document.getCompany());
            }
        }
    }

    private void put(String name, Object value) {
        // Properties whose value is null or an empty string are left out, so a name such as Title
        // may be missing from this stub's collection; the engine's collection lists the standard
        // built-in properties even when their value is empty.
        if (value != null && !(value instanceof String && ((String) value).isEmpty())) {
            properties.add(DocumentProperty.of(name, value));
        }
    }
}
