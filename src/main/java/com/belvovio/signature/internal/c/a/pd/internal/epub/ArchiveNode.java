package com.belvovio.signature.internal.c.a.pd.internal.epub;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;

import java.util.LinkedList;
import java.util.List;

public class ArchiveNode
{
    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String value)
    {
        name = value;
    }

    private ArchiveNode parent;
    private List<ArchiveNode> children = new LinkedList<ArchiveNode>();

    public void setParent(ArchiveNode value)
    {
        parent = value;
    }

    public List<ArchiveNode> getChildren()
    {
        return children;
    }

    public ArchiveNode getParent()
    {
        return parent;
    }

    /**
     * Returns the first child whose name matches under the given comparison options, or null if
     * none does.
     */
    public ArchiveNode findChild(String name)
    {
        for (ArchiveNode child : children)
        {
            if (StringHelper.isEqualWithOptions(child.getName(), name, (short) 3))
            {
                return child;
            }
        }

        return null;
    }

    // builds the slash-separated path by prepending the names of all ancestors
    public String getPath()
    {
        // Every named ancestor's name is prepended with a slash; an unnamed ancestor adds nothing. For c under b
        // under a, the path ends with a/b/c.
        TextBuilder path = new TextBuilder(getName());
        for (ArchiveNode item = parent; item != null; item = item.getParent())
        {
            if (item.getName() == null || item.getName().isEmpty())
            {
                continue;
            }
            path.insert(0, "/").insert(0, item.getName());
        }

        return path.toString();
    }
}
