/*
 * Turns the K entry of a structure element into child nodes. An array is expanded entry by entry,
 * a number becomes a marked-content reference, and a dictionary becomes one element node. Null and
 * any other object kind give an empty list. Element dictionaries are classified by their Type
 * entry first. Otherwise their S tag is mapped through the root's role map to a standard tag,
 * which selects a grouping, block, inline, illustration or generic node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.structure;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.pagetree.BlockElement;
import com.belvovio.signature.internal.c.a.pd.internal.pagetree.GenericElement;
import com.belvovio.signature.internal.c.a.pd.internal.pagetree.GroupingElement;
import com.belvovio.signature.internal.c.a.pd.internal.pagetree.IllustrationElement;
import com.belvovio.signature.internal.c.a.pd.internal.pagetree.InlineElement;
import com.belvovio.signature.internal.c.a.pd.internal.pagetree.MarkedContentReference;
import com.belvovio.signature.internal.c.a.pd.internal.pagetree.ObjectReference;
import com.belvovio.signature.internal.c.a.pd.internal.pagetree.StructureNode;
import com.belvovio.signature.internal.c.a.pd.internal.pagetree.StructureNodeBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Builds structure tree children from a K value.
 */
public class StructureTreeBuilder {

    /**
     * Builds structure node children from K value.
     *
     * @param kValue The K value (can be dictionary, array, number, null).
     * @param parent The parent node.
     * @return List of child nodes.
     */
    public static GenericList<StructureNode> buildChildren(PdfObject kValue, StructureNode parent) {
        GenericList<StructureNode> children = new GenericList<>();
        if (kValue != null) {
            PdfObjectList kArray;
            if ((kArray = kValue.asArray()) != null) {
                children.addRange(buildChildrenFromArray(kArray, parent));
            } else {
                PdfNumber markId;
                if ((markId = kValue.asNumber()) != null) {
                    children.addItem(createMarkedRef(markId, parent));
                } else {
                    PdfDictionary2 k_1;
                    if ((k_1 = kValue.asDictionary()) != null) {
                        children.addItem(createElement(kValue, parent));
                    }
                }
            }
        }
        return children;
    }

    /**
     * Children keep the array's order. Array entries that are neither dictionaries nor numbers,
     * such as nested arrays, are skipped.
     */
    private static GenericList<StructureNode> buildChildrenFromArray(PdfObjectList kArray, StructureNode parent) {
        GenericList<StructureNode> children = new GenericList<>();
        for (int i = 0; i < kArray.size(); i++) {
            PdfDictionary2 k_2;
            if ((k_2 = kArray.get(i).asDictionary()) != null) {
                children.addItem(createElement(kArray.get(i), parent));
            } else {
                PdfNumber markId;
                if ((markId = kArray.get(i).asNumber()) != null) {
                    children.addItem(createMarkedRef(markId, parent));
                }
            }
        }
        return children;
    }

    private static StructureNode createMarkedRef(PdfNumber markId, StructureNode parent) {
        return new MarkedContentReference(markId, parent);
    }

    /**
     * MCR and OBJR dictionaries become references whatever their S value. The remaining tag checks
     * run in order, so the first matching category decides. A missing S passes a null tag, and any
     * unmatched tag falls through to GenericElement.
     */
    private static StructureNode createElement(PdfObject kDict, StructureNode parent) {
        StructureNodeBase node = null;
        PdfDictionary2 k = kDict.asDictionary();
        if (k.hasKey("Type") && "MCR".equals(k.getItem("Type").toString())) {
            node = new MarkedContentReference(kDict, parent);
        } else if (k.hasKey("Type") && "OBJR".equals(k.getItem("Type").toString())) {
            node = new ObjectReference(kDict, parent);
        } else {
            // The parent must be non-null and have a root here, because the role map is read from
            // it.
            String tag = StructureTags.resolveStandardTag(k.hasKey("S") ? k.getValue("S").toString() : null, parent.getRoot().getRoleMap());
            if (StructureTags.isGroupingTag(tag)) {
                node = new GroupingElement(kDict, parent);
            } else if (StructureTags.isBlockTag(tag)) {
                node = new BlockElement(kDict, parent);
            } else if (StructureTags.isInlineTag(tag)) {
                node = new InlineElement(kDict, parent);
            } else if (StructureTags.isIllustrationTag(tag)) {
                node = new IllustrationElement(kDict, parent);
            } else {
                node = new GenericElement(kDict, parent);
            }
        }
        return node;
    }
}
