/*
 * Shared fixtures for the focus tests, made of two stub spells, a focus item that wraps a spell,
 * and a wand. The three items are registered under the test namespace when the class is
 * initialised. Helpers build a custom focus stack from a graph and open that focus's editor for a
 * freshly booted player.
 */
package com.example.goety_arcane.focus;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.example.goety_arcane.example.ExampleHost;
import com.example.goety_arcane.item.ModItems;

import java.io.File;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public final class Foci {
    /** 32 soul a cast; a 10-tick gap alone, 30 ticks with a caster. */
    static class Bolt implements ISpell {
        public int defaultSoulCost() { return 32; }
        public int defaultCastDuration() { return 10; }
        /**
         * With a caster the cast takes 30 ticks, against 10 from defaultCastDuration, which is why
         * FocusGraph totals come out differently with and without a player.
         */
        public int castDuration(LivingEntity c, ItemStack s) { return 30; }
    }

    /**
     * Charge keeps Bolt's costs and adds IChargingSpell with everCharge true, which FocusGraphTest
     * treats as a sustained spell.
     */
    static class Charge extends Bolt implements IChargingSpell { public boolean everCharge() { return true; } }

    static class Focus extends Item implements IFocus {
        final ISpell spell;
        Focus(ISpell spell) { super(new Item.Properties()); this.spell = spell; }
        public ISpell getSpell() { return spell; }
    }

    /**
     * These are registered during class initialisation as test:bolt, test:charge and test:wand, so
     * any test that touches them gets all three.
     */
    public static final Item BOLT = reg("bolt", new Focus(new Bolt()));
    public static final Item CHARGE = reg("charge", new Focus(new Charge()));
    public static final Item WAND = reg("wand", new IWandItem());

    static class IWandItem extends Item implements IWand { IWandItem() { super(new Item.Properties()); } }

    private static Item reg(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("test", name), item);
        return item;
    }

    public static ItemStack custom(FocusGraph g) {
        ItemStack s = new ItemStack(ModItems.CUSTOM_FOCUS.get());
        // A null graph writes nothing, giving the bare custom focus stack that other tests embed
        // or pad.
        if (g != null) g.write(s);
        return s;
    }

    /** Uses a custom focus with the graph from hotbar slot 0; the client takes the sync. */
    public static ServerPlayer openEditor(File world, FocusGraph g) {
        ServerPlayer p = ExampleHost.boot(world);
        ItemStack focus = custom(g);
        p.m_150109_().m_6836_(0, focus);
        // The use call runs as a task handed to m_18709_, and flushClientBound then delivers
        // whatever that use sent before the player is returned.
        p.f_8924_.m_18709_(() -> focus.m_41720_().m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND));
        SimpleChannel.flushClientBound();
        return p;
    }
}
