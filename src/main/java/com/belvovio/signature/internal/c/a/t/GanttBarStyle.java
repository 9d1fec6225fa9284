package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.t.private_.drawing.DrawingColor;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.StringComparer;

import java.awt.Color;
import java.util.List;

/**
 * Represents gantt bar style.
 */
public class GanttBarStyle {
    private static final com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary<Integer, Integer> startShapeMap = createStartShapeMap();
    private static final com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary<Integer, Integer> middleShapeMap = createMiddleShapeMap();
    private TaskBarTextConverter bottomBarTextConverter;
    private int bottomField;
    private int endShape;
    private DrawingColor endShapeColorValue = new DrawingColor();
    private int endShapeType;
    private int from;
    private Short sortKey = null;
    private TaskBarTextConverter insideBarTextConverter;
    private int insideField;
    private TaskBarTextConverter leftBarTextConverter;
    private int leftField;
    private int middleFillPattern;
    private int middleShape;
    private DrawingColor middleShapeColorValue = new DrawingColor();
    private String name;
    private TaskBarTextConverter rightBarTextConverter;
    private int rightField;
    private java.util.List<Integer> showForCategories;
    private Integer showForTaskUid = null;
    private int startShape;
    private DrawingColor startShapeColorValue = new DrawingColor();
    private int startShapeType;
    private int to;
    private TaskBarTextConverter topBarTextConverter;
    private int topField;
    private GanttBarStyle parentStyle;
    private int row = 1;

    /**
     * Initializes a new instance of the {@link GanttBarStyle} class.
     */
    public GanttBarStyle() {
        setRightField(188743729);
    }

    /**
     * Gets text converter for bottom bar part.
     */
    public final TaskBarTextConverter getBottomBarTextConverter() {
        return this.bottomBarTextConverter;
    }

    /**
     * Sets text converter for bottom bar part.
     */
    public final void setBottomBarTextConverter(TaskBarTextConverter value) {
        this.bottomBarTextConverter = value;
    }

    /**
     * Gets field used for text to display near bottom of the bar.
     */
    public final int getBottomField() {
        return this.bottomField;
    }

    /**
     * Sets field used for text to display near bottom of the bar.
     */
    public final void setBottomField(int value) {
        this.bottomField = value;
    }

    /**
     * Gets shape used to draw the end of the bar.
     */
    public final int getEndShape() {
        return this.endShape;
    }

    /**
     * Sets shape used to draw the end of the bar.
     */
    public final void setEndShape(int value) {
        this.endShape = value;
    }

    /**
     * Gets color used to draw the ending of the bar.
     */
    public final Color getEndShapeColor() {
        return DrawingColor.toAwtColor(getEndShapeColorValue());
    }

    /**
     * Sets color used to draw the ending of the bar.
     */
    public final void setEndShapeColor(Color value) {
        setEndShapeColorValue(DrawingColor.fromAwtColor(value));
    }

    DrawingColor getEndShapeColorValue() {
        return this.endShapeColorValue.copy();
    }

    void setEndShapeColorValue(DrawingColor value) {
        this.endShapeColorValue = value.copy();
    }

    /**
     * Gets type of bar drawing for the end of the bar.
     */
    public final int getEndShapeType() {
        return this.endShapeType;
    }

    /**
     * Sets type of bar drawing for the end of the bar.
     */
    public final void setEndShapeType(int value) {
        this.endShapeType = value;
    }

    /**
     * Gets the first timescale unit that the bar can be displayed on.
     */
    public final int getFrom() {
        return this.from;
    }

    /**
     * Sets the first timescale unit that the bar can be displayed on.
     */
    public final void setFrom(int value) {
        this.from = value;
    }

    /**
     * Gets value to use when sorting bars.
     */
    final Short getSortKey() {
        return this.sortKey;
    }

    /**
     * Sets value to use when sorting bars.
     */
    final void setSortKey(Short value) {
        this.sortKey = value;
    }

    /**
     * Gets text converter for text inside the bar.
     */
    public final TaskBarTextConverter getInsideBarTextConverter() {
        return this.insideBarTextConverter;
    }

    /**
     * Sets text converter for text inside the bar.
     */
    public final void setInsideBarTextConverter(TaskBarTextConverter value) {
        this.insideBarTextConverter = value;
    }

    /**
     * Gets field used for text in the center of the bar.
     */
    public final int getInsideField() {
        return this.insideField;
    }

