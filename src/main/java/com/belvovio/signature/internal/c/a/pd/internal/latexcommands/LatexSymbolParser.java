/*
 * Maps LaTeX backslash commands to Unicode replacement text and turns one recognized command into
 * positioned glyph elements for a formula. The static symbols table is shared by every lookup:
 * accepts and compose use exact matching, and the static findSymbol and findByReplacement helpers
 * scan the table in array order. compose takes the command that starts at index i, builds its
 * glyphs through buildBoxes, moves pos.xPos to the right edge of those glyphs, and stores in the
 * inherited count field the index of the command's last character. When the inherited enabled flag
 * is set, nine relation and arithmetic commands get a space glyph on each side.
 */
package com.belvovio.signature.internal.c.a.pd.internal.latexcommands;

import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.Element2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.model.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.factory2.ElementFactory;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.FactoryBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.texutil.LatexFonts;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaFont;
import com.belvovio.signature.internal.c.a.pd.internal.text4.FormulaMaker;
import com.belvovio.signature.internal.c.a.pd.internal.text4.TextComposer;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.AppearanceBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.LatexParser;
import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Symbol composer built on TextComposer; the constructor hands the maker to the superclass, and
 * buildBoxes later reads the current color and text settings from that inherited maker, while
 * compose reads the inherited enabled flag and writes the inherited count field.
 */
public final class LatexSymbolParser extends TextComposer {

