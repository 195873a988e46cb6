// Stand-in for Forge: the context a message handler is given.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        @Nullable private final ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) { this.sender = sender; }

        @Nullable public ServerPlayer getSender() { return sender; }
        public void setPacketHandled(boolean handled) {}

        /** A message to the server runs its work on the server thread and returns when it is done; one to the client runs it here. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            if (sender != null) sender.f_8924_.m_18709_(work);
            else work.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
