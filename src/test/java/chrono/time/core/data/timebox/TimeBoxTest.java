/*
 * Drives one TimeBox by hand through tick(). Checks its growth from the center to the target area
 * and its optional expansion past it. Checks the removal countdown with and without a shrink
 * animation. Checks a tag round trip that must keep the animation evolving the same way.
 */
package chrono.time.core.data.timebox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class TimeBoxTest {
    static final ResourceLocation ID = new ResourceLocation("chrono", "box");

    static TimeBox ticked(TimeBox box, int ticks) {
        for (int i = 0; i < ticks; i++) box.tick();
        return box;
    }

    @Test
    void growsFromItsCenterToTheTargetThenKeepsExpanding() {
        AABB target = new AABB(0, 0, 0, 4, 2, 6);
        // Speed 0.5 toward a 4 by 2 by 6 target; before any tick even the center (2, 1, 3) is not
        // contained.
        TimeBox box = new TimeBox(ID, target, 0xFFFFFF, 1f, 0.5);
        assertFalse(box.contains(new Vec3(2, 1, 3)));
        ticked(box, 12);
        // After 12 of 24 ticks each axis is half the target around the center (2, 1, 3): x 1 to 3,
        // y 0.5 to 1.5, z 1.5 to 4.5.
        assertEquals(new AABB(1, 0.5, 1.5, 3, 1.5, 4.5), box.getArea());
        ticked(box, 12);
        assertEquals(target, box.getArea());
        assertTrue(box.contains(new Vec3(0.1, 0.1, 0.1)));
        box.setExpandAfterCreation(true);
        box.tick();
        // Expansion moves the faces outward, here by 0.05 in one tick on the x minimum and z
        // maximum.
        assertEquals(-0.05, box.getArea().f_82288_, 1e-9);
        assertEquals(6.05, box.getArea().f_82293_, 1e-9);
        // With no countdown set, an expanding box is still not removed after 100 more ticks.
        assertFalse(ticked(box, 100).remove());
        box.setActive(false);
        assertFalse(box.contains(new Vec3(2, 1, 3)));
    }

    @Test
    void removalWaitsForTheCountdownAndTheShrinkAnimation() {
        TimeBox plain = ticked(new TimeBox(ID, new AABB(0, 0, 0, 1, 1, 1), 0, 1f, 1), 3);
        // Countdown 2: remove() is false after one tick and true after the next.
        plain.setTick(2);
        assertFalse(ticked(plain, 1).remove());
        assertTrue(ticked(plain, 1).remove());

        // With the shrink animation, a countdown of 1 starts a shrink that is still running 12
        // ticks later, centered on (1.5, 2, 6), and one more tick finishes it.
        TimeBox animated = ticked(new TimeBox(ID, new AABB(0, 0, 0, 3, 4, 12), 0, 1f, 0.5), 38);
        animated.setRemoveAnimation(true);
        animated.setTick(1);
        ticked(animated, 12);
        assertTrue(animated.isRemoving());
        assertFalse(animated.remove());
        assertTrue(animated.getSize().f_82479_ < 3);
        assertEquals(1.5, animated.getCenter().f_82479_, 1e-9);
        assertEquals(6, animated.getCenter().f_82481_, 1e-9);
        assertTrue(ticked(animated, 1).remove());
    }

    @Test
    void tagRoundTripKeepsTheAnimationState() {
        TimeBox box = ticked(new TimeBox(ID, new AABB(0, 0, 0, 3, 4, 12), 0x123456, 0.5f, 0.5), 30);
        box.setRemoveAnimation(true);
        box.startRemoval();
        box.setExpandAfterCreation(true);
        box.setTick(7);
        box.tick();
        // Captured mid-animation with tick 7, removal started and expansion on; the copy must
        // reach the same area as the original three ticks later.
        TimeBox copy = new TimeBox(box.writeToTag());
        assertEquals(box.writeToTag(), copy.writeToTag());
        assertEquals(ticked(box, 3).getArea(), ticked(copy, 3).getArea());
        assertFalse(box.remove());
    }
}
