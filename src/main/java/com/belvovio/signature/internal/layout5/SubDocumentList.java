/*
 * Keeps document names parallel to ElementFactory entries, where the name at index i belongs to
 * the entry at index i. The reading constructor loads entries from the header info unless the
 * flags are empty or the recorded size is zero. appendNames derives names from the symbol table
 * through each entry's version. applyEntries goes the other way: it registers each name, stores
 * the returned id as the entry's version, and then serializes the entries while recording their
 * offset and size.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

/**
 * Storage for sub-document names and their entries.
 */
final class SubDocumentList {
    private ArrayList<String> documentNames = new ArrayList<String>();
    private ElementFactory entries = new ElementFactory();

    SubDocumentList() {
    }

    SubDocumentList(DocumentData s, BaseReader w) throws Exception {
        if (DocumentData.isEmpty(s.flags) || s.header.info.size == 0) return;
        entries.read(w, s.header.info);
    }

    /**
     * Does nothing when there are no names. The loop reads documentNames.get(i) for every entry,
     * so there must be at least as many names as entries. The offset is taken before writing and
     * the size is the position afterwards minus that offset; writing from 100 to 160 records a
     * size of 60.
     */
    final void applyEntries(DocumentData s, SymbolTable wtq, ByteSink o) throws Exception {
        if (documentNames.size() == 0) return;
        for (int i = 0; i < entries.getCount(); i++) {
            PackageHeader pc = entries.get(i);
            pc.setVersion(wtq.addEntry(5, documentNames.get(i)));
        }
        s.header.info.offset = (int) o.getStream().getPosition();
        entries.writeTo(o);
        s.header.info.size = (int) (o.getStream().getPosition() - s.header.info.offset);
    }

    /**
     * Appends one name per entry, built from the prefix s and the symbol-table name looked up by
     * the entry's version.
     */
    final void appendNames(SymbolTable wtq, String s) throws Exception {
        for (int i = 0; i < entries.getCount(); i++) {
            PackageHeader pc = entries.get(i);
            ListUtil.add(documentNames, HrefBuilder.build(s, wtq.getName(pc.getVersion())));
        }
    }

    /**
     * The new header goes in at position i, while the file name is appended at the end of the
     * names list.
     */
    final void insertDocument(int i, SubDocument document) {
        entries.insert(i, new PackageHeader());
        ListUtil.add(documentNames, document.getFileName());
    }

    /**
     * For each source name, inserts a fresh header at the source entry's value plus i and copies
     * the name across.
     */
    final void copyFrom(SubDocumentList s, int i) {
        if (s.documentNames.size() == 0) return;
        for (int i1 = 0; i1 < s.documentNames.size(); i1++) {
            int valueAt = s.entries.getValueAt(i1);
            entries.insert(valueAt + i, new PackageHeader());
            ListUtil.add(documentNames, s.getName(i1));
        }
    }

    /**
     * Does nothing while the list holds no names.
     */
    final void addIndex(int i) {
        if (documentNames.size() == 0) return;
        entries.add(i);
    }

    /**
     * Gives null for an index at or past the end of the names list.
     */
    final String getName(int i) {
        return (i < documentNames.size()) ? documentNames.get(i) : null;
    }

    final ElementFactory getEntries() {
        return entries;
    }
}
