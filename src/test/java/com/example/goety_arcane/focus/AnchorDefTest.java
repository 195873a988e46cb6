package com.example.goety_arcane.focus;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.example.ExampleHost;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnchorDefTest {
    @Test
    void worldPosTurnsWithTheWearerAndPartsHaveHeights(@TempDir Path world) {
        ServerPlayer p = ExampleHost.boot(world.toFile());
        p.m_6034_(10, 64, -5);
        AnchorDef a = new AnchorDef(0, "", 1, 0.5, 2, AnchorDef.PART_HEAD);
        assertPos(9, 64.5, -3, a.worldPos(p));
        p.f_20883_ = 90;
        assertPos(8, 64.5, -6, a.worldPos(p));
        p.f_20883_ = 180;
        assertPos(11, 64.5, -7, a.worldPos(p));

        assertEquals(1.8 * 0.875, a.partHeight(p), 1e-6);
        a.part = AnchorDef.PART_FEET;
        assertEquals(0.05, a.partHeight(p));
        a.part = 7;
        assertEquals(0.9, a.partHeight(p), 1e-6);
    }

    private static void assertPos(double x, double y, double z, Vec3 v) {
        assertArrayEquals(new double[]{x, y, z}, new double[]{v.f_82479_, v.f_82480_, v.f_82481_}, 1e-6);
    }
}
