/*
 * Collects items that need resource lookup when written, together with a map keyed by name and a
 * map keyed by stream index. writeAll passes both complete maps to every item, so resources should
 * be added before writeAll runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.collections4.MapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.NamedResourceMap;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ResourceCollection
{
    private final GenericList<V4Header> actions;
    private final NamedResourceMap namedResources;
    private final NamedResourceMap indexedResources;

    public ResourceCollection()
    {
        actions = new GenericList<>();
        namedResources = MapFactory.createMap();
        indexedResources = MapFactory.createMap();
    }

    public void add(V4Header action)
    {
        actions.addItem(action);
    }

    public void addNamed(String name, IDoubleTimeline resource)
    {
        namedResources.put(name, resource);
    }

    public void addIndexed(int streamIndex, IDoubleTimeline resource)
    {
        indexedResources.put(streamIndex, resource);
    }

    /**
     * Items are written in the order they were added.
     */
    public void writeAll(PdfWriter writer)
    {
        for (int i = 0; i < actions.size(); ++i)
            actions.get_Item(i).writeWithResources(writer, namedResources, indexedResources);
    }

    public GenericList<V4Header> getActions()
    {
        return actions;
    }

}
