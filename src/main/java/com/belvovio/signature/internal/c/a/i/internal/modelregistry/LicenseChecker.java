/*
 * Keeps one process-wide checker that holds the merged rules of every applied model and answers
 * feature checks. applyModel merges a catalog model's config into the rules. checkLicense, reached
 * through a listener in Image.formatHandlers, first looks the feature name up directly. Failing
 * that, it walks the call stack for a public or protected caller whose class certificate matches
 * the stored signature. The result is recorded in a UsageCounter, where 1 means granted and 2
 * means refused. deactivate drops the rules and, optionally, the singleton itself.
 */
package com.belvovio.signature.internal.c.a.i.internal.modelregistry;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.internal.codesource.CodeSourceVerifier;
import com.belvovio.signature.internal.c.a.i.internal.pixels.FormatMatchDelegate;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LicenseChecker
{
    /**
     * Created lazily by getInstance and cleared only by reset(true).
     */
    private static LicenseChecker instance;
    private final static Object instanceLock = new Object();
    /**
     * Registered in Image.formatHandlers by the constructor and removed by reset(true); it
     * forwards every call to checkLicense.
     */
    private static final FormatMatchDelegate imageListener = new FormatMatchDelegate()
    {
        @Override
        public boolean invoke(String name, UsageCounter context, LicenseContext context2)
        {
            return checkLicense(name, context, context2);
        }
    };
    private final Object monitor = new Object();

    /**
     * Second element of this class's source info; findCallerRule credits only callers whose class
     * certificate matches it.
     */
    private final byte[] signature;

    // Merged rules of the applied models.
    private PluginConfig rules;

    private LicenseChecker()
    {
        Image.formatHandlers.add(imageListener);
        com.belvovio.signature.internal.c.a.i.internal.runtime.RuntimeInitializer.initialize();
        Object[] info = CodeSourceVerifier.readSourceInfo(LicenseChecker.class);
        signature = (byte[]) info[1];
    }


    /**
     * Has no lock of its own. applyModel and deactivate call it while holding instanceLock, but
     * checkLicense does not.
     */
    public static LicenseChecker getInstance()
    {
        if (instance == null)
            instance = new LicenseChecker();
        return instance;
    }

    //region API
    public static boolean isInitialized()
    {
        return instance != null;
    }

    /**
     * getModel throws for an unknown id. Repeated calls merge further models into the same rules.
     */
    public static void applyModel(int modelId)
    {
        synchronized (instanceLock)
        {
            getInstance().mergeRules(ModelCatalog.getModel(modelId));
        }
    }

    /**
     * Does nothing before the singleton exists. Otherwise it sets the license level to 0 and drops
     * the rules; with unregister it also drops the singleton and its listener.
     */
    public static void deactivate(boolean unregister)
    {
        synchronized (instanceLock)
        {
            if (isInitialized())
            {
                LicenseStatus.deactivate();
                getInstance().reset(unregister);
            }
        }
    }

    public static boolean checkLicense(String name, UsageCounter usage, LicenseContext context)
    {
        // A counter already at 2 has been settled as refused and is not checked again.
        if (!isInitialized()
                || usage.getCount() == 2)
            return false;

        // One-element array used as an out parameter; checkRule sets it to -1 on a miss or to the
        // feature's limit on a hit.
        int[] allowedLimit = new int[] { 0 };
        boolean licensed = getInstance().checkRule(name, usage.getMaxCount(), context, allowedLimit);
        int limit = allowedLimit[0];
        int count;
        // A direct grant counts 1. Otherwise the stack search gives 1, or 0, which becomes 2. From
        // count 0, a grant raises it to 1 and returns true; a later refusal raises it to 2, after
        // which checks stop.
        if (licensed)
        {
            count = 1;
        }
        else
        {
            count = getInstance().findCallerRule(name, usage, context);
            if (count == 0)
                count = 2;
        }

        // recordMax only grows the stored value, so the -1 from a miss never lowers it.
        usage.recordMax(limit);

        // Raise the counter; true if it grew
        return usage.raiseCount(count);
    }

    //endregion

    //region Implementation
    public static String callerMethodName(String className)
    {
        // Frame 1 is the method that called callerMethodName.
        StackTraceElement stackTrace = new Throwable().getStackTrace()[1];
        return className + "." + stackTrace.getMethodName();
    }

    public static String joinName(String namespace, String methodName)
    {
        return namespace + "." + methodName;
    }

    public static String currentMethodName()
    {
        // Index 2 is meant to skip getStackTrace and this method and name the caller.
        return Thread.currentThread().getStackTrace()[2].getMethodName();
    }

    private static final String CONSTRUCTOR_NAME = "<init>";

    @SuppressWarnings("rawtypes")
    private static List<String> buildCallerNames(CallerMethodInfo callerInfo)
    {
        // Gives the two key forms used in the catalog. For Image and save, it yields "save" and
        // "Image.save".
        List names = new ArrayList(2);
        names.add(callerInfo.methodName);
        names.add(joinName(callerInfo.className, callerInfo.methodName));
        return names;
    }

    /**
     * Looks up a stack frame's method through reflection. modifiers stays -1 when no match is
     * found or reflection fails.
     */
    private static final class CallerMethodInfo
    {

        public String className;
        public String methodName;
        public int modifiers = -1;
        public boolean isMissing()
        {
            return modifiers == -1;
        }

        /**
         * getMethods returns only public members, so any match carries the public bit. Overloads
         * with the same name have their modifiers ORed together.
         */
        private void scanMethods(Class<?> type)
        {
            int methodModifiers = 0;
            Method[] methods = type.getMethods();
            for (Method method : methods)
            {
                if (!method.getName().equals(methodName))
                    continue;
                int modifier = method.getModifiers();
                methodModifiers |= modifier;
                // Setting 0 marks that a match was found; the ORed value replaces it after the
                // loop.
                modifiers = 0;
            }
            if (modifiers == 0)
                modifiers = methodModifiers;
        }

        /**
         * Ignores names and ORs the modifiers of every public constructor. A class with none stays
         * -1.
         */
        private void scanConstructors(Class<?> type)
        {
            int methodModifiers = 0;
            Constructor<?>[] constructors = type.getConstructors();
            for (Constructor<?> constructor : constructors)
            {
                int modifier = constructor.getModifiers();
                methodModifiers |= modifier;
                modifiers = 0;
            }
            if (modifiers == 0)
                modifiers = methodModifiers;
        }

        CallerMethodInfo(Class<?> classType, String methodName)
        {
            this.className = classType.getSimpleName();
            this.methodName = methodName;

            try
            {
                // Constructors appear in stack frames under the name <init>.
                if (methodName.equals(CONSTRUCTOR_NAME))
                    scanConstructors(classType);
                else
                    scanMethods(classType);
            }
            catch (Throwable e)
            {
                // Reflection failures leave the modifiers unset
            }
        }
    }

    /**
     * The first model is copied so that later merges and addFeature calls do not change the
     * catalog's own config. Later models merge in: the lower limit wins, and features already
     * present keep their entries.
     */
    public final void mergeRules(ModelDescriptor model)
    {
        synchronized (monitor)
        {
            if (rules == null)
                rules = model.getConfig().copy();
            else
                rules.merge(model.getConfig());
        }
    }

    public final void reset(boolean unregister)
    {
        synchronized (monitor)
        {
            rules = null;
            if (unregister)
            {
                LicenseChecker.instance = null;
                Image.formatHandlers.remove(LicenseChecker.imageListener);
            }
        }
    }

    public final int findCallerRule(String feature, UsageCounter usage, LicenseContext context)
    {
        synchronized (monitor)
        {
            // Walks frames from the innermost outward, skipping classes Class.forName cannot load,
            // methods not found, and members that are neither public nor protected.
            StackTraceElement[] e = new Throwable().getStackTrace();
            boolean allowed = false;

            for (int i = 0; i < e.length; i++)
            {
                // Fresh for each frame; its value is never read afterwards.
                int[] allowedLimit = new int[] { 0 };

                Class type;
                try
                {
                    type = Class.forName(e[i].getClassName());
                }
                catch (ClassNotFoundException e1)
                {
                    continue;
                }

                CallerMethodInfo callerInfo = new CallerMethodInfo(type, e[i].getMethodName());
                if (callerInfo.isMissing())
                    continue;

                int modifiers = callerInfo.modifiers;
                if (!Modifier.isPublic(modifiers) && !Modifier.isProtected(modifiers))
                {
                    continue;
                }

                if (CodeSourceVerifier.certificateMatches(type, signature))
                {
                    List<String> callerNames = buildCallerNames(callerInfo);
                    for (String caller : callerNames)
                    {
                        // checkRule takes monitor again, which Java allows because this thread
                        // already holds it.
                        allowed |= getInstance().checkRule(caller, usage.getMaxCount(), context, allowedLimit);
                    }

                    if (allowed)
                    {
                        // Stores the feature as unrestricted with limit 0, so the next checkRule
                        // for it succeeds without a stack walk.
                        rules.addFeature(feature, 0, false);
                        return 1;
                    }
                }
            }
            return 0;
        }
    }

    //#endregion


    boolean checkRule(String name, int usageCount, LicenseContext context, int[] allowedLimit)
    {
        // -1 stays as the limit whenever no rule matches.
        allowedLimit[0] = -1;
        synchronized (monitor)
        {
            if (rules == null)
                return false;
            FeatureEntry[] fe = new FeatureEntry[] { null };
            // The feature must exist and the context must satisfy at least one rule.
            if (rules.tryGetFeature(name, fe)
                    && rules.checkContext(context))
            {
                allowedLimit[0] = fe[0].limit;
                // Unrestricted features always pass; restricted ones pass when the plugin limit is
                // at most usageCount.
                return rules.isAllowed(usageCount, fe[0]);
            }
            return false;
        }
    }
}
