/*
 * Turns a bow into a source of StormArrow shots whose behaviour is read from boolean switch flags
 * in the stack's goety_arcane compound. While the bow is drawn, the tick handler emits aura
 * particles, runs a push-away whirlwind after long draws and applies an electrified effect. On
 * release it builds the arrow, scales its speed, spread, crit chance and damage from the flag
 * tables, then configures the StormArrow and spawns it on the server. The static helpers let other
 * code test for the full second awakening, repair the held bow on a hit and read the damage
 * multiplier. Each bonus table is parallel to its tag table, so index i of one belongs to index i
 * of the other.
 */
package com.example.goety_arcane.item;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.example.goety_arcane.entity.PowerUtil;
import com.example.goety_arcane.entity.StormArrow;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.ForgeEventFactory;

import org.joml.Vector3f;

/**
 * 【受折弓】，射出的箭会转换为 {@link StormArrow}。
 *
 * NBT 存放在 goety_arcane 子复合标签：
 * 开关：velocity×5、duration×4、precise×3、bolt×4，以及 awakened。
 * 再觉醒：带 second_awakening 标记，且 awakened 与以上开关全部齐备时为完全再觉醒。
 */
public class SufferingBowItem extends BowItem {

    // ===== 开关标签与加成 =====
    private static final String[] VEL_TAGS = {
            "velocity_1", "velocity_2", "velocity_3", "velocity_4", "velocity_5"
    };
    /**
     * Each set velocity flag adds its entry to a base multiplier of 1.0; with all five set the
     * multiplier is 1 + 0.25 + 0.35 + 0.4 + 0.2 + 0.2 = 2.4.
     */
    public static final float[] VEL_BONUSES = {0.25f, 0.35f, 0.4f, 0.2f, 0.2f};
    private static final String[] DUR_TAGS = {
            "duration_1", "duration_2", "duration_3", "duration_4"
    };
    /**
     * countDurationTicks sums the entries for set flags, truncating each to int; all four give 4 +
     * 6 + 2 + 2 = 14 ticks.
     */
    public static final float[] DUR_BONUSES_TICK = {4.0f, 6.0f, 2.0f, 2.0f};
    private static final String[] PRECISE_TAGS = {
            "precise_1", "precise_2", "precise_3"
    };
    /**
     * Each set precise flag subtracts its entry from an inaccuracy of 1.0; all three leave 1 - 0.2
     * - 0.3 - 0.25 = 0.25.
     */
    public static final float[] PRECISE_INACCURACY = {0.2f, 0.3f, 0.25f};
    /**
     * These are summed into the crit chance, which is used only for shots below full draw; all
     * three give 0.75, and precise_1 alone gives 0.2.
     */
    public static final float[] PRECISE_CRIT = {0.2f, 0.25f, 0.3f};
    /**
     * These flags are passed to the StormArrow one by one with their index through setBoltFlag;
     * bolt_1 also gates the electrified effect while drawing.
     */
    private static final String[] BOLT_TAGS = {
            "bolt_1", "bolt_2", "bolt_3", "bolt_4"
    };

    // ===== 再觉醒 =====
    public static final String SECOND_AWAKENING_TAG = "second_awakening";

    /** 是否为带 second_awakening 标记的受折弓。 */
    public static boolean isSecondAwakening(ItemStack stack) {
        // The item check comes first, so another item carrying the same tag never counts.
        if (!stack.m_150930_(ModItems.SUFFERING_BOW.get())) return false;
        CompoundTag nbt = stack.m_41737_("goety_arcane");
        return nbt != null && nbt.m_128471_(SECOND_AWAKENING_TAG);
    }

    /**
     * True only when the second_awakening tag, awakened and all sixteen switch flags are set; any
     * missing or false key returns false.
     */
    public static boolean isFullySecondAwakened(ItemStack stack) {
        if (!isSecondAwakening(stack)) return false;
        CompoundTag data = stack.m_41737_("goety_arcane");
        if (data == null || !data.m_128471_("awakened")) return false;
        for (String t : VEL_TAGS) if (!data.m_128471_(t)) return false;
        for (String t : DUR_TAGS) if (!data.m_128471_(t)) return false;
        for (String t : PRECISE_TAGS) if (!data.m_128471_(t)) return false;
        for (String t : BOLT_TAGS) if (!data.m_128471_(t)) return false;
        return true;
    }

