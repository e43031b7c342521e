// Stand-in for Minecraft's summon command (the host game, not served here): `summon <entity id> [x y z]` creates an entity in the source's level.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

public class SummonCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Takes only the entity and the position here, unlike Minecraft's summon, which also
        // accepts an optional NBT compound after the position.
        dispatcher.register(Commands.m_82127_("summon").requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("entity", new EntityIdArgument())
                        .executes(ctx -> spawn(ctx.getSource(), ctx.getArgument("entity", ResourceLocation.class),
                                ctx.getSource().m_81371_()))
                        .then(Commands.m_82129_("pos", new PositionArgument())
                                .executes(ctx -> spawn(ctx.getSource(), ctx.getArgument("entity", ResourceLocation.class),
                                        ctx.getArgument("pos", Position.class).resolve(ctx.getSource().m_81371_()))))));
    }

    private static int spawn(CommandSourceStack source, ResourceLocation id, Vec3 pos) throws CommandSyntaxException {
        // Accepts any registered type and position, without Minecraft's checks that the type is
        // summonable and the position lies within the world's spawnable bounds.
        EntityType<?> type = EntityType.m_20632_(id.toString())
                .orElseThrow(() -> new CommandSyntaxException("Unknown entity type '" + id + "'"));
        ServerLevel level = source.m_81372_();
        Entity entity = type.m_20615_(level);
        if (entity == null) {
            throw new CommandSyntaxException("Unable to summon entity '" + id + "'");
        }
        entity.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0.0F, 0.0F);
        if (!level.m_7967_(entity)) {
            throw new CommandSyntaxException("Unable to summon entity '" + id + "': it was refused by the level");
        }
        // A literal message naming the id, unlike Minecraft's translated message naming the
        // entity.
        source.m_288197_(() -> Component.m_237113_("Summoned new " + id), true);
        return 1;
    }

    // An entity id "namespace:path" (or a bare path in minecraft's namespace).
    private static final class EntityIdArgument implements ArgumentType<ResourceLocation> {
        @Override
        public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
            int start = reader.getCursor();
            String text = reader.readWord();
            ResourceLocation id = ResourceLocation.tryParse(text);
            if (text.isEmpty() || id == null) {
                reader.setCursor(start);
                throw new CommandSyntaxException("Invalid entity id '" + text + "'", reader.getString(), start);
            }
            return id;
        }
    }

    // Three coordinates "x y z"; "~" or "~n" is relative to the source's position. A whole number
    // given for x or z means the middle of that block (n + 0.5).
    private static final class PositionArgument implements ArgumentType<Position> {
        @Override
        public Position parse(StringReader reader) throws CommandSyntaxException {
            double[] values = new double[3];
            boolean[] relative = new boolean[3];
            for (int axis = 0; axis < 3; axis++) {
                if (axis > 0) {
                    if (!reader.canRead() || reader.peek() != ' ') {
                        throw new CommandSyntaxException("Incomplete position, expected 3 coordinates",
                                reader.getString(), reader.getCursor());
                    }
                    reader.skip();
                }
                int start = reader.getCursor();
                String text = reader.readWord();
                relative[axis] = text.startsWith("~");
                // Only '~' is recognized; a '^' local coordinate fails here as an invalid number,
                // while Minecraft reads it relative to the facing direction.
                String number = relative[axis] ? text.substring(1) : text;
                if (number.isEmpty()) {
                    if (!relative[axis]) {
                        throw new CommandSyntaxException("Expected a coordinate", reader.getString(), start);
                    }
                    continue;
                }
                try {
                    values[axis] = Double.parseDouble(number);
                } catch (NumberFormatException e) {
                    reader.setCursor(start);
                    throw new CommandSyntaxException("Invalid coordinate '" + text + "'", reader.getString(), start);
                }
                if (!relative[axis] && axis != 1 && !number.contains(".")) {
                    values[axis] += 0.5;
                }
            }
            return new Position(values, relative);
        }
    }

    private record Position(double[] values, boolean[] relative) {
        Vec3 resolve(Vec3 origin) {
            return new Vec3(
                    values[0] + (relative[0] ? origin.f_82479_ : 0),
                    values[1] + (relative[1] ? origin.f_82480_ : 0),
                    values[2] + (relative[2] ? origin.f_82481_ : 0));
        }
    }
}
