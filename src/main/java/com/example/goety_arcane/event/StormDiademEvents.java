/*
 * Runs the server-side effects of wearing the storm diadem, each handler first confirming through
 * StormDiademController.isWorn. Forge fires these events in turn for one hit. The attack handler
 * cancels lightning or shock damage to the wearer outright. The hurt handlers mark enemies the
 * wearer strikes, then shrink and cap damage the wearer takes. The damage handler leaves one
 * health point on a lethal hit and flags a pending revive, and the death handler asks the
 * controller to revive and cancels the death if it succeeds. Logout drops the player's stored
 * revive boost and controller state.
 */
package com.example.goety_arcane.event;

import com.Polarice3.Goety.init.ModTags;
import com.Polarice3.Goety.utils.MobUtil;
import com.example.goety_arcane.effect.PowerMarkSystem;
import com.example.goety_arcane.entity.PowerUtil;
import com.example.goety_arcane.entity.StormDiademController;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 雷霆冠冕的服务端事件：
 * <ol>
 *   <li>免雷：戴者免疫雷电/电击类伤害。</li>
 *   <li>击印：戴者对受击目标施「击印」。</li>
 *   <li>雷霆适应：戴者受伤时按适应倍率减伤，并限制单次伤害上限。</li>
 *   <li>免死：致死伤害压到剩 1 点血并标记待复活；真正死亡时尝试复活。</li>
 * </ol>
 */
public class StormDiademEvents {

    // ---- 免雷 ----
    //
    // 最高优先级，在其它监听器之前取消雷电伤害。
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingAttack(LivingAttackEvent event) {
        // A listener that already cancelled the hit wins, so this one does nothing.
        if (event.isCanceled()) return;
        LivingEntity living = event.getEntity();
        if (living.m_9236_().f_46443_) return;
        if (!(living instanceof Player player)) return;
        if (!StormDiademController.isWorn(player)) return;
        if (isLightning(event.getSource())) {
            event.setCanceled(true);
        }
    }

    /**
     * 雷电/电击类伤害判定：闪电伤害类型，或 Goety 的 {@link ModTags.DamageTypes#SHOCK_ATTACKS} 标签。
     */
    private static boolean isLightning(DamageSource source) {
        // Either test alone is enough, so plain lightning and any damage type in Goety's shock tag
        // are both blocked.
        if (source.m_276093_(DamageTypes.f_268450_)) return true;
        return source.m_269533_(ModTags.DamageTypes.SHOCK_ATTACKS);
    }

    // ---- 戴者击印 ----
    @SubscribeEvent
    public void onLivingHurtAttacker(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;
        if (!(event.getSource().m_7639_() instanceof Player player)) return;
        // Damage the wearer deals to themself never marks them.
        if (player == event.getEntity()) return;
        if (!StormDiademController.isWorn(player)) return;
        LivingEntity target = event.getEntity();
        if (!PowerUtil.canAffect(target)) return;
        // Allies are never marked, even when the wearer hits them.
        if (MobUtil.areAllies(player, target)) return;
        PowerMarkSystem.applyMark(target, PowerMarkSystem.MarkType.DAGGER_MARK,
                200, player, 1, true);
    }

    // ---- 雷霆适应 ----
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingHurtVictim(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_) return;
        if (!(victim instanceof Player player)) return;
        if (!StormDiademController.isWorn(player)) return;
        // Damage types in this tag pass through unscaled and uncapped.
        if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) return;

        float amount = event.getAmount();
        // Written as a negated comparison so zero, negative and NaN amounts all return here.
        if (!(amount > 0f)) return;

        // 先更新适应值，再按适应倍率缩放伤害；单次伤害不超过当前血量的一半（至少 1）
        StormDiademController.tightenAdapt(player, amount);
        amount *= StormDiademController.adaptGauge(player);
        // With 10 health the cap is 5; with 1.5 health half is 0.75, so the floor of 1 applies.
        float cap = Math.max(1f, player.m_21223_() * 0.5f);
        if (amount > cap) amount = cap;
        event.setAmount(amount);
    }

    // ---- 防致死 ----
    //
    // 致死伤害压到剩 1 点血并标记待复活；创造/旁观模式与处决类伤害直接放行。
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLethalDamage(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_) return;
        if (!(victim instanceof ServerPlayer player)) return;
        if (!StormDiademController.isWorn(player)) return;
        if (player.m_7500_() || player.m_5833_()) return;

        // Execution damage skips the lethal-hit protection and falls through to normal death.
        if (isExecution(event.getSource())) return;

        float hp = player.m_21223_();
        if (hp <= 0f) return;
        // Non-lethal hits are left alone; only a hit of at least the current health is reduced.
        if (event.getAmount() < hp) return;

        // With 6 health and a 20-point hit, the damage becomes 5 and leaves 1. With 0.5 health the
        // result clamps to 0, so the player keeps 0.5.
        event.setAmount(Math.max(0f, hp - 1f));
        StormDiademController.markRevivePending(player);
    }

    // ---- 防死亡 ----
    //
    // 真正死亡时尝试复活，成功则取消死亡；处决类伤害直接放行。
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDeath(LivingDeathEvent event) {
        if (event.isCanceled()) return;
        LivingEntity victim = event.getEntity();
        if (!(victim instanceof ServerPlayer player)) return;
        // Execution damage is checked before the worn test, so the diadem never revives against
        // it.
        if (isExecution(event.getSource())) return;
        if (!StormDiademController.isWorn(player)) return;
        // The death is cancelled only when tryRevive reports success; otherwise the player dies as
        // usual.
        if (StormDiademController.tryRevive(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * 处决类伤害判定：命中这两种伤害类型时，不触发保命与复活。
     */
    private static boolean isExecution(DamageSource source) {
        return source.m_276093_(DamageTypes.f_286979_)
                || source.m_276093_(DamageTypes.f_268724_);
    }

    // ---- 玩家下线清状态 ----
    @SubscribeEvent
    public void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // Both calls run on every server-side logout, whether or not the diadem is worn.
            StormDiademController.removeReviveBoost(sp);
            StormDiademController.forget(sp);
        }
    }
}
