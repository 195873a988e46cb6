// Stand-in for Forge: a loopback channel between the host's one client and its server.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    /** Messages that reached the client and wait for the client's thread. */
    private static final ConcurrentLinkedQueue<Runnable> CLIENT_BOUND = new ConcurrentLinkedQueue<>();

    private final Map<Class<?>, Codec<?>> codecs = new LinkedHashMap<>();
    private final List<Object> sentToClient = new ArrayList<>();

    public List<Class<?>> getMessageTypes() { return List.copyOf(codecs.keySet()); }
    /** Every message the server has sent to the client, in order. */
    public List<Object> getSentToClient() { return sentToClient; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        codecs.put(type, new Codec<>(encoder, decoder, handler));
    }

    /** Encodes the message, decodes it on the server's side and hands it to its handler with the connected player as sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_().get(0);
        deliver(message, new NetworkEvent.Context(sender));
        flushClientBound();
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        sentToClient.add(message);
        Object copy = roundTrip(message);
        CLIENT_BOUND.add(() -> handle(copy, new NetworkEvent.Context(null)));
    }

    /** Handles, on the calling (client) thread, what the server has sent to the client. */
    public static void flushClientBound() {
        for (Runnable r; (r = CLIENT_BOUND.poll()) != null; ) r.run();
    }

    private <M> void deliver(M message, NetworkEvent.Context ctx) { handle(roundTrip(message), ctx); }

    @SuppressWarnings("unchecked")
    private <M> M roundTrip(M message) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encoder.accept(message, buf);
        return codec.decoder.apply(buf);
    }

    @SuppressWarnings("unchecked")
    private <M> void handle(M message, NetworkEvent.Context ctx) {
        ((Codec<M>) codecs.get(message.getClass())).handler.accept(message, () -> ctx);
    }
}
