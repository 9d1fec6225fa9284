/*
 * Keeps an ordered list of RecordContext entries, each addressed by its list index; the add and
 * copy methods return that index and the extern-sheet table keys on it. Lookups scan the list
 * linearly by type, address, link or matches. findOrAddSelfReference and the static
 * resolveReference also register references through the workbook's extern sheets, with 65534 as
 * both sheet bounds. resolveReference also maintains each entry's external-name list so that
 * StdDocumentName stays last.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.port.system.SeriesIndexMapper;
import com.belvovio.signature.internal.shapes4.port.system.StringUtil;
import com.belvovio.signature.internal.shapes4.port.system.collections.ListUtil;
import java.util.ArrayList;

class SupBookCollection
        extends CollectionBase {
    public RecordContext getEntry(int index) {
        return (RecordContext) InnerList.get(index);
    }

    /**
     * Reuses the first type-5 entry or appends one, so repeated calls share a single entry. The
     * result holds the XTI index, the entry's index and the two 65534 bounds.
     */
    public int[] findOrAddSelfReference(WorksheetCollection book) {
        int externalRecord = -1;
        for (int i = 0; i < getCount(); i++) {
            if (getEntry(i).getType() == 5) {
                externalRecord = i;
                break;
            }
        }
        if (externalRecord == -1) {
            RecordContext rec = new RecordContext(5);
            ListUtil.add(InnerList, rec);
            externalRecord = InnerList.size() - 1;
        }

        // Add a self reference
        int xtiIndex = book.getExternSheets().getReferenceIndex(externalRecord, 65534, 65534);
        return new int[]{xtiIndex, externalRecord, 65534, 65534};
    }

    /**
     * Adds a supbook
     */
    public int addEntry(RecordContext supbook) {
        // Appends without checking for duplicates and returns the new entry's index, which is the
        // count minus one.
        ListUtil.add(InnerList, supbook);
        return getCount() - 1;
    }

    /**
     * Find the supbook for this external reference address
     */
    int indexOfTarget(String address) {
        // Returns the first entry whose address equals the given one, or -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            if (StringUtil.areEqual(getEntry(i).address, address)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Find the supbook for this external reference address, optionally adding it
     */
    int indexOfExternal(String url, String sheetName, boolean add) {
        // Only type-4 entries can match, and only their link target is compared with sheetName;
        // url plays no part in the match.
        for (int i = 0; i < getCount(); i++) {
            RecordContext supbook = getEntry(i);
            if (supbook.getType() == 4 &&
                    StringUtil.areEqual(supbook.getLinkTarget(), sheetName)) {
                return i;
            }
        }
        if (add) {
            RecordContext supbook = new RecordContext(4);
            addEntry(supbook);
            // The link is set after the entry is appended, and the index returned is that of the
            // new entry.
            supbook.setLink(url, sheetName);
            return getCount() - 1;
        }

        return -1;
    }

    /**
     * Get supbook by its values
     */
    int indexOfEntry(RecordContext sb) {
        for (int i = 0; i < getCount(); i++) {
            if (getEntry(i).matches(sb)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copy a supbook from an existing sheet
     */
    int copyEntry(
            WorksheetCollection sheet,
            WorksheetCollection source,
            RecordContext source_supbook) {
        Object raw_bytes = null;
        RecordContext new_supbook;
        int new_index = -1;
        // Either branch appends exactly one new entry and returns the index it was placed at,
        // taken before the add.
        if (source_supbook.isSelf()) {
            new_supbook = new RecordContext();
            new_index = InnerList.size();

            // Add supbook to list
            ListUtil.add(InnerList, new_supbook);

            // Get file name
            String file_name = source.getWorkbook().getFileName();
            // A workbook with no file name falls back to Book1, with .xlsx or .xls chosen by the
            // workbook's format.
            if (file_name == null || "".equals(file_name)) {
                file_name = "Book1" + (source.getWorkbook().isXlsx() ? ".xlsx" : ".xls");
            }

            String[] sheet_names = new String[source.getCount()];
            for (int i = 0; i < source.getCount(); i++) {
                sheet_names[i] = source.get(i).getName();
            }

            new_supbook.setWorkbook(file_name, sheet_names, 0);
        }

        // External reference to another workbook
        else {
            new_supbook = new RecordContext();
            new_supbook.setOptions(source_supbook.getOptions());
            new_supbook.setType(source_supbook.getType());
            new_index = InnerList.size();
            ListUtil.add(InnerList, new_supbook);
            if (source_supbook.getSheetNames() != null) {
                // The sheet-name array is copied so the new entry does not share it with the
                // source entry; external names are passed on as the source returns them.
                String[] workbooks = new String[source_supbook.getSheetNames().length];
                System.arraycopy(source_supbook.getSheetNames(), 0, workbooks, 0, workbooks.length);
                new_supbook.setSheetNames(workbooks);
            }
            new_supbook.setExternalNames(source_supbook.getExternalNames());
        }
        return new_index;
    }

    /**
     * Resolve the external reference
     *
     * @param resolve_to reference in the form workbook!name
     * @return the XTI index and the one-based index of the name in the supbook
     */
    static int[] resolveReference(WorksheetCollection book, String resolve_to) {
        // The part before '!' names the workbook and the part after it names the item; a quoted
        // name such as 'Sales' loses its first and last characters and becomes Sales.
        String[] workbook_name_sheet = StringUtil.split(resolve_to, '!');
        String workbook = workbook_name_sheet[0];
        String name = workbook_name_sheet[1];
        if (name.charAt(0) == '\'') {
            name = name.substring(1, 1 + (name.length() - 2));
        }

        int sheetidx = -1;
        int extern_workbook_index = -1;
        RecordContext supbook = null;

        int xtiIndex = -1;
        SupBookCollection book_collection = book.getSupBooks();

        // Internal reference
        if (workbook != null && workbook.length() > 2 &&
                workbook.charAt(0) == '[' &&
                workbook.charAt(workbook.length() - 1) == ']' &&
                NumberHelper.isNumeric(workbook.substring(1, 1 + (workbook.length() - 2)))) {
            // A bracketed number such as [2] is taken as an index into this collection, so entry 2
            // is used directly and its XTI index is found through findReferenceIndex.
            extern_workbook_index = SeriesIndexMapper.parse(workbook.substring(1, 1 + (workbook.length() - 2)));
            supbook = book_collection.getEntry(extern_workbook_index);
            xtiIndex = book.getExternSheets().findReferenceIndex(extern_workbook_index, 65534, 65534, false);
        }

        // External reference
        else {
            // Otherwise the workbook part is split at '|' into a url and a sheet, and only a type
            // 3 or type 4 entry whose link matches both halves is reused.
            String[] workbook_sheet = StringUtil.split(workbook, '|');
            boolean external_ref_found = false;

            for (int i = 0; i < book_collection.getCount(); i++) {
                supbook = book_collection.getEntry(i);

                // Only entries of type 3 or 4 can match
                if (supbook.getType() != 0x03 &&
                        supbook.getType() != 0x04) {
                    continue;
                }

                String[] url_sheet = supbook.getLink();
                if (StringUtil.areEqual(url_sheet[0], workbook_sheet[0]) &&
                        StringUtil.areEqual(url_sheet[1], workbook_sheet[1])) {
                    external_ref_found = true;
                    extern_workbook_index = i;
                    break;
                }
            }

            if (!external_ref_found) {
                // With no match, a type-3 entry is appended and a new XTI reference is added for
                // its index.
                supbook = new RecordContext(0x03);
                supbook.setLink(workbook_sheet[0], workbook_sheet[1]);
                book_collection.addEntry(supbook);

                int raw_index = book_collection.getCount() - 1;
                xtiIndex = book.getExternSheets().addReference(raw_index & 0xFFFF, 65534, 65534);

            } else {
                xtiIndex = book.getExternSheets().findReferenceIndex(extern_workbook_index, 65534, 65534, false);
            }
        }

        // Find the name in the supbook
        ArrayList names = supbook.getExternalNames();
        int supbook_index = -1;

        for (int i = 0; i < names.size(); i++) {
            NameDefinition nd = (NameDefinition) names.get(i);
            if (StringUtil.areEqual(nd.getName(), name)) {
                supbook_index = i;
                break;
            }
        }

        // A missing name is appended. On an empty list, StdDocumentName is added after it; later
        // names go in before a trailing StdDocumentName so that it stays last.
        if (supbook_index == -1) {
            // First name: add it followed by StdDocumentName
            if (names.size() == 0) {
                supbook_index = 0;
                NameDefinition nd;
                nd = new NameDefinition(supbook);
                nd.setName(name);
                ListUtil.add(names, nd);

                nd = new NameDefinition(supbook);
                nd.setName("StdDocumentName");
                ListUtil.add(names, nd);
            }

            // Further name
            else {
                NameDefinition nd = new NameDefinition(supbook);
                nd.setName(name);

                // Keep StdDocumentName as the last entry
                if ("StdDocumentName".equals(((NameDefinition) names.get(names.size() - 1)).getName())) {
                    supbook_index = names.size() - 1;
                    // E.g. with [A, StdDocumentName], adding B inserts it at index 1, giving [A,
                    // B, StdDocumentName] and a result of 2.
                    names.add(supbook_index, nd);
                } else {
                    ListUtil.add(names, nd);
                    supbook_index = names.size() - 1;
                }
            }
        }

        int[] results = new int[2];
        results[0] = xtiIndex;
        // The name index is returned one-based, so the first name gives 1.
        results[1] = supbook_index + 1;
        return results;
    }


    @Override
    public Object get(int i) {
        return getEntry(i);
    }


}