    /** 击中时修复手持的受折弓：损耗未过半修复 1，否则修复 4。 */
    public static void tryRepairOnHit(Player player) {
        ItemStack main = player.m_21205_();
        // The first hand-held stack is preferred and the other is the fallback, so with two bows
        // only the first is repaired.
        ItemStack hand = main.m_41720_() instanceof SufferingBowItem ? main : player.m_21206_();
        if (!(hand.m_41720_() instanceof SufferingBowItem)) return;
        int dmg = hand.m_41773_();
        int maxDur = hand.m_41776_();
        // With a maximum of 400, damage 150 is under 200 and drops to 149, while damage 300 drops
        // to 296; Math.max keeps an undamaged bow at 0.
        int amt = dmg < maxDur / 2 ? 1 : 4;
        hand.m_41721_(Math.max(0, dmg - amt));
    }

    /**
     * The full awakening requires every precise flag, so the sum is always 1 + 0.20 + 0.15 + 0.25
     * = 1.6 when the check passes and 1 otherwise; the compound read here exists at that point
     * because the check already found it.
     */
    public static float letterArrowDamageMult(ItemStack stack) {
        if (!isFullySecondAwakened(stack)) return 1f;
        CompoundTag d = stack.m_41698_("goety_arcane");
        float m = 1.0f;
        if (d.m_128471_("precise_3")) m += 0.20f;
        if (d.m_128471_("precise_2")) m += 0.15f;
        if (d.m_128471_("precise_1")) m += 0.25f;
        return m;
    }

    /**
     * Both hand-held stacks are checked, so the bow counts in either hand.
     */
    public static boolean holdsFullySecondAwakenedBow(LivingEntity livingEntity) {
        return isFullySecondAwakened(livingEntity.m_21205_())
                || isFullySecondAwakened(livingEntity.m_21206_());
    }

    /**
     * Reddish dust with colour (1, 0.2, 0.16) at size 1.35, shared by the suffering aura and the
     * suffering release burst.
     */
    private static final DustParticleOptions SUFFERING_DUST =
            new DustParticleOptions(new Vector3f(1f, 0.2f, 0.16f), 1.35f);

    public SufferingBowItem(Properties properties) {
        super(properties);
    }

    /**
     * Any other arrow is rebuilt as a StormArrow that copies its pickup mode, base damage,
     * knockback and crit state; the owner read from it must be a LivingEntity or null for the cast
     * to hold.
     */
    @Override
    public AbstractArrow customArrow(AbstractArrow arrow) {
        if (arrow instanceof StormArrow) return arrow;

        StormArrow storm = new StormArrow(arrow.m_9236_(), (LivingEntity) arrow.m_19749_());
        storm.f_36705_ = arrow.f_36705_;
        storm.m_36781_(arrow.m_36789_());
        storm.m_36735_(arrow.m_150123_());
        storm.m_36762_(arrow.m_36792_());
        // The value read is divided by 20 before it is set, so 100 becomes 5 and anything under 20
        // becomes 0.
        storm.m_20254_(arrow.m_20094_() / 20);
        // The replaced arrow is finished with here and only the copy is returned, so the caller
        // spawns the StormArrow alone.
        arrow.m_146870_();
        return storm;
    }

    // ===== Tooltip =====

    private CompoundTag getOrCreateArcaneTag(ItemStack stack) {
        return stack.m_41698_("goety_arcane");
    }

