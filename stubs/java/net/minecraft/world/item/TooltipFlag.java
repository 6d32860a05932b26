// Stand-in for Minecraft: the tooltip flag the game hands to tooltip building (only its normal value is used).
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag f_256752_ = new TooltipFlag() {
    };
}
