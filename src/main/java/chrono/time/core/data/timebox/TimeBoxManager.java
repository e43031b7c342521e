package chrono.time.core.data.timebox;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 管理多个 TimeBox 的类，提供添加、移除、更新和查询 TimeBox 的功能。
 * 该类可以序列化为 NBT 格式，以便保存和加载。
 */
public class TimeBoxManager {
    /**
     * One box per id. HashMap order is unspecified, so lookups by iteration and the saved list
     * order are arbitrary.
     */
    private final Map<ResourceLocation, TimeBox> timeBoxes = new HashMap<>();

    /**
     * 检查管理器中是否有任何 TimeBox。
     *
     * @return 如果为空，则为 true
     */
    public boolean isEmpty() {
        return timeBoxes.isEmpty();
    }

    /**
     * 检查管理器中在指定位置是否有 TimeBox。
     *
     * @param position 要检查的位置
     * @return 如果在位置没有 TimeBox，则为 true
     */
    public boolean isEmpty(Vec3 position) {
        return getTimeBoxesAtPosition(position).isEmpty();
    }

    /**
     * 添加一个新的 TimeBox，如果已存在则不添加。
     *
     * @param timeBox 要添加的 TimeBox
     */
    public boolean addTimeBox(TimeBox timeBox) {
        // 如果已存在，则不添加
        if (timeBoxes.containsKey(timeBox.getId())) {
            // The existing box is kept and the given one is ignored.
            return false;
        }
        timeBoxes.put(timeBox.getId(), timeBox);
        return true;
    }

    /**
     * 添加或更新一个 TimeBox，如果不存在则使用创建者函数创建。
     *
     * @param id        要添加或更新的 TimeBox 的 ID
     * @param processor 用于处理或更新现有 TimeBox 的消费者
     * @param creator   如果 TimeBox 不存在，用于创建新 TimeBox 的供应者
     * @return 如果 TimeBox 被添加或更新，则为 true；如果创建者返回 null，则为 false
     */
    public boolean addOrUpdateTimeBox(ResourceLocation id, Consumer<TimeBox> processor, Supplier<TimeBox> creator) {
        // If creator returns null, computeIfAbsent stores nothing and this returns false. A
        // created box is stored under id, not under its own getId(). processor runs on both
        // existing and newly created boxes.
        TimeBox timeBox = timeBoxes.computeIfAbsent(id, c -> creator.get());
        if (timeBox != null) {
            processor.accept(timeBox);
            return true;
        }
        return false;
    }

    /**
     * 替换一个现有的 TimeBox（如果存在），或者如果不存在则添加一个新的。
     *
     * @param timeBox 要添加或替换的 TimeBox
     */
    public void replaceTimeBox(TimeBox timeBox) {
        // Overwrites without notice, so the replaced box gets no removal animation.
        timeBoxes.put(timeBox.getId(), timeBox);
    }

    /**
     * 按 ID 移除一个 TimeBox。
     *
     * @param id 要移除的 TimeBox 的 ID
     * @return 如果成功移除，则为 true；如果未找到 TimeBox，则为 false
     */
    public boolean removeTimeBox(ResourceLocation id) {
        // Drops the box at once, skipping any removal animation.
        return timeBoxes.remove(id) != null;
    }

