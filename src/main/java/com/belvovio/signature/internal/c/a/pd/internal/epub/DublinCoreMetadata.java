/*
 * Holds one package's Dublin Core metadata as plain strings plus contributor records.
 * OpfPackage.parseMetadata fills it, and OpfPackage.writePackage writes out the fields that are
 * not null. Only title, language, identifier, subject, description, date, modified, creator and
 * contributors are written; the other fields are kept in memory only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.epub;

import java.util.LinkedList;
import java.util.List;

public class DublinCoreMetadata
{
    private String title;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String value)
    {
        title = value;
    }

    /**
     * Holds a single creator: parsing several creator elements keeps only the last one read.
     */
    private Contributor creator;

    public Contributor getCreator()
    {
        return creator;
    }

    public void setCreator(Contributor value)
    {
        creator = value;
    }

    private String subject;

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String value)
    {
        subject = value;
    }

    private String description;

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String value)
    {
        description = value;
    }

    private String publisher;

    public String getPublisher()
    {
        return publisher;
    }

    public void setPublisher(String value)
    {
        publisher = value;
    }

    /**
     * Final and handed out directly, so callers add to it through getContributors; parsing appends
     * one record per contributor element, in document order.
     */
    private final List<Contributor> contributors = new LinkedList<Contributor>();

    public List<Contributor> getContributors()
    {
        return contributors;
    }

    /**
     * Kept and written back as text, never parsed as a date.
     */
    private String date;

    public String getDate()
    {
        return date;
    }

    public void setDate(String value)
    {
        date = value;
    }

    private String type;

    public String getType()
    {
        return type;
    }

    public void setType(String value)
    {
        type = value;
    }

    private String format;

    public String getFormat()
    {
        return format;
    }

    public void setFormat(String value)
    {
        format = value;
    }

    /**
     * Written with the id "uid", which is the value the package's unique-identifier attribute
     * names.
     */
    private String identifier;

    public String getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(String value)
    {
        identifier = value;
    }

    private String source;

    public String getSource()
    {
        return source;
    }

    public void setSource(String value)
    {
        source = value;
    }

    private String language;

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String value)
    {
        language = value;
    }

    private String relation;

    public String getRelation()
    {
        return relation;
    }

    public void setRelation(String value)
    {
        relation = value;
    }

    private String coverage;

    public String getCoverage()
    {
        return coverage;
    }

    public void setCoverage(String value)
    {
        coverage = value;
    }

    private String rights;

    public String getRights()
    {
        return rights;
    }

    public void setRights(String value)
    {
        rights = value;
    }


    /**
     * No parser case sets this field; when it is set, writePackage emits it as a meta element with
     * property dcterms:modified.
     */
    private String modified;

    public String getModified()
    {
        return modified;
    }

    public void setModified(String value)
    {
        modified = value;
    }
}
