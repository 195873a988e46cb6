package com.example.goety_arcane.item;

import com.example.goety_arcane.world.inventory.TestBookContainer;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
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
 * The test book: its contents and config live in {@link com.example.goety_arcane.world.TestBookStorage}
 * under the stack's DataUUID; using it opens the book menu.
 */
public class TestBookItem extends Item {
    private static final String TAG_UUID = "DataUUID";

    public final int tier;

    public TestBookItem(int tier, Properties properties) {
        super(properties);
        this.tier = tier;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The menu addresses the book by the inventory slot of the hand that holds it (40 = offhand).
        int slot = hand == InteractionHand.MAIN_HAND ? player.m_150109_().f_35977_ : 40;
        ItemStack stack = player.m_150109_().m_8020_(slot);
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            if (getDataUUID(stack) == null) stack.m_41784_().m_128362_(TAG_UUID, UUID.randomUUID());
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                    (id, inv, p) -> new TestBookContainer(id, inv, slot),
                    Component.m_237115_("container.goety_arcane.test_book")), buf -> buf.m_130130_(slot));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Nullable
    public static UUID getDataUUID(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128403_(TAG_UUID) ? tag.m_128342_(TAG_UUID) : null;
    }

    /** The soul pool all slot caps of a book must fit in. */
    public static int defaultSoulMax(int tier) {
        return 100 * tier;
    }
}
