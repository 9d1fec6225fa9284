/*
 * Compiles a choose element: first its attributes, then each child node in turn, with the cursor
 * moved into the children and back to the parent afterwards. Each when child becomes a branch
 * compiled with kind 1, and each otherwise child a branch with kind 2; both are added as child
 * actions in document order. Child types 5 to 8 are skipped, and any other type throws. The
 * ordering rules are enforced while walking: a when may not follow an otherwise, only one
 * otherwise is allowed, and at least one when is required.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.exceptions.XsltException;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.StringRef;

public class ChooseAction extends ParticleBase
{
    @Override
    public void compile(final ParserContext parserContext) {
        this.compileAttributes(parserContext);
        if (parserContext.moveToFirstChild()) {
            this.compileChoose(parserContext);
            parserContext.moveToParent();
        }
    }
    
    private void compileChoose(final ParserContext parserContext) {
        final NodeCursor cursor = parserContext.getInput();
        boolean hasWhen = false;
        boolean hasOtherwise = false;
        do {
            switch (cursor.getNodeType()) {
                default: {
                    throw XsltException.create("The contents of '{0}' are invalid.", "choose");
                }
                case 1: {
                    // Each branch is compiled inside its own scope, pushed here and popped after
                    // the branch is added.
                    parserContext.pushScope();
                    final String namespaceUri = cursor.getNamespaceUri();
                    final String localName = cursor.getLocalName();
                    if (!StringRef.equal(namespaceUri, cursor.getNameTable().xsltNamespace)) {
                        throw parserContext.unexpectedElement();
                    }
                    BranchAction branch;
                    if (StringRef.equal(localName, cursor.getNameTable().when)) {
                        if (hasOtherwise) {
                            throw XsltException.create("'Xsl:when' must precede the 'Xsl:otherwise' element.");
                        }
                        branch = parserContext.compileBranch(1);
                        hasWhen = true;
                    }
                    else {
                        if (!StringRef.equal(localName, cursor.getNameTable().otherwise)) {
                            throw parserContext.unexpectedElement();
                        }
                        if (hasOtherwise) {
                            throw XsltException.create("An 'Xsl:choose' element can have only one 'Xsl:otherwise' child.");
                        }
                        branch = parserContext.compileBranch(2);
                        hasOtherwise = true;
                    }
                    this.addAction(branch);
                    parserContext.popScope();
                }
                // A type 1 node falls through to this continue once its branch is added, which
                // jumps to the moveToNext test.
                case 5:
                case 6:
                case 7:
                case 8: {
                    continue;
                }
            }
        } while (parserContext.moveToNext());
        if (!hasWhen) {
            throw XsltException.create("An 'Xsl:choose' element must have at least one 'Xsl:when' child.");
        }
    }
}
