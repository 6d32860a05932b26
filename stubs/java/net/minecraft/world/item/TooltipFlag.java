// Stand-in for Minecraft: whether a tooltip is the advanced (F3+H) one.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new TooltipFlag() {
    };
}
