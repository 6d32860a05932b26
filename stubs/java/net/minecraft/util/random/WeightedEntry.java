// Stand-in for Minecraft: something picked by weight.
package net.minecraft.util.random;

public interface WeightedEntry {
    int getWeight();
}
