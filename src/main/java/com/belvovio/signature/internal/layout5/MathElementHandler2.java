/*
 * Handles math groups while reading RTF. When a math object starts, process wraps a node chosen by
 * the reader's current math type in an OfficeMath and inserts it. handleNode turns argument
 * control words such as \mnum or \msub into runs, and end pops the containers. createChild gives
 * each listed math-object type a new instance of this class, so hasOpenRun covers one group. Types
 * not handled here fall through to XmlElementHandler.
 */
package com.belvovio.signature.internal.layout5;

final class MathElementHandler2 extends XmlElementHandler {
    /**
     * Set once appendMathRun has inserted a run for this group and never cleared, so later runs
     * and end know an argument run is open above the math object.
     */
    private boolean hasOpenRun = false;
    /**
     * The handle* methods switch on positions in this table, from "\mnum" at 0 to "\mdeg" at 7, so
     * the order of entries matters.
     */
    private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable MATH_TAGS = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("\\mnum", "\\mden", "\\mfName", "\\me", "\\mlim", "\\msup", "\\msub", "\\mdeg");

    MathElementHandler2(RtfReaderContext owner) {
        super(owner);
    }

    @Override
    final void process(RtfAttribute attr) throws Exception {
        // Each listed math type maps to one node class. The type is read from the reader context
        // rather than from attr, which is only passed on in the default case.
        switch (this.currentMathType()) {
            case 138: {
                this.appendMath(new MathAccent());
                break;
            }
            case 139: {
                this.appendMath(new InlineMathRule());
                break;
            }
            case 196: {
                this.appendMath(new MathCharacter());
                break;
            }
            case 197: {
                this.appendMath(new MathPositioned());
                break;
            }
            case 198: {
                this.appendMath(new MathFlagProperties());
                break;
            }
            case 199: {
                this.appendMath(new MathBooleanProperties());
                break;
            }
            case 207: {
                this.appendMath(new MathBorderBox());
                break;
            }
            case 208: {
                this.appendMath(new MathObjectProperties());
                break;
            }
            case 209: {
                this.appendMath(new MathObjectPlaceholder());
                break;
            }
            case 210: {
                this.appendMath(new OfficeMathNodeFilter());
                break;
            }
            case 211: {
                this.appendMath(new MathCharacter2());
                break;
            }
            case 212: {
                this.appendMath(new MathGroupChar());
                break;
            }
            case 213: {
                this.appendMath(new MathObjectFilter2());
                break;
            }
            case 214: {
                this.appendMath(new OfficeMathProperties());
                break;
            }
            case 215: {
                this.appendMath(new MathTextProperties());
                break;
            }
            case 216: {
                this.appendMath(new MathFlagsNode());
                break;
            }
            case 223: {
                this.appendMath(new MathNodeFilter2());
                break;
            }
            case 224: {
                this.appendMath(new MathObjectNodeFilter());
                break;
            }
            case 225: {
                this.appendMath(new MathNodeFilter());
                break;
            }
            case 226: {
                this.appendMath(new MathObjectContainer());
                break;
            }
            case 227: {
                this.appendMath(new MathObjectFilter());
                break;
            }
            case 228: {
                this.appendMath(new MathFlagObject());
                break;
            }
            default: {
                super.process(attr);
                break;
            }
        }
    }

    @Override
    final void end() throws Exception {
        // Covers the same types as process. It pops the open argument run first when there is one,
        // then once more for the math object, so a group with arguments pops two levels and one
        // without pops one.
        switch (this.currentMathType()) {
            case 138:
            case 139:
            case 196:
            case 197:
            case 198:
            case 199:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 223:
            case 224:
            case 225:
            case 226:
            case 227:
            case 228: {
                if (this.hasOpenRun) {
                    this.getStyles2().popContainer();
                }
                this.getStyles2().popContainer();
                break;
            }
            default: {
                super.end();
            }
        }
    }

    @Override
    final void handleNode(RtfAttribute attr) throws Exception {
        // Routes by object type to a per-type list of accepted argument words. Types 138 and 214
        // and unknown types go straight to the base class, as does any word a type does not list.
        switch (this.currentMathType()) {
            case 139:
            case 196:
            case 197:
            case 198:
            case 199:
            case 207:
            case 208:
            case 211:
            case 216:
            case 228: {
                this.handleEquation(attr);
                break;
            }
            case 209: {
                this.handleFraction(attr);
                break;
            }
            case 210: {
                this.handleFunction(attr);
                break;
            }
            case 212:
            case 213: {
                this.handleLimit(attr);
                break;
            }
            case 215: {
                this.handleScript(attr);
                break;
            }
            case 223: {
                this.handleDegree(attr);
                break;
            }
            case 224: {
                this.handleGroupChar(attr);
                break;
            }
            case 225: {
                this.handleBox(attr);
                break;
            }
            case 226: {
                this.handleBorderBox(attr);
                break;
            }
            case 227: {
                this.handleMatrix(attr);
                break;
            }
            default: {
                super.handleNode(attr);
                break;
            }
        }
    }

