package com.belvovio.signature.internal.c.a.b.internal.collections2;

import com.belvovio.signature.internal.arrayutil.AnnotatedMember;
import com.belvovio.signature.internal.shared.runtime.core.internal.collections.GenericSequence;

/// Represents an object that has a link to its previous and next objects.
///
/// <typeparam name="T">A Object that is linked.</typeparam>

interface LinkNode<T> extends GenericSequence<T>, AnnotatedMember<LinkNode<T>> {
    /**
     * Both link methods take and return LinkNode<T>, so links only join nodes of the same element
     * type.
     */
    LinkNode<T> linkPrevious(LinkNode<T> head);

    LinkNode<T> linkNext(LinkNode<T> tail);

    boolean isLinked();
}
