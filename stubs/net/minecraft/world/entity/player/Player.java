// Stand-in for Minecraft: a player with an inventory, abilities, a game mode, an open menu and the messages it was shown.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>((t, l) -> null, MobCategory.MISC, 0.6F, 1.8F);

    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private GameType gameMode = GameType.SURVIVAL;
    private final List<Component> messages = new ArrayList<>();
    /** Stacks the player dropped into the world. */
    public final List<ItemStack> dropped = new ArrayList<>();
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;

    protected Player(Level level, String name) {
        super(TYPE, level);
        this.name = name;
    }

    public String getName() { return name; }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }

    public void m_143403_(GameType mode) {
        gameMode = mode;
        abilities.f_35937_ = mode == GameType.CREATIVE;
    }

    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    @Nullable public Component lastMessage() { return messages.isEmpty() ? null : messages.get(messages.size() - 1); }
    /**
     * Only records the stack, while the game spawns an item entity for it.
     */
    public void m_36176_(ItemStack stack, boolean traceItem) { dropped.add(stack); }

    public void m_6915_() {
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.m_8020_(40);
            default -> inventory.m_8020_(36 + slot.ordinal() - 2);
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.m_6836_(inventory.f_35977_, stack);
            case OFFHAND -> inventory.m_6836_(40, stack);
            default -> inventory.m_6836_(36 + slot.ordinal() - 2, stack);
        }
    }

    /** The first arrow in the inventory; a creative player without one gets a plain arrow. */
    @Override
    public ItemStack m_6298_(ItemStack weapon) {
        // Ignores the weapon and scans slots in order, while the game returns empty for a
        // non-projectile weapon and checks held stacks first.
        for (int i = 0; i < inventory.m_6643_(); i++) if (inventory.m_8020_(i).m_41720_() instanceof net.minecraft.world.item.ArrowItem) return inventory.m_8020_(i);
        return abilities.f_35937_ ? new ItemStack(net.minecraft.world.item.Items.f_42412_) : ItemStack.f_41583_;
    }
}
