/*
 * Parses a field's code into plain arguments and switches, and edits them back into the document.
 * Both constructors run parseSwitches through a FieldScanner, which fills three lists: plain
 * arguments, switches with an optional argument value, and an in-order list holding the same
 * objects. Lookups by switch name use the last duplicate when a single value is wanted. Methods
 * that add, replace or remove arguments or switches first call runUpdates, whose SwitchUpdater
 * moves range ends that sit on the start node of a later entry's range onto that range's run. They
 * then change the document through MergeUtil and call Reload to rebuild the lists.
 */
package com.belvovio.signature.internal.document.layout.fields;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.ColorValue;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

//
// Represents a list of field arguments and provides methods for
// working with results.
//
final class FieldArgs implements MergeContext, SwitchAware {
    /**
     * Plain arguments in scan order; the indexes used by getNode2, setValue and nameAt count only
     * these, not switches.
     */
    private ArrayList<FieldResult> nodes = new ArrayList<FieldResult>();
    /**
     * Switches in scan order, each with its name, its own range and an optional argument value; a
     * name may appear more than once.
     */
    private ArrayList<ScopedName> items = new ArrayList<ScopedName>();
    /**
     * Holds the same objects as nodes and items, interleaved in scan order. replaceItem and
     * replaceNode find a slot in the typed list by the object held here, so the three lists must
     * be changed together.
     */
    private ArrayList<Object> allItems = new ArrayList<Object>();
    /**
     * Scanner text captured right after scanUntilEnd; matchesSwitch derives the field kind from it
     * on every loop step.
     */
    private String source;
    private Field field;
    /**
     * Decides the type of switches that DateFieldKind does not fix; when null, getSwitchType
     * returns 0 for them.
     */
    private SwitchAware switchTypes;
    /**
     * Locale and bidi values are read from the scanner in Reload; their setters below change them
     * only when an inline is known.
     */
    private int localeId = 0;
    private int localeIdEastAsia = 0;
    private int localeIdBi = 0;
    /**
     * Count of plain arguments at which the scanner is told that the count has been reached; see
     * hasExpectedCount.
     */
    private int expectedCount;
    private boolean hasPicture;
    private boolean bidi;
    private boolean fromField;
    /**
     * Set while parsing; a later error message overwrites an earlier one.
     */
    private String error;
    /**
     * Captured from the scanner in Reload; stays null for instances built from code text.
     */
    private Inline inline;

    //
    // Creates a FieldArgs instance by parsing the field code text with the
    // specified switch types.
    //
    FieldArgs(String code, SwitchAware switchTypes) {
        this.switchTypes = switchTypes;
        // The expected count and picture flag come from the code text and must be set before
        // parseSwitches, which passes them to the scanner.
        expectedCount = DateFieldKind.countOf(code);
        hasPicture = DateFieldKind.hasPictureArg(code);
        // The scanner is given this instance as its context, and it is disposed even when parsing
        // throws.
        FieldScanner scanner = new FieldScanner(code, this);
        try {
            parseSwitches(scanner);
        } finally {
            scanner.dispose();
        }
        // Without a field, Reload never runs. localeIdEastAsia and localeIdBi stay 0 and inline
        // stays null, so the locale and bidi setters do nothing on such an instance.
        localeId = 1024;
    }

    //
    // Creates a FieldArgs instance from a field.
    //
    FieldArgs(Field field) {
        this.field = field;
        switchTypes = ObjectUtil.cast(field, SwitchAware.class);
        // Here the count and picture flag come from the field type rather than from code text, and
        // must be set before Reload scans.
        expectedCount = DateFieldKind.countOfType(field.getType());
        hasPicture = DateFieldKind.hasPictureType(field.getType());
        Reload();
        fromField = true;
    }

    /**
     * Rebuilds all three lists from the field's current content, then refreshes locale ids, bidi
     * flag and inline from the scanner. Callers run it after each document change so indexes and
     * ranges match the document again.
     */
    private void Reload() {
        // Cleared first because parseSwitches only appends.
        nodes.clear();
        items.clear();
        allItems.clear();
        FieldScanner scanner = new FieldScanner(field, this);
        try {
            parseSwitches(scanner);
            localeId = scanner.getFieldStart();
            localeIdEastAsia = scanner.getSeparatorPos();
            localeIdBi = scanner.getFieldEnd();
            bidi = scanner.getBidi();
            inline = scanner.getCurrentInline();
        } finally {
            scanner.dispose();
        }
    }

