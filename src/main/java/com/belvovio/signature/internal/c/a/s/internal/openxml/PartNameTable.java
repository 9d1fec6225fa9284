/*
 * Keeps a growable array of RelationshipData entries and gives each normalized part name a stable
 * index. internPartName compares the normalized name with each entry's relationship id and returns
 * the index of a match; otherwise it appends a new entry at the end, so existing indexes never
 * shift.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class PartNameTable {
    private RelationshipData[] entries = new RelationshipData[0];

    public final RelationshipData getEntry(int index) {
        return this.entries[index];
    }

    final int internPartName(ZipPart part) {
        String partName = com.belvovio.signature.internal.io4.FileExtension.normalize(part.getName());
        for (int i = 0; i < entries.length; i++) {
            if (StringHelper.stringEquals(entries[i].getRelationshipId(), partName)) {
                return i;
            }
        }

        // Growing copies the whole array, so adding a name costs time linear in the number of
        // entries.
        RelationshipData[] newEntries = new RelationshipData[entries.length + 1];
        for (int i = 0; i < entries.length; i++) {
            newEntries[i] = entries[i];
        }
        newEntries[newEntries.length - 1] = new RelationshipData(partName, part.getName());
        entries = newEntries;
        return entries.length - 1;
    }
}
