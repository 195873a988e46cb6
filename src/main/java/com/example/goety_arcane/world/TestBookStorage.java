/*
 * Persists per-book data as a map from UUID to NBT compound, held as world saved data on the
 * server. get() returns the server instance through the overworld's data storage and falls back to
 * one shared in-memory instance otherwise. load and m_7176_ convert between the map and a
 * "Contents" list of {Uuid, Data} pairs. Writes go through getOrCreate or put, which both flag the
 * data for saving, and the tag constants name keys inside one book compound.
 */
package com.example.goety_arcane.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.fml.util.thread.SidedThreadGroups;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server-side singleton SavedData, stored on the overworld.
 * Holds one book compound per UUID; on the client an empty local copy is returned.
 */
public class TestBookStorage extends SavedData {

    public static final String DATA_NAME = "goety_arcane_test_books";

    /**
     * This instance is never handed to any data storage, so anything written to it exists only in
     * memory.
     */
    private static final TestBookStorage CLIENT_COPY = new TestBookStorage();

    // Number of display slots per book
    public static final int BOOK_SLOTS = 34;

    // Sub-tags inside one book compound
    public static final String TAG_TIER = "Tier";
    public static final String TAG_ITEMS   = "Items";
    public static final String TAG_ALLOWED = "Allowed";
    public static final String TAG_CAP_PREFIX    = "Cap_";
    public static final String TAG_INT_PREFIX    = "Int_";
    public static final String TAG_SUS_PREFIX    = "Sus_";
    public static final String TAG_STAFF_PREFIX  = "Staff_";

    /** Key = book UUID, value = book compound. */
    private final Map<UUID, CompoundTag> contents = new HashMap<>();

    private TestBookStorage() {}

    // ---- access ----

    public static TestBookStorage get() {
        if (Thread.currentThread().getThreadGroup() == SidedThreadGroups.SERVER) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            // With no running server, or no overworld loaded yet, control falls through to
            // CLIENT_COPY even on a server thread.
            if (server != null) {
                ServerLevel overworld = server.m_129880_(Level.f_46428_);
                if (overworld != null) {
                    // load is used when data under DATA_NAME already exists; the no-arg
                    // constructor supplies an empty instance otherwise.
                    return overworld.m_8895_().m_164861_(
                            TestBookStorage::load, TestBookStorage::new, DATA_NAME);
                }
            }
        }
        return CLIENT_COPY;
    }

    // ---- serialization ----

    public static TestBookStorage load(CompoundTag nbt) {
        TestBookStorage storage = new TestBookStorage();
        // 10 is the NBT compound type id, which is what makes the cast to CompoundTag below valid
        // for every element.
        ListTag list = nbt.m_128437_("Contents", 10);
        for (Tag t : list) {
            CompoundTag pair = (CompoundTag) t;
            // If two pairs share a UUID, the later one's Data wins because put replaces.
            storage.contents.put(pair.m_128342_("Uuid"), pair.m_128469_("Data"));
        }
        return storage;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag compound) {
        ListTag list = new ListTag();
        // Pair order follows HashMap iteration and may differ between saves; load does not depend
        // on it.
        for (Map.Entry<UUID, CompoundTag> entry : contents.entrySet()) {
            CompoundTag pair = new CompoundTag();
            pair.m_128362_("Uuid", entry.getKey());
            pair.m_128365_("Data", entry.getValue());
            list.add(pair);
        }
        compound.m_128365_("Contents", list);
        return compound;
    }

    // ---- public API ----

    /** Returns (or auto-creates) the book compound for this UUID. */
    public CompoundTag getOrCreate(UUID uuid) {
        // Flagged up front because the caller receives the live compound and may edit it without
        // notifying this object.
        m_77762_(); // mark dirty
        return contents.computeIfAbsent(uuid, u -> new CompoundTag());
    }

    /**
     * Returns null for an unknown UUID and does not flag saving, so edits made through the result
     * persist only once something else marks the data dirty.
     */
    @Nullable
    public CompoundTag get(UUID uuid) { return contents.get(uuid); }

    /** Stores a book compound. */
    public void put(UUID uuid, CompoundTag data) {
        // Replaces any previous compound for this UUID and keeps the caller's reference itself.
        contents.put(uuid, data);
        m_77762_();
    }
}
