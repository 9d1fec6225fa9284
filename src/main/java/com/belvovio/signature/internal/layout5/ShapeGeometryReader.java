package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.StringSet;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class ShapeGeometryReader extends ShapeXmlHelper {
    private OoxmlAttributeReader reader;
    /**
     * Names declared by avLst and gdLst entries while reading this shape; filterGuides accepts
     * connection coordinates that match one of them.
     */
    private StringSet<String> guideNames = new StringSet<>();
    private ComplianceSettings compliance;
    /**
     * The position of each keyword is the case label used by every switch in this class (custGeom
     * 0 through ahXY 19), so entries must not be reordered or inserted before existing ones.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
            "custGeom", "prstGeom", "pathLst", "avLst", "gdLst", "rect", "ahLst", "cxnLst", "cxn", "pos", "x",
            "y", "l", "t", "r", "b", "gd", "path", "ahPolar", "ahXY");

    private ShapeGeometryReader(OoxmlAttributeReader reader, ComplianceSettings compliance) {
        this.reader = reader;
        this.compliance = compliance;
    }

    static ElementContainer2 read(OoxmlAttributeReader reader, ComplianceSettings compliance) {
        ShapeGeometryReader geometryReader = new ShapeGeometryReader(reader, compliance);
        return geometryReader.readGeometry();
    }

    /**
     * custGeom builds geometry from its own children only; prstGeom starts from the named preset
     * and then reads the element's children into the same container. Any other element is skipped
     * and yields an empty container.
     */
    private ElementContainer2 readGeometry() {
        switch (KEYWORDS.lookup(this.reader.getLocalName())) {
            case 0:
                ElementContainer2 customGeometry = new ElementContainer2();
                this.readShapeBody("custGeom", false, customGeometry);
                return customGeometry;
            case 1:
                String presetName;
                ElementContainer2 presetGeometry;
                // An empty or unresolved prst value yields an empty container.
                if ((presetGeometry = readPreset(presetName = this.reader.getAttribute("prst", ""), this.guideNames)) == null) {
                    return new ElementContainer2();
                } else {
                    // The document's own children are added after the preset's entries.
                    this.readShapeBody("prstGeom", false, presetGeometry);
                    return presetGeometry;
                }
            default:
                skipUnexpectedTag(this.reader);
                return new ElementContainer2();
        }
    }

    /**
     * Returns null when the name resolves to empty markup. The result is captioned with the preset
     * name, and its guides are read with the metric flag set. No compliance settings are passed,
     * so unit-bearing rect values raise nothing here.
     */
    static ElementContainer2 readPreset(String presetName) {
        return readPreset(presetName, new StringSet<>());
    }

    private static ElementContainer2 readPreset(String presetName, StringSet<String> names) {
        ShapeDefinitionCache definitions;
        String markup;
        if (!StringUtil2.isNonEmpty(markup = (definitions = new ShapeDefinitionCache()).resolve(presetName))) {
            return null;
        } else {
            String rootName = presetName;
            // The slice assumes the markup starts with "<rect" and ends with "rect>", so it has at
            // least ten characters, and keeps index 5 to length minus 5. For example
            // "<rect>X</rect>" becomes "<rect1>X</rect1>", so the root name no longer equals the
            // rect child that readShapeBody handles.
            if ("rect".equals(presetName)) {
                // Renames the root element of the rect preset from rect to rect1
                markup = "<rect1" + markup.substring(5, 5 + (markup.length() - 10)) + "rect1>";
                rootName = "rect1";
            }

            OoxmlAttributeReader presetReader = new OoxmlAttributeReader(markup, null);
            ShapeGeometryReader geometryReader = new ShapeGeometryReader(presetReader, (ComplianceSettings) null);
            geometryReader.guideNames = names;
            ElementContainer2 geometry;
            (geometry = new ElementContainer2()).setCaption(presetName);
            geometryReader.readShapeBody(rootName, true, geometry);
            return geometry;
        }
    }

    /**
     * Reads children until elementName closes; isPreset is forwarded as the metric flag of avLst
     * and gdLst entries.
     */
    private void readShapeBody(String elementName, boolean isPreset, ElementContainer2 geometry) {
        while (this.reader.nextChild(elementName)) {
            switch (KEYWORDS.lookup(this.reader.getLocalName())) {
                case 2:
                    this.readPathList(geometry);
                    break;
                case 3:
                    readAvList(geometry.getProperties(), isPreset, this.reader, this.guideNames);
                    break;
                case 4:
                    this.readGuideList(geometry, isPreset);
                    break;
                case 5:
                    geometry.setDecorator(this.readRect());
                    break;
                case 6:
                    this.readAdjustHandles(geometry);
                    break;
                case 7:
                    this.readConnectionSites(geometry);
                    break;
                default:
                    skipUnexpectedTag(this.reader);
            }
        }

        // Runs after every child so that connection sites can refer to guides declared later in
        // the element.
        this.filterGuides(geometry);
    }

    private void readConnectionSites(ElementContainer2 geometry) {
        while (this.reader.nextChild("cxnLst")) {
            switch (KEYWORDS.lookup(this.reader.getLocalName())) {
                case 8:
                    this.readConnection(geometry);
                    break;
                default:
                    skipUnexpectedTag(this.reader);
            }
        }

    }

    /**
     * A site without an ang value is reported and skipped whole. A site without a usable pos is
     * reported and dropped once its children are read.
     */
    private void readConnection(ElementContainer2 geometry) {
        String angle = this.reader.getAttribute("ang", "");
        if (this.isValidName(angle, true)) {
            CopyableValue connection = new CopyableValue(angle);

            while (this.reader.nextChild("cxn")) {
                switch (KEYWORDS.lookup(this.reader.getLocalName())) {
                    case 9:
                        this.readConnectionPoint(connection);
                        break;
                    default:
                        skipUnexpectedTag(this.reader);
                }
            }

            if (connection.getExtension() == null) {
                TableUtil.report(this.reader.getWarningCallback(), 16777216, 2, "Node is unable to accept markup, markup ignored.");
            } else {
                geometry.getShapes().add(connection);
            }
        }
    }

    /**
     * A missing or empty x or y leaves the extension unset. With several pos children the last
     * complete one wins.
     */
    private void readConnectionPoint(CopyableValue connection) {
        String x = "";
        String y = "";

        while (this.reader.nextAttribute()) {
            switch (KEYWORDS.lookup(this.reader.getLocalName())) {
                case 10:
                    x = this.reader.getValue();
                    break;
                case 11:
                    y = this.reader.getValue();
            }
        }

        if (this.isValidName(x, false) && this.isValidName(y, false)) {
            connection.setExtension(new ValuePair3(x, y));
        }
    }

    // Drops connection sites that refer to neither a number nor a known guide name
    private void filterGuides(ElementContainer2 geometry) {
        // Each of x, y and ang must parse as a number or equal a declared guide name; for example
        // x "w" passes only if a guide named w was read. An empty list is left as is.
        if (geometry.getShapes().size() != 0) {
            ArrayList validConnections = new ArrayList();
            Iterator iterator = geometry.getShapes().iterator();

            while (iterator.hasNext()) {
                CopyableValue connection;
                String angle = (connection = (CopyableValue) iterator.next()).getRaw().getString();
                ValuePair3 position;
                String x = (position = connection.getExtension()).getFirst().getString();
                String y = position.getSecond().getString();
                double xValue = NumberParser.parseDouble(x);
                double yValue = NumberParser.parseDouble(y);
                double angleValue = NumberParser.parseDouble(angle);
                if ((!Double.isNaN(xValue) || this.guideNames.contains(x))
                        && (!Double.isNaN(yValue) || this.guideNames.contains(y))
                        && (!Double.isNaN(angleValue) || this.guideNames.contains(angle))) {
                    ListUtil.add(validConnections, connection);
                } else {
                    TableUtil.report(this.reader.getWarningCallback(), 16777216, 2,
                            "Node is unable to accept markup, markup ignored.");
                }
            }

            geometry.setShapes(validConnections);
        }
    }

    /**
     * When skipOnFailure is set and the value is empty, the rest of the current element is
     * skipped, so the caller must not read its children afterwards.
     */
    private boolean isValidName(String value, boolean skipOnFailure) {
        boolean isValid;
        if (!(isValid = StringUtil2.isNonEmpty(value)) && skipOnFailure) {
            TableUtil.report(this.reader.getWarningCallback(), 16777216, 2,
                    "Node is unable to accept markup, markup ignored.");
            this.reader.skipElement();
        }

        return isValid;
    }

    /**
     * Attributes are read before the children. Missing sides stay empty strings, and any child of
     * rect is skipped.
     */
    private RectSpec readRect() {
        String left = "";
        String top = "";
        String right = "";
        String bottom = "";

        while (this.reader.nextAttribute()) {
            switch (KEYWORDS.lookup(this.reader.getLocalName())) {
                case 12:
                    left = this.reader.getValue();
                    this.noteReference(left);
                    break;
                case 13:
                    top = this.reader.getValue();
                    this.noteReference(top);
                    break;
                case 14:
                    right = this.reader.getValue();
                    this.noteReference(right);
                    break;
                case 15:
                    bottom = this.reader.getValue();
                    this.noteReference(bottom);
            }
        }

        while (this.reader.nextChild("rect")) {
            skipUnexpectedTag(this.reader);
        }

        return new RectSpec(left, top, right, bottom);
    }

    /**
     * A side given with a unit suffix raises the compliance level; without compliance settings
     * nothing happens.
     */
    private void noteReference(String value) {
        if (this.compliance != null && OoxmlAttributeReader.isMeasureWithUnit(value)) {
            this.compliance.ensureMinimumCompliance();
        }

    }

    private void readGuideList(ElementContainer2 geometry, boolean isPreset) {
        while (this.reader.nextChild("gdLst")) {
            switch (KEYWORDS.lookup(this.reader.getLocalName())) {
                case 16:
                    readGuideEntry(false, geometry.getProperties(), isPreset, this.reader, this.guideNames);
                    break;
                default:
                    skipUnexpectedTag(this.reader);
            }
        }

    }

    /**
     * Entries lacking a name or fmla are dropped without a warning. isBase selects addBaseGuide
     * (avLst) or addExtraGuide (gdLst); names is null when no tracking is wanted.
     */
    private static void readGuideEntry(boolean isBase, GuideSet guides, boolean isMetric,
                                       OoxmlAttributeReader reader, StringSet<String> names) {
        String name = reader.getAttribute("name", "");
        String formula;
        if (!StringUtil.isEqual(formula = reader.getAttribute("fmla", ""), "")
                && !StringUtil.isEqual(name, "")) {
            if (isBase) {
                guides.addBaseGuide(name, formula, isMetric);
            } else {
                guides.addExtraGuide(name, formula, isMetric);
            }

            if (names != null) {
                names.add(name);
            }

        }
    }

    // The first argument is ignored; the guide is always added as an extra guide
    static void readGuide(boolean isBase, GuideSet guides, boolean isMetric, OoxmlAttributeReader reader) {
        readGuideEntry(false, guides, isMetric, reader, (StringSet<String>) null);
    }

    /**
     * Reads without name tracking, so the names read here are not available to connection-site
     * filtering.
     */
    static void readAdjustGuides(GuideSet guides, boolean isMetric, OoxmlAttributeReader reader) {
        readAvList(guides, isMetric, reader, (StringSet<String>) null);
    }

    private static void readAvList(GuideSet avList, boolean isMetric, OoxmlAttributeReader reader,
                                   StringSet<String> names) {
        while (reader.nextChild("avLst")) {
            switch (KEYWORDS.lookup(reader.getLocalName())) {
                case 16:
                    readGuideEntry(true, avList, isMetric, reader, names);
                    break;
                default:
                    skipUnexpectedTag(reader);
            }
        }

    }

    private void readPathList(ElementContainer2 geometry) {
        while (this.reader.nextChild("pathLst")) {
            switch (KEYWORDS.lookup(this.reader.getLocalName())) {
                case 17:
                    geometry.addChild(PathParser.parse(this.reader, this.compliance));
                    break;
                default:
                    skipUnexpectedTag(this.reader);
            }
        }

    }

    /**
     * Missing gdRef attributes are stored as empty strings. ahPolar yields an AdjustHandle and
     * ahXY a MatchRule, both appended in document order.
     */
    private void readAdjustHandles(ElementContainer2 geometry) {
        while (this.reader.nextChild("ahLst")) {
            switch (KEYWORDS.lookup(this.reader.getLocalName())) {
                case 18:
                    AdjustHandle polarHandle;
                    (polarHandle = new AdjustHandle()).setRefAngle(this.reader.getAttribute("gdRefAng", ""));
                    polarHandle.setRefRadius(this.reader.getAttribute("gdRefR", ""));
                    geometry.getAnnotations().add(polarHandle);
                    break;
                case 19:
                    MatchRule xyHandle;
                    (xyHandle = new MatchRule()).setPrimaryName(this.reader.getAttribute("gdRefX", ""));
                    xyHandle.setSecondaryName(this.reader.getAttribute("gdRefY", ""));
                    geometry.getAnnotations().add(xyHandle);
                    break;
                default:
                    skipUnexpectedTag(this.reader);
            }
        }

    }
}
