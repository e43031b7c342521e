// Stand-in for Minecraft's RandomSource (the host game, not served here): a source of random numbers backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    // nextFloat: uniform in [0, 1)
    float m_188501_();

    // create: seeded from the clock
    static RandomSource m_216327_() {
        return new JavaRandom(new Random());
    }

    final class JavaRandom implements RandomSource {
        private final Random random;

        JavaRandom(Random random) {
            this.random = random;
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }
    }
}
