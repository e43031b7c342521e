package chrono.event;

import chrono.block.BlockRegistry;
import chrono.entity.EntityRegistry;
import chrono.entity.MaltruantEntity;
import chrono.network.ChronoNetwork;
import chrono.network.packet.CameraShakePacket;
import chrono.network.packet.SyncKeyPositionsPacket;
import chrono.sound.SoundsRegistry;
import chrono.world.KeySavedData;
import chrono.world.KeyWorldManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * All scheduling state lives in static collections shared by every level and player on the server.
 * None of it is written to KeySavedData, so queued tasks exist only while the server process runs.
 */
@Mod.EventBusSubscriber(modid = "chrono", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerEvents {
    private static final Map<UUID, Integer> stunedTimer = new HashMap<>();

    private record DelayedSpawnTask(long executeAtTick, ServerPlayer player) {}
    private static final List<DelayedSpawnTask> pendingTasks = new ArrayList<>();

    private enum GenTaskType { PART_I, PART_II, KEY, GEAR, HEX, ALTAR }

    /**
     * A task carries its own level. The run check in onLevelTick compares only the time, so the
     * task runs on the first level tick whose game time has reached executeAtTick, and is applied
     * to the level it carries.
     */
    private record ScheduledGenTask(long executeAtTick, GenTaskType type, ServerLevel level) {}
    private static final List<ScheduledGenTask> scheduledGenTasks = new ArrayList<>();



    /**
     * The portals use the player's X at trigger time and the guardians the X at spawn time, so
     * they line up only if the player has not moved.
     */
    private static final double GUARDIAN_OFFSET = 8.0;

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        DamageSource source = event.getSource();
        LivingEntity victim = event.getEntity();
        // Lowercasing lets "EMP" and "emp" both match. Any id containing that substring counts.
        String damageId = source.m_19385_().toLowerCase(); // 데미지 ID (소문자)

        // EMP 피격 시 스턴/카메라 흔들기
        if (damageId.contains("emp")) {
            // 시계 태그(전개 상태) 확인
            if (player.m_19880_().contains("Clockwork_Activate") || player.m_19880_().contains("Clockwork_Technobubble")) {

                // 카메라 흔들기 전송
                ChronoNetwork.sendToPlayer(new CameraShakePacket(30, 2.0F), player);

                // 스턴 적용 (30틱)
                player.m_20049_("Clockwork_Stuned");
                // put replaces any remaining time, so a repeated hit restarts the 30-tick
                // countdown instead of adding to it.
                stunedTimer.put(player.m_20148_(), 30);
            }
        }

        Entity projectile = source.m_7640_();

        if (projectile != null) {
            double offset = projectile.m_20186_() - player.m_20188_();

            // The window is inclusive on both ends. An offset of 0.15 passes, 0.3 does not.
            if (offset >= -0.1 && offset <= 0.2) {

                // Maltruant 태그가 있으면 20 고정 데미지
                if (victim.m_19880_().contains("Maltruant")) {
                    float currentHealth = victim.m_21223_();
                    // Clamped at 0, so 12 health minus 20 gives 0, not -8. This runs on top of the
                    // event's own damage, which is left unchanged.
                    victim.m_21153_(Math.max(0.0f, currentHealth -20.0f));

                }
                // If an EMP hit also passes the height window, the shake packet is sent twice and
                // the timer is set to 30 either way.
                if (player.m_19880_().contains("Clockwork_Activate") || player.m_19880_().contains("Clockwork_Technobubble")) {
                    // 스턴 사운드
                    player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundsRegistry.STUNED.get(),SoundSource.PLAYERS, 0.75F, 1.0F);
                    // 카메라 흔들기
                    ChronoNetwork.sendToPlayer(new CameraShakePacket(30, 2.0F), player);
                    // 스턴 적용
                    player.m_20049_("Clockwork_Stuned");
                    // 30틱 뒤 제거
                    stunedTimer.put(player.m_20148_(), 30);
                }

            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!event.side.isServer() || event.phase != TickEvent.Phase.END) return;
        ServerPlayer player = (ServerPlayer) event.player;
        UUID uuid = player.m_20148_();

        // 스턴 타이머 처리
        if (stunedTimer.containsKey(uuid)) {
            // The count starts at 30 and drops by one per tick. It reaches 0 on the 30th tick, and
            // the string is removed on the 31st.
            int timeLeft = stunedTimer.get(uuid);
            if (timeLeft > 0) {
                stunedTimer.put(uuid, timeLeft - 1);
            } else {
                player.m_20137_("Clockwork_Stuned");
                stunedTimer.remove(uuid);
            }
        }

        // 서버 틱마다 예약된 작업 확인
        if (event.player.m_9236_() instanceof ServerLevel level) {
            // This is called on every player's tick. Due entries run on whichever player's tick
            // reaches them first, and spawn into the level of the player they hunt.
            handleDelayedSpawns(level);

            // 플레이어가 지상에 있을 때만 3초(60틱)마다 키 블록 검사
            if (player.f_19797_ % 60 == 0 && player.m_20096_()) {
                checkPortalTrigger(player, level);
            }
        }
    }

    private static void handleDelayedSpawns(ServerLevel level) {
        long currentTime = level.m_46467_();
        Iterator<DelayedSpawnTask> iterator = pendingTasks.iterator();

        while (iterator.hasNext()) {
            DelayedSpawnTask task = iterator.next();
            // Using >= means an entry whose tick has already passed still runs. Entries whose
            // player is null or m_213877_ are removed without spawning anything.
            if (currentTime >= task.executeAtTick) {
                if (task.player != null && !task.player.m_213877_()) {
                    spawnGuardians(task.player, task.player.m_284548_());
                }
                iterator.remove();
            }
        }
    }

    /**
     * Only slots 0 to 4 are checked, so slot 5 never triggers. After the first slot that fires,
     * the method returns, so each call produces at most one portal pair.
     */
    private static void checkPortalTrigger(ServerPlayer player, ServerLevel level) {
        KeySavedData data = KeySavedData.get(level);

        for (int i = 0; i < 5; i++) {
            BlockPos targetPos = data.getSlot(i);
            if (targetPos != null) {
                // Once added, this string stays until onEntityLeaveLevel strips all five. Each
                // slot therefore fires once per player per regeneration.
                String slotTag = "Chrono.M" + i;

                // 같은 월드에서 한번만 소환되도록 태그 체크
                if (!player.m_19880_().contains(slotTag)) {
                    // The area is a square and Y is ignored, so a spot 12 blocks off on both X and
                    // Z still counts.
                    double dx = Math.abs(player.m_20185_() - targetPos.m_123341_());
                    double dz = Math.abs(player.m_20189_() - targetPos.m_123343_());

                    // 블록에서 12블럭 범위 이내
                    if (dx <= 12.0 && dz <= 12.0) {

                        // 1. 타임 포탈 2개 소환 (플레이어 양옆)
                        createPortalAt(level, player.m_20185_() + GUARDIAN_OFFSET, player.m_20186_(), player.m_20189_());
                        createPortalAt(level, player.m_20185_() - GUARDIAN_OFFSET, player.m_20186_(), player.m_20189_());

                        // 2. 1.5초 후 어그로 몹 소환 예약 (30틱 = 1.5초)
                        pendingTasks.add(new DelayedSpawnTask(level.m_46467_() + 30, player));

                        // 플레이어 태그 부여 (한 번만 발생)
                        player.m_20049_(slotTag);
                        return;
                    }
                }
            }
        }
    }

    private static void spawnGuardians(ServerPlayer player, ServerLevel level) {
        // 서브도라와 엑소 스컬을 한 마리씩 소환 (플레이어 양옆)
        createAndTarget(EntityRegistry.SUBDORA.get(), player, level, GUARDIAN_OFFSET);
        createAndTarget(EntityRegistry.EXO_SKULL.get(), player, level, -GUARDIAN_OFFSET);
    }

    private static void createPortalAt(ServerLevel level, double x, double y, double z) {
        Entity portal = EntityRegistry.TIME_PORTAL.get().m_20615_(level);
        if (portal != null) {
            portal.m_7678_(x, y, z, 0, 0);
            level.m_7967_(portal);
        }
    }

    /**
     * Types whose instance is not a Mob are created but never added to the level.
     */
    private static void createAndTarget(EntityType<?> type, ServerPlayer player, ServerLevel level, double xOffset) {
        Entity entity = type.m_20615_(level);
        if (entity instanceof Mob mob) {
            mob.m_7678_(player.m_20185_() + xOffset, player.m_20186_(), player.m_20189_(), 0, 0);

            // 즉시 어그로 설정
            mob.m_6710_(player);

            // 디스폰되지 않도록 고정
            mob.m_21530_();

            level.m_7967_(mob);
        }
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (!event.getLevel().m_5776_() && event.getLevel() instanceof ServerLevel level) {

            if (event.getEntity().m_6095_() == EntityRegistry.MALTRUANT.get()) {

                Entity entity = event.getEntity();

                // Clones leave without resetting anything.
                if (entity instanceof MaltruantEntity maltruant && maltruant.getCloneTag()) {
                    return;
                }

                // Only a boss gone for good (killed or discarded) resets the pieces. One unloaded
                // with its chunk or moved to another level does not.
                if (event.getEntity().m_213877_() && event.getEntity().m_146911_().m_146965_()) {
                    // 1. 기존 예약된 작업 취소 (중복 소환 방지)
                    pendingTasks.clear();
                    KeySavedData data = KeySavedData.get(level);

                    long currentTime = level.m_46467_();

                    // 2. 기존 구조물 위치 정보 및 알타르 즉시 재로 변환
                        BlockPos oldAltarPos = data.getSlot(5);

                    // 저장된 모든 위치 정보 초기화
                    for (int i = 0; i <= 5; i++) data.setSlot(i, null);
                    // The flags go down with the slots, so if the server stops before the queue
                    // below runs, the next login queues the pieces again.
                    data.partiGen = data.partiiGen = data.keyGen = data.gearGen = data.hexGen = data.altarGen = false;

                    // [재로 변환 작업]
                    if (oldAltarPos != null) {
                        // Slot 5 was read before the clear loop, because that loop overwrites it.
                        replaceAltarWithAsh(level, oldAltarPos);
                    }

                    // 3. 타이머 설정
                    int delay = 20;

                    // [PartI 설치] 20틱 뒤
                    scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.PART_I, level));
                    // The steps are 20 ticks apart: +20, +40, +60, +80, +100, +120. Each piece is
                    // therefore generated on its own tick, in enum order.
                    delay += 20;

                    // [PartII 설치] 40틱 뒤
                    scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.PART_II, level));
                    delay += 20;

                    // [키 블록 생성] 60틱 뒤
                    scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.KEY, level));
                    delay += 20;

                    // [기어 블록 생성] 80틱 뒤
                    scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.GEAR, level));
                    delay += 20;

                    // [헥스 블록 생성] 100틱 뒤
                    scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.HEX, level));
                    delay += 20;

                    // [알타르 생성] 120틱 뒤
                    scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.ALTAR, level));

                    // 4. 플레이어에게 알림 및 슬롯 태그 제거
                    for (ServerPlayer player : level.m_6907_()) {
                       player.m_5661_(Component.m_237113_("§4 Maltruant's fragments are dissipating and reforming."), true);
                        // Removing all five strings lets checkPortalTrigger fire again for the new
                        // positions. Only players in this level at this moment are affected.
                        for (int i = 0; i < 5; i++) {
                            player.m_20137_("Chrono.M" + i);
                        }
                    }

                    // Saving and syncing now sends the emptied slots to clients at once, without
                    // waiting for regeneration.
                    data.m_77762_();
                    sync(level);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.m_284548_();
        KeySavedData data = KeySavedData.get(level);
        long currentTime = level.m_46467_();

        // Pieces still queued for this level (after Maltruant's death) are not queued again.
        if (scheduledGenTasks.stream().anyMatch(task -> task.level == level)) {
            sync(level);
            return;
        }

        // Only pieces whose flag is false are queued, and the gaps close up. If only KEY and ALTAR
        // are false, they run at +20 and +40.
        int delay = 20; // 접속 시 즉시 생성보다는 약간의 딜레이 부여

        // 순서대로 체크하며 tick 시간만 계산하여 예약
        if (!data.partiGen) {
            scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.PART_I, level));
            // The flag is raised at scheduling time, so a second login before the task runs does
            // not queue it again.
            data.partiGen = true; // 예약 시점에 플래그를 먼저 올려 중복 방지
            delay += 20;
        }
        if (!data.partiiGen) {
            scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.PART_II, level));
            data.partiiGen = true;
            delay += 20;
        }
        if (!data.keyGen) {
            scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.KEY, level));
            data.keyGen = true;
            delay += 20;
        }
        if (!data.gearGen) {
            scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.GEAR, level));
            data.gearGen = true;
            delay += 20;
        }
        if (!data.hexGen) {
            scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.HEX, level));
            data.hexGen = true;
            delay += 20;
        }
        if (!data.altarGen) {
            scheduledGenTasks.add(new ScheduledGenTask(currentTime + delay, GenTaskType.ALTAR, level));
            data.altarGen = true;
        }

        // 클라이언트 동기화
        sync(level);
    }

    private static void generateKeyBlock(ServerLevel level, KeySavedData data) {
        BlockPos pos = RandomPos();
        level.m_7731_(pos, BlockRegistry.MALTRUANT_KEY_BLOCK.get().m_49966_(), 2);
        data.setSlot(2, pos);
    }

    private static void generateHexBlock(ServerLevel level, KeySavedData data) {
        BlockPos pos = RandomPos();
        level.m_7731_(pos, BlockRegistry.MALTRUANT_HEX_BLOCK.get().m_49966_(), 2);
        data.setSlot(4, pos);
    }

    private static void generateGearBlock(ServerLevel level, KeySavedData data) {
        BlockPos pos = RandomPos();
        level.m_7731_(pos, BlockRegistry.MALTRUANT_GEAR_BLOCK.get().m_49966_(), 2);
        data.setSlot(3, pos);
    }

    private static void generatePartIIStructure(ServerLevel level, KeySavedData data) {
        BlockPos pos = RandomPos();
        level.m_7731_(pos, BlockRegistry.MALTRUANT_PARTII_BLOCK.get().m_49966_(), 2);
        data.setSlot(1, pos);
    }

    private static void generatePartIStructure(ServerLevel level, KeySavedData data) {
        BlockPos center = RandomPos();
        Random rand = new Random();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos current = center.m_7918_(x, y, z);
                    if (x == 0 && y == 0 && z == 0) { // 정중앙 PartI
                        level.m_7731_(current, BlockRegistry.MALTRUANT_PARTI_BLOCK.get().m_49966_(), 2);
                    } else {
                        level.m_7731_(current, rand.nextBoolean() ? Blocks.f_50080_.m_49966_() : Blocks.f_50723_.m_49966_(), 2);
                    }
                }
            }
        }
        data.setSlot(0, center);
    }

    /**
     * The slot and altarGen are set only when the template is found. Otherwise nothing is placed
     * and slot 5 is left as it was.
     */
    public static void generateAltarStructure(ServerLevel level, KeySavedData data, String modId, String nbtPath) {
        StructureTemplateManager manager = level.m_215082_();

        // 경로: "modid:structures/filename"
        Optional<StructureTemplate> templateOpt = manager.m_230407_(new ResourceLocation(modId, nbtPath));

        templateOpt.ifPresent(template -> {
            BlockPos originPos = RandomPos();

            // Y is forced to -48. Only X and Z come from RandomPos.
            originPos = new BlockPos(originPos.m_123341_(), -48, originPos.m_123343_());

            StructurePlaceSettings settings = new StructurePlaceSettings()
                    .m_74392_(false)
                    .m_74402_(true);

            template.m_230328_(level, originPos, originPos, settings, level.m_213780_(), 3);

            data.setSlot(5, originPos);

            data.altarGen = true;
        });
    }

    private static void replaceAltarWithAsh(ServerLevel level, BlockPos origin) {
        StructureTemplateManager manager = level.m_215082_();
        // This must be the same template id as the placed altar, so the scanned size matches it.
        // If it is missing, nothing is converted.
        Optional<StructureTemplate> templateOpt = manager.m_230407_(new ResourceLocation("chrono", "maltruant_altar"));

        templateOpt.ifPresent(template -> {
            // 알타르 구조물의 크기 가져오기
            Vec3i size = template.m_163801_();

            // 끝 좌표 계산: Origin + Size - 1, the altar's last block on each axis
            BlockPos endPos = origin.m_7918_(size.m_123341_() - 1, size.m_123342_() - 1, size.m_123343_() - 1);

            // 알타르 구조 영역 순회
            for (BlockPos target : BlockPos.m_121940_(origin, endPos)) {
                // 블록이 비어있지 않은 경우에만 재 블록으로 교체
                if (!level.m_46859_(target)) {
                    level.m_7731_(target, BlockRegistry.ASH_BLOCK.get().m_49966_(), 3);
                }
            }
        });
    }


    /**
     * Each call is independent and ignores every player, so the pieces land at unrelated spots.
     * They lie on a ring 2000 to 3999 blocks from X/Z 0, with Y from -48 to -17.
     */
    private static BlockPos RandomPos() {

        Random random = new Random();

        // 각도를 0과 2π 사이로 생성
        double angle = Math.random() * 2 * Math.PI;

        // 거리: 2000 + (0 ~ 1999 사이의 값) = 2000 ~ 3999
        int distance = 2000 + new Random().nextInt(2000);

        // 좌표 계산
        int x = (int) (distance * Math.cos(angle));
        // The int cast truncates toward zero: -1234.7 becomes -1234. At distance 3000 and angle
        // π/2, the result is x 0, z 3000.
        int z = (int) (distance * Math.sin(angle));

        // y 범위: -48 ~ -17 (총 32블록 범위: -48 + 0부터 31까지)
        int minY = -48;
        int yRange = 32;
        int y = minY + random.nextInt(yRange);

        // 디버그용 출력 (실제 생성될 BlockPos 확인)
        System.out.println(new BlockPos(x, y, z));

        return new BlockPos(x, y, z);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only slots 0 to 4 are cleared here. Empty slots never match, because equals on null is
        // false.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        BlockPos pos = event.getPos();
        KeySavedData data = KeySavedData.get(level);
        boolean changed = false;
        for (int i = 0; i < 5; i++) {
            if (pos.equals(data.getSlot(i))) {
                data.setSlot(i, null);
                changed = true;
            }
        }
        if (changed) sync(level);
    }

    private static void sync(ServerLevel level) {
        // The packet goes to every connected player, whatever level they are in, and is built from
        // this level's slots.
        ChronoNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(),
                new SyncKeyPositionsPacket(KeyWorldManager.getSlotsAsList(level)));
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || level.m_5776_()) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        BlockState placedState = event.getPlacedBlock();

        // 설치된 블록이 구조물을 이루는 블록 5종 중 하나인지 확인
        if (!(placedState.m_60713_(BlockRegistry.MALTRUANT_PARTII_BLOCK.get()) ||
                placedState.m_60713_(BlockRegistry.MALTRUANT_PARTI_BLOCK.get()) ||
                placedState.m_60713_(BlockRegistry.MALTRUANT_KEY_BLOCK.get()) ||
                placedState.m_60713_(BlockRegistry.MALTRUANT_GEAR_BLOCK.get()) ||
                placedState.m_60713_(BlockRegistry.MALTRUANT_HEX_BLOCK.get()))) {
            return;
        }

        // 5종 블록 각각이 '시작점(P)'이 될 수 있는지 모두 확인
        // 설치된 블록의 위치를 기준으로 PartII까지의 오프셋을 역산
        BlockPos pos = event.getPos();

        // 케이스별 구조물의 기준점(P) 후보군 생성
        // 1. 설치된 곳이 PartII일 때
        // 2. 설치된 곳이 다른 4종일 때 (해당 블록에서 PartII까지의 거리를 역산)
        BlockPos[] potentialPartIIPoses = {
                pos,                                // 이미 PartII가 놓인 경우
                pos.m_7918_(0, 0, -4),             // PartI가 놓여 PartII는 4칸 앞에 있는 경우
                pos.m_7918_(5, 0, -4),             // Key가 놓여 PartII는 5칸 우측, 4칸 앞에 있는 경우
                pos.m_7918_(5, 0, 0),              // Gear/Hex가 놓여 PartII는 5칸 우측에 있는 경우
                pos.m_7918_(5, 0, 1)               // Gear/Hex가 놓여 PartII는 5칸 우측, 1칸 뒤에 있는 경우
        };

        // 각 후보 위치(P)를 시작점으로 구조물 검사 루프
        for (BlockPos p : potentialPartIIPoses) {
            if (checkAndTriggerMaltruantStructure(level, p, player)) {
                return; // 구조물이 확인되면 소환 프로세스가 실행되므로 종료
            }
        }
    }

    private record DelayedCommandTask(long executeAtTick, ServerLevel level, String command, double x, double y, double z) {}
    private static final List<DelayedCommandTask> pendingCommands = new ArrayList<>();

    // 데이터 클래스: 아이템과 해당 아이템이 도달할 중앙 지점을 묶음
    private record ConvergingItem(ItemEntity entity, Vec3 target, int waitTicks, int moveTicks) {}
    private static final List<ConvergingItem> activeOfferings = new ArrayList<>();

    /**
     * Returns true only when all five positions match, and only then removes them. GEAR and HEX
     * are interchangeable at both of their spots, so two of the same kind also pass.
     */
    private static boolean checkAndTriggerMaltruantStructure(ServerLevel level, BlockPos p, ServerPlayer player) {
        // 1. 구조물 유효성 검사
        if (!level.m_8055_(p).m_60713_(BlockRegistry.MALTRUANT_PARTII_BLOCK.get())) return false;
        if (!level.m_8055_(p.m_7918_(0, 0, 4)).m_60713_(BlockRegistry.MALTRUANT_PARTI_BLOCK.get())) return false;
        if (!level.m_8055_(p.m_7918_(-5, 0, 4)).m_60713_(BlockRegistry.MALTRUANT_KEY_BLOCK.get())) return false;

        BlockState state1 = level.m_8055_(p.m_7918_(-5, 0, 0));
        boolean isValid1 = state1.m_60713_(BlockRegistry.MALTRUANT_GEAR_BLOCK.get()) || state1.m_60713_(BlockRegistry.MALTRUANT_HEX_BLOCK.get());
        if (!isValid1) return false;

        BlockState state2 = level.m_8055_(p.m_7918_(-5, 0, -1));
        boolean isValid2 = state2.m_60713_(BlockRegistry.MALTRUANT_GEAR_BLOCK.get()) || state2.m_60713_(BlockRegistry.MALTRUANT_HEX_BLOCK.get());
        if (!isValid2) return false;

        // 2. 좌표 설정
        // 아이템이 모일 공중 중앙 지점
        double convergeX = p.m_123341_() - 2.5;
        double convergeY = p.m_123342_() + 4.0;
        double convergeZ = p.m_123343_() - 6.0;
        Vec3 convergePos = new Vec3(convergeX, convergeY, convergeZ);

        // 보스가 소환될 최종 지점
        double targetX = p.m_123341_() - 2.5;
        double targetY = p.m_123342_(); // 보스 소환 바닥 Y
        double targetZ = p.m_123343_() - 6.0;
        Vec3 bossSummonPos = new Vec3(targetX, targetY, targetZ);

        ChronoNetwork.sendToPlayer(new CameraShakePacket(60, 2.0F), player);
        level.m_5594_(null, p, SoundsRegistry.SHAKE_ROCK.get(), SoundSource.BLOCKS, 1.0F, 1.0F);

        // 3. 구성 요소를 떠 있는 아이템으로 교체
        BlockPos[] componentPos = {p, p.m_7918_(0, 0, 4), p.m_7918_(-5, 0, 4), p.m_7918_(-5, 0, 0), p.m_7918_(-5, 0, -1)};

        // The boss command is queued at waitTime, so it fires as the items start moving, not when
        // they arrive 200 ticks later.
        int waitTime = 100; // 5초간 떠 있는 상태
        int moveTime = 200;  // 10초간 중앙으로 이동 (매우 천천히)

        for (BlockPos pos : componentPos) {
            BlockState state = level.m_8055_(pos);
            // The state must be read before the block is replaced with air below, or the item
            // would be made from air.
            ItemStack stack = new ItemStack(state.m_60734_().m_5456_());

            ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);

            item.m_20242_(true);   // 중력 해제
            item.m_20334_(0, 0, 0);
            item.m_32010_(32767); // 매우 오래 살아있게 설정
            item.m_20331_(true);
            item.m_20049_("chrono_altar_offering");

            level.m_7967_(item);
            activeOfferings.add(new ConvergingItem(item, convergePos, waitTime, moveTime));
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }

        // 4. 보스 소환 예약
        String command = String.format(Locale.ROOT, "summon chrono:maltruant %.2f %.2f %.2f", targetX, targetY, targetZ);
        // Locale.ROOT in the format above keeps '.' as the decimal separator, so 97.5 is written
        // as "97.50" whatever the server locale is.
        pendingCommands.add(new DelayedCommandTask(level.m_46467_() + waitTime, level, command, targetX, targetY, targetZ));

        return true;
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;
        long currentTime = level.m_46467_();

        // 1. 예약 소환 처리 (보스 등장)
        Iterator<DelayedCommandTask> iterator = pendingCommands.iterator();
        while (iterator.hasNext()) {
            DelayedCommandTask task = iterator.next();
            // Commands run only in their own level. Generation tasks below have no such check.
            if (currentTime >= task.executeAtTick && task.level == level) {
                level.m_7654_().m_129892_().m_230957_(
                        level.m_7654_().m_129893_().m_81348_(new Vec3(task.x, task.y, task.z))
                                .m_81327_(level).m_81325_(4), task.command);
                iterator.remove();
            }
        }

        // 2. 예약된 월드 생성 작업 처리
        Iterator<ScheduledGenTask> genIterator = scheduledGenTasks.iterator();
        while (genIterator.hasNext()) {
            ScheduledGenTask task = genIterator.next();
            if (currentTime >= task.executeAtTick) {
                processGenTask(task.level, task.type);
                genIterator.remove();
            }
        }

        // 3. 여러 아이템이 모여드는 처리
        if (activeOfferings.isEmpty()) return;

        // 수정을 위해 임시 리스트 사용 (ConcurrentModificationException 방지)
        List<ConvergingItem> nextBatch = new ArrayList<>();
        // Records are immutable, so each surviving entry of this level is rebuilt with decremented
        // counters into nextBatch and added back after the loop. Nothing is added to
        // activeOfferings while it is being iterated.
        Iterator<ConvergingItem> itemIterator = activeOfferings.iterator();

        while (itemIterator.hasNext()) {
            ConvergingItem task = itemIterator.next();
            ItemEntity item = task.entity();

            // Items that are no longer alive are dropped from the list and not recreated.
            if (!item.m_6084_()) {
                itemIterator.remove();
                continue;
            }

            // Each level moves only its own offerings.
            if (item.m_9236_() != level) continue;

            if (task.waitTicks > 0) {
                // [대기 단계: 5초]
                double floating = Math.sin((level.m_46467_() + item.m_19879_()) * 0.2) * 0.02;
                item.m_20334_(0, floating, 0); // 위아래로 살짝 흔들림
                item.f_19812_ = true;

                // Roughly a 20% chance per item per tick.
                if (level.f_46441_.m_188501_() < 0.2f) {
                    level.m_8767_(ParticleTypes.f_175830_, item.m_20185_(), item.m_20186_(), item.m_20189_(), 1, 0.2, 0.2, 0.2, 0.01);
                }

                // 아직 대기 중인 리스트에 다시 추가
                nextBatch.add(new ConvergingItem(item, task.target, task.waitTicks - 1, task.moveTicks));
            } else if (task.moveTicks > 0) {
                // [이동 단계: 10초]
                Vec3 currentPos = item.m_20182_();
                // Velocity is the remaining distance divided by the remaining ticks. For example,
                // 10 blocks with 200 ticks left gives 0.05 per tick. It is recomputed every tick,
                // so drift is corrected, and the last step (moveTicks 1) covers the whole
                // remainder. moveTicks is above 0 here, so there is no division by zero.
                Vec3 motion = task.target.m_82546_(currentPos).m_82490_(1.0 / task.moveTicks);
                item.m_20256_(motion); // 남은 거리를 남은 틱 수로 나누어 이동
                item.f_19812_ = true;

                level.m_8767_(ParticleTypes.f_175830_, item.m_20185_(), item.m_20186_(), item.m_20189_(), 2, 0.1, 0.1, 0.1, 0.02);

                // 대기 상태(waitTicks)를 0으로 유지하여 다음 틱에도 이동 단계로 진입하게 함
                nextBatch.add(new ConvergingItem(item, task.target, 0, task.moveTicks - 1));
            } else {
                // [도착 단계]
                item.m_146870_();
                level.m_8767_(ParticleTypes.f_175830_, task.target.f_82479_, task.target.f_82480_, task.target.f_82481_, 1, 0, 0, 0, 0);
            }
            // 현재 틱 처리가 끝난 아이템은 일단 현재 리스트에서 제거
            itemIterator.remove();
        }

        // 처리 후 남은 아이템들을 다시 메인 리스트에 합치기
        activeOfferings.addAll(nextBatch);
    }

    private static void processGenTask(ServerLevel level, GenTaskType type) {
        KeySavedData data = KeySavedData.get(level);
        switch (type) {
            case PART_I -> { generatePartIStructure(level, data); data.partiGen = true; }
            case PART_II -> { generatePartIIStructure(level, data); data.partiiGen = true; }
            case KEY -> { generateKeyBlock(level, data); data.keyGen = true; }
            case GEAR -> { generateGearBlock(level, data); data.gearGen = true; }
            case HEX -> { generateHexBlock(level, data); data.hexGen = true; }
            // altarGen ends true even when the template is missing, because it is set here
            // unconditionally.
            case ALTAR -> { generateAltarStructure(level, data, "chrono", "maltruant_altar"); data.altarGen = true; }
        }
        // Saving and syncing after each piece means clients get six updates over a full
        // regeneration.
        data.m_77762_(); // 저장
        sync(level);
    }

    /**
     * Turns off the glowing of the entity with this UUID, in whichever level of the running server
     * it is.
     */
    public static void clearWhitelistGlowForUuid(UUID uuid) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerLevel level : server.m_129785_()) {
            Entity entity = level.m_8791_(uuid);
            if (entity != null) entity.m_146915_(false);
        }
    }

    public static void clearAllWhitelistGlow() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerLevel level : server.m_129785_()) {
            for (Entity entity : level.m_8583_()) {
                if (entity.m_142038_()) entity.m_146915_(false);
            }
        }
    }

}
