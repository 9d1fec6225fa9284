package com.belvovio.signature.internal.c.a.pd.internal.latexenvironments;

import com.belvovio.signature.internal.c.a.pd.internal.environments.EnvironmentHooks;
import com.belvovio.signature.internal.c.a.pd.internal.processor.TextProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.layout19.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.List;
import java.util.Map;

/// <summary>
/// The class for latex <code>tikzpicture</code> enviroment.
/// </summary>
public class TikzPictureEnvironment extends EnvironmentHooks
{
    /// <summary>
    /// Default costructor.
    /// </summary>
    /// <param name="latexParser">Text processor passed to the base environment.</param>
    /// <param name="renderContext">Render context passed to the base environment.</param>
    /// <param name="argBegin">Arguments of the environment begin.</param>
    /// <param name="argEnd">Arguments of the environment end.</param>
    public TikzPictureEnvironment(
            TextProcessor latexParser, RenderContext2 renderContext, List<String> argBegin, List<String> argEnd)
    {
        super(latexParser, renderContext, argBegin, argEnd);
    }

    /// <summary>
    /// Processes environment begining logic.
    /// The <code>TikzpictureEnvironment</code> change value of kerning to <code>true</code>.
    /// </summary>
    /// <param name="commandName">Name of the command which rise formula enviroment.</param>
    /// <param name="params">
    /// Parameters which is used as formula for the command.
    /// </param>
    /// <returns>
    /// The parameters after the first square-bracket delimiter, or the parameters as is when there is none.
    /// </returns>
    @Override
    public String beginBody(String commandName, String params)
    {
        // Kerning stays on until endBody turns it off, so each begin must be paired with an end.
        getDocument().setKerning(true);

        // Finds the first square-bracket delimiter. The call returns -1 when there is none.
        int paramLength = TextLayoutUtils.indexOfNthDelimiter(params, TextLayoutUtils.Delimiter.SQUARE, 1);

        // Without a square-bracket delimiter the parameters pass through unchanged.
        if (paramLength == -1)
            return params;
        else
            return params.substring(paramLength);
    }

    /// <summary>
    /// Processes environment ending logic.
    /// The <code>TikzpictureEnvironment</code> change value of kerning to <code>false</code>.
    /// </summary>
    /// <param name="params">
    /// Parameters which is used as formula for the command.
    /// </param>
    /// <returns>
    /// The parameters unchanged.
    /// </returns>
    @Override
    public String endBody(String params)
    {
        // Restores kerning to off regardless of its state before beginBody.
        getDocument().setKerning(false);
        return params;
    }

    /// <summary>
    /// Collects the environment hoks into map, that connects environment name witch its FormulaEnvironment object.
    /// </summary>
    /// <param name="envHooks">Map from environment name to its hooks.</param>
    @Override
    public void collectHooks(Map<String, EnvironmentHooks> envHooks)
    {
        // Registers this instance under the environment name. Any earlier hooks stored under
        // "tikzpicture" in the map are replaced.
        envHooks.put("tikzpicture", this);
    }
}
