package com.belvovio.signature.internal.regex2;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.List;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A captured value kept as its own string (text4). Segment's start and length stay 0, so getValue
 * and getLength read text4 instead.
 */
public class CaptureGroup extends Segment {
    private boolean success;
    private String text4;
    protected String pattern;
    private String input;
    protected int index = 0;
    private SegmentCollection groups;

    /**
     * A shared, unsuccessful empty group that stands in for missing or non-participating groups.
     * Because it is shared, it must not be changed.
     */
    static CaptureGroup EMPTY = new CaptureGroup("", false);

    public CaptureGroup(String text, boolean success){
        this(text, "", success);
    }

    CaptureGroup(String text, String pattern, boolean success)
    {
        super(text);
        this.text4 = text;
        this.success = success;
        this.pattern = pattern;
    }

    CaptureGroup(String text, String pattern, boolean success, int index)
    {
        this(text, pattern, success);
        this.index = index;
    }
    /**
     * Only this constructor sets input. Groups built any other way have a null input, so their
     * getGroups is empty.
     */
    public CaptureGroup(String text, String input, String pattern, boolean success, int index)
    {
        super(text);
        text4 = text;

        this.success = success;
        this.index = index;

        this.input = input;
        this.pattern = pattern;

    }

    /**
     * Gets whether the match is successful.
     *
     * @return Whether the match is successful.
     */
    
        public boolean isSuccess()
    {
        return this.success;
    }
    
    /**
     * Gets the captured group as substring of the original input.
     *
     * @return Captured group as substring of the original input.
     */
    
        @Override
        public String getValue()
    {
        return text4;
    }

    /**
     * Gets the length of the capture.
     *
     * @return Length of the capture.
     */
    
        @Override
        public  int getLength()
    {
        return text4.length();
    }

    /**
     * Parse the input string and populate the groups collection.
     */
        protected void parseGroups(){

            try {
                // Compiled on every parse. A pattern that does not compile throws here, because
                // only NullPointerException is caught.
                Matcher matcher =  Pattern.compile(this.pattern).matcher(this.input);

                List<String> list = new List<String>();
                while(matcher.find()) {
                    // Collects every non-overlapping whole match of pattern within input.
                    list.add(matcher.group());
                }

                int listSize = list.size();

                this.groups = new SegmentCollection(listSize);
                for (int i = 0; i < listSize; i++){

                    // Each segment spans its own string from 0 to its full length. Offsets into
                    // input are not kept.
                    this.groups.setItem(new Segment(list.get(i), 0, list.get(i).length()), i);
                }
            } catch (NullPointerException ex){
                // Reached when input is null, which gives an empty collection instead of an
                // exception.
                this.groups = new SegmentCollection(0);
            }
        }

    /**
     * Get the groups (nested).
     *
     * @return The groups (nested).
     */
        public SegmentCollection getGroups() {

                // Parsed once on first call and cached afterwards. There is no locking.
                if (groups == null) parseGroups();
                return groups;

        }



}
