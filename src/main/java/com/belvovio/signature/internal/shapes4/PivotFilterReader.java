/*
 * Reads pivot filter definitions from a sheet's binary stream into the context's cellFormats list
 * and then applies them. Range pairs are collected in stream order, and each filter block takes
 * the pair at its own position. Filter items that follow a filter inside a block are attached to
 * that filter. readPairs finishes before any apply call, so apply always sees the fully built
 * list.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Iterator;

class PivotFilterReader
{
    private NumbersDocumentContext context;
    /**
     * Holds pairs in stream order; the Nth filter block reads the Nth entry, so each pair must
     * come before the block that uses it.
     */
    private ArrayList pairs;
    
    PivotFilterReader(final NumbersDocumentContext context) {
        this.context = context;
        this.pairs = new ArrayList();
    }
    
    void read(final ReaderState readerState, final SheetRecord sheetRecord) throws Exception {
        this.readPairs(readerState, sheetRecord);
        // Applies every entry of cellFormats, including any entries present before this read, and
        // casts each one to PivotFilter.
        final Iterator iterator = this.context.cellFormats.iterator();
        while (iterator.hasNext()) {
            ((PivotFilter)iterator.next()).apply();
        }
    }
    
    private void readPairs(final ReaderState readerState, final SheetRecord sheetRecord) throws Exception {
        final BinaryReader reader = this.context.resolveFirstStyle(readerState.type, new int[] { 222 }, sheetRecord, true);
        // When the context finds no stream for tag 222, nothing is read or added.
        if (reader == null) {
            return;
        }
        int n = 0;
        while (true) {
            final ParseState2 tag = reader.readTag();
            switch (tag.kind) {
                case 0: {
                    return;
                }
                case 1: {
                    this.pairs.add(LongPair.parseFrom(reader));
                    continue;
                }
                case 2: {
                    // n counts filter blocks, so the third block (n = 2) receives the third pair.
                    this.readFilter(reader, n++);
                    continue;
                }
                default: {
                    reader.skipField(tag.tag);
                    continue;
                }
            }
        }
    }
    
    private void readFilter(final BinaryReader binaryReader, final int n) {
        binaryReader.readAndPushLimit();
        PivotFilter pivotFilter = null;
        while (true) {
            final ParseState2 tag = binaryReader.readTag();
            switch (tag.kind) {
                case 0: {
                    return;
                }
                case 3: {
                    pivotFilter = new PivotFilter(this.context);
                    pivotFilter.parse(binaryReader);
                    pivotFilter.range = (LongPair)this.pairs.get(n);
                    this.context.cellFormats.add(pivotFilter);
                    continue;
                }
                case 4: {
                    final PivotFilterItem pivotFilterItem = new PivotFilterItem(this.context);
                    // The item is parsed even when no filter precedes it, so the reader moves past
                    // it, and the item is then dropped. Items that follow a filter join that
                    // filter's list, which is created on first use.
                    pivotFilterItem.parse(binaryReader);
                    if (pivotFilter == null) {
                        continue;
                    }
                    if (pivotFilter.items == null) {
                        pivotFilter.items = new ArrayList();
                    }
                    pivotFilter.items.add(pivotFilterItem);
                    continue;
                }
                default: {
                    binaryReader.skipField(tag.tag);
                    continue;
                }
            }
        }
    }
}
