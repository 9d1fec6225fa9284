package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;

/**
 * The count is a long but getItem takes an int, so indexes stop at int range.
 */
public interface INodeList extends IGenericEnumerable<INode> {
    /// <summary>
    /// Return count of items
    /// </summary>
    /// <value>Number of items</value>
    long getCount();

    // Returns element by its index
    INode getItem(int index);
}
