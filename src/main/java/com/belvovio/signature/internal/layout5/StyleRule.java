/*
 * A mutable record of one style rule's properties: name, value and title strings, spacing, lists,
 * borders, shadows and box sides. It has a getter and a setter for each field, with no checks and
 * no logic of its own.
 */
package com.belvovio.signature.internal.layout5;

final class StyleRule extends ChartElement {
    private String name;
    private String value;
    private String title;
    private CssSpacing spacing;
    /**
     * The array fields are stored and returned by reference with no copy, so edits to a caller's
     * array show up here.
     */
    private PriorityEntry[] lists;
    private NameValuePair2[] borders;
    private NameValuePair2[] shadows;
    /**
     * The box sides and the other fields start null and change only through their setters.
     */
    private CssBoxSide left;
    private CssBoxSide top;
    private CssBoxSide bottom;

    StyleRule(String name) {

    }

    final String getName() {
        return this.name;
    }

    final void setName(String value) {
        this.name = value;
    }

    final String getValue() {
        return this.value;
    }

    final void setValue(String value) {
        this.value = value;
    }

    final String getTitle() {
        return this.title;
    }

    final void setTitle(String value) {
        this.title = value;
    }

    final CssSpacing getSpacing() {
        return this.spacing;
    }

    final void setSpacing(CssSpacing value) {
        this.spacing = value;
    }

    final PriorityEntry[] getLists() {
        return this.lists;
    }

    final void setLists(PriorityEntry[] value) {
        this.lists = value;
    }

    final NameValuePair2[] getBorders() {
        return this.borders;
    }

    final void setBorders(NameValuePair2[] value) {
        this.borders = value;
    }

    final NameValuePair2[] getShadows() {
        return this.shadows;
    }

    final void setShadows(NameValuePair2[] value) {
        this.shadows = value;
    }

    final CssBoxSide getLeft() {
        return this.left;
    }

    final void setLeft(CssBoxSide value) {
        this.left = value;
    }

    final CssBoxSide getTop() {
        return this.top;
    }

    final void setTop(CssBoxSide value) {
        this.top = value;
    }

    final CssBoxSide getBottom() {
        return this.bottom;
    }

    final void setBottom(CssBoxSide value) {
        this.bottom = value;
    }
}
