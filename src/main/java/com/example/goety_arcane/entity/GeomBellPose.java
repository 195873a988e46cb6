package com.example.goety_arcane.entity;

import net.minecraft.world.phys.Vec3;

/** Poses of the geometric bell's parts. */
public final class GeomBellPose {
    private GeomBellPose() {
    }

    /** A ring and 12 crystals, positions relative to the owner's origin, angles in degrees. */
    public static final class Pose {
        public Vec3 ring = Vec3.f_82478_;
        public float ringYaw;
        public float ringPitch;
        public final Vec3[] octa = new Vec3[12];
        public final float[] octaYaw = new float[12];
        public final float[] octaPitch = new float[12];
    }
}
