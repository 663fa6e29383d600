package com.mideren.filestorage;

/**
 * Unchecked failure of a file storage: a directory that cannot be used or an item that cannot be
 * converted.
 */
public class FileStorageException extends RuntimeException {

    /**
     * Unchecked, so callers of a storage need no throws clause.
     */
    public FileStorageException(String message) {
        super(message);
    }

    public FileStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
