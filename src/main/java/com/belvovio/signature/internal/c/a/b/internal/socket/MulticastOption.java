/*
 * Pairs a group value with an interface index and checks both on every write. The group must be
 * non-null and the index must lie between 0 and the limit TypeHelper.checkedValue returns for
 * 0xFFFFFFFF. Both the constructors and the setters throw the argument exceptions rather than
 * storing a bad value.
 */
package com.belvovio.signature.internal.c.a.b.internal.socket;

import com.belvovio.signature.internal.c.a.b.internal.dns.AsyncPredicate;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class MulticastOption {

    private AsyncPredicate group;

    private long ifIndex;

    /**
     * Delegates with an index from TypeHelper.toLong, so the same range check applies to it.
     */
    public MulticastOption(AsyncPredicate group) {
        this(group, TypeHelper.toLong(0, 9));
    }

    public MulticastOption(AsyncPredicate group, long ifIndex) {
        if (group == null)
            throw new ArgumentNullException2("group");
        // Rejects negatives such as -1 and anything above the limit; with the limit at 0xFFFFFFFF,
        // 4294967296 fails and 4294967295 passes.
        if (ifIndex < 0 || ifIndex > TypeHelper.checkedValue((long) (0xFFFFFFFFL), 10))
            throw new ArgumentOutOfRangeException2("ifindex");
        this.group = group;
        this.ifIndex = ifIndex;
    }

    public AsyncPredicate getGroup() {
        return this.group;
    }

    public void setGroup(AsyncPredicate value) {
        if (value == null)
            throw new ArgumentNullException2("value");
        this.group = value;
    }

    public long getIfIndex() {
        return this.ifIndex;
    }

    public void setIfIndex(long value) {
        if (value < 0 || (value) > TypeHelper.checkedValue((long) (0xFFFFFFFFL), 10))
            throw new ArgumentOutOfRangeException2("value");
        this.ifIndex = value;
    }
}
