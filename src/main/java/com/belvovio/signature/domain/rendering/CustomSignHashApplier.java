/*
 * Hooks a caller-supplied ICustomSignHash into a PDF Signature by reflection. applyCustomSignHash
 * finds a public one-argument setCustomSignHash whose parameter is an interface, builds a dynamic
 * proxy of that interface, applies optional length settings, and then passes the proxy to the
 * setter. When the signature later calls the proxy, the handler forwards the first byte-array
 * argument to the custom hash, together with the hash algorithm from the signature info and a
 * SignatureContext built from the options. Every failure along the way yields false instead of an
 * exception, so callers learn only whether the hook was installed.
 */
package com.belvovio.signature.domain.rendering;

import com.belvovio.signature.domain.signatureinfo.DigitalSignatureInfo;
import com.belvovio.signature.internal.c.a.pd.Signature;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.signaturecontext.SignatureContext;
import com.belvovio.signature.options.sign.signhash.ICustomSignHash;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Applies a custom sign hash to a PDF signature through a dynamic proxy that implements
 * the parameter interface of the signature's setCustomSignHash setter.
 */
public final class CustomSignHashApplier {
    /**
     * Returns true only once the proxy has been handed to the setter; null inputs, a missing
     * setter, a failed proxy or an exception from any reflective call all give false.
     */
    public static boolean applyCustomSignHash(Signature signature, DigitalSignOptions options, DigitalSignatureInfo digitalSignatureInfo) {
        if (signature == null || digitalSignatureInfo == null || digitalSignatureInfo.getCustomSignHash() == null)
            return false;
        Method setter = findCustomSignHashSetter(signature.getClass());
        if (setter == null)
            return false;
        // findCustomSignHashSetter returns only one-parameter methods, so index 0 always exists.
        Class<?> iface = setter.getParameterTypes()[0];
        Object proxy = createSignHashProxy(iface, options, digitalSignatureInfo);
        if (proxy == null)
            return false;

        // The length settings are applied only where the signature class exposes them.
        try {
            invokeOptionalSetter(signature, "setAvoidEstimatingSignatureLength", boolean.class, Boolean.TRUE);
            invokeOptionalSetter(signature, "setDefaultSignatureLength", int.class, getSignatureLength(options));
            setter.invoke(signature, proxy);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Searches public methods, inherited ones included, and returns the first match; the JDK does
     * not define the order of getMethods, so if several overloads qualify, which one is chosen is
     * unspecified.
     */
    private static Method findCustomSignHashSetter(Class<?> type) {
        for (Method method : type.getMethods()) {
            if ("setCustomSignHash".equals(method.getName())
                    && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0].isInterface()) {
                return method;
            }
        }
        return null;
    }

    private static Object createSignHashProxy(Class<?> iface, final DigitalSignOptions options, final DigitalSignatureInfo digitalSignatureInfo) {
        // The context, the hook and the algorithm are taken once here; every proxy call reuses
        // these same values.
        final SignatureContext signatureContext = new SignatureContext(options);
        final ICustomSignHash customSignHash = digitalSignatureInfo.getCustomSignHash();
        final int hashAlgorithm = digitalSignatureInfo.getHashAlgorithm();

        try {
            // The handler ignores which method was invoked, so every interface method, and equals,
            // hashCode and toString called on the proxy, is routed to signHash.
            return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // A missing argument or a first argument that is not a byte array becomes an
                    // empty array, so signHash never receives null input.
                    byte[] input = (args != null && args.length > 0 && args[0] instanceof byte[]) ? (byte[]) args[0] : null;
                    if (input == null)
                        input = new byte[0];
                    return customSignHash.signHash(input, hashAlgorithm, signatureContext);
                }
            });
        } catch (Throwable t) {
            // Proxy creation fails, for example, when the interface is not visible from its class
            // loader; the caller turns the null into false.
            return null;
        }
    }

    /**
     * Finds only a public method whose parameter is exactly this type, so a setter taking a boxed
     * Boolean or Integer will not match boolean.class or int.class; any failure is swallowed and
     * the caller carries on.
     */
    private static void invokeOptionalSetter(Object target, String methodName, Class<?> parameterType, Object value) {
        try {
            Method setter = target.getClass().getMethod(methodName, parameterType);
            setter.invoke(target, value);
        } catch (NoSuchMethodException ignored) {
            // The setter is not available; nothing to set.
        } catch (Throwable ignored) {
            // A failing setter is ignored.
        }
    }

    /**
     * Returns 8000 whatever options are passed.
     */
    private static int getSignatureLength(DigitalSignOptions options) {
        int defaultLength = 8000;
        return defaultLength;
    }
}
