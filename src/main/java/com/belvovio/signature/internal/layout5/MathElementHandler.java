/*
 * Reads RTF math attributes into the math object open in the current container, and also handles
 * the nested math elements itself. Attributes arrive through handleNode and visitNode. visitNode
 * picks a setter group by element type. For control words that several math object kinds share, it
 * branches again on the current object's type and throws IllegalStateException for a kind it does
 * not handle. Element type 194 carries state across calls: process resets the justification and
 * alignment fields, applyAlignment fills them, and end copies them into the object's properties.
 */
package com.belvovio.signature.internal.layout5;

final class MathElementHandler extends XmlElementHandler implements StreamFactory {
    MathElementHandler(RtfReaderContext context) {
        super(context);
        propertyHandler = new FormatHandler2(context, this);
    }

    /**
     * Justification for the type-194 element. process sets it to 1, a type-191 attribute
     * overwrites it, and end applies it.
     */
    private int justification;
    /**
     * Alignment for the type-194 element. It is created in process, so a type-192 attribute must
     * arrive after that call.
     */
    private AlignmentSettings paragraph;
    /**
     * Takes run-level formatting attributes; both handleNode and applyRunProperty pass attributes
     * to it.
     */
    private FormatHandler2 propertyHandler;
    /**
     * The position of a keyword in this table is the case number handleNode switches on, 0 for
     * \mjc and 1 for \maln.
     */
    private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable keywords = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("\\mjc", "\\maln");

    @Override
    final void process(RtfAttribute attribute) throws Exception {
        // Only type 194 is handled here; it starts fresh alignment state so values from an earlier
        // 194 element do not carry over.
        switch (currentType()) {
            case 194:
                justification = 1;
                paragraph = new AlignmentSettings();
                break;
            default:
                super.process(attribute);
                break;
        }
    }

    @Override
    final void end() throws Exception {
        switch (currentType()) {
            case 194:
                // The cast assumes the open math object is OfficeMathProperties when type 194
                // ends. It receives the alignment and justification gathered since process ran.
                OfficeMathProperties math_paragraph = (OfficeMathProperties) currentMathObject();
                math_paragraph.getProperties().apply(paragraph, justification);
                break;

            case 195:
                // When type 195 ends, every Run in the container's child nodes is given the
                // document's default font table; other node kinds are skipped.
                for (Node child : (Iterable<Node>) getStyles2().getContainer().getChildNodes(0, false)) {
                    Run run;
                    if ((run = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(child, Run.class)) == null)
                        continue;
                    run.getRunAttributes().setFontTable(getDocument().getDocumentSettings().fontTable.getDefault());
                }
                break;

            default:
                super.end();
                break;
        }
    }

    @Override
    final void handleNode(RtfAttribute attribute) throws Exception {
        switch (keywords.indexOf(attribute.getName())) {
            case 0:/*\mjc*/
                JustificationTarget justificationTarget;
                // \mjc is applied only when the current math object accepts a justification.
                // Otherwise the switch breaks and the attribute ends here without reaching the
                // base handler.
                if ((justificationTarget = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(currentMathObject(), JustificationTarget.class)) != null) {
                    justificationTarget.setJustification(attribute.parseInt());
                    return;
                }
                break;
            case 1:/*\maln*/
                MathBooleanProperties booleanProperties;
                // \maln always sets the hidden flag to true, whatever value the attribute carries.
                if ((booleanProperties = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(currentMathObject(), MathBooleanProperties.class)) != null) {
                    booleanProperties.setMathHidden(true);
                    return;
                }
                break;
            default:
                // Inside a type-188 element, any other keyword goes first to the run property
                // handler, and one it does not take goes to writeName rather than the base
                // handler.
                if (currentType() == 188) {
                    if (!propertyHandler.apply(attribute)) {
                        writeName(attribute);
                    }
                    return;
                }
                super.handleNode(attribute);
                break;
        }
    }

    @Override
    final FormFieldHandlerBase createChild(RtfElement element) throws Exception {
        // math elements are handled by this handler itself
        if (137 < element.getType() && element.getType() < 230)
            return this;
        // The bounds are exclusive, so types 137 and 230 and everything outside them go to the
        // base handler.
        return super.createChild(element);
    }

