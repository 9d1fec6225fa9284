/*
 * Builds the layout model a chart is drawn from, then draws the chart's outer frame. The
 * constructor does the setup in a fixed order. It wraps every series and splits the wrappers into
 * primary and secondary groups. It creates the legend, data table, title, axis renderers and 3D
 * walls. It then builds the category trees, splits them by level and flattens them. Last, it pads
 * and checks the categories against the axes. The helper objects receive this instance and read
 * its series lists, axes and categories, so those fields are shared state. The 3D renderer is
 * created separately by init3DRenderer, which must run before get3DRenderer or render.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.drawing.FloatRect;
import com.belvovio.signature.internal.slides.internal.drawing2d.DrawingPath;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class ChartLayout
{
    /**
     * Created only when the chart reports a legend or is a 3D type; otherwise it stays null, as do
     * dataTable and title under their matching conditions.
     */
    private LegendLayout legend;
    private ChartDataBuilder dataTable;
    private ChartTitleAdapter title;
    private boolean enabled = true;

    final boolean isEnabled()
    {
        return enabled;
    }

    final void setEnabled(boolean value)
    {
        enabled = value;
    }

    /**
     * The order of steps matters. Series are split before the early return and before initAxes
     * reads the first series of each group. Axis renderers must exist before category padding and
     * fixCategoryAxisType read them.
     */
    ChartLayout(Chart chart, GraphicsRendererBase options, ShapeRenderContext renderContext)
    {
        this.chart = chart;
        setOptions(options);
        setRenderContext(renderContext);

        // Each series is wrapped once and added to allSeries, then to exactly one of the primary
        // or secondary lists according to getPlotOnSecondAxis.
        for (Object group : getChart().getChartData().getSeriesGroups())
        {
            for (Object item : ((ChartSeriesGroup) group).getSeries())
            {
                ChartSeriesWrapper wrapper = new ChartSeriesWrapper((ChartSeries) item, this);
                getAllSeries().addItem(wrapper);

                if (!wrapper.getSeries().getPlotOnSecondAxis())
                {
                    getPrimarySeries().addItem(wrapper);
                }
                else
                {
                    getSecondarySeries().addItem(wrapper);
                }
            }
        }

        // With no series at all, construction stops here. Legend, data table, title, every axis
        // renderer, the walls, plotArea and the category lists and levels then all remain null.
        if (getPrimarySeries().size() == 0
                && getSecondarySeries().size() == 0)
        {
            return;
        }

        // 3D chart types always get legend, data table and title layouts, even when the chart
        // reports none of them.
        if (getChart().hasLegend()
                || ChartTypeCharacterizer.is3DChart(getChart().getType()))
        {
            legend = new LegendLayout((Legend) getChart().getLegend(), this);
        }
        if (getChart().hasDataTable()
                || ChartTypeCharacterizer.is3DChart(getChart().getType()))
        {
            dataTable = new ChartDataBuilder((DataTable) getChart().getChartDataTable(), this);
        }
        if (getChart().hasTitle()
                || ChartTypeCharacterizer.is3DChart(getChart().getType()))
        {
            title = new ChartTitleAdapter((ChartTitle) getChart().getChartTitle(), this, true);
        }

        // The primary group is initialised first. The secondary call can then overwrite the
        // secondary axis pair the primary call already set (type groups 0, 2 to 6), so the last
        // call wins.
        initAxes(chart, getPrimarySeries(), false);
        initAxes(chart, getSecondarySeries(), true);

        // The series axis renderer is created for every chart type, at position 4.
        seriesAxis = new AxisRenderer((Axis) chart.getAxes().getSeriesAxis(), this, 4);

        if (ChartTypeCharacterizer.is3DChart(getChart().getType()))
        {
            setWall(new ChartWallRenderContext(this, null));
            setFloor(new FloorRenderer(this, getChart().getFloor()));
            setSideWall(new SideWallRenderer(this, getChart().getSideWall()));
            setBackWall(new ChartWallRenderer(this, getChart().getBackWall()));
        }

        // fill categories
        this.setPrimaryCategories(new List<CategoryNode>());
        this.setSecondaryCategories(new List<CategoryNode>());
        this.setSeriesCategories(new List<CategoryNode>());

        plotArea = new PlotAreaFormatter((Format) getChart().getPlotArea().getFormat(), this, getChart().getPlotArea());

        buildCategories(getChart().getChartData().getCategories(), getPrimaryCategories(), getChart());

        // When secondary categories are unused, the secondary field refers to the very same tree
        // as the primary one. The flattening below still gives each side its own list, but the
        // nodes inside are shared.
        if (!getChart().getChartData().getUseSecondaryCategories())
        {
            setSecondaryCategories(getPrimaryCategories());
        }
        else
        {
            buildCategories(getChart().getChartData().getSecondaryCategories(),
                    getSecondaryCategories(), getChart());
        }

        // Levels must be captured before flattening, because flattening replaces each tree with
        // only its deepest nodes and the higher levels would be lost.
        this.setPrimaryLevels(splitByLevel(getPrimaryCategories()));
        this.setSecondaryLevels(splitByLevel(getSecondaryCategories()));

        // keep only the deepest level of the category trees
        setPrimaryCategories(flattenLevels(getPrimaryCategories()));
        setSecondaryCategories(flattenLevels(getSecondaryCategories()));

        // This pads the categories with blank nodes until they cover the longest primary series.
        // For example, 3 categories and a series with 5 points gives 2 blank CategoryNodes. It is
        // skipped when the axis type is 1 or there are no categories at all.
        if (getPrimaryValueAxis() != null
                && getPrimaryValueAxis().getAxis() != null
                && getPrimaryValueAxis().getAxis().getCategoryAxisType() != 1
                && getPrimaryCategories().size() > 0)
        {
            for (ChartSeriesWrapper serie : getPrimarySeries())
            {
                while (serie.getPoints().size() > getPrimaryCategories().size())
                {
                    getPrimaryCategories().addItem(new CategoryNode(null, ""));
                }
            }
        }

        if (getSecondaryValueAxis() != null
                && getSecondaryValueAxis().getAxis() != null
                && getSecondaryValueAxis().getAxis().getCategoryAxisType() != 1
                && getSecondaryCategories().size() > 0)
        {
            for (ChartSeriesWrapper serie : getSecondarySeries())
            {
                while (serie.getPoints().size() > getSecondaryCategories().size())
                {
                    getSecondaryCategories().addItem(new CategoryNode(null, ""));
                }
            }
        }

        // The logarithmic adjustment applies only when the chart is not auto scaled. Each group
        // uses its own first series and axis pair; the first series may be null for an empty
        // group.
        if (!getChart().isAutoScaled())
        {
            ChartValueHelper.applyLogarithmicScale(getPrimarySeries(), getFirstPrimarySeries(),
                    primaryAxis, primaryCrossAxis);
            ChartValueHelper.applyLogarithmicScale(getSecondarySeries(), getFirstSecondarySeries(),
                    secondaryAxis, secondaryCrossAxis);
        }

        // FIX CATEGORIES TYPE
        fixCategoryAxisType(getPrimaryValueAxis());

        // secondaryAxis is the same field that getSecondaryValueAxis returns.
        fixCategoryAxisType(secondaryAxis);

        fixCategoryAxisType(getPrimaryCategoryAxis());

        fixCategoryAxisType(getSecondaryCategoryAxis());

    }

    private AxisRenderer primaryAxis;
    private AxisRenderer secondaryAxis;
    private AxisRenderer primaryCrossAxis;
    private AxisRenderer secondaryCrossAxis;
    private AxisRenderer seriesAxis;
    private List<ChartSeriesWrapper> allSeries = new List<ChartSeriesWrapper>();
    private List<ChartSeriesWrapper> primarySeries = new List<ChartSeriesWrapper>();
    private List<ChartSeriesWrapper> secondarySeries = new List<ChartSeriesWrapper>();
    public PlotAreaFormatter plotArea;
    /**
     * The type group comes from the first series of the group only. AxisRenderer receives
     * positions 0 to 3 (value, secondary value, cross, secondary cross). An unrecognised group
     * throws.
     */
    private void initAxes(Chart chart, List<ChartSeriesWrapper> groupSeries, boolean secondary)
    {
        //init axes according to Chart Type
        if (groupSeries.size() == 0)
        {
            return;
        }

        switch (ChartTypeCharacterizer.getTypeGroup(groupSeries.get_Item(0).getSeries().getType()))
        {
            // Group 0 builds renderers with no Axis behind them. The secondary pair is assigned
            // even on the primary call.
            case 0:
                if (!secondary)
                {
                    primaryAxis = new AxisRenderer(null, this, 0);
                    primaryCrossAxis = new AxisRenderer(null, this, 2);
                }
                secondaryAxis = new AxisRenderer(null, this, 1);
                secondaryCrossAxis = new AxisRenderer(null, this, 3);
                break;

            // Groups 1 and 7 assign no secondary axes, so those fields keep whatever an earlier
            // call left, which is null if nothing set them.
            case 1:
                if (!secondary)
                {
                    primaryAxis = new AxisRenderer((Axis) chart.getAxes().getVerticalAxis(), this, 0);
                    primaryCrossAxis = new AxisRenderer((Axis) chart.getAxes().getHorizontalAxis(), this, 2);
                }
                break;

            case 2:
            case 3:
            case 5:
            case 6:
                if (!secondary)
                {
                    primaryAxis = new AxisRenderer((Axis) chart.getAxes().getHorizontalAxis(), this, 0);
                    primaryCrossAxis = new AxisRenderer((Axis) chart.getAxes().getVerticalAxis(), this, 2);
                }
                secondaryAxis = new AxisRenderer((Axis) chart.getAxes().getSecondaryHorizontalAxis(), this, 1);
                secondaryCrossAxis = new AxisRenderer((Axis) chart.getAxes().getSecondaryVerticalAxis(), this, 3);
                break;

            case 4:
                if (!secondary)
                {
                    primaryAxis = new AxisRenderer((Axis) chart.getAxes().getVerticalAxis(), this, 0);
                    primaryCrossAxis = new AxisRenderer((Axis) chart.getAxes().getHorizontalAxis(), this, 2);
                }
                secondaryAxis = new AxisRenderer((Axis) chart.getAxes().getSecondaryVerticalAxis(), this, 1);
                secondaryCrossAxis = new AxisRenderer((Axis) chart.getAxes().getSecondaryHorizontalAxis(), this, 3);
                break;

            case 7:
                if (!secondary)
                {
                    primaryAxis = new AxisRenderer((Axis) chart.getAxes().getHorizontalAxis(), this, 0);
                    primaryCrossAxis = new AxisRenderer((Axis) chart.getAxes().getVerticalAxis(), this, 2);
                }
                break;

            // Group 8 sets primaryAxis and secondaryCrossAxis whether or not secondary is true, so
            // a secondary call for this group replaces primaryAxis.
            case 8:
                primaryAxis = new AxisRenderer((Axis) chart.getAxes().getHorizontalAxis(), this, 0);
                secondaryCrossAxis = new AxisRenderer((Axis) chart.getAxes().getSecondaryVerticalAxis(), this, 3);
                break;

            default:
                throw new com.belvovio.signature.internal.slides.exceptions.Exception();
        }
    }

    /// <summary>
    /// Corrects the category axis type when the categories hold text.
    /// </summary>
    /// <param name="axis">The axis to fix.</param>
    private void fixCategoryAxisType(AxisRenderer axis)
    {
        // Only an axis of type 1 is touched. The categories are scanned in order, and the first
        // decisive entry wins.
        if (axis == null || axis.getAxis() == null)
        {
            return;
        }

        // an axis of type 1 with a non-empty string category is switched to type 0
        if (axis.getAxis() != null
                && axis.getAxis().getCategoryAxisType() == 1)
        {
            // Positions 0 and 2 (primary value and primary cross) read the primary categories;
            // every other position reads the secondary ones.
            List<CategoryNode> categories
                    = axis.getPosition() == 0
                    || axis.getPosition() == 2
                    ? getPrimaryCategories() : getSecondaryCategories();
            // Nulls and empty strings are skipped. For example, ["", "Jan", 2.0] sets type 0 at
            // "Jan", while [3.0, "x"] stops at 3.0 and leaves type 1. A list with only nulls or
            // empty strings leaves the type unchanged.
            for (int idx = 0; idx < categories.size(); idx++)
            {
                // if one or more of categories has a double value, everything is ok;
                if (TypeHelper.isInstanceOf(categories.get_Item(idx).getValue(), Double.class))
                {
                    break;
                }
                // non-empty string means text categories
                else if (TypeHelper.isInstanceOf(categories.get_Item(idx).getValue(), String.class)
                        && !StringHelper.isNullOrEmpty((String) categories.get_Item(idx).getValue()))
                {
                    axis.getAxis().setCategoryAxisType(0);
                    break;
                }
            }
        }
    }

    private List<CategoryNode> primaryCategories;

    /// <summary>
    /// Gets primary chart values.
    /// </summary>
    public final List<CategoryNode> getPrimaryCategories()
    {
        return primaryCategories;
    }

    public final void setPrimaryCategories(List<CategoryNode> value)
    {
        primaryCategories = value;
    }

    private List<CategoryNode> secondaryCategories;

    /// <summary>
    /// Gets secondary chart values.
    /// </summary>
    public final List<CategoryNode> getSecondaryCategories()
    {
        return secondaryCategories;
    }

    public final void setSecondaryCategories(List<CategoryNode> value)
    {
        secondaryCategories = value;
    }

    private List<CategoryNode> seriesCategories;

    public final void setSeriesCategories(List<CategoryNode> value)
    {
        seriesCategories = value;
    }

    private List<CategoryNode>[] primaryLevels;
    private List<CategoryNode>[] secondaryLevels;

    final List<CategoryNode>[] getPrimaryLevels()
    {
        return primaryLevels;
    }

    final void setPrimaryLevels(List<CategoryNode>[] value)
    {
        primaryLevels = value;
    }

    final List<CategoryNode>[] getSecondaryLevels()
    {
        return secondaryLevels;
    }

    final void setSecondaryLevels(List<CategoryNode>[] value)
    {
        secondaryLevels = value;
    }

    /**
     * Appends category nodes for source into catTo. A null source adds nothing, which leaves catTo
     * empty.
     */
    static void buildCategories(IChartCategoryCollection source, List<CategoryNode> catTo, Chart chart)
    {
        // Empty categories block
        if (source == null)
        {
            return;
        }

        // categories from cells are processed as a flat list unless the category type is 2,
        // otherwise a category tree is built
        if (!source.getUseCells() || ((ChartData)chart.getChartData()).getCategoryOptions().getCategoryType() == 2)
        {
            buildGroupedCategories(source, catTo, chart);
        }
        else
        {
            buildFlatCategories((ChartCategoryCollection) source, catTo);
        }
    }

    private static void buildFlatCategories(ChartCategoryCollection categoryCollection,
            List<CategoryNode> dest)
    {
        if (categoryCollection.size() == 0)
        {
            return;
        }

        // The level count is read from the first category only, and that one count drives the
        // whole collection.
        int levelCountSample = ((ChartCategory) categoryCollection.get_Item(0)).getValues().getLevelCount();

        // create simple flat categories
        if (levelCountSample == 0)
        {
            // With no levels, each category becomes a single top-level node holding its tag.
            for (int i = 0; i < categoryCollection.size(); i++)
            {
                // a category without a tag gets a blank, collapsed node
                if (((ChartCategory) categoryCollection.get_Item(i)).getTag() == null)
                {
                    CategoryNode node = new CategoryNode(null, "");
                    dest.addItem(node);
                    node.setCollapsed(true);
                }
                else
                {
                    dest.addItem(new CategoryNode(null, ((ChartCategory) categoryCollection.get_Item(i)).getTag()));
                }
            }
        }
        // create multilvl categories collapsed into one row/column
        else
        {
            // Categories are grouped by runs of equal values at the last level, and one node is
            // added per run. For example, values A, A, B, B: i=0 and i=1 match A and are skipped;
            // i=2 finds B, adds the range (0, 2) and sets startIndex to 2; after the loop, (2, 4)
            // is added.
            int curLevel = levelCountSample - 1;
            int startIndex = 0;
            Object previousValue=null;
            previousValue = ((ChartCategory) categoryCollection.get_Item(0)).getValues().getLevelValue(curLevel);

            for (int i = 0; i < categoryCollection.size(); i++)
            {
                Object currentValue = null;
                currentValue = ((ChartCategory) categoryCollection.get_Item(i)).getValues().getLevelValue(curLevel);

                // Null, empty and repeated values do not start a new run, so they extend the
                // current one. The first category always matches previousValue and is never added
                // inside the loop.
                if (currentValue == null
                        || ((previousValue != null) && StringHelper.equalsOrdinal(previousValue.toString(), currentValue.toString()))
                        || "".equals(currentValue.toString()))
                {
                    continue;
                }

                // The level handed to the node is one less than the level being compared.
                dest.addItem(new CategoryNode(categoryCollection, null, curLevel - 1, startIndex, i));
                startIndex = i;
                previousValue = currentValue;
            }

            // add last category
            dest.addItem(new CategoryNode(categoryCollection, null, curLevel - 1, startIndex,
                    categoryCollection.size()));
        }
    }

    /// <summary>
    /// Builds category nodes using a series grouping rules
    /// </summary>
    /// <param name="categories">A collection of categories</param>
    /// <param name="dest">A list where the resulting category nodes will be placed</param>
    /// <param name="chart">The chart</param>
    private static void buildGroupedCategories(IChartCategoryCollection categories, List<CategoryNode> dest,
            Chart chart)
    {
        // Holds the most recently created node at each depth, with index 0 the top level. It is
        // the parent lookup for the next deeper level. With zero grouping levels the inner loop
        // never runs and dest stays empty.
        CategoryNode[] treeNodes = new CategoryNode[categories.getGroupingLevelCount()];

        for (int i = 0; i < categories.size(); i++)
        {
            // Ungrouping the categories
            for (int levelIx = categories.getGroupingLevelCount() - 1; levelIx >= 0; levelIx--)
            {
                // This converts the descending level index into a depth from the top. For example,
                // with 3 levels, levelIx 2 maps to childIx 0 and levelIx 0 to childIx 2.
                int childIx = categories.getGroupingLevelCount() - 1 - levelIx;

                Object value=null;

                Object levelValue=null;
                String formatted=null;

                // Without grouping levels, the category's single value and formatted label are
                // used at every depth.
                if (categories.get_Item(i).getGroupingLevels() == null)
                {
                    ChartCategory cat = ((ChartCategory) (categories.get_Item(i)));
                    // no grouping levels, so the category holds a single value
                    value = cat.getValue();

                    if (cat.getUseCell())
                    {
                        ChartDataCell cell = ((ChartDataCell) (cat.getAsCell()));

                        formatted = cell.getFormattedValue(true);
                    }
                }

                else
                {
                    ChartDataCell cell =
                            (ChartDataCell) (((ChartCategory) categories.get_Item(i)).getGroupingLevels().get_Item(levelIx));

                    // A missing cell at this level creates no node, and the node already stored at
                    // this depth stays the parent for deeper levels.
                    if (cell == null)
                    {
                        continue;
                    }

                    value = cell.getValue();
                    formatted = cell.getFormattedValue(true);
                }

                // create new category node if level value for current category differs from previous,
                // node is leaf or level to 2nd to last
                if ((((chart.getChartData().getSeries().get_Item(0).getType() == 74
                        || (chart.getChartData().getSeries().get_Item(0).getType() == 75))
                )
                        && ((treeNodes[childIx] != null)
                        && java.util.Objects.equals(treeNodes[childIx].getValue(), value)
                        && (childIx != categories.getGroupingLevelCount() - 1)))
                        || ((treeNodes[childIx] != null)
                        && (value == null)
                        && (childIx != categories.getGroupingLevelCount() - 1)))
                {
                    continue;
                }

                CategoryNode newChild = null;
                //lvl 0
                if (childIx == 0)
                {
                    // a top-level node holds an empty string instead of null
                    Object insertValue = value;
                    if (insertValue == null)
                    {
                        insertValue = "";
                    }
                    newChild = new CategoryNode(null, insertValue);
                    dest.addItem(newChild);
                }
                else if(treeNodes[childIx - 1] == null){
                    // A node below the top needs a parent stored at the previous depth; without
                    // one, this throws.
                    throw new InvalidOperationException(
                            StringHelper.concat(new Object[]{
                                    "Possibly the grouping level value has been used in place of category value: ",
                                    value, "."}));
                }
                //lvl 1+
                else
                {
                    newChild = new CategoryNode(treeNodes[childIx - 1], value);
                    treeNodes[childIx - 1].getChildren().addItem(newChild);
                }

                // The label is the cell's formatted text, or null when the category is not taken
                // from a cell.
                newChild.setLabel(formatted);
                if (value == null)
                {
                    // hide this value
                    newChild.setCollapsed(true);
                }

                // reset this level and all deeper levels, then remember the new node
                for (int copyIx = childIx; copyIx < categories.getGroupingLevelCount(); copyIx++)
                {
                    treeNodes[copyIx] = null;
                }
                treeNodes[childIx] = newChild;
            }
        }
    }

    private Chart3DRenderer renderer3D;

    /**
     * Rendering in 3D is turned off when the options object is a RotatedGraphicsRenderer. The
     * scale k is 2 only when right-angle axes are off and the height is at most 400, so height 300
     * gives 2 and height 500 gives 1.
     */
    final void init3DRenderer()
    {
        boolean render3D = !TypeHelper.isInstanceOf(getOptions(), RotatedGraphicsRenderer.class);

        float k = 1f;
        // scale factor 2 for small charts without right angle axes
        if (!getChart().getRotation3D().getRightAngleAxes())
        {
            k = (getChart().getHeight() <= 400) ? 2 : 1;
        }

        renderer3D = new Chart3DRenderer(this, k, render3D);
    }

    /**
     * Releases the renderer that init3DRenderer created.
     */
    public final void render()
    {
            renderer3D.release();
    }

    /**
     * Throws until init3DRenderer has run.
     */
    final Chart3DRenderer get3DRenderer()
    {
        if (renderer3D == null)
        {
            throw new InvalidOperationException("3D Renderer for Charts is not initialized");
        }

        return renderer3D;
    }

    final LegendLayout getLegend()
    {
        return legend;
    }

    final ChartDataBuilder getDataTable()
    {
        return dataTable;
    }

    final ChartTitleAdapter getTitle()
    {
        return title;
    }

    private Chart chart;

    final Chart getChart()
    {
        return chart;
    }

    final List<ChartSeriesWrapper> getAllSeries()
    {
        return allSeries;
    }

    final List<ChartSeriesWrapper> getPrimarySeries()
    {
        return primarySeries;
    }

    final List<ChartSeriesWrapper> getSecondarySeries()
    {
        return secondarySeries;
    }

    // first series of the group, or null when the group is empty
    final ChartSeriesWrapper getFirstPrimarySeries()
    {
        return (primarySeries.size() > 0) ? primarySeries.get_Item(0) : null;
    }

    final ChartSeriesWrapper getFirstSecondarySeries()
    {
        return (secondarySeries.size() > 0) ? secondarySeries.get_Item(0) : null;
    }

    /**
     * The value axis getters return primaryAxis and secondaryAxis; the category axis getters below
     * return the matching cross axes.
     */
    final AxisRenderer getPrimaryValueAxis()
    {
        return primaryAxis;
    }

    final AxisRenderer getSecondaryValueAxis()
    {
        return secondaryAxis;
    }

    final AxisRenderer getPrimaryCategoryAxis()
    {
        return primaryCrossAxis;
    }

    final AxisRenderer getSecondaryCategoryAxis()
    {
        return secondaryCrossAxis;
    }

    final AxisRenderer getSeriesAxis()
    {
        return seriesAxis;
    }

    private boolean axesSwapped;

    final boolean isAxesSwapped()
    {
        return axesSwapped;
    }

    final void setAxesSwapped(boolean value)
    {
        axesSwapped = value;
    }

    /**
     * Both depth limits are fixed at 100, so the depth percent range has no width.
     */
    public final int getMinDepthPercent()
    {
        return 100;
    }

    public final int getMaxDepthPercent()
    {
        return 100;
    }

    private float depthScale;

    final float getDepthScale()
    {
        return depthScale;
    }

    final void setDepthScale(float value)
    {
        depthScale = value;
    }

    public final float getWidth()
    {
        return getChart().getWidth();
    }

    public final float getHeight()
    {
        return getChart().getHeight();
    }

    public final float getX()
    {
        return chart.getX();
    }

    public final float getY()
    {
        return chart.getY();
    }

    private GraphicsRendererBase options;

    public final GraphicsRendererBase getOptions()
    {
        return options;
    }

    public final void setOptions(GraphicsRendererBase value)
    {
        options = value;
    }

    private ShapeRenderContext renderContext;

    public final ShapeRenderContext getRenderContext()
    {
        return renderContext;
    }

    public final void setRenderContext(ShapeRenderContext value)
    {
        renderContext = value;
    }

    /// <summary>
    /// Gets the maximum value count in series.
    /// </summary>
    /// <param name="series">The series to check</param>
    /// <returns>Maximum value count.</returns>
    static int getMaxPointCount(List<ChartSeriesWrapper> series)
    {
        int maxCount = 0;
        for (ChartSeriesWrapper data : series)
        {
            if (data.getPoints().size() > maxCount)
            {
                maxCount = data.getPoints().size();
            }
        }
        return maxCount;
    }

    /**
     * The one-element array lets the caller see the adjusted rectangle, which is changed in place.
     * Left and top are raised to the chart origin. Overshooting right or bottom edges move left or
     * top back by the rectangle's size; with chart x 0, width 100 and a rectangle at left 90,
     * width 20, left becomes 80.
     */
    final void clampToChartArea(FloatRect[] rect)
    {
        if (rect[0].getLeft() < getX())
        {
            rect[0].setLeft(getX());
        }
        if (rect[0].getTop() < getY())
        {
            rect[0].setTop(getY());
        }
        if (rect[0].getRight() > (getX() + getWidth()))
        {
            rect[0].setLeft(getX() + getWidth() - rect[0].getWidth());
        }
        if (rect[0].getBottom() > (getY() + getHeight()))
        {
            rect[0].setTop(getY() + getHeight() - rect[0].getHeight());
        }
    }

    /**
     * Returns one list per level above the deepest, with index 0 holding the top-level nodes. A
     * tree 3 deep gives 2 lists. The result is null when the tree is empty or only one level deep.
     */
    final List<CategoryNode>[] splitByLevel(List<CategoryNode> rootNode)
    {
        List<CategoryNode> [] result = null;
        int levelCount = getLevelCount(rootNode);

        if (levelCount > 1)
        {
            result = new List[levelCount - 1];

            for (int level = 0; level < levelCount - 1; level++)
            {
                result[level] = new List<CategoryNode>();
                collectLeaves(rootNode, level, 0, result[level]);
            }
        }

        return result;
    }

    /**
     * Collects the nodes at the deepest level. An empty tree gives a depth of 0, so maxLevel is -1
     * and is never reached, and the result is an empty list.
     */
    static List<CategoryNode> flattenLevels(List<CategoryNode> rootNode)
    {
        List<CategoryNode> result = null;
        result = new List<CategoryNode>();
        collectLeaves(rootNode, getLevelCount(rootNode) - 1, 0, result);
        return result;
    }

    /**
     * The depth is measured down the first child of each node only, so a shorter branch elsewhere
     * adds nothing at the deeper levels.
     */
    private static int getLevelCount(List<CategoryNode> rootNode)
    {
        if (rootNode.size() == 0)
        {
            return 0;
        }

        int result = 1;
        CategoryNode node = rootNode.get_Item(0);
        while (node.getChildren().size() > 0)
        {
            result++;
            node = (CategoryNode) node.getChildren().get_Item(0);
        }
        return result;
    }

    /**
     * Walks every branch depth-first and appends the nodes found exactly at maxLevel, in tree
     * order.
     */
    private static void collectLeaves(List<CategoryNode> rootNode, int maxLevel, int currentLevel,
            List<CategoryNode> result)
    {
        if (maxLevel == currentLevel)
        {
            for (int nodeIx = 0; nodeIx < rootNode.size(); nodeIx++)
            {
                result.addItem(rootNode.get_Item(nodeIx));
            }
        }
        else
        {
            for (int nodeIx = 0; nodeIx < rootNode.size(); nodeIx++)
            {
                collectLeaves(rootNode.get_Item(nodeIx).getChildren(), maxLevel, currentLevel + 1, result);
            }
        }
    }

    /**
     * Returns 0 when rotation is ignored. Bar charts clamp the X rotation to 0..44, so 60 gives 44
     * and -5 gives 0.
     */
    final int getRotationX()
    {
        if (!ChartStyleChecker.isRotationIgnored(chart))
        {
            if (ChartTypeCharacterizer.isChartTypeBar(chart.getType()))
            {
                // bar charts keep the X rotation within 0..44
                if (getChart().getRotation3D().getRotationX() < 0)
                {
                    return 0;
                }
                if (getChart().getRotation3D().getRotationX() > 44)
                {
                    return 44;
                }
            }
            return getChart().getRotation3D().getRotationX();
        }
        return 0;
    }

    /**
     * The Y rotation is masked to its low 16 bits, so the result is always 0 to 65535. For bar
     * charts anything above 44 returns 44; for example, 300 stays 300 for other types and becomes
     * 44 for bars.
     */
    final int getRotationY()
    {
        if (!ChartStyleChecker.isRotationIgnored(chart))
        {
            if (ChartTypeCharacterizer.isChartTypeBar(chart.getType()))
            {
                if ((getChart().getRotation3D().getRotationY() & 0xFFFF) < 0)
                {
                    return 0;
                }
                if ((getChart().getRotation3D().getRotationY() & 0xFFFF) > 44)
                {
                    return 44;
                }
            }
            return getChart().getRotation3D().getRotationY() & 0xFFFF;
        }
        return 0;
    }

    private ChartWallRenderContext sideWall;
    private ChartWallRenderContext backWall;
    private ChartWallRenderContext wall;
    private ChartWallRenderContext floor;

    final ChartWallRenderContext getSideWall()
    {
        return sideWall;
    }

    final void setSideWall(ChartWallRenderContext value)
    {
        sideWall = value;
    }

    final ChartWallRenderContext getBackWall()
    {
        return backWall;
    }

    final void setBackWall(ChartWallRenderContext value)
    {
        backWall = value;
    }

    final ChartWallRenderContext getWall()
    {
        return wall;
    }

    final void setWall(ChartWallRenderContext value)
    {
        wall = value;
    }

    final ChartWallRenderContext getFloor()
    {
        return floor;
    }

    final void setFloor(ChartWallRenderContext value)
    {
        floor = value;
    }

    /**
     * With right-angle axes the bounds come from the wall renderer, which the constructor sets
     * only for 3D chart types; otherwise they are the chart's own rectangle.
     */
    final FloatRect getChartBounds()
    {
        if (getChart().getRotation3D().getRightAngleAxes())
        {
            return getWall().getWallBounds();
        }
        else
        {
            return new FloatRect(getChart().getX(), getChart().getY(), getChart().getWidth(),
                    getChart().getHeight());
        }
    }

    final void drawChart()
    {
        drawChartArea();
    }

    /**
     * Only strokes the outline, passing no fill, along the rounded path or the plain chart
     * rectangle.
     */
    final void drawBorder()
    {
        FloatRect rectangle = new FloatRect(chart.getX(), chart.getY(), chart.getWidth(),
                chart.getHeight());

        if (getChart().hasRoundedCorners())
        {
            LineRenderer.strokeShape(ColorValue.INSTANCE.create(), ColorValue.INSTANCE.create(), this,
                    createRoundedPath(), (LineFormat) chart.getLineFormat(), null, chart.getEffectFormat());
        }
        else
        {
            LineRenderer.strokeShape(ColorValue.INSTANCE.create(), ColorValue.INSTANCE.create(), this,
                    rectangle.toGeometry(), (LineFormat) chart.getLineFormat(), null, chart.getEffectFormat());
        }
    }

    /**
     * A rounded chart is filled and outlined in one call. A square chart is filled first and then
     * stroked. Every call resolves a fresh color value.
     */
    final void drawChartArea()
    {
        if (getChart().hasRoundedCorners())
        {
            LineRenderer.strokeShape(ColorValue.INSTANCE.create(),
                    resolveColorValue().create(), this, createRoundedPath(),
                    (LineFormat) chart.getLineFormat(), (FillFormat) chart.getFillFormat(), chart.getEffectFormat());
        }
        else
        {
            FloatRect rectangle = new FloatRect(chart.getX(),
                    chart.getY(), chart.getWidth(), chart.getHeight());
            LineRenderer.fillShape(ColorValue.INSTANCE.create(),
                    resolveColorValue().create(), this, rectangle.toGeometry(),
                    (LineFormat) chart.getLineFormat(), (FillFormat) chart.getFillFormat(), chart.getEffectFormat());
            LineRenderer.strokeShape(ColorValue.INSTANCE.create(),
                    resolveColorValue().create(), this, rectangle.toGeometry(),
                    (LineFormat) chart.getLineFormat(), (FillFormat) chart.getFillFormat(), chart.getEffectFormat());
        }
    }

    /**
     * The style number plus one selects the theme set: 33 to 40 uses set 1 and 41 to 48 uses set
     * 0. For example, style 35 gives 36, which uses set 1. Any other style returns the plain
     * created color.
     */
    private ColorValue resolveColorValue()
    {
        ColorValue color = ColorValue.INSTANCE.create();

        if (chart.getStyle() + 1 >=
                33 && chart.getStyle() + 1 <= 40)
        {
            chart.getThemeColorSet((byte) 1).applyColors(color);
        }
        else if (chart.getStyle() + 1 >=
                41 && chart.getStyle() + 1 <= 48)
        {
            chart.getThemeColorSet((byte) 0).applyColors(color);
        }

        return color;
    }

    /**
     * Traces the rounded outline clockwise from the top edge, with each corner arc drawn in a 26
     * by 26 square (twice the radius of 13). For example, a chart at (0, 0) that is 200 by 100
     * starts with a line from (13, 0) to (174, 0) and an arc in the box at (174, 0).
     */
    final DrawingPath createRoundedPath()
    {
        float x = chart.getX();
        float y = chart.getY();
        float width = chart.getWidth();
        float height = chart.getHeight();
        float corner = 13f;
        DrawingPath path = new DrawingPath();
        path.addLine(x + corner, y, x + width - corner * 2, y);
        path.addArc(x + width - corner * 2, y, corner * 2, corner * 2, 270, 90);
        path.addLine(x + width, y + corner, x + width, y + height - corner * 2);
        path.addArc(x + width - corner * 2, y + height - corner * 2, corner * 2, corner * 2, 0, 90);
        path.addLine(x + width - corner * 2, y + height, x + corner, y + height);
        path.addArc(x, y + height - corner * 2, corner * 2, corner * 2, 90, 90);
        path.addLine(x, y + height - corner * 2, x, y + corner);
        path.addArc(x, y, corner * 2, corner * 2, 180, 90);

        path.closeFigures();
        return path;
    }
}
