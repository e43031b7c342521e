/*
 * Models an axis-aligned box whose live bounds are animated by repeated tick() calls, with its
 * full state saved to and restored from NBT. The live box starts as a point at a start centre and
 * grows with cubic easing until it snaps to the target. It can then keep widening the target.
 * After a countdown set by setTick, or a direct startRemoval call, it either shrinks toward its
 * centre or is flagged at once. TimeBoxManager calls tick() on every stored box, and callers
 * delete a box once remove() is true.
 */
package chrono.time.core.data.timebox;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 表示一个时间盒子区域，该区域可以动态扩展或收缩。
 * 该类包含与时间盒子属性和动画相关的各种方法。
 */
public class TimeBox {
    /**
     * Key under which TimeBoxManager stores this box; also saved in its string form.
     */
    private final ResourceLocation id;
    /**
     * Point the creation animation grows out of; fixed for the box's lifetime.
     */
    private final Vec3 startCenter;
    /**
     * Live bounds that tick() rewrites; contains, getCenter and getSize read this, not targetArea.
     */
    private AABB area;
    private AABB targetArea;
    /**
     * Added per call to creation progress, doubled for removal progress, and scaled by 0.1 for the
     * per-face growth in the expand phase.
     */
    private double changeSpeed;
    private int color;
    private float alpha;
    private boolean active = true;
    private boolean isCreating = true;
    /**
     * Sum of the target's three edge lengths, e.g. a 4 x 2 x 6 target gives 12; creation progress
     * is currentExpansionDistance divided by this.
     */
    private double totalExpansionDistance;
    private double currentExpansionDistance = 0;
    private boolean expandAfterCreation = false;
    private boolean removeAnimation = false;
    private boolean isRemoving = false;
    private boolean shouldRemove = false;
    /**
     * Null until startRemoval records the live centre; writeToTag skips its keys while null.
     */
    private Vec3 removalCenter;
    /**
     * Despite the name, this is removal progress: it climbs by twice changeSpeed per call until it
     * reaches removalTotalDistance.
     */
    private double removalStartDistance = 0;
    private double removalTotalDistance;
    /**
     * Removal countdown; the default -1, like any negative value, never reaches the zero check in
     * tick(), so no timed removal happens.
     */
    private int tick = -1;

    /**
     * 使用指定参数构造一个 TimeBox。
     *
     * @param id          TimeBox 的唯一标识符
     * @param area        TimeBox 的目标区域
     * @param color       TimeBox 的颜色
     * @param alpha       TimeBox 的透明度
     * @param changeSpeed TimeBox 状态变化的速度
     */
    public TimeBox(ResourceLocation id, AABB area, int color, float alpha, double changeSpeed) {
        // Uses the given box's midpoint as start centre, so creation grows symmetrically from the
        // middle.
        this(id, area, color, alpha, changeSpeed,
                new Vec3(
                        (area.f_82288_ + area.f_82291_) / 2,
                        (area.f_82289_ + area.f_82292_) / 2,
                        (area.f_82290_ + area.f_82293_) / 2
                ));
    }

    /**
     * 使用指定参数构造一个 TimeBox。
     *
     * @param id          TimeBox 的唯一标识符
     * @param area        TimeBox 的目标区域
     * @param color       TimeBox 的颜色
     * @param alpha       TimeBox 的透明度
     * @param changeSpeed TimeBox 状态变化的速度
     * @param startCenter TimeBox 扩展动画的起始中心点
     */
    public TimeBox(ResourceLocation id, AABB area, int color, float alpha, double changeSpeed, Vec3 startCenter) {
        this.id = id;
        this.targetArea = area;
        this.color = color;
        this.changeSpeed = changeSpeed;
        this.alpha = alpha;
        this.startCenter = startCenter;

        // The live box starts with zero size at startCenter and is moved toward targetArea by the
        // first tick() call.
        this.area = new AABB(startCenter.f_82479_, startCenter.f_82480_, startCenter.f_82481_,
                startCenter.f_82479_, startCenter.f_82480_, startCenter.f_82481_);

        // A zero-size target yields 0 here, so the first tick() finishes creation at once instead
        // of dividing by zero.
        this.totalExpansionDistance =
                (targetArea.f_82291_ - targetArea.f_82288_) +
                        (targetArea.f_82292_ - targetArea.f_82289_) +
                        (targetArea.f_82293_ - targetArea.f_82290_);
    }

