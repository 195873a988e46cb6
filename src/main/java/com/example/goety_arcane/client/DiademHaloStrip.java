package com.example.goety_arcane.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/** The halo over a diadem wearer's head: frame strips played through and back. */
public final class DiademHaloStrip {
    /** Each strip holds 60 frames of 128 px, one under the other, in an 8192 px tall texture. */
    private static final int FRAMES_PER_STRIP = 60;
    public static final ResourceLocation[] RING_TEX = {
            new ResourceLocation("goety_arcane", "textures/misc/diadem_halo_0.png"),
            new ResourceLocation("goety_arcane", "textures/misc/diadem_halo_1.png")};
    /** Half the halo's side, in blocks. */
    private static final float HALF = 0.5F;

    private DiademHaloStrip() {
    }

    /**
     * The frame for the tick, counted across all strips: from the first frame of the first strip
     * up to the last frame of the last, then back down, without showing either end twice.
     */
    public static int pingPongFrame(int tick) {
        int last = RING_TEX.length * FRAMES_PER_STRIP - 1;
        int t = Math.floorMod(tick, 2 * last);
        return t <= last ? t : 2 * last - t;
    }

    /** One flat quad in the pose's XZ plane, centred on it, showing rows v0..v1 of the strip. */
    public static void quad(VertexConsumer consumer, Matrix4f matrix, float v0, float v1) {
        GeomWireMesh.vertex(consumer, matrix, -HALF, 0.0F, -HALF, 1, 1, 1, 1, 0, v0, GeomWireMesh.FULL_BRIGHT);
        GeomWireMesh.vertex(consumer, matrix, -HALF, 0.0F, HALF, 1, 1, 1, 1, 0, v1, GeomWireMesh.FULL_BRIGHT);
        GeomWireMesh.vertex(consumer, matrix, HALF, 0.0F, HALF, 1, 1, 1, 1, 1, v1, GeomWireMesh.FULL_BRIGHT);
        GeomWireMesh.vertex(consumer, matrix, HALF, 0.0F, -HALF, 1, 1, 1, 1, 1, v0, GeomWireMesh.FULL_BRIGHT);
    }
}
