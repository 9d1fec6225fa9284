/*
 * Represents a shell record that links itself to the faces it contains. visitSegments resolves
 * each of the shell's index entries against a dictionary of all segments. For every entry whose
 * segment is exactly a Face, it records the key in bounds and passes the dictionary and this shell
 * to that Face's collectShells. The outer and inner lists are held and compared by equals but are
 * not filled in this class.
 */
package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.lists.FillStyle;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * ACIS外壳信息类，即外壳信息在SAT中所对应的类型信息。
 */
public class ShellSegment extends PathSegment {
    /**
     * Keys of index entries that resolved to a Face. It starts empty and each visitSegments call
     * adds to it.
     */
    private FillStyle bounds = new FillStyle();
    private List<PathSegment> outer = new List<PathSegment>();
    private List<PathSegment> inner = new List<PathSegment>();

    /**
     * 获取此{@link ShellSegment} 所含面的索引.
     */
    public final FillStyle getBounds() {
        return bounds;
    }

    public final void setBounds(FillStyle value) {
        bounds = value;
    }

    /**
     * 获取外部段列表
     */
    public final List<PathSegment> getOuter() {
        return outer;
    }

    /**
     * 设置外部段列表
     */
    public final void setOuter(List<PathSegment> value) {
        outer = value;
    }

    /**
     * 获取内部段列表
     */
    public final List<PathSegment> getInner() {
        return inner;
    }

    /**
     * 设置内部段列表
     */
    public final void setInner(List<PathSegment> value) {
        inner = value;
    }

    /**
     * 获取此段的类型
     */
    @Override
    public String getKind() {
        return "shell";
    }

    /**
     * 使用给定的段字典处理各段网络。
     */
    public final void visitSegments(IntKeyDictionary<PathSegment> segments) {
        // Walks the shell's own index entries in order.
        FillStyle.Enumerator it = getIndexes().getEnumerator();
        try {
            while (it.moveNext()) {
                int key = it.current();
                // Keys missing from the dictionary are skipped without error.
                if (segments.containsKey(key)) {
                    PathSegment segment = segments.getValue(key);
                    // The runtime type must be exactly Face, so subclasses of Face and other
                    // segment types such as points are ignored.
                    if (TypeUtils.getType(segment) == TypeHelper.typeOf(Face.class)) {
                        bounds.add(key);
                        ((Face) segment).collectShells(segments, this);
                    }
                }
            }
        } finally {
            // Releases the enumerator if it is disposable, even when a face call threw.
            if (TypeHelper.is(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        ShellSegment other = TypeHelper.as(obj, ShellSegment.class);
        if (other == null) {
            return false;
        }

        // Beyond kind and indexes, bounds must match in order, and outer and inner must hold
        // value-equal elements in the same order.
        return equalIndexes(bounds, other.bounds)
                && equalCollections(outer, other.outer)
                && equalCollections(inner, other.inner);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
