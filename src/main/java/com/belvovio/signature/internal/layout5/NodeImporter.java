/*
 * Copies nodes from a source document into a destination document and adjusts what refers to
 * document-wide state: style ids, list ids, shape ids and grouping, bookmark names, structured
 * document tag ids, custom XML bindings, table ids and z-order. Each import first records the
 * source node in the shared context and checks whether its styles match the destination, then
 * clones recursively through zzY5k, which hands each clone to zzXfx for per-type adjustments.
 * Shapes, shape groups and renamed "_GoBack" bookmarks are collected in fields during the walk.
 * Afterwards zzZMH offsets and links the collected shapes and zzY2W removes the "_GoBack" copies,
 * and both empty their collections. The bookmark name set, the rename map and the cached z-order
 * stay for the importer's lifetime, so later imports see names and values from earlier ones.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Imports nodes from a source document into a destination document.
 */
public class NodeImporter {
    /**
     * Import context used for the whole import process.
     */
    private zzY3v zzZmO;
    // Imported shapes by id, their ids are offset when the import finishes.
    private com.belvovio.signature.internal.c.a.w.internal.zzZcr<ShapeBase> zzXN9 = new com.belvovio.signature.internal.c.a.w.internal.zzZcr<>();
    /**
     * Type-8 shapes with a positive zzYTT value, keyed by that value; zzYbx matches each one with
     * the group in zzZod under the same key.
     */
    private com.belvovio.signature.internal.c.a.w.internal.zzZcr<ShapeBase> zzYdf = new com.belvovio.signature.internal.c.a.w.internal.zzZcr<>();
    /**
     * Shape groups keyed by zzZbz, each holding its shapes at the position given by zzYHS; groups
     * still here after zzYbx are reset by zzXDa.
     */
    private com.belvovio.signature.internal.c.a.w.internal.zzZcr<com.belvovio.signature.internal.c.a.w.internal.zzYh9<ShapeBase>> zzZod = new com.belvovio.signature.internal.c.a.w.internal.zzZcr<>();

    // Bookmark names already used in the destination document, built on first use.
    private com.belvovio.signature.internal.c.a.w.internal.zzWMT<String> zzXWI;
    // Original bookmark name to the unique name given to the imported copy.
    private HashMap<String, String> zzYMn = new HashMap<>();

    // Renamed "_GoBack" bookmarks, removed when the import finishes.
    private ArrayList<BookmarkStart> zzW6A = new ArrayList<>();
    /**
     * Paired by index with zzW6A; zzY2W removes pairs only when both lists have the same length.
     */
    private ArrayList<BookmarkEnd> zzjl = new ArrayList<>();

    // True when importing through importNode, false when importing the contents of a container.
    private boolean zzXtM;
    // Set when destination styles are used but the source styles differ from the destination ones.
    private boolean zzY0b;
    /**
     * Created once per importer from the context; used on runs and paragraphs only while zzY0b is
     * set and zzXD accepts the paragraph.
     */
    private zzVTv zzZxr;

    // Highest z-order in the destination document, computed on first use.
    private int zzVRh = Integer.MIN_VALUE;

    /**
     * Initializes a new NodeImporter object.
     * @param sourceDoc Document that the source node comes from.
     * @param targetDoc Destination document.
     * @param importFormatMode Import format mode.
     */
    public NodeImporter(DocumentBase sourceDoc, DocumentBase targetDoc, int importFormatMode) {
        // Builds the shared context from the two documents and the mode, then uses the package
        // constructor.
        this(sourceDoc, targetDoc, new zzY3v(sourceDoc, targetDoc, importFormatMode));
    }

    /**
     * Initializes a new NodeImporter object.
     * @param sourceDoc Document that the source node comes from.
     * @param targetDoc Destination document.
     * @param importFormatMode Import format mode.
     * @param importFormatOptions Formatting options that configure the import process.
     */
    public NodeImporter(DocumentBase sourceDoc, DocumentBase targetDoc, int importFormatMode, ImportFormatOptions importFormatOptions) {
        // Same as the three-argument form, but the context also carries the given options.
        this(sourceDoc, targetDoc, new zzY3v(sourceDoc, targetDoc, importFormatMode, importFormatOptions));
    }

