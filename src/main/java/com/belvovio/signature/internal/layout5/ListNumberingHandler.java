/*
 * Handles list-level elements: process opens a list level on getStyles2 for element types 81 to 86
 * and end closes one, while every other type goes to XmlElementHandler's own process and end.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Maps the element types 81 to 86 to list levels 0 to 5 and delegates all other types.
 */
final class ListNumberingHandler extends XmlElementHandler {
    ListNumberingHandler(RtfReaderContext context) {
        super(context);
    }

    @Override
    final void process(RtfAttribute _currentKeyword) throws Exception {
        // The level is the type minus 81, so type 83 opens level 2.
        switch (getContext().getType()) {
            case 81:
                getStyles2().beginListLevel(0);
                break;
            case 82:
                getStyles2().beginListLevel(1);
                break;
            case 83:
                getStyles2().beginListLevel(2);
                break;
            case 84:
                getStyles2().beginListLevel(3);
                break;
            case 85:
                getStyles2().beginListLevel(4);
                break;
            case 86:
                getStyles2().beginListLevel(5);
                break;
            default:
                super.process(_currentKeyword);
                break;
        }
    }

    @Override
    final void end() throws Exception {
        // This set must match the cases in process so that each beginListLevel gets one
        // endListLevel; the closing call takes no level argument.
        switch (getContext().getType()) {
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 86:
                getStyles2().endListLevel();
                break;
            default:
                super.end();
                break;
        }
    }
}
