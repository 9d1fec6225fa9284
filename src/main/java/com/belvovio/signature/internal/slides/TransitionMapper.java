/*
 * Converts between a slide show transition's numeric type and the content and inverted flags of
 * DirectionProperties, plus its direction. The four flag combinations map one-to-one onto types 27
 * to 30 in both methods, so applying then extracting returns the same flags.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DirectionProperties;

class TransitionMapper {
    public static void applyTransitionOptions(ISlideShowTransition transition,
                                              DirectionProperties options) {
        // Null options leave the transition unchanged.
        if (options == null)
            return;

        // After the type is set, the transition's value is cast to SideDirectionTransition to copy
        // the direction, so that value must be of that type or a ClassCastException follows.
        if (!options.isContent() && !options.isInverted())
            transition.setType(27);
        else if (!options.isContent() && options.isInverted())
            transition.setType(28);
        else if (options.isContent() && !options.isInverted())
            transition.setType(29);
        else if (options.isContent() && options.isInverted())
            transition.setType(30);

        ((SideDirectionTransition) transition.getValue()).setDirection(options.getDirection());
    }

    public static void extractTransitionOptions(ISlideShowTransition transition,
                                                DirectionProperties options) {
        // Any type outside 27 to 30 throws ArgumentOutOfRangeException before options are touched.
        switch (transition.getType()) {
            case 27:
                options.setContent(false);
                options.setInverted(false);
                break;
            case 28:
                options.setContent(false);
                options.setInverted(true);
                break;
            case 29:
                options.setContent(true);
                options.setInverted(false);
                break;
            case 30:
                options.setContent(true);
                options.setInverted(true);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }

        options.setDirection(((SideDirectionTransition) transition.getValue()).getDirection());
    }
}
