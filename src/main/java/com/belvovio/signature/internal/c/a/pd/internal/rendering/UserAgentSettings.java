/*
 * Holds user agent settings: language, character set, font settings, vendor, user style sheet and
 * CSS engine mode. The language starts from the current thread's culture, and the character set
 * follows it through LanguageInfo until a character set is set explicitly, after which language
 * changes leave it alone. The two changed flags record only explicit calls to the language and
 * character set setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing8.ShapeType2;
import com.belvovio.signature.internal.c.a.pd.internal.html.LanguageInfo;
import com.belvovio.signature.internal.c.a.pd.internal.html.StringArrayHolder;
import com.belvovio.signature.internal.html.services.IUserAgentService;
import com.belvovio.signature.internal.html.services.IUserAgentSettings;
import com.belvovio.signature.internal.html.services.ServiceBase;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.PropertyName;

/// <summary>
/// Represents user agent settings.
/// </summary>
public class UserAgentSettings extends ServiceBase implements IUserAgentService, IUserAgentSettings {
    private String language;
    private String charSet;
    /**
     * Set only by setLanguage, so the language taken from the thread culture in the constructor
     * leaves it false.
     */
    private boolean languageChanged;
    /**
     * Once true it stays true, since no shown member resets it, and updateCharSet stops deriving
     * the character set from the language.
     */
    private boolean charSetChanged;
    /**
     * Defaults to 0 and is stored as given, without any check on its value.
     */
    private int cssEngineMode;
    private StringArrayHolder fontsSettings;
    private ShapeType2 vendor;
    private String userStyleSheet;

    // Constructs an instance of UA settings.
    public UserAgentSettings() {
        // The setter is private, so this holder is only replaced here and outside code reaches it
        // through the getter.
        setFontsSettings(new StringArrayHolder());
        setVendor(ShapeType2.Default);
        // Read straight into the field rather than through setLanguage, so the default does not
        // count as a change.
        language = ManagedThread.currentThread().getCulture().getName();
        updateCharSet(language);
    }

    /// <summary>
    /// Gets the CSS Engine mode.
    /// </summary>
    @Override
    @PropertyName(name = "CSSEngineMode")
    public final int getCSSEngineMode() {
        return cssEngineMode;
    }

    @Override
    @PropertyName(name = "CSSEngineMode")
    public final void setCSSEngineMode(int value) {
        cssEngineMode = value;
    }

    /// <summary>
    /// Gets or sets the overriding fonts settings.
    /// </summary>
    @Override
    @PropertyName(name = "FontsSettings")
    public final StringArrayHolder getFontsSettings() {
        return fontsSettings;
    }

    @PropertyName(name = "FontsSettings")
    private void setFontsSettings(StringArrayHolder value) {
        fontsSettings = value;
    }

    /// <summary>
    /// Gets or sets the vendor.
    /// </summary>
    @Override
    @PropertyName(name = "Vendor")
    public final ShapeType2 getVendor() {
        return vendor;
    }

    @Override
    @PropertyName(name = "Vendor")
    public final void setVendor(ShapeType2 value) {
        vendor = value;
    }

    /// <summary>
    /// Gets or sets the user style sheet.
    /// </summary>
    @Override
    @PropertyName(name = "UserStyleSheet")
    public final String getUserStyleSheet() {
        return userStyleSheet;
    }

    @Override
    @PropertyName(name = "UserStyleSheet")
    public final void setUserStyleSheet(String value) {
        userStyleSheet = value;
    }

    /// <summary>
    /// Gets or sets the default language and region.
    /// </summary>
    @Override
    @PropertyName(name = "Language")
    public final String getLanguage() {
        return language;
    }

    @Override
    @PropertyName(name = "Language")
    public final void setLanguage(String value) {
        // The flag is set before updateCharSet runs. Example: after setCharSet with some name, a
        // later setLanguage keeps that name instead of taking the language's character set.
        language = value;
        languageChanged = true;
        updateCharSet(language);
    }

    /// <summary>
    /// Gets or sets the name of the character encoding to use.
    /// </summary>
    @Override
    @PropertyName(name = "CharSet")
    public final String getCharSet() {
        return charSet;
    }

    @Override
    @PropertyName(name = "CharSet")
    public final void setCharSet(String value) {
        charSet = value;
        charSetChanged = true;
    }

    /**
     * Replaces the character set with the one LanguageInfo gives for the language, but only while
     * no character set has been set explicitly.
     */
    private void updateCharSet(String language) {
        if (!charSetChanged) {
            charSet = LanguageInfo.forLanguage(language).getCharSet();
        }
    }

    /**
     * True after any call to setLanguage, even one that passes the current value.
     */
    @PropertyName(name = "IsLanguageChanged")
    public final boolean isLanguageChanged() {
        return languageChanged;
    }

    @PropertyName(name = "IsCharSetChanged")
    public final boolean isCharSetChanged() {
        return charSetChanged;
    }
}
