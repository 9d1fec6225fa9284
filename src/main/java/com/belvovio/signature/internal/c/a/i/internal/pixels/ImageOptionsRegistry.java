package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageExportersRegistry;
import com.belvovio.signature.internal.c.a.i.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.collections.LongDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.paths.PathNames;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * The registry of image options.
 *
 */
public final class ImageOptionsRegistry {
    /**
     * Maps an extension, lowercased and without the dot, to every options instance registered for
     * it, in registration order. findOptions falls back to the first entry.
     */
    private static final Dictionary<String, List<ImageOptionsBase>> optionsByExtension = new Dictionary<>();
    /**
     * Maps a format id to the first options instance registered for it; later registrations for
     * the same id are ignored.
     */
    private static final LongDictionary<ImageOptionsBase> optionsByFormat = new LongDictionary<>();

    /**
     * Initializes a new instance of the ImageOptionsRegistry class.
     */
    private ImageOptionsRegistry() {
    }

    /**
     * Checks correct extensions for the specific options.
     * @param fileName The name of the output file.
     * @param options The image options.
     */
    public static void checkExtension(String fileName, ImageOptionsBase options) {
        // Throws only when the extension is registered and none of its options has exactly the
        // type of options; other types, short extensions and unregistered extensions pass
        // silently.
        stop:
        {
            // Only options types from the imageoptions package are checked; any other type returns
            // at once.
            if (!StringFormatter.startsWith(TypeUtils.getType(options).getFullName(), "com.belvovio.signature.internal.c.a.i.imageoptions.")) {
                break stop;
            }
            String ext = StringFormatter.toLowerCase(StringFormatter.trim(PathNames.getExtension(fileName))); // get the file extension
            // An empty extension or a bare "." has fewer than two characters and is accepted.
            if (ext.length() < 2) {
                break stop;
            }
            ext = StringFormatter.substringFrom(ext, 1); // exclude the dot from the file extension
            {
                // Every read of the two maps comes after ImageExportersRegistry.initialize(); keep
                // that order in new lookups.
                ImageExportersRegistry.initialize();
                if (!ImageOptionsRegistry.optionsByExtension.containsKey(ext)) {
                    break stop;
                }
            }
            Iterator<ImageOptionsBase> iter = ImageOptionsRegistry.optionsByExtension.get_Item(ext).iterator();
            try {
                while (iter.hasNext()) {
                    // the extension is accepted when it is registered for options of the same type
                    if (TypeUtils.getType(iter.next()) == TypeUtils.getType(options)) {
                        break stop;
                    }
                }
            }
            finally {
                // Runs on the accepting break as well as on the way to the throw, so the iterator
                // is disposed either way.
                if (TypeHelper.isOfType(iter, IDisposable.class)) {
                    ((IDisposable) iter).dispose();
                }
            }
            // Reached only when no registered options had the same type as options.
            throw new ArgumentException(StringFormatter.concat(new String[] {"The file has the wrong extension : ", ext, "!"}));
        }
    }

    /**
     * Finds the options by specific file extension
     *
     * @param fileName The name of the output file.
     * @param image The image.
     * @return The result image options.
     */
    public static ImageOptionsBase findOptions(String fileName, Image image) {
        // Returns null for image types outside the package, for short or unregistered extensions,
        // for an extension already in the image type name, and when options for the image's own
        // type are registered. Otherwise it returns the first options registered for the
        // extension.
        stop:
        {
            AbstractType imageType = TypeUtils.getType(image);
            if (!StringFormatter.startsWith(imageType.getFullName(), "com.belvovio.signature.internal.c.a.i.")) {
                break stop;
            }

            String ext = StringFormatter.toLowerCase(StringFormatter.trim(PathNames.getExtension(fileName)));
            if (ext.length() < 2) {
                break stop;
            }
            ext = (StringFormatter.substringFrom(ext, 1)); // exclude the dot from the file extension
            {
                // For extension "png", a lowercased name that starts with "png" matches, and so
                // does one with "png" starting at index 1.
                String imageTypeName = (StringFormatter.toLowerInvariant(imageType.getName()));
                // nothing is returned when the image type name already matches the extension
                if (StringFormatter.startsWith(imageTypeName, ext) || StringFormatter.indexOf(imageTypeName, ext) == 1)
                {
                    break stop;
                }
            }
            {
                ImageExportersRegistry.initialize();
                if (ext.length() == 0 || !ImageOptionsRegistry.optionsByExtension.containsKey(ext)) {
                    break stop;
                }
            }
            List<ImageOptionsBase> options = ImageOptionsRegistry.optionsByExtension.get_Item(ext);
            {
                Iterator<ImageOptionsBase> iter = options.iterator();
                while (iter.hasNext()) {
                    ImageOptionsBase item = iter.next();
                    // nothing is returned when options of the image's own type are registered
                    if (matchesFileName(item, imageType)) {
                        break stop;
                    }
                }
            }
            {
                // The list is not empty here, because register creates each list with one item.
                return options.get_Item(0);
            }
        }
        return null;
    }

