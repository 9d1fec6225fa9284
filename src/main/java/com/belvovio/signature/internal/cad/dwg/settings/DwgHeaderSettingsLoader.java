/*
 * Writes drawing header settings by reading named variables from the document's settings and
 * passing them to the inherited typed write methods of DwgHeaderWriter. Every lookup goes through
 * document.getDocSettings().getVariables(), keyed by a DwgHeaderVariable. Scalars use the first
 * element of the stored list, while points pass the whole list. Inside each override the calls run
 * in a fixed sequence, so reordering them changes the order in which values reach the writer. Only
 * writeBlockRecords has real logic: it packs lineweight, end caps, join style and several switches
 * into one int before writing it.
 */
package com.belvovio.signature.internal.cad.dwg.settings;

import com.belvovio.signature.internal.c.a.a.e.c.c.properties.BooleanProperty;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.ShortProperty;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwg.DwgHeaderVariable;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.List;

/**
 * Fills the hooks of DwgHeaderWriter with header variables. Judge what each override writes by the
 * variable keys its body reads, not by the method name.
 */
public class DwgHeaderSettingsLoader extends DwgHeaderWriter {
    /**
     * All three arguments go straight to the superclass, and this class keeps no state of its own.
     */
    public DwgHeaderSettingsLoader(ColorSpace2 image, Drawing drawing, Document2 document) {
        super(image, drawing, document);
    }

    @Override
    protected void writeLayerTable() {
        // Writes only PSVPSCALE, as a double taken from element 0 of its list.
        writeDouble((PropertyBase) document.getDocSettings().getVariables().get(DwgHeaderVariable.PSVPSCALE).get(0));
    }

