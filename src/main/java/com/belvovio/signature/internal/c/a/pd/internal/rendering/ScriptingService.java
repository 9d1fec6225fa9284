package com.belvovio.signature.internal.c.a.pd.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.html.collections.IDOMCollectionIndexer;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.html.services.DomJsNameRegistry;
import com.belvovio.signature.internal.html.services.IDomJsNameMapper;
import com.belvovio.signature.internal.html.services.IScriptingService;
import com.belvovio.signature.internal.html.services.ServiceBase;
import com.belvovio.signature.internal.html.services.ServiceHandle;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.BaseBinder;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.IScriptCollection;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.PixelFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.builtins.ScriptEnvironment;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.domaccess.DomCollectionItemAccessor;
import com.belvovio.signature.internal.c.a.pd.internal.domaccess.DomNameExtensionRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

/**
 * Scripting service. It keeps the bindings added to each new script environment and builds a
 * script context per browsing context.
 */
public class ScriptingService extends ServiceBase implements IScriptingService {
    private GenericList<BaseBinder> scripts;
    private IDomJsNameMapper scriptRunner;

    /**
     * Initializes a new instance of the {@link ScriptingService} class.
     */
    public ScriptingService() {
        setScripts(new GenericList<BaseBinder>());
        setScriptRunner(new DomJsNameRegistry());
    }

    /**
     * Gets the scripts that are added to a script environment on creation.
     */
    @Override
    public GenericList<BaseBinder> getScripts() {
        return this.scripts;
    }

    private void setScripts(GenericList<BaseBinder> value) {
        this.scripts = value;
    }

    /**
     * Evaluates the given script.
     *
     * @param context The browsing context to use.
     * @param code    The script to run.
     * @return The result.
     */
    @Override
    public PixelFormat2 evaluate(IBrowsingContext context, String code) {
        // Requires a ServiceHandle registered on the context, which createScriptContext provides.
        // The code is only passed to toHandle here.
        return context.getService(ServiceHandle.class).toHandle(code);
    }

    /**
     * Creates a scripting context and registers it with the browsing context.
     *
     * @param context The browsing context to use.
     * @return The created context.
     */
    @Override
    public ServiceHandle createScriptContext(HtmlBrowsingContext context) {
        final ScriptEnvironment environment = new ScriptEnvironment();
        environment.registerExtension(new DomNameExtensionRegistry(context));

        // Bindings come from the scripting service registered on the context, which need not be
        // this instance, so its script list is the one used.
        final IScriptingService service = context.getService(IScriptingService.class);
        Iterator<BaseBinder> iterator = service.getScripts().iterator();
        // The finally block disposes the iterator even when addBinding throws.
        try {
            while (iterator.hasNext()) {
                BaseBinder current = iterator.next();
                environment.addBinding(current);
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // The context is registered before the window binding is added, so the window binding goes
        // into an environment that is already reachable through the context.
        final ScriptContext scriptContext = new ScriptContext(environment, context);
        // A second call for the same context adds another ScriptContext registration.
        context.addService(scriptContext, ServiceHandle.class);
        // Throws ClassCastException if the window is not a DOMObject.
        environment.addRuntimeBinding(ObjectBinding.create((DOMObject) context.getWindow(), context).getRuntimeBinding());
        return scriptContext;
    }

    /**
     * Gets the helper for translating between DOM and script names.
     */
    @Override
    public IDomJsNameMapper getScriptRunner() {
        return this.scriptRunner;
    }

    private void setScriptRunner(IDomJsNameMapper value) {
        this.scriptRunner = value;
    }

    /**
     * Per-context adapter that exposes the script environment through ServiceHandle and keeps the
     * browsing context as window.
     */
    private static class ScriptContext extends ServiceBase implements ServiceHandle {
        private ScriptEnvironment environment;
        private HtmlBrowsingContext window;

        public ScriptContext(ScriptEnvironment environment, HtmlBrowsingContext window) {
            this.environment = environment;
            this.window = window;
        }

        /**
         * Gets the environment to use for the script runner.
         */
        @Override
        public Object getEnvironment() {
            return this.environment;
        }

        /**
         * Retrieves the property with the given name of the given object.
         *
         * @param item     The context of the operation.
         * @param property The name of the property.
         * @return The return value of the property.
         */
        @Override
        public ScriptValue getProperty(DOMObject item, String property) {
            return this.environment.getProperty(item, property);
        }

        /**
         * Creates a collection accessor for the browsing context.
         *
         * @param <T> Generic type param.
         * @param <TR> Generic type param.
         *
         * @return The collection accessor.
         */
        @Override
        public <T extends IDOMCollectionIndexer<TR>, TR> IScriptCollection createCollection() {
            // Each call returns a new accessor over the same browsing context; the type parameters
            // do not affect the result.
            return new DomCollectionItemAccessor<>(window);
        }

        /**
         * Translates the identifier to a handle.
         *
         * @param input The input to build a handle from.
         * @return The handle.
         */
        @Override
        public PixelFormat2 toHandle(String input) {
            return ScriptEnvironment.createHandle(input);
        }

        /**
         * Adds the given properties to the given object.
         *
         * @param target The object to extend.
         * @param values The properties to add.
         */
        @Override
        public void addProperty(ScriptValue target, ScriptValue... values) {
            this.environment.addProperty(target, values);
        }

        /**
         * Retrieves the object associated with the given handle.
         *
         * @param handle The PixelFormat2 to lookup.
         * @return The associated object or null.
         */
        @Override
        public Object getValue(PixelFormat2 handle) {
            // Returns null when the environment has no value for the handle; otherwise the script
            // value is converted with toObject.
            ScriptValue value = this.environment.getValue(handle);
            if (value != null) {
                return value.toObject();
            }

            return null;
        }

        /**
         * Retrieves the object associated with the given name.
         *
         * @param name The name to lookup.
         * @return The associated object or null.
         */
        @Override
        public Object getValueByName(String name) {
            ScriptValue value = this.environment.getValueByName(name);
            if (value != null) {
                return value.toObject();
            }

            return null;
        }

        @Override
        protected void dispose11(boolean disposing) {
            // References are dropped only on explicit disposal. Afterwards, calls that use the
            // environment throw NullPointerException.
            if (disposing) {
                this.window = null;
                this.environment = null;
            }

            // The base class is always notified, whatever the disposing flag.
            super.dispose11(disposing);
        }
    }
}
