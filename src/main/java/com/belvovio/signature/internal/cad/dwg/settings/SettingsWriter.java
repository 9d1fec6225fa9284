/*
 * Header-settings writer that replaces several sections of its base loader. Solid variables become
 * one false bit, table and text flags become three fixed ints each, and the object variables are
 * read from the drawing's doc-settings records in a fixed order. Two more named dictionaries
 * follow the base ones, and no control objects are written.
 */
package com.belvovio.signature.internal.cad.dwg.settings;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;

public class SettingsWriter extends DwgHeaderSettingsLoader {
    public SettingsWriter(ColorSpace2 header, Drawing settings, Document2 owner) {
        super(header, settings, owner);
    }

    @Override
    protected void writeSolidVars() {
        // Only a single false bit is written here, in place of any solid variables.
        writeBit(false);
    }

    @Override
    protected void writeTableFlags() {
        // Three fixed 32-bit values are written in this exact order.
        for (int i : new int[]{808464432, 486869248, 1295333680}) {
            writeInt(i);
        }
    }

    @Override
    protected void writeTextVars() {
        // This writes a fixed sequence of three ints.
        for (int i : new int[]{1295003696, 486539264, 808464432}) {
            writeInt(i);
        }
    }

    @Override
    protected void writeObjectVars() {
        // Each variable comes from the first record stored under its header key, so each of these
        // lists must be non-empty. The call order sets the output order.
        writeVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.SORTENTS).get(0));
        writeVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.INDEXCTL).get(0));
        writeVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.HIDETEXT).get(0));
        writeVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.XCLIPFRAME).get(0));
        writeVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.DIMASSOC).get(0));
        writeVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.HALOGAP).get(0));
        // The two color variables go through the int writer, while the variables around them use
        // the general one.
        writeIntVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.OBSCOLOR).get(0));
        writeIntVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.INTERSECTIONCOLOR).get(0));
        writeVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.OBSLTYPE).get(0));
        writeVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.INTERSECTIONDISPLAY).get(0));
        // PROJECTNAME is written last, as a string variable.
        writeStringVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.PROJECTNAME).get(0));
    }

    @Override
    protected void loadDictionaries() {
        // The base dictionaries are written first, then the materials dictionary and the colors
        // dictionary, each tagged with its own header key.
        super.loadDictionaries();
        writeNamedVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.DICTIONARY_MATERIALS).get(0), DwgHeaderVariable.DICTIONARY_MATERIALS);
        writeNamedVariable(document.getDocSettings().getRecords().get(DwgHeaderVariable.DICTIONARY_COLORS).get(0), DwgHeaderVariable.DICTIONARY_COLORS);
    }

    /**
     * This override writes nothing, so no control objects are emitted.
     */
    @Override
    protected void writeControlObjects() {}
}
