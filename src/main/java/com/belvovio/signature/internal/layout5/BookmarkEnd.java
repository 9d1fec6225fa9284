package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Represents the end of a bookmark in a document.
 */
public class BookmarkEnd extends Node implements NamedItem3, DisplaceableNode {
    /**
     * Specifies the name of the bookmark.
     */
    private String name = "";

    /**
     * Both bookmark ends start from the same default displacement of 2 as BookmarkStart.
     */
    private int displacement = 2;


    public BookmarkEnd(DocumentBase doc, String name) {
        super(doc);
        ObjectUtil.checkArgument(name, "name");
        this.name = name;
    }

    /**
     * This constructor skips the name check and leaves the name "", so it is never null.
     */
    BookmarkEnd(DocumentBase doc) {
        super(doc);
    }

    /**
     * Type 10 pairs with type 9 on BookmarkStart; BookmarkCollection gathers only type 9, so ends
     * are never listed there.
     */
    @Override
    public int getNodeType() {
        // node type of a bookmark end
        return 10;
    }

    /**
     * for internal use
     *
     * @param value the new name
     */
    final void assignName(String value) {
        ObjectUtil.checkArgument(value, "name");
        name = value;
    }

    /**
     * for internal use
     */
    final int getDisplacement() {
        return displacement;
    }

    /**
     * for internal use
     *
     * @param value the displacement
     */
    final void setDisplacement(int value) {
        displacement = value;
    }

    /**
     * for internal use
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getDisplacedByCustomXml() {
        // These deprecated members only alias getDisplacement and setDisplacement and share the
        // one field.
        return getDisplacement();
    }

    /**
     * for internal use
     *
     * @param value the displacement
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setDisplacedByCustomXml(int value) {
        setDisplacement(value);
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        return visitorActionToBool(visitor.visitBookmarkEnd(this));
    }

    /**
     * Specifies the name of the bookmark.
     */
    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String value) {
        assignName(value);
    }
}
