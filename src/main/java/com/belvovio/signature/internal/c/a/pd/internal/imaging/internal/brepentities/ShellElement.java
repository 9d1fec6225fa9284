/*
 * Models a shell element that uses its own index set to find face elements in a lookup table. It
 * records their indices in shellIndices and lets each face add its members to this shell. The
 * children and member lists are held here and compared, along with shellIndices, in equals after
 * the base check.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.attributes.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.lists.ObjectList;

public class ShellElement extends DrawingElement
{
    private AttributeInfo shellIndices = new AttributeInfo();

    public final AttributeInfo getShellIndices()
    {
        return shellIndices;
    }

    public final void setShellIndices(AttributeInfo value)
    {
        shellIndices = value;
    }

    private ObjectList<DrawingElement> children = new ObjectList<DrawingElement>();

    public final ObjectList<DrawingElement> getChildren()
    {
        return children;
    }

    public final void setChildren(ObjectList<DrawingElement> value)
    {
        children = value;
    }

    private ObjectList<DrawingElement> members = new ObjectList<DrawingElement>();

    public final ObjectList<DrawingElement> getMembers()
    {
        return members;
    }

    public final void setMembers(ObjectList<DrawingElement> value)
    {
        members = value;
    }

    public String getKind()
    {
        return "shell";
    }

    /**
     * The parameter is the lookup table keyed by index, not the members field it shadows. Indices
     * missing from the table are skipped. Only elements whose runtime type is exactly FaceEntity
     * are taken, so subclasses of it are passed over.
     */
    public final void visitChildren(final GroupList<DrawingElement> members)
    {
        AttributeInfo.Cursor it = getIndices().cursor();
        try
        {
            while (it.moveNext())
            {
                int index = it.current();
                if (!members.contains(index))
                    continue;

                final DrawingElement member = members.get(index);
                if (TypeNameProvider.getType(member) == TypeHelper.typeOf(FaceEntity.class))
                {
                    // collectMembers receives the whole lookup table and this shell as arguments.
                    shellIndices.add(index);
                    ((FaceEntity) member).collectMembers(members, this);
                }
            }
        }
        finally
        {
            // The cursor is disposed in finally, even when collectMembers throws.
            if (TypeHelper.isInstance(it, Disposable.class))
                ((Disposable) it).dispose();
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;

        ShellElement element = TypeHelper.cast(obj, ShellElement.class);
        if (element == null)
            return false;

        // Lists are compared element by element with each element's equals, so order matters.
        if (!indicesEqual(shellIndices, element.shellIndices))
            return false;

        if (!listsEqual(children, element.children))
            return false;

        if (!listsEqual(members, element.members))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }
}
