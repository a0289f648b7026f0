/*
 * Interns strings so that equal strings share one instance, using up to three pools. Both intern
 * methods check the optional unmodifiable pool first and then the shared pool. On a miss,
 * internInternal stores the string in this container's private pool, while internShared stores it
 * in the shared pool. A shared pool can be passed in so that several containers reuse it, and
 * getSharedStringPool exposes it for that. Subclasses supply internStrings from
 * IStringPoolContainer.
 */
package au.com.obbetix.datafactory.smart.builder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * String interner which looks strings up in an optional unmodifiable shared pool, then in the
 * shared pool, and finally stores them in either the internal or the shared pool
 */
public abstract class AbstractStringPoolContainer<T> implements IStringPoolContainer<T> {

    protected final Pool unmodifiableSharedStringPool;
    protected final Pool sharedStringPool;
    /**
     * Created per container and never exposed, so strings stored here are reused only by this
     * container's internInternal calls.
     */
    private final Pool internalStringPool;

    public AbstractStringPoolContainer() {
        this.internalStringPool = new Pool();
        this.sharedStringPool = new Pool();
        this.unmodifiableSharedStringPool = null;
    }

    public AbstractStringPoolContainer(Pool sharedStringPool) {
        // A null shared pool is replaced by a fresh one, so sharedStringPool is never null; the
        // unmodifiable pool may stay null and is null-checked on each lookup.
        this.sharedStringPool = sharedStringPool != null ? sharedStringPool : new Pool();
        this.internalStringPool = new Pool();
        this.unmodifiableSharedStringPool = null;
    }

    public AbstractStringPoolContainer(Pool sharedStringPool, Pool unmodifiableSharedStringPool) {
        this.sharedStringPool = sharedStringPool != null ? sharedStringPool : new Pool();
        this.unmodifiableSharedStringPool = unmodifiableSharedStringPool;
        this.internalStringPool = new Pool();
    }

    public final String internInternal(String string) {
        if (string == null) {
            return null;
        }
        if (unmodifiableSharedStringPool != null) {
            String pooledText = this.unmodifiableSharedStringPool.get(string);
            if (pooledText != null) {
                return pooledText;
            }
        }
        // The shared pool is only read here, never written, so strings interned internally stay
        // out of other containers.
        String pooledText = this.sharedStringPool.get(string);
        if (pooledText != null) {
            return pooledText;
        }
        pooledText = this.internalStringPool.get(string);
        if (pooledText == null) {
            // The caller's own instance becomes the pooled copy. For example, interning two
            // distinct but equal "abc" objects returns the first object both times.
            this.internalStringPool.put(string);
            return string;
        }

        return pooledText;
    }

    public final String internShared(String string) {
        if (string == null) {
            return null;
        }
        if (unmodifiableSharedStringPool != null) {
            String pooledText = this.unmodifiableSharedStringPool.get(string);
            if (pooledText != null) {
                return pooledText;
            }
        }
        String pooledText = this.sharedStringPool.get(string);
        if (pooledText == null) {
            this.sharedStringPool.put(string);
            return string;
        }

        return pooledText;

    }

    public Pool getSharedStringPool() {
        return sharedStringPool;
    }

    public static class Pool {
        /**
         * Keys and values are the same string, so get returns the stored instance for any equal
         * key.
         */
        private Map<String, String> pool = new HashMap<String, String>(2 * 1024);

        public String get(String string) {
            return this.pool.get(string);
        }

        public String put(String string) {
            return this.pool.put(string, string);
        }

        public void setUnmodifiable() {
            // After this call put throws UnsupportedOperationException, so a pool passed as the
            // unmodifiable pool should only be looked up.
            this.pool = Collections.unmodifiableMap(pool);
        }

    }
}
