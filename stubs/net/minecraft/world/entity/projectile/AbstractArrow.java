// Stand-in for Minecraft: an arrow that flies, falls, sticks in the ground and hurts the first living entity on its path.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup f_36705_ = Pickup.DISALLOWED;
    public boolean f_36703_;
    private double baseDamage = 2.0D;
    private int knockback;
    private boolean crit;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1, shooter.m_20189_());
        if (shooter instanceof Player) f_36705_ = Pickup.ALLOWED;
    }

    public double m_36789_() { return baseDamage; }
    public void m_36781_(double damage) { baseDamage = damage; }
    public int m_150123_() { return knockback; }
    public void m_36735_(int knockback) { this.knockback = knockback; }
    public boolean m_36792_() { return crit; }
    public void m_36762_(boolean crit) { this.crit = crit; }
    protected void m_7761_(LivingEntity target) {}
    @Override protected void m_8097_() {}

    /** Moves in steps of a quarter block; stops at the first living entity (not the owner) or ground block. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36703_) return;
        Vec3 from = m_20182_(), v = m_20184_();
        // Tests sampled points against whole block cells and quarter-block boxes, while the game
        // traces a ray against shapes.
        int steps = (int) Math.ceil(v.m_82553_() / 0.25) + 1;
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.m_82549_(v.m_82490_(i / (double) steps));
            AABB box = new AABB(p.f_82479_ - 0.25, p.f_82480_ - 0.25, p.f_82481_ - 0.25, p.f_82479_ + 0.25, p.f_82480_ + 0.25, p.f_82481_ + 0.25);
            for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, box)) {
                if (target != m_19749_() && target.m_6084_()) { hit(target); return; }
            }
            if (!m_9236_().m_8055_(BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_)).m_60795_()) {
                m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
                m_20256_(Vec3.f_82478_);
                f_36703_ = true;
                return;
            }
        }
        m_6034_(from.f_82479_ + v.f_82479_, from.f_82480_ + v.f_82480_, from.f_82481_ + v.f_82481_);
        // Water adds no extra drag here, unlike the game.
        m_20256_(v.m_82490_(0.99).m_82520_(0, m_20068_() ? 0 : -0.05, 0));
    }

    /** Damage is speed times base damage, rounded up; a hurt target gets the post-hurt effects and the arrow is gone. */
    private void hit(LivingEntity target) {
        Entity owner = m_19749_();
        // Unlike the game, a crit adds no random bonus and knockback is never applied.
        int damage = (int) Math.ceil(m_20184_().m_82553_() * baseDamage);
        if (target.m_6469_(m_269291_().m_269418_(this, owner == null ? this : owner), damage)) {
            m_7761_(target);
            m_146870_();
        } else {
            // A blocked hit only reverses and slows the arrow, while the game also turns it and
            // discards it when nearly stopped.
            m_20256_(m_20184_().m_82490_(-0.1));
        }
    }

    public void m_7380_(CompoundTag tag) {
        tag.m_128379_("inGround", f_36703_);
        tag.m_128344_("pickup", (byte) f_36705_.ordinal());
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("crit", crit);
    }

    public void m_7378_(CompoundTag tag) {
        f_36703_ = tag.m_128471_("inGround");
        f_36705_ = Pickup.values()[tag.m_128445_("pickup")];
        baseDamage = tag.m_128459_("damage");
        crit = tag.m_128471_("crit");
    }
}
