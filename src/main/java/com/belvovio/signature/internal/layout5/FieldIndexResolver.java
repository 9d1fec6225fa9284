/*
 * For a mail-merge field, finds a 0 or 1 flag taken from the last classified character of the
 * nearest non-empty field before it. The constructor opens the main data source and sizes a cache
 * with one slot per field except the last. Results found for that source are stored in the cache
 * and reused, while other sources are walked fresh each time. resetFieldIndexes puts every slot
 * back to -1.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharClass;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.core.ref.Ref;

final class FieldIndexResolver
{
    private MergeDataSource source;
    private int[] fieldIndexes;
    
    FieldIndexResolver(final MailMerge merge, final MergeDataSource source) throws Exception {
        merge.getDocument().getFieldOptions().isBidiTextSupportedOnUpdate();
        source.open();
        final int count = source.getFieldCount();
        if (count < 0) {
            throwInvalidSource();
        }
        this.source = source;
        // With one field or none, the cache is null.
        this.fieldIndexes = ((count > 1) ? new int[count - 1] : null);
        this.resetFieldIndexes();
    }
    
    private static void throwInvalidSource() {
        throw new IllegalStateException("Implementation of IMailMergeDataSourceCore is not valid.");
    }
    
    final void resetFieldIndexes() {
        if (this.fieldIndexes == null) {
            return;
        }
        for (int i = 0; i < this.fieldIndexes.length; ++i) {
            this.fieldIndexes[i] = -1;
        }
    }
    
    final int resolveFieldIndex(final MergeDataSource x, final String s, final boolean flag) throws Exception {
        x.open();
        // Returns -1 without a lookup when the flag is false, though the source is still opened
        // first.
        if (!flag) {
            return -1;
        }
        final int lookupIndex = x.lookupIndex(s);
        if (!MergeUtil.isValidIndex(x, lookupIndex)) {
            throwInvalidSource();
        }
        return this.findFieldIndex(x, lookupIndex);
    }
    
    private int findFieldIndex(final MergeDataSource mergeDataSource, final int n) throws Exception {
        int n2 = -1;
        int index = n;
        Object s;
        // walk back through the preceding fields, reusing cached results for the main source
        for (; n2 == -1 && index != 0; n2 = lastCharKind(s)) {
            --index;
            if (mergeDataSource == this.source && (n2 = this.fieldIndexes[index]) != -1) {
                break;
            }
            final Ref<Object> value = new Ref<Object>(null);
            final int n4 = !mergeDataSource.tryGetField(index, value) ? 1 : 0;
            s = value.get();
            if (n4 != 0) {
                throwInvalidSource();
            }
        }
        if (n2 == -1) {
            n2 = 0;
        }
        // Every field walked over gets the same result. For example, with n=3, field 2 empty and
        // field 1 ending in a class-1 character, 1 is cached in slots 1 and 2.
        if (mergeDataSource == this.source && this.fieldIndexes != null) {
            for (int i = index; i < n; ++i) {
                this.fieldIndexes[i] = n2;
            }
        }
        return n2;
    }
    
    private static int lastCharKind(final Object value) {
        // Null or empty values give -1. Otherwise the value is scanned from its end, skipping
        // characters of other classes: class 0 or 10 returns 0, and class 1 or 2 returns 1.
        if (value == null || ObjectUtil.isEmptyValue(value)) {
            return -1;
        }
        final String s = value.toString();
        int n = s.length() - 1;
        while (n >= 0) {
            switch (CharClass.classify(s.charAt(n))) {
                case 0:
                case 10: {
                    return 0;
                }
                case 1:
                case 2: {
                    return 1;
                }
                default: {
                    --n;
                    continue;
                }
            }
        }
        return -1;
    }
}