    /**
     * Lookup table of command, replacement and textOnly flag, scanned front to back by every
     * lookup, so the first matching entry always wins. When a command appears more than once,
     * exact lookup returns the earlier entry. In prefix mode the order also decides which command
     * is chosen when one command begins with another: "\\leq" sits before "\\le", so input
     * "\\leqx" resolves to "\\leq". The array is public and mutable, so a change made by any
     * caller affects all parsers.
     */
    public static final LatexSymbol[] symbols = {new LatexSymbol("\\%", "%", false),
            new LatexSymbol("\\ ", " "),
            new LatexSymbol("\\partial", "∂"),
            new LatexSymbol("\\leq", "≤"), new LatexSymbol("\\geq", "≥"), new LatexSymbol("\\le", "≤"),
            new LatexSymbol("\\ge", "≥"),
            new LatexSymbol("\\cdots", "⋯"),
            new LatexSymbol("\\ldots", "…"),
            new LatexSymbol("\\dots", "…"),
            new LatexSymbol("\\backslash", "\\"),
            new LatexSymbol("\\dag", "†"),
            new LatexSymbol("\\lq", "ʻ", true),
            new LatexSymbol("\\rq", "ʼ", true),
            new LatexSymbol("\\pm", "±"),
            new LatexSymbol("\\cdot", "·"),
            new LatexSymbol("\\times", "×"),
            new LatexSymbol("\\cup", "∪"),
            new LatexSymbol("\\sqcup", "⊔"),
            new LatexSymbol("\\vee", "∨"), new LatexSymbol("\\lor", "∨"),
            new LatexSymbol("\\oplus", "⊕"),
            new LatexSymbol("\\odot", "⊙"),
            new LatexSymbol("\\otimes", "⊗"),
            new LatexSymbol("\\bigtriangleup", "△"),
            new LatexSymbol("\\lhd", "⊲"),
            new LatexSymbol("\\unlhd", "⊴"),
            new LatexSymbol("\\mp", "∓"),
            new LatexSymbol("\\div", "÷"),
            new LatexSymbol("\\setminus", "∖"),
            new LatexSymbol("\\cap", "∩"),
            new LatexSymbol("\\sqcap", "⊓"),
            new LatexSymbol("\\wedge", "∧"), new LatexSymbol("\\land", "∧"),
            new LatexSymbol("\\ominus", "⊖"),
            new LatexSymbol("\\oslash", "⊘"),
            new LatexSymbol("\\bigcirc", "○"),
            new LatexSymbol("\\bigtriangledown", "▽"),
            new LatexSymbol("\\rhd", "⊳"),
            new LatexSymbol("\\unrhd", "⊵"),
            new LatexSymbol("\\triangleleft", "◁"),
            new LatexSymbol("\\triangleright", "▷"),
            new LatexSymbol("\\star", "⋆"),
            new LatexSymbol("\\ast", "∗"),
            new LatexSymbol("\\circ", "∘"),
            new LatexSymbol("\\bullet", "•"),
            new LatexSymbol("\\diamond", "⋄"),
            new LatexSymbol("\\uplus", "⊎"),
            new LatexSymbol("\\amalg", "∐"),
            new LatexSymbol("\\dagger", "†"),
            new LatexSymbol("\\ddagger", "‡"),
            new LatexSymbol("\\wr", "≀"),
            new LatexSymbol("\\ll", "≪"),
            new LatexSymbol("\\preceq", "≼"),
            new LatexSymbol("\\prec", "≺"),
            new LatexSymbol("\\subseteq", "⊆"),
            new LatexSymbol("\\subset", "⊂"),
            new LatexSymbol("\\sqsubseteq", "⊑"),
            new LatexSymbol("\\sqsubset", "⊏"),
            new LatexSymbol("\\in", "∈"),
            new LatexSymbol("\\vdash", "⊢"),
            new LatexSymbol("\\mid", "∣"),
            new LatexSymbol("\\smile", "⌣"),
            new LatexSymbol("\\gg", "≫"),
            new LatexSymbol("\\succeq", "≽"),
            new LatexSymbol("\\succ", "≻"),
            new LatexSymbol("\\sqsupseteq", "⊒"),
            new LatexSymbol("\\sqsupset", "⊐"),
            new LatexSymbol("\\supseteq", "⊇"),
            new LatexSymbol("\\supset", "⊃"),
            new LatexSymbol("\\owns", "∋"),
            new LatexSymbol("\\ni", "∋"),
            new LatexSymbol("\\dashv", "⊣"),
            new LatexSymbol("\\parallel", "∥"),
            new LatexSymbol("\\frown", "⌢"),
            new LatexSymbol("\\notin", "∉"),
            new LatexSymbol("\\equiv", "≡"),
            new LatexSymbol("\\doteq", "≐"),
            new LatexSymbol("\\simeq", "≃"),
            new LatexSymbol("\\sim", "∼"),
            new LatexSymbol("\\approx", "≈"),
            new LatexSymbol("\\cong", "≅"),
            new LatexSymbol("\\Join", "⋈"),
            new LatexSymbol("\\bowtie", "⋈"),
            new LatexSymbol("\\propto", "∝"),
            new LatexSymbol("\\models", "⊨"),
            new LatexSymbol("\\perp", "⊥"),
            new LatexSymbol("\\asymp", "≍"),
            new LatexSymbol("\\ne", "≠"),
            new LatexSymbol("\\neq", "≠"),
            new LatexSymbol("\\leftarrow", "←"), new LatexSymbol("\\gets", "←"),
            new LatexSymbol("\\rightarrow", "→"), new LatexSymbol("\\to", "→"),
            new LatexSymbol("\\leftrightarrow", "↔"),
            new LatexSymbol("\\Leftarrow", "⇐"),
            new LatexSymbol("\\Rightarrow", "⇒"),
            new LatexSymbol("\\Leftrightarrow", "⇔"),
            new LatexSymbol("\\mapsto", "↦"),
            new LatexSymbol("\\hookleftarrow", "↩"),
            new LatexSymbol("\\leftharpoonup", "↼"),
            new LatexSymbol("\\leftharpoondown", "↽"),
            new LatexSymbol("\\hookrightarrow", "↪"),
            new LatexSymbol("\\rightharpoonup", "⇀"),
            new LatexSymbol("\\rightharpoondown", "⇁"),
            new LatexSymbol("\\longleftarrow", "⟵"),
            new LatexSymbol("\\longrightarrow", "⟶"),
            new LatexSymbol("\\longleftrightarrow", "⟷"),
            new LatexSymbol("\\Longleftarrow", "⟸"),
            new LatexSymbol("\\Longrightarrow", "⟹"),
            new LatexSymbol("\\Longleftrightarrow", "⟺"),
            new LatexSymbol("\\longmapsto", "⟼"),
            new LatexSymbol("\\uparrow", "↑"),
            new LatexSymbol("\\downarrow", "↓"),
            new LatexSymbol("\\updownarrow", "↕"),
            new LatexSymbol("\\Uparrow", "⇑"),
            new LatexSymbol("\\Downarrow", "⇓"),
            new LatexSymbol("\\Updownarrow", "⇕"),
            new LatexSymbol("\\nearrow", "↗"),
            new LatexSymbol("\\searrow", "↘"),
            new LatexSymbol("\\swarrow", "↙"),
            new LatexSymbol("\\nwarrow", "↖"),
            new LatexSymbol("\\leadsto", "↝"),
            new LatexSymbol("\\DH", "Đ", true),
            new LatexSymbol("\\aa", "å", true),
            new LatexSymbol("\\L", "Ł", true),
            new LatexSymbol("\\oe", "œ", true),
            new LatexSymbol("\\o", "ø", true),
            new LatexSymbol("\\ss", "ß", true),
            new LatexSymbol("\\dh", "ð", true),
            new LatexSymbol("\\AA", "Å", true),
            new LatexSymbol("\\l", "ł", true),
            new LatexSymbol("\\OE", "Œ", true),
            new LatexSymbol("\\O", "Ø", true),
            new LatexSymbol("\\SS", "SS", true),
            new LatexSymbol("\\DJ", "Đ", true),
            new LatexSymbol("\\NG", "Ŋ", true),
            new LatexSymbol("\\TH", "Ƥ", true),
            new LatexSymbol("\\AE", "Æ", true),
            new LatexSymbol("\\dj", "đ", true),
            new LatexSymbol("\\ng", "ŋ", true),
            new LatexSymbol("\\th", "ƥ", true),
            new LatexSymbol("\\ae", "æ", true),
            new LatexSymbol("\\pounds", "£"),
            new LatexSymbol("\\copyright", "©"),
            new LatexSymbol("\\P", "¶"),
            new LatexSymbol("\\S", "§"),
            new LatexSymbol("\\$", "$"),
            new LatexSymbol("\\_", "_"),
            new LatexSymbol("\\{", "{", false),
            new LatexSymbol("\\}", "}", false),
            new LatexSymbol("\\alpha", "α"),
            new LatexSymbol("\\beta", "β"),
            new LatexSymbol("\\gamma", "γ"),
            new LatexSymbol("\\delta", "δ"),
            new LatexSymbol("\\epsilon", "∊"),
            new LatexSymbol("\\varepsilon", "ε"),
            new LatexSymbol("\\zeta", "ζ"),
            new LatexSymbol("\\eta", "η"),
            new LatexSymbol("\\theta", "θ"),
            new LatexSymbol("\\vartheta", "ϑ"),
            new LatexSymbol("\\iota", "ι"),
            new LatexSymbol("\\kappa", "κ"),
            new LatexSymbol("\\lambda", "λ"),
            new LatexSymbol("\\mu", "μ"),
            new LatexSymbol("\\nu", "ν"),
            new LatexSymbol("\\o", "\u03bf"),
            new LatexSymbol("\\xi", "ξ"),
            new LatexSymbol("\\pi", "π"),
            new LatexSymbol("\\varpi", "ϖ"),
            new LatexSymbol("\\rho", "ρ"),
            new LatexSymbol("\\varrho", "ϱ"),
            new LatexSymbol("\\sigma", "σ"),
            new LatexSymbol("\\varsigma", "ς"),
            new LatexSymbol("\\tau", "τ"),
            new LatexSymbol("\\upsilon", "υ"),
            new LatexSymbol("\\phi", "ϕ"),
            new LatexSymbol("\\varphi", "φ"),
            new LatexSymbol("\\chi", "χ"),
            new LatexSymbol("\\psi", "ψ"),
            new LatexSymbol("\\omega", "ω"),
            new LatexSymbol("\\Gamma", "Γ"),
            new LatexSymbol("\\Delta", "Δ"),
            new LatexSymbol("\\Theta", "Θ"),
            new LatexSymbol("\\Lambda", "Λ"),
            new LatexSymbol("\\Xi", "Ξ"),
            new LatexSymbol("\\Pi", "Π"),
            new LatexSymbol("\\Sigma", "Σ"),
            new LatexSymbol("\\Upsilon", "Υ"),
            new LatexSymbol("\\Phi", "Φ"),
            new LatexSymbol("\\Psi", "Ψ"),
            new LatexSymbol("\\Omega", "Ω"),
            new LatexSymbol("\\textasciicircum", "⌃", true),
            new LatexSymbol("\\textless", "<", true),
            new LatexSymbol("\\textasciitilde", "~", true),
            new LatexSymbol("\\textordfeminine", "ª", true),
            new LatexSymbol("\\textasteriskcentered", "∗", true),
            new LatexSymbol("\\textordmasculine", "º", true),
            new LatexSymbol("\\textbackslash", "∖", true),
            new LatexSymbol("\\textparagraph", "¶", true),
            new LatexSymbol("\\textbar", "|", true),
            new LatexSymbol("\\textperiodcentered", ".", true),
            new LatexSymbol("\\textbraceleft", "{", true),
            new LatexSymbol("\\textquestiondown", "¿", true),
            new LatexSymbol("\\textbraceright", "}", true),
            new LatexSymbol("\\textquotedblleft", "“", true),
            new LatexSymbol("\\textbullet", "•", true),
            new LatexSymbol("\\textquotedblright", "”", true),
            new LatexSymbol("\\textcopyright", "©", true),
            new LatexSymbol("\\textquoteleft", "‘", true),
            new LatexSymbol("\\textdaggerdbl", "‡", true),
            new LatexSymbol("\\textdagger", "†", true),
            new LatexSymbol("\\textquoteright", "’", true),
            new LatexSymbol("\\textregistered", "®", true),
            new LatexSymbol("\\textdollar", "$", true),
            new LatexSymbol("\\textsection", "§", true),
            new LatexSymbol("\\textellipsis", "…", true),
            new LatexSymbol("\\textsterling", "£", true),
            new LatexSymbol("\\textemdash", "—", true),
            new LatexSymbol("\\texttrademark", "™", true),
            new LatexSymbol("\\textunderscore", "_", true),
            new LatexSymbol("\\textendash", "–", true),
            new LatexSymbol("\\textvisiblespace", "␣", true),
            new LatexSymbol("\\textexclamdown", "¡", true),
            new LatexSymbol("\\textgreater", ">", true),
            new LatexSymbol("\\guillemotleft", "«", true),
            new LatexSymbol("\\guillemotright", "»", true),
            new LatexSymbol("\\guilsinglleft", "‹", true),
            new LatexSymbol("\\guilsinglright", "›", true),
            new LatexSymbol("\\quotesinglbase", "‚", true),
            new LatexSymbol("\\quotedblbase", "„", true),
            new LatexSymbol("\\textquotedbl", "\"", true),
            new LatexSymbol("\\colon", ":"),
            new LatexSymbol("\\ldotp", "."),
            new LatexSymbol("\\cdotp", "·"),
            new LatexSymbol("\\rightleftharpoons", "⇌"),
            new LatexSymbol("\\vdots", "⋮"),
            new LatexSymbol("\\ddots", "⋱"),
            new LatexSymbol("\\aleph", "א"),
            new LatexSymbol("\\prime", "′"),
            new LatexSymbol("\\forall", "∀"),
            new LatexSymbol("\\infty", "∞"),
            new LatexSymbol("\\Box", "☐"),
            new LatexSymbol("\\hbar", "ℏ"),
            new LatexSymbol("\\emptyset", "∅"),
            new LatexSymbol("\\exists", "∃"),
            new LatexSymbol("\\Diamond", "◇"),
            new LatexSymbol("\\imath", "ı"),
            new LatexSymbol("\\nabla", "∇"),
            new LatexSymbol("\\neg",  "¬"),
            new LatexSymbol("\\jmath", "\uD6A8"),
            new LatexSymbol("\\surd", "√"),
            new LatexSymbol("\\flat", "♭"),
            new LatexSymbol("\\triangle", "△"),
            new LatexSymbol("\\ell", "ℓ"),
            new LatexSymbol("\\top", "⊤"),
            new LatexSymbol("\\natural", "♮"),
            new LatexSymbol("\\clubsuit", "♣"),
            new LatexSymbol("\\wp", "℘"),
            new LatexSymbol("\\bot", "⊥"),
            new LatexSymbol("\\sharp", "♯"),
            new LatexSymbol("\\diamondsuit", "♢"),
            new LatexSymbol("\\Re", "ℜ"),
            new LatexSymbol("\\heartsuit", "♡"),
            new LatexSymbol("\\Im", "ℑ"),
            new LatexSymbol("\\angle", "∠"),
            new LatexSymbol("\\spadesuit", "♠"),
            new LatexSymbol("\\mho", "℧"),
            new LatexSymbol("\\bigcap", "⋂"),
            new LatexSymbol("\\bigodot", "⊙"),
            new LatexSymbol("\\bigcup", "⋃"),
            new LatexSymbol("\\bigotimes", "⊗"),
            new LatexSymbol("\\coprod", "∐"),
            new LatexSymbol("\\bigsqcup", "⊔"),
            new LatexSymbol("\\bigoplus", "⊕"),
            new LatexSymbol("\\bigvee", "⋁"),
            new LatexSymbol("\\biguplus", "⊎"),
            new LatexSymbol("\\bigwedge", "⋀"),
            new LatexSymbol("\\lceil", "⌈"),
            new LatexSymbol("\\rceil", "⌉"),
            new LatexSymbol("\\lfloor", "⌊"),
            new LatexSymbol("\\rfloor", "⌋"),
            new LatexSymbol("\\langle", "\u2329"),
            new LatexSymbol("\\rangle", "\u232a"),
            new LatexSymbol("\\rmoustache", "\u230d"),
            new LatexSymbol("\\lmoustache", "⎰"),
            new LatexSymbol("\\rgroup","⎠" ),
            new LatexSymbol("\\lgroup", "⎝"),
            new LatexSymbol("\\arrowvert", "|"),
            new LatexSymbol("\\Arrowvert", "∥"),
            new LatexSymbol("\\bracevert", "|"),
            new LatexSymbol("\\leqq", "≦"),
            new LatexSymbol("\\leqslant", "≤"),
            new LatexSymbol("\\eqslantless", "⪕"),
            new LatexSymbol("\\lesssim", "≲"),
            new LatexSymbol("\\lessapprox", "⪅"),
            new LatexSymbol("\\approxeq", "≊"),
            new LatexSymbol("\\lessdot", "⋖"),
            new LatexSymbol("\\lll", "⋘"),
            new LatexSymbol("\\lessgtr", "≶"),
            new LatexSymbol("\\lesseqgtr", "⋚"),
            new LatexSymbol("\\lesseqqgtr", "⪋"),
            new LatexSymbol("\\doteqdot", "≑"),
            new LatexSymbol("\\risingdotseq", "≓"),
            new LatexSymbol("\\fallingdotseq", "≒"),
            new LatexSymbol("\\backsim", "∽"),
            new LatexSymbol("\\backsimeq", "⋍"),
            new LatexSymbol("\\subseteqq", "⫅"),
            new LatexSymbol("\\Subset", "⋐"),
            new LatexSymbol("\\sqsubset", "⊏"),
            new LatexSymbol("\\preccurlyeq", "≼"),
            new LatexSymbol("\\curlyeqprec", "⋞"),
            new LatexSymbol("\\precsim", "≾"),
            new LatexSymbol("\\precapprox", "⪷"),
            new LatexSymbol("\\vartriangleleft", "⊲"),
            new LatexSymbol("\\trianglelefteq", "⊴"),
            new LatexSymbol("\\vDash", "⊨"),
            new LatexSymbol("\\Vvdash", "⊪"),
            new LatexSymbol("\\smallsmile", "⌣"),
            new LatexSymbol("\\smallfrown", "⌢"),
            new LatexSymbol("\\bumpeq", "≏"),
            new LatexSymbol("\\Bumpeq", "≎"),
            new LatexSymbol("\\geqq", "≧"),
            new LatexSymbol("\\geqslant", "⩾"),
            new LatexSymbol("\\eqslantgtr", "⪖"),
            new LatexSymbol("\\gtrsim", "≳"),
            new LatexSymbol("\\gtrapprox", "⪆"),
            new LatexSymbol("\\gtrdot", "⋗"),
            new LatexSymbol("\\ggg", "⋙"),
            new LatexSymbol("\\gtrless", "≷"),
            new LatexSymbol("\\gtreqless", "⋛"),
            new LatexSymbol("\\gtreqqless", "⪌"),
            new LatexSymbol("\\eqcirc", "≖"),
            new LatexSymbol("\\circeq", "≗"),
            new LatexSymbol("\\triangleq", "≜"),
            new LatexSymbol("\\thicksim", "∼"),
            new LatexSymbol("\\thickapprox", "≈"),
            new LatexSymbol("\\supseteqq", "⫆"),
            new LatexSymbol("\\Supset", "⋑"),
            new LatexSymbol("\\sqsupset", "⊐"),
            new LatexSymbol("\\succcurlyeq", "≽"),
            new LatexSymbol("\\curlyeqsucc", "⋟"),
            new LatexSymbol("\\succsim", "≿"),
            new LatexSymbol("\\succapprox", "⪸"),
            new LatexSymbol("\\vartriangleright", "⊳"),
            new LatexSymbol("\\trianglerighteq", "⊵"),
            new LatexSymbol("\\Vdash", "⊩"),
            new LatexSymbol("\\shortmid", "∣"),
            new LatexSymbol("\\shortparallel", "∥"),
            new LatexSymbol("\\between", "≬"),
            new LatexSymbol("\\pitchfork", "⋔"),
            new LatexSymbol("\\varpropto", "∝"),
            new LatexSymbol("\\blacktriangleleft", "◂"),
            new LatexSymbol("\\therefore", "∴"),
            new LatexSymbol("\\backepsilon", "∍"),
            new LatexSymbol("\\blacktriangleright", "▸"),
            new LatexSymbol("\\because", "∵"),
            new LatexSymbol("\\apprle","≲" ),
            new LatexSymbol("\\ocircle", "○"),
            new LatexSymbol("\\ocircle", "◯"),
            new LatexSymbol("\\LHD", "◄"),
            new LatexSymbol("\\RHD", "►"),
            new LatexSymbol("\\invneg", "⌐"),
            new LatexSymbol("\\wasypropto", "∝"),
            new LatexSymbol("\\apprge", "≳"),
            new LatexSymbol("\\i", "ı"),
            new LatexSymbol("\\j", "\0")
    };