    /**
     * acquired[i] colours letter i of word, blue 0x4488FF when set and grey 0x445555 otherwise.
     * word must be no longer than the flag array or the lookup runs past its end; SPEED, EWIG, FIN
     * and BOLT match five, four, three and four flags.
     */
    private void appendSwitchWord(List<Component> tooltip, String label, String word, boolean[] acquired) {
        MutableComponent line = Component.m_237113_(label + ": ");
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            int color = acquired[i] ? 0x4488FF : 0x445555;
            line.m_7220_(Component.m_237113_(String.valueOf(c))
                    .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(color))));
        }
        tooltip.add(line);
    }

    /**
     * Returns one flag per tag in the same order; absent keys read as false.
     */
    private boolean[] readFlags(CompoundTag data, String[] tags) {
        boolean[] arr = new boolean[tags.length];
        for (int i = 0; i < tags.length; i++) arr[i] = data.m_128471_(tags[i]);
        return arr;
    }

    private int countDurationTicks(CompoundTag data) {
        int total = 0;
        for (int i = 0; i < DUR_TAGS.length; i++) {
            if (data.m_128471_(DUR_TAGS[i])) total += (int) DUR_BONUSES_TICK[i];
        }
        return total;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltip, isAdvanced);
        // When this check fails, only the hold_shift hint is added and the switch details stay
        // hidden.
        if (Screen.m_96638_()) {
            CompoundTag data = getOrCreateArcaneTag(stack);
            appendSwitchWord(tooltip, "高速", "SPEED", readFlags(data, VEL_TAGS));
            appendSwitchWord(tooltip, "持久", "EWIG", readFlags(data, DUR_TAGS));
            appendSwitchWord(tooltip, "精确", "FIN", readFlags(data, PRECISE_TAGS));
            appendSwitchWord(tooltip, "闪电", "BOLT", readFlags(data, BOLT_TAGS));
            if (data.m_128471_("awakened")) {
                tooltip.add(Component.m_237115_("tooltip.goety_arcane.awakened"));
            }
            // A marked but incomplete bow shows the grey 0x8A8A8A line, while a complete one shows
            // the red 0xFF3B30 line instead.
            if (isSecondAwakening(stack)) {
                if (isFullySecondAwakened(stack)) {
                    tooltip.add(Component.m_237115_("tooltip.goety_arcane.second_awakened")
                            .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0xFF3B30))
                                    .m_131136_(true)));
                } else {
                    tooltip.add(Component.m_237115_("tooltip.goety_arcane.second_awakening_silent")
                            .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131266_(0x8A8A8A))
                                    .m_131155_(true)));
                }
            }
            // The no_switches line appears only when awakened and every switch flag are unset; the
            // second_awakening tag alone does not suppress it.
            boolean any = data.m_128471_("awakened");
            for (boolean[] a : new boolean[][]{readFlags(data, VEL_TAGS), readFlags(data, DUR_TAGS),
                    readFlags(data, PRECISE_TAGS), readFlags(data, BOLT_TAGS)}) {
                for (boolean b : a) any |= b;
            }
            if (!any) {
                tooltip.add(Component.m_237115_("tooltip.goety_arcane.no_switches"));
            }
        } else {
            tooltip.add(Component.m_237115_("tooltip.goety_arcane.hold_shift"));
        }
    }

    /**
     * Runs on each tick of drawing. charge is the use duration minus timeLeft, so it grows by one
     * per tick.
     */
    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int timeLeft) {
        super.m_5929_(level, livingEntity, stack, timeLeft);
        int charge = this.m_8105_(stack) - timeLeft;
        CompoundTag arcane = getOrCreateArcaneTag(stack);
        boolean isAwakened = arcane.m_128471_("awakened");
        // Aura particles appear server side on charges 3, 6, 9 and onward, and the ServerLevel
        // casts rely on this side check. The full second awakening takes precedence over the plain
        // awakened aura.
        if (!level.f_46443_ && charge > 2 && charge % 3 == 0) {
            if (isFullySecondAwakened(stack)) {
                spawnSufferingDrawAura((ServerLevel) level, livingEntity, charge);
            } else if (isAwakened) {
                spawnStormDrawAura((ServerLevel) level, livingEntity, charge);
            }
        }
        // From charge 40 the whirlwind fires every fifth tick, at 40, 45, 50 and onward, but only
        // for an awakened bow.
        if (charge >= 40 && charge % 5 == 0) {
            if (!level.f_46443_ && isAwakened) {
                doSlowWhirlwind((ServerLevel) level, livingEntity);
            }
        }
        // This branch runs on both sides. Reapplying the 20-tick effect every 10 ticks keeps it
        // active without a gap while drawing continues.
        if (charge % 10 == 0 && arcane.m_128471_("bolt_1") && livingEntity != null) {
            if (isFullySecondAwakened(stack)) {
                PowerUtil.electrifiedZapTick(livingEntity);
            } else {
                livingEntity.m_7292_(new MobEffectInstance(GoetyEffects.ELECTRIFIED.get(), 20, 0, false, false));
            }
        }
    }

    private Vec3 auraCenter(LivingEntity e) {
        // The centre is the entity position raised by 55 percent of the value from m_20206_.
        return e.m_20182_().m_82520_(0, e.m_20206_() * 0.55, 0);
    }

    private Vec3 forwardOrigin(LivingEntity e, double dist) {
        // Moves the position from m_146892_ dist times along the vector from m_20154_, then lowers
        // it by 0.18.
        return e.m_146892_().m_82549_(e.m_20154_().m_82490_(dist)).m_82520_(0, -0.18, 0);
    }

    private void spawnStormDrawAura(ServerLevel level, LivingEntity e, int charge) {
        Vec3 c = auraCenter(e);
        // The angle advances 11 degrees per charge tick. Calls come every third tick, so each
        // particle jumps 33 degrees: charge 9 sits at 99 degrees on a 1.05 radius, with y bobbing
        // up to 0.18 through sin(charge * 0.4).
        double spin = Math.toRadians(charge * 11.0);
        double r = 1.05;
        double x = c.f_82479_ + Math.cos(spin) * r;
        double z = c.f_82481_ + Math.sin(spin) * r;
        double y = c.f_82480_ + Math.sin(charge * 0.4) * 0.18;
        level.m_8767_(ParticleTypes.f_175830_, x, y, z, 1, 0.02, 0.02, 0.02, 0);
        // Charges that are multiples of 9 fall on every third aura call, so the extra particle
        // appears at 9, 18 and 27.
        if (charge % 9 == 0) {
            level.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, 0.02, 0.02, 0.02, 0);
        }
    }

    private void spawnSufferingDrawAura(ServerLevel level, LivingEntity e, int charge) {
        Vec3 c = auraCenter(e);
        double spin = Math.toRadians(charge * 11.0);
        double r = 1.05;
        double y = c.f_82480_ + Math.sin(charge * 0.4) * 0.18;
        for (int i = 0; i < 2; i++) {
            // Adding i * PI places the second particle 180 degrees around the circle from the
            // first.
            double ang = spin + i * Math.PI;
            double x = c.f_82479_ + Math.cos(ang) * r;
            double z = c.f_82481_ + Math.sin(ang) * r;
            level.m_8767_(SUFFERING_DUST, x, y, z, 1, 0.02, 0.02, 0.02, 0);
            if (charge % 9 == 0) {
                level.m_8767_(ParticleTypes.f_123744_, x, y, z, 1, 0.02, 0.02, 0.02, 0);
            }
        }
        // One wider puff above the centre, spread 0.55 horizontally, on the same
        // every-ninth-charge rhythm.
        if (charge % 9 == 0) {
            level.m_8767_(ParticleTypes.f_123810_, c.f_82479_, c.f_82480_ + 0.45, c.f_82481_,
                    1, 0.55, 0.12, 0.55, 0);
        }
    }

    private void spawnStormReleaseBurst(ServerLevel level, LivingEntity e) {
        // Both release bursts start 1.55 along the forward offset.
        Vec3 o = forwardOrigin(e, 1.55);
        level.m_8767_(ParticleTypes.f_175830_, o.f_82479_, o.f_82480_, o.f_82481_, 10, 0.30, 0.30, 0.30, 0.1);
        level.m_8767_(ParticleTypes.f_123810_, o.f_82479_, o.f_82480_, o.f_82481_, 4, 0.22, 0.22, 0.22, 0.04);
    }

    private void spawnSufferingReleaseBurst(ServerLevel level, LivingEntity e) {
        Vec3 o = forwardOrigin(e, 1.55);
        level.m_8767_(SUFFERING_DUST, o.f_82479_, o.f_82480_, o.f_82481_, 12, 0.32, 0.32, 0.32, 0.1);
        level.m_8767_(ParticleTypes.f_123744_, o.f_82479_, o.f_82480_, o.f_82481_, 7, 0.30, 0.30, 0.30, 0.07);
        level.m_8767_(ParticleTypes.f_123810_, o.f_82479_, o.f_82480_, o.f_82481_, 5, 0.25, 0.25, 0.25, 0.05);
    }

    private void doSlowWhirlwind(ServerLevel world, LivingEntity caster) {
        float range = 2.0f;
        MobUtil.forcePush(caster, 0, 0, 0);
        // Collects entities in the caster's box grown by range on every side, then skips the
        // caster and whatever m_20202_ returns for it.
        for (Entity entity : world.m_45976_(Entity.class, caster.m_20191_().m_82400_(range))) {
            if (entity != caster && (caster.m_20202_() == null || caster.m_20202_() != entity)) {
                // Only living entities and arrows are pushed. An arrow whose owner's type carries
                // the Forge bosses tag is left alone, while ownerless arrows are pushed.
                if (entity instanceof LivingEntity || (entity instanceof AbstractArrow arrow
                        && (arrow.m_19749_() == null
                        || !arrow.m_19749_().m_6095_().m_204039_(Tags.EntityTypes.BOSSES)))) {
                    Vec3 casterPos = new Vec3(caster.m_20185_(), caster.m_20186_(), caster.m_20189_());
                    Vec3 entityPos = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());

                    // The 0.1 keeps the division finite when both positions coincide. The push
                    // points away from the caster with strength |offset| / (range * (|offset| +
                    // 0.1)); an entity 1.9 away gets 1.9 / 2 / 2.0 = 0.475, and the strength stays
                    // under 0.5.
                    double distance = casterPos.m_82554_(entityPos) + 0.1;
                    Vec3 offset = new Vec3(entityPos.f_82479_ - casterPos.f_82479_, entityPos.f_82480_ - casterPos.f_82480_, entityPos.f_82481_ - casterPos.f_82481_);
                    MobUtil.push(entity, offset.f_82479_ / range / distance, offset.f_82480_ / range / distance, offset.f_82481_ / range / distance);
                }
            }
        }

        // Three white wind effects follow, two sized range - 1 and one sized range, each with a
        // different height value.
        ColorUtil color = new ColorUtil(0xFFFFFF);
        ServerParticleUtil.windParticle(world, color, range - 1, -0.5F, caster.m_19879_(), caster.m_20182_());
        ServerParticleUtil.windParticle(world, color, range - 1, 1, caster.m_19879_(), caster.m_20182_());
        ServerParticleUtil.windParticle(world, color, range, 0.5F, caster.m_19879_(), caster.m_20182_());
    }

    /**
     * Only players shoot. The Forge loose event may change the charge, or cancel the shot with a
     * negative value, before ammo and power are checked.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        if (!(livingEntity instanceof Player player)) return;

        // Ammo may be missing when the player flag read here is set or when the bow has the
        // enchantment read here at a level above zero.
        boolean ammoOptional = player.m_150110_().f_35937_
                || EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
        ItemStack ammo = player.m_6298_(stack);

        int charge = this.m_8105_(stack) - timeLeft;
        charge = ForgeEventFactory.onArrowLoose(stack, level, player, charge, !ammo.m_41619_() || ammoOptional);
        if (charge < 0) return;

        if (ammo.m_41619_() && !ammoOptional) return;

        // With optional ammo and nothing found, a new default arrow stack is used so an arrow can
        // still be built; shrinking it later touches no inventory.
        if (ammo.m_41619_()) {
            ammo = new ItemStack(Items.f_42412_);
        }

        float drawPower = this.m_40661_(charge);
        // Draws giving under 0.1 power shoot nothing and use no ammo or durability.
        if (drawPower < 0.1) return;

        boolean infiniteArrow = player.m_150110_().f_35937_
                || ammo.m_41720_() instanceof ArrowItem ammoItem
                && ammoItem.isInfinite(ammo, stack, player);

        if (!level.f_46443_) {
            // Non-arrow ammo falls back to the default arrow item for building the arrow, while
            // ammo remains the stack that gets shrunk.
            ArrowItem arrowItem = (ArrowItem) (ammo.m_41720_() instanceof ArrowItem
                    ? ammo.m_41720_() : Items.f_42412_);
            AbstractArrow arrow = arrowItem.m_6394_(level, ammo, player);
            // From here on the block works on the converted arrow, normally a StormArrow.
            arrow = this.customArrow(arrow);

            CompoundTag nbt = getOrCreateArcaneTag(stack);

            float velMult = 1.0f;
            for (int i = 0; i < VEL_TAGS.length; i++) {
                if (nbt.m_128471_(VEL_TAGS[i])) velMult += VEL_BONUSES[i];
            }
            float inaccuracy = 1.0f;
            for (int i = 0; i < PRECISE_TAGS.length; i++) {
                if (nbt.m_128471_(PRECISE_TAGS[i])) inaccuracy -= PRECISE_INACCURACY[i];
            }
            // The clamp keeps inaccuracy from going negative; with the current table its lowest
            // value is 0.25.
            inaccuracy = Math.max(0f, inaccuracy);

            // Speed is drawPower * 3 * velMult, so a full draw with all velocity flags launches at
            // 3 * 2.4 = 7.2.
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, drawPower * 3.0F * velMult, inaccuracy);
            // A full draw always crits. Weaker draws crit when a random draw falls under the
            // summed precise chance, for example 0.75 with all three flags.
            if (drawPower == 1.0F) {
                arrow.m_36762_(true);
            } else {
                float critPoint = 0f;
                for (int i = 0; i < PRECISE_TAGS.length; i++) {
                    if (nbt.m_128471_(PRECISE_TAGS[i])) critPoint += PRECISE_CRIT[i];
                }
                if (critPoint > 0 && player.m_217043_().m_188501_() < critPoint) {
                    arrow.m_36762_(true);
                }
            }

            if (arrow instanceof StormArrow storm) {
                int power = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
                int durTicks = countDurationTicks(nbt);
                boolean awakened = nbt.m_128471_("awakened");

                storm.setPowerLevel(power);
                storm.setDurationTicks(durTicks);
                storm.setAwakened(awakened);
                // Long charge uses the same 40-tick mark as the whirlwind.
                storm.setLongCharge(charge >= 40);
                for (int i = 0; i < BOLT_TAGS.length; i++) {
                    storm.setBoltFlag(i, nbt.m_128471_(BOLT_TAGS[i]));
                }

                if (isFullySecondAwakened(stack)) {
                    storm.powerEvolution = true;
                    storm.letterDamageMult = letterArrowDamageMult(stack);
                    // The multiplier scales base damage before the power bonus below is added, so
                    // the bonus itself is not scaled: base 2.0 becomes 3.2, then power level 3
                    // adds 3 * 0.5 + 0.5 = 2.0 for a total of 5.2.
                    arrow.m_36781_(arrow.m_36789_() * storm.letterDamageMult);
                }
            }

            // This is the same enchantment level passed to setPowerLevel; here it also raises base
            // damage.
            int powerBonus = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            if (powerBonus > 0) {
                arrow.m_36781_(arrow.m_36789_() + powerBonus * 0.5D + 0.5D);
            }

            int punchBonus = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
            if (punchBonus > 0) {
                arrow.m_36735_(punchBonus);
            }

            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) {
                arrow.m_20254_(100);
            }

            // Each shot spends one durability point, and the callback fires if that breaks the
            // bow.
            stack.m_41622_(1, player, (user) -> user.m_21190_(player.m_7655_()));
            // Infinite shots, and creative shots of the two listed ammo items, make the arrow
            // pickable only in creative.
            if (infiniteArrow || player.m_150110_().f_35937_ && (ammo.m_150930_(Items.f_42737_) || ammo.m_150930_(Items.f_42738_))) {
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            }

            // Release particles follow the same precedence as the draw aura: full second awakening
            // first, then plain awakened, otherwise none.
            if (isFullySecondAwakened(stack)) {
                spawnSufferingReleaseBurst((ServerLevel) level, player);
            } else if (nbt.m_128471_("awakened")) {
                spawnStormReleaseBurst((ServerLevel) level, player);
            }

            // Spawning comes last, so the arrow enters the level with every setting applied.
            level.m_7967_(arrow);
        }

        // The arrow is used up unless it is infinite or the player is in creative.
        if (!infiniteArrow) ammo.m_41774_(1);
    }
}
