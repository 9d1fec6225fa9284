/*
 * Walks a tree of DiagramNode objects depth first and calls an overridable hook for each node.
 * Leaf types get one onVisit call. Container types get onEnter/onLeave hooks, or
 * shouldEnter/onLeave, around a recursive walk of their children. A node type not listed in the
 * dispatch chain stops the walk with NotImplementedException. The callback is passed unchanged
 * down every recursive call, and the walker itself only passes it down. All hooks do nothing by
 * default, so a subclass overrides only the ones it needs.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.c.a.s.internal.common.EmptyCallbacks;
import com.belvovio.signature.internal.c.a.s.internal.codec3.InvalidCodecException;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class DiagramWalker {
    /**
     * Entry point for a whole tree; it supplies the shared no-op callback.
     */
    public final void walk(DiagramNode root) {
        this.walk(root, EmptyCallbacks.noOp);
    }

    /**
     * The type checks are tried in order and the first match wins. If a class extends more than
     * one checked type, it is handled by the earliest branch. For the same reason,
     * ElementContainer must stay last, after the more specific container types.
     */
    public final void walk(DiagramNode node, Callback callback) {
        if (TypeHelper.isInstance(node, Transform2D.class)) {
            this.onVisit(TypeHelper.cast(node, Transform2D.class));
        } else if (TypeHelper.isInstance(node, NamedElement.class)) {
            this.onVisit(TypeHelper.cast(node, NamedElement.class));
        } else if (TypeHelper.isInstance(node, TextBlock.class)) {
            this.onVisit(TypeHelper.cast(node, TextBlock.class));
        } else if (TypeHelper.isInstance(node, TextElement.class)) {
            this.onVisit(TypeHelper.cast(node, TextElement.class));
        } else if (TypeHelper.isInstance(node, Segment.class)) {
            this.onVisit(TypeHelper.cast(node, Segment.class));
        } else if (TypeHelper.isInstance(node, TextShape2.class)) {
            this.onVisit(TypeHelper.cast(node, TextShape2.class));
        } else if (TypeHelper.isInstance(node, TextElement2.class)) {
            this.onVisit(TypeHelper.cast(node, TextElement2.class));
        } else if (TypeHelper.isInstance(node, Drawable.class)) {
            this.onVisit(TypeHelper.cast(node, Drawable.class));
        } else if (TypeHelper.isInstance(node, IndexedText.class)) {
            this.onVisit(TypeHelper.cast(node, IndexedText.class));
        } else if (TypeHelper.isInstance(node, Polyline.class)) {
            this.onVisit(TypeHelper.cast(node, Polyline.class));
        } else if (TypeHelper.isInstance(node, TextShape3.class)) {
            this.onVisit(TypeHelper.cast(node, TextShape3.class));
        } else if (TypeHelper.isInstance(node, PathPoint.class)) {
            // onLeave also runs when an InvalidCodecException escapes the children, so a subclass
            // sees balanced enter/leave calls for a PathPoint in that case. Any other exception
            // skips onLeave.
            PathPoint path = TypeHelper.cast(node, PathPoint.class);
            this.onEnter(path);
            try {
                this.walkChildren(path, callback);
            } catch (InvalidCodecException e) {
                this.onLeave(path);
                throw e;
            }
            this.onLeave(path);
        } else if (TypeHelper.isInstance(node, DrawingStyle.class)) {
            // There is no catch here, so an exception from a child skips onLeave for the style.
            DrawingStyle style = TypeHelper.cast(node, DrawingStyle.class);
            this.onEnter(style);
            this.walkChildren(style, callback);
            this.onLeave(style);
        } else if (TypeHelper.isInstance(node, KeyedValue.class)) {
            // There is no onEnter call for a KeyedValue; shouldEnter takes its place. When it
            // returns false, neither the children nor onLeave are visited.
            KeyedValue value = TypeHelper.cast(node, KeyedValue.class);
            if (this.shouldEnter(value)) {
                this.walkChildren(value, callback);
                this.onLeave(value);
            }
        } else if (TypeHelper.isInstance(node, GlyphPath.class)) {
            // The hooks run in the order onLeave, children, onEnter, so overrides for GlyphPath
            // see leave before enter.
            GlyphPath glyph = TypeHelper.cast(node, GlyphPath.class);
            this.onLeave(glyph);
            this.walkChildren(glyph, callback);
            this.onEnter(glyph);
        } else if (TypeHelper.isInstance(node, GraphicsPath2.class)) {
            GraphicsPath2 path = TypeHelper.cast(node, GraphicsPath2.class);
            this.onEnter(path);
            this.walkChildren(path, callback);
            this.onLeave(path);
        } else if (TypeHelper.isInstance(node, ElementContainer.class)) {
            // A plain container has no hooks of its own; only its children are walked.
            ElementContainer container = TypeHelper.cast(node, ElementContainer.class);
            this.walkChildren(container, callback);
        } else {
            throw new NotImplementedException();
        }
    }

    /**
     * Recurses through walk for each child in list order, so the tree is visited depth first and
     * the same callback reaches every level.
     */
    private void walkChildren(ElementContainer container, Callback callback) {
        List<DiagramNode> children = container.getChildren();
        for (int i = 0; i < children.size(); ++i) {
            this.walk(children.get_Item(i), callback);
        }
    }

    public void onLeave(GraphicsPath2 path) {
    }

    public void onEnter(GraphicsPath2 path) {
    }

    /**
     * Returning false here prunes the whole KeyedValue subtree.
     */
    public boolean shouldEnter(KeyedValue element) {
        return true;
    }

    public void onLeave(KeyedValue element) {
    }

    public void onLeave(GlyphPath glyph) {
    }

    public void onEnter(GlyphPath glyph) {
    }

    public void onEnter(DrawingStyle style) {
    }

    public void onLeave(DrawingStyle style) {
    }

    public void onEnter(PathPoint point) {
    }

    public void onLeave(PathPoint point) {
    }

    public void onVisit(Transform2D node) {
    }

    public void onVisit(NamedElement node) {
    }

    public void onVisit(TextBlock node) {
    }

    public void onVisit(TextElement node) {
    }

    public void onVisit(Drawable node) {
    }

    public void onVisit(IndexedText node) {
    }

    public void onVisit(Polyline node) {
    }

    public void onVisit(TextShape3 node) {
    }

    public void onVisit(TextElement2 node) {
    }

    public void onVisit(TextShape2 node) {
    }

    public void onVisit(Segment node) {
    }
}