    /**
     * 从一个 NBT 标签构造一个 TimeBox。
     *
     * @param tag 包含 TimeBox 数据的 NBT 复合标签
     */
    public TimeBox(CompoundTag tag) {
        this.id = new ResourceLocation(tag.m_128461_("id"));
        this.startCenter = new Vec3(
                tag.m_128459_("startCenterX"),
                tag.m_128459_("startCenterY"),
                tag.m_128459_("startCenterZ")
        );
        this.area = new AABB(
                tag.m_128459_("minX"), tag.m_128459_("minY"), tag.m_128459_("minZ"),
                tag.m_128459_("maxX"), tag.m_128459_("maxY"), tag.m_128459_("maxZ")
        );
        this.targetArea = new AABB(
                tag.m_128459_("targetMinX"), tag.m_128459_("targetMinY"), tag.m_128459_("targetMinZ"),
                tag.m_128459_("targetMaxX"), tag.m_128459_("targetMaxY"), tag.m_128459_("targetMaxZ")
        );
        this.changeSpeed = tag.m_128459_("changeSpeed");
        this.color = tag.m_128451_("color");
        this.alpha = tag.m_128457_("alpha");
        this.active = tag.m_128471_("active");
        this.isCreating = tag.m_128471_("isCreating");
        this.totalExpansionDistance = tag.m_128459_("totalExpansionDistance");
        this.currentExpansionDistance = tag.m_128459_("currentExpansionDistance");
        this.expandAfterCreation = tag.m_128471_("expandAfterCreation");
        this.removeAnimation = tag.m_128471_("removeAnimation");
        this.isRemoving = tag.m_128471_("isRemoving");
        this.shouldRemove = tag.m_128471_("shouldRemove");
        // These keys exist only if a removal had started before saving, so their presence decides
        // whether removalCenter is restored.
        if (tag.m_128441_("removalCenterX")) {
            this.removalCenter = new Vec3(
                    tag.m_128459_("removalCenterX"),
                    tag.m_128459_("removalCenterY"),
                    tag.m_128459_("removalCenterZ")
            );
        }
        this.removalStartDistance = tag.m_128459_("removalStartDistance");
        this.removalTotalDistance = tag.m_128459_("removalTotalDistance");
        // Restored as saved, so a pending timed removal resumes after loading.
        this.tick = tag.m_128451_("tick");
    }

