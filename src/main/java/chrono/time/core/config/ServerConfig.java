/*
 * Builds the server option spec from one Forge builder: the constructor opens the time, entity and
 * arrow sections in turn, and each nested class defines its keys while its section is open. The
 * resulting value handles are read at runtime; ConfigCache, for example, reads
 * TIME.bypassInvulnerableTime.
 */
package chrono.time.core.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class ServerConfig {
    public final Time TIME;
    public final Entity ENTITY;
    public final Arrow ARROW;

    /**
     * Each pop must follow its section's constructor; without it, the next push would nest that
     * section inside the previous one and change the key paths.
     */
    public ServerConfig(ForgeConfigSpec.Builder builder) {
        builder.push("time");
        this.TIME = new Time(builder);
        builder.pop();
        builder.push("entity");
        this.ENTITY = new Entity(builder);
        builder.pop();
        builder.push("arrow");
        this.ARROW = new Arrow(builder);
        builder.pop();
    }

    public static class Time {
        public final ForgeConfigSpec.BooleanValue bypassInvulnerableTime;
        public final ForgeConfigSpec.BooleanValue slotInteraction;
        public final ForgeConfigSpec.BooleanValue reverseTimebox;
        /**
         * Both integer options default to 0 and accept 0 through Integer.MAX_VALUE, so negative
         * values are rejected.
         */
        public final ForgeConfigSpec.IntValue cooldown;
        public final ForgeConfigSpec.IntValue abilityTick;

        Time(ForgeConfigSpec.Builder builder) {
            this.bypassInvulnerableTime = builder
                    .comment("Allow bypassing invulnerable time (projectiles only).")
                    .define("bypass_invulnerable_time", true);
            this.slotInteraction = builder
                    .comment("Allow interaction with container slots.")
                    .define("slot_interaction", false);
            this.reverseTimebox = builder
                    .comment("Reverse the behavior of timebox.")
                    .define("reverse_timebox", false);
            this.cooldown = builder
                    .comment("Cooldown ticks using timeclock.")
                    .defineInRange("cooldown", 0, 0, Integer.MAX_VALUE);
            this.abilityTick = builder
                    .comment("Ticks needed to recover after time manipulation.")
                    .defineInRange("ability_tick", 0, 0, Integer.MAX_VALUE);
        }
    }

    public static class Entity {
        public final ForgeConfigSpec.DoubleValue modelSize;

        Entity(ForgeConfigSpec.Builder builder) {
            // The Integer.MAX_VALUE upper bound is widened to double, giving a range of 0.0 to
            // about 2.1e9 with a default of 1.0.
            this.modelSize = builder
                    .comment("Model size of WeaponProjectile.")
                    .defineInRange("model_size", 1d, 0d, Integer.MAX_VALUE);
        }
    }

    public static class Arrow {
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> blacklist;

        Arrow(ForgeConfigSpec.Builder builder) {
            // An empty list is accepted, the default holds one entry, and any element that is not
            // a String fails validation.
            this.blacklist = builder
                    .comment("Blacklisted items blocked from being launched.")
                    .defineListAllowEmpty("blacklist", List.of("modid:id"), obj -> obj instanceof String);
        }
    }
}
