package com.belvovio.signature.internal.regex2;

import com.belvovio.signature.internal.array.StringFormatter;

/**
 * A slice of a text given by start and length. A null text is allowed and reads back as an empty
 * value.
 */
public class Segment {
    private int start;
    private int length;
    private String text;


    /**
     * Gets the start index of the segment.
     *
     * @return Start index of the segment.
     */
        public int getStart()
    {
        return start;
    }
    
    /**
     * Gets the length of the segment.
     *
     * @return Length of the segment.
     */
        public int getLength()
    {
        return length;
    }

    /**
     * Gets the segment as the substring of the original text.
     *
     * @return Segment as the substring of the original text.
     */
    
        public String getValue()
    {
        // A null text gives an empty string instead of failing. Otherwise the value is the part of
        // text described by start and length.
        return (null == text) ? StringFormatter.EMPTY : StringFormatter.substring(text, start, length);
    }
    
    /**
     * Get segment as the substring of the original text.
     * 
     * @return Segment as the substring of the original text.
     */
    
        @Override
        public String toString()
    {
        return getValue();
    }

    /**
     * Start and length are both 0, so the segment covers none of text.
     */
    Segment (String text){
        this(text, 0, 0);
    }
    
    /**
     * Start and length are not checked against the text here.
     */
    Segment (String text, int start, int length){
        this.text = text;
        this.start = start;
        this.length = length;
       
    }

    /**
     * Gets the complete text the segment was taken from.
     *
     * @return Complete text the segment was taken from.
     */
    String getRawText() {
        return text;
    }
}
