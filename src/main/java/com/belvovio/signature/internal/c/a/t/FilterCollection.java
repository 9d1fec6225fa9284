package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.engine.tasks.private_.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.engine.tasks.private_.Collections.Generic.SortedList;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.core.engine.tasks.private_.ms.System.Strings;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;

/// <summary>
///     Collection of project's filters
/// </summary>
public class FilterCollection extends AbstractCollection<Filter>
{
    private Project parentProject;
    private final SortedList<Integer, Filter> items;

    /**
     * Creates a new instance of this object.
     */
    FilterCollection(Project parent)
    {
        setParentProject(parent);
        items = new SortedList<Integer, Filter>();
    }

    @Override
    public boolean add(Filter filter)
    {
        items.addItem(filter.getUid(), filter);
        filter.setParentProject(this.getParentProject());
        return true;
    }
    /// <summary>
    ///     Determines whether the FilterCollection instance contains a specific element.
    /// </summary>
    /// <param name="item">The <see cref="Filter" /> element to check.</param>
    public final boolean contains(Filter item)
    {
        if (item == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        return items.containsKey(item.getUid());
    }

    /// <summary>
    ///     Copies the items to the specified array, starting at the specified position
    ///     in the array.
    /// </summary>
    /// <param name="array">The one-dimensional array.</param>
    /// <param name="arrayIndex">The absolute position in the array, starting at zero.</param>
    public final void copyTo(Filter[] array, int arrayIndex)
    {
        buildList().copyToTArray(array, arrayIndex);
    }

    final Filter findByName(String name)
    {
        for (Filter v : items.getValues())
        {
            if (Strings.areEqual(v.getName(), name))
            {
                return v;
            }
        }
        return null;
    }

    public final Project getParentProject()
    {
        return parentProject;
    }

    final void setParentProject(Project value)
    {
        parentProject = value;
    }

    /// <summary>
    ///     Returns an <see cref="IEnumerator{Filter}" /> for the FilterCollection instance.
    /// </summary>
    @Override
    public Iterator<Filter> iterator()
    {
        return buildList().iterator();
    }

    /// <summary>
    ///     Removes the specified <see cref="Filter" /> from this instance.
    /// </summary>
    /// <param name="item">The element to remove.</param>
    /// <returns>
    ///     True if item was successfully removed from the FilterCollection instance;
    ///     otherwise false. This method also returns false if item is not found in the
    ///     original FilterCollection instance.
    /// </returns>
    public final boolean remove(Filter item)
    {
        if (item == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        return items.removeItemByKey(item.getUid());
    }

    /// <summary>
    ///     Gets the number of filters.
    /// </summary>
    @Override
    public final int size()
    {
        return items.size();
    }

    public List<Filter> toList()
    {
        return com.belvovio.signature.internal.core.engine.tasks.private_.Collections.Generic.List.toJavaList(buildList());
    }

    com.belvovio.signature.internal.core.engine.tasks.private_.Collections.Generic.List<Filter> buildList()
    {
        final com.belvovio.signature.internal.core.engine.tasks.private_.Collections.Generic.List<Filter> result =
                new com.belvovio.signature.internal.core.engine.tasks.private_.Collections.Generic.List<Filter>( items.size() + 1);
        int index = 0;
        for (Iterator<KeyValuePair<Integer, Filter>> iterator = items.iterator(); iterator.hasNext();)
        {
            final KeyValuePair<Integer, Filter> pair = iterator.next();
            result.addItem(pair.getValue());
            pair.getValue().setIndex(++index);
            pair.getValue().setParentProject(this.getParentProject());

        }

        return result;
    }
}
