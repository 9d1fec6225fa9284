/*
 * Compiles and runs an element that has a required name attribute template and child content. A
 * constant name is evaluated once at compile time and checked with isValidName; an invalid
 * constant leaves name null, which makes the action finish without output. At run time state 0
 * resolves and checks the name, then begins event 7 with empty namespace and value strings. On
 * success it pushes a frame and moves to state 1, which waits for endEvent(7). A refused begin
 * moves to state 3, which retries the begin.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.CharClassifier;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.StringRef;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNameParser;

public class NameAttributeAction extends ParticleBase
{
    private AttributeValueTemplate nameSource;
    private String name;
    
    @Override
    public void compile(final ParserContext parserContext) {
        this.compileAttributes(parserContext);
        this.checkRequiredAttribute(parserContext, this.nameSource, "name");
        if (this.nameSource.isConstant()) {
            // A constant template is evaluated with no context or state.
            this.name = this.nameSource.evaluate((ValidationContext)null, (ParticleState)null);
            // Clearing nameSource makes execute use the precomputed name.
            this.nameSource = null;
            if (!isValidName(this.name)) {
                this.name = null;
            }
        }
        if (parserContext.moveToFirstChild()) {
            this.compileContent(parserContext);
            parserContext.moveToParent();
        }
    }
    
    @Override
    public boolean compileAttribute(final ParserContext parserContext) {
        final String localName = parserContext.getInput().getLocalName();
        final String value = parserContext.getInput().getValue();
        if (StringRef.equal(localName, parserContext.getNameTable().name)) {
            this.nameSource = AttributeValueTemplate.compile(parserContext, value);
            return true;
        }
        return false;
    }
    
    @Override
    public void execute(final ValidationContext validationContext, final ParticleState particleState) {
        switch (particleState.getState()) {
            default: {
                Debug2.fail("Invalid ElementAction execution state");
                particleState.finish();
                break;
            }
            case 0: {
                if (this.nameSource == null) {
                    // An invalid constant name was stored as null at compile time, so the action
                    // finishes here with no event.
                    particleState.setText(this.name);
                    if (this.name == null) {
                        particleState.finish();
                        break;
                    }
                }
                else {
                    particleState.setText(this.nameSource.evaluate(validationContext, particleState));
                    // Runtime names are checked on every execution; an invalid one ends the action
                    // without any event.
                    if (!isValidName(particleState.getText())) {
                        particleState.finish();
                        break;
                    }
                }
                if (!validationContext.beginEvent(7, StringHelper.EMPTY, particleState.getText(), StringHelper.EMPTY, false)) {
                    particleState.setState(3);
                    break;
                }
                validationContext.pushFrame(particleState);
                particleState.setState(1);
                break;
            }
            case 1: {
                if (!validationContext.endEvent(7)) {
                    // A refused end event keeps state 1, so the next call retries endEvent.
                    particleState.setState(1);
                    break;
                }
                particleState.finish();
                break;
            }
            case 3: {
                if (!validationContext.beginEvent(7, StringHelper.EMPTY, particleState.getText(), StringHelper.EMPTY, false)) {
                    particleState.setState(3);
                    break;
                }
                validationContext.pushFrame(particleState);
                particleState.setState(1);
                break;
            }
        }
    }
    
    // A single name, optionally surrounded by whitespace, that is not "xml" in any letter case.
    public static boolean isValidName(final String s) {
        if (s == null) {
            return false;
        }
        final int length = s.length();
        int i = 0;
        // Leading whitespace is skipped, so a string that is empty or all whitespace returns
        // false.
        final CharClassifier charClassifier = CharClassifier.getInstance().copy();
        while (i < length && charClassifier.isWhitespace(s.charAt(i))) {
            ++i;
        }
        if (i >= length) {
            return false;
        }
        final int nameLength = XmlNameParser.parseName(s, i);
        if (nameLength == 0) {
            return false;
        }
        i += nameLength;
        while (i < length && charClassifier.isWhitespace(s.charAt(i))) {
            ++i;
        }
        // The xml check applies only when the whole string is exactly three characters. "XmL" is
        // rejected, but " xml", which is four characters long, passes if the name parses.
        return i >= length && (length != 3 || (s.charAt(0) != 'X' && s.charAt(0) != 'x') || (s.charAt(1) != 'M' && s.charAt(1) != 'm') || (s.charAt(2) != 'L' && s.charAt(2) != 'l'));
    }
}
