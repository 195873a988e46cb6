package com.example.goety_arcane.network;

import com.example.goety_arcane.item.TestBookItem;
import com.example.goety_arcane.world.TestBookStorage;
import com.example.goety_arcane.world.inventory.TestBookContainer;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S book-config request. Mutates the per-book NBT (keyed by the book's DataUUID). The
 * server re-validates slot caps against the soul pool before persisting; a cap that would
 * overflow the pool is refused with a message to the player.
 *
 * Fields:
 *  - kind: one of the KIND_* constants
 *  - slot: book item slot (3..30 for caps and sustain, 3..33 for interrupt and staff)
 *  - value: for cap → soul amount (int); for interrupt → 1 (interruptible) or 0 (continuous)
 */
public class BookConfigPacket {

    public static final int KIND_SLOT_CAP = 0;
    public static final int KIND_SLOT_INTERRUPT = 1;
    /** Remove all slot caps (slots 3..30); value/slot ignored. */
    public static final int KIND_CLEAR_CAPS = 2;
    /** Mark a slot as sustained. value 1 = sustained, 0 = not. Storage key: "Sus_<bookSlot>". */
    public static final int KIND_SLOT_SUSTAIN = 3;
    /** Assign a slot's staff role. value is clamped to 0..2. Storage key: "Staff_<bookSlot>". */
    public static final int KIND_SLOT_STAFF = 4;

    private final int kind;
    private final int slot;
    private final int value;

    public BookConfigPacket(int kind, int slot, int value) {
        this.kind = kind;
        this.slot = slot;
        this.value = value;
    }

    public static void encode(BookConfigPacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.kind);
        buf.m_130130_(packet.slot);
        buf.m_130130_(packet.value);
    }

    public static BookConfigPacket decode(FriendlyByteBuf buf) {
        return new BookConfigPacket(buf.m_130242_(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(BookConfigPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // Acts only while the book menu is open; the book is re-read from the player's
            // inventory at the menu's slot instead of being named by the packet.
            if (!(player.f_36096_ instanceof TestBookContainer menu)) return;
            ItemStack book = player.m_150109_().m_8020_(menu.getBookSlot());
            if (!(book.m_41720_() instanceof TestBookItem item)) return;
            UUID uuid = TestBookItem.getDataUUID(book);
            if (uuid == null) return;
            TestBookStorage storage = TestBookStorage.get();
            CompoundTag cfg = storage.getOrCreate(uuid);
            // The pool that all caps must fit in comes from the book item's tier.
            int soulMax = TestBookItem.defaultSoulMax(item.tier);

            switch (packet.kind) {
                case KIND_SLOT_CAP -> {
                    // An out-of-range slot returns without storing or syncing, unlike the overflow
                    // refusal below.
                    if (packet.slot < 3 || packet.slot > 30) return;
                    // refuse if total would exceed pool; else persist the new cap.
                    int newCap = Math.max(0, Math.min(packet.value, soulMax));
                    int sum = newCap;
                    // Only slots holding a non-empty stack count toward the total. Example: with
                    // soulMax 100 and caps of 70 on other filled slots, a request of 40 gives a
                    // sum of 110 and is refused.
                    for (int i = 3; i <= 30; i++) {
                        if (i == packet.slot) continue;
                        ItemStack s = menu.getBookInventory().m_8020_(i);
                        if (!s.m_41619_()) sum += cfg.m_128451_("Cap_" + i);
                    }
                    if (sum > soulMax) {
                        // refuse the new cap and tell the player; the config is still re-synced.
                        player.m_5661_(Component.m_237115_("message.goety_arcane.cap_overflow"), true);
                        // break, not return: the unchanged config is still stored and re-synced so
                        // the client drops its edit.
                        break;
                    }
                    cfg.m_128405_("Cap_" + packet.slot, newCap);
                }
                case KIND_SLOT_INTERRUPT -> {
                    // Interrupt and staff accept slots 3..33, while cap and sustain stop at 30.
                    if (packet.slot < 3 || packet.slot >= TestBookStorage.BOOK_SLOTS) return;
                    cfg.m_128344_("Int_" + packet.slot, (byte) (packet.value > 0 ? 1 : 0));
                }
                case KIND_CLEAR_CAPS -> {
                    // Strip every Cap_<slot> tag to revert to 0.
                    for (int i = 3; i <= 30; i++) cfg.m_128473_("Cap_" + i);
                    player.m_5661_(Component.m_237115_("message.goety_arcane.caps_cleared"), true);
                }
                case KIND_SLOT_SUSTAIN -> {
                    if (packet.slot < 3 || packet.slot > 30) return;
                    cfg.m_128344_("Sus_" + packet.slot, (byte) (packet.value > 0 ? 1 : 0));
                }
                case KIND_SLOT_STAFF -> {
                    if (packet.slot < 3 || packet.slot >= TestBookStorage.BOOK_SLOTS) return;
                    // clamp to the three roles (0..2).
                    int idx = Math.max(0, Math.min(packet.value, 2));
                    cfg.m_128344_("Staff_" + packet.slot, (byte) idx);
                }
                // Unknown kinds still store and re-sync the unchanged config.
                default -> {}
            }
            // Reached by every kind that did not return early, including a refused cap.
            storage.put(uuid, cfg);
            // push the fresh config back so the client mirror + view re-render in sync.
            BookConfigSyncPacket.sendTo(player, uuid, cfg);
        });
        ctx.get().setPacketHandled(true);
    }
}
