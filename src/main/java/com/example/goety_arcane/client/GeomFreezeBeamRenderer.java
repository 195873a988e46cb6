package com.example.goety_arcane.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;

/** The freeze beam: a glowing line with a thin core, drawn like the bell's wires. */
public final class GeomFreezeBeamRenderer {

    private GeomFreezeBeamRenderer() {
    }

    /**
     * Draws a beam from the current pose's origin, {@code length} along +Z turned by yaw (about Y)
     * then pitch (about X), into the client's buffers; its glow pulses with game time.
     */
    public static void drawBeam(PoseStack poseStack, float width, float length, float yaw, float pitch, long gameTime) {
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        float[] line = {0.0F, 0.0F, 0.0F, 0.0F, 0.0F, length};
        float pulse = 0.85F + 0.15F * Mth.m_14031_(gameTime * 0.6F);
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        new GeomWireMesh(line, width * pulse).draw(poseStack.m_85850_(), buffers.m_6299_(GeomBellRenderer.TYPE_GLOW),
                GeomWireMesh.FULL_BRIGHT, 0.55f, 0.85f, 1.00f, 0.35f);
        new GeomWireMesh(line, width * 0.35F).draw(poseStack.m_85850_(), buffers.m_6299_(GeomBellRenderer.TYPE_CORE),
                GeomWireMesh.FULL_BRIGHT, 0.85f, 0.95f, 1.00f, 1.00f);
        poseStack.m_85849_();
        buffers.m_109912_(GeomBellRenderer.TYPE_GLOW);
        buffers.m_109912_(GeomBellRenderer.TYPE_CORE);
    }
}
