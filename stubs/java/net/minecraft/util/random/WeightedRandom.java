// Stand-in for Minecraft: picks an entry with probability proportional to its weight.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public final class WeightedRandom {
    private WeightedRandom() {
    }

    /** Empty when the list is empty or its total weight is 0. */
    public static <T extends WeightedEntry> Optional<T> m_216822_(RandomSource random, List<T> entries) {
        int total = entries.stream().mapToInt(WeightedEntry::getWeight).sum();
        if (total <= 0) {
            return Optional.empty();
        }
        int roll = random.m_188503_(total);
        for (T entry : entries) {
            roll -= entry.getWeight();
            if (roll < 0) {
                return Optional.of(entry);
            }
        }
        return Optional.empty();
    }
}
