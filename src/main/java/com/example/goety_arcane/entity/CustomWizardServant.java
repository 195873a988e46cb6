package com.example.goety_arcane.entity;

import com.Polarice3.Goety.api.magic.ISpell;

/**
 * Soul prices of the spells a custom focus graph casts.
 */
public final class CustomWizardServant {
    private CustomWizardServant() {}

    /** The soul one cast of the spell costs. */
    public static int costOf(ISpell spell) { return spell.defaultSoulCost(); }

    /** A spell node without its own quota pays for exactly one cast. */
    public static int defaultQuota(ISpell spell) { return costOf(spell); }
}
