/*
 * Container of type 2040 whose child order starts with type 2041, and whose getChildSequences
 * returns its ExObjectRecord children as an array in child order.
 */
package com.belvovio.signature.internal.ppt.records;

public class ChildTypeContainer extends ContainerRecord4 {

    public ChildTypeContainer() {
        this.getHeader().setRecordType(2040);
    }

    /**
     * Works in two passes: the first counts matches to size the array and the second fills it.
     * Returns null when there are no children at all, but an empty array when children exist and
     * none is an ExObjectRecord.
     */
    public final ExObjectRecord[] getChildSequences() {
        if (this.getChildren().size() > 0) {
            int count = 0;
            for (int i = 0; i < this.getChildren().size(); i++) {
                if (this.getChildren().get_Item(i) instanceof ExObjectRecord) {
                    count++;
                }
            }

            ExObjectRecord[] result = new ExObjectRecord[count];
            int index = 0;
            for (int i = 0; i < this.getChildren().size(); i++) {
                if (this.getChildren().get_Item(i) instanceof ExObjectRecord) {
                    result[index++] = (ExObjectRecord)this.getChildren().get_Item(i);
                }
            }

            return result;
        }

        return null;
    }

    private static final int[] childTypes = new int[] {2041, Integer.MAX_VALUE};

    @Override
    protected int[] getChildOrder() {
        return childTypes;
    }
}
