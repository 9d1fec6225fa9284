/*
 * Holds ten optional string properties and three DateTime2 values. The strings are plain fields
 * whose setters store whatever they are given, null included. The DateTime2 fields are final:
 * their getters hand out the held objects themselves, and the apply methods pass each argument to
 * copyTo instead of replacing the field.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.DateTime2;

public class TextFormat
{

    /**
     * All ten start as null, since the empty constructor assigns nothing.
     */
    private String title;
    private String author;
    private String producer;
    private String creator;
    private String keywords;
    private String subject;
    private String comment;
    private String category;
    private String company;
    private String manager;


    /**
     * Each field holds the result of its own copy call on DateTime2.DEFAULT_VALUE and keeps that
     * reference for the life of the object.
     */
    private final DateTime2 leftMatrix = DateTime2.DEFAULT_VALUE.copy();
    private final DateTime2 rightMatrix = DateTime2.DEFAULT_VALUE.copy();
    private final DateTime2 centerMatrix = DateTime2.DEFAULT_VALUE.copy();


    public TextFormat()
    {
    }


    public String getTitle()
    {
        return title;
    }

    public void setTitle(String value)
    {
        title = value;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String value)
    {
        author = value;
    }

    public String getProducer()
    {
        return creator;
    }

    public void setProducer(String value)
    {
        creator = value;
    }

    public String getCreator()
    {
        return producer;
    }

    public void setCreator(String value)
    {
        producer = value;
    }

    public String getKeywords()
    {
        return keywords;
    }

    public void setKeywords(String value)
    {
        keywords = value;
    }

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String value)
    {
        subject = value;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String value)
    {
        comment = value;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String value)
    {
        category = value;
    }

    public String getCompany()
    {
        return company;
    }

    public void setCompany(String value)
    {
        company = value;
    }

    public String getManager()
    {
        return manager;
    }

    public void setManager(String value)
    {
        manager = value;
    }


    /**
     * Returns the held object itself, not a copy, so changes a caller makes to it show up in this
     * TextFormat.
     */
    public DateTime2 getLeftMatrix()
    {
        return leftMatrix;
    }

    public void applyLeftMatrix(DateTime2 matrix)
    {
        // The field is final, so the argument is copied into it with copyTo, and a reference
        // obtained earlier from getLeftMatrix still points at the held object. A null argument
        // throws NullPointerException.
        matrix.copyTo(leftMatrix);
    }

    public DateTime2 getRightMatrix()
    {
        return rightMatrix;
    }

    public void applyRightMatrix(DateTime2 matrix)
    {
        // Works as applyLeftMatrix does, for rightMatrix.
        matrix.copyTo(rightMatrix);
    }

    public DateTime2 getCenterMatrix()
    {
        return centerMatrix;
    }

    public void applyCenterMatrix(DateTime2 matrix)
    {
        // Works as applyLeftMatrix does, for centerMatrix.
        matrix.copyTo(centerMatrix);
    }
}
