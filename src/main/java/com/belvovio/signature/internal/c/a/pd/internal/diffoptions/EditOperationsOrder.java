/*
 * Two orderings with integer codes, InsertFirst 0 and DeleteFirst 1; MyersDiffEngine passes the
 * chosen one to its DefaultDiffProcessor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.diffoptions;

public enum EditOperationsOrder {
    InsertFirst(0),
    DeleteFirst(1);

    public static EditOperationsOrder[] all() {
        return values().clone();
    }

    public static EditOperationsOrder parse(String value) {
        // Matches the constant name exactly, so "insertfirst" throws IllegalArgumentException.
        return Enum.valueOf(EditOperationsOrder.class, value);
    }

    private final int code;

    EditOperationsOrder(int value) {
        this.code = value;
    }

    public int getCode() {
        return this.code;
    }

    public static EditOperationsOrder forValue(int value) {
        for (EditOperationsOrder val : all()) {
            if (val.getCode() == value) {
                return val;
            }
        }
        // Unknown codes throw instead of returning null.
        throw new IllegalArgumentException("No EditOperationsOrder with value " + value);
    }
}
