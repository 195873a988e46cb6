// Stand-in for Goety: a spell cast by holding it charged.
package com.Polarice3.Goety.api.magic;

public interface IChargingSpell extends ISpell {
    boolean everCharge();
}
