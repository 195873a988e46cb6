// Stand-in for Goety: the Goety entity types the mod names.
package com.Polarice3.Goety.common.entities;

import com.Polarice3.Goety.common.entities.util.UpdraftBlast;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class ModEntityType {
    private static final EntityType<UpdraftBlast> UPDRAFT = new EntityType<>(UpdraftBlast::new, MobCategory.MISC, 1.0F, 1.0F);
    public static final Supplier<EntityType<UpdraftBlast>> UPDRAFT_BLAST = () -> UPDRAFT;
}
