// Stand-in for Minecraft: a server with an overworld, its players and one server thread.
package net.minecraft.server;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.util.thread.SidedThreadGroups;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private Thread serverThread;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> serverThread = new Thread(SidedThreadGroups.SERVER, r, "Server thread"));

    /** Starts a server on the world folder; its saved data lives in data/. */
    public MinecraftServer(File worldFolder) {
        Items.f_41852_.getClass(); // the vanilla items are registered before any world is read, as the game's bootstrap does
        this.overworld = new ServerLevel(this, new File(worldFolder, "data"));
        ServerLifecycleHooks.setCurrentServer(this);
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return Level.f_46428_.equals(key) ? overworld : null; }
    public PlayerList m_6846_() { return playerList; }
    public boolean m_18695_() { return Thread.currentThread() == serverThread; }

    /** Runs the task on the server thread and returns when it is done. */
    public void m_18709_(Runnable task) {
        if (m_18695_()) { task.run(); return; }
        try {
            executor.submit(task).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new IllegalStateException(e.getCause());
        }
    }

    public void m_5705_(BooleanSupplier hasTime) { overworld.m_8793_(hasTime); }

    /** Runs n server ticks on the server thread. */
    public void tick(int n) { m_18709_(() -> { for (int i = 0; i < n; i++) m_5705_(() -> true); }); }

    public ServerPlayer login(String name) {
        ServerPlayer[] out = new ServerPlayer[1];
        m_18709_(() -> {
            out[0] = new ServerPlayer(this, overworld, name);
            playerList.m_11314_().add(out[0]);
            overworld.m_7967_(out[0]);
        });
        return out[0];
    }

    public void logout(ServerPlayer player) {
        m_18709_(() -> {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
            playerList.m_11314_().remove(player);
            player.m_146870_();
        });
    }

    /** Saves every dirty saved data into the world folder. */
    public void m_195514_(boolean suppressLogs, boolean flush, boolean force) { m_18709_(() -> overworld.m_8895_().m_78151_()); }

    public void m_7570_(boolean wait) {
        m_195514_(true, true, true);
        executor.shutdown();
        if (ServerLifecycleHooks.getCurrentServer() == this) ServerLifecycleHooks.setCurrentServer(null);
    }
}