    @Override
    final FormFieldHandlerBase createChild(RtfElement element) throws Exception {
        // Here the type comes from the child element, unlike currentMathType. The first list of
        // math-object types (138 is not among them) gets a fresh MathElementHandler2 with its own
        // run state, the second list gets MathElementHandler, and all others go to the base class.
        switch (element.getType()) {
            case 139:
            case 196:
            case 197:
            case 198:
            case 199:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
            case 215:
            case 216:
            case 223:
            case 224:
            case 225:
            case 226:
            case 227:
            case 228: {
                return new MathElementHandler2(this.owner);
            }
            case 140:
            case 141:
            case 142:
            case 151:
            case 156:
            case 162:
            case 164:
            case 165:
            case 168:
            case 169:
            case 170:
            case 175:
            case 181:
            case 183:
            case 184:
            case 185:
            case 187:
            case 188:
            case 189:
            case 190:
            case 193:
            case 195:
            case 200:
            case 217:
            case 229: {
                return new MathElementHandler(this.owner);
            }
        }
        return super.createChild(element);
    }

    /**
     * Wraps node in a new OfficeMath with an empty AttrSet for the owner's document and inserts it
     * through the writer returned by getStyles2.
     */
    private void appendMath(ChildNode node) {
        DocumentWriter writer = this.getStyles2();
        OfficeMath math = new OfficeMath(this.owner.getDocument(), node, new AttrSet());
        writer.insertNode(math);
    }

    /**
     * Re-read on every call, so it reflects the reader context at the moment process, handleNode
     * or end runs.
     */
    private int currentMathType() {
        return this.owner.getObjectReader().getLayoutContext().getContext().getType();
    }

    /**
     * Fractions accept \mnum and \mden.
     */
    private void handleFraction(RtfAttribute attr) throws Exception {
        switch (MATH_TAGS.indexOf(attr.getName())) {
            case 0: 
            case 1: {
                this.appendMathRun(attr);
                break;
            }
            default: {
                super.handleNode(attr);
                break;
            }
        }
    }

    /**
     * Functions accept \mfName and \me.
     */
    private void handleFunction(RtfAttribute attr) throws Exception {
        switch (MATH_TAGS.indexOf(attr.getName())) {
            case 2: 
            case 3: {
                this.appendMathRun(attr);
                break;
            }
            default: {
                super.handleNode(attr);
                break;
            }
        }
    }

    /**
     * Types 212 and 213 accept \me and \mlim.
     */
    private void handleLimit(RtfAttribute attr) throws Exception {
        switch (MATH_TAGS.indexOf(attr.getName())) {
            case 3: 
            case 4: {
                this.appendMathRun(attr);
                break;
            }
            default: {
                super.handleNode(attr);
            }
        }
    }

    /**
     * Accepts \me, \msup and \msub.
     */
    private void handleScript(RtfAttribute attr) throws Exception {
        switch (MATH_TAGS.indexOf(attr.getName())) {
            case 3: 
            case 5: 
            case 6: {
                this.appendMathRun(attr);
                break;
            }
            default: {
                super.handleNode(attr);
            }
        }
    }

    /**
     * Accepts \me and \mdeg.
     */
    private void handleDegree(RtfAttribute attr) throws Exception {
        switch (MATH_TAGS.indexOf(attr.getName())) {
            case 3: 
            case 7: {
                this.appendMathRun(attr);
                break;
            }
            default: {
                super.handleNode(attr);
            }
        }
    }

    /**
     * Accepts \me, \msup and \msub, the same set as handleScript.
     */
    private void handleGroupChar(RtfAttribute attr) throws Exception {
        switch (MATH_TAGS.indexOf(attr.getName())) {
            case 3: 
            case 5: 
            case 6: {
                this.appendMathRun(attr);
                break;
            }
            default: {
                super.handleNode(attr);
            }
        }
    }

    /**
     * Accepts \me and \msub only.
     */
    private void handleBox(RtfAttribute attr) throws Exception {
        switch (MATH_TAGS.indexOf(attr.getName())) {
            case 3: 
            case 6: {
                this.appendMathRun(attr);
                break;
            }
            default: {
                super.handleNode(attr);
            }
        }
    }

    /**
     * Accepts \me, \msup and \msub.
     */
    private void handleBorderBox(RtfAttribute attr) throws Exception {
        switch (MATH_TAGS.indexOf(attr.getName())) {
            case 3: 
            case 5: 
            case 6: {
                this.appendMathRun(attr);
                break;
            }
            default: {
                super.handleNode(attr);
            }
        }
    }

    /**
     * Accepts \me, \msup and \msub.
     */
    private void handleMatrix(RtfAttribute attr) throws Exception {
        switch (MATH_TAGS.indexOf(attr.getName())) {
            case 3: 
            case 5: 
            case 6: {
                this.appendMathRun(attr);
                break;
            }
            default: {
                super.handleNode(attr);
            }
        }
    }

    /**
     * Closes the previous run before opening the next, so successive arguments are siblings rather
     * than nested. With \mnum then \mden, the second call pops the numerator run and inserts the
     * denominator run. The kind code comes from FieldValueMaps.getMathTypeCode for the control
     * word.
     */
    private void appendMathRun(RtfAttribute attr) throws Exception {
        if (this.hasOpenRun) {
            this.getStyles2().popContainer();
        }
        this.appendMath(new KindFilter(FieldValueMaps.getMathTypeCode(attr.getName())));
        this.hasOpenRun = true;
    }

    /**
     * For these types only \me opens a run.
     */
    private void handleEquation(RtfAttribute attr) throws Exception {
        switch (MATH_TAGS.indexOf(attr.getName())) {
            case 3: {
                this.appendMathRun(attr);
                break;
            }
            default: {
                super.handleNode(attr);
            }
        }
    }

}