    // routes a math property to the setter of the current math object
    @Override
    final void visitNode(RtfAttribute attribute) throws Exception {
        // Each apply method switches again on currentType(), so a type it has no case for changes
        // nothing. The casts assume the current math object implements the expected interface;
        // otherwise the cast throws ClassCastException.
        switch (getContext().getType()) {
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
                applyFlagProperties((MathFlagProperties) currentMathObject(), attribute);
                break;
            case 152:
            case 153:
            case 154:
            case 155:
                applyDelimiter((MathDelimiterProperties) currentMathObject(), attribute);
                break;
            case 157:
            case 158:
                applyObjectProperties((MathObjectProperties) currentMathObject(), attribute);
                break;
            case 159:
            case 160:
                // Codes 159–161, 166, 179, 180 and 204 are shared by several math object kinds, so
                // their helpers resolve the target from the math object's type.
                applySpace(attribute);
                break;
            case 161:
                applyJustification(attribute);
                break;
            case 163:
                applyPlaceholder((MathObjectPlaceholder) currentMathObject(), attribute);
                break;
            case 166:
                applyPosition(attribute);
                break;
            case 167:
                applyCharacter2((MathCharacter2) currentMathObject(), attribute);
                break;
            case 171:
            case 172:
            case 173:
            case 174:
                applyProperties((OfficeMathProperties) currentMathObject(), attribute);
                break;
            case 176:
            case 177:
            case 178:
                applyTextProperties((MathTextProperties) currentMathObject(), attribute);
                break;
            case 179:
                applyChar(attribute);
                break;
            case 180:
                applyGrow(attribute);
                break;
            case 182:
                applyFilter((MathNodeFilter2) currentMathObject(), attribute);
                break;
            case 186:
                applyContainer((MathObjectContainer) currentMathObject(), attribute);
                break;
            case 191:
            case 192:
                applyAlignment(attribute);
                break;
            case 201:
            case 202:
            case 203:
                applyBooleanProperties((MathBooleanProperties) currentMathObject(), attribute);
                break;
            case 204:
                applyLineBreak(attribute);
                break;
            case 205:
                applyRunProperty(attribute);
                break;
            case 206:
                applyFilterOffset((KindFilter) currentMathObject(), attribute);
                break;
            case 218:
            case 219:
            case 220:
            case 221:
            case 222:
                applyFlags((MathFlagsNode) currentMathObject(), attribute);
                break;
            default:
                super.visitNode(attribute);
                break;
        }
    }

    /**
     * Only the exact lowercase text "on" gives true; "off", "On" and an empty string all give
     * false.
     */
    private static boolean isOn(RtfAttribute attribute) {
        return "on".equals(attribute.getText());
    }

    /**
     * Keeps only the first character, so "xy" gives 'x'; empty text gives '\0'.
     */
    private static char firstChar(RtfAttribute attribute) {
        String text;
        if ((text = attribute.getText()).length() > 0) {
            return text.charAt(0);
        }
        return '\0';
    }

    /**
     * Types 218–222 each map to one flag setter, and each takes its value from isOn.
     */
    private void applyFlags(MathFlagsNode flags, RtfAttribute attribute) {
        boolean value = isOn(attribute);
        switch (currentType()) {
            case 218:
                flags.setHidden(value);
                break;
            case 219:
                flags.setOverlay(value);
                break;
            case 220:
                flags.setBreakBin(value);
                break;
            case 221:
                flags.setBreakAlign(value);
                break;
            case 222:
                flags.setSmallFraction(value);
                break;
        }
    }

    /**
     * The attribute text is turned into math flags by EnumConverter.
     */
    private void applyPlaceholder(MathObjectPlaceholder placeholder, RtfAttribute attribute) {
        switch (currentType()) {
            case 163:
                placeholder.setMathFlags(EnumConverter.parseMathFlags(attribute.getText()));
                break;
        }
    }

    /**
     * Run properties are accepted only while the object reader's current context is type 195.
     * Unlike handleNode, this ignores the handler's result, so an attribute it does not take is
     * dropped.
     */
    private void applyRunProperty(RtfAttribute attribute) throws Exception {
        if (owner.getObjectReader().getCurrent().getContext().getType() != 195) {
            throw new IllegalStateException("Unexpected token for MathRunProperty.");
        }
        propertyHandler.apply(attribute);
    }

