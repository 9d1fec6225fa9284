/*
 * Converts a template content tree into a tree of layout nodes. build creates a renderer for the
 * content node through the element registry, then walks its children: nested content nodes
 * recurse, the children of a subform set are added directly to the current node, and other
 * renderable children are wrapped as bindings. Each content child's occur settings decide whether
 * it is left out, and upLevel is passed down so page areas are skipped at every depth.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class RenderTreeBuilder {
    /**
     Builds the layout tree for a content node; when upLevel is set,
     page areas among the children are skipped.
     */
    static ContainerNode build(ContentNode content, boolean upLevel) {

        // For a page area the registry is given a new SubformField instead, so a page area gets a
        // subform renderer.
        ContainerNode renderTreeNode =
                ElementRegistry.getInstance().createRenderer(TypeConverter.isInstance(content, PageAreaNode.class) ? new SubformField() : content);
        for (XslNodeBase child : ((XslNodeBase) content).getChildren().getItems()) {
            final boolean skipPageArea = upLevel && TypeConverter.isInstance(child, PageAreaNode.class);
            if (skipPageArea)
                continue;
            ContentNode containerChild = TypeConverter.cast(child, ContentNode.class);
            // Content nodes are checked first, so the subform-set branch runs only for children
            // that are not ContentNode instances.
            XslNodeBase subformSet = (SubformSetField) TypeConverter.cast(child, SubformSetField.class);
            if (containerChild != null) {
                int minOccurs = 1;
                int maxOccurs = 1;
                XfaElement occurrence = TypeConverter.cast(child, XfaElement.class);
                if (occurrence != null) {
                    final OccurNode occurEl = TypeConverter.cast(occurrence
                                    .getAttribute(OccurNode.getOccurName())
                            , OccurNode.class);
                    if (occurEl != null) {
                        // A minimum of 0 with the occur flag set is raised to 1; for example, min
                        // 0 and max 1 with the flag clear is skipped below, but with the flag set
                        // it is built.
                        minOccurs = occurEl.getMin() == 0 && occurEl.isOccurFlag() ? 1 : occurEl.getMin();
                        maxOccurs = occurEl.getMax();
                    }
                }
                if (minOccurs == 0 && maxOccurs == 1)
                    continue;

                renderTreeNode.addItem(build(containerChild, upLevel));
            } else if (subformSet != null) {
                // The set itself gets no layout node: its content children are built with the same
                // occur rule and added to renderTreeNode, and its other children are dropped.
                for (XslNodeBase subformChild : subformSet.getChildren().getItems()) {

                    containerChild = TypeConverter.cast(subformChild, ContentNode.class);
                    if (containerChild != null) {
                        int minOccurs = 1;
                        int maxOccurs = 1;
                        XfaElement occurrence = TypeConverter.cast(subformChild, XfaElement.class);
                        if (occurrence != null) {
                            final OccurNode occurEl = TypeConverter.cast(occurrence
                                            .getAttribute(OccurNode.getOccurName())
                                    , OccurNode.class);
                            if (occurEl != null) {
                                minOccurs = occurEl.getMin() == 0 && occurEl.isOccurFlag() ? 1 : occurEl.getMin();
                                maxOccurs = occurEl.getMax();
                            }
                        }

                        if (minOccurs == 0 && maxOccurs == 1)
                            continue;

                        renderTreeNode.addItem(build(containerChild, upLevel));
                    }
                }
            } else {

                IRenderable renderable = TypeConverter.cast(child, IRenderable.class);
                if (renderable != null) {
                    // Bindable elements get a BoundElement wrapper, whose container PageLayout
                    // later follows; other renderables get a plain ElementBinding, and children
                    // that are not renderable are ignored.
                    if (TypeConverter.isInstance(child, BindableElement.class))
                        renderTreeNode.addItem(new BoundElement(renderable));
                    else
                        renderTreeNode.addItem(new ElementBinding(renderable));
                }
            }
        }
        return renderTreeNode;
    }
}
