// Stand-in for Minecraft's EntityArgument (the host game, not served here): a command argument naming entities (@s @p @a @e, a player name or a UUID).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private EntityArgument() {
    }

    // entities
    public static EntityArgument m_91460_() {
        return new EntityArgument();
    }

    // getEntities: the entities the argument names; fails when there are none.
    public static Collection<? extends Entity> m_91461_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        List<? extends Entity> found = context.getArgument(name, Selector.class).find(context.getSource());
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No entity was found");
        }
        return found;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readWord();
        if (text.isEmpty()) {
            throw new CommandSyntaxException("Expected a selector, player name or UUID", reader.getString(), start);
        }
        if (text.startsWith("@")) {
            if (text.length() > 2 && text.charAt(2) == '[') {
                reader.setCursor(start + 2);
                throw new CommandSyntaxException("Selector options are not supported", reader.getString(), start + 2);
            }
            // @r, which Minecraft accepts as a random player, counts as an unknown selector here.
            if (!(text.equals("@s") || text.equals("@p") || text.equals("@a") || text.equals("@e"))) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Unknown selector type '" + text + "'", reader.getString(), start);
            }
            return new Selector(text.charAt(1), null, null);
        }
        try {
            return new Selector(' ', null, UUID.fromString(text));
        } catch (IllegalArgumentException notUuid) {
            // not a UUID: a player name then
        }
        if (text.length() > 16 || !text.chars().allMatch(c -> Character.isLetterOrDigit(c) || c == '_')) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid name or UUID '" + text + "'", reader.getString(), start);
        }
        return new Selector(' ', text, null);
    }

    // What the argument text named, resolved against the running source.
    public static final class Selector {
        private final char kind;
        private final String playerName;
        private final UUID uuid;

        private Selector(char kind, String playerName, UUID uuid) {
            this.kind = kind;
            this.playerName = playerName;
            this.uuid = uuid;
        }

        List<? extends Entity> find(CommandSourceStack source) {
            MinecraftServer server = source.m_81377_();
            List<ServerPlayer> players = server.m_6846_().m_11314_();
            switch (kind) {
                case 's':
                    return source.m_81373_() == null ? List.of() : List.of(source.m_81373_());
                case 'a':
                    return new ArrayList<>(players);
                case 'p':
                    return players.stream()
                            .min(Comparator.comparingDouble(p -> p.m_20182_().m_82557_(source.m_81371_())))
                            .map(List::of).orElse(List.of());
                case 'e': {
                    List<Entity> all = new ArrayList<>();
                    for (ServerLevel level : server.m_129785_()) {
                        for (Entity entity : level.entities()) {
                            if (entity.m_6084_()) {
                                all.add(entity);
                            }
                        }
                    }
                    return all;
                }
                default:
                    break;
            }
            if (uuid != null) {
                for (ServerLevel level : server.m_129785_()) {
                    for (Entity entity : level.entities()) {
                        if (entity.m_20148_().equals(uuid)) {
                            return List.of(entity);
                        }
                    }
                }
                return List.of();
            }
            // Players are known by name through the UUID their name gives (offline-mode players).
            UUID named = UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8));
            return players.stream().filter(p -> p.m_20148_().equals(named)).findFirst()
                    .map(List::of).orElse(List.of());
        }
    }
}
