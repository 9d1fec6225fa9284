/*
 * Keeps the table records in an ItemList2 and can swap a numeric object code for a position in
 * this list. resolveHandle looks the code up with classNameForCode, then searches the records for
 * one whose description equals that class name. A match yields 500 plus the record's index; a code
 * with no name, or a name no record carries, comes back unchanged.
 */
package com.belvovio.signature.internal.cad.dwg.tables;

import com.belvovio.signature.internal.c.a.a.g.arrays2.AnnotationFilter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class TableRecordList extends ItemList2<TableRecord> {
    /**
     * Every name that classNameForCode can return also appears in this keyword table.
     */
    private static final KeywordTable knownClassNames = new KeywordTable("ACAD_TABLE", "CELLSTYLEMAP", "DBCOLOR",
            "DICTIONARYVAR", "ACDBDICTIONARYWDFLT", "DICTIONARYWDFLT", "FIELD", "FIELDLIST", "GROUP",
            "HATCH", "IDBUFFER", "IMAGE", "IMAGEDEF", "IMAGEDEFREACTOR", "LAYER_INDEX", "LAYOUT", "LIGHT", "LWPLINE",
            "LWPOLYLINE", "MATERIAL", "MESH", "MULTILEADER", "MLEADERSTYLE", "OLE2FRAME", "ACDBPLACEHOLDER",
            "PLACEHOLDER", "RASTERVARIABLES", "SCALE", "SORTENTSTABLE", "SPATIAL_FILTER", "SPATIAL_INDEX", "SUN",
            "TABLEGEOMETRY", "TABLESTYLE", "VBA_PROJECT", "VISUALSTYLE", "WIPEOUTVARIABLE",
            "WIPEOUTVARIABLES", "WIPEOUT", "XRECORD", "DGNUNDERLAY", "DGNDEFINITION", "DWFUNDERLAY",
			"DWFDEFINITION", "PDFUNDERLAY", "PDFDEFINITION", "ACSH_HISTORY_CLASS", "PLANESURFACE", "EXTRUDEDSURFACE",
			"REVOLVEDSURFACE", "LOFTEDSURFACE", "SWEPTSURFACE", "ACDBSECTIONVIEWSTYLE", "ACDBDETAILVIEWSTYLE",
			"RAPIDRTRENDERSETTINGS", "ACDBPERSSUBENTMANAGER", "ACDBASSOCPERSSUBENTMANAGER", "ACAD_EVALUATION_GRAPH",
			"DIMASSOC", "ARC_DIMENSION", "LARGE_RADIAL_DIMENSION","IMAGEDEF_REACTOR", "ACIDBLOCKREFERENCE",
			"SOLID_BACKGROUND","GRADIENT_BACKGROUND","SKYLIGHT_BACKGROUND");

    /**
     * Example: handle 0x52 maps to LAYOUT; if the record at index 2 has description LAYOUT the
     * result is 502, and if no record matches, 0x52 itself is returned.
     */
    public final int resolveHandle(int handle) {
        // A single-element array lets the anonymous filter below read the name.
        final String[] className = {classNameForCode(handle)};
        // When classNameForCode yields a null or empty name, the search is skipped and the handle
        // returned as is.
        if (StringUtils.isNullOrEmpty(className[0])) return handle;
        int result = findIndex(new AnnotationFilter<TableRecord>() {
            @Override
            public boolean matches(TableRecord rec) {
                // Matching uses StringUtils.areEqual on the record description only, not on its
                // name or style name.
                return StringUtils.areEqual(rec.getDescription(), className[0]);
            }
        });
        // A result of -1 from findIndex means no record matched; any found index is shifted by
        // 500, so a match never returns less than 500.
        return (result == -1) ? handle : (500 + result);
    }

    /**
     * Fixed table from code to class name; codes are matched exactly, with no ranges.
     */
    private String classNameForCode(int code) {
        // Codes not listed below leave this StringUtils.EMPTY default in place.
        String className = StringUtils.EMPTY;

        // Each case assigns one name and breaks, so only the 0x50 and 0x67 pair share a result.
        switch (code) {
            case 0x46:
                className = "ACDBDICTIONARYWDFLT";
                break;
            // Both 0x50 and 0x67 resolve to ACDBPLACEHOLDER records.
            case 0x50:
            case 0x67:
                className = "ACDBPLACEHOLDER";
                break;
            case 0x52:
                className = "LAYOUT";
                break;
            case 0x55:
                className = "DBCOLOR";
                break;
            case 0x56:
                className = "DICTIONARYVAR";
                break;
            case 0x58:
                className = "FIELD";
                break;
            case 0x5C:
                className = "IMAGE";
                break;
            case 0x62:
                className = "MATERIAL";
                break;
            case 0x63:
                className = "MULTILEADER";
                break;
            case 0x64:
                className = "MLEADERSTYLE";
                break;
            case 0x6A:
                className = "SCALE";
                break;
            case 0x70:
                className = "TABLESTYLE";
                break;
            case 0x71:
                className = "ACDBSECTIONVIEWSTYLE";
                break;
            case 0x72:
                className = "ACDBDETAILVIEWSTYLE";
                break;
            case 0x74:
                className = "ACDBPERSSUBENTMANAGER";
                break;
            case 0x75:
                className = "ACDBASSOCPERSSUBENTMANAGER";
                break;
            case 0x76:
                className = "ACAD_EVALUATION_GRAPH";
                break;
            case 0x77:
                className = "DIMASSOC";
                break;
            case 0x78:
                className = "ARC_DIMENSION";
                break;
            case 0x79:
                className = "LARGE_RADIAL_DIMENSION";
                break;
            case 0x7A:
                className = "FIELDLIST";
                break;
            case 0x7B:
                className = "SOLID_BACKGROUND";
                break;
            case 0x7C:
                className = "GRADIENT_BACKGROUND";
                break;
            case 0x7D:
                className = "SKYLIGHT_BACKGROUND";
                break;
            case 0x7F:
                className = "VISUALSTYLE";
                break;
            case 0x80:
                className = "WIPEOUTVARIABLE";
                break;
            case 0x82:
                className = "DGNUNDERLAY";
                break;
            case 0x83:
                className = "DGNDEFINITION";
                break;
            case 0x84:
                className = "DWFUNDERLAY";
                break;
            case 0x85:
                className = "DWFDEFINITION";
                break;
            case 0x86:
                className = "PDFUNDERLAY";
                break;
            case 0x87:
                className = "PDFDEFINITION";
                break;
            // 0x1FD is the only listed code above 0x87.
            case 0x1FD:
                className = "WIPEOUT";
                break;
	        default:
		        break;
        }

        return className;
    }
}
