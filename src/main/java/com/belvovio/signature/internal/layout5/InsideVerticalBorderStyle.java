package com.belvovio.signature.internal.layout5;

/**
 * Style property for the inside vertical border.
 */
final class InsideVerticalBorderStyle extends ShapeTagFormat {

    InsideVerticalBorderStyle() {
        // Binds this format to the -aw-border-insidev-style property name.
        super("-aw-border-insidev-style");
    }
}
