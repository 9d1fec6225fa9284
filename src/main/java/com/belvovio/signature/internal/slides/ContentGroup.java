/*
 * A plain mutable container for a named group of content: text metadata plus five lists of ink
 * traces, child groups, elements, qualified names and notes. Every list is created along with the
 * object, so no getter returns null. Each getter hands back the live list, so callers fill the
 * group by adding to it directly.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class ContentGroup
{
    /**
     * Name, title and description stay null until they are set.
     */
    private String name;

    public final String getName()
    {
        return name;
    }

    public final void setName(String value)
    {
        name = value;
    }

    private String title;

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String value)
    {
        title = value;
    }

    private String description;

    public final String getDescription()
    {
        return description;
    }

    public final void setDescription(String value)
    {
        description = value;
    }

    private List<InkTrace> entries = new List<InkTrace>();

    public final List<InkTrace> getEntries()
    {
        return entries;
    }

    private List<ContentGroup> children;

    public final List<ContentGroup> getChildren()
    {
        return children;
    }

    private List<ContentElement> elements = new List<ContentElement>();

    public final List<ContentElement> getElements()
    {
        return elements;
    }

    private List<QualifiedName> parts;

    public final List<QualifiedName> getParts()
    {
        return parts;
    }

    private List<ContentNote> notes = new List<ContentNote>();

    public final List<ContentNote> getNotes()
    {
        return notes;
    }

    ContentGroup()
    {
        this.parts = new List<QualifiedName>();
        this.children = new List<ContentGroup>();
    }
}
