/*
 * Builds diagnostic text about layout items, constraint changes, rules, sizes and locations. A
 * muted flag starts true, so every public log method returns at once until setIsEnabled is called.
 * Private static helpers turn items, keys, formats, colours and packed sizes into short quoted or
 * bracketed text. Packed sizes hold the width in their low 32 bits, and BitConverter2.fromLong
 * gives the other value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class LayoutTrace {
    public final void logApplyParentConstraints(LayoutItem item) {
        if (this.muted) {
            return;
        }
        StringUtil.format("{0}: Applying parent constraints to children", LayoutTrace.describeItem(item));
    }

    // When true, all trace methods return without logging.
    private boolean muted = true;

    public final void logReset() {
        if (this.muted) {
            return;
        }
    }

    /**
     * The step number n is placed first as "({4})", followed by the owner's parent, the kind of
     * change, the owner's format and the change's width.
     */
    public final void logConstraint(LayoutElement2 change, int n) {
        if (this.muted) {
            return;
        }
        StringUtil.format("({4}) {0}: {1} {2} = {3}", LayoutTrace.describeItem(change.getOwner().getParent()), LayoutTrace.describeChange(change), LayoutTrace.describeFormat(change.getOwner()), change.getWidth(), n);
    }

    /**
     * The text shows n minus one, so n = 5 prints "restored to (4)".
     */
    public final void logStateRestored(int n) {
        if (this.muted) {
            return;
        }
        StringUtil.format("Constraint state restored to ({0})", n - 1);
    }

    /**
     * A format that is a VariableState is described by its key; any other format is described by
     * its type name only.
     */
    private static String describeFormat(ShapeFormat format) {
        VariableState state = ObjectUtil.cast(format, VariableState.class);
        if (state != null) {
            return LayoutTrace.describeKey(state.getValue());
        }
        return LayoutTrace.describeType(format.getType());
    }

    /**
     * The label comes from the first matching instanceof check, and a change of any other class
     * gets an empty label.
     */
    private static String describeChange(LayoutElement2 change) {
        if (change instanceof DefaultFormatSetter) {
            return "Algorithm change";
        }
        if (change instanceof FillPropertyApplier) {
            return "Rule change";
        }
        if (change instanceof LineStepper) {
            return "Available extent";
        }
        if (change instanceof ValueCompareItem) {
            return "Parent sync";
        }
        if (change instanceof FloatUnitValue) {
            return "Push to children";
        }
        return "";
    }

    public final void logLayoutChildren(LayoutItem item) {
        if (this.muted) {
            return;
        }
        StringUtil.format("{0}: Laying out children", LayoutTrace.describeItem(item));
    }

    public final void logFlush() {
        if (this.muted) {
            return;
        }
    }

    /**
     * The low 32 bits of l are read back as a float for the first size value, and
     * BitConverter2.fromLong supplies the second.
     */
    public final void logLayoutSize(LayoutItem item, long l) {
        if (this.muted) {
            return;
        }
        this.logStartLayout(item, Float.intBitsToFloat((int) l), BitConverter2.fromLong(l));
    }

    /**
     * This checks muted again, so it is also silent when called directly.
     */
    private void logStartLayout(LayoutItem item, float f, float f2) {
        if (this.muted) {
            return;
        }
        StringUtil.format("{0}: Start layout to size {1}", LayoutTrace.describeItem(item), LayoutTrace.formatSize(f, f2));
    }

    public final void logLayoutFinished(LayoutItem item) {
        if (this.muted) {
            return;
        }
        // "NOT " is inserted only when item.isFit() is false, so the text reads "text NOT fit".
        StringUtil.format("{0}: Layout finished. Result size {1}, text {2}fit", LayoutTrace.describeItem(item), LayoutTrace.formatPackedSize(item.getSize()), item.isFit() ? "" : "NOT ");
    }

    public final void logScaling(LayoutItem item, long l, long l2) {
        if (this.muted) {
            return;
        }
        StringUtil.format("{0}: Scaling algorithm from {1} to {2}", LayoutTrace.describeItem(item), LayoutTrace.formatPackedSize(l), LayoutTrace.formatPackedSize(l2));
    }

    public final void logRuleApplied(ElementKey key, float f, float f2) {
        if (this.muted) {
            return;
        }
        StringUtil.format("Applying rule to {0}. Range from {1} to {2}", LayoutTrace.describeKey(key), f, f2);
    }

    public final void logRuleCalculated(ElementKey key, float f) {
        if (this.muted) {
            return;
        }
        StringUtil.format("Rule on {0} calculated. Value set to {1}", LayoutTrace.describeKey(key), f);
    }

    public final void logLayoutConnectors(LayoutItem item) {
        if (this.muted) {
            return;
        }
        StringUtil.format("{0}: Laying out connectors", LayoutTrace.describeItem(item));
    }

    public final void logClose() {
        if (this.muted) {
            return;
        }
    }

    public final void logLocation(LayoutItem item, RectF rectangleF) {
        if (this.muted) {
            return;
        }
        StringUtil.format("{0}: Location {1}", LayoutTrace.describeItem(item), LayoutTrace.formatRect(rectangleF));
    }

    /**
     * Both values use two decimals, so 12.5 and 3 give "(12.50;3.00)".
     */
    private static String formatSize(float f, float f2) {
        return StringUtil.format("({0:F2};{1:F2})", Float.valueOf(f), Float.valueOf(f2));
    }

    private static String formatRect(RectF rectangleF) {
        return StringUtil.format("({0:F2};{1:F2};{2:F2};{3:F2})", rectangleF.getX(), rectangleF.getY(), rectangleF.getWidth(), rectangleF.getHeight());
    }

    // The packed value holds the width in its low 32 bits.
    private static String formatPackedSize(long l) {
        return LayoutTrace.formatSize(Float.intBitsToFloat((int) l), BitConverter2.fromLong(l));
    }

    /**
     * Keys at level 2 give only the quoted type name. Other keys give 'type-level', then '-name'
     * when the name has content, then '-index' when the index is not 0, all inside single quotes.
     */
    private static String describeKey(ElementKey key) {
        if (key.getLevel() == 2) {
            return LayoutTrace.describeType(key.getType());
        }
        StringBuilder stringBuilder = new StringBuilder();
        ObjectUtil.appendFormat(stringBuilder, "'{0}-{1}", new Object[]{LayoutNames.typeName(key.getType()), LayoutNames.levelName(key.getLevel())});
        if (StringUtil2.hasContent(key.getName())) {
            stringBuilder.append('-');
            ObjectUtil.append(stringBuilder, key.getName());
        }
        if (key.getIndex() != 0) {
            stringBuilder.append('-');
            ObjectUtil.append(stringBuilder, LayoutNames.indexName(key.getIndex()));
        }
        stringBuilder.append('\'');
        return stringBuilder.toString();
    }

    private static String describeType(int n) {
        return StringUtil.format("'{0}'", LayoutNames.typeName(n));
    }

    /**
     * A null item gives "null"; otherwise the text is the item's name, its shape type name and a
     * short form of the shape colour.
     */
    private static String describeItem(LayoutItem item) {
        if (item == null) {
            return "null";
        }
        return StringUtil.format("{0}, {1}-{2}", item.getName(), LayoutNames.shapeTypeName(item.getShape().getType()), LayoutTrace.describeColor(item.getShape().getColor()));
    }

    /**
     * An IntValue colour uses its own toString. Any other non-null colour is cast to
     * StyleKeyWrapper, and only its first two and last two characters are shown, so "abcdef" gives
     * "ab..ef". The string needs at least two characters.
     */
    private static String describeColor(ColorReference color) {
        if (color == null) {
            return "null";
        }
        IntValue intValue;
        StyleKeyWrapper wrapper;
        if ((intValue = ObjectUtil.cast(color, IntValue.class)) != null) {
            return intValue.toString();
        }
        String string = (wrapper = (StyleKeyWrapper) color).toString();
        return StringUtil.format("{0}..{1}", string.substring(0, 2), string.substring((string.length() - 2), ((string.length() - 2) + 2)));
    }

    public final void logTree(ConstraintNode node) {
        if (this.muted) {
            return;
        }
        LayoutTrace.logTreeNode(node);
    }

    /**
     * Visits the node first and then each child, depth first. It does not check muted, so only
     * logTree guards it.
     */
    private static void logTreeNode(ConstraintNode node) {
        LayoutTrace.describeItem(node.owner);
        for (ConstraintNode child : node.children) {
            LayoutTrace.logTreeNode(child);
        }
    }

    public final void logException(Exception exception) {
        if (this.muted) {
            return;
        }
    }

    /**
     * The argument is stored directly in muted, so passing true keeps every log method silent and
     * false turns them on.
     */
    public final void setIsEnabled(boolean value) {
        this.muted = value;
    }
}
