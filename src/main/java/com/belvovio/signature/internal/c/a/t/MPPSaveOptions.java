/*
 * Holds MPP save settings and chooses the writer for a project. createSaver reads the file format
 * of the project stored through setProject, maps that number to a writer class, gives the writer
 * this options object and returns it, so setProject must be called first. For some formats the
 * project's data writer, parse settings and file info are first overwritten from an embedded
 * template project. That template is loaded again from a resource storage file on each such call.
 * Unrecognised formats raise UnsupportedOperationException.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.t.private_.storage.StorageFile;
import com.belvovio.signature.internal.c.a.t.private_.storage.StorageStream;
import com.belvovio.signature.internal.c.a.t.private_.streams.InputStreamWrapper;

public class MPPSaveOptions
{
    private Project project;
    private String protectionPassword;
    private boolean removeInvalidAssignments;
    private boolean writeViewData;

    final Project getProject()
    {
        return project;
    }

    final void setProject(Project value)
    {
        project = value;
    }

    public final String getProtectionPassword()
    {
        return protectionPassword;
    }

    public final void setProtectionPassword(String value)
    {
        protectionPassword = value;
    }

    public final boolean getRemoveInvalidAssignments()
    {
        return removeInvalidAssignments;
    }

    public final void setRemoveInvalidAssignments(boolean value)
    {
        removeInvalidAssignments = value;
    }

    public final boolean getWriteViewData()
    {
        return writeViewData;
    }

    public final void setWriteViewData(boolean value)
    {
        writeViewData = value;
    }

    final ProjectWriter createSaver()
    {
        return createSaverFor(getProject());
    }

    /**
     * applyTemplate always acts on getProject(), not on this parameter. The two are the same
     * object because createSaver passes getProject().
     */
    private ProjectWriter createSaverFor(Project project)
    {
        int projectFileFormat = project.getFileInfo().getProjectFileFormat();
        MppWriter saver;
        switch (projectFileFormat)
        {
            case 1:
            case 2:
            case 10:
            case 11:
            case 12:
                saver = new TemplateBasedMppWriter();
                // Before writing, the project's data writer, parse settings and file info are
                // replaced by the template's. As a result, the project's file info, including its
                // format, is the template's from then on.
                applyTemplate();
                break;
            case 4:
            case 7:
                saver = new MppFormat4Writer();
                break;
            case 5:
            case 8:
                saver = new MppFormat5Writer();
                break;
            // Formats 6 and 9 choose a writer by the project application info. Values 5 and 6 get
            // dedicated writers. Any other value falls back to the template-based writer, and here
            // the template is not applied.
            case 6:
            case 9:

                switch (project.getFileInfo().getProjectApplicationInfo())
                {
                    case 5:
                        saver = new MppApplication5Writer();
                        break;
                    case 6:
                        saver = new MppApplication6Writer();
                        break;
                    default:
                        saver = new TemplateBasedMppWriter();
                        break;
                }


                // This branch returns directly instead of breaking to the shared tail, with the
                // same effect: the writer receives these options.
                saver.setSaveOptions(this);
                return saver;
            // Any other format number, for example 3, throws. The message includes the FileFormat
            // enum name for that number.
            default:
                throw new UnsupportedOperationException(StringHelper.format(StringDecoder.decode(new byte[]{}),
                        new Object[]
                                {EnumHelper.getName(FileFormat.class, projectFileFormat)}));
        }

        saver.setSaveOptions(this);
        return saver;
    }

    private void applyTemplate()
    {
        new TemplateLoader().applyTo(getProject());
    }

    /**
     * Loads the embedded template project and copies its settings into a project being saved.
     */
    private static final class TemplateLoader
    {
        /**
         * Project read from the embedded resource. Its invalid assignments are removed and its
         * resources are cleared before use.
         */
        private final Project template;

        TemplateLoader()
        {
            String s = StringDecoder.decode(new byte[]{});
            InputStreamWrapper stream = new InputStreamWrapper(MPPSaveOptions.class.getResourceAsStream(s));
            try
            {
                // The resource is opened as a storage file, and the project is read from its first
                // stream after that stream is copied into memory.
                StorageFile container = StorageFile.open(stream);
                try
                {
                    MemoryStream buffer = new MemoryStream();
                    try
                    {
                        ((StorageStream) container.getStreams().get(0)).copyTo(buffer);
                        template = Project.readFrom(buffer);
                        // The template's invalid resource assignments are dropped and its resource
                        // list is emptied before its settings are handed to other projects.
                        template.removeInvalidResourceAssignments();
                        template.getResources().clear();
                    }
                    finally
                    {
                        // The nested finally blocks dispose the buffer, the storage file and the
                        // stream in reverse order of creation, even when reading throws.
                        if (buffer != null)
                        {
                            buffer.dispose();
                        }
                    }
                }
                finally
                {
                    if (container != null)
                    {
                        container.dispose();
                    }
                }
            }
            finally
            {
                if (stream != null)
                {
                    stream.dispose();
                }
            }
        }

        /**
         * Assigns the template's data writer, parse settings and file info to the target project.
         * The target's tasks, resources and other data are not changed here.
         */
        final void applyTo(Project project)
        {
            project.setDataWriter(template.getDataWriter());
            project.setParseSettings(template.getParseSettings());
            project.setFileInfo(template.getFileInfo());
        }
    }
}