    /**
     * For a math object of type 5, the attribute becomes that object's math format. Any other type
     * is accepted only as a run property inside a type-195 element.
     */
    private void applyLineBreak(RtfAttribute attribute) throws Exception {
        switch (currentMathObject().getMathObjectType()) {
            case 5:
                applyBooleanProperties((MathBooleanProperties) currentMathObject(), attribute);
                break;
            default:
                if (owner.getObjectReader().getCurrent().getContext().getType() == 195) {
                    applyRunProperty(attribute);
                } else {
                    throw new IllegalStateException("Unexpected MathObject type for MathLineBreak.");
                }
                break;
        }
    }

    /**
     * Types 201–203 come straight from visitNode. Type 204 arrives only through applyLineBreak and
     * builds a new AlignmentAttr from the parsed number.
     */
    private void applyBooleanProperties(MathBooleanProperties bp, RtfAttribute attribute) {
        switch (currentType()) {
            case 201:
                bp.setMathFlagA(isOn(attribute));
                break;
            case 202:
                bp.setMathFlagB(isOn(attribute));
                break;
            case 203:
                bp.setMathFlagC(isOn(attribute));
                break;
            case 204:
                AlignmentAttr mathFormat;
                (mathFormat = new AlignmentAttr()).setAlignment(com.belvovio.signature.internal.document.layout.internal.NumberParser.parseInt(attribute.getText()));
                bp.setMathFormat(mathFormat);
                break;
        }
    }

    private void applyFilter(MathNodeFilter2 filter, RtfAttribute attribute) {
        switch (currentType()) {
            case 182:
                filter.setVisibleFlag(isOn(attribute));
                break;
        }
    }

    /**
     * The cases are not in numeric order, but each type from 143 to 150 maps to exactly one flag
     * setter: 143 to FlagOne, and so on up to 150 to FlagEight.
     */
    private void applyFlagProperties(MathFlagProperties mapFlags, RtfAttribute attribute) {
        boolean flagValue = isOn(attribute);
        switch (currentType()) {
            case 143:
                mapFlags.setFlagOne(flagValue);
                break;
            case 145:
                mapFlags.setFlagThree(flagValue);
                break;
            case 146:
                mapFlags.setFlagFour(flagValue);
                break;
            case 144:
                mapFlags.setFlagTwo(flagValue);
                break;
            case 147:
                mapFlags.setFlagFive(flagValue);
                break;
            case 148:
                mapFlags.setFlagSix(flagValue);
                break;
            case 150:
                mapFlags.setFlagEight(flagValue);
                break;
            case 149:
                mapFlags.setFlagSeven(flagValue);
                break;
        }
    }

    /**
     * Types 176–178 come straight from visitNode. Types 179 and 180 arrive only through applyChar
     * and applyGrow when the object type is 21.
     */
    private void applyTextProperties(MathTextProperties tp, RtfAttribute attribute) {
        switch (currentType()) {
            case 176:
                tp.setSpacing(EnumConverter.parseSpacing(attribute.getText()));
                break;
            case 177:
                tp.setHidden(isOn(attribute));
                break;
            case 178:
                tp.setLocked(isOn(attribute));
                break;
            case 179:
                tp.setCharacter(firstChar(attribute));
                break;
            case 180:
                tp.setItalic(isOn(attribute));
                break;
        }
    }

    /**
     * Types 157 and 158 come straight from visitNode. Types 159–161 arrive through applySpace and
     * applyJustification when the object type is 9.
     */
    private void applyObjectProperties(MathObjectProperties properties, RtfAttribute attribute) {
        switch (currentType()) {
            case 157:
                properties.setMaxDistance(isOn(attribute));
                break;
            case 158:
                properties.setObjectDistance(isOn(attribute));
                break;
            case 159:
                // Row spacing takes the parsed number as is, while width is clamped to 0–4 by
                // parseClampedInt.
                properties.setRowSpacing(com.belvovio.signature.internal.document.layout.internal.NumberParser.parseInt(attribute.getText()));
                break;
            case 160:
                properties.setWidth(parseClampedInt(attribute));
                break;
            case 161:
                properties.setColumnSpacing(FieldValueMaps.getVerticalAlignCode(attribute.getText()));
                break;
        }
    }

