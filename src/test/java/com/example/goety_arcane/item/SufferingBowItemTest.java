/*
 * Exercises SufferingBowItem and StormArrow on a booted host. Bow stacks carry boolean switches in
 * a goety_arcane compound, and use and release are called directly on the item. The level's
 * recorded particles, sounds and entities are then read back. The tests cover the shift-gated
 * tooltip, effects while drawing, and the release rules together with the arrow a release makes.
 * They also cover arrow flight, on-hit effects and healing, a StormBoss as the shooter, and save
 * and load with boss empowerment. Most tests run inside a task passed to the server's m_18709_.
 */
package com.example.goety_arcane.item;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.util.UpdraftBlast;
import com.Polarice3.Goety.common.network.ModNetwork;
import com.Polarice3.Goety.utils.ServerParticleUtil.Wind;
import com.example.goety_arcane.effect.ModEffects;
import com.example.goety_arcane.entity.*;
import com.example.goety_arcane.example.ExampleHost;

import java.nio.file.Path;
import java.util.*;
import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.particles.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SufferingBowItemTest {
    /**
     * The switch names given to bow(...) for the fully upgraded bow used across these tests.
     */
    static final String[] FULL = ("second_awakening awakened velocity_1 velocity_2 velocity_3 velocity_4 velocity_5 duration_1"
            + " duration_2 duration_3 duration_4 precise_1 precise_2 precise_3 bolt_1 bolt_2 bolt_3 bolt_4").split(" ");

    /**
     * Each given name is stored as true in the stack's goety_arcane compound; an empty call gives
     * a bow with no switches.
     */
    static ItemStack bow(String... tags) {
        ItemStack s = new ItemStack(ModItems.SUFFERING_BOW.get());
        for (String t : tags) s.m_41698_("goety_arcane").m_128379_(t, true);
        return s;
    }

    /**
     * Reads the existing Enchantments list of compounds, appends an id and lvl entry, and writes
     * it back, so repeated calls add entries rather than replace them.
     */
    static void enchant(ItemStack s, Enchantment e, int lvl) {
        ListTag list = s.m_41784_().m_128437_("Enchantments", 10);
        CompoundTag c = new CompoundTag();
        c.m_128359_("id", e.id());
        c.m_128405_("lvl", lvl);
        list.add(c);
        s.m_41784_().m_128365_("Enchantments", list);
    }

    static List<Component> tooltip(ItemStack s) {
        List<Component> out = new ArrayList<>();
        s.m_41720_().m_7373_(s, null, out, null);
        return out;
    }

    /**
     * Joins the tooltip lines with | so a whole tooltip can be compared as one string.
     */
    static String text(ItemStack s) { return String.join("|", tooltip(s).stream().map(Component::getString).toList()); }

    /** Use ticks from 72000 down, then a release; gives the storm arrows. */
    static List<Entity> use(ServerPlayer p, ItemStack s, int ticks, int charge) {
        // The remaining-use count passed in starts at 72000 and drops by one a call, and the
        // release passes 72000 - charge, so charge is the draw length the bow sees.
        for (int c = 0; c < ticks; c++) s.m_41720_().m_5929_(p.m_9236_(), p, s, 72000 - c);
        if (charge > 0) s.m_41720_().m_5551_(s, p.m_9236_(), p, 72000 - charge);
        // Returns every StormArrow in the level, including those from earlier calls, which is why
        // release reads get(1) and get(2) for later shots.
        return p.m_9236_().entities().stream().filter(e -> e instanceof StormArrow).toList();
    }

    static long particles(ServerPlayer p, Class<?> type) { return p.m_9236_().particles.stream().filter(x -> type.isInstance(x.type())).count(); }

    @Test
    void tooltip(@TempDir Path dir) {
        ExampleHost.boot(dir.toFile());
        // Every shifted tooltip starts with these four stat labels followed by the translation key
        // prefix.
        String words = "高速: |持久: |精确: |闪电: |tooltip.goety_arcane.";
        try {
            assertEquals("tooltip.goety_arcane.hold_shift", text(bow(FULL)));
            // shiftDown is a static flag, so the finally block clears it even if an assertion
            // fails.
            Screen.shiftDown = true;
            assertEquals(words + "no_switches", text(bow()));
            assertEquals(words + "awakened|tooltip.goety_arcane.second_awakened", text(bow(FULL)));
            // The sixth entry, the second_awakened line, carries colour 0xFF3B30.
            assertEquals(new Style(TextColor.m_131266_(0xFF3B30), true, null), tooltip(bow(FULL)).get(5).m_7383_());
            // second_awakening on its own gives the silent line, and the bow still reports no
            // switches.
            assertEquals(words + "second_awakening_silent|tooltip.goety_arcane.no_switches", text(bow("second_awakening")));
        } finally {
            Screen.shiftDown = false;
        }
    }

    @Test
    void drawing(@TempDir Path dir) {
        ServerPlayer p = ExampleHost.boot(dir.toFile());
        p.f_8924_.m_18709_(() -> {
            StormBoss mob = mob(p.m_9236_(), 1, 0, 0);
            use(p, bow("awakened", "bolt_1"), 46, 0);
            // Sparks every 3rd tick, clouds every 9th; winds at 40 and 45.
            assertEquals("20 6", particles(p, SimpleParticleType.class) + " " + particles(p, Wind.class));
            // The mob one unit away along x is pushed by 2 / 2.0 / 1.1, about 0.909.
            assertEquals(2 / 2.0 / 1.1, mob.m_20184_().f_82479_, 1e-9);
            // The drawing player ends up ELECTRIFIED while the mob takes no damage from this draw.
            assertTrue(p.m_21023_(GoetyEffects.ELECTRIFIED.get()) && mob.damageTaken == 0);

            // Fully re-awakened: zaps at 0 and 10 the nearest it can affect.
            p.f_8924_.login("Creative").m_143403_(GameType.CREATIVE);
            use(p, bow(FULL), 11, 0);
            assertEquals(6, particles(p, DustParticleOptions.class));
            assertEquals(4f, mob.damageTaken);
        });
    }

    @Test
    void release(@TempDir Path dir) {
        ServerPlayer p = ExampleHost.boot(dir.toFile());
        p.f_8924_.m_18709_(() -> {
            ItemStack s = bow(FULL);
            enchant(s, Enchantments.f_44988_, 5);
            p.m_8061_(EquipmentSlot.MAINHAND, s);
            // In survival with no arrows in the inventory, a full 40-tick release makes nothing.
            assertEquals(0, use(p, s, 0, 40).size());
            p.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, 4));
            // The listener turns a charge of 33 into -1; that release, like the 2-tick one, shoots
            // nothing, and m_41773_ stays at 0.
            MinecraftForge.EVENT_BUS.addListener(ArrowLooseEvent.class, e -> { if (e.getCharge() == 33) e.setCharge(-1); });
            assertEquals(0, use(p, s, 0, 2).size() + use(p, s, 0, 33).size() + s.m_41773_());

            StormArrow a = (StormArrow) use(p, s, 0, 40).get(0);
            // Speed 3 × 2.4; damage 2 × 1.6, then Power V adds 3; one point of wear.
            assertEquals(7.2, a.m_20184_().m_82553_(), 0.1);
            // The state string reads as in state(...); 6.2 is 2 × 1.6 = 3.2 plus the 3 from Power
            // V, pickup is ALLOWED, and one point of wear was taken.
            assertEquals("[5, 14, true, true, true, true, 1.6][true, true, true, true] 6.2 ALLOWED 1",
                    state(a) + " " + (float) a.m_36789_() + " " + a.f_36705_ + " " + s.m_41773_());
            // The shot used one of the four arrows.
            assertEquals(3, p.m_150109_().m_8020_(1).m_41613_());
            // A storm arrow by type: one made from its type and loaded from its save is one again.
            Entity loaded = a.m_6095_().m_20615_(p.m_9236_());
            loaded.m_20258_(a.m_20240_(new CompoundTag()));
            assertEquals(5, ((StormArrow) loaded).powerLevel);
            // The arrow starts 0.1 below the y of the shooter's m_146892_.
            assertEquals(p.m_146892_().f_82480_ - 0.1, a.m_20186_(), 1e-9);

            // No ammo in creative or with Infinity: creative-only pickups.
            ItemStack plain = bow();
            // Slot 1 is emptied so that neither of the following shots has ammo to use.
            p.m_150109_().m_6836_(1, ItemStack.f_41583_);
            p.m_143403_(GameType.CREATIVE);
            a = (StormArrow) use(p, plain, 0, 40).get(1);
            p.m_143403_(GameType.SURVIVAL);
            enchant(plain, Enchantments.f_44952_, 1);
            // Both the creative shot and the survival shot with f_44952_ give CREATIVE_ONLY
            // pickups.
            assertEquals("CREATIVE_ONLY CREATIVE_ONLY", a.f_36705_ + " " + ((StormArrow) use(p, plain, 0, 40).get(2)).f_36705_);
        });
    }

    static StormBoss mob(Level level, double x, double y, double z) {
        StormBoss m = ModEntities.STORM_BOSS.get().m_20615_(level);
        m.m_6034_(x, y, z);
        level.m_7967_(m);
        return m;
    }

    static StormArrow arrow(LivingEntity shooter, double x, double y, double z, double speed) {
        StormArrow a = new StormArrow(shooter.m_9236_(), shooter);
        a.m_6034_(x, y, z);
        a.m_20256_(new Vec3(0, 0, speed));
        a.m_20242_(true);
        shooter.m_9236_().m_7967_(a);
        return a;
    }

    /**
     * The arrow starts one unit short of the target in z at height 0.5, moving +z at speed 1;
     * setup edits its fields before the single tick that lets it hit.
     */
    static void hit(ServerPlayer p, LivingEntity shooter, LivingEntity target, Consumer<StormArrow> setup) {
        setup.accept(arrow(shooter, target.m_20185_(), 0.5, target.m_20189_() - 1, 1));
        p.f_8924_.tick(1);
    }

    /**
     * Formats each present effect as m_19564_/m_19557_ and each absent one as -, separated by
     * spaces.
     */
    static String fx(LivingEntity e, MobEffect... effects) {
        return String.join(" ", Arrays.stream(effects).map(e::m_21124_).map(i -> i == null ? "-" : i.m_19564_() + "/" + i.m_19557_()).toList());
    }

    /**
     * Gives the field order behind the expected strings: powerLevel, durationTicks, awakened,
     * longCharge, powerEvolution, m_36792_ and letterDamageMult, then the four boltFlags.
     */
    static String state(StormArrow a) {
        return List.of(a.powerLevel, a.durationTicks, a.awakened, a.longCharge, a.powerEvolution, a.m_36792_(), a.letterDamageMult)
                + Arrays.toString(a.boltFlags);
    }

    @Test
    void flight(@TempDir Path dir) {
        ServerPlayer p = ExampleHost.boot(dir.toFile());
        Level level = p.m_9236_();
        p.f_8924_.m_18709_(() -> {
            level.groundY = Integer.MIN_VALUE;
            // Clearing sent makes the later packet count start from zero.
            ModNetwork.sent.clear();
            // flying and grounded start at y 100 with no speed, while updraft starts low at y 5
            // and moves +z at speed 1 from z 200.
            StormArrow flying = arrow(p, 0, 100, 50, 0), grounded = arrow(p, 0, 100, 80, 0), updraft = arrow(p, 0, 5, 200, 1);
            flying.durationTicks = 70;
            flying.boltFlags[0] = grounded.boltFlags[0] = grounded.boltFlags[2] = grounded.boltFlags[3] = true;
            grounded.f_36703_ = updraft.awakened = updraft.longCharge = true;
            StormBoss a = mob(level, 2, 100, 50), b = mob(level, -2, 100, 50), c = mob(level, 0, 102, 50), d = mob(level, 2, 100, 80);

            p.f_8924_.tick(14);
            // Drag: updrafts at 201, 204, 207, 210 and 213.
            assertEquals(5, level.entities().stream().filter(x -> x instanceof UpdraftBlast u && u.owner == p).count());
            p.f_8924_.tick(65);
            // After 79 ticks flying still reports m_20068_, and no packet has gone out.
            assertTrue(flying.m_20068_() && ModNetwork.sent.isEmpty());
            p.f_8924_.tick(1);
            // Two targets a pulse at 4; grounded, flag 2 zaps (8 with flag 3), flag 0 not.
            assertEquals("8.0 8.0 3 false", (a.damageTaken + b.damageTaken + c.damageTaken) + " " + d.damageTaken + " "
                    + ModNetwork.sent.size() + " " + flying.m_20068_());
            // flying is still there after 200 ticks in total and is removed on the 201st, while
            // grounded remains.
            p.f_8924_.tick(120);
            assertFalse(flying.m_213877_());
            p.f_8924_.tick(1);
            assertTrue(flying.m_213877_() && !grounded.m_213877_());
        });
    }

    @Test
    void onHit(@TempDir Path dir) {
        ServerPlayer p = ExampleHost.boot(dir.toFile());
        Level level = p.m_9236_();
        p.f_8924_.m_18709_(() -> {
            ItemStack bow = bow();
            // Starting from wear 10 and 15 health, the mend of 1 each gives the 16 + 9 checked
            // below.
            bow.m_41721_(10);
            p.m_8061_(EquipmentSlot.MAINHAND, bow);
            p.m_21153_(15);
            StormBoss target = mob(level, 0, 0, 5), other = mob(level, 3, 0, 5);
            hit(p, p, target, a -> {
                a.powerLevel = 3;
                a.boltFlags[1] = a.awakened = a.longCharge = true;
            });
            // 2 from the arrow, then 4% × 3 of the 18 left; shooter and bow mend 1.
            assertEquals(2 + 18 * 0.12f, target.damageTaken, 1e-4);
            assertEquals(16 + 9, p.m_21223_() + bow.m_41773_());
            assertEquals("1/100 3/60 0/1540 6/140", fx(target, GoetyEffects.SPASMS.get(), MobEffects.f_19599_, ModEffects.LIGHTNING_MARK.get(), GoetyEffects.DOOM.get()));
            assertEquals("3/60 -", fx(other, MobEffects.f_19597_) + " " + fx(p, MobEffects.f_19597_));
            // The other mob at x 3 is pushed 7 / 3, about 2.33, along x.
            assertEquals(7 / 3.0, other.m_20184_().f_82479_, 1e-9);

            // Boosted second phase, flags 1 and 3: spasms 4, a stun; power evolution stacks it.
            p.m_7292_(new MobEffectInstance(GoetyEffects.ELECTRIFIED.get(), 100, 0));
            Consumer<StormArrow> flags = a -> a.boltFlags[1] = a.boltFlags[3] = true;
            p.m_21153_(8);
            hit(p, p, other, flags);
            assertEquals("4/100 0/30", fx(other, GoetyEffects.SPASMS.get(), GoetyEffects.STUNNED.get()));
            // Resetting f_19802_ lets the second hit on the same mob land at once.
            other.f_19802_ = 0;
            p.m_21153_(8);
            hit(p, p, other, flags.andThen(a -> a.powerEvolution = a.awakened = a.longCharge = true));
            assertEquals("9/100 3/60", fx(other, GoetyEffects.SPASMS.get(), MobEffects.f_19597_));
            assertEquals(3, level.entities().stream().filter(e -> e instanceof PowerShockFire).count());
            // The six fires go out at 60 ticks with a sound (after two wind horns).
            p.f_8924_.tick(60);
            assertEquals(8, level.sounds.size());
        });
    }

    @Test
    void bossShooter(@TempDir Path dir) {
        ServerPlayer p = ExampleHost.boot(dir.toFile());
        Level level = p.m_9236_();
        p.f_8924_.m_18709_(() -> {
            CompoundTag data = new CompoundTag();
            data.m_128379_("ThePower", true);
            data.m_128379_("RightWeather", true);
            data.m_128405_("LitLetters", 7);
            MobEffectInstance electrified = new MobEffectInstance(GoetyEffects.ELECTRIFIED.get(), 100, 0);
            // Health, boosted, smited -> health, spasms, stun. Heals 4 at half health else 1, +0.35 a letter
            // above 4 if boosted; the phase is read after the heal.
            Object[][] cases = {{4f, true, false, "9.05 2/100 0/30"}, {4f, false, false, "8.0 1/100 0/20"},
                    {15f, true, false, "17.05 1/100 -"}, {4f, true, true, "4.0 2/100 0/30"}};
            for (Object[] c : cases) {
                // Each boss sits at z -20, and each target's x is five times the entity count, so
                // every round's target is placed further out than the last.
                StormBoss boss = mob(level, 0, 0, -20), t = mob(level, 5 * level.entities().size(), 0, 5);
                data.m_128379_("Smited", (boolean) c[2]);
                // The flags come from data, and health is set after the load so the chosen value
                // stands.
                boss.m_20258_(data);
                boss.m_21153_((float) c[0]);
                if ((boolean) c[1]) boss.m_7292_(electrified);
                hit(p, boss, t, a -> {});
                // Health is rounded to two decimals; for example, in the first case 4 is at or
                // under half, so it heals 4, and a boost with 7 letters adds 0.35 × 3, giving
                // 9.05.
                assertEquals(c[3], Math.round(boss.m_21223_() * 100) / 100f + " " + fx(t, GoetyEffects.SPASMS.get(), GoetyEffects.STUNNED.get()));
            }
        });
    }

    @Test
    void saveLoad(@TempDir Path dir) {
        Level level = ExampleHost.boot(dir.toFile()).m_9236_();
        EntityType<StormArrow> type = ModEntities.STORM_ARROW.get();
        StormArrow a = type.m_20615_(level), b = type.m_20615_(level), c = type.m_20615_(level);
        a.powerLevel = 3;
        a.longCharge = a.powerEvolution = true;
        a.letterDamageMult = 0;
        // Seed 0 rolls 0.73: a crit under 0.75 (8 letters), not under 0.55 (6); 0 letters grant nothing;
        // a stored multiplier of 0 loads as 1.
        a.applyBossEmpowerment(8, RandomSource.m_216335_(0));
        c.applyBossEmpowerment(0, RandomSource.m_216335_(0));
        c.applyBossEmpowerment(6, RandomSource.m_216335_(0));
        b.m_20258_(a.m_20240_(new CompoundTag()));
        // b loaded from a shows durationTicks 78, only the last bolt flag, and the stored
        // multiplier of 0 read back as 1.0.
        assertEquals("[3, 78, false, true, true, true, 1.0][false, false, false, true]", state(b));
        // c gained the 78-tick duration from the 6-letter call but no crit, and nothing from the
        // 0-letter call.
        assertEquals("[0, 78, false, false, false, false, 1.0][false, false, false, false]", state(c));
        b.applyBossEmpowerment(12, RandomSource.m_216335_(0));
        // Twelve letters double durationTicks to 156, set awakened and turn on every bolt flag.
        assertEquals("[3, 156, true, true, true, true, 1.0][true, true, true, true]", state(b));
        // velocityMultiplier gives 1.0 at 12 and 2.15 at 16, and inaccuracyReduction gives 0.0 at
        // 4 and 0.75 at 7.
        assertEquals("1.0 2.15 0.0 0.75", StormArrow.velocityMultiplier(12) + " " + StormArrow.velocityMultiplier(16)
                + " " + StormArrow.inaccuracyReduction(4) + " " + StormArrow.inaccuracyReduction(7));
    }
}
