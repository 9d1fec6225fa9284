/*
 * Tracks named counters for one element and links them to the counters of the nearest scope found
 * around it. On construction a scope finds its parent scope and copies each parent counter into
 * its own table. Each copy stays linked to its source, so reads and increments pass up that chain
 * until a reset detaches the copy. Increment and reset create a counter for a new name, while
 * reads give 0 for an absent one. Each counter has a plain value plus before and after values
 * picked by a phase string.
 */
package com.belvovio.signature.internal.c.a.i.internal.listener;

import com.belvovio.signature.internal.drawing.internal.colors.ElementStyle;
import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlEntity;
import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlNode;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.shared.engine.system.IDisposable;
import com.belvovio.signature.internal.vendor.shared.engine.system.collections.Generic.Dictionary;

import java.util.Iterator;

public class CounterScope implements StyleValueSink {
    private Dictionary<String, Counter2> counters;
    private final XmlEntity owner;
    private final CounterScope parentScope;
    public final static String BEFORE = "before";
    public final static String AFTER = "after";

    public CounterScope(XmlEntity owner) {
        this.owner = owner;
        this.parentScope = findParentScope(owner);
        this.initCounters();
    }

    /**
     * Looks at the owner's children first and returns the counter scope of the first child that is
     * an ElementStyle; only when none is found does it move up to the parent node.
     */
    private static CounterScope findParentScope(XmlEntity owner) {
        XmlNode currentChild = owner.getFirstChild();

        while(currentChild != null) {
            ElementStyle style = TypeHelper.as(currentChild, ElementStyle.class);
            if (style != null) {
                return (CounterScope)style.getCounterScope();
            }

            currentChild = currentChild.getNextSibling();
        }

        // A parent of node type 1 is checked directly; if it is not an ElementStyle the search
        // repeats from that parent, children first, until a scope is found or the climb stops and
        // yields null.
        if (owner.getParentNode() != null && owner.getParentNode().getNodeType() == 1) {
            XmlEntity parentElement = TypeHelper.as(owner.getParentNode(), XmlEntity.class);
            ElementStyle style = TypeHelper.as(parentElement, ElementStyle.class);
            return style != null ? (CounterScope)style.getCounterScope() : findParentScope(parentElement);
        } else {
            return null;
        }
    }

