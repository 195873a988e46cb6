/*
 * Drives the diadem's client rendering through Forge events on a booted host. tick posts client
 * tick events; frame posts a RenderLevelStageEvent with the camera at the origin and returns the
 * vertices recorded per render type. The first test checks which wearers get a halo quad and which
 * strip frame they show. The second counts hologram vertices and measures the laser's reach. The
 * third checks DiademHaloStrip.pingPongFrame and the HoloPose geometry without booting.
 */
package com.example.goety_arcane.client;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.entity.GeomBellPose;
import com.example.goety_arcane.entity.HoloPose;
import com.example.goety_arcane.example.ExampleHost;
import com.example.goety_arcane.item.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer.Vertex;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent.Stage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StormDiademRendererTest {
    /** Core vertices of one hologram: 40 ring edges and 12 crystals of 12 edges, 8 vertices an edge. */
    private static final int HOLOGRAM = (40 + 12 * 12) * 8;

    @Test
    void haloOverVisibleWearersWithTheTicksStripAndFrame(@TempDir Path world) {
        ExampleHost.boot(world.toFile());
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // The local wearer starts at tick 199 and the wearer at x 10 at tick 74; frames drawn at
        // partial tick 1 make these 200 and 75.
        wear(mc.f_91074_).f_19797_ = 199;
        player(level, 10, true).f_19797_ = 74;
        // These four players are expected never to get a halo: one has no diadem, one is a
        // spectator, one has m_6842_ set, and one is 129 blocks away.
        player(level, 5, false);
        player(level, 6, true).m_143403_(GameType.SPECTATOR);
        player(level, 7, true).m_6842_(true);
        player(level, 129, true);
        // Each strip texture is its own RenderType, so a frame map's key set tells which strips
        // were drawn.
        RenderType strip0 = RenderType.m_110458_(DiademHaloStrip.RING_TEX[0]);
        RenderType strip1 = RenderType.m_110458_(DiademHaloStrip.RING_TEX[1]);

        // Frames draw at partial tick 1. First person: only the wearer at 10 blocks, tick 75 = strip 1, frame 15.
        Map<RenderType, List<Vertex>> drawn = frame(Stage.AFTER_ENTITIES);
        assertEquals(Set.of(strip1), drawn.keySet());
        List<Vertex> halo = drawn.get(strip1);
        assertEquals(4, halo.size());
        // Both v bounds belong to frame 15: 15 × 128 / 8192 = 0.234375 and 16 × 128 / 8192 = 0.25,
        // so each frame takes 128/8192 of the texture's height.
        halo.forEach(v -> assertTrue(v.v() == 0.234375F || v.v() == 0.25F));
        double x = 0, y = 0;
        // Averaging the four corners gives the quad's centre; with the camera at the origin this
        // is a world position.
        for (Vertex v : halo) { x += v.pos().x / 4; y += v.pos().y / 4; }
        assertEquals(10, x, 0.01);
        assertTrue(y > 1.8 && y < 2.6, "over the head: " + y);

        // Third person: the local wearer too, tick 200 played back down to frame 38 of strip 0.
        mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        drawn = frame(Stage.AFTER_ENTITIES);
        assertEquals(4, drawn.get(strip1).size());
        drawn.get(strip0).forEach(v -> assertTrue(v.v() == 38 * 128 / 8192F || v.v() == 39 * 128 / 8192F));
        assertEquals(4, drawn.get(strip0).size());
        // Halos are drawn only in the AFTER_ENTITIES stage, so an AFTER_SKY frame records nothing.
        assertTrue(frame(Stage.AFTER_SKY).isEmpty());
    }

    @Test
    void settledWearerGetsRingCrystalsAndLaserUpTo32Blocks(@TempDir Path world) {
        ExampleHost.boot(world.toFile());
        Minecraft mc = Minecraft.m_91087_();
        AbstractClientPlayer self = wear(mc.f_91074_);
        AbstractClientPlayer other = player(mc.f_91073_, -10, true);
        AbstractClientPlayer target = player(mc.f_91073_, 0, false);
        // The target wears no diadem; placed at z 6 and set as the crosshair entity, it is what
        // the local wearer's laser aims at.
        target.m_6034_(0, 0, 6);
        mc.f_91076_ = target;

        // The ring is still rising: both holograms, no laser yet.
        tick(1);
        Map<RenderType, List<Vertex>> drawn = frame(Stage.AFTER_ENTITIES);
        // Two wearers, two holograms: 2 × 1472 = 2944 core vertices.
        assertEquals(2 * HOLOGRAM, drawn.get(GeomBellRenderer.TYPE_CORE).size());
        // Glow and core share one builder; each keeps its own vertices, as many as the core's.
        assertEquals(2 * HOLOGRAM, drawn.get(GeomBellRenderer.TYPE_GLOW).size());
        // A reach under 2 means every core line stays near the ring, so no laser is drawn yet.
        assertTrue(reach(self) < 2);

        tick(30);
        // After 30 more ticks the laser appears as one more edge: 2944 + 8 = 2952.
        assertEquals(2 * HOLOGRAM + 8, frame(Stage.AFTER_ENTITIES).get(GeomBellRenderer.TYPE_CORE).size());
        Vec3 from = HoloPose.ringCenter(self.m_20182_(), ClientDiademState.get(self.m_19879_()).ringBlend);
        // The laser ends at (0, 0.9, 6), which is the target's position raised by 0.9.
        assertEquals(from.m_82554_(new Vec3(0, 0.9, 6)), reach(self), 0.01);
        target.m_6034_(0, 0, 60);
        // At z 60 the target is farther than 32 blocks, so the laser stops at 32.
        tick(1);
        assertEquals(32, reach(self), 0.01);

        // Taking the diadem off drops the hologram; no crosshair entity, no laser.
        other.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        mc.f_91076_ = null;
        // After one tick the other wearer's ClientDiademState entry is gone; with no crosshair
        // entity, only the local hologram's 1472 vertices remain.
        tick(1);
        assertNull(ClientDiademState.get(other.m_19879_()));
        assertEquals(HOLOGRAM, frame(Stage.AFTER_ENTITIES).get(GeomBellRenderer.TYPE_CORE).size());
    }

    @Test
    void pingPongAndPoseRules() {
        // The frame counts up to 119, then back down: 120 gives 118 and 238 gives 0, so the cycle
        // repeats every 238.
        assertEquals(119, DiademHaloStrip.pingPongFrame(119));
        assertEquals(118, DiademHaloStrip.pingPongFrame(120));
        assertEquals(0, DiademHaloStrip.pingPongFrame(238));

        Vec3 origin = new Vec3(3, 64, -2), target = new Vec3(10, 70, 5);
        float[] anims = new float[12];
        for (float blend : new float[] {0, 0.5F, 1}) {
            Vec3 centre = HoloPose.ringCenter(origin, blend);
            Vec3 dir = target.m_82546_(centre).m_82541_();
            GeomBellPose.Pose pose = HoloPose.compute(blend, 0, origin, target, anims);
            // pose.ring is an offset from origin; adding it back must give ringCenter for every
            // blend.
            assertEquals(0, origin.m_82549_(pose.ring).m_82554_(centre), 1e-9);
            // Every crystal on the ring, in the plane facing the target.
            for (Vec3 p : pose.octa) {
                Vec3 rel = origin.m_82549_(p).m_82546_(centre);
                assertEquals(1.55, rel.m_82553_(), 1e-4);
                assertEquals(0, rel.f_82479_ * dir.f_82479_ + rel.f_82480_ * dir.f_82480_ + rel.f_82481_ * dir.f_82481_, 1e-4);
            }
        }
        // At blend 1 the ring centre is more than a block higher than at blend 0.
        assertTrue(HoloPose.ringCenter(origin, 1).f_82480_ > HoloPose.ringCenter(origin, 0).f_82480_ + 1);
        // With no target the ring lies flat and turns with time.
        GeomBellPose.Pose flat = HoloPose.compute(1, 0, origin, null, anims);
        // Without a target, every crystal is at the ring's height.
        for (Vec3 p : flat.octa) assertEquals(flat.ring.f_82480_, p.f_82480_, 1e-4);
        // At time 10 the first crystal has moved more than 0.1 from where it was at time 0.
        assertTrue(HoloPose.compute(1, 10, origin, null, anims).octa[0].m_82554_(flat.octa[0]) > 0.1);
    }

    private static AbstractClientPlayer wear(AbstractClientPlayer player) {
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.STORM_DIADEM.get()));
        return player;
    }

    private static AbstractClientPlayer player(ClientLevel level, double x, boolean diadem) {
        // Each name comes from x, as in "P10.0", so every player in a test gets a distinct name.
        AbstractClientPlayer p = new AbstractClientPlayer(level, "P" + x);
        level.m_7967_(p);
        p.m_6034_(x, 0, 0);
        return diadem ? wear(p) : p;
    }

    private static void tick(int n) {
        for (int i = 0; i < n; i++) MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Draws a frame with the camera at the world origin, so drawn positions are world positions. */
    private static Map<RenderType, List<Vertex>> frame(Stage stage) {
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        // The drawn map is shared and cleared on every call, so a caller must read one frame's
        // result before drawing the next.
        buffers.drawn.clear();
        Camera camera = new Camera();
        camera.setup(Vec3.f_82478_);
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), 1.0F, camera));
        return buffers.drawn;
    }

    /** How far the player's core lines reach from its ring centre in a fresh frame (the other wearer is at x -10). */
    private static double reach(AbstractClientPlayer p) {
        Vec3 from = HoloPose.ringCenter(p.m_20182_(), ClientDiademState.get(p.m_19879_()).ringBlend);
        // The x > -5 filter drops the other wearer's vertices at x -10; the farthest remaining
        // core vertex from the ring centre is the reach, or 0 if none are left.
        return frame(Stage.AFTER_ENTITIES).get(GeomBellRenderer.TYPE_CORE).stream()
                .filter(v -> v.pos().x > -5).map(v -> new Vec3(v.pos().x, v.pos().y, v.pos().z)).mapToDouble(v -> v.m_82554_(from)).max().orElse(0);
    }
}
