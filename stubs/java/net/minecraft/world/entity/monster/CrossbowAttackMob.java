// Stand-in for Minecraft: a ranged mob that attacks with a crossbow (the crossbow goal's bound).
package net.minecraft.world.entity.monster;

public interface CrossbowAttackMob extends RangedAttackMob {
}
