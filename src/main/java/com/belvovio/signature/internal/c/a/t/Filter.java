package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Int32Helper;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Objects2;

/// <summary>
/// Representation of the filter.
/// </summary>
public final class Filter implements Comparable<Filter> {
    private FilterCriteria criteria;
    private int filterType;
    private int index;

    private String name;

    private Project parentProject;

    private boolean showInMenu;
    private boolean showRelatedSummaryRows;
    private int uid;
    @Override
    public final int compareTo(Filter other) {
        if (other == null) {
            return 1;
        }
        return Int32Helper.compare(getUid(), other.getUid());
    }

    public final boolean equals(Filter other) {
        if (Objects2.referenceEquals(null, other)) {
            return false;
        }
        if (Objects2.referenceEquals(this, other)) {
            return true;
        }
        return this.getUid() == other.getUid();
    }

    @Override
    public boolean equals(Object obj) {
        if (Objects2.referenceEquals(null, obj)) {
            return false;
        }
        if (Objects2.referenceEquals(this, obj)) {
            return true;
        }
        return Objects2.getType(obj) == Objects2.getType(this)
                && equals((Filter) obj);
    }

    /// <summary>
    ///     Gets the criteria.
    /// </summary>
    public final FilterCriteria getCriteria() {
        return criteria;
    }

    /// <summary>
    ///     Sets the criteria.
    /// </summary>
    public final void setCriteria(FilterCriteria value) {
        criteria = value;
    }

    /// <summary>
    ///     Gets the type of the filter.
    /// </summary>
    public final int getFilterType() {
        return filterType;
    }

    final void setFilterType(int value) {
        filterType = value;
    }

    /// <summary>
    ///     Gets the index - a one-based value that specifies the filter's position within the Parent
    ///     FilterCollection.
    /// </summary>
    public final int getIndex() {
        return index;
    }

    final void setIndex(int value) {
        index = value;
    }
    /// <summary>
    /// Gets the name.
    /// </summary>

    public final String getName() {
        return name;
    }
    /// <summary>
    /// Sets the name.
    /// </summary>

    public final void setName(String value) {
        name = value;
    }
    /// <summary>
    ///     Gets the parent project.
    /// </summary>
    public final Project getParentProject() {
        return parentProject;
    }

    final void setParentProject(Project value) {
        parentProject = value;
    }
    /// <summary>
    /// Gets a value indicating whether [show in menu].
    /// </summary>

    public final boolean getShowInMenu() {
        return showInMenu;
    }
    /// <summary>
    /// Sets a value indicating whether [show in menu].
    /// </summary>

    public final void setShowInMenu(boolean value) {
        showInMenu = value;
    }
    /// <summary>
    /// Gets a value indicating whether [show related summary rows].
    /// </summary>

    public final boolean getShowRelatedSummaryRows() {
        return showRelatedSummaryRows;
    }
    /// <summary>
    /// Sets a value indicating whether [show related summary rows].
    /// </summary>

    public final void setShowRelatedSummaryRows(boolean value) {
        showRelatedSummaryRows = value;
    }
    /// <summary>
    /// Gets the uid.
    /// </summary>

    public final int getUid() {
        return uid;
    }
    /// <summary>
    ///     Sets the uid.
    /// </summary>
    final void setUid(int value) {
        uid = value;
    }

    @Override
    public int hashCode() {
        return getUid();
    }

    public static boolean op_Equality(Filter left, Filter right) {
        return (Objects2.referenceEquals(left, null))
                ? Objects2.referenceEquals(right, null) : left.equals(right);
    }

    public static boolean op_GreaterThan(Filter left, Filter right) {
        return left.getUid() > right.getUid();
    }

    public static boolean op_GreaterThanOrEqual(Filter left, Filter right) {
        return left.getUid() >= right.getUid();
    }

    public static boolean op_Inequality(Filter left, Filter right) {
        return !Filter.op_Equality(left, right);
    }

    public static boolean op_LessThan(Filter left, Filter right) {
        return left.getUid() < right.getUid();
    }

    public static boolean op_LessThanOrEqual(Filter left, Filter right) {
        return left.getUid() <= right.getUid();
    }
}
