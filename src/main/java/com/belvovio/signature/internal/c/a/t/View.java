package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.modules.project.private_.Collections.Generic.List;
import com.belvovio.signature.internal.core.modules.project.private_.helpers.Operators;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Guid;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Objects2;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Primitives;
import com.belvovio.signature.internal.core.modules.project.private_.ms.System.Strings;

/**
  Base class for other views.
*/
public class View implements Comparable<View> {
    private int uid;
    private Filter filter;
    private ViewFormat formatting;
    private String sourceName;
    private short displayOrder;
    private Group group;
    private String sortKey;
    private Table table;
    private String tableName = Strings.EMPTY;
    private int type;
    private Guid uniqueId = new Guid();
    private String name;
    private boolean showInMenu;
    private boolean highlightFilter;
    private List<VisualObjectPlacement> placementsPrimary;
    private List<VisualObjectPlacement> placementsSecondary;
    private int screen;
    private final PageInfo pageInfo = new PageInfo();
    private Project parentProject;

    public View() {
        setSourceName(Strings.EMPTY);
        setSortKey(Strings.EMPTY);

        setPlacementsSecondary(new List<VisualObjectPlacement>(0));
        setPlacementsPrimary(new List<VisualObjectPlacement>());
    }

    View(int uid) {
        this();
        this.uid = uid;
    }

    @Override
    public final int compareTo(View other) {
        if (other == null) {
            return -1;
        }

        return Primitives.compare(getUid(), other.getUid());
    }

    /**
     Extended comparison of two objects.

     @param obj Type object to compare with.

     @return True is the objects are equal; false is they are not equal.
    */
    @Override
    public boolean equals(Object obj) {
        final View view = Operators.asType(obj, View.class);
        return view != null && Primitives.areEqual(view.getUid(), getUid());
    }

    /**
     Gets the formatting of the view.
    */
    final ViewFormat getFormatting() {
        return formatting;
    }

    final void setFormatting(ViewFormat value) {
        formatting = value;
    }

    /**
     Gets the display order of the view.
    */
    final short getDisplayOrder() {
        return displayOrder;
    }

    final void setDisplayOrder(short value) {
        displayOrder = value;
    }

    /**
     Gets the name of the filter used by the view.
    */
    final String getSourceName() {
        return sourceName;
    }

    final void setSourceName(String value) {
        sourceName = value;
    }

    /**
     Gets the name of the group used by the view.
    */
    final String getSortKey() {
        return sortKey;
    }

    final void setSortKey(String value) {
        sortKey = value;
    }

    /**
     Gets the name of the table used by the view.
    */
    final String getTableName() {
        return tableName;
    }

    final void setTableName(String value) {
        if (Strings.areEqual(value, tableName)) {
            return;
        }

        tableName = value;
        table = null;
    }

    /**
     Gets or sets a filter which is used for the view. Empty string is accepted as value of this property.  Returns null if no filter has been assigned to a view.
    */
    public final Filter getFilter() {
        if ((filter == null) && !Strings.isNullOrEmpty(getSourceName())) {
            filter = getParentProject().findFilter(getSourceName());
        }

        return filter;
    }

    public final void setFilter(Filter value) {
        filter = value;

        setSourceName(value != null ? value.getName() : Strings.EMPTY);
    }

    /**
     Gets or sets a group which is used for the view.<p>Empty string is accepted as value of this property.</p>
     Returns null if no group has been assigned to a view.
     
     @return Group object.
    */
    public final Group getGroup() {
        if ((group == null) && !Strings.isNullOrEmpty(getSortKey())) {
            group = getParentProject().findGroup(getSortKey());
        }

        return group;
    }

    public final void setGroup(Group value) {
        group = value;

        setSortKey(value != null ? value.getName() : Strings.EMPTY);
    }

    final Guid getUniqueIdCopy() {
        return uniqueId.copy();
    }

    final void setUniqueId(Guid value) {
        uniqueId = value.copy();
    }

    /**
     Gets a value indicating whether filtered items should be highlighted in view.
    */
    public final boolean getHighlightFilter() {
        return highlightFilter;
    }

    /**
     Sets a value indicating whether filtered items should be highlighted in view.
     
     @param value
    */
    public final void setHighlightFilter(boolean value) {
        highlightFilter = value;
    }

    /**
     Name of view (for user interface).
    */
    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    /**
     Contains print settings for current view.
     
     @return Gets view's print settings.
    */
    public final PageInfo getPageInfo() {
        return pageInfo;
    }

    public final Project getParentProject() {
        return parentProject;
    }

    final void setParentProject(Project value) {
        parentProject = value;
    }

    /**
     Gets the screen of the view.
    */
    public final int getScreen() {
        return screen;
    }

    final void setScreen(int value) {
        screen = value;
    }

    /**
     Gets or sets a value indicating whether to show view in menu.
     The view is shown in menu, if this value is marked true.
    */
    public final boolean getShowInMenu() {
        return showInMenu;
    }

    public final void setShowInMenu(boolean value) {
        showInMenu = value;
    }

    /**
     Gets or sets a table which is associated with the view.<p> This table should be of the same type as the view (subclass of the View).</p>
    */
    public final Table getTable() {
        if ((table == null) && !Strings.isNullOrEmpty(tableName)) {
            table = getParentProject().getTables().find(tableName, getType());
        }

        return table;
    }

    public final void setTable(Table value) {
        table = value;
        tableName = value != null ? value.getName() : Strings.EMPTY;
    }

    /**
     Gets the type of the view.
    */
    public final int getType() {
        return type;
    }

    final void setType(int value) {
        type = value;
    }

    /**
     Gets unique identifier of application view.
     
     @return UID of application view.
    */
    public final int getUid() {
        return uid;
    }

    /**
     Gets the placements of visual objects in the view.
    */
    public final java.util.List<VisualObjectPlacement> getVisualObjectsPlacements() {
        return getPlacementsSecondary();
    }

    final List<VisualObjectPlacement> getPlacementsPrimary() {
        return placementsPrimary;
    }

    private void setPlacementsPrimary(List<VisualObjectPlacement> value) {
        placementsPrimary = value;
    }

    final List<VisualObjectPlacement> getPlacementsSecondary() {
        return placementsSecondary;
    }

    private void setPlacementsSecondary(List<VisualObjectPlacement> value) {
        placementsSecondary = value;
    }

    /**
     Returns the hash code for this instance.

     @return A 32-bit signed integer hash code.
    */
    @Override
    public int hashCode() {
        return getUid();
    }

    public static boolean op_Equality(View left, View right) {
        return Objects2.referenceEquals(left, null) ? Objects2.referenceEquals(right, null) : left.equals(right);
    }

    public static boolean op_GreaterThan(View left, View right) {
        return left.getUid() > right.getUid();
    }

    public static boolean op_GreaterThanOrEqual(View left, View right) {
        return left.getUid() >= right.getUid();
    }

    public static boolean op_Inequality(View left, View right) {
        return !op_Equality(left, right);
    }

    public static boolean op_LessThan(View left, View right) {
        return left.getUid() < right.getUid();
    }

    public static boolean op_LessThanOrEqual(View left, View right) {
        return left.getUid() <= right.getUid();
    }

    public static View forViewScreen(int screenNumber) {
        final View view = new View();
        view.setScreen(screenNumber);
        return view;
    }

}
