package com.belvovio.signature.internal.compat.lib.slides.internal.regex;

/**
 * Keeps the captured text in value; getValue and getLength read it, not the Capture index and
 * length.
 */
public class Group extends Capture {
    private boolean success;
    private String value;
    protected String pattern;
    private String label;
    protected int groupIndex = 0;
    /**
     Empty Group instance
    */
    static Group empty = new Group("", false);

    /**

     @param value The string value of this group
     @param success Is Group.Success
    */
    public Group(String value, boolean success) {
        // Pattern defaults to the empty string.
        this(value, "", success);
    }

    Group(String value1, String pattern, boolean success1) {
        super(value1);
        this.value = value1;
        this.success = success1;
        this.pattern = pattern;
    }

    /**
     * Only this constructor sets label and groupIndex; the others leave label null and groupIndex
     * 0.
     */
    public Group(String value1, String label, String pattern1, boolean success1, int groupIndex1) {
        super(value1);
        this.value = value1;
        this.success = success1;
        this.groupIndex = groupIndex1;
        this.label = label;
        this.pattern = pattern1;
    }

    /**

     Is Group.Success

     @return
     Returns the success.
    */
    public boolean isSuccess() {
        return this.success;
    }

    /**

     The string value of this group

     @return
     Returns the value.
    */
    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public int getLength() {
        // A null value throws NullPointerException here.
        return this.value.length();
    }
}
