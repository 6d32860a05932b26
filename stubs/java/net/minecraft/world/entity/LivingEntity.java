// Stand-in for Minecraft: a living entity: health, attributes, hurt path, equipment, item use, sight.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final ItemStack[] slots = new ItemStack[EquipmentSlot.values().length];
    private float health;
    public int f_20919_;
    public float f_20885_;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTimestamp, lastHurtMobTimestamp;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        Arrays.fill(slots, ItemStack.f_41583_);
        addAttributes();
        health = m_21233_();
    }

    /** The attributes this class of entity has; subclasses add theirs or change base values. */
    protected void addAttributes() {
        // Only max health, movement speed and swim speed exist here. The game's living entities
        // also have armor, armor toughness and knockback resistance, so m_21133_ throws for those
        // in this stub.
        attribute(Attributes.f_22276_, 20.0D);
        attribute(Attributes.f_22279_, 0.7D);
        attribute(ForgeMod.SWIM_SPEED.get(), 1.0D);
    }

    protected final void attribute(Attribute attribute, double base) {
        AttributeInstance instance = new AttributeInstance(attribute);
        instance.m_22100_(base);
        attributes.put(attribute, instance);
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    public double m_21133_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(m_21233_(), health)); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_5634_(float amount) { if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount); }
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    public boolean m_6162_() { return false; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_9236_().f_46443_ || m_21224_()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage)) return false;
        // Damage goes straight to health, with no armor, enchantment or absorption reduction.
        // There are no hurt-cooldown ticks, which in the game ignore or shorten repeated hits, and
        // no death handling or knockback.
        m_21153_(m_21223_() - damage.getAmount());
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            attacker.m_21335_(this);
        }
        return true;
    }

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public void m_6703_(LivingEntity attacker) { lastHurtByMob = attacker; lastHurtByMobTimestamp = f_19797_; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public int m_21215_() { return lastHurtMobTimestamp; }
    public void m_21335_(Entity target) {
        lastHurtMob = target instanceof LivingEntity living ? living : null;
        lastHurtMobTimestamp = f_19797_;
    }

    public ItemStack m_6844_(EquipmentSlot slot) { return slots[slot.ordinal()]; }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { slots[slot.ordinal()] = stack; }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    /** The armor slots: abstract here, as in the game; each kind of entity lists its own. */
    public abstract Iterable<ItemStack> m_6168_();

    /** Feet, legs, chest, head: what the kinds of entity here return from m_6168_. */
    protected Iterable<ItemStack> wornArmor() {
        return Arrays.asList(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    public boolean m_6117_() { return !f_20935_.m_41619_(); }
    public ItemStack m_21211_() { return f_20935_; }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        f_20935_ = stack;
        f_20936_ = stack.m_41720_().m_8105_(stack);
    }

    public int m_21252_() { return m_6117_() ? f_20935_.m_41720_().m_8105_(f_20935_) - f_20936_ : 0; }
    public void m_5810_() { f_20935_ = ItemStack.f_41583_; f_20936_ = 0; }

    public float m_6080_() { return f_20885_; }
    public void m_5616_(float yHeadRot) { f_20885_ = yHeadRot; }

    /** No non-air block on the straight line between the two eyes, sampled every 0.1 block. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), line = other.m_146892_().m_82546_(from);
        if (line.m_82556_() > 128.0D * 128.0D) return false;
        int steps = (int) Math.ceil(Math.sqrt(line.m_82556_()) / 0.1D);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(line.m_82490_(steps == 0 ? 0.0D : (double) i / steps));
            // Any non-air block at a sample point blocks sight. The game ray-casts against
            // collision shapes, so grass, flowers or water do not block there.
            if (!m_9236_().m_8055_(BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_)).m_60795_()) return false;
        }
        return true;
    }

    /** Moves there when the spot is loaded and the moved box does not collide. */
    public boolean m_20984_(double x, double y, double z, boolean particles) {
        // Tries only the exact point and ignores particles. The game first lowers y until the
        // block below blocks motion, fails when no floor is found and also rejects spots
        // containing liquid.
        AABB moved = m_20191_().m_82386_(x - m_20185_(), y - m_20186_(), z - m_20189_());
        if (!m_9236_().m_46805_(BlockPos.m_274561_(x, y, z)) || !m_9236_().m_45756_(this, moved)) return false;
        m_6034_(x, y, z);
        return true;
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        // When the count runs out the use simply stops. The game completes it instead, calling the
        // item's finish step (eating, drinking) and posting Forge's finish event.
        if (m_6117_() && --f_20936_ <= 0) m_5810_();
        if (m_21224_()) {
            if (++f_20919_ >= 20) m_146870_();
        } else if (!m_9236_().f_46443_) {
            m_6140_();
        }
    }

    /** The server-side AI step of the tick; mobs run their goals here. */
    protected void m_6140_() { }

    @Override
    public CompoundTag m_20240_(CompoundTag tag) {
        super.m_20240_(tag);
        tag.m_128350_("Health", health);
        return tag;
    }

    @Override
    public void m_20258_(CompoundTag tag) {
        super.m_20258_(tag);
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
    }
}
