/*
 * Persists objects of one type as one file per object in a single directory, with every format and
 * policy decision supplied as functions. Storing converts an item to bytes and names its file
 * through the name provider. Loading lists the directory, keeps the files the filter accepts and
 * converts their bytes back into items. Removal derives the same file name, so the name provider
 * must give an item the same name on every call. I/O failures go to the read or write error
 * handler instead of being thrown.
 */
package com.mideren.filestorage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.apache.commons.io.FileUtils;

public class FileStorage<T> {

    private final Path storageDirectory;

    private final Function<File, Boolean> fileFilter;
    private final Function<? super T, byte[]> objectToFileConverter;
    private final Function<byte[], ? extends T> fileToObjectConverter;

    private final BiConsumer<File, Exception> readErrorHandler;
    private final BiConsumer<? super T, Exception> writeErrorHandler;
    private final Function<? super T, String> fileNameProvider;

    public FileStorage(Path storageDirectory,
                       Function<File, Boolean> fileFilter,
                       Function<? super T, byte[]> objectToFileConverter,
                       Function<byte[], ? extends T> fileToObjectConverter,
                       BiConsumer<File, Exception> readErrorHandler,
                       BiConsumer<? super T, Exception> writeErrorHandler,
                       Function<? super T, String> fileNameProvider) {

        // The directory is checked only here, so a directory removed or made read-only later goes
        // unnoticed until a read or write fails.
        if (!storageDirectory.toFile().isDirectory()) {
            throw new FileStorageException("Storage path is not a directory: " + storageDirectory.toFile().getAbsolutePath());
        }

        if (!storageDirectory.toFile().canWrite()) {
            throw new FileStorageException("Storage path is not writable: " + storageDirectory.toFile().getAbsolutePath());
        }

        this.storageDirectory = storageDirectory;
        this.fileFilter = fileFilter;
        this.objectToFileConverter = objectToFileConverter;
        this.fileToObjectConverter = fileToObjectConverter;
        this.readErrorHandler = readErrorHandler;
        this.writeErrorHandler = writeErrorHandler;
        this.fileNameProvider = fileNameProvider;
    }

    public void removeItem(T item) {
        String fileName = fileNameProvider.apply(item);
        Path targetPath = storageDirectory.resolve(fileName);
        // If no file has this name, nothing is deleted and nothing is reported.
        targetPath.toFile().delete();
    }

    public void storeItems(Collection<? extends T> items) {
        items.forEach(this::storeItem);
    }

    public void storeItem(T item) {
        // Conversion and naming run before the try block, so exceptions they throw reach the
        // caller instead of writeErrorHandler.
        byte[] binaryItem = objectToFileConverter.apply(item);
        String fileName = fileNameProvider.apply(item);
        Path targetPath = storageDirectory.resolve(fileName);

        try {
            // Commons IO creates missing parent directories and replaces an existing file, so
            // storing an item again overwrites its earlier copy.
            FileUtils.writeByteArrayToFile(targetPath.toFile(), binaryItem);
        } catch (IOException ex) {
            writeErrorHandler.accept(item, ex);
        }
    }

    public List<T> loadItems() {
        List<T> items = new ArrayList<T>();

        for (File file : storageDirectory.toFile().listFiles()) {
            if (!fileFilter.apply(file)) {
                continue;
            }

            try {
                // Only an IOException from reading the bytes is handed to readErrorHandler; an
                // exception from the converter leaves the loop and ends the whole load.
                T object = fileToObjectConverter.apply(Files.readAllBytes(file.toPath()));
                items.add(object);
            } catch (IOException ex) {
                readErrorHandler.accept(file, ex);
            }
        }

        return items;
    }
}
