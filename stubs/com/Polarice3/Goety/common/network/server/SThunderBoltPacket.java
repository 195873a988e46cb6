// Stand-in for Goety: the packet that shows a thunder bolt between two points.
package com.Polarice3.Goety.common.network.server;

import net.minecraft.world.phys.Vec3;

public record SThunderBoltPacket(Vec3 from, Vec3 to, int lifespan) {}
