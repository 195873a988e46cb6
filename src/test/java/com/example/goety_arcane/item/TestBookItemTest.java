/*
 * Tests the test book item's menu and the book config packets that change the per-book tag in
 * TestBookStorage. Each test boots a server in a temporary world through open, which puts a book
 * in a hand and uses it. use then leaves the open menu's book UUID in the book field, which
 * server() reads back. send counts the packets added to the client-bound list, so 1 means the
 * server answered the request and 0 means it was dropped. Tags are compared both as read on the
 * server thread and as the client copy that TestBookStorage.get() returns off it.
 */
package com.example.goety_arcane.item;

import static com.example.goety_arcane.network.BookConfigPacket.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.example.ExampleHost;
import com.example.goety_arcane.network.BookConfigPacket;
import com.example.goety_arcane.network.ModNetwork;
import com.example.goety_arcane.world.TestBookStorage;
import com.example.goety_arcane.world.inventory.ModMenuTypes;
import com.example.goety_arcane.world.inventory.TestBookContainer;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkHooks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestBookItemTest {
    /**
     * Both fields are set by open and use; put, use and server() work on whichever player and book
     * the latest of those calls left here.
     */
    private ServerPlayer player;
    private UUID book;

    /** Boots a server, puts a test book into the hand (hotbar 0 or offhand) and uses it. */
    private TestBookContainer open(Path world, InteractionHand hand) {
        player = ExampleHost.boot(world.toFile());
        // The book has to sit in the slot the hand reads before use runs, because use looks the
        // book up again through menu.getBookSlot().
        player.m_150109_().m_6836_(hand == InteractionHand.MAIN_HAND ? 0 : 40, new ItemStack(ModItems.TEST_BOOK.get()));
        return use(hand);
    }

    private TestBookContainer use(InteractionHand hand) {
        // The next line casts the open menu right away, so it relies on the item's use having
        // opened the container by the time this call returns.
        player.f_8924_.m_18709_(() -> ModItems.TEST_BOOK.get().m_7203_(player.m_9236_(), player, hand));
        TestBookContainer menu = (TestBookContainer) player.f_36096_;
        // The UUID is read from the slot the menu reports, so it follows the book in the offhand
        // (40) or after it was moved (5 in the last test).
        book = TestBookItem.getDataUUID(player.m_150109_().m_8020_(menu.getBookSlot()));
        return menu;
    }

    /** Picks up a stack put into inventory slot 9 (menu slot 34) and places it into a book slot. */
    private void put(TestBookContainer menu, int bookSlot) {
        player.f_8924_.m_18709_(() -> {
            player.m_150109_().m_6836_(9, new ItemStack(ModItems.TEST_BOOK.get()));
            // The first PICKUP lifts the stack onto the cursor and the second drops it into
            // bookSlot; a filled slot is what makes its cap count against the pool in the first
            // test.
            menu.m_150399_(34, 0, ClickType.PICKUP, player);
            menu.m_150399_(bookSlot, 0, ClickType.PICKUP, player);
        });
    }

    /** Sends a config request from the client; returns how many packets came back. */
    private int send(int kind, int slot, int value) {
        // The list keeps growing over the whole test, so only the difference is returned: 5 before
        // and 6 after gives 1.
        int before = ModNetwork.CHANNEL.getSentToClient().size();
        ModNetwork.sendToServer(new BookConfigPacket(kind, slot, value));
        return ModNetwork.CHANNEL.getSentToClient().size() - before;
    }

    private CompoundTag server() {
        // A one-element array carries the result out of the lambda, whose captured locals must be
        // effectively final.
        CompoundTag[] out = new CompoundTag[1];
        // Reading inside m_18709_ makes TestBookStorage.get() answer from the server's storage;
        // off that thread it answers from the client copy, as TestBookStorageTest shows.
        player.f_8924_.m_18709_(() -> out[0] = TestBookStorage.get().getOrCreate(book).m_6426_());
        return out[0];
    }

    @Test
    void slotCapIsStoredWhenFilledSlotsFitThePoolAndRefusedPastIt(@TempDir Path world) {
        TestBookContainer menu = open(world, InteractionHand.MAIN_HAND);
        put(menu, 3);
        put(menu, 4);
        // Slots 3 and 4 now hold books, so their caps share one pool: 70 + 30 = 100 is accepted
        // and 70 + 31 = 101 is refused below, which puts the limit at a sum of 100.
        assertEquals(1, send(KIND_SLOT_CAP, 3, 70));
        // Slot 5 is empty: its own cap counts, but it does not count for the others later.
        assertEquals(1, send(KIND_SLOT_CAP, 5, 30));
        assertEquals(1, send(KIND_SLOT_CAP, 4, 30));
        // The refused request still gets one packet back, carries the cap_overflow message, and
        // leaves Cap_4 at 30.
        assertEquals(1, send(KIND_SLOT_CAP, 4, 31));
        assertEquals("message.goety_arcane.cap_overflow", player.lastMessage().getString());
        CompoundTag cfg = server();
        assertEquals(70, cfg.m_128451_("Cap_3"));
        assertEquals(30, cfg.m_128451_("Cap_4"));
        assertEquals(30, cfg.m_128451_("Cap_5"));
        // The server tag equals what get() returns off the server thread, so every accepted change
        // has already reached the client copy.
        assertEquals(cfg, TestBookStorage.get().get(book));
        // Out-of-range slots change and send nothing.
        assertEquals(0, send(KIND_SLOT_CAP, 2, 0));
        assertEquals(0, send(KIND_SLOT_CAP, 31, 0));
        assertEquals(0, send(KIND_SLOT_SUSTAIN, 31, 1));
        assertEquals(0, send(KIND_SLOT_INTERRUPT, 34, 1));
        assertEquals(0, send(KIND_SLOT_STAFF, 2, 1));
        assertEquals(cfg, server());
        // Nothing happens once the menu is closed.
        player.f_8924_.m_18709_(player::m_6915_);
        // The request that got one answer earlier now gets none.
        assertEquals(0, send(KIND_SLOT_CAP, 3, 0));
    }

    @Test
    void interruptSustainAndStaffFlagsOnTheirSlotRanges(@TempDir Path world) {
        open(world, InteractionHand.MAIN_HAND);
        // Interrupt values are clamped to 0..1, so 5 is stored as 1, and the test expects the
        // Int_3 key to be present even with value 0. No book is placed here, so these flags need
        // no filled slot.
        send(KIND_SLOT_INTERRUPT, 33, 5);
        send(KIND_SLOT_INTERRUPT, 3, 0);
        send(KIND_SLOT_SUSTAIN, 30, 1);
        // Staff values are clamped to 0..2: 7 is stored as 2, -2 as 0 and 1 as 1.
        send(KIND_SLOT_STAFF, 33, 7);
        send(KIND_SLOT_STAFF, 3, -2);
        send(KIND_SLOT_STAFF, 4, 1);
        CompoundTag cfg = server();
        assertEquals(1, cfg.m_128445_("Int_33"));
        assertTrue(cfg.m_128441_("Int_3"));
        assertEquals(0, cfg.m_128445_("Int_3"));
        assertEquals(1, cfg.m_128445_("Sus_30"));
        assertEquals(2, cfg.m_128445_("Staff_33"));
        assertEquals(0, cfg.m_128445_("Staff_3"));
        assertEquals(1, cfg.m_128445_("Staff_4"));
    }

    @Test
    void clearCapsRemovesEveryCapAndTellsThePlayer(@TempDir Path world) {
        TestBookContainer menu = open(world, InteractionHand.MAIN_HAND);
        put(menu, 30);
        send(KIND_SLOT_CAP, 3, 10);
        send(KIND_SLOT_CAP, 30, 20);
        send(KIND_SLOT_SUSTAIN, 3, 1);
        // Clearing drops the caps of the filled slot 30 and of the empty slot 3 alike, leaves
        // Sus_3 at 1, and answers with one packet that brings the caps_cleared message.
        assertEquals(1, send(KIND_CLEAR_CAPS, 0, 0));
        assertEquals("message.goety_arcane.caps_cleared", player.lastMessage().getString());
        CompoundTag cfg = server();
        assertFalse(cfg.m_128441_("Cap_3") || cfg.m_128441_("Cap_30"));
        assertEquals(1, cfg.m_128445_("Sus_3"));
        assertEquals(cfg, TestBookStorage.get().get(book));
    }

    @Test
    void configReachesClientMirrorAndSurvivesSaveAndNewServer(@TempDir Path world) {
        open(world, InteractionHand.MAIN_HAND);
        send(KIND_SLOT_CAP, 3, 40);
        send(KIND_SLOT_STAFF, 33, 1);
        // Read off the server thread, so this is the client mirror, filled from the packets the
        // two sends produced.
        CompoundTag mirror = TestBookStorage.get().get(book);
        assertEquals(40, mirror.m_128451_("Cap_3"));
        assertEquals(1, mirror.m_128445_("Staff_33"));
        // The world is saved before a second boot on the same folder, and the new server must load
        // the tag the mirror already holds.
        player.f_8924_.m_195514_(false, true, true);
        player = ExampleHost.boot(world.toFile());
        assertEquals(mirror, server());
    }

    @Test
    void itemsInTheBookAreThereWhenItIsOpenedNext(@TempDir Path world) {
        TestBookContainer menu = open(world, InteractionHand.OFF_HAND);
        assertEquals(40, menu.getBookSlot());
        // A menu built from the extra data the server sent also gets slot 40, so client and server
        // agree on where the book sits.
        assertEquals(40, ModMenuTypes.TEST_BOOK.get().create(1, player.m_150109_(), NetworkHooks.lastExtraData).getBookSlot());
        // Shift-clicks: inventory 20 and 21 into book slots 0 and 1, book slot 0 back to hotbar 8.
        player.f_8924_.m_18709_(() -> {
            player.m_150109_().m_6836_(20, new ItemStack(ModItems.TEST_BOOK.get()));
            player.m_150109_().m_6836_(21, new ItemStack(ModItems.TEST_BOOK.get()));
            // Menu slot 34 + n shows inventory slot 9 + n (34 is slot 9 in put), so 45 and 46 are
            // inventory slots 20 and 21.
            menu.m_150399_(34 + 11, 0, ClickType.QUICK_MOVE, player);
            menu.m_150399_(34 + 12, 0, ClickType.QUICK_MOVE, player);
            menu.m_150399_(0, 0, ClickType.QUICK_MOVE, player);
        });
        // An empty slot 21 shows its book went into the menu, and a stack in hotbar 8 is the one
        // shift-clicked back out of book slot 0.
        assertTrue(player.m_150109_().m_8020_(21).m_41619_());
        assertFalse(player.m_150109_().m_8020_(8).m_41619_());
        // Moving the book out of its slot closes the menu on the next tick, which stores its stacks.
        player.f_8924_.m_18709_(() -> {
            // The stack is copied into slot 5 before slot 40 is emptied, so the book now lives in
            // hotbar slot 5.
            player.m_150109_().m_6836_(5, player.m_150109_().m_8020_(40));
            player.m_150109_().m_6836_(40, ItemStack.f_41583_);
        });
        // One tick lets the menu notice the book is gone and close; after that the open menu is
        // the same object as f_36095_ again.
        player.f_8924_.tick(1);
        assertSame(player.f_36095_, player.f_36096_);
        UUID first = book;
        // Selecting hotbar 5 puts the moved book in the main hand, so using it reopens the same
        // book: same UUID, book slot 5, slot 0 empty and slot 1 still holding the second book.
        player.m_150109_().f_35977_ = 5;
        TestBookContainer next = use(InteractionHand.MAIN_HAND);
        assertEquals(first, book);
        assertEquals(5, next.getBookSlot());
        assertTrue(next.getBookInventory().m_8020_(0).m_41619_());
        assertSame(ModItems.TEST_BOOK.get(), next.getBookInventory().m_8020_(1).m_41720_());
    }
}
