// Stand-in for Minecraft: math helpers.
package net.minecraft.util;

public class Mth {
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14179_(float delta, float a, float b) { return a + delta * (b - a); }
    public static int m_269140_(float delta, int a, int b) { return a + (int) Math.floor(delta * (b - a)); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static float m_14177_(float deg) { float d = deg % 360f; if (d >= 180f) d -= 360f; if (d < -180f) d += 360f; return d; }
    public static float m_14189_(float delta, float a, float b) { return a + delta * m_14177_(b - a); }
    /**
     * Exact sine, unlike Minecraft, which reads a lookup table.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
}
