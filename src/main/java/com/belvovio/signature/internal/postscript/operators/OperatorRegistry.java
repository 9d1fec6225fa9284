/*
 * Builds, once per registry, a PostScript operator table that maps each operator name to a
 * PsOperator. It does this by creating twenty-one handler objects, asking OperatorTables for each
 * handler's name-to-Runnable map, and binding every entry to the handler it came from. The same
 * handler instances are kept in a list, so execute can give all of them one ProcessingContext. The
 * list and the table are filled together while the registry is being constructed, and callers read
 * the finished table through getOperatorTable.
 */
package com.belvovio.signature.internal.postscript.operators;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.functional.selectors.Selector2;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.CollectionUtils;
import com.belvovio.signature.internal.components.rendering.engine.internal.context.ProcessingContext;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsOperator;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.ClipOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.ColorOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.DefaultOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.DeviceColorOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.DictOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.ExecOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.FilterOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.FontOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.FontOperators2;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.GraphicsOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.MathOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.MatrixOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.OperatorBase;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.PageDeviceOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.PathOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.RelationOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.ResourceOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.StackOperations;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.StackOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.StackOperators2;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.StateOperators;
import com.belvovio.signature.internal.c.a.i.internal.graphics.operators.ValueOperators;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class OperatorRegistry {
    /**
     * Holds every handler created in buildOperatorTable, in registration order. This field must be
     * declared before operatorTable because Java runs field initializers in textual order and
     * buildOperatorTable adds to this list through addHandler. Swapping the two declarations would
     * throw a NullPointerException during construction.
     */
    private final List<OperatorBase> handlers = new List<OperatorBase>();
    /**
     * Filled during construction, so the table is fully populated as soon as the constructor
     * returns.
     */
    private final PsDictionary operatorTable = buildOperatorTable();

    /**
     * Returns the table held in this registry's field, so a change a caller makes to it is seen by
     * every later caller of this method.
     */
    public final PsDictionary getOperatorTable() {
        return operatorTable;
    }

    public final void execute(final ProcessingContext context) {
        // Null is rejected before any handler is touched, so a null context never leaves some
        // handlers updated and others not.
        if (context == null) {
            throw new ArgumentNullException("context");
        }

        // Every handler in the list receives the same context object. The OperatorBinding entries
        // in the table refer to these same instances, so the context set here reaches the objects
        // those bindings hold.
        CollectionUtils.<OperatorBase>forEachItem(this.handlers, new ActionDelegate2<OperatorBase>() {
            @Override
            public void invoke(OperatorBase arg) {
                // The context parameter is declared final so this anonymous class can capture it.
                arg.setContext(context);
            }
        });
    }

    // Several handlers may implement the same operator name; each one adds its implementation to the shared entry.
    private static void registerOperator(PsDictionary table, OperatorBase operator, String name, Runnable func) {
        // A one-element array serves as the out-parameter that tryGet fills with the existing
        // entry.
        Object[] found = {null};
        // tryGet reports whether the name is already present, so a false result means no earlier
        // handler registered this name.
        boolean isNew = !table.tryGet(name, found);
        PsOperator op = (PsOperator) found[0];
        // On the first registration of a name, a new PsOperator replaces the empty lookup result
        // and is stored in the table right away. Every later handler with the same name then finds
        // and extends this entry instead of overwriting it.
        if (isNew) {
            op = new PsOperator(name);
            table.set(name, op);
        }

        // Implementations accumulate in registration order. For example, if ValueOperators and
        // DefaultOperators both supplied one name, the ValueOperators binding would be added first
        // because it is registered earlier in buildOperatorTable.
        op.addImplementation(new OperatorBinding(name, operator, func));
    }

    /**
     * The order of the calls below sets both the order of the handlers list and the order in which
     * bindings are appended to a shared name. Each selector passes its handler to
     * OperatorTables.operatorsFor with the handler's concrete type, which the generic parameter of
     * addHandler preserves.
     */
    private PsDictionary buildOperatorTable() {
        PsDictionary table = new PsDictionary();

        addHandler(new ValueOperators(), table, new Selector2<ValueOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(ValueOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new StateOperators(), table, new Selector2<StateOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(StateOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new ClipOperators(), table, new Selector2<ClipOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(ClipOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new PathOperators(), table, new Selector2<PathOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(PathOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new ColorOperators(), table, new Selector2<ColorOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(ColorOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new GraphicsOperators(), table, new Selector2<GraphicsOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(GraphicsOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new FilterOperators(), table, new Selector2<FilterOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(FilterOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new FontOperators(), table, new Selector2<FontOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(FontOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new StackOperators(), table, new Selector2<StackOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(StackOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new RelationOperators(), table, new Selector2<RelationOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(RelationOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new FontOperators2(), table, new Selector2<FontOperators2, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(FontOperators2 x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new StackOperators2(), table, new Selector2<StackOperators2, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(StackOperators2 x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new ExecOperators(), table, new Selector2<ExecOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(ExecOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new PageDeviceOperators(), table, new Selector2<PageDeviceOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(PageDeviceOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new DeviceColorOperators(), table, new Selector2<DeviceColorOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(DeviceColorOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new ResourceOperators(), table, new Selector2<ResourceOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(ResourceOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new MathOperators(), table, new Selector2<MathOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(MathOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new StackOperations(), table, new Selector2<StackOperations, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(StackOperations x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        addHandler(new DictOperators(), table, new Selector2<DictOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(DictOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        // Registered near the end, so any name it shares with an earlier handler gets its binding
        // appended after that handler's binding.
        addHandler(new DefaultOperators(), table, new Selector2<DefaultOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(DefaultOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });
        // This is the last registration, so the table holds every name only after this call
        // returns.
        addHandler(new MatrixOperators(), table, new Selector2<MatrixOperators, Dictionary<String, Runnable>>() {
            @Override
            public Dictionary<String, Runnable> select(MatrixOperators x) {
                return OperatorTables.operatorsFor(x);
            }
        });

        return table;
    }

    /**
     * The handler joins the list before its operators are registered, so it stays in the list even
     * if registration fails partway through its map.
     */
    private <T extends OperatorBase> void addHandler(T instance, PsDictionary table, Selector2<T, Dictionary<String, Runnable>> collector) {
        handlers.addItem(instance);
        Dictionary.Enumerator I = collector.select(instance).iterator();
        // The try block ensures the enumerator is disposed in the finally clause, whether the loop
        // finishes or a registration throws.
        try {
            while (I.hasNext()) {
                KeyValuePair kvp = I.next();
                // Key and value come from a raw pair and are cast here, so a non-String key or
                // non-Runnable value throws ClassCastException.
                registerOperator(table, instance, (String) kvp.getKey(), (Runnable) kvp.getValue());
            }
        } finally {
            I.dispose();
        }
    }
}
