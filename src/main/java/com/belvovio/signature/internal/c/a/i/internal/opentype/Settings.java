/*
 * Holds a mutable set of properties with no validation or coupling between them. Each setter
 * stores its argument as given and each getter returns it, so arrays and tables are shared with
 * callers rather than copied.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class Settings 
{
    /**
     * Only elements starts with an instance; secondary, the strings and the arrays start null, the
     * numbers start at zero and the flags start false.
     */
    private SubroutineTable elements = new SubroutineTable();
    private String title;
    private String author;
    private String subject;
    private int count;
    /**
     * The four coordinate and size arrays are set independently, and nothing here keeps their
     * lengths equal to each other or to count.
     */
    private double[] xValues;
    private double[] yValues;
    private double[] widths;
    private double[] heights;
    /**
     * This class does not apply scale to width, height or the arrays.
     */
    private double scale;
    private int width;
    private int height;
    private String keywords;
    private String language;
    private String version;
    private String encoding;
    private boolean enabled;
    private int level;
    private int depth;
    private int offset;
    private String label;
    private boolean visible;
    private SubroutineTable secondary;

    public Settings()
    {
    }

    public SubroutineTable getElements()
    {
        return elements;
    }

    /**
     * Accepts null, after which getElements returns null instead of the initial table.
     */
    public void setElements(SubroutineTable value)
    {
        elements = value;
    }

    public SubroutineTable getSecondary()
    {
        return secondary;
    }

    /**
     * secondary has no default table, so getSecondary returns null until this is called.
     */
    public void setSecondary(SubroutineTable value)
    {
        secondary = value;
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

    public String getSubject()
    {
        return subject;
    }

    public void setSubject(String value)
    {
        subject = value;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int value)
    {
        count = value;
    }

    public double[] getXValues()
    {
        return xValues;
    }

    /**
     * The array is stored by reference, so later changes by the caller show through getXValues;
     * the other array setters work the same way.
     */
    public void setXValues(double[] value)
    {
        xValues = value;
    }

    public double[] getYValues()
    {
        return yValues;
    }

    public void setYValues(double[] value)
    {
        yValues = value;
    }

    public double[] getWidths()
    {
        return widths;
    }

    public void setWidths(double[] value)
    {
        widths = value;
    }

    public double[] getHeights()
    {
        return heights;
    }

    public void setHeights(double[] value)
    {
        heights = value;
    }

    public double getScale()
    {
        return scale;
    }

    /**
     * Any double is accepted, including zero, negative values and NaN.
     */
    public void setScale(double value)
    {
        scale = value;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int value)
    {
        width = value;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int value)
    {
        height = value;
    }

    public String getKeywords()
    {
        return keywords;
    }

    public void setKeywords(String value)
    {
        keywords = value;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String value)
    {
        language = value;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String value)
    {
        version = value;
    }

    public String getEncoding()
    {
        return encoding;
    }

    public void setEncoding(String value)
    {
        encoding = value;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean value)
    {
        enabled = value;
    }

    public int getLevel()
    {
        return level;
    }

    /**
     * level, depth and offset accept any int; no range is checked here.
     */
    public void setLevel(int value)
    {
        level = value;
    }

    public int getDepth()
    {
        return depth;
    }

    public void setDepth(int value)
    {
        depth = value;
    }

    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int value)
    {
        offset = value;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = value;
    }

    public boolean isVisible()
    {
        return visible;
    }

    /**
     * visible and enabled are separate flags, and setting one does not change the other.
     */
    public void setVisible(boolean value)
    {
        visible = value;
    }

}
