/*
 * Wraps one ContentSpec so it can serve as a cache key part.
 */
package unnamed;

public final class ContentSource implements CacheKeyPart {
    public final ContentSpec source;

    public ContentSource(ContentSpec source) {
        this.source = source;
    }
}