    @Override
    protected void writeUcsBlock() {
        // Paper-space UCS group: a handle, a short and a handle, then six points. Unlike the other
        // write calls, writeHandle also receives the variable key.
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSORTHOREF).get(0), DwgHeaderVariable.PUCSORTHOREF);
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSORTHOVIEW).get(0));
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSBASE).get(0), DwgHeaderVariable.PUCSBASE);
        // Points pass the whole list stored for the variable rather than element 0, so writePoint
        // gets every entry at once.
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSORGTOP));
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSORGBOTTOM));
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSORGLEFT));
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSORGRIGHT));
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSORGFRONT));
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.PUCSORGBACK));
    }

    @Override
    protected void writeUcsVariables() {
        // Same shape as writeUcsBlock, but using the model-space UCS keys, and followed by two
        // text values.
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSORTHOREF).get(0), DwgHeaderVariable.UCSORTHOREF);
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSORTHOVIEW).get(0));
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSBASE).get(0), DwgHeaderVariable.UCSBASE);
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSORGTOP));
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSORGBOTTOM));
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSORGLEFT));
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSORGRIGHT));
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSORGFRONT));
        writePoint((List<PropertyBase>)document.getDocSettings().getVariables().get(DwgHeaderVariable.UCSORGBACK));
        // DIMPOST and DIMAPOST are written as text straight after the six UCS points, so this
        // method writes more than UCS data.
        writeText((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMPOST).get(0));
        writeText((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMAPOST).get(0));
    }

    @Override
    protected void writeStyleVars() {
        // Six booleans and then three shorts. Swapping any two calls changes which type lands at
        // each position of the output sequence.
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTOL).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMLIM).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTIH).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTOH).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMSE1).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMSE2).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTAD).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMZIN).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMAZIN).get(0));
    }

    @Override
    protected void writeDimColorVars() {
        // Starts with a double, then writes booleans with a single short (DIMALTD) in third
        // position.
        writeDouble((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMALTRND).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMALT).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMALTD).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTOFL).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMSAH).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTIX).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMSOXD).get(0));
    }

    @Override
    protected void writeSpaceVars() {
        // Mostly shorts, with DIMSD1, DIMSD2 and DIMUPT written as booleans at fixed positions
        // among them.
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMADEC).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMDEC).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTDEC).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMALTU).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMALTTD).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMAUNIT).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMFRAC).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMLUNIT).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMDSEP).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTMOVE).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMJUST).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMSD1).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMSD2).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTOLJ).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTZIN).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMALTZ).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMALTTZ).get(0));
        writeBoolean((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMUPT).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMATFIT).get(0));
    }

    @Override
    protected void writeObjectSection() {
        // Five handles, each passed together with its own key.
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMTXSTY).get(0), DwgHeaderVariable.DIMTXSTY);
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMLDRBLK).get(0), DwgHeaderVariable.DIMLDRBLK);
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMBLK).get(0), DwgHeaderVariable.DIMBLK);
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMBLK1).get(0), DwgHeaderVariable.DIMBLK1);
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMBLK2).get(0), DwgHeaderVariable.DIMBLK2);
    }

    @Override
    protected void writeEndSection() {
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMLWD).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DIMLWE).get(0));
    }

    @Override
    protected void writeNamedObjects() {
        // Two shorts followed by two text values.
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.TSTACKALIGN).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.TSTACKSIZE).get(0));
        writeText((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.HYPERLINKBASE).get(0));
        writeText((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.STYLESHEET).get(0));
    }

    @Override
    protected void writeBlockRecords() {
        // packed flags: lineweight index, end caps, join style and boolean switches
        int c = 0;
        // All eight inputs are fetched first. Each one contributes bits only if it holds the
        // expected property type, so a variable of another type leaves its bits at zero.
        PropertyBase celWeightVar = (PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.CELWEIGHT).get(0);
        PropertyBase endCapsVar = (PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.ENDCAPS).get(0);
        PropertyBase joinStyleVar = (PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.JOINSTYLE).get(0);
        PropertyBase lwDisplayVar = (PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.LWDISPLAY).get(0);
        PropertyBase xEditVar = (PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.XEDIT).get(0);
        PropertyBase extNamesVar = (PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.EXTNAMES).get(0);
        PropertyBase pStyleModeVar = (PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.PSTYLEMODE).get(0);
        PropertyBase oleStartupVar = (PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.OLESTARTUP).get(0);

        // The lineweight index fills the low five bits, since mapped values run from 0 to 31. For
        // example, CELWEIGHT 25 maps to 7, binary 00111.
        if (TypeUtils.is(celWeightVar, ShortProperty.class)) {
            int li = mapLineWeightCode(TypeUtils.as(celWeightVar, ShortProperty.class).getValue());
            c = c | li;
        }

        if (TypeUtils.is(endCapsVar, ShortProperty.class)) {
            // End caps shift into bits 5–6, which holds values 0 to 3. Nothing masks the value, so
            // a larger one would reach into the join style bits.
            c = c | (TypeUtils.as(endCapsVar, ShortProperty.class).getValue() << 5);
        }

        if (TypeUtils.is(joinStyleVar, ShortProperty.class)) {
            // Join style goes to bits 7–8; for example, 2 << 7 gives 0x100.
            c = c | (TypeUtils.as(joinStyleVar, ShortProperty.class).getValue() << 7);
        }

        // LWDISPLAY and XEDIT set their bits when false, so a set bit means the switch is off. A
        // non-boolean variable leaves the bit clear, the same as true.
        if (TypeUtils.is(lwDisplayVar, BooleanProperty.class) && !TypeUtils.as(lwDisplayVar, BooleanProperty.class).getValue()) {
            c = c | 0x200;
        }

        if (TypeUtils.is(xEditVar, BooleanProperty.class) && !TypeUtils.as(xEditVar, BooleanProperty.class).getValue()) {
            c = c | 0x400;
        }

        // EXTNAMES, PSTYLEMODE and OLESTARTUP set their bits when true. Bit 0x1000 is never set by
        // this method.
        if (TypeUtils.is(extNamesVar, BooleanProperty.class) && TypeUtils.as(extNamesVar, BooleanProperty.class).getValue()) {
            c = c | 0x800;
        }

        if (TypeUtils.is(pStyleModeVar, BooleanProperty.class) && TypeUtils.as(pStyleModeVar, BooleanProperty.class).getValue()) {
            c = c | 0x2000;
        }

        if (TypeUtils.is(oleStartupVar, BooleanProperty.class) && TypeUtils.as(oleStartupVar, BooleanProperty.class).getValue()) {
            c = c | 0x4000;
        }

        // Worked case: lineweight 25 gives 7, end caps 1 gives 0x20, join 2 gives 0x100, LWDISPLAY
        // false gives 0x200 and EXTNAMES true gives 0x800. Together they make 0xB27, i.e. 2855,
        // written as one int.
        writeInt(c);
        // After the packed flags come two shorts and then two text values.
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.INSUNITS).get(0));
        writeShort((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.CEPSNTYPE).get(0));
        writeText((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.FINGERPRINTGUID).get(0));
        writeText((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.VERSIONGUID).get(0));
    }

    @Override
    protected void loadDictionaries() {
        // Three dictionary handles, each passed with its key.
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DICTIONARY_LAYOUTS).get(0), DwgHeaderVariable.DICTIONARY_LAYOUTS);
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DICTIONARY_PLOTSETTINGS).get(0), DwgHeaderVariable.DICTIONARY_PLOTSETTINGS);
        writeHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.DICTIONARY_PLOTSTYLES).get(0), DwgHeaderVariable.DICTIONARY_PLOTSTYLES);
    }

    @Override
    protected void writeControlObjects() {
        // Uses writeObjectHandle, which takes no key, unlike the writeHandle calls elsewhere in
        // this class.
        writeObjectHandle((PropertyBase)document.getDocSettings().getVariables().get(DwgHeaderVariable.VIEWPORT_ENTITY_HEADER_CONTROL_OBJECT).get(0));
    }

    // Maps a lineweight value to its index in the flags field; unknown values give 0.
    private int mapLineWeightCode(int lineWeight) {
        // Positive weights map in ascending order to indices 1–23, so the index grows with the
        // weight. For example, 53 gives 12, and 211 gives 23.
        int weight = 0;
        switch (lineWeight) {
            // The negative codes take the top indices 29–31, so 24–28 are never produced. For
            // example, -3 gives 31, which sets all five low bits.
            case -3:
                weight = 31;
                break;
            case -2:
                weight = 30;
                break;
            case -1:
                weight = 29;
                break;
            case 5:
                weight = 1;
                break;
            case 9:
                weight = 2;
                break;
            case 13:
                weight = 3;
                break;
            case 15:
                weight = 4;
                break;
            case 18:
                weight = 5;
                break;
            case 20:
                weight = 6;
                break;
            case 25:
                weight = 7;
                break;
            case 30:
                weight = 8;
                break;
            case 35:
                weight = 9;
                break;
            case 40:
                weight = 10;
                break;
            case 50:
                weight = 11;
                break;
            case 53:
                weight = 12;
                break;
            case 60:
                weight = 13;
                break;
            case 70:
                weight = 14;
                break;
            case 80:
                weight = 15;
                break;
            case 90:
                weight = 16;
                break;
            case 100:
                weight = 17;
                break;
            case 106:
                weight = 18;
                break;
            case 120:
                weight = 19;
                break;
            case 140:
                weight = 20;
                break;
            case 158:
                weight = 21;
                break;
            case 200:
                weight = 22;
                break;
            case 211:
                weight = 23;
                break;
        }
        // The result always lies between 0 and 31, which lets writeBlockRecords OR it into the low
        // five bits without masking.
        return weight;
    }

}
