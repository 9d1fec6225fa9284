/*
 * Collects per-key text effect output in five numbered groups, each made of a transition
 * dictionary and an effect dictionary keyed by integer. The set*Effect methods merge: the first
 * item for a key is stored, and later items for the same key are appended onto it. Getters expose
 * the first, third, fourth and fifth groups. No method here adds to a transition dictionary, so
 * callers fill those through the returned dictionaries.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.buffer3.TextBuilder2;

class IndexedEffectStore {
    public final Dictionary<Integer, TransitionEntry> getFirstTransitions() {
        return firstTransitions;
    }

    public final Dictionary<Integer, TextBuilder2> getFirstEffects() {
        return firstEffects;
    }

    public final Dictionary<Integer, TransitionEntry> getThirdTransitions() {
        return thirdTransitions;
    }

    public final Dictionary<Integer, TextResultHolder> getThirdEffects() {
        return thirdEffects;
    }

    public final Dictionary<Integer, TransitionEntry> getFourthTransitions() {
        return fourthTransitions;
    }

    public final Dictionary<Integer, TextResultHolder> getFourthEffects() {
        return fourthEffects;
    }

    public final Dictionary<Integer, TransitionEntry> getFifthTransitions() {
        return fifthTransitions;
    }

    public final Dictionary<Integer, TextBuilder2> getFifthEffects() {
        return fifthEffects;
    }

    /**
     * The transition fields are not final, but only the constructor assigns them.
     */
    private Dictionary<Integer, TransitionEntry> firstTransitions;

    private final Dictionary<Integer, TextBuilder2> firstEffects;

    private Dictionary<Integer, TransitionEntry> secondTransitions;

    private final Dictionary<Integer, TextBuilder2> secondEffects;

    private Dictionary<Integer, TransitionEntry> thirdTransitions;

    private final Dictionary<Integer, TextResultHolder> thirdEffects;

    private Dictionary<Integer, TransitionEntry> fourthTransitions;

    private final Dictionary<Integer, TextResultHolder> fourthEffects;

    private Dictionary<Integer, TransitionEntry> fifthTransitions;

    private final Dictionary<Integer, TextBuilder2> fifthEffects;

    public IndexedEffectStore() {
        firstTransitions = new Dictionary<Integer, TransitionEntry>();
        firstEffects = new Dictionary<Integer, TextBuilder2>();
        secondTransitions = new Dictionary<Integer, TransitionEntry>();
        secondEffects = new Dictionary<Integer, TextBuilder2>();
        thirdTransitions = new Dictionary<Integer, TransitionEntry>();
        thirdEffects = new Dictionary<Integer, TextResultHolder>();
        fourthTransitions = new Dictionary<Integer, TransitionEntry>();
        fourthEffects = new Dictionary<Integer, TextResultHolder>();
        fifthTransitions = new Dictionary<Integer, TransitionEntry>();
        fifthEffects = new Dictionary<Integer, TextBuilder2>();
    }

    /**
     * Writes to the fourth group's entry for key. It fails unless setFourthEffect has already
     * added an entry for that key.
     */
    public final void addFirstEffectItems(int key, List<TextLayoutInfo> items) {
        fourthEffects.get_Item(key).setLines(items);
    }

    /**
     * Sets lines on the third group's entry; an entry for key must already have been added through
     * setThirdEffect.
     */
    public final void addThirdEffectItems(int key, List<TextLayoutInfo> items) {
        thirdEffects.get_Item(key).setLines(items);
    }

    /**
     * Example: setFirstEffect(3, a) and then setFirstEffect(3, b) leave a stored under key 3 with
     * b appended to it; b itself is not stored.
     */
    public final void setFirstEffect(int key, TextBuilder2 item) {
        if (!firstEffects.containsKey(key)) {
            firstEffects.addItem(key, item);
        } else {
            firstEffects.get_Item(key).append((Object) item);
        }
    }

    public final void setSecondEffect(int key, TextBuilder2 item) {
        if (!secondEffects.containsKey(key)) {
            secondEffects.addItem(key, item);
        } else {
            secondEffects.get_Item(key).append((Object) item);
        }
    }

    public final void setThirdEffect(int key, TextResultHolder item) {
        if (!thirdEffects.containsKey(key)) {
            thirdEffects.addItem(key, item);
        } else {
            // Only the incoming holder's builder content is merged. The holder stored first for
            // the key stays in the dictionary, and the incoming holder is dropped.
            thirdEffects.get_Item(key).getTextResult().getBuilder().append((Object) item.getTextResult().getBuilder());
        }
    }

    public final void setFourthEffect(int key, TextResultHolder item) {
        if (!fourthEffects.containsKey(key)) {
            fourthEffects.addItem(key, item);
        } else {
            fourthEffects.get_Item(key).getTextResult().getBuilder().append((Object) item.getTextResult().getBuilder());
        }
    }

    public final void setFifthEffect(int key, TextBuilder2 item) {
        if (!fifthEffects.containsKey(key)) {
            fifthEffects.addItem(key, item);
        } else {
            fifthEffects.get_Item(key).append((Object) item);
        }
    }
}
