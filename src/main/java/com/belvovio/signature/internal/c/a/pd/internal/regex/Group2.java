package com.belvovio.signature.internal.c.a.pd.internal.regex;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class Group2 extends Capture {
    /**
     * One shared instance for groups with no value: empty text, and isSuccess false.
     */
    static Group2 EMPTY = new Group2("", false);

    protected int groupIndex = 0;
    protected String pattern = "";
    private GroupCollection captures;
    private boolean success;
    private String value;
    private String groupName;

    public Group2(String value, boolean success) {
        this(value, "", success);

    }

    Group2(String value, String pattern, boolean success) {
        super(value);

        this.value = value;
        this.success = success;
        this.pattern = pattern;
    }

    Group2(String value, String pattern, boolean success, int groupIndex) {
        this(value, pattern, success);

        this.groupIndex = groupIndex;
    }

    /**
     * Here name comes before pattern, unlike the order in the four-argument constructor.
     */
    public Group2(String value, String name, String pattern, boolean success, int groupIndex) {
        super(value);

        this.value = value;
        this.success = success;
        this.groupIndex = groupIndex;
        this.groupName = name;
        this.pattern = pattern;
    }

    //
    // Summary:
    // Indicates whether the match is successful.
    public boolean isSuccess() {
        return this.success;
    }

    //
    // Summary:
    // Returns the matched substring.
    @Override
    public String getValue() {
        // Returns the stored value, not Capture's index-based slice, which is empty because index
        // and length are 0.
        return this.value;
    }

    //
    // Summary:
    // The length of the matched substring
    @Override
    public int getLength() {
        return this.value.length();
    }

    // This method obtains list of captures from the capture groups.

    protected void parseCaptures() {
        // Matches the pattern against groupName if it is set, else against value, and keeps each
        // successive match's text. A NullPointerException leaves an empty collection.
        try {
            GenericList<String> groups = new GenericList<String>();

            Regex2 rg = new Regex2(this.pattern);
            Match2 captureRes = rg.match(this.groupName == null ? this.value : this.groupName);
            while (captureRes.isSuccess()) {
                groups.add(captureRes.getValue());
                captureRes = captureRes.nextMatch();
            }

            this.captures = new GroupCollection(groups.size());

            for (int i = 0; i < groups.size(); i++) {
                captures.setItem(new Capture(groups.get(i), 0, groups.get(i).length()), i);
            }

        } // throws NullPointerException
        catch (NullPointerException ex) {
            this.captures = new GroupCollection(0);
        }
    }

    //
    // Summary:
    // Returns a collection of all the captures matched by the capturing group.
    // The collection may have zero or more items.
    public GroupCollection getCaptures() {
        // Parsed on the first call and cached after that.
        if (this.captures == null) {
            parseCaptures();
            return this.captures;
        }
        return this.captures;
    }

}
