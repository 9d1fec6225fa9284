package com.belvovio.signature.internal.svg.model;

import com.belvovio.signature.internal.engine.platform.runtime.common.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

/**
 * Document Page instance.
 */
public class DocumentPage {

    /**
     * Ширина по умолчанию.
     */
    public static float defaultWidth = 768;
    /**
     * Высота по умолчанию.
     */
    public static float defaultHeight = 1024;
    /**
     * Заголовок документа.
     */
    private String title = StringUtils.EMPTY;
    /**
     * Описание документа.
     */
    private String description = StringUtils.EMPTY;
    /**
     * Label string.
     */
    public String label = StringUtils.EMPTY;
    /**
     * The owner node.
     */
    public StyledNode owner;
    /**
     * Level.
     */
    private int level;
    /**
     * Document children.
     */
    private Matrix2 children;

    /**
     * Текущий уровень.
     *
     * @return the int
     */
    public final int getLevel() {
        return this.level;
    }

    /**
     * Sets the level.
     *
     * @param value the new level
     */
    public final void setLevel(int value) {
        this.level = value;
    }

    /**
     * Initializes a new instance of the {@code DocumentPage} class.
     */
    public DocumentPage() {
        // level is already 0 by field default; this call only states it.
        this.setLevel(0);
    }

    /**
     * Ширина по умолчанию.
     *
     * @return the float
     */
    public static float getDefaultWidth() {
        return defaultWidth;
    }

    /**
     * Высота по умолчанию.
     *
     * @return the float
     */
    public static float getDefaultHeight() {
        return defaultHeight;
    }

    /**
     * Заголовок документа.
     *
     * @return the string
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * Sets the title.
     *
     * @param value the new title
     */
    public final void setTitle(String value) {
        this.title = value;
    }

    /**
     * Описание документа.
     *
     * @return the string
     */
    public final String getDescription() {
        return this.description;
    }

    /**
     * Sets the description.
     *
     * @param value the new description
     */
    public final void setDescription(String value) {
        this.description = value;
    }

    /**
     * Sets the label.
     *
     * @param value the new label
     */
    public final void setLabel(String value) {
        this.label = value;
    }

    /**
     * Gets the children.
     *
     * @return the children
     */
    public final Matrix2 getChildren() {
        return children;
    }

    /**
     * Sets the children.
     *
     * @param value the new children
     */
    public final void setChildren(Matrix2 value) {
        children = value;
    }

    /**
     * Creates the copy of current page.
     *
     * @return the document page
     */
    public final DocumentPage copy() {
        DocumentPage page = new DocumentPage();
        page.setDescription(this.description);
        page.setLabel(this.label);
        page.setTitle(this.getTitle());
        page.setLevel(this.getLevel());
        // The Matrix2 reference is shared, so both pages see the same children object.
        page.setChildren(this.getChildren());
        // owner must be set before copy is called, because it is dereferenced here. The owner is
        // deep-copied with its whole subtree, unlike children, which stays shared.
        page.owner = (StyledNode) this.owner.copy();
        return page;
    }
}