    /**
     * Sets field used for text in the center of the bar.
     */
    public final void setInsideField(int value) {
        this.insideField = value;
    }

    /**
     * Gets text converter for left bar part.
     */
    public final TaskBarTextConverter getLeftBarTextConverter() {
        return this.leftBarTextConverter;
    }

    /**
     * Sets text converter for left bar part.
     */
    public final void setLeftBarTextConverter(TaskBarTextConverter value) {
        this.leftBarTextConverter = value;
    }

    /**
     * Gets field used for text to display near left side of bar.
     */
    public final int getLeftField() {
        return this.leftField;
    }

    /**
     * Sets field used for text to display near left side of bar.
     */
    public final void setLeftField(int value) {
        this.leftField = value;
    }

    /**
     * Gets type of filling for the middle of bar.
     */
    public final int getMiddleFillPattern() {
        return this.middleFillPattern;
    }

    /**
     * Sets type of filling for the middle of bar.
     */
    public final void setMiddleFillPattern(int value) {
        this.middleFillPattern = value;
    }

    /**
     * Gets shape drawn for the middle of the bar.
     */
    public final int getMiddleShape() {
        return this.middleShape;
    }

    /**
     * Sets shape drawn for the middle of the bar.
     */
    public final void setMiddleShape(int value) {
        this.middleShape = value;
    }

    /**
     * Gets bar color used for tasks.
     */
    public final Color getMiddleShapeColor() {
        return DrawingColor.toAwtColor(getMiddleShapeColorValue());
    }

    /**
     * Sets bar color used for tasks.
     */
    public final void setMiddleShapeColor(Color value) {
        setMiddleShapeColorValue(DrawingColor.fromAwtColor(value));
    }

    DrawingColor getMiddleShapeColorValue() {
        return this.middleShapeColorValue.copy();
    }

    void setMiddleShapeColorValue(DrawingColor value) {
        this.middleShapeColorValue = value.copy();
    }

    /**
     * Gets name of bar style.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Sets name of bar style.
     */
    public final void setName(String value) {
        this.name = value;
    }

    /**
     * Gets parent bar style.
     */
    public final GanttBarStyle getParentStyle() {
        return this.parentStyle;
    }

    /**
     * Gets text converter for right bar part.
     */
    public final TaskBarTextConverter getRightBarTextConverter() {
        return this.rightBarTextConverter;
    }

    /**
     * Sets text converter for right bar part.
     */
    public final void setRightBarTextConverter(TaskBarTextConverter value) {
        this.rightBarTextConverter = value;
    }

    /**
     * Gets field used for text to display near right side of bar.
     */
    public final int getRightField() {
        return this.rightField;
    }

    /**
     * Sets field used for text to display near right side of bar.
     */
    public final void setRightField(int value) {
        this.rightField = value;
    }

    /**
     * Gets display row used for the bar.
     */
    public final int getRow() {
        return this.row;
    }

    /**
     * Sets display row used for the bar. Values outside 1..4 reset the row to 1.
     */
    public final void setRow(int value) {
        if (value <= 4 && value >= 1) {
            this.row = value;
        } else {
            this.row = 1;
        }
    }

    /**
     * Gets list of task categories this bar should show for.
     */
    public final java.util.List<Integer> getShowForCategories() {
        return this.showForCategories;
    }

    /**
     * Sets list of task categories this bar should show for.
     */
    public final void setShowForCategories(java.util.List<Integer> value) {
        this.showForCategories = value;
    }

    /**
     * Gets the unique id of the task for this style to be shown for.
     */
    public final Integer getShowForTaskUid() {
        return this.showForTaskUid;
    }

    /**
     * Sets the unique id of the task for this style to be shown for.
     */
    public final void setShowForTaskUid(Integer value) {
        this.showForTaskUid = value;
    }

    /**
     * Gets shape drawn at the start of the bar.
     */
    public final int getStartShape() {
        return this.startShape;
    }

    /**
     * Sets shape drawn at the start of the bar.
     */
    public final void setStartShape(int value) {
        this.startShape = value;
    }

    /**
     * Gets color used to draw the start of the bar.
     */
    public final Color getStartShapeColor() {
        return DrawingColor.toAwtColor(getStartShapeColorValue());
    }

    /**
     * Sets color used to draw the start of the bar.
     */
    public final void setStartShapeColor(Color value) {
        setStartShapeColorValue(DrawingColor.fromAwtColor(value));
    }

    DrawingColor getStartShapeColorValue() {
        return this.startShapeColorValue.copy();
    }

