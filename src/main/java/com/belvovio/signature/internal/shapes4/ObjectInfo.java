package com.belvovio.signature.internal.shapes4;

// Holds data about an embedded OLE object.
class ObjectInfo {

    /**
     * Fields are package-private, with no accessors or checks.
     */
    OleObject oleObject;
    String label;
    String path;
    String title;
    String source;
    int index;
    boolean embedded;
}