    /**
     * Walks the scanner's tokens and keeps a pending switch name and range until it is known
     * whether the next token is its argument. Tokens flagged as result-ready are switch
     * candidates; all other tokens are arguments.
     */
    private void parseSwitches(FieldScanner scanner) {
        String name = null;
        NodeRange3 range = null;
        scanner.scanUntilEnd(hasPicture);
        source = scanner.getActiveText();
        // The first flag tells the scanner that the plain argument count is reached while no
        // switch is pending. The second asks whether the pending switch, or if none the current
        // count, fits the field kind.
        while (scanner.scanWithFlags(hasExpectedCount() && name == null, matchesSwitch(name))) {
            if (scanner.isResultReady()) {
                // A switch followed directly by another switch candidate had no argument, so it is
                // stored with a null value; for a format switch this also records an error.
                if (name != null) {
                    if (DateFieldKind.isFormatSwitch(name))
                        error = "Error! Switch argument not specified.";
                    addItem(range, name, null);
                    name = null;
                    range = null;
                }
                // Text whose switch type is 0 is neither kept as a pending switch nor added to any
                // list in this branch.
                if (getSwitchType(scanner.getActiveText()) != 0) {
                    name = scanner.getActiveText();
                    range = scanner.getStartPosition();
                    // These checks run against switches already stored. A picture switch is an
                    // error when one was stored before it or when any format switch precedes it.
                    if (DateFieldKind.isPictureSwitch(name)) {
                        if (hasPictureSwitch()) {
                            error = "Error! Too many picture switches defined.";
                        } else if (hasFormatSwitch())
                            error = "Error! Picture switch must be first formatting switch.";
                    }
                }
            } else {
                // Only switch type 2 takes the next token as its argument. With no pending switch,
                // or a pending switch of another nonzero type, the token is a plain argument and
                // the pending switch is stored without a value. Example: tokens A, switch x of
                // type 1, B give switch x with no value and plain arguments A and B.
                boolean isPlainArgument = name == null || getSwitchType(name) != 2;
                FieldResult result = new FieldResult(field,
                        scanner.getActiveText(), scanner.getActiveFormat(),
                        scanner.getStartPosition(), scanner.getEndPosition(),
                        scanner.isInResult());
                if (isPlainArgument) {
                    if (name != null) {
                        addItem(range, name, null);
                        name = null;
                        range = null;
                    }
                    addNode(result);
                } else {
                    addItem(range, name, result);
                    name = null;
                    range = null;
                }
                // Each result, whether a plain argument or a switch value, is registered with the
                // field's tracker when tracking is on; this cannot happen for instances built from
                // code text.
                if (field != null && field.isTracked())
                    field.getTracker().track(result);
            }
        }
        // A switch at the very end has no token after it, so it is flushed here with a null value.
        if (name != null)
            addItem(range, name, null);
    }

    /**
     * Used only during parsing, so it sees only the switches stored before the current one.
     */
    private boolean hasFormatSwitch() {
        for (ScopedName item : items) {
            if (DateFieldKind.isFormatSwitch(item.getName()))
                return true;
        }
        return false;
    }

    private boolean hasPictureSwitch() {
        for (ScopedName item : items) {
            if (DateFieldKind.isPictureSwitch(item.getName()))
                return true;
        }
        return false;
    }

    /**
     * Appends to both the typed list and allItems, so their relative order stays the scan order.
     */
    private void addItem(NodeRange3 range, String name, FieldResult result) {
        ScopedName item = new ScopedName(range, name, result);
        ListUtil.add(items, item);
        ListUtil.add(allItems, item);
    }

    private void addNode(FieldResult result) {
        ListUtil.add(nodes, result);
        ListUtil.add(allItems, result);
    }

    /**
     * Swaps the switch at allItems position index for item. Its slot in items is found from the
     * object currently held in allItems, so the entry at index must be a ScopedName.
     */
    private void replaceItem(int index, ScopedName item) {
        int pos = items.indexOf((ScopedName) allItems.get(index));
        items.set(pos, item);
        allItems.set(index, item);
    }