    /**
     * Compared against the resolved symbol's command in buildBoxes to decide whether the vertical
     * shift applies.
     */
    private static final String cdotsCommand = "\\cdots";
    /**
     * Every glyph this parser emits, including the padding spaces, is created through this
     * factory.
     */
    private ElementFactory elementFactory;

    public LatexSymbolParser(FormulaMaker maker) {
        super(maker);
        // Each parser gets its factory once, at construction, from the create call on the builder
        // singleton, and then reuses it for all compose calls.
        elementFactory = FactoryBuilder.getInstance().create();
    }

    @Override
    public boolean isReady() {
        // Always true: the parser needs no setup beyond its constructor before compose can be
        // called.
        return true;
    }

    /**
     * Looks up a symbol by its command: an exact match when {@code must} is set,
     * otherwise the first symbol whose command prefixes the input.
     */
    public static LatexSymbol findSymbol(String command, boolean must) {
        // Trimming lets surrounding whitespace still match, so " \\pi " finds the "\\pi" entry in
        // either mode.
        command = command.trim();
        LatexSymbol found = null;
        // Returns on the first hit, so entries later in the table are never reached when an
        // earlier entry also matches.
        for (LatexSymbol symbol : symbols) {
            if (must) {
                if (command.equals(symbol.command())) {
                    return symbol;
                }
            } else {
                // A command counts as a match if the input begins with it, so trailing text after
                // the command is ignored. For example, "\\alpha2" returns the "\\alpha" entry.
                if (command.startsWith(symbol.command())) {
                    return symbol;
                }
            }
        }
        // Reaching this line means no entry matched, and the result is null.
        return found;
    }

