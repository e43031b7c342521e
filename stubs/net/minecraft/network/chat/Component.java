// Stand-in for Minecraft's Component (the host game, not served here): a chat text; getString() gives the plain text.
package net.minecraft.network.chat;

public interface Component {
    // The plain text.
    String getString();

    // literal
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }
}