    /**
     * Compares name stems: the image type name minus its last 5 characters against the options
     * type name minus its last 7. For example, "FooImage" and "FooOptions" both give "Foo".
     */
    private static boolean matchesFileName(ImageOptionsBase imageOptions, AbstractType imageType) {
        String temp1 = imageType.getName();
        temp1 = StringFormatter.substring(temp1, 0, temp1.length() - 5);
        String temp2 = TypeUtils.getType(imageOptions).getName();
        temp2 = StringFormatter.substring(temp2, 0, temp2.length() - 7);
        return StringFormatter.areEqual(temp1, temp2);
    }

    /**
     * Registers the new options provider.
     * @param extensions The extensions.
     * @param options The image options.
     * @param formatId The image format id.
     */
    public static void register(String extensions, ImageOptionsBase options, long formatId) {
        // Lowercased once for the whole list, so stored keys match the lowercased lookups in
        // checkExtension and findOptions.
        extensions = StringFormatter.toLowerCase(StringFormatter.trim(extensions));
        if (StringFormatter.isNullOrEmpty(extensions)) {
            throw new ArgumentException("Must contain supported extension list!", "extensions");
        }

        if (options == null) {
            throw new ArgumentNullException("options");
        }

        // The first registration of a formatId wins, but options is still added under every listed
        // extension.
        if (!ImageOptionsRegistry.optionsByFormat.containsKey(formatId)) {
            ImageOptionsRegistry.optionsByFormat.add(formatId, options);
        }

        // Both ',' and ';' separate extensions, and each piece is trimmed, so "png; jpg" registers
        // "png" and "jpg". Listing an extension twice adds the same options twice.
        String[] strArray = (StringFormatter.split(extensions, ',', ';'));
        for (String extension : strArray) {
            String ext = StringFormatter.trim(extension);
            if (ImageOptionsRegistry.optionsByExtension.containsKey(ext)) {
                ImageOptionsRegistry.optionsByExtension.get_Item(ext).addItem(options);
            }
            else {
                List<ImageOptionsBase> list = new List<ImageOptionsBase>(1);
                {
                    list.addItem(options);
                }
                ImageOptionsRegistry.optionsByExtension.set_Item(ext, list);
            }
        }
    }

    /**
     * Creates the default image options
     *
     * @return The default image options
     */
    public static ImageOptionsBase getDefaultOptions() {
        // Format ids are tried in this order, and the first one found in the registry wins.
        return ImageOptionsRegistry.getOptionsForFormats(16, 2, 8);
    }

    /**
     * Gets options for the specific formats.
     *
     * @param fileFormats The list of file formats.
     * @return The result image options.
     */
    public static ImageOptionsBase getOptionsForFormats(long... fileFormats) {
        ImageExportersRegistry.initialize();
        ImageOptionsBase imageOptions = null;
        for (long format : fileFormats) {
            // The one-element array acts as the out parameter of tryGetValue.
            ImageOptionsBase[] found = {imageOptions};
            boolean isFound = ImageOptionsRegistry.optionsByFormat.tryGetValue(format, found);
            imageOptions = found[0];
            if (isFound) {
                // Callers get the result of deepClone() on the registered options, not the map
                // entry.
                return imageOptions.deepClone();
            }
        }
        // Also thrown when no format ids are passed.
        throw new ArgumentException("Unsupported formats!", "fileFormats");
    }
}
