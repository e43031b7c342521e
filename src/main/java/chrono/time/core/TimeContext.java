/*
 * Holds one ServerLevel per thread; callers set and clear it around work that needs it, and get
 * returns null when unset.
 */
package chrono.time.core;

import net.minecraft.server.level.ServerLevel;

public class TimeContext {
    private static final ThreadLocal<ServerLevel> CURRENT_LEVEL = new ThreadLocal<>();
    public static void set(ServerLevel level) { CURRENT_LEVEL.set(level); }
    public static void clear() { CURRENT_LEVEL.remove(); }
    public static ServerLevel get() { return CURRENT_LEVEL.get(); }
}
