package com.example.goety_arcane.client;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** The geometric bell's render types and crystals, which the diadem hologram and the freeze beam reuse. */
public final class GeomBellRenderer {
    /** Plain white, so the vertex colour is the colour drawn. */
    private static final ResourceLocation WHITE = new ResourceLocation("goety_arcane", "textures/misc/white.png");
    /** Translucent, for the wide faint glow under each line. */
    public static final RenderType TYPE_GLOW = RenderType.m_110473_(WHITE);
    /** Opaque, for the thin core line. */
    public static final RenderType TYPE_CORE = RenderType.m_110458_(WHITE);
    /** A crystal: a wire octahedron, tall on Y; the glow's lines wider than the core's, as on the ring. */
    public static final GeomWireMesh OCTA_GLOW = octahedron(0.12F, 0.22F, 0.05D);
    public static final GeomWireMesh OCTA_CORE = octahedron(0.12F, 0.22F, 0.02D);

    private GeomBellRenderer() {
    }

    /** 12 edges: the four round the waist, and each waist corner to both tips. */
    private static GeomWireMesh octahedron(float width, float height, double thickness) {
        float[][] waist = {{width, 0, 0}, {0, 0, width}, {-width, 0, 0}, {0, 0, -width}};
        float[] edges = new float[12 * 6];
        for (int i = 0; i < 4; i++) {
            float[] w = waist[i];
            float[] next = waist[(i + 1) % 4];
            float[][] ends = {next, {0, height, 0}, {0, -height, 0}};
            for (int j = 0; j < 3; j++) {
                int at = (i * 3 + j) * 6;
                System.arraycopy(w, 0, edges, at, 3);
                System.arraycopy(ends[j], 0, edges, at + 3, 3);
            }
        }
        return new GeomWireMesh(edges, thickness);
    }
}