    // starts with copies of the counters inherited from the parent scope
    private void initCounters() {
        this.counters = new Dictionary<>();
        if (this.parentScope != null) {
            Iterator enumerator = this.parentScope.counters.getValues().iterator();

            try {
                while(enumerator.hasNext()) {
                	Counter2 pair = (Counter2)enumerator.next();
                    // Each copy is keyed by its name and linked back to the parent's counter, so
                    // reads through this scope see the parent's value until the copy is reset.
                    this.counters.addItem(pair.getName(), pair.copyFor(this));
                }
            } finally {
                if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
                    ((IDisposable)enumerator).dispose();
                }

            }

        }
    }

    public XmlEntity getOwner() {
        return this.owner;
    }

    /**
     * Writes the counter's current value, which follows its link chain, into result[0] and returns
     * true; an unknown name writes 0 and returns false. The name is used as given, without the
     * normalizing that increment and reset apply.
     */
    public boolean tryGetValue(String name, int[] result) {
        if (this.counters.containsKey(name)) {
            result[0] = this.counters.get_Item(name).getValue();
            return true;
        } else {
            result[0] = 0;
            return false;
        }
    }

    @Override
    public int getCounterValue(String name, String phase) {
        name = StringFormatter.normalize(name);
        // The phase is compared ignoring case; any other phase, null included, and any unknown
        // name give 0.
        if (StringFormatter.equalsIgnoreCase("before", phase)) {
            if (this.counters.containsKey(name)) {
                return this.counters.get_Item(name).getBeforeValue();
            }
        } else if (StringFormatter.equalsIgnoreCase("after", phase) && this.counters.containsKey(name)) {
            return this.counters.get_Item(name).getAfterValue();
        }

        return 0;
    }

    @Override
    public void increment(String name) {
        this.increment(name, 1, (String)null);
    }

    @Override
    public void increment(String name, String phase) {
        this.increment(name, 1, phase);
    }

    @Override
    public void increment(String name, int step) {
        this.increment(name, step, (String)null);
    }

    @Override
    public void increment(String name, int step, String phase) {
        name = StringFormatter.normalize(name);
        // A new name gets a fresh counter whose values all start at the step, with the phase
        // ignored; increment("x") on an empty scope creates x with value 1.
        if (this.counters.containsKey(name)) {
            this.counters.get_Item(name).increment(step, phase);
        } else {
            this.counters.addItem(name, new Counter2(name, step, this));
        }

    }

    @Override
    public void reset(String name) {
        this.reset(name, 0, (String)null);
    }

    @Override
    public void reset(String name, String phase) {
        this.reset(name, 0, phase);
    }

    @Override
    public void reset(String name, int value) {
        this.reset(name, value, (String)null);
    }

    @Override
    public void reset(String name, int value, String phase) {
        name = StringFormatter.normalize(name);
        // As with increment, a missing name is created with all three values set to the reset
        // value and the phase ignored.
        if (this.counters.containsKey(name)) {
            this.counters.get_Item(name).assign(value, phase);
        } else {
            this.counters.addItem(name, new Counter2(name, value, this));
        }

    }

    public CounterScope getScope(String name) {
        // Gives the scope recorded on the named counter, which a copy inherits from its source and
        // a reset returns to the owning scope, or this scope for an unknown name; the name is not
        // normalized here.
        return this.counters.containsKey(name) ? this.counters.get_Item(name).getScope() : this;
    }

    static class Counter2 {
        private final String name;
        private int value;
        private CounterScope.Counter2 parent;
        private int beforeValue;
        private int afterValue;
        private final CounterScope owner;
        private CounterScope scope;

        public Counter2(String name, int value, CounterScope owner) {
            this.name = name;
            this.afterValue = value;
            this.beforeValue = value;
            this.value = value;
            this.owner = owner;
            this.scope = owner;
        }

        public CounterScope getScope() {
            return this.scope;
        }

        public String getName() {
            return this.name;
        }

        /**
         * A linked counter reports the value at the top of its chain, not its own field. Example:
         * parent at 3, copy made, copy.increment(1) raises both to 4 and getValue returns the
         * parent's 4.
         */
        public int getValue() {
            return this.parent != null ? this.parent.getValue() : this.value;
        }

        public int getBeforeValue() {
            return this.beforeValue;
        }

        public int getAfterValue() {
            return this.afterValue;
        }

        // adds two ints, saturating at the int range instead of overflowing
        private static int addClamped(int op1, int value) {
            long result = (long)op1 + (long)value;
            if (result < -2147483648L) {
                return Integer.MIN_VALUE;
            } else {
                return result > 2147483647L ? Integer.MAX_VALUE : (int)result;
            }
        }

        public void increment(int value, String phase) {
            for (CounterScope.Counter2 source = this.parent; source != null; source = source.parent) {
                // Each linked ancestor is bumped too, so an increment in a child scope also reaches
                // the ancestor's counter.
                source.value = addClamped(value, source.value);
            }

            this.value = addClamped(value, this.value);
            // A null or before phase moves both phase values; after moves only the after value;
            // any other phase changes only value and the ancestors.
            if (phase == null || StringFormatter.equalsIgnoreCase(phase, "before")) {
                this.beforeValue = addClamped(value, this.beforeValue);
                this.afterValue = addClamped(value, this.afterValue);
            } else if (StringFormatter.equalsIgnoreCase(phase, "after")) {
                this.afterValue = addClamped(value, this.afterValue);
            }

        }

        public void assign(int value, String phase) {
            // Detaching from the parent makes later increments stop at this counter, and getScope
            // switches back to this counter's owner.
            this.parent = null;
            this.scope = this.owner;
            if (phase == null || StringFormatter.equalsIgnoreCase(phase, "before")) {
                this.beforeValue = this.value = value;
                this.afterValue = value;
            } else if (StringFormatter.equalsIgnoreCase(phase, "after")) {
                this.afterValue = value;
            }

        }

        public CounterScope.Counter2 copyFor(CounterScope owner) {
        	// The copy starts from this counter's own stored value, not from getValue.
        	Counter2 result = new Counter2(this.name, this.value, owner);
            result.parent = this;
            result.scope = this.scope;
            return result;
        }
    }
}
