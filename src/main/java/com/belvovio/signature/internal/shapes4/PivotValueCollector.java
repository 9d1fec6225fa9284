/*
 * Collects the values of a pivot field's base column as doubles and counts them through
 * one-element arrays used as out-parameters. collectCellValue handles one worksheet cell.
 * collectFieldValues walks rows of ValueHolder2, either resolving each stored value as an index
 * into the field's item list or using it directly. It then applies mode n: count only numbers,
 * count everything, or convert and collect numbers while flagging anything non-numeric.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.base.util.collections.ListUtil;

import java.util.ArrayList;

class PivotValueCollector
{
    static boolean collectCellValue(final ArrayList list, final Cell cell, final int[] array) {
        // Type 0 is read as a boolean and stored as 1.0 or 0.0, and types 1 and 4 are stored as
        // doubles. Type 5 is counted without a value, type 2 returns false, and any other type
        // returns true untouched.
        switch (cell.getType()) {
            case 5: {
                ++array[0];
                break;
            }
            case 0: {
                ListUtil.add(list, cell.getBoolValue() ? 1.0 : 0.0);
                ++array[0];
                break;
            }
            case 1:
            case 4: {
                ListUtil.add(list, cell.getDoubleValue());
                ++array[0];
                break;
            }
            case 2: {
                return false;
            }
        }
        return true;
    }
    
    static ArrayList collectFieldValues(final ArrayList list, final boolean b, final PivotField pivotField, final boolean[] array, final int n, final StyleInfo styleInfo, final int n2, final SubtotalRecord subtotalRecord, final int[] array2, final boolean[] array3) {
        // Both outputs are reset first, so a base index outside array yields an empty list, count
        // 0 and flag false.
        array2[0] = 0;
        array3[0] = false;
        final int getBaseIndex = pivotField.getBaseIndex();
        final ArrayList<Double> list2 = new ArrayList<Double>();
        if (getBaseIndex >= 0 && getBaseIndex < array.length) {
            // When array marks the base index, stored values are item indexes into
            // styleInfo.fieldItems; otherwise they are the values themselves.
            if (array[getBaseIndex]) {
                final ItemSet itemSet = (ItemSet) styleInfo.fieldItems.get(getBaseIndex);
                final ArrayList c = itemSet.items;
                // A null or empty item list gives an empty result at once.
                if (c == null || c.size() == 0) {
                    array2[0] = 0;
                    return list2;
                }
                for (int i = 0; i < list.size(); ++i) {
                    final ValueHolder2 valueHolder = (ValueHolder2) list.get(i);
                    // With b set, rows marked hidden are skipped, and rows with no value at this
                    // index are always skipped.
                    if ((!b || !valueHolder.hidden) && valueHolder.values[getBaseIndex] != null) {
                        // The stored value must be an Integer here, since the cast unboxes it;
                        // indexes past the end of the item list are ignored.
                        final int intValue = (int)valueHolder.values[getBaseIndex];
                        if (intValue < c.size()) {
                            final Object a = ((RenderState) c.get(intValue)).value;
                            if (a == null) {
                                continue;
                            }
                            // Mode 6 counts only Integer and Double values and collects nothing,
                            // while mode 1 counts every non-null value. Any other mode converts
                            // Integer, Long, Double and DateTime to double and sets array3[0] for
                            // anything else. For example, values 3, "x" and 2.5 give [3.0, 2.5],
                            // count 2 and flag true; in mode 6 they give count 2 and an empty
                            // list.
                            switch (n) {
                                case 6: {
                                    if (a instanceof Integer || a instanceof Double) {
                                        ++array2[0];
                                        break;
                                    }
                                    break;
                                }
                                case 1: {
                                    ++array2[0];
                                    break;
                                }
                                default: {
                                    if (a instanceof Integer) {
                                        ListUtil.add(list2, (double)(int)a);
                                        ++array2[0];
                                        break;
                                    }
                                    if (a instanceof Long) {
                                        ListUtil.add(list2, (double)(long)a);
                                        ++array2[0];
                                        break;
                                    }
                                    if (a instanceof Double) {
                                        ListUtil.add(list2, a);
                                        ++array2[0];
                                        break;
                                    }
                                    if (a instanceof DateTime) {
                                        ListUtil.add(list2, CellsHelper.getDoubleFromDateTime((DateTime)a, false));
                                        ++array2[0];
                                        break;
                                    }
                                    array3[0] = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            else {
                for (int j = 0; j < list.size(); ++j) {
                    // The same mode rules apply here, but to the raw stored value.
                    final Object o = ((ValueHolder2) list.get(j)).values[getBaseIndex];
                    if (o != null) {
                        switch (n) {
                            case 6: {
                                if (o instanceof Integer || o instanceof Double) {
                                    ++array2[0];
                                    break;
                                }
                                break;
                            }
                            case 1: {
                                ++array2[0];
                                break;
                            }
                            default: {
                                if (o instanceof Integer) {
                                    ListUtil.add(list2, (double)(int)o);
                                    ++array2[0];
                                    break;
                                }
                                if (o instanceof Long) {
                                    ListUtil.add(list2, (double)(long)o);
                                    ++array2[0];
                                    break;
                                }
                                if (o instanceof Double) {
                                    ListUtil.add(list2, o);
                                    ++array2[0];
                                    break;
                                }
                                if (o instanceof DateTime) {
                                    ListUtil.add(list2, CellsHelper.getDoubleFromDateTime((DateTime)o, false));
                                    ++array2[0];
                                    break;
                                }
                                array3[0] = true;
                                break;
                            }
                        }
                    }
                }
            }
            return list2;
        }
        return list2;
    }
}
