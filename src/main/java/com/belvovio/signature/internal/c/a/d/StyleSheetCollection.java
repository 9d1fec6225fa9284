/*
 * Keeps a document's style sheets as a list under a tree node labelled "StyleSheets", with lookups
 * that scan the list and return the first match. Adding a sheet first reparents its node to this
 * collection's node. After all sheets are added, two passes resolve stored numbers into objects.
 * resolveStyles turns each sheet's fill, line and text style IDs into sheet references by looking
 * up the sheet ID. resolveFontNames copies names from the owning diagram's font table into each
 * character run. A referenced sheet that is not yet in the list resolves to null, so resolveStyles
 * must run after loading is complete.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.formats.diagram.model.runtime.lang.StringHelper;
import com.belvovio.signature.internal.formats.diagram.model.runtime.lang.collections.ListHelper;

import java.util.ArrayList;

public class StyleSheetCollection extends Collection {


    /**
     * The link node is created here and carries the parent. Its removability is delegated back to
     * this collection.
     */
    StyleSheetCollection(ElementNode parent) {
        this.elementNode = new SheetCollectionLink(this, parent);
    }

    ElementNode elementNode() {
        return elementNode;
    }

    String label() {
        return "StyleSheets";
    }

    /**
     * The sheet's node is reparented before the sheet is stored, so the tree and the list agree.
     * The return value is whatever ListHelper.add reports.
     */
    public int add(StyleSheet newItem) {
        newItem.getElementNode().setParent(elementNode());
        return ListHelper.add(children(), newItem);
    }

    public void remove(StyleSheet existingItem) {
        children().remove(existingItem);
    }

    public StyleSheet get(int index) {
        return (StyleSheet) children().get(index);
    }

    /**
     * This matches on each sheet's own ID, not on list position as get does. For example, with IDs
     * 0, 3 and 7, getStyleSheet(3) returns the second sheet, while get(3) would look at position
     * 3. The value -1 means "no reference" and returns null without scanning, as does an ID that
     * is not found.
     */
    public StyleSheet getStyleSheet(int index) {
        StyleSheet result = null;
        if (index != -1) {
            for (StyleSheet sheet : (ArrayList<StyleSheet>) children()) {
                if (sheet.getID() == index) {
                    result = sheet;
                    break;
                }
            }
        }


        return result;
    }

    /**
     * A null or empty name returns null at once. A sheet matches if either its Name or its NameU
     * equals the given name.
     */
    StyleSheet findByName(String name) {
        if ((name == null) || (name.length() == 0))
            return null;

        StyleSheet result = null;
        for (StyleSheet sheet : (ArrayList<StyleSheet>) children()) {
            if (((sheet.getName() != null) && StringHelper.areEqual(sheet.getName(), name)) || ((sheet.getNameU() != null) && StringHelper.areEqual(sheet.getNameU(), name))) {
                result = sheet;
                break;
            }
        }

        return result;
    }

    boolean contains(StyleSheet sheet) {
        return children().contains(sheet);
    }

    boolean hasId(int id) {
        boolean result = false;
        for (StyleSheet sheet : (ArrayList<StyleSheet>) children()) {
            if (sheet.getID() == id) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Null or empty input is false. Only Name is compared here; hasNameU compares NameU.
     */
    boolean hasName(String name) {
        boolean result = false;
        if ((name != null) && (!StringHelper.areEqual(name, ""))) {
            for (StyleSheet sheet : (ArrayList<StyleSheet>) children()) {
                if (StringHelper.areEqual(sheet.getName(), name)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    boolean hasNameU(String name) {
        boolean result = false;
        if ((name != null) && (!StringHelper.areEqual(name, ""))) {
            for (StyleSheet sheet : (ArrayList<StyleSheet>) children()) {
                if (StringHelper.areEqual(sheet.getNameU(), name)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * A sheet matches only when ID, Name and NameU all equal those of the given style. The
     * returned ID is therefore either style.getID() or -1. A null style, or a style with the same
     * ID but a different name, yields -1.
     */
    int findId(StyleSheet style) {
        int result = -1;
        if (style != null) {
            for (StyleSheet sheet : (ArrayList<StyleSheet>) children()) {
                if ((sheet.getID() == style.getID()) && (StringHelper.areEqual(sheet.getName(), style.getName())) && (StringHelper.areEqual(sheet.getNameU(), style.getNameU()))) {
                    result = sheet.getID();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Each character run's font number is looked up in the diagram's font table, and the font's
     * name is written into the run. Runs whose font number is not in the table keep their current
     * name. Nothing happens when no diagram is found.
     */
    void resolveFontNames() {
        Diagram diagram = findDiagram();
        if (diagram != null) {
            for (StyleSheet sheet : (ArrayList<StyleSheet>) children()) {
                for (Char letter : (Iterable<Char>) sheet.getChars()) {
                    if (diagram.getFonts().getFont(letter.getFont().getValue()) != null) {
                        letter.getFontName().setValue(diagram.getFonts().getFont(letter.getFont().getValue()).getName());
                    }
                }
            }
        }
    }

    // The node owning this collection belongs to the diagram.
    private Diagram findDiagram() {
        // If the node's owner is not a Diagram.DiagramHolder, the cast throws ClassCastException.
        return ((Diagram.DiagramHolder) elementNode().getOwner()).getDiagram();
    }

    /**
     * An ID of -1, or any ID that no sheet in this list has, leaves the matching style reference
     * null.
     */
    void resolveStyles() {
        for (StyleSheet sheet : (ArrayList<StyleSheet>) children()) {
            sheet.setFillStyle(getStyleSheet(sheet.getFillStyleId()));
            sheet.setLineStyle(getStyleSheet(sheet.getLineStyleId()));
            sheet.setTextStyle(getStyleSheet(sheet.getTextStyleId()));
        }
    }

    private ElementNode elementNode;

    class SheetCollectionLink extends ElementNode {
        SheetCollectionLink(StyleSheetCollection owner, ElementNode parent) {
            super(owner.label(), parent);

            this.owner = owner;
        }

        @Override
        boolean isRemovable() {
            return this.owner.isRemovable();
        }

        private StyleSheetCollection owner;
    }
}