    /**
     * Same as replaceItem for plain arguments; the entry at index must be a FieldResult.
     */
    private void replaceNode(int index, FieldResult result) {
        int pos = nodes.indexOf((FieldResult) allItems.get(index));
        nodes.set(pos, result);
        allItems.set(index, result);
    }

    @Override
    public final boolean containsName(String name) {
        if (findItem(name) != null)
            return true;
        return false;
    }

    /**
     * Returns the argument of the last switch with this name. It returns null when the name is
     * absent or that last occurrence has no value.
     */
    final FieldResult findNode(String name) {
        ScopedName item;
        if ((item = findItem(name)) != null)
            return item.getValue();
        return null;
    }

    /**
     * Unlike findNode, collects the values of every matching switch in scan order and skips
     * occurrences without a value.
     */
    private Iterable<FieldResult> findNodes(String name) {
        ArrayList<FieldResult> list = new ArrayList<FieldResult>();
        for (ScopedName item : items) {
            if (StringUtil2.isSameName(item.getName(), name)
                    && item.hasValue())
                ListUtil.add(list, item.getValue());
        }
        return list;
    }

    /**
     * Falls back to the empty range from rangeOf when the switch is absent or has no value.
     */
    final NodeRange3 getRange(String name) {
        return rangeOf(findNode(name));
    }

    /**
     * When the switch is missing or its text is null, this returns an empty string if optional is
     * true and null otherwise.
     */
    final String getStringValue(String name, boolean optional) {
        FieldResult item;
        String S = null;
        if ((item = findNode(name)) != null)
            S = item.getFormattedText(true);
        if (S != null)
            return S;
        else if (optional)
            return "";
        else
            return null;
    }

    final ResourcePath getFormatting(String name) {
        return resolveFormatting(name, false);
    }

    /**
     * Returns the formatted value of the last matching switch's argument, or null when there is
     * none.
     */
    private ResourcePath resolveFormatting(String name, boolean optional) {
        FieldResult item;
        ResourcePath res = null;
        if ((item = findNode(name)) != null) {
            ResourcePath node1 = item.getFormattedValue(true);
            if (node1 != null)
                res = node1;
        }
        if (res != null)
            return res;
        else if (optional)
            return res;
        else
            return null;
    }

    /**
     * One string per switch occurrence with a value, dropping any whose formatted text is null.
     */
    final Iterable<String> getValues(String name) {
        ArrayList<String> list = new ArrayList<String>();
        for (FieldResult item : findNodes(name)) {
            String text = item.getFormattedText(true);
            if (text != null)
                ListUtil.add(list, text);
        }
        return list;
    }

    /**
     * Throws IllegalStateException when the switch is absent. A present switch without text passes
     * null to parseColor.
     */
    final ColorValue getColor(String name) {
        if (!containsName(name))
            throw new IllegalStateException();
        String str = getStringValue(name, false);
        return NumberParser.parseColor(str);
    }

    /**
     * Returns -1 both for an absent switch and for a NaN parse result; for example, a switch with
     * argument 2.5 gives 2.5.
     */
    final double getDouble(String name) {
        if (!containsName(name))
            return -1;
        double value = NumberParser.parseDouble(getStringValue(name, false));
        return !Double.isNaN(value) ? value : -1;
    }

    /**
     * Valid only for plain argument positions 0 through nodes.size() - 1.
     */
    final boolean isValidIndex(int index) {
        if (index >= 0 && index < nodes.size())
            return true;
        return false;
    }

    final FieldResult getNode2(int index) {
        return isValidIndex(index) ? nodes.get(index) : null;
    }

    /**
     * Indexes switches only; an index out of range gives null.
     */
    final ScopedName getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    final NodeRange3 getRangeAt(int index) {
        return rangeOf(getNode2(index));
    }

    /**
     * A null result becomes a range that starts and ends on a new Run in the field's document, so
     * callers get a range instead of null. This needs a field.
     */
    private NodeRange3 rangeOf(FieldResult item) {
        if (item != null)
            return item.getRunsRaw();
        Run run = new Run(field.getStart().getDocument());
        return new NodeRange3(run, true, run, false);
    }