    /**
     * Reverse lookup that returns the first entry whose replacement equals the given string
     * exactly, or null if none does. Because the scan runs in table order, "≤" gives "\\leq"
     * rather than "\\le", and "∨" gives "\\vee" rather than "\\lor". A multi-character replacement
     * such as "SS" matches only that whole string. Calling equals on the argument means a null
     * argument throws.
     */
    public static LatexSymbol findByReplacement(String maker) {
        for (LatexSymbol symbol : symbols) {
            if (maker.equals(symbol.replacement())) {
                return symbol;
            }
        }
        return null;
    }

    @Override
    public boolean accepts(String input) {
        // Uses exact matching after trimming, so "\\alpha" is accepted and "\\alphax" is not.
        return findSymbol(input, true) != null;
    }

    @Override
    public List<Element2> compose(String input, FormulaFont font, FormulaMaker.FormulaPosition pos,int i) {
        // Narrows the input to the command text that starts at index i, using
        // LatexParser.extractCommand. The exact lookup on the next line is then run against that
        // narrowed text.
        input = LatexParser.extractCommand(input.substring(i));
        final LatexSymbol symbol = findSymbol(input, true);
        // Moves i to the last character of the command within the original input. For example,
        // with i = 3 and "\\leq" (length 4), i becomes 6, the index of 'q'.
        i += symbol.command().length() - 1;
        // When enabled is false, every symbol takes the unpadded path below.
        if (enabled) {
            // Only these nine commands are padded. Both long and short spellings are listed, such
            // as "\\leq" and "\\le", and the comparison is against the extracted command text.
            // Every other symbol falls through to the plain path, even when enabled is set.
            if ("\\leq".equals(input) || "\\geq".equals(input) || "\\le".equals(input) || "\\ge".equals(input) || "\\neq".equals(input) || "\\ne".equals(input) || "\\approx".equals(input) || "\\cdot".equals(input) || "\\times".equals(input)) {
                 List<Element2> boxes = buildBoxes(symbol, pos.xPos, pos.yPos, font, true);
                // Moving xPos to the right bound of the new glyphs, which includes the trailing
                // space when padded, makes the next element start after this symbol.
                pos.xPos = TextLayoutUtils.getBound(boxes, TextLayoutUtils.BoundsKind.Right);
                 // Records the index of the command's last character so that the caller can
                 // continue after it.
                 count = i;
                 return boxes;
            }
        }
         // Plain path: a single symbol glyph with no padding and no origin adjustment.
         List<Element2> boxes = buildBoxes(symbol, pos.xPos, pos.yPos, font, false);
        pos.xPos = TextLayoutUtils.getBound(boxes, TextLayoutUtils.BoundsKind.Right);
         count = i;
         return boxes;
    }

