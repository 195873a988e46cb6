// Stand-in for Minecraft: a menu of slots, with clicks, shift-click moves and the carried stack.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;

    /**
     * The type and id are not kept, unlike the game.
     */
    protected AbstractContainerMenu(@Nullable MenuType<?> type, int id) {}

    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /**
     * Does nothing, while the game sends changed slots to listeners.
     */
    public void m_38946_() {}

    public void m_6877_(Player player) {
        // Always tries the inventory first, while the game drops the carried stack for a dead or
        // disconnected player.
        if (!carried.m_41619_()) player.m_150109_().m_150079_(carried);
        carried = ItemStack.f_41583_;
    }

    /** Merges into matching stacks first, then fills the first empty slot that accepts the stack. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack in = slot.m_7993_();
                if (in.m_41619_() || !ItemStack.m_150942_(stack, in)) continue;
                int max = Math.min(slot.m_6641_(), stack.m_41741_());
                int move = Math.min(stack.m_41613_(), max - in.m_41613_());
                if (move > 0) {
                    stack.m_41774_(move);
                    in.m_41769_(move);
                    slot.m_6654_();
                    moved = true;
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }

    /** A left click picks up, places, merges or swaps with the carried stack; a shift-click moves the slot's stack. */
    public void m_150399_(int index, int button, ClickType type, Player player) {
        // The button is ignored, so a right click acts like a left click, while the game splits
        // the stack or places one item.
        Slot slot = f_38839_.get(index);
        if (type == ClickType.QUICK_MOVE) {
            for (ItemStack moved = m_7648_(player, index); !moved.m_41619_() && moved.m_150930_(slot.m_7993_().m_41720_()); moved = m_7648_(player, index)) {}
            return;
        }
        ItemStack in = slot.m_7993_();
        if (carried.m_41619_()) {
            if (!in.m_41619_() && slot.m_8010_(player)) {
                carried = slot.m_6201_(in.m_41613_());
                slot.m_142406_(player, carried);
            }
        } else if (slot.m_5857_(carried)) {
            if (in.m_41619_()) {
                slot.m_269060_(carried.m_41620_(Math.min(carried.m_41613_(), slot.m_5866_(carried))));
            } else if (ItemStack.m_150942_(in, carried)) {
                int move = Math.min(carried.m_41613_(), slot.m_5866_(carried) - in.m_41613_());
                if (move > 0) { carried.m_41774_(move); in.m_41769_(move); slot.m_6654_(); }
            } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                ItemStack old = in;
                slot.m_269060_(carried);
                carried = old;
            }
        }
    }
}