    /**
     * Sets the plain argument at index, or removes it when value is null and it is the last one. A
     * null value with no argument at index changes nothing.
     */
    final void setValue(int index, String value) throws Exception {
        runUpdates();
        // first is true when index equals the argument count DateFieldKind gives for the field
        // type; it is passed on to MergeUtil.
        boolean first = DateFieldKind.countOfType(field.getType()) == index;
        FieldResult node1;
        if ((node1 = getNode2(index)) != null) {
            // Only the last plain argument is removed on null; for an earlier one the null value
            // is passed to replace.
            if (value != null || index != (nodes.size() - 1))
                MergeUtil.replace(this, node1, value, first);
            else
                MergeUtil.remove(node1);
            Reload();
        } else if (value != null) {
            // Positions missing up to index are filled with nulls before the new value. Example:
            // with 2 arguments and index 4 the array has 3 slots; values[2] holds value, and slots
            // 0 and 1 stay null.
            String[] values = new String[index - nodes.size() + 1];
            values[values.length - 1] = value;
            MergeUtil.insert(this, values, first);
            Reload();
        }
    }

    /**
     * With missingOnly false, removes every switch with the name and reloads if any was found.
     * With missingOnly true it only makes sure the switch exists: it returns untouched on the
     * first match, and otherwise adds the switch without a value.
     */
    final void removeSwitch(String name, boolean missingOnly) throws Exception {
        boolean removed = false;
        // Ranges are brought up to date before MergeUtil uses them.
        runUpdates();
        for (ScopedName item : items) {
            if (StringUtil2.isSameName(name, item.getName())) {
                if (missingOnly)
                    return;
                MergeUtil.remove(item);
                removed = true;
            }
        }
        if (removed)
            Reload();
        else if (missingOnly) {
            MergeUtil.add(this, name, null);
            Reload();
        }
    }

    private void setIntSwitch(String name, int value) throws Exception {
        String text = Integer.toString(value);
        updateSwitch(name, text, -1);
    }

    private void setDoubleSwitch(String name, double value) throws Exception {
        String text = NumberParser.formatDouble(value);
        updateSwitch(name, text, -1);
    }

    final void setSwitch(String name, String value) throws Exception {
        updateSwitch(name, value, -1);
    }

    final void setIntValue(String name, String value) throws Exception {
        // The text is parsed and written back through Integer.toString, so the stored argument is
        // the parsed number, not the caller's text.
        setIntSwitch(name, NumberParser.parseInt(value));
    }

    final void setDoubleValue(String name, String value) throws Exception {
        // As with setIntValue, the stored text is produced by formatDouble from the parsed value.
        setDoubleSwitch(name, NumberParser.toDouble(value));
    }

    final void setSwitchAt(String name, String value, int index) throws Exception {
        updateSwitch(name, value, index);
    }

    /**
     * A position of -1 updates every switch with the name; otherwise only the occurrence at that
     * zero-based position among same-named switches is updated. A null value removes instead of
     * replacing.
     */
    private void updateSwitch(String name, String value, int position) throws Exception {
        boolean hasPosition = position != -1;
        boolean updated = false;
        int num = 0;
        runUpdates();
        for (ScopedName item : items) {
            if (!StringUtil2.isSameName(name, item.getName()))
                continue;
            // num counts same-named switches skipped so far. Example: position 1 skips the first
            // match, so num becomes 1, then updates the second match and stops.
            if (hasPosition && position != num) {
                ++num;
                continue;
            }
            if (value != null)
                MergeUtil.replace(this, item.getValue(), value, false);
            else
                MergeUtil.remove(item);
            updated = true;
            if (hasPosition)
                break;
        }
        // If no switch was touched, a non-null value adds a new switch, even when a position was
        // asked for; a null value then changes nothing.
        if (updated)
            Reload();
        else if (value != null) {
            MergeUtil.add(this, name, value);
            Reload();
        }
    }

    @Override
    public final String nameAt(int index) {
        return getText(index, true, false);
    }

    final String getText(int index, boolean recursive, boolean optional) {
        FieldResult node1;
        if ((node1 = getNode2(index)) != null)
            return node1.getFormattedText(recursive);
        else if (optional)
            return "";
        else
            return null;
    }

    /**
     * Scans all switches without stopping, so with duplicates the last occurrence wins.
     */
    private ScopedName findItem(String name) {
        ScopedName item = null;
        for (ScopedName item1 : items) {
            if (StringUtil2.isSameName(item1.getName(), name))
                item = item1;
        }
        return item;
    }

