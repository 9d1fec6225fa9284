package com.belvovio.signature.internal.ppt.records;

/**
 * Read access to a record's bounding frame as top, left, width and height.
 */
public interface RectangleAccessor {
    /**
     Gets the top of the record's bounding frame.
     */
    int getTop();

    /**
     Gets the left boundary of the record's bounding frame.
     */
    int getLeft();

    /**
     Gets the width of the record's bounding frame.
     */
    int getWidth();

    /**
     Gets the height of the record's bounding frame.
     */
    int getHeight();
}
