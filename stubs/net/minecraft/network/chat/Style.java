// Stand-in for Minecraft: the colour, bold and italic of a text.
package net.minecraft.network.chat;

public record Style(TextColor color, Boolean bold, Boolean italic) {
    public static final Style f_131099_ = new Style(null, null, null);

    public Style m_131148_(TextColor c) { return new Style(c, bold, italic); }
    public Style m_131136_(Boolean b) { return new Style(color, b, italic); }
    public Style m_131155_(Boolean i) { return new Style(color, bold, i); }
}
