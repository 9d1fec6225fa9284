/*
 * Evaluates to one property of a ParagraphFormat2 as an int, chosen by a selector fixed at
 * construction. Boolean properties go through toInt, and indents are read through their getValue.
 */
package com.belvovio.signature.internal.layout5;

final class ArgumentFunction extends FunctionBase
{
    private int argumentType;
    private ParagraphFormat2 source;

    public ArgumentFunction(final int argumentType, final ParagraphFormat2 source) {
        this.argumentType = argumentType;
        this.source = source;
    }

    @Override
    public final int evaluate() {
        // Selectors 1 to 9 each pick one property, e.g. 4 returns the left indent's value and 8
        // returns visibility as an int. Any other selector, 0 included, is only rejected here at
        // evaluation time, not in the constructor.
        switch (this.argumentType) {
            case 1: {
                return this.source.getSpacingAfter();
            }
            case 2: {
                return this.source.getSpacingBefore();
            }
            case 3: {
                return toInt(this.source.isKeepWithNext());
            }
            case 4: {
                return this.source.getLeftIndent().getValue();
            }
            case 5: {
                return this.source.getRightIndent().getValue();
            }
            case 6: {
                return this.source.getDirection();
            }
            case 7: {
                return this.source.getAlignment();
            }
            case 8: {
                return toInt(this.source.isVisible());
            }
            case 9: {
                return this.source.getLineSpacing();
            }
            default: {
                throw new IllegalStateException("Unexpected function argument.");
            }
        }
    }
}
