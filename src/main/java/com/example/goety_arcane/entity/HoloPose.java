package com.example.goety_arcane.entity;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * The diadem hologram's pose: a ring that rises over the wearer's head as the blend goes to 1, with
 * 12 crystals turning around it. The ring is a circle in its XY plane; yaw (about Y) and pitch
 * (about X) turn its +Z face, as the renderer applies them.
 */
public final class HoloPose {
    /** Ring centre height over the wearer's feet: BASE_Y at blend 0, BASE_Y + RISE_Y at blend 1. */
    private static final double BASE_Y = 1.0D;
    private static final double RISE_Y = 1.5D;
    /** The renderer's ring radius, so the crystals sit on the drawn ring. */
    private static final float RING_RADIUS = 1.55F;
    /** Degrees per tick the crystals travel round the ring, and each turns about itself. */
    private static final float RING_SPIN = 2.0F;
    private static final float CRYSTAL_SPIN = 4.0F;
    /** Crystals bob across the ring's plane, each with its own phase from anims. */
    private static final float BOB = 0.08F;

    private HoloPose() {
    }

    /** The ring centre in the world. */
    public static Vec3 ringCenter(Vec3 origin, float ringBlend) {
        return origin.m_82520_(0.0D, BASE_Y + RISE_Y * ringBlend, 0.0D);
    }

    /** The pose at the time (ticks), relative to origin; with a target the ring faces it, else it lies flat. */
    public static GeomBellPose.Pose compute(float ringBlend, float time, Vec3 origin, @Nullable Vec3 target, float[] anims) {
        GeomBellPose.Pose pose = new GeomBellPose.Pose();
        Vec3 center = ringCenter(origin, ringBlend);
        pose.ring = center.m_82546_(origin);
        if (target != null) {
            Vec3 dir = target.m_82546_(center).m_82541_();
            pose.ringYaw = (float) Math.toDegrees(Math.atan2(dir.f_82479_, dir.f_82481_));
            pose.ringPitch = (float) -Math.toDegrees(Math.asin(Mth.m_14008_(dir.f_82480_, -1.0, 1.0)));
        } else {
            pose.ringPitch = 90.0F;
        }
        Quaternionf turn = new Quaternionf().rotationYXZ((float) Math.toRadians(pose.ringYaw), (float) Math.toRadians(pose.ringPitch), 0.0F);
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(i * 30.0F + time * RING_SPIN);
            float bob = BOB * Mth.m_14031_(time * 0.1F + anims[i]);
            Vector3f p = turn.transform(new Vector3f((float) Math.cos(angle) * RING_RADIUS, (float) Math.sin(angle) * RING_RADIUS, bob));
            pose.octa[i] = pose.ring.m_82520_(p.x, p.y, p.z);
            pose.octaYaw[i] = i * 30.0F + time * CRYSTAL_SPIN;
        }
        return pose;
    }
}
