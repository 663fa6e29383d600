/*
 * Assembles a FileStorage through chained setters that each return the builder itself.
 * forEntitiesInDirectory fixes the directory and item class, and withJsonFormat supplies the
 * filter and both converters. withTextualErrorConsumer supplies both error handlers, and
 * withFileNameProvider supplies the naming function. build passes them all to the FileStorage
 * constructor. Any part left unset reaches FileStorage as null, and the directory is validated
 * only when build runs.
 */
package com.mideren.filestorage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import org.codehaus.jackson.map.ObjectMapper;

public class FileStorageBuilder<T> {

    private final Path storageDirectory;
    /**
     * Kept so the JSON reader can bind file contents to this class.
     */
    private final Class<T> itemType;

    private Function<File, Boolean> fileFilter;
    private Function<? super T, byte[]> objectToFileConverter;
    private Function<byte[], ? extends T> fileToObjectConverter;

    private BiConsumer<File, Exception> readErrorHandler;
    private BiConsumer<? super T, Exception> writeErrorHandler;
    private Function<? super T, String> fileNameProvider;

    private FileStorageBuilder(Path storageDirectory, Class<T> itemType) {
        this.storageDirectory = storageDirectory;
        this.itemType = itemType;
    }

    public static <T> FileStorageBuilder<T> forEntitiesInDirectory(Class<T> itemType, String directory) {
        return new FileStorageBuilder<T>(Paths.get(directory), itemType);
    }

    public FileStorageBuilder<T> withJsonFormat() {
        // One mapper is captured by both converters, so writing and reading share its
        // configuration.
        final ObjectMapper jsonMapper = new ObjectMapper();

        // The suffix match is case-sensitive: notes.json is loaded, while notes.JSON and
        // notes.json.bak are skipped.
        this.fileFilter = f -> f.getName().endsWith(".json");
        this.objectToFileConverter = i -> {
            try {
                // Both directions use UTF-8, so the bytes written here decode back to the same
                // JSON text on load.
                return jsonMapper.writeValueAsString(i).getBytes(StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new FileStorageException("Cannot convert object to string", e);
            }
        };

        this.fileToObjectConverter = bytes -> {
            String jsonString = new String(bytes, StandardCharsets.UTF_8);
            try {
                return jsonMapper.readValue(jsonString, itemType);
            } catch (IOException e) {
                throw new FileStorageException("Cannot convert file contents to json", e);
            }
        };
        
        return this;
    }    

    /**
     * Turns each failure into one line of text for errorsPresenter; itemNameProducer is applied
     * only on write errors, because a read error has a file but no item.
     */
    public FileStorageBuilder<T> withTextualErrorConsumer(Consumer<String> errorsPresenter, Function<T, String> itemNameProducer) {
        this.readErrorHandler = new BiConsumer<File, Exception>() {
            @Override
            public void accept(File file, Exception e) {
                errorsPresenter.accept("Cannot read file '" + file.getAbsolutePath() + "', " +
                        "error: " + e.getClass().getSimpleName() + ": " + e.getMessage());
            }
        };

        this.writeErrorHandler = new BiConsumer<T, Exception>() {
            @Override
            public void accept(T t, Exception e) {
                // For an item named draft and an IOException with message disk full, this gives:
                // Cannot write 'draft' error:IOException: disk full.
                errorsPresenter.accept("Cannot write '" + itemNameProducer.apply(t) +
                        "' error:" + e.getClass().getSimpleName() + ": " + e.getMessage());
            }
        };

        return this;
    }

    public FileStorageBuilder<T> withFileNameProvider(Function<? super T, String> provider) {
        this.fileNameProvider = provider;
        return this;
    }

    public FileStorage<T> build() {
        return new FileStorage<T>(storageDirectory, fileFilter,
                objectToFileConverter, fileToObjectConverter,
                readErrorHandler, writeErrorHandler, fileNameProvider);
    }
}