    /**
     * 按条件移除多个 TimeBox。
     *
     * @param predicate 用于匹配要移除的 TimeBox 的谓词
     * @return 如果移除了至少一个 TimeBox，则为 true
     */
    public boolean removeTimeBoxIf(Predicate<TimeBox> predicate) {
        boolean removed = false;
        Iterator<Map.Entry<ResourceLocation, TimeBox>> iterator = timeBoxes.entrySet().iterator();
        while (iterator.hasNext()) {
            TimeBox timeBox = iterator.next().getValue();
            if (predicate.test(timeBox)) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * 对现有的 TimeBox 应用自定义操作，但不替换它。
     * 这对于没有创建者函数修改 TimeBox 特定属性而不影响其他属性很有用。
     *
     * @param id      要更新的 TimeBox 的 ID
     * @param updater 应用于 TimeBox 的更新消费者
     * @return 如果找到 TimeBox 并成功更新，则为 true；如果 TimeBox 不存在，则为 false
     */
    public boolean updateTimeBox(ResourceLocation id, Consumer<TimeBox> updater) {
        TimeBox timeBox = getTimeBox(id);
        if (timeBox != null) {
            updater.accept(timeBox);
            return true;
        }
        return false;
    }

    /**
     * 按 ID 获取 TimeBox。
     *
     * @param id 要检索的 TimeBox 的 ID
     * @return 如果找到 TimeBox，则返回该 TimeBox；如果未找到，则返回 null
     */
    public TimeBox getTimeBox(ResourceLocation id) {
        return timeBoxes.get(id);
    }

    /**
     * 按 ID 获取 TimeBox（可选）。
     *
     * @param id 要检索的 TimeBox 的 ID
     * @return 如果找到 TimeBox，则返回包含该 TimeBox 的 Optional；如果未找到，则返回空的 Optional
     */
    public Optional<TimeBox> getTimeBoxOptional(ResourceLocation id) {
        return Optional.ofNullable(timeBoxes.get(id));
    }

    /**
     * 更新管理器中所有 TimeBox 为新的刻。
     */
    public void tick() {
        // Boxes whose remove() turns true stay in the map. This loop does not drop them; only the
        // removal, replace and read methods do.
        for (TimeBox timeBox : timeBoxes.values()) {
            timeBox.tick();
        }
    }

    /**
     * 获取此管理器管理的所有 TimeBox。
     *
     * @return 从 TimeBox ID 到 TimeBox 对象的映射
     */
    public Map<ResourceLocation, TimeBox> getTimeBoxes() {
        // Returns the live map, so changes write through to the manager.
        return timeBoxes;
    }

    /**
     * 获取所有 TimeBox 作为集合。
     *
     * @return 所有 TimeBox 的集合
     */
    public Collection<TimeBox> getAllTimeBoxes() {
        return timeBoxes.values();
    }

    /**
     * 获取在指定位置找到的第一个 TimeBox。
     *
     * @param position 要检查的位置
     * @return 如果在位置找到 TimeBox，则返回该 TimeBox；如果未找到，则返回 null
     */
    public TimeBox getTimeBoxAtPosition(Vec3 position) {
        // With overlapping boxes, which one is returned depends on HashMap order.
        for (TimeBox timeBox : timeBoxes.values()) {
            if (timeBox.contains(position)) {
                return timeBox;
            }
        }
        return null;
    }

    /**
     * 获取在指定位置找到的所有 TimeBox。
     *
     * @param position 要检查的位置
     * @return 在该位置找到的所有 TimeBox 的列表
     */
    public List<TimeBox> getTimeBoxesAtPosition(Vec3 position) {
        List<TimeBox> result = new ArrayList<>();
        for (TimeBox timeBox : timeBoxes.values()) {
            if (timeBox.contains(position)) {
                result.add(timeBox);
            }
        }
        return result;
    }

    /**
     * 检查实体是否在任何时间盒内。
     * 实体只有在超过其边界框体积的50%与时间盒相交时才被视为在盒内。
     *
     * @param entity 要检查的实体
     * @return 如果实体在任何时间盒的50%以上区域内，则为 true
     */
    public boolean isInTimeBox(Entity entity) {
        // Candidates are only the boxes containing the point from m_20182_, and overlap is checked
        // against those alone.
        List<TimeBox> boxes = getTimeBoxesAtPosition(entity.m_20182_());
        if (boxes.isEmpty())
            return false;

        AABB entityBoundingBox = entity.m_20191_();
        double entityVolume = calculateVolume(entityBoundingBox);

        // An entity volume of 0.648 needs 0.324 of it inside one box. A zero-volume entity passes
        // with any candidate, since 0 >= 0.
        for (TimeBox box : boxes) {
            AABB aabb = box.getArea();
            // 计算相交区域
            AABB intersection = entityBoundingBox.m_82367_(aabb);
            // 计算交集的体积
            double intersectionVolume = calculateVolume(intersection);

            // 检查是否激活和体积超过50%
            if (box.isActive() && intersectionVolume >= entityVolume * 0.5) {
                return true;
            }
        }
        return false;
    }

    /**
     * AABB的体积计算
     *
     * @param aabb 轴对齐边界框
     */
    private static double calculateVolume(AABB aabb) {
        // A negative product counts as 0.
        return Math.max(0, (aabb.f_82291_ - aabb.f_82288_) *
                (aabb.f_82292_ - aabb.f_82289_) *
                (aabb.f_82293_ - aabb.f_82290_));
    }

    /**
     * 将所有 TimeBox 写入一个 NBT 标签以进行保存。
     *
     * @return 包含所有 TimeBox 数据的 NBT 复合标签
     */
    public CompoundTag writeToTag() {
        CompoundTag compoundTag = new CompoundTag();
        ListTag timeBoxesList = new ListTag();

        for (TimeBox timeBox : timeBoxes.values()) {
            timeBoxesList.add(timeBox.writeToTag());
        }

        compoundTag.m_128365_("timeBoxes", timeBoxesList);
        return compoundTag;
    }

    /**
     * 从一个 NBT 标签读取 TimeBox 并清除任何现有的 TimeBox。
     *
     * @param compoundTag 包含要加载的 TimeBox 的 NBT 复合标签
     */
    public void readFromTag(CompoundTag compoundTag) {
        // Existing boxes are discarded before loading, not merged.
        timeBoxes.clear();
        // 10 is the NBT compound type id, so only compound entries are read.
        ListTag timeBoxesList = compoundTag.m_128437_("timeBoxes", 10);

        for (int i = 0; i < timeBoxesList.size(); i++) {
            CompoundTag timeBoxTag = timeBoxesList.m_128728_(i);
            TimeBox timeBox = new TimeBox(timeBoxTag);
            // A repeated id in the list keeps the last entry.
            timeBoxes.put(timeBox.getId(), timeBox);
        }
    }
}