    /**
     * Types 152–155 come straight from visitNode; type 180 comes through applyGrow for object type
     * 6. Empty text for a delimiter character stores '\0'.
     */
    private void applyDelimiter(MathDelimiterProperties dp, RtfAttribute attribute) {
        switch (currentType()) {
            case 152:
                dp.setOpenChar(firstChar(attribute));
                break;
            case 153:
                dp.setCloseChar(firstChar(attribute));
                break;
            case 154:
                dp.setSeparatorChar(firstChar(attribute));
                break;
            case 155:
                dp.setStyle(EnumConverter.parseStyle(attribute.getText()));
                break;
            case 180:
                dp.setGrow(isOn(attribute));
                break;
        }
    }

    /**
     * Reached only through applyPosition, for math objects of type 3.
     */
    private void applyPositioned(MathPositioned p, RtfAttribute attribute) {
        switch (currentType()) {
            case 166:
                p.setPosition(EnumConverter.parsePosition(attribute.getText()));
                break;
        }
    }

    /**
     * Type 167 comes straight from visitNode. Types 166 and 179 arrive through applyPosition and
     * applyChar for object type 15.
     */
    private void applyCharacter2(MathCharacter2 mc, RtfAttribute attribute) {
        switch (currentType()) {
            case 166:
                mc.setPosition(EnumConverter.parsePosition(attribute.getText()));
                break;
            case 167:
                mc.setSpacing(EnumConverter.parseScriptSpacing(attribute.getText()));
                break;
            case 179:
                mc.setCharacter(firstChar(attribute));
                break;
        }
    }

    /**
     * Types 171–174 come straight from visitNode, and 159–161 come through applySpace and
     * applyJustification for object type 19. Width and offset are clamped to 0–4; depth, height
     * and row spacing are not.
     */
    private void applyProperties(OfficeMathProperties properties, RtfAttribute attribute) {
        switch (currentType()) {
            case 159:
                properties.setRowSpacing(com.belvovio.signature.internal.document.layout.internal.NumberParser.parseInt(attribute.getText()));
                break;
            case 160:
                properties.setWidth(parseClampedInt(attribute));
                break;
            case 161:
                properties.setColumnSpacing(FieldValueMaps.getVerticalAlignCode(attribute.getText()));
                break;
            case 171:
                properties.setHidden(isOn(attribute));
                break;
            case 172:
                properties.setDepth(com.belvovio.signature.internal.document.layout.internal.NumberParser.parseInt(attribute.getText()));
                break;
            case 173:
                properties.setOffset(parseClampedInt(attribute));
                break;
            case 174:
                properties.setHeight(com.belvovio.signature.internal.document.layout.internal.NumberParser.parseInt(attribute.getText()));
                break;
        }
    }

    /**
     * These only store values in fields; end applies them when type 194 closes.
     */
    private void applyAlignment(RtfAttribute attribute) {
        switch (currentType()) {
            case 191:
                justification = com.belvovio.signature.internal.document.layout.internal.NumberParser.parseInt(attribute.getText());
                break;
            case 192:
                paragraph.setHorizontalAlignment(StyleNameUtil.toHorizontalAlignment(attribute.getText()));
                break;
        }
    }

    /**
     * Reached only through applyChar, for math objects of type 2.
     */
    private void applyCharProperties(MathCharacter ch, RtfAttribute attribute) {
        switch (currentType()) {
            case 179:
                ch.setCharacter(firstChar(attribute));
                break;
        }
    }

    /**
     * A parsed value of 0 leaves the filter as it is, so a zero cannot replace an offset set
     * earlier.
     */
    private static void applyFilterOffset(KindFilter filter, RtfAttribute attribute) {
        int offset;
        if ((offset = com.belvovio.signature.internal.document.layout.internal.NumberParser.parseInt(attribute.getText())) != 0) {
            filter.setOffset(offset);
        }
    }

    private void applyContainer(MathObjectContainer mo, RtfAttribute attribute) {
        switch (currentType()) {
            case 186:
                mo.setDisplayFlag(isOn(attribute));
                break;
        }
    }