    /**
     * Both documents must be non-null, or the constructor throws before any state is touched. The
     * context must be stored before zzW8A, which reads both documents from it.
     */
    NodeImporter(DocumentBase sourceDoc, DocumentBase targetDoc, zzY3v context) {
        if (sourceDoc == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: srcDoc");
        if (targetDoc == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: dstDoc");

        this.zzZmO = context;

        // Gives the destination a theme derived from the source when the destination has none,
        // before fonts or shapes are compared.
        zzW8A();

        // Merge the source font infos into the destination font infos.
        targetDoc.getFontInfos().zzY5k(sourceDoc.getFontInfos());

        // Built last so it sees the context after the theme and font merge.
        zzZxr = new zzVTv(this.zzZmO);
    }

    /**
     * Imports a node from the source document into the destination document.
     */
    public Node importNode(Node srcNode, boolean isImportChildren) {
        // A null post handler is passed to each clone call.
        return zzX54(srcNode, isImportChildren, null);
    }

    /**
     * Every exception from the walk, checked or not, is rethrown wrapped in a RuntimeException.
     */
    final Node zzX54(Node srcNode, boolean isImportChildren, zzpm postHandler) {
        try {
            // The context gets the source node before the style comparison and the walk, which
            // both read context state.
            zzZmO.zzWqM(srcNode);

            // Recomputed for each import. It is true only in mode 1 without forced style copying,
            // and only when zz7t finds a style difference for this node.
            zzY0b = zzZmO.zzYhg() == 1 &&
                    !zzZmO.zzZlY().getForceCopyStyles() &&
                    !zz7t(srcNode);

            // Read by zzX5i to decide whether bookmarks inside a glossary entry are skipped.
            zzXtM = true;
            // The handle on the destination document is disposed in the finally block even when
            // the walk throws.
            zzWfw documentHandle = new zzWfw(zzZmO.zzYpe());
            try {
                // Shape ids and groups are only complete once the whole tree is cloned, so the
                // shape post-processing runs after the walk and the "_GoBack" cleanup runs after
                // that.
                Node node2 = zzY5k(srcNode, isImportChildren, postHandler);
                zzZMH();
                zzY2W();
                return node2;
            } finally {
                documentHandle.dispose();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Shifts every collected shape id into a free range of the destination and moves the
     * document's id counter past them.
     */
    private void zzWo6() {
        ShapeBase parentNode;
        int idOffset;
        DocumentBase targetDoc;

        // Nothing is collected, so the document counter is left unchanged.
        if (zzXN9.getCount() == 0)
            return;

        targetDoc = zzZmO.zzYpe();
        int lastId = targetDoc.zzW6H();
        // For example, with an offset of 1000, a shape with id 5 becomes 1005.
        idOffset = DocumentBase.zznW(lastId);
        // Starts at the offset so the counter ends above it even if all shifted ids are lower.
        int startId = idOffset;

        for (ShapeBase child : zzXN9.zzXq1()) {
            parentNode = child;

            parentNode.setId(parentNode.getId() + idOffset);
            startId = Math.max(startId, parentNode.getId());

            // The linked id is checked against the collected shapes using its unshifted value,
            // because the map keys are the ids from before the offset.
            if (parentNode.zzW6j() != 0) {
                // A link to a shape outside this import is cleared to 0 rather than shifted.
                if (zzXN9.get(parentNode.zzW6j()) == null)
                    parentNode.zzVWh(0);
                else {
                    parentNode.zzVWh(parentNode.zzW6j() + idOffset);
                    // Continuing the example, a link 3 becomes 1003 and startId stays 1005, so
                    // 1006 is passed to the document.
                    startId = Math.max(startId, parentNode.zzW6j());
                }
            }
        }

        startId++;
        zzZmO.zzYpe().zzYzS(startId);
    }

    /**
     * Pairs each pending shape with its group, writes the link attributes 4124 and 138, and then
     * resets any group that no pending shape claimed.
     */
    private void zzYbx() {
        for (ShapeBase pendingShape : zzYdf.zzXq1()) {
            com.belvovio.signature.internal.c.a.w.internal.zzYh9<ShapeBase> groupedShapes;
            ShapeBase shapeBase = pendingShape;

            zzXgU attrs = shapeBase.zzYRr();
            DocumentBase doc = zzZmO.zzYpe();

            groupedShapes = zzZod.get(shapeBase.zzYTT());

            // Without a group the shape takes a single value from zzWm. With a group, zzZL4 also
            // receives the group size.
            int shapeIndex = doc.zzWm();
            if (groupedShapes != null)
                shapeIndex = doc.zzZL4(shapeIndex, groupedShapes.getCount());
            attrs.set(4124, shapeIndex);

            // Read before zzVV6 may change it, so the group is removed under the key it was found
            // by.
            int oldKey = shapeBase.zzYTT();

            // If the group is not found, clear the grouping id.
            if (groupedShapes == null && attrs.get(138) != null) {
                shapeBase.zzVV6(0);
                attrs.set(138, 0);
            }

            if (shapeBase.zzYTT() > 0) {
                if (groupedShapes != null)
                    shapeBase.zzVV6(doc.zzZqk());
            }

            if (groupedShapes != null) {
                // Chains the group's shapes through attributes 4124 and 138, starting from this
                // shape.
                zzX54(shapeBase, groupedShapes);

                // Removing the claimed group keeps it out of the reset loop below.
                if (oldKey > 0)
                    zzZod.zzZ3g(oldKey);
            }
        }

        // Groups left over were not linked to any pending shape.
        for (com.belvovio.signature.internal.c.a.w.internal.zzYh9<ShapeBase> shapes : zzZod.zzXq1()) {
            zzXDa(shapes);
        }
    }

    /**
     * Unlinks every shape of an unclaimed group. Each shape gets a separate fresh value from zzW6H
     * for attribute 4124.
     */
    private void zzXDa(com.belvovio.signature.internal.c.a.w.internal.zzYh9<ShapeBase> shapes) {
        for (int shapeIdx = 0; shapeIdx < shapes.getCount(); shapeIdx++) {
            ShapeBase currentShape = shapes.zzYsj(shapeIdx);

            currentShape.zzXKd(0);
            currentShape.zzTt(0);

            currentShape.zzYRr().set(138, 0);
            currentShape.zzYRr().set(4124, zzZmO.zzYpe().zzW6H());
        }
    }

    /**
     * Links the shapes as a chain: each shape's 4124 equals the previous shape's 138. For example,
     * if zzW6H returns 7, 8 and 9 for three shapes, then the first shape's 138 is 7, shape 0 gets
     * 4124 7 and 138 8, shape 1 gets 8 and 9, and shape 2 gets 4124 9.
     */
    private void zzX54(ShapeBase firstShape, com.belvovio.signature.internal.c.a.w.internal.zzYh9<ShapeBase> shapes) {
        int lastShapeCount = shapes.getCount();

        int parentId = firstShape.zzYTT();

        int id = zzZmO.zzYpe().zzW6H();
        firstShape.zzYRr().set(138, id);

        for (int shapeIdx = 0; shapeIdx < lastShapeCount; shapeIdx++) {
            ShapeBase currentShape = shapes.zzYsj(shapeIdx);

            // A stored position beyond the loop index plus one means a position is missing. From
            // then on the parent value is 0, the first shape's 138 is cleared and the following
            // links get 0 instead of fresh ids.
            if (currentShape.zzYHS() > shapeIdx + 1) {
                parentId = 0;
                currentShape.zzTt(0);
                firstShape.zzYRr().set(138, 0);
            }

            // Shapes before a gap get the value from zzYTT, and shapes from the gap onward get 0.
            currentShape.zzXKd(parentId);

            currentShape.zzYRr().set(4124, id);

            // Every shape but the last one links to the next id.
            if (shapeIdx < lastShapeCount - 1) {
                if (parentId > 0)
                    id = zzZmO.zzYpe().zzW6H();
                else
                    id = 0;

                currentShape.zzYRr().set(138, id);
            }
        }
    }

    /**
     * Removes the renamed "_GoBack" copies from the destination. Starts and ends pair by index,
     * and nothing is removed when the counts differ.
     */
    private void zzY2W() {
        if (zzW6A.size() == zzjl.size()) {
            for (int i = 0; i < zzW6A.size(); i++) {
                BookmarkStart bmStart = zzW6A.get(i);
                BookmarkEnd bmEnd = zzjl.get(i);

                bmStart.remove();
                bmEnd.remove();
            }
        }

        // Cleared even when nothing was removed, so the next import starts with empty lists.
        zzW6A.clear();
        zzjl.clear();
    }

    /**
     * Clones one node shallowly, attaches it to the destination, imports its children if asked,
     * and then runs the per-type adjustments. Children are therefore adjusted before their parent.
     */
    private Node zzY5k(Node srcNode, boolean isImportChildren, zzpm postHandler) throws Exception {
        if (srcNode == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: srcNode");

        // The false argument asks for a clone without children; children are added by the
        // container walk.
        Node dstNode = srcNode.zzX54(false, postHandler);

        dstNode.zzv8(zzZmO.zzYpe());

        // Leaf nodes are never walked, even when children are requested.
        if (isImportChildren && srcNode.isComposite())
            zzX54((CompositeNode) srcNode, (CompositeNode) dstNode, postHandler);

        zzXfx(srcNode, dstNode);

        dstNode.getDocument();
        zzZmO.zzYpe();
        dstNode.getParentNode();

        return dstNode;
    }

    /**
     * Imports the children of srcParent into an existing container. It runs the same style check
     * and post-processing as zzX54, but clears zzXtM and opens no document handle.
     */
    final void zzZmG(CompositeNode srcParent, CompositeNode container) throws Exception {
        zzZmO.zzWqM(srcParent);

        zzY0b = zzZmO.zzYhg() == 1 &&
                !zzZmO.zzZlY().getForceCopyStyles() &&
                !zz7t(srcParent);

        zzXtM = false;
        zzX54(srcParent, container, null);

        zzZMH();

        zzY2W();
    }

    /**
     * Sets the list id on an imported paragraph format and, across documents, merges the source
     * list level format into it.
     */
    static void zzX54(zzWEi srcFormat, zzWEi dstFormat, zzY3v context) {
        int listId = srcFormat.getListId();

        // The source has no direct list format, but the destination style may link to a list.
        if (listId == 0) {
            Style srcStyle;

            srcStyle = context.zzzy().zzAt(dstFormat.zzZZn(), false);
            if (srcStyle == null)
                return;

            listId = srcStyle.zzWQN().getListId();

            List srcList = context.zzXXF().getListByListId(listId);
            if (srcList == null)
                return;

            // Attribute 1110 of the style gives the list level. Without it there is nothing to
            // copy.
            Object listOfLevel = srcStyle.zzZ2q(1110, 1);
            if (listOfLevel == null)
                return;

            int level = (Integer) listOfLevel;

            ListLevel listLevel = srcList.zzZOs(level);
            Style linkedStyle = listLevel.getLinkedStyle();
            if (linkedStyle == null)
                return;

            // The id and level are written directly onto the paragraph only when the level's
            // linked style differs from the paragraph's style.
            if (linkedStyle.zzZZn() != srcStyle.zzZZn()) {
                dstFormat.set(1120, listId);
                dstFormat.set(1110, level);
            }

            return;
        }

        // Within one document the id is kept; otherwise the destination list collection maps it to
        // a destination id.
        boolean sameDoc = context.zzYpe() == context.zzYdK();

        // Find the list id to use in the destination and copy it to the imported paragraph.
        dstFormat.set(1120, sameDoc ? listId : context.zzXXF().zzX54(context, listId));

        List srcList = context.zz1p().getListByListId(listId);
        if (srcList == null)
            return;

        // Level formats are merged only between different documents, and only when zzWK6 does not
        // report the source list's zzBT value.
        if (!sameDoc && !context.zzWK6().zzWU9(srcList.zzBT())) {
            ListLevel dstLevel = context.zzXXF().zzX54(dstFormat, 0);
            ListLevel srcLevel = context.zz1p().zzX54(srcFormat, 0);

            zzY4y para = new zzY4y(srcLevel.zzWQN(), dstLevel.zzWQN());

            // Work on a copy to avoid changing the source level format.
            zzWEi copy = (zzWEi) srcLevel.zzWQN().zzXuQ();

            // The copy is combined with the destination level format before it is applied to the
            // paragraph, and the source level is never changed.
            copy.zzv8(dstLevel.zzWQN());

            copy.zzX54(dstFormat, para);
        }
    }

    /**
     * Offsetting must run before grouping, because grouping reads and writes values from the
     * destination id counter. Clearing the maps keeps one import's shapes out of the next.
     */
    private void zzZMH() {
        zzWo6();
        zzYbx();
        zzXN9.clear();
        zzYdf.clear();
        zzZod.clear();
    }

    /**
     * Both containers must belong to the context's source and destination documents, or an
     * exception is thrown before any child is copied.
     */
    private void zzX54(CompositeNode srcParent, CompositeNode container, zzpm postHandler) throws Exception {
        if (srcParent == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: srcContainer");

        if (srcParent.getDocument() != zzZmO.zzYdK())
            throw new IllegalArgumentException("srcContainer should belong to the source document.");

        if (container == null)
            throw new NullPointerException("Value cannot be null.\r\nParameter name: dstContainer");

        if (container.getDocument() != zzZmO.zzYpe())
            throw new IllegalArgumentException("dstContainer should belong to the destination document.");

        // Each child is imported with its whole subtree and appended in source order.
        for (Node child = srcParent.getFirstChild(); child != null; child = child.getNextSibling()) {
            boolean isImportChildren = true;
            Node imported = zzY5k(child, isImportChildren, postHandler);
            container.appendChild(imported);
        }
    }

    /**
     * At most one branch of the chain runs for a node. The zzY35 check is separate, so table ids
     * are adjusted in addition to any branch.
     */
    private void zzXfx(Node srcNode, Node dstNode) throws Exception {
        if (srcNode instanceof ShapeBase) {
            zzv8((ShapeBase) srcNode, (ShapeBase) dstNode);
        } else if (srcNode instanceof zzXxd) {
            zzY5k((zzXxd) srcNode, (zzXxd) dstNode);
        } else if (srcNode instanceof Paragraph) {
            zzXWz((Paragraph) srcNode, (Paragraph) dstNode);
        } else if (srcNode instanceof Row) {
            zzRn(dstNode);
        } else if (srcNode instanceof Cell) {
            zzWW1(dstNode);
        } else if (srcNode instanceof StructuredDocumentTag) {
            zzX54((StructuredDocumentTag) srcNode, (StructuredDocumentTag) dstNode);
        } else if (srcNode instanceof StructuredDocumentTagRangeStart ||
                srcNode instanceof StructuredDocumentTagRangeEnd) {
            zzXx4(srcNode, dstNode);
        } else if (srcNode instanceof BookmarkStart) {
            zzX54((BookmarkStart) srcNode, (BookmarkStart) dstNode);
        } else if (srcNode instanceof BookmarkEnd) {
            zzX54((BookmarkEnd) srcNode, (BookmarkEnd) dstNode);
        }

        if (srcNode instanceof zzY35)
            zzX54((zzY35) srcNode, (zzY35) dstNode);
    }

    /**
     * Shapes with markup language 0 get the adjustments in zzZmG. Other Shape instances are only
     * recorded for the id offset. Both then have their z-order shifted.
     */
    private void zzv8(ShapeBase srcShape, ShapeBase dstShape) {
        if (srcShape.getMarkupLanguage() == 0) {
            zzZmG(srcShape, dstShape);
        } // Other shapes are registered so their ids can be offset later.
        else if (srcShape instanceof Shape) {
            int id = ((Shape) dstShape).getId();
            // The first shape recorded under an id wins; later duplicates are not collected.
            if (zzXN9.get(id) == null)
                zzXN9.zzY5k(id, dstShape);
        }

        // A stored attribute 4154 is added to the highest destination z-order. For example, a
        // maximum of 12 and a stored 3 give a z-order of 15.
        Object order = dstShape.zzYRr().get(4154);
        if (order != null)
            dstShape.setZOrder(zzXzJ() + ((Integer) order).intValue());
    }

    /**
     * Mode 1 and all other modes send the cell to different helpers.
     */
    private void zzWW1(Node dstNode) {
        if (zzZmO.zzYhg() == 1)
            zzWjW.zzXDa((Cell) dstNode);
        else
            zzYdg.zzXAA((Cell) dstNode);
    }

    private void zzRn(Node dstNode) {
        Row dstRow = (Row) dstNode;
        // The row style id in attribute 4005 is replaced with the matching destination style
        // before the mode-specific step.
        Style matchingStyle = zzWtd(dstRow);
        dstRow.zzWco().zz1t(4005, matchingStyle.zzZZn());

        if (zzZmO.zzYhg() == 1)
            zzWjW.zzXWz((Row) dstNode);
        else
            zzYdg.zzVQR((Row) dstNode);
    }

    /**
     * Adjusts a shape with markup language 0 by its shape type. Types 6 and 13 may get a value
     * from the source theme, type 8 is registered for grouping, and any fill is adjusted when
     * styles differ.
     */
    private void zzZmG(ShapeBase srcShape, ShapeBase dstShape) {
        int shapeType = srcShape.zzL().zzYvs();

        // The type of the source shape is checked here, while the switch below uses the type of
        // the destination shape.
        if ((shapeType == 9 || shapeType == 8) &&
                dstShape.zzZj5() != null) {
            dstShape.zzYWC().zzZWS().zzX54(null);
        }

        switch (dstShape.zzL().zzYvs()) {
            case 6:
            case 13: {
                zzz1 stroke = (zzz1) dstShape.zzL();
                if (zzZmO.zzYhg() == 1) {
                    // Set only in mode 1, when the shape has no value of its own and the source
                    // document has a theme.
                    if (stroke.zzWdk() == null && srcShape.getDocument().zzWIG() != null)
                        stroke.zzX54(srcShape.getDocument().zzWIG().zzWqF());
                }
                break;
            }
            case 8:
                zzYPL(dstShape);
                break;
            default:
                break;
        }

        // Runs only when zzY0b is set and the shape has a zzWBi object; the fill then receives the
        // source document's theme.
        if (zzY0b && dstShape.zzWBi() != null) {
            zzWTO fill = dstShape.zzWBi().getFill();
            fill.zzZmG(srcShape.getDocument().zzWIG());
        }
    }

    /**
     * A shape can be put in both maps: in a group when zzZbz is positive, and in the pending map
     * when zzYTT is positive.
     */
    private void zzYPL(ShapeBase dstShape) {
        if (dstShape.zzZbz() > 0)
            zzf(dstShape);

        if (dstShape.zzYTT() > 0)
            zzYdf.zzY5k(dstShape.zzYTT(), dstShape);
    }

    private void zzf(ShapeBase dstShape) {
        int listGroupId = dstShape.zzZbz();

        // The group list is created on first use for each zzZbz value.
        if (!zzZod.zzWU9(listGroupId))
            zzZod.set(listGroupId, new com.belvovio.signature.internal.c.a.w.internal.zzYh9<>());

        zzZod.get(listGroupId).set(dstShape.zzYHS(), dstShape);
    }

    /**
     * Maps the character style in attribute 50 to a destination style, for the run properties and,
     * when zzMH is true, for the zztz collection as well.
     */
    private void zzY5k(zzXxd maybeRun, zzXxd dstNode) {
        zzYe6 src = maybeRun.getRunPr_IInline();
        zzYe6 dst = dstNode.getRunPr_IInline();

        zzX54(src, dst, 50);

        if (maybeRun.getRunPr_IInline().zzMH()) {
            zzX54(src.zzZ0L().zztz(), dst.zzZ0L().zztz(), 50);
        }

        if (zzY0b && zzVZT(maybeRun)) {
            zzZxr.zzX54(maybeRun, dstNode);
        }
    }

    private void zzXWz(Paragraph srcParagraph, Paragraph dstParagraph) {
        // Only the first list paragraph of an import gives the context a value, because later
        // paragraphs find zzI5 non-empty.
        if (srcParagraph.isListItem() && zzZmO.zzI5().getCount() == 0)
            zzZmO.zz7t(zzWau(srcParagraph));

        // Built-in base styles are copied only when zzMH holds and the paragraph style id is
        // non-zero.
        boolean copyBaseStyle = srcParagraph.zzWQN().zzMH() &&
                srcParagraph.zzWQN().zzZZn() != 0;

        if (copyBaseStyle)
            zzXQp(srcParagraph);

        zzWEi src = srcParagraph.zzWQN();
        zzWEi dst = dstParagraph.zzWQN();

        // Attribute 1000 holds the paragraph style id. It is mapped first, and then the list
        // format is set, because the list branch for id 0 reads the destination style.
        zzX54(src, dst, 1000);
        zzY5k(src, dst);

        if (src.zzMH()) {
            WordAttrCollection srcAttr = src.zzZ0L().zztz();
            WordAttrCollection dstAttr = dst.zzZ0L().zztz();
            zzX54(srcAttr, dstAttr, 1000);
            zzY5k((zzWEi) srcAttr, (zzWEi) dstAttr);
        }

        zzYe6 sType = srcParagraph.zzXlE();
        zzYe6 dType = dstParagraph.zzXlE();

        zzX54(sType, dType, 50);
        if (sType.zzMH()) {
            zzX54(sType.zzZ0L().zztz(), dType.zzZ0L().zztz(), 50);
        }

        // Only in mode 0 do the paragraph's zzXlE properties receive zzYWC from the source
        // paragraph's style.
        if (zzZmO.zzYhg() == 0) {
            dType.zzZmG(srcParagraph.zzXRw(0).zzYWC());
        }

        // When zzeb holds and the destination lacks attribute 1320, it is filled with the source
        // paragraph's value, or 0 if the source has none.
        if (dst.zzeb() && !dst.zzWU9(1320)) {
            dst.set(1320, srcParagraph.zzWRF(1320, 0));
        }

        if (zzY0b && zzXD(srcParagraph))
            zzZxr.zzXAt(srcParagraph, dstParagraph);
    }

    /**
     * Gives the imported tag its id, records the mapping of source id to destination id, maps its
     * character styles, and carries over its placeholder and its XML binding.
     */
    private void zzX54(StructuredDocumentTag srcTag, StructuredDocumentTag dstTag) throws Exception {
        // Keep the source tag's id when importing into another document.
        if (srcTag.getDocument() != dstTag.getDocument()) {
            dstTag.setId(srcTag.getId());
        }

        // Map the source tag id to the destination tag id.
        if (!zzZmO.zzyS().zzWU9(srcTag.getId())) {
            zzZmO.zzyS().zzXBT(srcTag.getId(), dstTag.getId());
        }

        // Empty collections are skipped, so no attribute 50 is read from them.
        if (srcTag.zzWef().getCount() != 0) {
            zzX54(srcTag.zzWef(), dstTag.zzWef(), 50);
        }

        if (srcTag.zzZPH().getCount() != 0) {
            zzX54(srcTag.zzZPH(), dstTag.zzZPH(), 50);
        }

        // Make sure the placeholder building block exists in the destination glossary.
        zzX54(dstTag, dstTag.getPlaceholder());
        // Runs after the placeholder step and may add a custom XML part to the destination.
        zzWtd(dstTag);
    }

    private void zzXx4(Node srcNode, Node dstNode) throws Exception {
        // Node type 29 is a range start; any other node reaching here is a range end.
        if (srcNode.getNodeType() == 29) {
            StructuredDocumentTagRangeStart startTag = (StructuredDocumentTagRangeStart) srcNode;
            StructuredDocumentTagRangeStart dstStart = (StructuredDocumentTagRangeStart) dstNode;

            // The range start gets its own shallow clone of the tag, and its id is then taken from
            // that clone.
            StructuredDocumentTag structuredTagClone = (StructuredDocumentTag) startTag.zzXFE().deepClone(false);
            dstStart.zzXfx(structuredTagClone);
            dstStart.setId(dstStart.zzXFE().getId());

            // Map the source range start id to the destination range start id.
            zzZmO.zzyS().zzXBT(startTag.getId(), dstStart.getId());

            zzWtd(dstStart.zzXFE());
        } else {
            StructuredDocumentTagRangeEnd srcTag = (StructuredDocumentTagRangeEnd) srcNode;
            StructuredDocumentTagRangeEnd dstNd = (StructuredDocumentTagRangeEnd) dstNode;

            // An end imported after its start picks up the start's new id. An end whose start was
            // never mapped keeps the source id.
            dstNd.setIdInternal(zzZmO.zzyS().zzWU9(srcTag.getId()) ?
                    zzZmO.zzyS().get(srcTag.getId()) : srcTag.getId());
        }
    }

    /**
     * Attaches a building block to the glossary document of a structured document tag as its placeholder.
     */
    private static void zzX54(StructuredDocumentTag node, BuildingBlock block) {
        // Nothing happens for a null block. Otherwise the tag is flagged through zzXp3 whether or
        // not the block is appended.
        if (block != null) {
            GlossaryDocument glossary = zzXfA(node.getDocument());
            if (zzX54(glossary, block))
                glossary.appendChild((BuildingBlock) glossary.importNode(block, true));

            node.zzXp3(true);
        }
    }

    /**
     * Returns false when the block is already in this glossary. For type 2 it also returns false
     * when an existing entry matches on zzQ2 or when zzZeE.zzWMa accepts the block's name.
     */
    private static boolean zzX54(GlossaryDocument glossary, BuildingBlock block) {
        if (block.getDocument() == glossary)
            return false;

        if (block.getType() == 2) {
            for (BuildingBlock entry : glossary.getBuildingBlocks()) {
                if (com.belvovio.signature.internal.c.a.w.internal.zzdD.zzX54(block.zzQ2(), entry.zzQ2()))
                    return false;
            }

            if (zzZeE.zzWMa(block.getName()))
                return false;
        }

        return true;
    }

    /**
     * Keeps an XML binding usable in the destination, in this order: keep a part the destination
     * already has; rebind to the single destination part the XPath matches, if zzX54 rejects it;
     * otherwise clone the first matching source part that zzZFw pairs with the bound source part.
     */
    private void zzWtd(StructuredDocumentTag dstTag) throws Exception {
        if (dstTag.getXmlMapping().isEmpty()
                || !com.belvovio.signature.internal.c.a.w.internal.zzZ08.zzYWI(dstTag.getXmlMapping().getStoreItemId()))
            return;

        CustomXmlPartCollection dstParts = zzZmO.zzYpe().zzZPL().getCustomXmlParts();

        // If the custom XML part is already in the destination, keep the binding as is.
        if (zzX54(dstParts, dstTag.getXmlMapping().getStoreItemId()))
            return;

        // Check whether there is a part in the destination that suits this mapping.
        ArrayList<CustomXmlPart> dstMatchingParts = zzX54(dstParts, dstTag.getXmlMapping());
        // Rebinding happens only when exactly one destination part matches, so no part is chosen
        // when several match.
        if (dstMatchingParts.size() == 1 && !zzX54(dstMatchingParts.get(0), dstTag.getXmlMapping())) {
            dstTag.getXmlMapping().zzY5h(dstMatchingParts.get(0).getId());
            return;
        }

        CustomXmlPartCollection srcParts = zzZmO.zzYdK().zzZPL().getCustomXmlParts();

        // See if any matching source part is the binding source.
        for (CustomXmlPart part : zzX54(srcParts, dstTag.getXmlMapping())) {
            if (com.belvovio.signature.internal.c.a.w.internal.zzW6k.zzZFw(part,
                    srcParts.getById(dstTag.getXmlMapping().getStoreItemId()))) {
                // Clone the relevant part into the destination document.
                dstParts.add(part.deepClone());

                return;
            }
        }
    }

    /**
     * Returns true at the first part whose id compares equal under zz0D.zzWnM.
     */
    private static boolean zzX54(CustomXmlPartCollection parts, String id) {
        for (CustomXmlPart part : parts) {
            if (com.belvovio.signature.internal.c.a.w.internal.zz0D.zzWnM(part.getId(), id))
                return true;
        }

        return false;
    }

    /**
     * A glossary document is returned as is. Any other document is cast to Document, and an empty
     * glossary is created and attached if it has none.
     */
    private static GlossaryDocument zzXfA(DocumentBase document) {
        GlossaryDocument glossary = document.getNodeType() == 31 ?
                (GlossaryDocument) document :
                ((Document) document).getGlossaryDocument();

        if (glossary == null) {
            ((Document) document).setGlossaryDocument(new GlossaryDocument());
            glossary = ((Document) document).getGlossaryDocument();
        }

        return glossary;
    }

    /**
     * Maps the source internal id to a destination id through the context's table, so nodes that
     * share a source id share the new one. A new id is taken from the destination only when zzZbs
     * flags the looked-up value.
     */
    private void zzX54(zzY35 source, zzY35 target) {
        com.belvovio.signature.internal.c.a.w.internal.zzZNY tableIds = zzZmO.zzX3s();
        int tableId = tableIds.get(source.getIdInternal());
        if (com.belvovio.signature.internal.c.a.w.internal.zzZNY.zzZbs(tableId)) {
            tableId = zzZmO.zzYpe().zzYGg();
            tableIds.set(source.getIdInternal(), tableId);
        }
        target.setIdInternal(tableId);

        // A parent id of -1 is kept; any other parent is looked up in the table without taking a
        // new id.
        if (source.getParentIdInternal() != -1) {
            target.setParentIdInternal(tableIds.get(source.getParentIdInternal()));
        }
    }

    /**
     * Returns without copying when either document does not convert to Document, when the source
     * has no theme, or when the destination already has one.
     */
    private void zzW8A() {
        Document sourceDoc = com.belvovio.signature.internal.c.a.w.internal.zzW6k.zzX54(zzZmO.zzYdK(), Document.class);
        if (sourceDoc == null)
            return;

        Document targetDoc = com.belvovio.signature.internal.c.a.w.internal.zzW6k.zzX54(zzZmO.zzYpe(), Document.class);
        if (targetDoc == null)
            return;

        if (sourceDoc.zzWIG() != null && targetDoc.zzWIG() == null)
            targetDoc.zzY5k(sourceDoc.zzWIG().zzXpg());
    }

    /**
     * Gives an imported bookmark start a name not yet used in the destination, recording the
     * rename so the matching end gets the same name.
     */
    private void zzX54(BookmarkStart srcStart, BookmarkStart dstStart) {
        if (zzX5i(srcStart))
            return;

        String bookmarkName = srcStart.getName();

        // Only a collision leads to a rename; a free name is added to the set, so later imports in
        // the same importer see it as taken.
        if (zzVZu().contains(bookmarkName)) {
            if ("_GoBack".equals(srcStart.getName()))
                com.belvovio.signature.internal.c.a.w.internal.zzWdy.zzX54(zzW6A, dstStart);

            // Generate a unique name for the bookmark and use it.
            String newName = zziz(bookmarkName);
            // zziz does not reserve the name, so it is added here before any later bookmark is
            // named.
            zzVZu().add(newName);
            zzYMn.put(bookmarkName, newName);
            dstStart.zzWPm(newName);
        } else {
            zzVZu().add(bookmarkName);
        }
    }

    /**
     * Returns false outside glossary documents and for nodes outside a type-32 entry. Inside an
     * entry it returns true when zzYsF rejects the entry and either the entry is not the context
     * node or the import came through importNode.
     */
    private boolean zzX5i(Node node) {
        if (!(node.getDocument() instanceof GlossaryDocument))
            return false;

        BuildingBlock entry = (BuildingBlock) node.getAncestor(32);
        if (entry == null)
            return false;

        return !zzZmO.zzZHW().zzYsF(entry) &&
                (zzZmO.zzZHW() != entry || zzXtM);
    }

    /**
     * Renames an end only when its start was renamed in this importer, and then removes the
     * mapping so a later end with the same name keeps its own name.
     */
    private void zzX54(BookmarkEnd srcEnd, BookmarkEnd dstEnd) {
        String newName = com.belvovio.signature.internal.c.a.w.internal.zzW6k.zzX54(zzYMn, srcEnd.getName());
        if (newName != null) {
            if ("_GoBack".equals(srcEnd.getName()))
                com.belvovio.signature.internal.c.a.w.internal.zzWdy.zzX54(zzjl, dstEnd);

            dstEnd.zzWPm(newName);
            com.belvovio.signature.internal.c.a.w.internal.zzW6k.zzY5k((Map) zzYMn, (Object) srcEnd.getName());
        }
    }

    /**
     * Tries the counter from 0 upward in the "{0}_{1}" pattern and returns the first free result.
     * For example, with "Intro_0" taken, "Intro" gives "Intro_1".
     */
    private String zziz(String origName) {
        int i = 0;
        while (true) {
            String newName = com.belvovio.signature.internal.c.a.w.internal.zz0D.zzY5k("{0}_{1}", origName, Integer.valueOf(i));
            if (!zzVZu().contains(newName))
                return newName;
            i++;
        }
    }

    private Style zzWtd(Row row) {
        // The id is unboxed directly, so the row must hold attribute 4005. The source style is
        // looked up with zzZut and argument 11, then mapped to a destination style.
        int styleId = (Integer) row.zzWco().zzXwF(4005);
        Style sourceStyle = zzZmO.zzZ7h().zzZut(styleId, 11);
        return zzZmO.zzzy().zzX54(zzZmO, sourceStyle);
    }

    /**
     * Replaces the style id in attrId with the matching destination style id, or removes the
     * attribute when no usable style results.
     */
    private void zzX54(zzZET srcAttrs, zzZET dstAttrs, int attrId) {
        int id = (Integer) srcAttrs.zzXwF(attrId);
        Style srcStyle = zzZmO.zzZ7h().zzAt(id, false);
        // A missing source style, or one accepted by zzW2l.zzVQR, leaves no style attribute on the
        // copy.
        if (srcStyle == null || zzW2l.zzVQR(srcStyle)) {
            dstAttrs.remove(attrId);
            return;
        }

        int mode = zzZmO.zzYhg();
        // In mode 1 without forced copying, the mode is set to 0 while the style is mapped and
        // restored to the saved value afterwards.
        if (zzZmO.zzYhg() == 1 &&
                !zzZmO.zzZlY().getForceCopyStyles())
            zzZmO.zzJp(0);

        Style targetStyle = zzZmO.zzzy().zzX54(zzZmO, srcStyle);
        // A destination style with identifier 0 results in removal rather than a reference.
        if (targetStyle.getStyleIdentifier() == 0)
            dstAttrs.remove(attrId);
        else
            dstAttrs.zz1t(attrId, targetStyle.zzZZn());

        zzZmO.zzJp(mode);
    }

    private void zzY5k(zzWEi src, zzWEi dst) {
        zzX54(src, dst, zzZmO);
    }

    /**
     * Makes sure the destination holds built-in styles matching the paragraph's zzXRw(0) and
     * zzXRw(1) styles.
     */
    private void zzXQp(Paragraph srcParagraph) {
        zzXDa(srcParagraph.zzXRw(0));
        zzXDa(srcParagraph.zzXRw(1));
    }

    private void zzXDa(Style style) {
        StyleCollection targetStyles;
        Style existingStyle;

        // Only built-in styles are added. An existing match found by zzWLA stops the copy, and the
        // copy comes from zzY1X of zzZ3h with the same style identifier.
        if (!style.getBuiltIn())
            return;

        targetStyles = zzZmO.zzzy();
        existingStyle = targetStyles.zzWLA(style);
        if (existingStyle == null) {
            Style builtInStyle = targetStyles.zzZ3h().zzY1X(style.getStyleIdentifier(), false);
            targetStyles.addCopy(builtInStyle);
        }
    }

    /**
     * Returns Long.MAX_VALUE unless zzWFp is off and the nearest preceding paragraph that zzZ50
     * rejects has a smaller total indent. For example, a previous indent of 360 and a current
     * indent of 720 give the list's zzBT value.
     */
    private long zzWau(Paragraph srcParagraph) {
        if (zzZmO.zzZlY().zzWFp())
            return Long.MAX_VALUE;

        Paragraph previous = zzZ0P(srcParagraph);
        long listId = Long.MAX_VALUE;

        if (previous != null) {
            int currentIndent = zzYFZ(srcParagraph);
            int innerIndent = zzYFZ(previous);

            if (innerIndent < currentIndent)
                listId = srcParagraph.getListFormat().getList().zzBT();
        }

        return listId;
    }

    /**
     * Total indent is the sum of paragraph attributes 1160 and 1170.
     */
    private static int zzYFZ(zzZtt accessor) {
        int indent = ((Integer) accessor.fetchParaAttr(1160)).intValue() +
                ((Integer) accessor.fetchParaAttr(1170)).intValue();

        return indent;
    }

    /**
     * Walks back over siblings and returns the nearest paragraph (node type 8) that zzZ50 rejects,
     * or null.
     */
    private static Paragraph zzZ0P(Paragraph paragraph) {
        Node sibling = paragraph.getPreviousSibling();
        while (sibling != null) {
            if (sibling.getNodeType() == 8) {
                Paragraph precedingPara = (Paragraph) sibling;
                if (!zzZ50(precedingPara))
                    return precedingPara;
            }

            sibling = sibling.getPreviousSibling();
        }

        return null;
    }

    /**
     * Returns true when every child is of a type zzWjW.zzZgE accepts or is a run (type 21), and no
     * run's text passes zzYWI. A paragraph with no children returns true.
     */
    private static boolean zzZ50(Paragraph para) {
        for (Node node : (NodeCollection<Node>) para.getChildNodes(0, false)) {
            if (!zzWjW.zzZgE(node.getNodeType()) && node.getNodeType() != 21)
                return false;

            if (node.getNodeType() == 21 &&
                    com.belvovio.signature.internal.c.a.w.internal.zzZ08.zzYWI(((Run) node).getText()))
                return false;
        }

        return true;
    }

    private boolean zzVZT(zzXxd run) {
        return zzXD(run.getParentParagraph_IInline());
    }

    /**
     * Decides whether a paragraph gets the style-difference step. Glossary paragraphs, paragraphs
     * outside a story or without a parent, and non-main stories under a document or section
     * context with IgnoreHeaderFooter all return false.
     */
    private boolean zzXD(Paragraph paragraph) {
        if (paragraph == null)
            return false;

        // Ignore paragraphs of a glossary document.
        if (paragraph.getDocument() instanceof GlossaryDocument)
            return false;

        Story body = paragraph.getParentStory();

        if (body == null)
            return false;

        boolean isDocumentOrSection = zzZmO.zzZHW().getNodeType() == 1 ||
                zzZmO.zzZHW().getNodeType() == 2;

        boolean isMainStory = body.getStoryType() == 1;

        if (isDocumentOrSection && !isMainStory && zzZmO.zzZlY().getIgnoreHeaderFooter())
            return false;

        Node parentNode = paragraph.getParentNode();
        if (parentNode == null)
            return false;

        // Parents of node types 20 and 19, and text box paragraphs that zzW95 rejects, are
        // excluded only when zzWjW.zzws holds for the parent and the context node.
        if (zzWjW.zzws(parentNode, zzZmO.zzZHW())) {
            if (parentNode.getNodeType() == 20)
                return false;

            if (parentNode.getNodeType() == 19)
                return false;

            if (paragraph.zzWrx() instanceof Shape && zzW95(paragraph))
                return false;
        }

        return true;
    }

    /**
     * Returns true when text boxes are ignored, when the paragraph's zzWrx is not a Shape, or when
     * zzZWM is false for that shape.
     */
    private boolean zzW95(Paragraph p) {
        if (zzZmO.zzZlY().getIgnoreTextBoxes())
            return true;

        Shape parentShape = com.belvovio.signature.internal.c.a.w.internal.zzW6k.zzX54(p.zzWrx(), Shape.class);
        if (parentShape == null)
            return true;

        if (!parentShape.zzZWM())
            return true;

        return false;
    }

    /**
     * Runs the alternate-name step on font attributes 230, 235, 270 and 240.
     */
    private static void zzX54(zzYe6 props, FontInfoCollection fontInfos) {
        zzX54(props, 230, fontInfos);
        zzX54(props, 235, fontInfos);
        zzX54(props, 270, fontInfos);
        zzX54(props, 240, fontInfos);
    }

    /**
     * Keeps a name that passes zzWbh. Otherwise it takes the non-empty alternate name, passing
     * zzWbh, of the first font info whose name compares equal.
     */
    private static void zzX54(zzYe6 props, int attrId, FontInfoCollection fontInfos) {
        zzW9E font = com.belvovio.signature.internal.c.a.w.internal.zzW6k.zzX54(props.get(attrId), zzW9E.class);
        if (font == null || font.zzZmz())
            return;

        if (com.belvovio.signature.internal.c.a.w.internal.zzZ08.zzWbh(font.getName()))
            return; // Don't replace valid font names.

        for (FontInfo fontInfo : fontInfos) {
            if (com.belvovio.signature.internal.c.a.w.internal.zz0D.zzWnM(font.getName(), fontInfo.getName())) {
                if (fontInfo.getAltName().length() != 0
                        && com.belvovio.signature.internal.c.a.w.internal.zzZ08.zzWbh(fontInfo.getAltName())) {
                    props.set(attrId, zzW9E.zzZ9V(fontInfo.getAltName()));
                    break;
                }
            }
        }
    }

    /**
     * Returns true when every style the node uses matches its destination counterpart, and false
     * at the first difference found.
     */
    private boolean zz7t(Node srcNode) {
        com.belvovio.signature.internal.c.a.w.internal.zzWMT<Integer> usedStyleIds;
        Style dstStyle;

        StyleCollection srcStyles = zzZmO.zzZ7h();
        StyleCollection dstStyles = zzZmO.zzzy();

        Theme srcTheme = zzZmO.zzYdK().zzWIG();
        Theme dstTheme = zzZmO.zzYpe().zzWIG();

        // Work with copies of the attribute collections to avoid modifying the styles.
        zzYe6 srcDocAttrs = (zzYe6) srcStyles.zzAz().zzXuQ();
        zzYe6 dstDocAttrs = (zzYe6) dstStyles.zzAz().zzXuQ();

        Theme.zzX54(srcTheme, srcDocAttrs);
        Theme.zzX54(dstTheme, dstDocAttrs);

        zzX54(srcDocAttrs, zzZmO.zzYdK().getFontInfos());
        zzX54(dstDocAttrs, zzZmO.zzYpe().getFontInfos());

        // When defaults differ, paragraph-type styles (type 1) are compared with the wider bit
        // sets 0x21 and 0x41 instead of 0x20 and 0x40.
        boolean fontsDiffer = !srcDocAttrs.zzZmG(dstDocAttrs, null) ||
                !srcStyles.zzZUZ().zzZmG(dstStyles.zzZUZ(), null);

        // Compare all styles used by the source node.
        usedStyleIds = zzWlo(srcNode);
        for (Iterator iterator = usedStyleIds.iterator(); iterator.hasNext();) {
            Integer styleId = (Integer) iterator.next();
            int mask;
            int attrs;
            zzYe6 src, dst;
            Style srcStyle = srcStyles.zzAt(styleId, false);
            if (srcStyle == null)
                continue;

            dstStyle = dstStyles.zzWLA(srcStyle);
            // A missing destination style counts as a difference only for built-in styles whose
            // zzWGe is not 12287; other missing styles are skipped.
            if (dstStyle == null) {
                if (srcStyle.getBuiltIn() && srcStyle.zzWGe() != 12287)
                    return false;

                continue;
            }

            attrs = 0x20;
            mask = 0x40;

            if (fontsDiffer && srcStyle.getType() == 1) {
                attrs = 0x21;
                mask = 0x41;
            }

            src = srcStyle.zzXwY(attrs);
            dst = dstStyle.zzXwY(attrs);

            Theme.zzX54(srcTheme, src);
            Theme.zzX54(dstTheme, dst);

            if (!src.zzZmG(dst, Style.zzY9n))
                return false;

            // Styles of type 2 skip the zzYO6 comparison and the list comparison.
            if (srcStyle.getType() != 2) {
                if (!srcStyle.zzYO6(mask).zzZmG(dstStyle.zzYO6(mask), Style.zzY9n))
                    return false;

                if (!zzY5k(srcStyle.zzY6m(), dstStyle.zzY6m()))
                    return false;
            }
        }

        return true;
    }

    /**
     * Returns false when zzZzw holds for the two lists and true when zz1t holds. Differing ids
     * also count as a match unless source numbering is kept, as does a template list the context
     * reports through zzX0j; otherwise equals decides.
     */
    private boolean zzY5k(List srcList, List dstList) {
        if (com.belvovio.signature.internal.c.a.w.internal.zzW6k.zzZzw(srcList, dstList))
            return false;

        if (com.belvovio.signature.internal.c.a.w.internal.zzW6k.zz1t(srcList, dstList))
            return true;

        if (srcList.getListId() != dstList.getListId() && !zzZmO.zzZlY().getKeepSourceNumbering())
            return true;

        zzZGY templateList = zzZmO.zzXXF().zzXa1(srcList.zzUd().zzBT());
        if (templateList != null && zzZmO.zzX0j(templateList.zzBT()))
            return true;

        return srcList.equals(dstList);
    }

    /**
     * Collects style ids from the whole subtree. A run-like root also adds id 0, so the default
     * style is compared as well.
     */
    private static com.belvovio.signature.internal.c.a.w.internal.zzWMT<Integer> zzWlo(Node srcNode) {
        com.belvovio.signature.internal.c.a.w.internal.zzWMT<Integer> usedIds = new com.belvovio.signature.internal.c.a.w.internal.zzWMT<>();
        zzv8(srcNode, usedIds);

        if (srcNode instanceof zzXxd)
            usedIds.add(0);

        return usedIds;
    }

    /**
     * Children are visited first; each zzXxd node adds its attribute 50 values, and each paragraph
     * adds its attribute 1000 values.
     */
    private static void zzv8(Node srcNode, com.belvovio.signature.internal.c.a.w.internal.zzWMT<Integer> usedIds) {
        if (srcNode.isComposite()) {
            Iterator iterator = ((CompositeNode) srcNode).iterator();
            while (iterator.hasNext())
                zzv8((Node) iterator.next(), usedIds);
        }

        zzXxd holder = com.belvovio.signature.internal.c.a.w.internal.zzW6k.zzX54(srcNode, zzXxd.class);
        if (holder != null) {
            zzX54(usedIds, holder.getRunPr_IInline(), 50);
        } else if (srcNode.getNodeType() == 8) {
            Paragraph para = (Paragraph) srcNode;
            zzX54(usedIds, para.zzWQN(), 1000);
        }
    }

    private static void zzX54(com.belvovio.signature.internal.c.a.w.internal.zzWMT<Integer> usedIds,
            WordAttrCollection props, int attrId) {
        // Both variants 0 and 1 of the attribute are collected, with duplicates merged by the set.
        usedIds.add((Integer) props.zzWHc(attrId, 0));
        usedIds.add((Integer) props.zzWHc(attrId, 1));
    }

    /**
     * A part is kept when evaluating the mapping's XPath on its data yields at least one node.
     */
    private static ArrayList<CustomXmlPart> zzX54(CustomXmlPartCollection parts, XmlMapping xmlMapping) throws Exception {
        ArrayList<CustomXmlPart> matchingParts = new ArrayList<>();

        for (CustomXmlPart part : parts) {
            if (zzXkc.zzX54(part.getData(), xmlMapping.getXPath(),
                    xmlMapping.getPrefixMappings(), null, null).size() > 0)
                com.belvovio.signature.internal.c.a.w.internal.zzWdy.zzX54(matchingParts, part);
        }

        return matchingParts;
    }

    /**
     * Returns true only when the XPath yields nodes whose text passes zzYWI and contains
     * "<pkg:package", and the detected load format is neither 255 nor 62. The stream is closed
     * even if detection throws.
     */
    private static boolean zzX54(CustomXmlPart part, XmlMapping xmlMapping) throws Exception {
        ArrayList nodes = zzXkc.zzX54(part.getData(), xmlMapping.getXPath(),
                xmlMapping.getPrefixMappings(), null, null);

        if (nodes.size() > 0) {
            String nodeText = zzXkc.zzWLA(nodes);
            if (com.belvovio.signature.internal.c.a.w.internal.zzZ08.zzYWI(nodeText)) {
                if (nodeText.contains("<pkg:package")) {
                    com.belvovio.signature.internal.c.a.w.internal.zzX6K stream = new com.belvovio.signature.internal.c.a.w.internal.zzX6K(
                            com.belvovio.signature.internal.c.a.w.internal.zzYal.zzZ9g().zzWXn(nodeText));
                    try {
                        int format = FileFormatUtil.zzWNE(stream).getLoadFormat();
                        return format != 255 && format != 62;
                    } finally {
                        stream.close();
                    }
                }
            }
        }

        return false;
    }

    final zzY3v zzQw() {
        return zzZmO;
    }

    /**
     * Built on first use from every bookmark start in the whole destination, then kept and grown
     * for the importer's lifetime.
     */
    private com.belvovio.signature.internal.c.a.w.internal.zzWMT<String> zzVZu() {
        if (zzXWI == null) {
            zzXWI = new com.belvovio.signature.internal.c.a.w.internal.zzWMT<>();
            for (BookmarkStart bookmark : (NodeCollection<BookmarkStart>)
                    zzZmO.zzYpe().getChildNodes(9, true))
                zzXWI.add(bookmark.getName());
        }

        return zzXWI;
    }

    /**
     * Computed once from node types 18 and 17, starting at 0, so negative z-orders never lower it.
     * Shapes imported later do not change the cached value.
     */
    private int zzXzJ() {
        if (zzVRh == Integer.MIN_VALUE) {
            zzVRh = 0;

            for (Node dstNode : (NodeCollection<Node>) zzZmO.zzYpe().zzY5k(
                    new int[]{18, 17}, true)) {
                ShapeBase dstInl;
                int zOrder;
                if ((zOrder = (dstInl = (ShapeBase) dstNode).getZOrder()) > zzVRh) {
                    zzVRh = zOrder;
                }
            }
        }

        return zzVRh;
    }
}