    @Override
    public final int getSwitchType(String name) {
        if (DateFieldKind.isFormatSwitch(name))
            return 2;
        if (switchTypes != null)
            return switchTypes.getSwitchType(name.toLowerCase());
        return 0;
    }

    /**
     * Returns the live list rather than a copy; SwitchUpdater reads this list and items directly.
     */
    final ArrayList<FieldResult> getNodes() {
        return nodes;
    }

    final ArrayList<ScopedName> getItems() {
        return items;
    }

    final ArrayList<Object> getAllItems() {
        return allItems;
    }

    final String getSource() {
        return source;
    }

    final Field getField() {
        return field;
    }

    final int getLocaleId() {
        return localeId;
    }

    /**
     * Does nothing at all, not even to localeId, when no inline was captured; otherwise updates
     * both the stored id and the inline's font.
     */
    final void setLocaleId2(int value) {
        if (inline == null)
            return;
        localeId = value;
        inline.getFont().setLocaleId(value);
    }

    final int getLocaleIdEastAsia() {
        return localeIdEastAsia;
    }

    final int getLocaleIdBi() {
        return localeIdBi;
    }

    final void setLocaleIdBi2(int value) {
        if (inline == null)
            return;
        localeIdBi = value;
        inline.getFont().setLocaleIdBi(value);
    }

    final boolean getBidi() {
        return bidi;
    }

    final void setBidi(boolean value) {
        if (inline == null)
            return;
        bidi = value;
        inline.getFont().setBidi(value);
    }

    /**
     * True exactly when the count of plain arguments equals expectedCount. parseSwitches passes it
     * to the scanner only while no switch is pending.
     */
    private boolean hasExpectedCount() {
        if (nodes.size() == expectedCount)
            return true;
        return false;
    }

    /**
     * The kind is derived from source on every call. With a pending switch, the name is checked
     * against the kind; otherwise the current count of plain arguments is checked.
     */
    private boolean matchesSwitch(String name) {
        int kind = DateFieldKind.kindOf(source);
        if (name != null)
            return DateFieldKind.matchesKind(kind, name);
        return DateFieldKind.matchesCount(kind, nodes.size());
    }

    final String getError() {
        return error;
    }

    final boolean hasError() {
        if (error != null)
            return true;
        return false;
    }

    //
    // Runs updates of all nodes and items where their ranges depends on specific range.
    //
    final void runUpdates() {
        // A new updater is made for each call and keeps no state between calls.
        FieldArgs.SwitchUpdater updater = new FieldArgs.SwitchUpdater(this);
        updater.applyUpdates();
    }

    //
    // Represents updater of ranges and values of fields.
    //
    static final class SwitchUpdater {
        private FieldArgs args;

        //
        // Create updater with specified field arguments are updated.
        //
        SwitchUpdater(FieldArgs args) {
            this.args = args;
        }

        //
        // Updates ranges of elements inside field arguments.
        //
        final void applyUpdates() {
            // When the field is tracked, each plain argument and switch value ensures its text
            // before ranges are compared; this reads the field, so the instance must have been
            // built from one.
            if (args.getField().isTracked()) {
                for (FieldResult item : args.getNodes()) {
                    FieldResult result = item;
                    result.ensureText();
                }
                for (ScopedName item1 : args.getItems()) {
                    if (!item1.hasValue())
                        continue;
                    item1.getValue().ensureText();
                }
            }
            // Goes from the last entry to the first. Each entry's switch value, switch range and
            // plain range is taken in turn as the reference range, and only entries before it are
            // adjusted.
            for (int i = args.allItems.size() - 1; i >= 0; i--) {
                updateItemRange(i);
                updatePlainItem(i);
                updateNodeRange(i);
            }
        }

        /**
         * For a switch with a value, uses the value's range as the reference and also compares the
         * switch's own range against it.
         */
        private void updateItemRange(int index) {
            ScopedName obj;
            if ((obj = ObjectUtil.cast(args.allItems.get(index), ScopedName.class)) != null &&
                    obj.hasValue())
                applyRange(obj.getValue().getRunsRaw(), index, true);
        }

        private void updatePlainItem(int index) {
            ScopedName obj;
            if ((obj = ObjectUtil.cast(args.allItems.get(index), ScopedName.class)) == null)
                return;
            applyRange(obj.getOwner(), index, false);
        }

