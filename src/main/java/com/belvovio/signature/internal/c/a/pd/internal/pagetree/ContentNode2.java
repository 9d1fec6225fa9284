package com.belvovio.signature.internal.c.a.pd.internal.pagetree;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Base class for every node in Content Tree, that has Parent. <br>
 * It means that all nodes except top-level one. <br>
 * It is implementation details of tree part of Content storage. <br>
 * Brief: Content has 3 levels: <br>
 * <ul>
 * <il>Level 1(Top): Page Content (IPageContent) </il>
 * <il>Level 2 (Middle): Content Node container for items grouped by meaning as
 * location in content stream. Is determined via special operators or
 * resources. (IContentNode) </il>
 * <il>Level 3 (Bottom) Content Item terminal points of content.
 * (operators). (IContentItem) </il>
 * </ul>
 * All Elements in tree present 4 types of operations:
 * <ul>
 * <il>ME - this element</il>
 * <il>P - parent direction</il>
 * <il>C - children direction, return nested nodes (IContentNode) or items
 * (IContentItem)</il>
 * <il>CF - Context Find, top direction, search for a specific context element
 * till it will be found or top node. For example you need to find nearest
 * drawing material in Panel container. In this case you can made PF operation
 * till it will be found. In current implementation CF is separate method
 * getContainer, all other operation should be made via node properties.
 * (getPage, getStruct, findMarkedContent) </il>
 * </ul>
 * All Node components are refferenced to parent, to execute top direction from
 * any point.
 * 
 * 
 */
public abstract class ContentNode2 implements IContentNode {
    /**
     * Construct node
     * 
     * @param parent Parent content node.
     */
    public ContentNode2(ContentNode parent) {
        this.parent = parent;
    }

    /** Direct paranet of content node */
    private ContentNode parent;

    /** Direct paranet of content node */
    @Override
    public ContentNode getParent() {
        return parent;
    }

    /**
     * Top node in hierarchy, support IPageContent, it has nearest parent that is
     * IPageContent.
     */
    @Override
    public IPageContent getPageContent() {
        // Walks to the topmost node, not the nearest IPageContent. The loop keeps going while a
        // parent exists, and it stops only at a parentless IPageContent. If the root is some other
        // type, the walk runs past it and ends with no node.
        IContentNode node = this;
        while (node != null && (node.getParent() != null || !TypeConverter.isInstance(node, IPageContent.class))) {
            node = node.getParent();
        }
        return TypeConverter.cast(node, IPageContent.class);
    }

    /**
     * Returns Parent that support IPagecontainer, in particular Text or Image
     */
    @Override
    public IPageContainer getContainer() {
        // The check starts with this node, so a node that is itself an IPageContainer returns
        // itself.
        IContentNode node = this;
        while (node != null && !TypeConverter.isInstance(node, IPageContainer.class)) {
            node = node.getParent();
        }
        return TypeConverter.cast(node, IPageContainer.class);
    }

    /*** Top level page of Content Node data. */
    @Override
    public Page getPage() {
        // Needs an IPageContent at the root of the tree, because the result of getPageContent is
        // used without a null check.
        return getPageContent().getPage();
    }

    /**
     * Parent Structure Tree that holds current node under page Top level page of
     * Content Node data.
     */
    @Override
    public StructureTreeRoot getParentTree() {
        return getPageContent().getParentTree();
    }

    /**** Structure element that is related to current content node. */
    @Override
    public StructureKidsHolder getStructElement() {
        // Delegates to the nearest container. Containers that resolve their own structure element,
        // such as XObjectNode, override this.
        return getContainer().getStructElement();
    }

    /**
     * Trying to find marked content tag of type "kind" related to the current
     * node.
     * 
     * @param kind Argument that describe marked context.
     * @return the nearest to be found Marked Content. Otherwise (all levels up)
     * returns null.
     */
    @Override
    public IMarkedContent findMarkedContent(int kind) {

        // The search starts at the parent, so this node is never matched even if it is marked
        // content of the requested kind. It stops at the first ancestor whose kind equals the
        // argument.
        IContentNode node = this;
        while (node != null) {
            node = node.getParent();
            if (TypeConverter.isInstance(node, IMarkedContent.class)
                    && TypeConverter.cast(node, IMarkedContent.class).getKind() == kind) {
                break;
            }
        }
        return TypeConverter.cast(node, IMarkedContent.class);
    }

    @Override
    public abstract GenericList<IContentItem> getItems();
}
