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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

/** Plain foci, a wand and the editor opening shared by the focus tests. */
public final class TestFoci {
    /** Soul per cast, cast gap without a caster, cast gap with one. */
    public record Spell(int soul, int gap, int casterGap) implements ISpell {
        public int defaultSoulCost() { return soul; }
        public int defaultCastDuration() { return gap; }
        public int castDuration(net.minecraft.world.entity.LivingEntity c, ItemStack s) { return casterGap; }
    }

    public record Charging(int soul) implements IChargingSpell {
        public int defaultSoulCost() { return soul; }
        public int defaultCastDuration() { return 0; }
        public int castDuration(net.minecraft.world.entity.LivingEntity c, ItemStack s) { return 0; }
        public boolean everCharge() { return true; }
    }

    static class Focus extends Item implements IFocus {
        final ISpell spell;
        Focus(ISpell spell) { super(new Item.Properties().m_41487_(1)); this.spell = spell; }
        public ISpell getSpell() { return spell; }
    }

    static class Wand extends Item implements IWand { Wand() { super(new Item.Properties().m_41487_(1)); } }

    public static final Item BOLT = reg("bolt", new Focus(new Spell(32, 10, 30)));
    public static final Item CHARGE = reg("charge", new Focus(new Charging(10)));
    public static final Item WAND = reg("wand", new Wand());

    private static Item reg(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("test", name), item);
        return item;
    }

    /** A custom focus carrying the graph (none when null). */
    public static ItemStack custom(FocusGraph g) {
        ItemStack s = new ItemStack(ModItems.CUSTOM_FOCUS.get());
        if (g != null) g.write(s);
        return s;
    }

    /** Boots a server, puts a custom focus with the graph in hotbar slot 0, uses it and lets the client take the sync. */
    public static ServerPlayer openEditor(File world, FocusGraph g) {
        ServerPlayer p = ExampleHost.boot(world);
        ItemStack focus = custom(g);
        p.m_150109_().m_6836_(0, focus);
        p.f_8924_.m_18709_(() -> focus.m_41720_().m_7203_(p.m_9236_(), p, InteractionHand.MAIN_HAND));
        SimpleChannel.flushClientBound();
        return p;
    }
}