        private void updateNodeRange(int index) {
            FieldResult obj;
            if ((obj = ObjectUtil.cast(args.allItems.get(index), FieldResult.class)) == null)
                return;
            applyRange(obj.getRunsRaw(), index, false);
        }

        /**
         * The state is built before the run check; a reference range without a run changes
         * nothing.
         */
        private void applyRange(NodeRange3 ranges, int index, boolean fromField) {
            FieldArgs.SwitchUpdater.UpdateState state = buildState(index, ranges, fromField);
            Run run;
            if ((run = ranges.getRun()) == null)
                return;
            applyNode(state, index, run);
        }

        /**
         * Compares each earlier entry's ranges with the reference before any of them is changed,
         * so all flags reflect the ranges as they were on entry. Switch slots get item and value
         * flags and plain argument slots get a node flag; the rest stay NONE.
         */
        private FieldArgs.SwitchUpdater.UpdateState buildState(int index, NodeRange3 range, boolean fillFromValue) {
            FieldArgs.SwitchUpdater.UpdateState state = new FieldArgs.SwitchUpdater.UpdateState(index);
            if (fillFromValue) {
                ScopedName item = (ScopedName) args.allItems.get(index);
                state.setRangeFlag(compareRanges(item.getOwner(), range));
            }
            for (int i = 0; i < index; i++) {
                state.getItemFlags()[i] = new FieldArgs.SwitchUpdater.RangeMatch();
                ScopedName item1;
                if ((item1 = ObjectUtil.cast(args.allItems.get(i), ScopedName.class)) != null) {
                    state.getItemFlags()[i].setItemFlag(compareRanges(item1.getOwner(), range));
                    if (item1.hasValue())
                        state.getItemFlags()[i].setValueFlag(compareRanges(item1.getValue().getRunsRaw(), range));
                }
                FieldResult item2;
                if ((item2 = ObjectUtil.cast(args.allItems.get(i), FieldResult.class)) != null)
                    state.getItemFlags()[i].setNodeFlag(compareRanges(item2.getRunsRaw(), range));
            }
            return state;
        }

        /**
         * Moves each matched end onto node. Each replacement re-reads allItems, so when both the
         * value and the owner of one switch match, the owner change is applied to the switch that
         * already carries the new value.
         */
        private void applyNode(FieldArgs.SwitchUpdater.UpdateState state, int index, Node node) {
            if (state.getRangeFlag().hasMatch()) {
                ScopedName item;
                NodeRange3 range1 = clipRange((item = (ScopedName) args.allItems.get(index)).getOwner(), state.getRangeFlag(), node);
                args.replaceItem(index, item.withOwner(range1));
            }
            for (int i = 0; i < index; i++) {
                FieldArgs.SwitchUpdater.RangeMatch flags = state.getItemFlags()[i];
                if (flags.getValueFlag().hasMatch()) {
                    ScopedName item1;
                    NodeRange3 range2 = clipRange((item1 = (ScopedName) args.allItems.get(i)).getValue().getRunsRaw(), flags.getValueFlag(), node);
                    FieldResult item2 = item1.getValue().withRuns(range2);
                    args.replaceItem(i, item1.withValue(item2));
                }
                if (flags.getItemFlag().hasMatch()) {
                    ScopedName item3;
                    NodeRange3 range3 = clipRange((item3 = (ScopedName) args.allItems.get(i)).getOwner(), flags.getItemFlag(), node);
                    args.replaceItem(i, item3.withOwner(range3));
                }
                if (flags.getNodeFlag().hasMatch()) {
                    FieldResult item4;
                    NodeRange3 range4 = clipRange((item4 = (FieldResult) args.allItems.get(i)).getRunsRaw(), flags.getNodeFlag(), node);
                    args.replaceNode(i, item4.withRuns(range4));
                }
            }
        }

        /**
         * Keeps each end's position but moves a matched end onto node; unmatched ends are reused
         * as they are.
         */
        private static NodeRange3 clipRange(NodeRange3 range, FieldArgs.SwitchUpdater.NodeMatch match, Node node) {
            return new NodeRange3(
                match.isStartMatch()?
                    (new NodeCursor(node, range.getStart().getPosition())):
                    range.getStart(),
                match.isEndMatch()?
                    (new NodeCursor(node, range.getEnd().getPosition())):
                    range.getEnd()
            );
        }