    /**
     * 将 TimeBox 写入一个 NBT 标签。
     *
     * @return 包含 TimeBox 数据的 NBT 复合标签
     */
    public CompoundTag writeToTag() {
        // Live and target bounds are stored as separate sets of six values, so a half-finished
        // animation resumes at the same point.
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", this.id.toString());
        tag.m_128347_("startCenterX", this.startCenter.f_82479_);
        tag.m_128347_("startCenterY", this.startCenter.f_82480_);
        tag.m_128347_("startCenterZ", this.startCenter.f_82481_);
        tag.m_128347_("minX", this.area.f_82288_);
        tag.m_128347_("minY", this.area.f_82289_);
        tag.m_128347_("minZ", this.area.f_82290_);
        tag.m_128347_("maxX", this.area.f_82291_);
        tag.m_128347_("maxY", this.area.f_82292_);
        tag.m_128347_("maxZ", this.area.f_82293_);
        tag.m_128347_("targetMinX", this.targetArea.f_82288_);
        tag.m_128347_("targetMinY", this.targetArea.f_82289_);
        tag.m_128347_("targetMinZ", this.targetArea.f_82290_);
        tag.m_128347_("targetMaxX", this.targetArea.f_82291_);
        tag.m_128347_("targetMaxY", this.targetArea.f_82292_);
        tag.m_128347_("targetMaxZ", this.targetArea.f_82293_);
        tag.m_128347_("changeSpeed", this.changeSpeed);
        tag.m_128405_("color", this.color);
        tag.m_128350_("alpha", this.alpha);
        tag.m_128379_("active", this.active);
        tag.m_128379_("isCreating", this.isCreating);
        tag.m_128347_("totalExpansionDistance", this.totalExpansionDistance);
        tag.m_128347_("currentExpansionDistance", this.currentExpansionDistance);
        tag.m_128379_("expandAfterCreation", this.expandAfterCreation);
        tag.m_128379_("removeAnimation", this.removeAnimation);
        tag.m_128379_("isRemoving", this.isRemoving);
        tag.m_128379_("shouldRemove", this.shouldRemove);
        if (this.removalCenter != null) {
            tag.m_128347_("removalCenterX", this.removalCenter.f_82479_);
            tag.m_128347_("removalCenterY", this.removalCenter.f_82480_);
            tag.m_128347_("removalCenterZ", this.removalCenter.f_82481_);
        }
        tag.m_128347_("removalStartDistance", this.removalStartDistance);
        tag.m_128347_("removalTotalDistance", this.removalTotalDistance);
        tag.m_128405_("tick", this.tick);
        return tag;
    }

