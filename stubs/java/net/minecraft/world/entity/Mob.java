// Stand-in for Minecraft: a mob with a target, navigation, look control, goals, home restriction and no-AI flag.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    private final PathNavigation navigation;
    private final LookControl lookControl;
    private LivingEntity target;
    private boolean persistenceRequired, noAi;
    private BlockPos restrictCenter = new BlockPos(0, 0, 0);
    private float restrictRadius = -1.0F;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        navigation = new PathNavigation(this);
        lookControl = new LookControl(this);
    }

    @Override public Iterable<ItemStack> m_6168_() { return wornArmor(); } // a Mixin target: keep the name and descriptor
    public LivingEntity m_5448_() { return target; }

    /** Posts LivingChangeTargetEvent and takes the event's new target unless it was cancelled. */
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (!MinecraftForge.EVENT_BUS.post(event)) this.target = event.getNewTarget();
    }

    public PathNavigation m_21573_() { return navigation; }
    public LookControl m_21563_() { return lookControl; }

    public void m_21530_() { persistenceRequired = true; }
    public boolean m_21532_() { return persistenceRequired; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean m_21525_() { return noAi; }

    public void m_21446_(BlockPos center, int radius) { restrictCenter = center; restrictRadius = radius; }
    public void m_147271_() { restrictRadius = -1.0F; }
    public BlockPos m_21447_() { return restrictCenter; }
    public float m_21535_() { return restrictRadius; }
    public boolean m_21536_() { return restrictRadius != -1.0F; }

    /** Hurts the target as a mob attack for the ATTACK_DAMAGE value (throws when the mob has none, as the game does). */
    public boolean m_7327_(Entity target) {
        // No enchantment damage, knockback or fire aspect, unlike the game.
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        if (hurt) m_21335_(target);
        return hurt;
    }

    @Override
    protected void m_6140_() {
        // Unlike the game, only goals run: no target goals, navigation or look control ticks.
        if (!noAi) f_21345_.m_25373_();
    }
}
