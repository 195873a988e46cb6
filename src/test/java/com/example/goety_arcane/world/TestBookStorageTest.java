/*
 * Checks that a tag written to TestBookStorage on the server thread is saved with the world and
 * read back by a second server booted on the same folder. Off that thread, get returns the client
 * copy, which never holds the book.
 */
package com.example.goety_arcane.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.goety_arcane.example.ExampleHost;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TestBookStorageTest {
    @Test
    void bookSurvivesSaveAndNewServerButClientCopyStaysApart(@TempDir Path world) {
        UUID book = UUID.randomUUID();
        MinecraftServer server = ExampleHost.boot(world.toFile()).f_8924_;
        server.m_18709_(() -> {
            CompoundTag cfg = TestBookStorage.get().getOrCreate(book);
            cfg.m_128405_("Cap_3", 40);
        });
        // Off the server thread the shared client copy answers, which never saw the book.
        assertNull(TestBookStorage.get().get(book));
        // Saving here is what lets the next boot find Cap_3 set to 40.
        server.m_195514_(false, true, true);

        MinecraftServer next = ExampleHost.boot(world.toFile()).f_8924_;
        CompoundTag[] loaded = new CompoundTag[1];
        // get runs inside m_18709_ so the new server's storage answers rather than the client
        // copy.
        next.m_18709_(() -> loaded[0] = TestBookStorage.get().get(book));
        assertEquals(40, loaded[0].m_128451_("Cap_3"));
    }
}
