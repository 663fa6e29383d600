/*
 * Exposes one file-backed storage for posts in the storage/posts directory. Each post is saved as
 * JSON in a file named by its id, and storage errors go to a warning dialog that names the post's
 * title.
 */
package com.mideren.curation.contentbuilder.service;

import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.main.gui.DialogUtils;
import com.mideren.filestorage.FileStorage;
import com.mideren.filestorage.FileStorageBuilder;

import org.springframework.stereotype.Service;

@Service
public class PostService
{
    /**
     * A post with a null id is stored as null.json, because string concatenation turns null into
     * that text.
     */
    private final FileStorage<Post> storage = FileStorageBuilder.forEntitiesInDirectory(Post.class, "storage/posts")
        .withJsonFormat()
        .withTextualErrorConsumer(DialogUtils::showWarning, Post::getTitle)
        .withFileNameProvider(post -> post.getId() + ".json")
        .build();

    public FileStorage<Post> getStorage()
    {
        return storage;
    }
}
