/*
 * Walks up a chain of parent elements, starting at the given element itself, to find the nearest
 * ancestors of given types. Results return through one-element arrays from the caller, each
 * cleared to null first, so a null slot means no match up to the root.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;

class AncestorSearch {
    /**
     * Stops at the first element that tryCast accepts as type; returns false, with result[0] null,
     * once the chain runs out.
     */
    static <T> boolean findAncestor(Class<T> type, IParentElement start, T[] result) {
        IParentElement parent = start;
        result[0] = null;
        while (parent != null && result[0] == null) {
            result[0] = TypeHelper.tryCast(parent, type);
            parent = parent.getParent_Immediate();
        }
        return result[0] != null;
    }

    static void findPresentationAndSlideComponents(IParentElement start, IPresentationComponent[] presentationComponents, ISlideComponent[] slideComponents) {
        IParentElement parent = start;
        presentationComponents[0] = null;
        while (parent != null && presentationComponents[0] == null) {
            presentationComponents[0] = TypeHelper.tryCast(parent, IPresentationComponent.class);
            parent = parent.getParent_Immediate();
        }
        // With no presentation component found, parent is already null, so the slide search does
        // not run. Otherwise that search starts at the presentation component itself, so one
        // element can fill both slots.
        if (presentationComponents[0] != null) {
            parent = (IParentElement) presentationComponents[0];
        }
        slideComponents[0] = null;
        while (parent != null && slideComponents[0] == null) {
            slideComponents[0] = TypeHelper.tryCast(parent, ISlideComponent.class);
            parent = parent.getParent_Immediate();
        }
    }

    static void findSlideComponentPair(IParentElement start, ISlideComponent[] slideComponents, SlideObjectHolder[] slideObjectHolders) {
        IParentElement parent = start;
        slideComponents[0] = null;
        slideObjectHolders[0] = null;
        // Each slot takes the nearest match, one element may fill both, and the walk ends once
        // both are set or the root is passed.
        while (parent != null && (slideComponents[0] == null || slideObjectHolders[0] == null)) {
            if (slideComponents[0] == null) {
                slideComponents[0] = TypeHelper.tryCast(parent, ISlideComponent.class);
            }
            if (slideObjectHolders[0] == null) {
                slideObjectHolders[0] = TypeHelper.tryCast(parent, SlideObjectHolder.class);
            }
            parent = parent.getParent_Immediate();
        }
    }
}
