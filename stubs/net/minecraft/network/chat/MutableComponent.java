// Stand-in for Minecraft: a chat text that siblings and a style can be added to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text) { this.text = text; }

    public String getString() { return text; }
    public Style m_7383_() { return style; }
    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent m_130948_(Style s) { this.style = s; return this; }
    @Override public String toString() { return text + siblings; }
}