    /**
     * 更新 TimeBox 的当前状态，包括位置、大小和动画。
     */
    public void tick() {
        // 处理延迟移除的逻辑
        if (this.tick > 0) {
            // Counts down only from positive values; once it hits 0 it stays there, so the block
            // below runs on every later call, which startRemoval's own guard absorbs. After
            // setTick(3), the third call reaches 0 and acts in that same call.
            this.tick--;
        }
        if (this.tick == 0) {
            // With the shrink enabled the countdown starts removal; otherwise the box is flagged
            // immediately and its area is left unchanged.
            if (this.removeAnimation && !this.isRemoving) {
                // 如果应该移除并开始动画，开始移除过程
                startRemoval();
            } else if (!this.removeAnimation) {
                // 如果动画被禁用，直接标记为移除
                this.shouldRemove = true;
            }
        }

        // 处理移除动画
        if (this.removeAnimation && this.isRemoving) {
            // Removal is checked first, so a started shrink takes precedence over creation and the
            // expand phase.
            this.removalStartDistance += this.changeSpeed * 2.0;

            // With a non-negative speed this also ends a removal whose total is 0 on the first
            // call, before any division.
            if (this.removalStartDistance >= this.removalTotalDistance) {
                // 移除完成，未来逻辑移除
                this.removalStartDistance = this.removalTotalDistance;
                this.shouldRemove = true;
            } else {
                // A removal takes ceil(removalTotalDistance / (2 * changeSpeed)) calls, e.g. 7
                // calls for a total of 13 at speed 1.
                double progress = this.removalStartDistance / this.removalTotalDistance;
                double easeProgress = easeInOutCubic(progress);

                // 从当前区域收缩到移除中心点
                double minX = lerp(this.removalCenter.f_82479_, this.area.f_82288_, easeProgress);
                double minY = lerp(this.removalCenter.f_82480_, this.area.f_82289_, easeProgress);
                double minZ = lerp(this.removalCenter.f_82481_, this.area.f_82290_, easeProgress);
                double maxX = lerp(this.removalCenter.f_82479_, this.area.f_82291_, easeProgress);
                double maxY = lerp(this.removalCenter.f_82480_, this.area.f_82292_, easeProgress);
                double maxZ = lerp(this.removalCenter.f_82481_, this.area.f_82293_, easeProgress);

                // Each call moves the current bounds by the eased fraction toward removalCenter,
                // starting from the box already shrunk by the previous call. For example, at eased
                // 0.0625 a min x of 0 with centre 2 becomes 0.125.
                this.area = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
            }
        } else if (this.isCreating && !this.isRemoving) {
            // Growth also halts when isRemoving is set without removeAnimation, which happens if
            // startRemoval is called directly.
            this.currentExpansionDistance += this.changeSpeed;

            // The live box snaps exactly to targetArea, and clearing isCreating lets later calls
            // reach the expand branch.
            if (this.currentExpansionDistance >= this.totalExpansionDistance) {
                this.currentExpansionDistance = this.totalExpansionDistance;
                this.isCreating = false;
                this.area = this.targetArea;
            } else {
                // Example: total 12, speed 3: the first call gives progress 0.25, eased 0.0625, so
                // each bound has moved 6.25% of the way; the fourth call completes.
                double progress = this.currentExpansionDistance / this.totalExpansionDistance;
                double easeProgress = easeInOutCubic(progress);

                // lerp takes the end first, so each bound runs from startCenter at progress 0 to
                // the target at 1.
                double minX = lerp(this.targetArea.f_82288_, this.startCenter.f_82479_, easeProgress);
                double minY = lerp(this.targetArea.f_82289_, this.startCenter.f_82480_, easeProgress);
                double minZ = lerp(this.targetArea.f_82290_, this.startCenter.f_82481_, easeProgress);
                double maxX = lerp(this.targetArea.f_82291_, this.startCenter.f_82479_, easeProgress);
                double maxY = lerp(this.targetArea.f_82292_, this.startCenter.f_82480_, easeProgress);
                double maxZ = lerp(this.targetArea.f_82293_, this.startCenter.f_82481_, easeProgress);

                this.area = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
            }
        } else if (this.expandAfterCreation && !this.isRemoving) {
            // 扩展动画 - 从当前区域向目标区域扩展
            double expandAmount = this.changeSpeed * 0.1; // 更慢的扩展速度
            // Grows the target by changeSpeed * 0.1 on all six faces, raising the summed edge
            // length by 0.6 * changeSpeed.
            AABB newTargetArea = new AABB(
                    this.targetArea.f_82288_ - expandAmount,
                    this.targetArea.f_82289_ - expandAmount,
                    this.targetArea.f_82290_ - expandAmount,
                    this.targetArea.f_82291_ + expandAmount,
                    this.targetArea.f_82292_ + expandAmount,
                    this.targetArea.f_82293_ + expandAmount
            );

            this.totalExpansionDistance =
                    (newTargetArea.f_82291_ - newTargetArea.f_82288_) +
                            (newTargetArea.f_82292_ - newTargetArea.f_82289_) +
                            (newTargetArea.f_82293_ - newTargetArea.f_82290_);

            // When currentExpansionDistance already equals the previous total, as after creation,
            // a positive speed outruns that growth and the check below snaps at once; e.g. 4 x 2 x
            // 6 at speed 1 gives a new total of 12.6 against progress 13.
            this.currentExpansionDistance += this.changeSpeed;

            if (this.currentExpansionDistance >= this.totalExpansionDistance) {
                this.currentExpansionDistance = this.totalExpansionDistance;
                this.area = newTargetArea;
                // The grown box becomes the target only in this branch, so growth accumulates
                // across calls only while progress keeps up.
                this.targetArea = newTargetArea;
            } else {
                // Reached when progress lags the new total, for example after setTargetArea raised
                // it; the live box then eases from its current bounds toward the grown box.
                double progress = this.currentExpansionDistance / this.totalExpansionDistance;
                double easeProgress = easeInOutCubic(progress);

                double minX = lerp(newTargetArea.f_82288_, this.area.f_82288_, easeProgress);
                double minY = lerp(newTargetArea.f_82289_, this.area.f_82289_, easeProgress);
                double minZ = lerp(newTargetArea.f_82290_, this.area.f_82290_, easeProgress);
                double maxX = lerp(newTargetArea.f_82291_, this.area.f_82291_, easeProgress);
                double maxY = lerp(newTargetArea.f_82292_, this.area.f_82292_, easeProgress);
                double maxZ = lerp(newTargetArea.f_82293_, this.area.f_82293_, easeProgress);

                this.area = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
            }
        }
    }

