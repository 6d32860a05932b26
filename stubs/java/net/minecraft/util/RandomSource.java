// Stand-in for Minecraft: a source of random numbers (backed by java.util.Random).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() {
        return new JavaRandom(new Random());
    }

    static RandomSource m_216335_(long seed) {
        return new JavaRandom(new Random(seed));
    }

    int m_188503_(int bound);

    float m_188501_();

    double m_188500_();

    record JavaRandom(Random random) implements RandomSource {
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }

        public float m_188501_() {
            return random.nextFloat();
        }

        public double m_188500_() {
            return random.nextDouble();
        }
    }
}
