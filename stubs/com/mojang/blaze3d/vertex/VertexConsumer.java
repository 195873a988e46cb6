// Stand-in for Minecraft: a vertex sink that records each vertex it was given (position through the matrix).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {
    public record Vertex(Vector3f pos, float r, float g, float b, float a, float u, float v, int light) {}

    public final List<Vertex> vertices = new ArrayList<>();
    private Vector3f pos;
    private float r, g, b, a, u, v;
    private int light;

    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { pos = matrix.transformPosition(x, y, z, new Vector3f()); return this; }
    public VertexConsumer m_85950_(float r, float g, float b, float a) { this.r = r; this.g = g; this.b = b; this.a = a; return this; }
    public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
    /**
     * Ignores the overlay, which the game's vertex keeps.
     */
    public VertexConsumer m_86008_(int overlay) { return this; }
    public VertexConsumer m_85969_(int light) { this.light = light; return this; }
    /**
     * Ignores the normal, which the game's vertex keeps.
     */
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }
    public void m_5752_() { vertices.add(new Vertex(pos, r, g, b, a, u, v, light)); }
}