    private List<Element2> buildBoxes(final LatexSymbol symbol, float x, float y, FormulaFont fInfo, boolean isOperation) {
        // Only "\\cdots" is shifted vertically, by a quarter of the font size. For example, with a
        // 12-point font y increases by 3, and every glyph built here, padding included, uses the
        // shifted y.
        if (cdotsCommand.equals(symbol.command())) {
            y += fInfo.getFontSize() / 4.0F;
        }

        // Stays null unless the operation padding is built.
        GlyphRun trailingSpace = null;
         List<Element2> result = new ArrayList<>();

        // operators are padded with a space on both sides
        if (isOperation) {
            // The leading space uses the same color, text settings, font size and screen
            // coordinates as the symbol, so the padding scales with the font size.
            GlyphRun space = elementFactory.createGlyph(
                    " ", maker.getCurrentColor(),
                    x, y,
                    maker.getText(), 0,
                    fInfo.getFontSize(), TextLayoutUtils.Coordinates.Screen
            );
             result.add(space);
             // Advances x by the space's width, so the symbol starts right after the leading
             // space.
             x += TextLayoutUtils.getWidth(space);
        }

        // Placed at the current x: the original x for plain symbols, or just past the leading
        // space for padded ones.
        GlyphRun glyph = elementFactory.createGlyph(
                symbol.replacement(), maker.getCurrentColor(),
                x, y,
                maker.getText(), 0,
                fInfo.getFontSize(), TextLayoutUtils.Coordinates.Screen
        );

        if (isOperation) {
            // Only padded operators have their origin adjusted, using the font that LatexFonts
            // finds for the glyph's text and metrics. Plain symbols keep the origin the factory
            // gave them.
            glyph.adjustOrigin(LatexFonts.findFont(glyph.getText(), glyph.getMetrics()));
        }

         // Added between the two spaces, so the list order is leading space, symbol, trailing
         // space.
         result.add(glyph);

        if (isOperation) {
            // Advances x past the symbol so that the trailing space sits immediately after it.
            x += TextLayoutUtils.getWidth(glyph);
            trailingSpace = elementFactory.createGlyph(
                    " ", maker.getCurrentColor(),
                    x, y,
                    maker.getText(), 0,
                    fInfo.getFontSize(), TextLayoutUtils.Coordinates.Screen);
             result.add(trailingSpace);
        }

        // Merges the one or three glyphs with AppearanceBuilder.combineNodes, then turns the
        // result back into a list. compose then measures the right bound of this list to set
        // pos.xPos.
        return TextLayoutUtils.toNodeList(AppearanceBuilder.combineNodes(result.toArray(new Element2[0])));
    }

    /**
     * Immutable entry pairing a LaTeX command with its replacement string and a textOnly flag. All
     * three fields are final and are set once by the constructor.
     */
    public static final class LatexSymbol {
        private final String command;
        private final String replacement;
        private final boolean textOnly;

        public LatexSymbol(String command, String replacement) {
            // The two-argument form sets textOnly to false.
            this(command, replacement, false);
        }

        public LatexSymbol(String command, String replacement, boolean textOnly) {
            this.command = command;
            this.replacement = replacement;
            this.textOnly = textOnly;
        }

        public String command() {
            return command;
        }

        public String replacement() {
            return replacement;
        }

        /**
         * Returns the flag given at construction: true for entries such as "\\ss", and false for
         * entries built with the two-argument constructor, such as "\\alpha".
         */
        public boolean isTextOnly() {
            return textOnly;
        }
    }
}
