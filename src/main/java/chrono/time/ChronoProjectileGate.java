package chrono.time;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Gates client-side non-living entities while the client rate is below 20. Ticks are skipped by an
 * accumulator, and the movement of each tick that runs is spread over the skipped ticks that
 * follow.
 */
public final class ChronoProjectileGate {

    //constructor
    private ChronoProjectileGate() {}

    /**
     * state
     * <p>
     * gateAccumulator akumulasi scaled step
     * wrapInProgress apakah endTick berikutnya adalah akhir wrapping?
     * preTickX/Y/Z posisi pre-gate untuk wrapping
     * lerpTarget posisi post target untuk lerp
     * lerpStepsRemaining berapa banyak step tersisa untuk lerp
     * lastGatedTickCount idempotence guard kalau beginTick di-call 2x dalam tick yang sama
     * lastGateResult return value konsisten untuk call berulang itu
     */
    private static final class State {
        /**
         * Starts at 1 so the first gated call always runs its tick.
         */
        float gateAccumulator = 1f;
        boolean wrapInProgress;
        double preTickX, preTickY, preTickZ;
        int lerpStepsRemaining;
        double lerpTargetX, lerpTargetY, lerpTargetZ;
        /**
         * MIN_VALUE so the first call is not taken as a repeat of an earlier tick.
         */
        int lastGatedTickCount = Integer.MIN_VALUE;
        boolean lastGateResult;
    }

    //state storage
    private static final ConcurrentHashMap<UUID, State> STATES = new ConcurrentHashMap<>();

    /**
     * Clean up state for an entity.
     */
    public static void forget(Entity entity) {
        if (entity == null) return;
        // This is the only place entries leave STATES, so removed entities keep their state until
        // this is called.
        STATES.remove(entity.m_20148_());
    }

    /**
     * returns true kalau tick entitas ini harus dilewati, diatur oleh rate dari sisi client
     * <p>
     * kalau returns false dan wrap dimulai, endTick berikutnya akan lerp posisi dari pre-tick ke post-tick
     * selama beberapa step untuk gerakan yang mulus
     */
    public static boolean beginTick(Entity self) {
        if (self == null) return false;
        //gate
        if (self instanceof LivingEntity) return false;
        if (self instanceof Player) return false;
        Level level = self.m_9236_();
        if (level == null || !level.f_46443_) return false;

        //aman: entitas kebal / freeze
        if (ChronoTickrate.isImmuneEntity(self)) return false;
        if (ChronoTickrate.isEffectivelyPausedClient()
                || ChronoTickrate.isFreezeTarget(self)) return false;

        float rate = ChronoTickrate.getEffectiveClientTickrate();
        // At or near 20 nothing is gated. The margin below 20 absorbs float error so a rate of
        // exactly 20 never skips.
        if (rate >= 19.9999f) return false;

        State st = STATES.computeIfAbsent(self.m_20148_(), u -> new State());

        //idempotence guard
        int now = self.f_19797_;
        // A repeat call in the same tick returns the first answer without adding the rate again,
        // so the accumulator advances once per tick.
        if (st.lastGatedTickCount == now) return st.lastGateResult;
        st.lastGatedTickCount = now;

        // Example: rate 5 adds 0.25. From 1.0 the first tick runs (leaving 0.25), then 0.5 and
        // 0.75 skip, and 1.0 runs, so one tick in four runs.
        st.gateAccumulator += rate / ChronoTickrate.DEFAULT_TICKRATE;

        if (st.gateAccumulator < 1f) {
            // A skipped tick must not leave a wrap pending for the next endTick.
            st.wrapInProgress = false;
            st.lastGateResult = true;
            return true;
        }

        st.gateAccumulator -= 1f;

        //lerp masih berjalan: jangan wrap ulang, tick tetap jalan
        if (st.lerpStepsRemaining > 0) {
            st.wrapInProgress = false;
            st.lastGateResult = false;
            return false;
        }

        st.preTickX = self.m_20185_();
        st.preTickY = self.m_20186_();
        st.preTickZ = self.m_20189_();
        st.wrapInProgress = true;
        st.lastGateResult = false;
        return false;
    }