    /**
     * Progress 0 yields start and progress 1 yields end. For example, lerp(2, 10, 0.25) = 8.
     */
    private double lerp(double end, double start, double progress) {
        return start + (end - start) * progress;
    }

    /**
     * Cubic ease-in-out on [0, 1]: slow at both ends and 0.5 at the midpoint; e.g. 0.25 gives
     * 0.0625 and 0.75 gives 0.9375.
     */
    private double easeInOutCubic(double t) {
        t *= 2;
        if (t < 1) {
            return 0.5 * t * t * t;
        }
        // Shifts the second half to [-1, 0], so 0.5 * (t^3 + 2) rises from 0.5 to 1.
        t -= 2;
        return 0.5 * (t * t * t + 2);
    }

    /**
     * 开始 TimeBox 移除过程。
     */
    public void startRemoval() {
        // Keeps an in-flight removal from restarting when the countdown or a caller triggers it
        // again.
        if (!this.isRemoving) {
            this.isRemoving = true;
            // Captured once, so every later shrink step converges on this fixed point.
            this.removalCenter = getCenter();
            this.removalStartDistance = 0;

            // While still growing, the live box is smaller than the target, so its own diagonal
            // sets the distance; e.g. sizes 3, 4 and 12 give 13.
            if (this.isCreating) {
                // 如果当前正在创建，使用当前大小
                Vec3 currentSize = getSize();
                this.removalTotalDistance = Math.sqrt(
                        currentSize.f_82479_ * currentSize.f_82479_ +
                                currentSize.f_82480_ * currentSize.f_82480_ +
                                currentSize.f_82481_ * currentSize.f_82481_
                );
            } else {
                // 如果处于稳定状态，使用目标大小
                Vec3 currentSize = new Vec3(
                        this.targetArea.f_82291_ - this.targetArea.f_82288_,
                        this.targetArea.f_82292_ - this.targetArea.f_82289_,
                        this.targetArea.f_82293_ - this.targetArea.f_82290_
                );
                // After creation the target's diagonal is used, which equals the live box's
                // diagonal after the creation snap unless the target has since changed.
                this.removalTotalDistance = Math.sqrt(
                        currentSize.f_82479_ * currentSize.f_82479_ +
                                currentSize.f_82480_ * currentSize.f_82480_ +
                                currentSize.f_82481_ * currentSize.f_82481_
                );
            }
        }
    }

    /**
     * 检查是否应该将 TimeBox 从管理器中移除。
     *
     * @return 如果应该移除，返回 true；否则返回 false
     */
    public boolean remove() {
        // Only reports the flag; the box stays in its manager until a caller deletes it, for
        // example through removeTimeBoxIf.
        return shouldRemove;
    }

    /**
     * 设置新的目标区域和变化速度。
     *
     * @param targetArea  新的目标区域
     * @param changeSpeed 状态变化的速度
     */
    public void setTargetArea(AABB targetArea, double changeSpeed) {
        // Recomputes the distance total but leaves currentExpansionDistance and isCreating
        // untouched. The new target therefore shows only through a creation still running or the
        // expand branch.
        this.targetArea = targetArea;
        this.changeSpeed = changeSpeed;
        this.totalExpansionDistance =
                (targetArea.f_82291_ - targetArea.f_82288_) +
                        (targetArea.f_82292_ - targetArea.f_82289_) +
                        (targetArea.f_82293_ - targetArea.f_82290_);
    }

    /**
     * 设置 TimeBox 状态变化的速度。
     *
     * @param changeSpeed 变化速度
     */
    public void setChangeSpeed(double changeSpeed) {
        // Takes effect on the next tick() in whichever phase is running, including a removal under
        // way.
        this.changeSpeed = changeSpeed;
    }

