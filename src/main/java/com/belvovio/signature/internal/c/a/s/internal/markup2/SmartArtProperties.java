/*
 * Collects up to nine optional diagram property children, each parsed by its own element type into
 * its own field, and writes the non-null ones back under the "dgm" prefix in a fixed order.
 * Reading matches each child's qualified name against the key table, whose positions are the
 * handler's case numbers; a repeated child replaces the earlier object. Only dir and hierBranch
 * can be created by callers, through add methods that refuse a second instance; the other fields
 * are reachable only through getters and stay null unless read from input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SmartArtProperties extends ElementBase {
    public SmartArtProperties(final XmlReader xmlReader) {
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Nothing is stored for a name outside the nine keys; the handler returns false
                // for it.
                switch (KEYS.indexOf(xmlReader.getName())) {
                    case 0:
                        orgChart = new BooleanValue(xmlReader);
                        break;
                    case 1:
                        chMax = new IntValueElement(xmlReader);
                        break;
                    case 2:
                        chPref = new OptionalValElement(xmlReader);
                        break;
                    case 3:
                        bulletEnabled = new BooleanValueElement2(xmlReader);
                        break;
                    case 4:
                        dir = new NormalValueElement(xmlReader);
                        break;
                    case 5:
                        hierBranch = new StandardType(xmlReader);
                        break;
                    case 6:
                        animOne = new IntValue(xmlReader);
                        break;
                    case 7:
                        animLvl = new ValueElement6(xmlReader);
                        break;
                    case 8:
                        resizeHandles = new RelValue(xmlReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SmartArtProperties() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        // Output order follows this sequence, not input order: an input with dir before orgChart
        // is written with orgChart first.
        xmlWriter.writeStartElement(prefix, name, null);
        if (orgChart != null) {
            orgChart.writeElement("dgm", xmlWriter, "orgChart");
        }
        if (chMax != null) {
            chMax.writeElement("dgm", xmlWriter, "chMax");
        }
        if (chPref != null) {
            chPref.writeElement("dgm", xmlWriter, "chPref");
        }
        if (bulletEnabled != null) {
            bulletEnabled.writeElement("dgm", xmlWriter, "bulletEnabled");
        }
        if (dir != null) {
            dir.writeElement("dgm", xmlWriter, "dir");
        }
        if (hierBranch != null) {
            hierBranch.writeElement("dgm", xmlWriter, "hierBranch");
        }
        if (animOne != null) {
            animOne.writeElement("dgm", xmlWriter, "animOne");
        }
        if (animLvl != null) {
            animLvl.writeElement("dgm", xmlWriter, "animLvl");
        }
        if (resizeHandles != null) {
            resizeHandles.writeElement("dgm", xmlWriter, "resizeHandles");
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Creates an empty dir element and returns it for the caller to fill; a second call, or a call
     * after dir was read from input, throws instead of replacing it.
     */
    public final NormalValueElement addDir() {
        if (dir != null) {
            throw new Exception("Only one <dir> element can be added.");
        }
        dir = new NormalValueElement();
        return dir;
    }

    /**
     * Same rule as addDir: at most one hierBranch, whether it came from input or an earlier call.
     */
    public final StandardType addHierBranch() {
        if (hierBranch != null) {
            throw new Exception("Only one <hierBranch> element can be added.");
        }
        hierBranch = new StandardType();
        return hierBranch;
    }

    public final BooleanValue getOrgChart() {
        return orgChart;
    }

    public final IntValueElement getChMax() {
        return chMax;
    }

    public final OptionalValElement getChPref() {
        return chPref;
    }

    public final BooleanValueElement2 getBulletEnabled() {
        return bulletEnabled;
    }

    public final NormalValueElement getDir() {
        return dir;
    }

    public final StandardType getHierBranch() {
        return hierBranch;
    }

    public final IntValue getAnimOne() {
        return animOne;
    }

    public final ValueElement6 getAnimLvl() {
        return animLvl;
    }

    public final RelValue getResizeHandles() {
        return resizeHandles;
    }

    private BooleanValue orgChart;
    private IntValueElement chMax;
    private OptionalValElement chPref;
    private BooleanValueElement2 bulletEnabled;
    private NormalValueElement dir;
    private StandardType hierBranch;
    private IntValue animOne;
    private ValueElement6 animLvl;
    private RelValue resizeHandles;

    /**
     * The order of these names fixes the case numbers 0 to 8 in the reading handler.
     */
    private static final KeywordTable KEYS = new KeywordTable("orgChart", "chMax", "chPref", "bulletEnabled", "dir", "hierBranch", "animOne", "animLvl", "resizeHandles");
}
