package com.belvovio.signature.internal.c.a.s.internal.resources3;

import com.belvovio.signature.internal.c.a.s.internal.typeregistry.FormattingElementList;

/**
 * Item description: name and title are read-only here, while path and info can be replaced.
 */
public interface ItemState
{
    String getName();

    String getTitle();

    /**
     * Gets or sets the path.
     */
    String getPath();

    void setPath(String value);

    /**
     * Gets or sets the Info.
     */
    FormattingElementList getInfo();

    void setInfo(FormattingElementList value);
}