    /**
     * Dipanggil setelah tick entitas.
     * <p>
     * Kalau beginTick memulai wrap, endTick membagi perpindahan tick itu:
     * langkah pertama langsung diterapkan, sisanya diantrikan sebagai lerp stepwise
     * untuk tick yang dilewati berikutnya.
     */
    public static void endTick(Entity self) {
        if (self == null) return;
        State st = STATES.get(self.m_20148_());
        if (st == null || !st.wrapInProgress) return;
        st.wrapInProgress = false;

        double postX = self.m_20185_();
        double postY = self.m_20186_();
        double postZ = self.m_20189_();
        double dxTot = postX - st.preTickX;
        double dyTot = postY - st.preTickY;
        double dzTot = postZ - st.preTickZ;

        //no move = no work
        double moved2 = dxTot * dxTot + dyTot * dyTot + dzTot * dzTot;
        // Movement under 1e-5 blocks is left as is, with no split and no lerp.
        if (moved2 < 1e-10) return;

        float rate = ChronoTickrate.getEffectiveClientTickrate();
        float incPerTick = rate / ChronoTickrate.DEFAULT_TICKRATE;
        int skipSteps;
        // A near-zero increment would blow up the division below, so one skip step is used
        // instead.
        if (incPerTick <= 1e-6f) {
            skipSteps = 1;
        } else {
            //threshold then ceil ratio, minus current = skipped
            double need = 1.0 - st.gateAccumulator;
            // Ticks until the accumulator reaches 1 again, minus the one that runs. Example: rate
            // 5, accumulator 0: need 1.0, k = ceil(0.999999999 / 0.25) = 4, so skipSteps is 3. The
            // -1e-9 stops an exact multiple from rounding up an extra step.
            int k = (int) Math.ceil((need - 1e-9) / incPerTick);
            if (k < 1) k = 1;
            skipSteps = k - 1;
            // The next tick runs too, so no skipped tick would take a lerp step: the move stays
            // whole.
            if (skipSteps < 1) return;
        }

        //total train = 1 source + skip targets
        int totalWindow = skipSteps + 1;

        double firstX = st.preTickX + dxTot / totalWindow;
        double firstY = st.preTickY + dyTot / totalWindow;
        double firstZ = st.preTickZ + dzTot / totalWindow;
        // The entity is set back to the first share of the move now; the post-tick position
        // becomes the lerp target.
        self.m_6034_(firstX, firstY, firstZ);

        st.lerpTargetX = postX;
        st.lerpTargetY = postY;
        st.lerpTargetZ = postZ;
        st.lerpStepsRemaining = skipSteps;
    }

    /**
     * geser posisi secara linear menuju target lerp, satu step per call.
     * return true selama lerp berlangsung
     */
    public static boolean pollLerpStep(Entity self) {
        if (self == null) return false;
        State st = STATES.get(self.m_20148_());
        if (st == null || st.lerpStepsRemaining <= 0) return false;
        // The remaining distance is divided by the steps left, from the current position each
        // call, so the last step lands exactly on the target. Example: 3 blocks with 3 steps left
        // moves 1 block.
        double dx = (st.lerpTargetX - self.m_20185_()) / st.lerpStepsRemaining;
        double dy = (st.lerpTargetY - self.m_20186_()) / st.lerpStepsRemaining;
        double dz = (st.lerpTargetZ - self.m_20189_()) / st.lerpStepsRemaining;
        self.m_6034_(self.m_20185_() + dx, self.m_20186_() + dy, self.m_20189_() + dz);
        st.lerpStepsRemaining--;
        return true;
    }

    /**
     * Abort in-flight lerp.
     */
    public static void abortLerp(Entity self) {
        if (self == null) return;
        State st = STATES.get(self.m_20148_());
        if (st == null) return;
        // Both are cleared so neither a pending lerp nor a pending wrap survives.
        st.lerpStepsRemaining = 0;
        st.wrapInProgress = false;
    }
}
