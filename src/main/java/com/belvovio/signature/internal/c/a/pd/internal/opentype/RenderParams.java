/*
 * Holds a flat set of rendering, layout and timing settings, each with its own getter and setter
 * and no checks between them, so any combination can be stored. The constructor gives every field
 * a starting value. Many positions and sizes start at -1, several time and level bounds start at
 * their type's minimum value, and the arrays and the encoding start as shared constants from
 * CffConstants. The only derived read is getFont, which substitutes a default matrix when none is
 * stored; peekFont shows whether one was set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class RenderParams {
    
    private boolean enabled;

    private int left;

    private int top;

    private int right;

    private int bottom;

    private int width;

    private int height;

    private boolean vertical;

    private long timeOffset;

    private long timeLimit;
    
    private long timeStep;

    private int index;

    private int count;

    private AffineMatrix2 font;

    private int mode;

    private Brush2 encoding;

    private int flags;

    private double[] dashPattern;

    private long startTime;

    private long lastTime;

    private long minTime;

    private long maxTime;

    private long prevTime;

    private long nextTime;

    private int slot;

    private int[] glyphs;

    private int glyphCount;

    private int stride;

    private int rowSpan;

    private int colSpan;

    private int offsetX;

    private int offsetY;

    private int padding;

    private int resolution;

    private int level;

    private int minLevel;

    private int maxLevel;

    private int anchor;

    /**
     * Starts left, top, right, bottom, width, height, mode, slot, glyphCount, stride, rowSpan,
     * colSpan, level and anchor at -1. No flag records whether they were set, so a stored -1
     * cannot be told apart from the starting value.
     */
    RenderParams() {
        this.enabled = false;
        this.left = -1;
        this.top = -1;
        this.right = -1;
        this.bottom = -1;
        this.width = -1;
        this.height = -1;
        this.vertical = false;
        this.timeOffset = 0;
        // timeLimit starts at -100 and timeStep at 50, while timeOffset starts at 0; nothing keeps
        // the three consistent with each other.
        this.timeLimit = -100L;
        this.timeStep = 50L;
        this.index = 0;
        // count starts at 2 while index starts at 0.
        this.count = 2;
        this.font = null;
        this.mode = -1;
        // The starting encoding, dash pattern and glyph array are shared constant objects, and
        // getters return stored references directly, so callers should treat the returned arrays
        // as read-only.
        this.encoding = CffConstants.ZERO_RECT;
        this.flags = 0;
        this.dashPattern = CffConstants.EMPTY_DOUBLES;
        this.startTime = 0;
        this.lastTime = 0;
        // minTime, maxTime, prevTime and nextTime start at Long.MIN_VALUE, unlike startTime and
        // lastTime, which start at 0.
        this.minTime = Long.MIN_VALUE;
        this.maxTime = Long.MIN_VALUE;
        this.prevTime = Long.MIN_VALUE;
        this.nextTime = Long.MIN_VALUE;
        this.slot = -1;
        this.glyphs = CffConstants.EMPTY_INTS;
        this.glyphCount = -1;
        this.stride = -1;
        this.rowSpan = -1;
        this.colSpan = -1;
        this.offsetX = 0;
        this.offsetY = 0;
        this.padding = 0;
        // resolution starts at 8720, while padding and both offsets start at 0.
        this.resolution = 8720;
        this.level = -1;
        // minLevel and maxLevel start at Integer.MIN_VALUE while level starts at -1, so on a fresh
        // instance level is greater than both bounds.
        this.minLevel = Integer.MIN_VALUE;
        this.maxLevel = Integer.MIN_VALUE;
        this.anchor = -1;
    }
    
    /**
     * enabled starts false and, like the time and level-bound accessors, can be read or changed
     * only from within this package.
     */
    boolean isEnabled() {
        return this.enabled;
    }
    
    void setEnabled(boolean toVal) {
        this.enabled = toVal;
    }

    public int getLeft() {
        return this.left;
    }
    
    public void setLeft(int toVal) {
        this.left = toVal;
    }

    public int getTop() {
        return this.top;
    }
    
    public void setTop(int toVal) {
        this.top = toVal;
    }

    public int getRight() {
        return this.right;
    }
    
    public void setRight(int toVal) {
        this.right = toVal;
    }

    public int getBottom() {
        return this.bottom;
    }
    
    public void setBottom(int toVal) {
        this.bottom = toVal;
    }

    public int getWidth() {
        return this.width;
    }
    
    public void setWidth(int toVal) {
        this.width = toVal;
    }

    public int getHeight() {
        return this.height;
    }
    
    public void setHeight(int toVal) {
        this.height = toVal;
    }

    public boolean isVertical() {
        return this.vertical;
    }
    
    public void setVertical(boolean toVal) {
        this.vertical = toVal;
    }

    public long getTimeOffset() {
        return this.timeOffset;
    }
    
    public void setTimeOffset(long toVal) {
        this.timeOffset = toVal;
    }

    public long getTimeLimit() {
        return this.timeLimit;
    }
    
    public void setTimeLimit(long toVal) {
        this.timeLimit = toVal;
    }

    public long getTimeStep() {
        return this.timeStep;
    }

    public void setTimeStep(long toVal) {
        this.timeStep = toVal;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int toVal) {
        this.index = toVal;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int toVal) {
        this.count = toVal;
    }

    public AffineMatrix2 getFont() {
        // When no matrix was stored, or null was stored explicitly, the shared default matrix is
        // returned, so setFont(null) brings the default back.
        if (this.font == null) {
            return CffConstants.DEFAULT_MATRIX;
        }
        return this.font;
    }
    
    public void setFont(AffineMatrix2 toVal) {
        this.font = toVal;
    }
    
    /**
     * Returns the raw field, null when nothing was set, so callers can tell an explicit matrix
     * from the default that getFont supplies.
     */
    AffineMatrix2 peekFont() {
        return this.font;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int toVal) {
        this.mode = toVal;
    }

    public Brush2 getEncoding() {
        return this.encoding;
    }

    public void setEncoding(Brush2 toVal) {
        this.encoding = toVal;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int toVal) {
        this.flags = toVal;
    }

    public double[] getDashPattern() {
        return this.dashPattern;
    }
    
    public void setDashPattern(double[] toVal) {
        this.dashPattern = toVal;
    }
    
    /**
     * The start, last, min, max, previous and next time accessors are package-private, so only
     * code in this package changes them.
     */
    long getStartTime() {
        return this.startTime;
    }

    void setStartTime(long toVal) {
        this.startTime = toVal;
    }
    
    long getLastTime() {
        return this.lastTime;
    }
    
    void setLastTime(long toVal) {
        this.lastTime = toVal;
    }
    
    long getMinTime() {
        return this.minTime;
    }

    void setMinTime(long toVal) {
        this.minTime = toVal;
    }

    long getMaxTime() {
        return this.maxTime;
    }
    
    void setMaxTime(long toVal) {
        this.maxTime = toVal;
    }
    
    long getPrevTime() {
        return this.prevTime;
    }
    
    void setPrevTime(long toVal) {
        this.prevTime = toVal;
    }
    
    long getNextTime() {
        return this.nextTime;
    }
    
    void setNextTime(long toVal) {
        this.nextTime = toVal;
    }
    
    public int getSlot() {
        return this.slot;
    }
    
    public void setSlot(int toVal) {
        this.slot = toVal;
    }
    
    public int[] getGlyphs() {
        return this.glyphs;
    }
    
    public void setGlyphs(int[] toVal) {
        this.glyphs = toVal;
    }
    
    public int getGlyphCount() {
        return this.glyphCount;
    }
    
    public void setGlyphCount(int toVal) {
        this.glyphCount = toVal;
    }
    
    public int getStride() {
        return this.stride;
    }
    
    public void setStride(int toVal) {
        this.stride = toVal;
    }
    
    public int getRowSpan() {
        return this.rowSpan;
    }
    
    public void setRowSpan(int toVal) {
        this.rowSpan = toVal;
    }
    
    public int getColSpan() {
        return this.colSpan;
    }
    
    public void setColSpan(int toVal) {
        this.colSpan = toVal;
    }
    
    public int getOffsetX() {
        return this.offsetX;
    }
    
    public void setOffsetX(int toVal) {
        this.offsetX = toVal;
    }
    
    public int getOffsetY() {
        return this.offsetY;
    }
    
    public void setOffsetY(int toVal) {
        this.offsetY = toVal;
    }
    
    public int getPadding() {
        return this.padding;
    }
    
    public void setPadding(int toVal) {
        this.padding = toVal;
    }
    
    public int getResolution() {
        return this.resolution;
    }
    
    public void setResolution(int toVal) {
        this.resolution = toVal;
    }
    
    public int getLevel() {
        return this.level;
    }
    
    public void setLevel(int toVal) {
        this.level = toVal;
    }
    
    /**
     * Like the time bounds, the level bounds can be changed only from this package, while level
     * itself is public.
     */
    int getMinLevel() {
        return this.minLevel;
    }
    
    void setMinLevel(int toVal) {
        this.minLevel = toVal;
    }
    
    int getMaxLevel() {
        return this.maxLevel;
    }
    
    void setMaxLevel(int toVal) {
        this.maxLevel = toVal;
    }
    
    public int getAnchor() {
        return this.anchor;
    }
    
    public void setAnchor(int toVal) {
        this.anchor = toVal;
    }
    
}