    /**
     * Type 180 means delimiter grow for object type 6 and the italic flag for object type 21.
     */
    private void applyGrow(RtfAttribute attribute) {
        switch (currentMathObject().getMathObjectType()) {
            case 6:
                applyDelimiter((MathDelimiterProperties) currentMathObject(), attribute);
                break;
            case 21:
                applyTextProperties((MathTextProperties) currentMathObject(), attribute);
                break;
            default:
                throw new IllegalStateException("Unexpected MathObject type for MathGrow.");
        }
    }

    /**
     * Type 166 sets the position of an object of type 3 or type 15; any other object type throws.
     */
    private void applyPosition(RtfAttribute attribute) {
        switch (currentMathObject().getMathObjectType()) {
            case 3:
                applyPositioned((MathPositioned) currentMathObject(), attribute);
                break;
            case 15:
                applyCharacter2((MathCharacter2) currentMathObject(), attribute);
                break;
            default:
                throw new IllegalStateException("Unexpected MathObject type for MathPosition.");
        }
    }

    /**
     * Type 161 goes to the column-spacing setter of an object of type 9 or type 19.
     */
    private void applyJustification(RtfAttribute attribute) {
        switch (currentMathObject().getMathObjectType()) {
            case 9:
                applyObjectProperties((MathObjectProperties) currentMathObject(), attribute);
                break;
            case 19:
                applyProperties((OfficeMathProperties) currentMathObject(), attribute);
                break;
            default:
                throw new IllegalStateException("Unexpected MathObject type for MathBaseJustification.");
        }
    }

    /**
     * Type 179 sets the character of an object of type 2, 15 or 21, each through its own setter.
     */
    private void applyChar(RtfAttribute attribute) {
        switch (currentMathObject().getMathObjectType()) {
            case 2:
                applyCharProperties((MathCharacter) currentMathObject(), attribute);
                break;
            case 15:
                applyCharacter2((MathCharacter2) currentMathObject(), attribute);
                break;
            case 21:
                applyTextProperties((MathTextProperties) currentMathObject(), attribute);
                break;
            default:
                throw new IllegalStateException("Unexpected MathObject type for MathChar.");
        }
    }

    /**
     * Types 159 and 160 (row spacing and width) are valid only for object types 9 and 19.
     */
    private void applySpace(RtfAttribute attribute) {
        switch (currentMathObject().getMathObjectType()) {
            case 9:
                applyObjectProperties((MathObjectProperties) currentMathObject(), attribute);
                break;
            case 19:
                applyProperties((OfficeMathProperties) currentMathObject(), attribute);
                break;
            default:
                throw new IllegalStateException("Unexpected MathObject type for MathSpace.");
        }
    }

    /**
     * Every apply method switches on this value, which is read from the owner's layout context.
     */
    private int currentType() {
        return owner.getObjectReader().getLayoutContext().getContext().getType();
    }

    /**
     * Returns null when the container is not an OfficeMath.
     */
    private ChildNode currentMathObject() {
        if (getStyles2().getContainer() instanceof OfficeMath) {
            return ((OfficeMath) getStyles2().getContainer()).getMathObject();
        }
        return null;
    }

    /**
     * Clamps the parsed value to 0–4: -3 gives 0, 7 gives 4, and 2 stays 2.
     */
    private static int parseClampedInt(RtfAttribute attribute) {
        int value;
        if ((value = com.belvovio.signature.internal.document.layout.internal.NumberParser.parseInt(attribute.getText())) < 0) {
            return 0;
        }
        if (value > 4) {
            return 4;
        }
        return value;
    }

    @Override
    public final AttrSet createReader() {
        // An empty AttrSet is returned unless the container is an OfficeMath, in which case its
        // own reader is used.
        AttrSet reader = new AttrSet();
        if (getStyles2().getContainer() instanceof OfficeMath) {
            reader = ((OfficeMath) getStyles2().getContainer()).createReader();
        }
        return reader;
    }

    @Override
    public final ParagraphAttrSet createWriter() {
        // Builds a new, empty ParagraphAttrSet on each call.
        return new ParagraphAttrSet();
    }
}
