package com.example.goety_arcane.item;

import com.Polarice3.Goety.api.items.magic.IFocus;
import com.Polarice3.Goety.api.magic.ISpell;
import com.example.goety_arcane.world.inventory.CustomFocusContainer;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * A focus that carries a {@link com.example.goety_arcane.focus.FocusGraph} instead of one spell;
 * using it opens the graph editor.
 */
public class CustomFocusItem extends Item implements IFocus {
    public CustomFocusItem(Item.Properties properties) { super(properties); }

    /** The graph, not a single spell, says what this focus casts. */
    @Override
    public ISpell getSpell() { return null; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The inventory slot of the used stack: the selected hotbar slot, or 40 for the offhand.
        int slot = hand == InteractionHand.MAIN_HAND ? player.m_150109_().f_35977_ : 40;
        ItemStack stack = player.m_150109_().m_8020_(slot);
        if (player instanceof ServerPlayer sp) {
            NetworkHooks.openScreen(sp, new SimpleMenuProvider(
                    (id, inv, p) -> new CustomFocusContainer(id, inv, slot),
                    Component.m_237115_("container.goety_arcane.custom_focus")),
                    // The client constructor reads the slot first.
                    buf -> buf.m_130130_(slot));
            if (sp.f_36096_ instanceof CustomFocusContainer menu) menu.pushInitialSync(sp);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
