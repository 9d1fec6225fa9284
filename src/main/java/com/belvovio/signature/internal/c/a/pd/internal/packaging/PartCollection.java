/*
 * Indexes the package's parts by name and groups the pieces of each part: the first piece with a
 * given base name creates a Part, and later pieces are appended to that Part. Indexed access and
 * iteration both run over the dictionary's values. dispose disposes each part and then empties the
 * dictionary.
 */
package com.belvovio.signature.internal.c.a.pd.internal.packaging;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.StringDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.NamesakeRename;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class PartCollection implements CellIterable<Part>, Disposable {
    private final StringDictionary<Part> parts;

    public PartCollection() {
        parts = new StringDictionary<Part>(false);
    }

    public int getPartCount() {
        return parts.size();
    }

    /**
     * Pieces are grouped by base name, so '/a.xml/[0].piece' and '/a.xml/[1].last.piece' both end
     * up in the part '/a.xml'.
     */
    public void addPiece(PackagePart piece) {
        if (!parts.containsKey(piece.getPieceName().getBaseName())) {
            parts.addItem(piece.getPieceName().getBaseName(), new Part(piece));
        } else {
            parts.get_Item(piece.getPieceName().getBaseName()).addPiece(piece);
        }
    }

    public void addPart(Part part) {
        parts.addItem(part.getPartName(), part);
    }

    public boolean containsPart(String partName) {
        return parts.containsKey(partName);
    }

    public Part getPart(String partName) {
        return parts.get_Item(partName);
    }

    public Part getPartAt(int index) {
        return parts.getValues().get_Item(index);
    }

    @NamesakeRename
    public CellIterator<Part> iterator() {
        return parts.getValues().iterator();
    }

    public void dispose() {
        for (Part p : parts.getValues()) {
            p.dispose();
        }

        parts.clear();
    }
}
