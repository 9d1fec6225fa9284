/*
 * Represents a face element that holds a loop and a surface value. Through collectMembers it
 * gathers what its index list points to into a shell: faces found by index are recorded in the
 * shell's index list and then walked in turn, while cone surfaces are added to the shell's
 * members. appendArguments builds the text form of its arguments, and equality compares the base
 * fields first, then the loop, then the surface.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brepentities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entityfactory.Direction2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.surfaces.ConeSurface;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Point3D;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.images.TextFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.AttributeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.grouping.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The face entity.
 */
public class FaceEntity extends DrawingElement {
    /**
     * Compared in equals through TypeNameProvider.equals; it is set only through setLoop.
     */
    private LoopEntity loop;
    private Point3D surface;

    public final Point3D getSurface() {
        return surface;
    }

    public final void setSurface(Point3D value) {
        surface = value;
    }

    public final LoopEntity getLoop() {
        return loop;
    }

    public final void setLoop(LoopEntity value) {
        loop = value;
    }

    @Override
    public String getKind() {
        return "face";
    }

    /**
     * Collects the nested faces and cone surfaces referenced by this face.
     *
     * @param allElements  All members, looked up by index.
     * @param shellElement The shell element to populate with the members.
     */
    public final void collectMembers(GroupList<DrawingElement> allElements, ShellElement shellElement) {
        // Starts the walk with an empty identity-based set, so faces are tracked by reference
        // rather than by equals, which compares contents and could treat two distinct but equal
        // faces as one.
        collectMembers(allElements, shellElement, Collections.newSetFromMap(new IdentityHashMap<FaceEntity, Boolean>()));
    }

    private void collectMembers(GroupList<DrawingElement> allElements, ShellElement shellElement, Set<FaceEntity> path) {
        // Skips a face already on the current chain of calls: for A referencing B referencing A,
        // the second visit to A returns at once, which ends the recursion.
        if (!path.add(this)) {
            return;
        }
        AttributeInfo.Enumerator enumerator = getIndices().iterator();
        try {
            while (enumerator.moveNext()) {
                int index = enumerator.getCurrent();
                // Indices with no element in allElements are ignored.
                if (allElements.contains(index)) {
                    DrawingElement e = allElements.get(index);
                    // The type test is exact, so subclasses of FaceEntity are not followed; a
                    // face's index is added to the shell before that face's own indices are
                    // walked.
                    if (TypeNameProvider.typeOf(e) == TypeHelper.typeOf(FaceEntity.class)) {
                        shellElement.getShellIndices().addIndex(index);
                        ((FaceEntity) e).collectMembers(allElements, shellElement, path);
                    }
                    if (TypeNameProvider.typeOf(e) == TypeHelper.typeOf(ConeSurface.class)) {
                        shellElement.getMembers().addItem(e);
                    }
                }
            }
        } finally {
            // Removing the face on exit limits the check to the current chain, so a face reached
            // along two separate branches is walked once on each branch.
            path.remove(this);
            if (TypeHelper.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }
    }

    /**
     * Appends the text representation of the given arguments, each preceded by a space.
     * The first direction argument gets formatted, later ones are written as "single".
     * Empty representations are skipped.
     *
     * @param text      Text without arguments.
     * @param arguments Arguments' values.
     * @return Text with the given arguments appended to it.
     */
    @Override
    protected String appendArguments(String text, ObjectList<Object> arguments) {
        // The flag turns true after the first Direction2 is formatted, so for arguments [d1, 5,
        // d2] the text gains the formatted d1, then the formatValue text of 5, then " single".
        boolean first = false;
        Iterator iterator = arguments.iterator();
        try {
            while (iterator.hasNext()) {
                Object a = iterator.next();
                String rep;
                if (TypeHelper.isInstance(a, Direction2.class)) {
                    if (first) {
                        rep = "single";
                    } else {
                        rep = TextFormatter.format((Direction2) a);
                        first = true;
                    }
                } else {
                    rep = formatValue(a);
                }
                // Null or empty texts add nothing, not even the separating space.
                if (!StringUtils.isNullOrEmpty(rep)) {
                    text = StringUtils.concat(text, StringUtils.format(" {0}", new Object[]{rep}));
                }
            }
        } finally {
            if (TypeHelper.iteratorIsInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        // cast yields null when obj is not a FaceEntity, which makes the result false.
        FaceEntity e = TypeHelper.cast(obj, FaceEntity.class);
        if (e == null) {
            return false;
        }

        if (!TypeNameProvider.equals(loop, e.loop)) {
            return false;
        }

        return Point3D.equals(surface, e.surface);
    }

    @Override
    public int hashCode() {
        // Only base fields feed the hash, which stays consistent with equals because equals
        // requires super.equals to hold first.
        return super.hashCode();
    }
}
