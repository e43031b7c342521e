package chrono.time.core.config;

/**
 * Thread-safe configuration cache with lazy initialization.
 * Caches frequently accessed config values.
 */
public class ConfigCache {
    
    /**
     * Default values used when config is not loaded
     */
    private static final boolean DEFAULT_BYPASS_INVULNERABLE_TIME = true;
    
    // Cached configuration values
    private static boolean bypassInvulnerableTime = DEFAULT_BYPASS_INVULNERABLE_TIME;
    /**
     * Volatile so the unlocked check in init and the read in isBypassInvulnerableTime see a
     * finished initialization. The cached value is written before this flag, so a reader that sees
     * true also sees that value.
     */
    private static volatile boolean initialized = false;
    
    /**
     * Initialize the configuration cache.
     * Thread-safe with double-checked locking.
     */
    public static void init() {
        if (!initialized) {
            synchronized (ConfigCache.class) {
                if (!initialized) {
                    // If reading throws, initialized stays false and the next call retries. A null
                    // config or time section keeps the default but still marks it initialized, so
                    // it is never read again.
                    try {
                        // Cache configuration values
                        ServerConfig config = PauseTimeConfig.SERVER;
                        if (config != null && config.TIME != null) {
                            bypassInvulnerableTime = config.TIME.bypassInvulnerableTime.get();
                        }
                        initialized = true;
                    } catch (Exception e) {
                        // Use default value if config is not yet loaded
                        bypassInvulnerableTime = DEFAULT_BYPASS_INVULNERABLE_TIME;
                    }
                }
            }
        }
    }
    
    /**
     * Check if invulnerable time bypass is enabled.
     * @return true if projectiles can bypass invulnerable time
     */
    public static boolean isBypassInvulnerableTime() {
        // If not initialized, use default value
        return initialized ? bypassInvulnerableTime : DEFAULT_BYPASS_INVULNERABLE_TIME;
    }
    
    // Private constructor to prevent instantiation
    private ConfigCache() {
        throw new UnsupportedOperationException("");
    }
}
