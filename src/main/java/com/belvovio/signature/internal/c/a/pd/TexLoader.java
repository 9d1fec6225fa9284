/*
 * Runs a TeX job and converts the pages it renders into the target document. Each load overload
 * first fills the options' config with a job name, input, output and required-input directories,
 * the converter and terminal output. It then runs a TexRunner whose ObjectModelRenderer visitor
 * collects the rendered pages. When at least one page was rendered, the pages are handed to
 * ApsLoader for conversion. The overload that takes page operator states also passes each page
 * through filterPage before conversion and uses a different ApsLoader conversion call.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.bootstrap.TypeRegistry2;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ApsLoader;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.export.ObjectModelRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.htmlpdf.PageOperatorState;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.DirectoryFileLoader;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.MemoryResourceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TerminalOutput;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexConverters;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexOutputDirectory;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexRunner;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;

import java.util.List;
import java.util.logging.Logger;

class TexLoader extends ApsLoader {
    private static final Logger logger = DebugLog.getLogger(TexLoader.class.getName());

    /**
     * Job name falls back to the file name without extension, e.g. "docs/report.tex" gives
     * "report". Each directory not set in options falls back to the file's directory:
     * DirectoryFileLoader for input and required input, TexOutputDirectory for output.
     */
    static void load(String filename, ADocument document, TeXLoadOptions options) {
        options.getConfig()
                .setJobName(!StringHelper.isNullOrEmpty(options.getJobName()) ? options.getJobName()
                        : PathHelper.getFileNameWithoutExtension(filename));
        final String directory = PathHelper.getDirectoryName(filename);
        options.getConfig()
                .setInputWorkingDirectory(options.getInputWorkingDirectory() != null ? options.getInputWorkingDirectory()
                        : new DirectoryFileLoader(directory));
        options.getConfig().setOutputWorkingDirectory(
                options.getOutputWorkingDirectory() != null ? options.getOutputWorkingDirectory()
                        : new TexOutputDirectory(directory));
        options.getConfig()
                .setRequiredInputDirectory(options.getRequiredInputDirectory() != null ? options.getRequiredInputDirectory()
                        : new DirectoryFileLoader(directory));
        TexConverters.setToApsConverter(options.getConfig(), new ApsConverter());
        // Unless options ask to show terminal output, a TerminalOutput instance is installed in
        // the config; otherwise the config's current terminal output is kept.
        if (!options.getShowTerminalOutput()) {
            options.getConfig().setTerminalOut(new TerminalOutput());
        }
        options.getConfig().repeat(options.getRepeat());
        ObjectModelRenderer visitor = new ObjectModelRenderer();
        TexRunner runner = new TexRunner(filename, visitor, options.getConfig());
        TypeRegistry2.dispatch(runner, document.getSettings(), " ");
        // The run's result is stored in options; conversion is skipped when the visitor collected
        // no pages.
        options.setResult(runner.run());
        final List<Page2> pages = visitor.getPages();
        if (pages.size() > 0) {
            ApsLoader.convertApsPagesToPdfDocument(pages, document, options);
        }

    }

    /**
     * Option values are first copied as they are, possibly null, and gaps are then filled in
     * order. A FileStream2 supplies the job name and the input and output directories from its
     * path. Output then falls back to an in-memory provider, input to output, and required input
     * to input. Each fallback reads what the previous step set, so for a non-file stream with
     * nothing set, all three share one MemoryResourceProvider.
     */
    static void load(Stream input, ADocument document, TeXLoadOptions options) {
        options.getConfig().setJobName(options.getJobName());
        options.getConfig().setInputWorkingDirectory(options.getInputWorkingDirectory());
        options.getConfig().setOutputWorkingDirectory(options.getOutputWorkingDirectory());
        options.getConfig().setRequiredInputDirectory(options.getRequiredInputDirectory());
        TexConverters.setToApsConverter(options.getConfig(), new ApsConverter());
        // The result is checked for null below; only a non-null FileStream2 contributes a job name
        // and directories.
        FileStream2 fs = TypeConverter.cast(input, FileStream2.class);
        if (StringHelper.isNullOrEmpty(options.getJobName()) && fs != null) {
            options.getConfig().setJobName(PathHelper.getFileNameWithoutExtension(fs.getPath()));
        }

        Object cfg = null;
        if (fs != null) {
            String directory = PathHelper.getDirectoryName(fs.getPath());
            if (options.getConfig().getInputWorkingDirectory() == null) {
                options.getConfig().setInputWorkingDirectory(new DirectoryFileLoader(directory));
            }

            if (options.getConfig().getOutputWorkingDirectory() == null) {
                options.getConfig().setOutputWorkingDirectory(new TexOutputDirectory(directory));
            }
        }

        if (options.getConfig().getOutputWorkingDirectory() == null) {
            options.getConfig().setOutputWorkingDirectory(new MemoryResourceProvider());
        }

        if (options.getConfig().getInputWorkingDirectory() == null) {
            options.getConfig().setInputWorkingDirectory(options.getConfig().getOutputWorkingDirectory());
        }

        if (options.getConfig().getRequiredInputDirectory() == null) {
            options.getConfig().setRequiredInputDirectory(options.getConfig().getInputWorkingDirectory());
        }

        if (!options.getShowTerminalOutput()) {
            options.getConfig().setTerminalOut(new TerminalOutput());
        }

        options.getConfig().repeat(options.getRepeat());
        ObjectModelRenderer visitor = new ObjectModelRenderer();
        // Rewinds to the start so the runner reads the whole input even if the caller already read
        // from the stream.
        input.setPosition(0);
        TexRunner runner = new TexRunner(input.toInputStream(), visitor, options.getConfig());
        TypeRegistry2.dispatch(runner, document.getSettings(), " ");
        options.setResult(runner.run());
        final List<Page2> pages = visitor.getPages();
        if (pages.size() > 0) {
            ApsLoader.convertApsPagesToPdfDocument(pages, document, options);
        }
    }

    /**
     * Unlike the other overloads, this one always uses in-memory output and a TerminalOutput
     * regardless of options, sets no job name or directories, and does not store the run result.
     * It filters the pages, then converts them with the options' page size, output resolution and
     * the given operator states.
     */
    static void load(Stream input, ADocument document, TeXLoadOptions options,
                     IGenericList<PageOperatorState> pageOperatorStates) {
        options.getConfig().setOutputWorkingDirectory(new MemoryResourceProvider());
        options.getConfig().setTerminalOut(new TerminalOutput());
        TexConverters.setToApsConverter(options.getConfig(), new ApsConverter());

        ObjectModelRenderer visitor = new ObjectModelRenderer();
        input.setPosition(0);
        TexRunner runner = new TexRunner(input.toInputStream(), visitor, options.getConfig());
        TypeRegistry2.dispatch(runner, document.getSettings(), " ");
        runner.run();
        List<Page2> pages = visitor.getPages();
        filterPages(pages);
        if (pages.size() > 0) {
            ApsLoader.convertApsPagesWithOperatorStates(pages, document, options, options.pageSize,
                    options.getOutputOptions().getResolution(), pageOperatorStates);
        }
    }

    private static void filterPages(List<Page2> pages) {
        for (Page2 page : pages) {
            filterPage(page);
        }
    }

    // A page whose only content is a single white rectangle covering the whole page gets its canvas replaced.
    private static void filterPage(Page2 page) {
        // Each check walks one level down a single chain: page child 0 is a Canvas, its child 0 an
        // ApsPath, then a PathFigure, then a PolyLineSegment. Each container may have at most one
        // child, and any mismatch returns with the page untouched.
        Canvas canvas = TypeConverter.cast(page.getChild(0), Canvas.class);
        if (canvas == null || canvas.getChildCount() > 1) {
            return;
        }

        ApsPath background = TypeConverter.cast(canvas.getChild(0), ApsPath.class);
        if (background == null || background.getChildCount() > 1) {
            return;
        }

        SolidBrush2 brush = TypeConverter.cast(background.getBrush(), SolidBrush2.class);
        // The brush must be a SolidBrush2 whose colour equals DrColor.WHITE; any other brush type
        // or colour ends the check.
        if (brush == null || DrColor.op_Inequality(brush.getColor(), DrColor.WHITE)) {
            return;
        }

        PathFigure figure = TypeConverter.cast(background.getChild(0), PathFigure.class);
        if (figure == null || figure.getChildCount() > 1) {
            return;
        }

        PolyLineSegment path = TypeConverter.cast(figure.getChild(0), PolyLineSegment.class);
        // Exactly four points are required.
        if (path == null || path.getPoints().size() != 4) {
            return;
        }

        // Collects the distinct x and distinct y values using exact equality. An axis-aligned
        // rectangle has two of each, e.g. (0,0),(612,0),(612,792),(0,792) gives x={0,612} and
        // y={0,792}.
        IGenericList<Float> x = new GenericList<Float>();
        IGenericList<Float> y = new GenericList<Float>();
        for (FloatPoint point : path.getPoints()) {
            if (!x.containsItem(point.getX())) {
                x.addItem(point.getX());
            }

            if (!y.containsItem(point.getY())) {
                y.addItem(point.getY());
            }
        }

        if (x.size() != 2 || y.size() != 2) {
            return;
        }

        // Each distinct x must be nearly 0 or nearly the page width; with x={0,612} and width 612
        // both pass.
        for (float value : x) {
            if (!FloatUtil.nearlyEqual(value, 0) && !FloatUtil.nearlyEqual(value, page.getWidth())) {
                return;
            }

        }

        // Same test for y against 0 and the page height; with y={0,792} and height 792 both pass.
        for (float value : y) {
            if (!FloatUtil.nearlyEqual(value, 0) && !FloatUtil.nearlyEqual(value, page.getHeight())) {
                return;
            }

        }

        // Reached only when every check passed; the canvas found at child 0 is passed to
        // setCanvas.
        page.setCanvas(canvas);
    }
}