        /**
         * Both ends of range1 are compared by identity with the start node of range2 only; the end
         * of range2 is not used. Example: range1 ending on the node where range2 starts gives
         * endMatch true and, unless it also starts there, startMatch false.
         */
        private static FieldArgs.SwitchUpdater.NodeMatch compareRanges(NodeRange3 range1, NodeRange3 range2) {
            boolean startMatch = range1.getStart().getNode() == range2.getStart().getNode();
            boolean endMatch = range1.getEnd().getNode() == range2.getStart().getNode();
            return new FieldArgs.SwitchUpdater.NodeMatch(startMatch, endMatch);
        }

        //
        // Represents whether the start and end of a range lie on a specific node.
        //
        static final class NodeMatch {
            private boolean startMatch;
            private boolean endMatch;

            //
            // Constant with detected matches are not found.
            //
            static FieldArgs.SwitchUpdater.NodeMatch NONE = new FieldArgs.SwitchUpdater.NodeMatch(false, false);

            NodeMatch(boolean startMatch, boolean endMatch) {
                this.startMatch = startMatch;
                this.endMatch = endMatch;
            }

            //
            // Gets the flag meaned start node matches with a node has detected.
            //
            final boolean isStartMatch() {
                return startMatch;
            }

            //
            // Gets the flag meaned end node matches with a node has detected.
            //
            final boolean isEndMatch() {
                return endMatch;
            }

            //
            // Gets the flag meaned start or end node matches with a node has detected.
            //
            final boolean hasMatch() {
                if (startMatch || endMatch)
                    return true;
                return false;
            }
        }

        //
        // Represents flags of node ranges relative to range of specified node.
        //
        static final class RangeMatch {
            private FieldArgs.SwitchUpdater.NodeMatch itemFlag;
            private FieldArgs.SwitchUpdater.NodeMatch valueFlag;
            private FieldArgs.SwitchUpdater.NodeMatch nodeFlag;

            /**
             * All three flags start as NONE, so flags that buildState does not set report no
             * match.
             */
            RangeMatch() {
                nodeFlag = FieldArgs.SwitchUpdater.NodeMatch.NONE;
                valueFlag = FieldArgs.SwitchUpdater.NodeMatch.NONE;
                itemFlag = FieldArgs.SwitchUpdater.NodeMatch.NONE;
            }

            //
            // Gets or sets the matches flag of the switch range.
            //
            final NodeMatch getItemFlag() {
                return itemFlag;
            }

            final void setItemFlag(NodeMatch value) {
                itemFlag = value;
            }

            //
            // Gets or sets the matches flag of the switch argument range.
            //
            final NodeMatch getValueFlag() {
                return valueFlag;
            }

            final void setValueFlag(NodeMatch value) {
                valueFlag = value;
            }

            //
            // Gets or sets the matches flag of the plain argument range.
            //
            final NodeMatch getNodeFlag() {
                return nodeFlag;
            }

            final void setNodeFlag(NodeMatch value) {
                nodeFlag = value;
            }
        }

        //
        // Represents context of all ranges relative to range of specified node.
        //
        static final class UpdateState {
            private FieldArgs.SwitchUpdater.NodeMatch rangeFlag;
            private FieldArgs.SwitchUpdater.RangeMatch[] itemFlags;

            /**
             * itemCount is the index being updated, which gives one slot per earlier entry;
             * buildState fills every slot.
             */
            UpdateState(int itemCount) {
                itemFlags = new FieldArgs.SwitchUpdater.RangeMatch[itemCount];
                rangeFlag = FieldArgs.SwitchUpdater.NodeMatch.NONE;
            }

            //
            // Gets or sets the matches flag of the switch range at the updated index.
            //
            final NodeMatch getRangeFlag() {
                return rangeFlag;
            }

            final void setRangeFlag(FieldArgs.SwitchUpdater.NodeMatch value) {
                rangeFlag = value;
            }

            //
            // Gets the matches flags of the items preceding the updated index.
            //
            final FieldArgs.SwitchUpdater.RangeMatch[] getItemFlags() {
                return itemFlags;
            }
        }
    }
}
