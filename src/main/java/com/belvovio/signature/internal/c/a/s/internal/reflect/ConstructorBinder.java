package com.belvovio.signature.internal.c.a.s.internal.reflect;

import com.belvovio.signature.internal.compat.port.system.ms.System.TypeInfo2;

/**
 * Base type for selecting a member to bind to from a list of candidates.
 */
public abstract class ConstructorBinder {

    /**
     * Only subclasses can be created, and each must implement bind to choose one candidate.
     */
    protected ConstructorBinder() {
    }

    /// <summary>
    ///     When overridden in a derived class, selects a member from a given list of candidates.
    /// </summary>
    /// <param name="bindingAttr">Flags that specify how the search is conducted.</param>
    /// <param name="match">The candidate members to select from.</param>
    /// <param name="types">The types of the parameters of the member to get.</param>
    /// <param name="modifiers">The modifiers of the parameters.</param>
    public abstract MemberBase bind(int bindingAttr, MemberBase[] match, TypeInfo2[] types,
                                    EmptyMarker[] modifiers);
}