    /**
     * 设置 TimeBox 的激活状态。
     *
     * @param active 如果应该激活，则为 true
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * 检查 TimeBox 是否激活。
     *
     * @return 如果激活，返回 true；否则返回 false
     */
    public boolean isActive() {
        return this.active;
    }

    /**
     * 检查 TimeBox 是否包含指定的位置。
     *
     * @param position 要检查的位置
     * @return 如果位置在 TimeBox 区域内且 TimeBox 激活，则返回 true
     */
    public boolean contains(Vec3 position) {
        // An inactive box never reports containment, whatever its bounds; the test uses the live,
        // possibly mid-animation area.
        return this.active && this.area.m_82390_(position);
    }

    /**
     * 获取 TimeBox 的唯一标识符。
     *
     * @return TimeBox 的 ResourceLocation
     */
    public ResourceLocation getId() {
        return this.id;
    }

    /**
     * 获取 TimeBox 的当前区域。
     *
     * @return 表示当前区域的 AABB
     */
    public AABB getArea() {
        return this.area;
    }

    /**
     * 获取 TimeBox 的颜色。
     *
     * @return 颜色值
     */
    public int getColor() {
        return this.color;
    }

    /**
     * 设置 TimeBox 的颜色。
     *
     * @param color 新的颜色值
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * 获取 TimeBox 的透明度。
     *
     * @return 透明度值
     */
    public float getAlpha() {
        return this.alpha;
    }

    /**
     * 设置 TimeBox 的透明度。
     *
     * @param alpha 新的透明度值
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * 获取 TimeBox 区域的中心。
     *
     * @return 表示中心位置的 Vec3
     */
    public Vec3 getCenter() {
        // Derived from the live bounds; startRemoval uses it as the point the box shrinks toward.
        return new Vec3(
                (this.area.f_82288_ + this.area.f_82291_) / 2,
                (this.area.f_82289_ + this.area.f_82292_) / 2,
                (this.area.f_82290_ + this.area.f_82293_) / 2
        );
    }

    /**
     * 获取 TimeBox 区域的大小。
     *
     * @return 表示大小的 Vec3
     */
    public Vec3 getSize() {
        // Edge lengths of the live box; startRemoval takes their diagonal when removal begins
        // during creation.
        return new Vec3(
                this.area.f_82291_ - this.area.f_82288_,
                this.area.f_82292_ - this.area.f_82289_,
                this.area.f_82293_ - this.area.f_82290_
        );
    }

    /**
     * 设置 TimeBox 移除的延迟刻。
     *
     * @param tick 延迟刻
     */
    public void setTick(int tick) {
        // A positive value counts down that many tick() calls, 0 acts on the next call, and a
        // negative value disables timed removal.
        this.tick = tick;
    }

    /**
     * 获取 TimeBox 移除的延迟刻。
     *
     * @return 延迟刻
     */
    public int getTick() {
        return this.tick;
    }

    /**
     * 设置 TimeBox 创建后是否进行扩展动画。
     *
     * @param expand 如果应该扩展，则为 true
     */
    public void setExpandAfterCreation(boolean expand) {
        // Has an effect only once creation ends, since tick() handles creation before this phase.
        this.expandAfterCreation = expand;
    }

    /**
     * 检查 TimeBox 是否正在被移除。
     *
     * @return 如果正在移除，返回 true；否则返回 false
     */
    public boolean isRemoving() {
        return this.isRemoving;
    }

    /**
     * 检查 TimeBox 是否有移除动画。
     *
     * @return 如果有移除动画，返回 true；否则返回 false
     */
    public boolean removeAnimation() {
        return this.removeAnimation;
    }

    /**
     * 设置 TimeBox 是否有移除动画。
     *
     * @param removeAnimation 如果有移除动画，则为 true
     */
    public void setRemoveAnimation(boolean removeAnimation) {
        // At the end of the countdown, decides whether the box shrinks first or is flagged for
        // deletion at once.
        this.removeAnimation = removeAnimation;
    }
}
