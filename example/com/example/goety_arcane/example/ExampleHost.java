/*
 * Brings the mod up outside a launcher the way Forge would. boot opens a server on the given
 * folder, loads the mod on the first call only, logs in a player named Dev, and builds a client
 * level holding a matching local player. loadMod builds the mod class and then posts
 * RegisterEvent. It then scans the mod's package and puts the client-side subscriber classes on
 * the bus their annotation names, and finally posts the attribute event. main boots into a new
 * temporary folder, prints the ids in the five registers and the channel's packet types, then
 * calls m_7570_(true) on the player's server.
 */
package com.example.goety_arcane.example;

import com.example.goety_arcane.GoetyArcane;
import com.example.goety_arcane.effect.ModEffects;
import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.item.ModItems;
import com.example.goety_arcane.network.ModNetwork;
import com.example.goety_arcane.sound.ModSounds;
import com.example.goety_arcane.world.inventory.ModMenuTypes;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The host's part, done as Forge does it: starts the stand-in server and client, loads the mod
 * and logs one player in.
 */
public final class ExampleHost {
    /**
     * Set once the mod class has been built. boot is synchronized, so two callers cannot both see
     * it false, and later boots reuse the loaded registers instead of building the mod again.
     */
    private static boolean modLoaded;

    private ExampleHost() {}

    /** Starts a server on the world folder (stopping any running one) and a client, loads the mod once and logs a player in. */
    public static synchronized ServerPlayer boot(File worldFolder) {
        MinecraftServer running = ServerLifecycleHooks.getCurrentServer();
        if (running != null) running.m_7570_(true);
        MinecraftServer server = new MinecraftServer(worldFolder);
        // The mod loads after the new server exists but before the login, so the player joins with
        // every register filled.
        if (!modLoaded) {
            loadMod();
            modLoaded = true;
        }
        ServerPlayer player = server.login("Dev");
        ClientLevel clientLevel = new ClientLevel();
        AbstractClientPlayer localPlayer = new AbstractClientPlayer(clientLevel, "Dev");
        // The local player goes into the client level before the Minecraft object is built from
        // both.
        clientLevel.m_7967_(localPlayer);
        // Posted on every boot, and only after loadMod. By then the renderer subscriber is on the
        // mod bus, and the entity RegistryObjects it reads have values.
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.RegisterRenderers());
        new Minecraft(clientLevel, localPlayer);
        return player;
    }

    private static void loadMod() {
        try {
            // Building the mod class puts its deferred registers on the mod bus. RegisterEvent
            // must be posted after this, or those registers would not see it and their entries
            // would not be filled.
            Object mod = GoetyArcane.class.getConstructor().newInstance();
            FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent());
            for (Class<?> c : modClasses(mod.getClass())) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                // Skips classes without the annotation and classes whose sides leave out the
                // client. Each remaining class goes to the mod bus or the Forge bus, as its
                // annotation says.
                if (sub == null || !List.of(sub.value()).contains(Dist.CLIENT)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? FMLJavaModLoadingContext.get().getModEventBus() : MinecraftForge.EVENT_BUS).register(c);
            }
            // Posted last, so ModEntities, put on the mod bus just above, receives it after the
            // storm boss type exists.
            FMLJavaModLoadingContext.get().getModEventBus().post(new EntityAttributeCreationEvent(DefaultAttributes.FORGE_ATTRIBUTES));
        } catch (ReflectiveOperationException e) {
            // A failure inside the mod constructor arrives wrapped in InvocationTargetException,
            // so its cause is passed on instead to show the real error.
            throw new IllegalStateException(e instanceof InvocationTargetException i ? i.getCause() : e);
        }
    }

    /** Every class in the mod's package, as Forge scans the mod file. */
    private static List<Class<?>> modClasses(Class<?> modClass) throws ClassNotFoundException {
        try {
            // The code source must be a folder of classes, since the package is walked as a
            // directory under it.
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path pkg = root.resolve(modClass.getPackageName().replace('.', '/'));
            try (Stream<Path> files = Files.walk(pkg)) {
                // Each path becomes a class name. For example,
                // com/example/goety_arcane/entity/ShockFire.class loses its six characters of
                // .class and its separators turn into dots, giving
                // com.example.goety_arcane.entity.ShockFire. Nested classes come out with their $
                // names.
                List<String> names = files.map(p -> root.relativize(p).toString())
                        .filter(n -> n.endsWith(".class"))
                        .map(n -> n.substring(0, n.length() - 6).replace(File.separatorChar, '.')).toList();
                List<Class<?>> out = new java.util.ArrayList<>();
                // Loaded without initialising, so the scan runs no static fields or initialisers.
                // The mod's own class loader is used.
                for (String n : names) out.add(Class.forName(n, false, modClass.getClassLoader()));
                return out;
            }
        } catch (IOException e) {
            // Folder errors leave the method unchecked, so callers only declare
            // ClassNotFoundException.
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        // Each run gets a new, empty temporary world folder.
        ServerPlayer player = boot(Files.createTempDirectory("goety_arcane_world").toFile());
        print("sound", ModSounds.SOUNDS);
        print("item", ModItems.ITEMS);
        print("menu type", ModMenuTypes.MENUS);
        print("entity type", ModEntities.ENTITIES);
        print("effect", ModEffects.EFFECTS);
        // The packet classes come from the channel that ModNetwork.register set up while the mod
        // was being built.
        for (Class<?> packet : ModNetwork.CHANNEL.getMessageTypes()) System.out.println("packet " + packet.getSimpleName());
        System.out.println("logged in: " + player.getName());
        // This is the call boot makes on a running server, here made on the player's own server
        // once printing is done.
        player.f_8924_.m_7570_(true);
    }

    private static void print(String kind, DeferredRegister<?> register) {
        // One line per entry: the kind, then the entry's full id.
        register.getEntries().forEach(e -> System.out.println(kind + " " + e.getId()));
    }
}
