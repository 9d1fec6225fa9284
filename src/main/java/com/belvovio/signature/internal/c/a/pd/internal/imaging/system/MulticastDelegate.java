package com.belvovio.signature.internal.c.a.pd.internal.imaging.system;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.Delegate;

/// <summary>
///   Represents a multicast delegate; that is, a delegate that can have more than one element in
///   its invocation list.</summary>
public abstract class MulticastDelegate extends Delegate {
    /// <summary>
    ///   Returns the invocation list of this multicast delegate, in the order in which the
    ///   delegates are invoked.</summary>
    /// <returns>
    ///   An array of delegates whose invocation lists collectively match the invocation list of
    ///   this multicast delegate.</returns>
    @Override
    public final Delegate[] getInvocationList() {
        throw new NotImplementedException();
    }

    @Override
    protected Delegate combine(Delegate other) {
        throw new NotImplementedException();
    }

    @Override
    protected final Delegate remove(Delegate value) {
        throw new NotImplementedException();
    }

    /**
     * Null by default. A subclass that returns an id is matched by id in Event.remove and
     * op_Equality instead of by equals.
     */
    public String getDelegateId() {
        return null;
    }
    /**
     * Two nulls are equal. Ids are compared only when both are non-null; otherwise d1.equals(d2)
     * decides.
     */
    public static boolean op_Equality(MulticastDelegate d1, MulticastDelegate d2) {
        if(d1 == null){
            return d2 == null;
        } else {
            String id1;
            if((id1 = d1.getDelegateId()) != null
             && d2 != null && d2.getDelegateId() != null){
                return id1.equals(d2.getDelegateId());
            } else {
                return d1.equals(d2);
            }
        }
    }
    /**
     * Always the exact negation of op_Equality for the same arguments.
     */
    public static boolean op_Inequality(MulticastDelegate d1, MulticastDelegate d2) {
        if(d1 == null){
            return d2 != null;
        } else {
            String id1;
            if((id1 = d1.getDelegateId()) != null
                    && d2 != null && d2.getDelegateId() != null){
                return !id1.equals(d2.getDelegateId());
            } else {
                return !d1.equals(d2);
            }
        }
    }
}
