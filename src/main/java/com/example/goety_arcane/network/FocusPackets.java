package com.example.goety_arcane.network;

import com.example.goety_arcane.world.inventory.CustomFocusContainer;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

/**
 * Shared server-side gate for the two custom-focus editor packets
 * ({@link FocusEditPacket} / {@link AnchorEditPacket}).
 */
final class FocusPackets {
    /**
     * Static helpers only; not instantiated.
     */
    private FocusPackets() {}

    /**
     * Validate an editor packet against the live menu + re-resolve the focus.
     *
     * <ul>
     *   <li>{@code sp == null} / removed → {@code null};</li>
     *   <li>open menu is not a {@link CustomFocusContainer}, or its
     *       {@link CustomFocusContainer#focusSlot()} != {@code focusSlot} → {@code null};</li>
     *   <li>menu's held focus is empty → {@code null}.</li>
     * </ul>
     *
     * @return the authorized container, or {@code null} if the packet must be ignored.
     */
    @Nullable
    static CustomFocusContainer openEditor(@Nullable ServerPlayer sp, int focusSlot) {
        if (sp == null || sp.m_213877_()) return null;
        // The slot must match the container's own, so a packet naming any other slot is dropped
        // even while an editor is open.
        if (!(sp.f_36096_ instanceof CustomFocusContainer c) || c.focusSlot() != focusSlot) return null;
        // A non-null result therefore always has a non-empty held focus, so callers do not repeat
        // this check.
        if (c.heldFocus().m_41619_()) return null;
        return c;
    }
}
