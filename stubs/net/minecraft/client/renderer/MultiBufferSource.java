// Stand-in for Minecraft: buffers by render type; a batch ended is kept as drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> building = new HashMap<>();
        /** The vertices each render type drew, in the order its batches ended. */
        public final Map<RenderType, List<VertexConsumer.Vertex>> drawn = new HashMap<>();

        @Override public VertexConsumer m_6299_(RenderType type) { return building.computeIfAbsent(type, t -> new VertexConsumer()); }

        public void m_109912_(RenderType type) {
            VertexConsumer batch = building.remove(type);
            if (batch != null) drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(batch.vertices);
        }
    }
}