    void setStartShapeColorValue(DrawingColor value) {
        this.startShapeColorValue = value.copy();
    }

    /**
     * Gets type of bar drawing for the start of the bar.
     */
    public final int getStartShapeType() {
        return this.startShapeType;
    }

    /**
     * Sets type of bar drawing for the start of the bar.
     */
    public final void setStartShapeType(int value) {
        this.startShapeType = value;
    }

    /**
     * Gets the last timescale unit that the bar can be displayed on.
     */
    public final int getTo() {
        return to;
    }

    /**
     * Sets the last timescale unit that the bar can be displayed on.
     */
    public final void setTo(int value) {
        this.to = value;
    }

    /**
     * Gets text converter for text at top of the bar.
     */
    public final TaskBarTextConverter getTopBarTextConverter() {
        return this.topBarTextConverter;
    }

    /**
     * Sets text converter for text at top of the bar.
     */
    public final void setTopBarTextConverter(TaskBarTextConverter value) {
        this.topBarTextConverter = value;
    }

    /**
     * Gets field used for text to display near top of the bar.
     */
    public final int getTopField() {
        return this.topField;
    }

    /**
     * Sets field used for text to display near top of the bar.
     */
    public final void setTopField(int value) {
        this.topField = value;
    }

    // Maps start/end shape values to bar style shape values.
    private static com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary<Integer, Integer> createStartShapeMap() {
        com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary<Integer, Integer> map = new com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary<Integer, Integer>(26);

        map.addItem(0, 0);
        map.addItem(14, 6);
        map.addItem(8, 1);
        map.addItem(9, 1);
        map.addItem(10, 1);
        map.addItem(19, 1);
        map.addItem(18, 1);
        map.addItem(17, 1);
        map.addItem(13, 1);
        map.addItem(16, 1);
        map.addItem(15, 1);
        map.addItem(3, 9);
        map.addItem(2, 2);
        map.addItem(1, 1);
        map.addItem(21, 4);
        map.addItem(23, 7);
        map.addItem(11, 1);
        map.addItem(22, 5);
        map.addItem(24, 8);
        map.addItem(12, 1);
        map.addItem(20, 1);
        map.addItem(5, 3);
        map.addItem(7, 1);
        map.addItem(6, 1);
        map.addItem(4, 1);

        return map;
    }

    // Maps middle shape values to bar style bar shape values.
    private static com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary<Integer, Integer> createMiddleShapeMap() {
        com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary<Integer, Integer> map = new com.belvovio.signature.internal.c.a.t.private_.Collections.Generic.Dictionary<Integer, Integer>(8);

        map.addItem(0, 3);
        map.addItem(1, 0);
        map.addItem(2, 1);
        map.addItem(3, 4);
        map.addItem(4, 0);
        map.addItem(7, 5);
        map.addItem(6, 2);
        map.addItem(5, 2);

        return map;
    }

    private boolean isRootStyle() {
        return getParentStyle() == null && getShowForTaskUid() == null;
    }

    /**
     * Sets parent bar style.
     */
    public final void setParentStyle(GanttBarStyle value) {
        if (value != null && !value.isRootStyle()) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}));
        }

        this.parentStyle = value;
    }

    final boolean nameEquals(String barStyleName) {
        return StringComparer.getDefault().areEqual((Object) getName(), (Object) barStyleName);
    }

    final BarStyle toBarStyle() {
        BarStyle style = new BarStyle();
        style.setStartShapeColorValue(getStartShapeColorValue().copy());
        style.setBarColorValue(getMiddleShapeColorValue().copy());
        style.setEndShapeColorValue(getEndShapeColorValue().copy());
        style.setStartShape(startShapeMap.get_Item(getStartShape()));

        style.setEndShape(startShapeMap.get_Item(getEndShape()));

        style.setBarShape(middleShapeMap.get_Item(getMiddleShape()));

        style.setLeftField(getLeftField());
        style.setTopField(getTopField());
        style.setRightField(getRightField());
        style.setBottomField(getBottomField());
        style.setInsideField(getInsideField());
        style.setLeftBarTextConverter(getLeftBarTextConverter());
        style.setTopBarTextConverter(getTopBarTextConverter());
        style.setRightBarTextConverter(getRightBarTextConverter());
        style.setBottomBarTextConverter(getBottomBarTextConverter());
        style.setInsideBarTextConverter(getInsideBarTextConverter());
        return style;
    }
}
