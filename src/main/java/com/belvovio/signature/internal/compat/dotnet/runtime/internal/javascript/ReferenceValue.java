/*
 * A property descriptor that forwards value reads, writes and the deleted flag to another
 * descriptor, base, so one property can alias another. It reports itself as a reference with
 * descriptor type 0 and ignores setWritable. Its own enumerable, writable and configurable flags
 * start true, and duplicate copies them.
 */
package com.belvovio.signature.internal.compat.dotnet.runtime.internal.javascript;

import com.belvovio.signature.internal.util2.TypeHelper;

public class ReferenceValue extends AdjustValue {

    private AdjustValue base;

    public final ConnectionSite getContext() {
        return context;
    }

    private ConnectionSite context;

    @Override
    public int getDescriptorType() {
        return 0;
    }

    @Override
    public boolean isReference() {
        return true;
    }

    @Override
    public boolean isDeleted() {
        return base.isDeleted();
    }

    @Override
    public void setWritable(boolean value) {
        // ignored on a reference
    }

    @Override
    public AdjustValue duplicate() {

        // Passing this as base makes the constructor unwrap it. Duplicating a reference R to
        // descriptor D therefore yields a reference whose base is D, not R, and the copy gets R's
        // three flags.
        ReferenceValue r = new ReferenceValue(context(), getName(), this, getContext());
        r.writable = isWritable();
        r.configurable = isConfigurable();
        r.enumerable = isEnumerable();
        return r;
    }

    @Override
    public Value getValue(ConnectionSite target) {
        // Reads use the stored base for the value while passing through the caller's target
        // unchanged.
        return base.getValue(target);
    }

    @Override
    public void setValue(ConnectionSite target, Value value) {
        base.setValue(target, value);
    }

    /**
     * Value reference
     */
    public ReferenceValue(ConnectionSite site, String name, AdjustValue base, ConnectionSite baseContext) {
        super(site, name);
        // a reference to a reference points at the innermost target
        if (base.isReference()) {
            ReferenceValue b = TypeHelper.castTo(base, ReferenceValue.class);
            this.base = b.base;
            this.context = b.context;
        } else {
            this.base = base;
        }

        // Every new reference starts enumerable, writable and configurable, whatever flags the
        // base has.
        enumerable = true;
        writable = true;
        configurable = true;
        this.context = baseContext;
    }

}
