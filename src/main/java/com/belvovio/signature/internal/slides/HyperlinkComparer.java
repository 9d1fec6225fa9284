/*
 * Compares hyperlinks by value through the shared INSTANCE. Two links are equal when action type,
 * address, target slide, target frame, tooltip and the history, highlight-click and stop-sound
 * flags all match. hashValue combines those same fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class HyperlinkComparer extends ObjectComparer<IHyperlink, HyperlinkComparer> {
    public static final HyperlinkComparer INSTANCE = new HyperlinkComparer();

    @Override
    protected boolean equalsValues(IHyperlink left, IHyperlink right) {
        // Both links must be Hyperlink instances because the address is read through a cast, so
        // any other IHyperlink implementation throws ClassCastException. The target slide must be
        // the very same object, while strings are compared by content.
        return left.getActionType() == right.getActionType()
                && StringHelper.areEqual(((Hyperlink) left).getAddress(), ((Hyperlink) right).getAddress())
                && ObjectUtils.referenceEquals(left.getTargetSlide(), right.getTargetSlide())
                && StringHelper.areEqual(left.getTargetFrame(), right.getTargetFrame())
                && StringHelper.areEqual(left.getTooltip(), right.getTooltip())
                && left.getHistory() == right.getHistory()
                && left.getHighlightClick() == right.getHighlightClick()
                && left.getStopSoundOnClick() == right.getStopSoundOnClick();
    }

    @Override
    protected int hashValue(IHyperlink obj) {
        // Hashes exactly the fields equalsValues compares, so equal links hash alike. Int overflow
        // wraps, which is harmless for a hash.
        int result = -324743029 + EnumFormatter.toHash(obj.getActionType());
        // The same cast applies here, so hashing a non-Hyperlink fails just as equalsValues does.
        result = result * 486187739 + hashOf(((Hyperlink) obj).getAddress());
        result = result * 486187739 + hashOf(obj.getTargetSlide());
        result = result * 486187739 + hashOf(obj.getTargetFrame());
        result = result * 486187739 + hashOf(obj.getTooltip());
        result = result * 486187739 + Boolean.toInt(obj.getHistory());
        result = result * 486187739 + Boolean.toInt(obj.getHighlightClick());
        result = result * 486187739 + Boolean.toInt(obj.getStopSoundOnClick());
        return result;
    }
}
