package com.example.goety_arcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** A wire mesh of straight edges, each drawn as two crossed thin quads so it shows from any side. */
public final class GeomWireMesh {
    /** Packed overlay with no hurt or white flash (u 0, v 10). */
    private static final int NO_OVERLAY = 10 << 16;
    /** Packed full light (block and sky both 15). */
    static final int FULL_BRIGHT = 0xF000F0;

    /** Edge ends, six floats (x0 y0 z0 x1 y1 z1) per edge. */
    private final float[] edges;
    private final float thickness;

    GeomWireMesh(float[] edges, double thickness) {
        this.edges = edges;
        this.thickness = (float) thickness;
    }

    /** A circle round the origin in the XY plane. */
    public static GeomWireMesh circle(double radius, int segments, double thickness) {
        float[] edges = new float[segments * 6];
        for (int i = 0; i < segments; i++) {
            double a0 = 2.0D * Math.PI * i / segments;
            double a1 = 2.0D * Math.PI * (i + 1) / segments;
            edges[i * 6] = (float) (Math.cos(a0) * radius);
            edges[i * 6 + 1] = (float) (Math.sin(a0) * radius);
            edges[i * 6 + 3] = (float) (Math.cos(a1) * radius);
            edges[i * 6 + 4] = (float) (Math.sin(a1) * radius);
        }
        return new GeomWireMesh(edges, thickness);
    }

    public void draw(PoseStack.Pose pose, VertexConsumer consumer, int light, float r, float g, float b, float a) {
        Matrix4f matrix = pose.m_252922_();
        for (int i = 0; i < edges.length; i += 6) {
            Vector3f from = new Vector3f(edges[i], edges[i + 1], edges[i + 2]);
            Vector3f to = new Vector3f(edges[i + 3], edges[i + 4], edges[i + 5]);
            Vector3f dir = to.sub(from, new Vector3f()).normalize();
            // Two half-widths square to the edge and to each other; any axis not along the edge
            // gives the first.
            Vector3f side = dir.cross(Math.abs(dir.y) > 0.9F ? new Vector3f(1, 0, 0) : new Vector3f(0, 1, 0), new Vector3f())
                    .normalize(thickness / 2.0F);
            Vector3f across = dir.cross(side, new Vector3f()).normalize(thickness / 2.0F);
            for (Vector3f s : new Vector3f[] {side, across}) {
                vertex(consumer, matrix, from.x - s.x, from.y - s.y, from.z - s.z, r, g, b, a, 0, 0, light);
                vertex(consumer, matrix, from.x + s.x, from.y + s.y, from.z + s.z, r, g, b, a, 1, 0, light);
                vertex(consumer, matrix, to.x + s.x, to.y + s.y, to.z + s.z, r, g, b, a, 1, 1, light);
                vertex(consumer, matrix, to.x - s.x, to.y - s.y, to.z - s.z, r, g, b, a, 0, 1, light);
            }
        }
    }

    /** One vertex in the entity format, the normal pointing up. */
    static void vertex(VertexConsumer consumer, Matrix4f matrix, float x, float y, float z,
                       float r, float g, float b, float a, float u, float v, int light) {
        consumer.m_252986_(matrix, x, y, z).m_85950_(r, g, b, a).m_7421_(u, v).m_86008_(NO_OVERLAY)
                .m_85969_(light).m_5601_(0.0F, 1.0F, 0.0F).m_5752_();
    }
}
