package com.belvovio.signature.internal.c.a.i.internal.jsdom;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.javascript.JavaScriptBody;
import com.belvovio.signature.internal.c.a.i.internal.jsexpressions.JsExpression;
import com.belvovio.signature.internal.c.a.i.internal.jsexpressions.JsMethodCallExpression;
import com.belvovio.signature.internal.c.a.i.internal.jsexpressions.JsPropertyAssignment;
import com.belvovio.signature.internal.c.a.i.internal.jsexpressions.JsVariableDeclaration;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

/**
 * Base proxy of JavaScript object.
 */
public abstract class JsObject {

    /**
     * This caches the values last emitted for each property, so setProperty can drop assignments
     * that would change nothing.
     */
    private final Dictionary<String, Object> properties;
    /**
     * The name stays null until a variable is declared or given. Every emitted call and assignment
     * uses it as the receiver.
     */
    private String variableName;
    private JsExpression creationExpression;
    private JavaScriptBody scriptBody;

    /**
     * Initializes the new instance of the {@link JsObject} class.
     *
     * @param variable              The variable name.
     * @param javaScriptBody  The JavaScript body.
     */
    protected JsObject(String variable, JavaScriptBody javaScriptBody) {
        // The shared constructor runs first, so createProperties is called before the name is
        // checked.
        this(javaScriptBody);

        if (StringFormatter.isNullOrEmpty(variable)) {
            throw new ArgumentException("variable");
        }

        variableName = variable;
    }

    /**
     * Initializes the new instance of the {@link JsObject} class.
     *
     * @param creationExpression The creation expression.
     * @param javaScriptBody    The JavaScript body.
     * @param declareVariable   If set to <c>true</c>, declare variable.
     */
    protected JsObject(JsExpression creationExpression, JavaScriptBody javaScriptBody,
                       boolean declareVariable) {
        this(javaScriptBody);

        if (creationExpression == null) {
            throw new ArgumentNullException("creationExpression");
        }

        this.creationExpression = creationExpression;

        // Without a declaration, the object exists in the script only as its creation expression.
        if (declareVariable) {
            declareVariable();
        }
    }

    private JsObject(JavaScriptBody javaScriptBody) {
        if (javaScriptBody == null) {
            throw new ArgumentNullException("javaScriptBody");
        }

        // createProperties is overridable and runs during construction, before subclass fields are
        // initialized.
        properties = createProperties();
        scriptBody = javaScriptBody;
    }

    /**
     * Gets the name of the variable.
     *
     * @return The name of variable.
     */
    public final String getVariableName() {
        return variableName;
    }

    /**
     * Gets the creation expression.
     *
     * @return The creation expression.
     */
    public final JsExpression getCreationExpression() {
        return creationExpression;
    }

    /**
     * Gets the JS script body.
     *
     * @return Body of script.
     */
    protected final JavaScriptBody getScriptBody() {
        return scriptBody;
    }

    /**
     * Creates the initial values of the properties.
     *
     * @return Properties map.
     */
    protected Dictionary<String, Object> createProperties() {
        return new Dictionary<String, Object>();
    }

    /**
     * Clears the properties cache.
     */
    protected final void clearProperties() {
        properties.clear();
    }

    /**
     * Sets the property value.
     *
     * @param propertyName  The property name.
     * @param value         The value.
     */
    protected final void setProperty(String propertyName, Object value) {
        Object[] result = new Object[]{null};
        // A value is emitted when it is missing from the cache or not equal to the cached one. For
        // example, setLineWidth(1f) on a new 2D context emits nothing, because the cache already
        // holds 1f.
        boolean modify = !properties.tryGetValue(propertyName, result) || !result[0].equals(value);

        if (modify) {
            scriptBody.getStatements().add(new JsPropertyAssignment(variableName, propertyName, value));
            // set_Item adds the entry or replaces the existing one.
            properties.set_Item(propertyName, value);
        }
    }

    /**
     * Gets the property value.
     *
     * @param type          The type.
     * @param propertyName  The property name.
     * @param <T>           The type parameter.
     * @return Property value.
     */
    protected final <T> T getProperty(Class<T> type, String propertyName) {
        Object[] result = new Object[]{null};

        // Only the cache is consulted. A missing entry returns the type's default from TypeHelper.
        if (properties.tryGetValue(propertyName, result)) {
            return (T) result[0];
        }

        return (T) TypeHelper.getDefaultValue(type);
    }

    /**
     * Invokes the method that returns the value of the specified type.
     *
     * @param returnType        The return type.
     * @param name              The method name.
     * @param args              The arguments.
     * @param <TEntity>         The return type.
     * @return The return value.
     */
    protected final <TEntity extends JsObject> TEntity invokeMethod(Class<TEntity> returnType, String name, Object... args) {
        return invokeMethod(returnType, name, true, args);
    }

    /**
     * Invokes the method that returns the value of the specified type.
     *
     * @param returnType        The return type.
     * @param name              The method name.
     * @param declareVariable   Create and apply a JavaScript var statement.
     * @param args              The arguments.
     * @param <TEntity>         The return type.
     * @return The return value.
     */
    protected final <TEntity extends JsObject> TEntity invokeMethod(Class<TEntity> returnType, String name, boolean declareVariable, Object... args) {
        // The call is not added to the statements here. It becomes the new proxy's creation
        // expression and is emitted only if that proxy declares a variable.
        JsMethodCallExpression expression = new JsMethodCallExpression(variableName, name, args);
        // returnType must have a (JsExpression, JavaScriptBody, boolean) constructor for this
        // reflective creation to work.
        return (TEntity) Activator2.createInstance(
                TypeHelper.toType(returnType),
                expression,
                scriptBody,
                Boolean.valueOf(declareVariable));
    }

    /**
     * Invokes the script method with the specified method name.
     *
     * @param methodName  Method name.
     * @param args        Arguments.
     */
    protected final void callScriptMethod(String methodName, Object... args) {
        // Statements are appended in call order, so the order of Java calls is the order of the
        // script.
        scriptBody.getStatements().add(new JsMethodCallExpression(variableName, methodName, args));
    }

    /**
     * Declares the variable.
     */
    private void declareVariable() {
        // The name comes from the body's generator, and the var statement is added at the current
        // position, ahead of any later use.
        variableName = scriptBody.getNameGenerator().generateName();
        scriptBody.getStatements().add(new JsVariableDeclaration(variableName, creationExpression));
    }
}
