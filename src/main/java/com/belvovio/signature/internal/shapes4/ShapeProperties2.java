/*
 * Holds plain shape and text settings, such as visibility, size, font style flags, name and tag,
 * behind getters and setters. Most accessors read or write a single field. getValue and getOpacity
 * fall back to other sources until a value has been set. The format accessors return null in this
 * class.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.components.spreadsheet.core.shared.system.DisposableState;
import com.belvovio.signature.internal.components.spreadsheet.core.shared.system.DisposeUtil;

class ShapeProperties2 implements DisposableState {

    /**
     * Colour index and level both start at 6; the other numeric fields start at 0.
     */
    protected int colorIndex = 6;
    protected int level = 6;
    protected boolean visible;
    protected String text;
    /**
     * Null means unset, and getValue then reports the size instead.
     */
    protected Object value;
    protected String title;
    protected Object tag;
    protected boolean bold = false;
    protected boolean italic = false;
    protected boolean strikethrough = false;
    protected boolean shadow = false;
    protected boolean outline = false;
    protected double size;
    protected double width;
    protected double height;
    protected String name;
    protected boolean locked;
    /**
     * Read only once useDefaultOpacity is false, which setOpacity does.
     */
    protected float opacity = 0;
    protected boolean useDefaultOpacity = true;
    /**
     * Private unlike the other fields, so subclasses reach it only through isEnabled and
     * setEnabled.
     */
    private boolean enabled;
    protected boolean hidden = false;
    protected boolean selected = false;
    protected boolean valueSet = false;


    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public boolean isOutline() {
        return outline;
    }

    public void setOutline(boolean outline) {
        this.outline = outline;
    }

    /**
     * Returns null here, as do the line format, text frame, shape style and image accessors below.
     */
    public FillFormatBase getFill() {
        return null;
    }

    public FillSettings getLineFormat() {
        return null;
    }

    public TextFrame getTextFrame() {
        return null;
    }

    public PivotItemSource getShapeStyle() {
        return null;
    }

    public ImageData getImageData() {
        return null;
    }

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public Object getValue() {
        // A null value falls back to the size, boxed as a Double, so this method never returns
        // null.
        if (value == null) {
            return this.getSize();
        }
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
        // valueSet stays true from here on, even when value is null; getValue still falls back to
        // the size in that case.
        valueSet = true;
    }

    public boolean isValueSet() {
        return valueSet;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getOpacity() {
        // Until setOpacity runs, opacity comes from the source of getShapeStyle(). After that the
        // stored value is returned, even when it is 0.
        if (useDefaultOpacity) {
            return this.getShapeStyle().getSource().getOpacity();
        }
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        this.useDefaultOpacity = false;
    }


    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void dispose() {
        // Disposal is handed to DisposeUtil with this object as the argument.
        DisposeUtil.dispose(this);
    }
}
