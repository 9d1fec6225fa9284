/*
 * Holds parallel lists of cross-reference entries and integer positions, and derives index lists
 * by matching groups of entries against them. The constructor creates empty lists for most
 * properties but leaves objectNumbers, compressedIndices and groups unset, so a caller must supply
 * groups through setGroups before either matching method runs. collectMatchingIndices compares the
 * first entry of each group in groups against objects, uncompressed and compressedObjects, and
 * appends the group's position to the paired index list. groupIndexRanges walks the lists returned
 * by getObjectGroups, strips from each one every group whose first entry it contains, and appends
 * those positions to the list returned by getMergedIndices.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Every getter hands out the live list held in its field, so callers fill and read these lists in
 * place rather than through copies.
 */
class ObjectStreamIndexes {
    private GenericList<Integer> objectNumbers;
    private GenericList<Integer> offsets;
    private GenericList<Integer> generations;
    private GenericList<Integer> streamIndices;
    private GenericList<Integer> compressedIndices;
    /**
     * Each inner list must hold at least one entry, because both matching methods read its first
     * entry with get_Item(0).
     */
    private GenericList<GenericList<XRefEntry>> groups;
    private int count;
    private int size;
    private int index;
    private GenericList<Integer> freeIndices;
    private GenericList<Integer> flags;
    private GenericList<Integer> lengths;
    private GenericList<Integer> ranges;
    private GenericList<Integer> types;
    private GenericList<Integer> nextIds;
    private GenericList<Integer> pageIndices;
    private GenericList<Integer> order;
    private GenericList<Integer> parents;
    private GenericList<XRefEntry> objects;
    /**
     * Positions in groups whose first entry is found in objects, appended by
     * collectMatchingIndices in the order of groups.
     */
    private GenericList<Integer> objectRefIndices;
    private GenericList<XRefEntry> uncompressed;
    /**
     * Positions in groups whose first entry is found in uncompressed, filled the same way as
     * objectRefIndices.
     */
    private GenericList<Integer> prevIndices;
    private GenericList<XRefEntry> compressedObjects;
    /**
     * Positions in groups whose first entry is found in compressedObjects, filled the same way as
     * objectRefIndices.
     */
    private GenericList<Integer> compressedIndexList;
    /**
     * Backs getObjectGroups and setObjectGroups; groupIndexRanges removes entries from these inner
     * lists in place.
     */
    private GenericList<GenericList<XRefEntry>> groupIndices;
    /**
     * Backs getMergedIndices and setMergedIndices; groupIndexRanges appends group positions here.
     */
    private GenericList<Integer> objectGroups;
    /**
     * Starts size and index at zero and creates every list except objectNumbers, compressedIndices
     * and groups; count keeps its default of zero.
     */
    public ObjectStreamIndexes(){
        setOffsets(new GenericList<Integer>());
        setGenerations(new GenericList<Integer>());
        setStreamIndices(new GenericList<Integer>());
        setSize(0);
        setIndex(0);
        setFreeIndices(new GenericList<Integer>());
        setFlags(new GenericList<Integer>());
        setLengths(new GenericList<Integer>());
        setRanges(new GenericList<Integer>());
        setTypes(new GenericList<Integer>());
        setNextIds(new GenericList<Integer>());
        setPageIndices(new GenericList<Integer>());
        setOrder(new GenericList<Integer>());
        setParents(new GenericList<Integer>());
        setObjects(new GenericList<XRefEntry>());
        setObjectRefIndices(new GenericList<Integer>());
        setUncompressed(new GenericList<XRefEntry>());
        setPrevIndices(new GenericList<Integer>());
        setCompressedObjects(new GenericList<XRefEntry>());
        setCompressedIndexList(new GenericList<Integer>());
        setObjectGroups(new GenericList<GenericList<XRefEntry>>());
        setMergedIndices(new GenericList<Integer>());
    }
    public GenericList<Integer> getObjectNumbers(){
        return objectNumbers;
    }
    public void setObjectNumbers(GenericList<Integer> value){
        objectNumbers = value;
    }
    public GenericList<Integer> getOffsets(){
        return offsets;
    }
    public void setOffsets(GenericList<Integer> value){
        offsets = value;
    }
    public GenericList<Integer> getGenerations(){
        return generations;
    }
    public void setGenerations(GenericList<Integer> value){
        generations = value;
    }
    public GenericList<Integer> getStreamIndices(){
        return streamIndices;
    }
    public void setStreamIndices(GenericList<Integer> value){
        streamIndices = value;
    }
    public GenericList<Integer> getCompressedIndices(){
        return compressedIndices;
    }
    public void setCompressedIndices(GenericList<Integer> value){
        compressedIndices = value;
    }
    public GenericList<GenericList<XRefEntry>> getGroups(){
        return groups;
    }
    public void setGroups(GenericList<GenericList<XRefEntry>> value){
        groups = value;
    }
    public int getCount(){
        return count;
    }
    public void setCount(int value){
        count = value;
    }
    public int getSize(){
        return size;
    }
    public void setSize(int value){
        size = value;
    }
    public int getIndex(){
        return index;
    }
    public void setIndex(int value){
        index = value;
    }
    public GenericList<Integer> getFreeIndices(){
        return freeIndices;
    }
    public void setFreeIndices(GenericList<Integer> value){
        freeIndices = value;
    }
    public GenericList<Integer> getFlags(){
        return flags;
    }
    public void setFlags(GenericList<Integer> value){
        flags = value;
    }
    public GenericList<Integer> getLengths(){
        return lengths;
    }
    public void setLengths(GenericList<Integer> value){
        lengths = value;
    }
    public GenericList<Integer> getRanges(){
        return ranges;
    }
    public void setRanges(GenericList<Integer> value){
        ranges = value;
    }
    public GenericList<Integer> getTypes(){
        return types;
    }
    public void setTypes(GenericList<Integer> value){
        types = value;
    }
    public GenericList<Integer> getNextIds(){
        return nextIds;
    }
    public void setNextIds(GenericList<Integer> value){
        nextIds = value;
    }
    public GenericList<Integer> getPageIndices(){
        return pageIndices;
    }
    public void setPageIndices(GenericList<Integer> value){
        pageIndices = value;
    }
    public GenericList<Integer> getOrder(){
        return order;
    }
    public void setOrder(GenericList<Integer> value){
        order = value;
    }
    public GenericList<Integer> getParents(){
        return parents;
    }
    public void setParents(GenericList<Integer> value){
        parents = value;
    }
    public GenericList<XRefEntry> getObjects(){
        return objects;
    }
    public void setObjects(GenericList<XRefEntry> value){
        objects = value;
    }
    public GenericList<Integer> getObjectRefIndices(){
        return objectRefIndices;
    }
    public void setObjectRefIndices(GenericList<Integer> value){
        objectRefIndices = value;
    }
    public GenericList<XRefEntry> getUncompressed(){
        return uncompressed;
    }
    public void setUncompressed(GenericList<XRefEntry> value){
        uncompressed = value;
    }
    public GenericList<Integer> getPrevIndices(){
        return prevIndices;
    }
    public void setPrevIndices(GenericList<Integer> value){
        prevIndices = value;
    }
    public GenericList<XRefEntry> getCompressedObjects(){
        return compressedObjects;
    }
    public void setCompressedObjects(GenericList<XRefEntry> value){
        compressedObjects = value;
    }
    public GenericList<Integer> getCompressedIndexList(){
        return compressedIndexList;
    }
    public void setCompressedIndexList(GenericList<Integer> value){
        compressedIndexList = value;
    }
    // Records the group positions whose first entry appears in one of the three entry lists.
    public void collectMatchingIndices(){
        // When all three entry lists are empty nothing can match, so it returns before reading
        // groups and leaves the index lists untouched.
        if (this.getObjects().size() == 0 && this.getUncompressed().size() == 0 && this.getCompressedObjects().size() == 0) {
            return;
        }
        // For example, take groups [[a,b],[c],[d,e]], objects holding c, and uncompressed holding
        // a and d. objectRefIndices gains 1, and prevIndices gains 0 and then 2.
        for (int i = 0; i < this.getGroups().size(); i++) {
            // Only the first entry decides a match; later entries of the group are never examined
            // here.
            XRefEntry firstObject = this.getGroups().get_Item(i).get_Item(0);
            // The three checks are independent, so a group whose first entry sits in several lists
            // gets its position in each matching index list; the size tests skip the scan for
            // empty lists.
            if (this.getObjects().size() > 0 && this.getObjects().containsItem(firstObject)) {
                this.getObjectRefIndices().addItem(i);
            }
            if (this.getUncompressed().size() > 0 && this.getUncompressed().containsItem(firstObject)) {
                this.getPrevIndices().addItem(i);
            }
            if (this.getCompressedObjects().size() > 0 && this.getCompressedObjects().containsItem(firstObject)) {
                this.getCompressedIndexList().addItem(i);
            }
        }
    }
    public GenericList<GenericList<XRefEntry>> getObjectGroups(){
        return groupIndices;
    }
    public void setObjectGroups(GenericList<GenericList<XRefEntry>> value){
        groupIndices = value;
    }
    public GenericList<Integer> getMergedIndices(){
        return objectGroups;
    }
    public void setMergedIndices(GenericList<Integer> value){
        objectGroups = value;
    }
    // For each object group, removes the groups it starts with and collects their positions.
    public void groupIndexRanges(){
        // With no object groups nothing is appended to the merged list.
        if (this.getObjectGroups().size() == 0) {
            return;
        }
        for (int i = 0; i < this.getObjectGroups().size(); i++) {
            GenericList<XRefEntry> currentGroup = this.getObjectGroups().get_Item(i);
            GenericList<Integer> mergeIndices = new GenericList<Integer>();
            // For example, object group [a,b,c] against groups [[a,b],[b,c],[c]] matches group 0
            // and is left as [c]. It skips group 1 because b is gone, then matches group 2 and
            // ends empty, contributing 0 and 2.
            for (int j = 0; j < this.getGroups().size(); j++) {
                GenericList<XRefEntry> group = this.getGroups().get_Item(j);
                // The test uses the current, already shrunk contents, so a group whose first entry
                // was removed by an earlier match is skipped.
                if (currentGroup.containsItem(group.get_Item(0))) {
                    int groupIterator = 0;
                    while (groupIterator < group.size()) {
                        // Each entry of group j is removed from the object group itself, so this
                        // call changes the lists held by getObjectGroups.
                        currentGroup.removeItem(group.get_Item(groupIterator));
                        groupIterator++;
                    }
                    mergeIndices.addItem(j);
                }
            }
            // Positions from all object groups are appended one after another, so a position can
            // appear more than once if several object groups match the same group.
            this.getMergedIndices().addRange(mergeIndices);
        }
    }
}
