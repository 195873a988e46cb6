// Stand-in for Minecraft: a chat text, literal or a translation key with arguments.
package net.minecraft.network.chat;

public interface Component {
    /** The literal text, or the translation key. */
    String getString();
    Style m_7383_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(key); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(key); }
}
