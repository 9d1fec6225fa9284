/*
 * Holds the child elements of a chart body, one field per recognized child, filled either from an
 * XmlReader or through the create and set methods, and writes them back as c-prefixed elements.
 * The reader constructor sends each child start element through the keys table to the matching
 * element class. writeXml emits the children that are present in one fixed order, whatever order
 * they were read in. Null fields are not written, except plotArea, which writeXml always writes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ChartContent extends ElementBase {
    private Title title;
    private OnOffValue autoTitleDeleted;
    private SimpleElement3 pivotFmts;
    private View3D view3D;
    private OutlineProperties2 floor;
    private OutlineProperties2 sideWall;
    private OutlineProperties2 backWall;
    private PlotArea2 plotArea;
    private Legend legend;
    private OnOffValue plotVisOnly;
    private ValueNode dispBlanksAs;
    private OnOffValue showDLblsOverMax;
    private ExtensionList3 extLst;
    /**
     * The constructor's case labels are positions in this array, so inserting or reordering a name
     * here shifts every case after it.
     */
    private static final KeywordTable keys = new KeywordTable(new String[]{"title", "autoTitleDeleted", "pivotFmts", "view3D", "floor", "sideWall", "backWall", "plotArea", "legend", "plotVisOnly", "dispBlanksAs", "showDLblsOverMax", "extLst"});

    public ChartContent(XmlReader reader) {
        // An empty element has no children to read, so every field keeps its default of null.
        if(!reader.isEmptyElement()) {
            String ___endTag = reader.getName();
            // The flag is set after reader.skip() and after pivotFmts is built, so the loop tests
            // the node the reader now rests on before it calls readNext again; an end element with
            // the saved tag name stops the loop.
            boolean ___needReadNext = false;

            // read child elements until the matching end tag
            while((___needReadNext || reader.readNext()) && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), ___endTag))) {
                ___needReadNext = false;
                // Only start elements are dispatched; text, comments and other node kinds are
                // passed over.
                if(reader.getNodeType() == 1) {
                    // A repeated child name replaces the earlier value, so the last occurrence
                    // wins.
                    switch(keys.indexOf(reader.getName())) {
                        case 0:
                            this.title = new Title(reader);
                            break;
                        case 1:
                            this.autoTitleDeleted = new OnOffValue(reader);
                            break;
                        case 2:
                            this.pivotFmts = new SimpleElement3(reader);
                            // Unlike the other children, this one is followed by the flag, so the
                            // loop does not read past the reader's current node.
                            ___needReadNext = true;
                            break;
                        case 3:
                            this.view3D = new View3D(reader);
                            break;
                        case 4:
                            this.floor = new OutlineProperties2(reader);
                            break;
                        case 5:
                            this.sideWall = new OutlineProperties2(reader);
                            break;
                        case 6:
                            this.backWall = new OutlineProperties2(reader);
                            break;
                        case 7:
                            this.plotArea = new PlotArea2(reader);
                            break;
                        case 8:
                            this.legend = new Legend(reader);
                            break;
                        case 9:
                            this.plotVisOnly = new OnOffValue(reader);
                            break;
                        case 10:
                            this.dispBlanksAs = new ValueNode(reader);
                            break;
                        case 11:
                            this.showDLblsOverMax = new OnOffValue(reader);
                            break;
                        case 12:
                            this.extLst = new ExtensionList3(reader);
                            break;
                        default:
                            // Unknown children are skipped whole; skip leaves the reader on the
                            // following node, which is why the flag is set.
                            reader.skip();
                            ___needReadNext = true;
                    }
                }
            }

        }
    }

    /**
     * Only plotArea is created here, because writeXml writes it without a null check; the other
     * children stay null until they are created or set.
     */
    public ChartContent() {
        this.plotArea = new PlotArea2();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        // Children always get the c prefix, whatever prefix is passed for this element.
        writer.writeStartElement(prefix, localName, (String)null);
        if(this.title != null) {
            this.title.writeXml("c", writer, "title");
        }

        if(this.autoTitleDeleted != null) {
            this.autoTitleDeleted.writeXml("c", writer, "autoTitleDeleted");
        }

        if(this.pivotFmts != null) {
            this.pivotFmts.writeXml("c", writer, "pivotFmts");
        }

        if(this.view3D != null) {
            this.view3D.writeXml("c", writer, "view3D");
        }

        if(this.floor != null) {
            this.floor.writeXml("c", writer, "floor");
        }

        if(this.sideWall != null) {
            this.sideWall.writeXml("c", writer, "sideWall");
        }

        if(this.backWall != null) {
            this.backWall.writeXml("c", writer, "backWall");
        }

        this.plotArea.writeXml("c", writer, "plotArea");
        if(this.legend != null) {
            this.legend.writeXml("c", writer, "legend");
        }

        if(this.plotVisOnly != null) {
            this.plotVisOnly.writeXml("c", writer, "plotVisOnly");
        }

        if(this.dispBlanksAs != null) {
            this.dispBlanksAs.writeXml("c", writer, "dispBlanksAs");
        }

        if(this.showDLblsOverMax != null) {
            this.showDLblsOverMax.writeXml("c", writer, "showDLblsOverMax");
        }

        if(this.extLst != null) {
            this.extLst.writeXml("c", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Each create method builds an empty child, stores it and returns it for the caller to fill; a
     * second call throws the package Exception instead of replacing the existing child.
     */
    public final Title createTitle() {
        if(this.title != null) {
            throw new Exception("Only one <title> element can be added.");
        } else {
            this.title = new Title();
            return this.title;
        }
    }

    public final OnOffValue createAutoTitleDeleted() {
        if(this.autoTitleDeleted != null) {
            throw new Exception("Only one <autoTitleDeleted> element can be added.");
        } else {
            this.autoTitleDeleted = new OnOffValue();
            return this.autoTitleDeleted;
        }
    }

    /**
     * The cast throws ClassCastException for any value that is not a SimpleElement3; null passes
     * and drops pivotFmts from the output.
     */
    public final void setPivotFmts(NamespaceDeclarations value) {
        this.pivotFmts = (SimpleElement3)value;
    }

    public final View3D createView3D() {
        if(this.view3D != null) {
            throw new Exception("Only one <view3D> element can be added.");
        } else {
            this.view3D = new View3D();
            return this.view3D;
        }
    }

    public final OutlineProperties2 createFloor() {
        if(this.floor != null) {
            throw new Exception("Only one <floor> element can be added.");
        } else {
            this.floor = new OutlineProperties2();
            return this.floor;
        }
    }

    public final OutlineProperties2 createSideWall() {
        if(this.sideWall != null) {
            throw new Exception("Only one <sideWall> element can be added.");
        } else {
            this.sideWall = new OutlineProperties2();
            return this.sideWall;
        }
    }

    public final OutlineProperties2 createBackWall() {
        if(this.backWall != null) {
            throw new Exception("Only one <backWall> element can be added.");
        } else {
            this.backWall = new OutlineProperties2();
            return this.backWall;
        }
    }

    public final Legend createLegend() {
        if(this.legend != null) {
            throw new Exception("Only one <legend> element can be added.");
        } else {
            this.legend = new Legend();
            return this.legend;
        }
    }

    public final OnOffValue createPlotVisOnly() {
        if(this.plotVisOnly != null) {
            throw new Exception("Only one <plotVisOnly> element can be added.");
        } else {
            this.plotVisOnly = new OnOffValue();
            return this.plotVisOnly;
        }
    }

    public final ValueNode createDispBlanksAs() {
        if(this.dispBlanksAs != null) {
            throw new Exception("Only one <dispBlanksAs> element can be added.");
        } else {
            this.dispBlanksAs = new ValueNode();
            return this.dispBlanksAs;
        }
    }

    public final OnOffValue createShowDLblsOverMax() {
        if(this.showDLblsOverMax != null) {
            throw new Exception("Only one <showDLblsOverMax> element can be added.");
        } else {
            this.showDLblsOverMax = new OnOffValue();
            return this.showDLblsOverMax;
        }
    }

    /**
     * The cast throws ClassCastException for any value that is not an ExtensionList3; null passes
     * and drops extLst from the output.
     */
    public final void setExtLst(CopyableElement value) {
        this.extLst = (ExtensionList3)value;
    }

    public final Title getTitle() {
        return this.title;
    }

    public final OnOffValue getAutoTitleDeleted() {
        return this.autoTitleDeleted;
    }

    public final SimpleElement3 getPivotFmts() {
        return this.pivotFmts;
    }

    public final View3D getView3D() {
        return this.view3D;
    }

    public final OutlineProperties2 getFloor() {
        return this.floor;
    }

    public final OutlineProperties2 getSideWall() {
        return this.sideWall;
    }

    public final OutlineProperties2 getBackWall() {
        return this.backWall;
    }

    public final PlotArea2 getPlotArea() {
        return this.plotArea;
    }

    public final Legend getLegend() {
        return this.legend;
    }

    public final OnOffValue getPlotVisOnly() {
        return this.plotVisOnly;
    }

    public final ValueNode getDispBlanksAs() {
        return this.dispBlanksAs;
    }

    public final OnOffValue getShowDLblsOverMax() {
        return this.showDLblsOverMax;
    }

    /**
     * Returned as CopyableElement, the type setExtLst accepts, although the field holds an
     * ExtensionList3.
     */
    public final CopyableElement getExtLst() {
        return this.extLst;
    }
}
