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
        /** No type has a fixed buffer here: all share one builder, and asking for another type ends the last one's batch. */
        private final VertexConsumer builder = new VertexConsumer();
        private RenderType building;
        /** The vertices each render type drew, in the order its batches ended. */
        public final Map<RenderType, List<VertexConsumer.Vertex>> drawn = new HashMap<>();

        @Override public VertexConsumer m_6299_(RenderType type) {
            if (building != null && !building.equals(type)) m_109912_(building);
            building = type;
            return builder;
        }

        public void m_109912_(RenderType type) {
            if (!type.equals(building)) return;
            drawn.computeIfAbsent(type, t -> new ArrayList<>()).addAll(builder.vertices);
            builder.vertices.clear();
            building = null;
        }
    }
}
