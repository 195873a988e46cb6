// Stand-in for Goety: a colour split into red, green and blue fractions.
package com.Polarice3.Goety.utils;

public class ColorUtil {
    private final float red, green, blue;

    public ColorUtil(int rgb) { red = (rgb >> 16 & 255) / 255F; green = (rgb >> 8 & 255) / 255F; blue = (rgb & 255) / 255F; }
    public ColorUtil(float r, float g, float b) { red = r / 255F; green = g / 255F; blue = b / 255F; }

    public float red() { return red; }
    public float green() { return green; }
    public float blue() { return blue; }
}
