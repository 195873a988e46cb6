/*
 * Draws, once per frame after entities, a head halo and an optional hologram for each player that
 * passes the visibility checks and wears the storm diadem. onRenderLevelStage filters the players
 * and offsets the pose stack to each one's interpolated position relative to the camera. It then
 * calls renderHalo and, when ClientDiademState holds an entry, renderHologram, which may go on to
 * renderLaser. Each helper nests its own transforms inside that per-player offset, so hologram and
 * laser positions are computed relative to the player's position.
 */
package com.example.goety_arcane.client;

import com.example.goety_arcane.entity.GeomBellPose;
import com.example.goety_arcane.entity.HoloPose;
import com.example.goety_arcane.entity.StormDiademController;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 风暴头冠的统一渲染入口（可见性 / 剔除 / 附着 / 帧编排）：
 *
 * 1. 「头顶光环」：装备者（{@link StormDiademController#isWorn}）可见，
 *    使用 {@link DiademHaloStrip} 的 ping-pong 帧条带；第一人称下不画自己的光环。
 * 2. 「全息 UI」：仅当 {@link ClientDiademState} 存在该实体条目时，
 *    渲染 {@link HoloPose} 计算的浮环与 12 个几何晶片，渲染类型复用 {@link GeomBellRenderer}；
 *    有锁定目标且浮环就位时追加激光。
 */
@Mod.EventBusSubscriber(modid = "goety_arcane", value = Dist.CLIENT)
public final class StormDiademRenderer {
    /**
     * The square of 128, which is 16384; players whose squared distance from the camera exceeds it
     * are skipped.
     */
    private static final double RENDER_DISTANCE_SQR = 128.0 * 128.0;

    /**
     * Both ring meshes share radius 1.55 and this segment count, so the glow outline lies over the
     * core line; only the last argument differs, 0.05 against 0.09.
     */
    private static final int RING_SEGMENTS = 40;
    /** 浮环线框：核心细线与外层辉光。 */
    private static final GeomWireMesh RING_CORE = GeomWireMesh.circle(1.55D, RING_SEGMENTS, 0.05D);
    private static final GeomWireMesh RING_GLOW = GeomWireMesh.circle(1.55D, RING_SEGMENTS, 0.09D);

    private StormDiademRenderer() {
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once for each render stage, so every other stage is ignored and the
        // diadem is drawn once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        Camera camera = event.getCamera();
        // Without a level, or with a camera that fails its check, nothing is drawn this frame.
        if (level == null || !camera.m_90593_()) {
            return;
        }

        Vec3 cam = camera.m_90583_();
        float partialTicks = event.getPartialTick();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        long gameTime = level.m_46467_();

        for (AbstractClientPlayer player : level.m_6907_()) {
            if (player.m_5833_() || player.m_20145_() || !player.m_6084_()) {
                continue;
            }
            if (!StormDiademController.isWorn(player)) {
                continue;
            }

            Vec3 pos = player.m_20318_(partialTicks);
            if (pos.m_82557_(cam) > RENDER_DISTANCE_SQR) {
                continue;
            }

            poseStack.m_85836_();
            // Everything drawn below for this player is placed relative to its interpolated
            // position, expressed as an offset from the camera.
            poseStack.m_85837_(pos.f_82479_ - cam.f_82479_, pos.f_82480_ - cam.f_82480_, pos.f_82481_ - cam.f_82481_);

            // 第一人称下不画自己的光环。
            boolean firstPersonSelf = player == minecraft.f_91074_
                    && minecraft.f_91066_.m_92176_().m_90612_();
            // Only the halo is suppressed; the hologram below is still drawn for the local player
            // in first person.
            if (!firstPersonSelf) {
                renderHalo(minecraft, player, partialTicks, poseStack, buffers);
            }

            ClientDiademState.Entry holo = ClientDiademState.get(player.m_19879_());
            if (holo != null) {
                renderHologram(pos, holo, partialTicks, poseStack, buffers, gameTime);
            }

            poseStack.m_85849_();
        }
    }

    // ==================== 头顶光环（纹理条带，附着头部） ====================

    private static void renderHalo(Minecraft minecraft, Player player, float partialTicks,
                                    PoseStack poseStack, MultiBufferSource.BufferSource buffers) {
        if (!(minecraft.m_91290_().m_114382_(player) instanceof LivingEntityRenderer<?, ?> living)) {
            return;
        }
        if (!(living.m_7200_() instanceof HumanoidModel<?> model)) {
            return;
        }

        // 每条带 60 帧，每帧 128px，纹理高 8192px。
        int tick = DiademHaloStrip.pingPongFrame(Mth.m_14143_(player.f_19797_ + partialTicks));
        // Worked example: a frame value of 75 gives stripIndex 1 and local 15, so v0 = 1920/8192 =
        // 0.234375 and v1 = 2048/8192 = 0.25; the 60 frames fill only 7680 of the 8192 pixels.
        int stripIndex = tick / 60;
        int local = tick % 60;
        float v0 = local * 128 / 8192.0F;
        float v1 = (local + 1) * 128 / 8192.0F;

        float bodyRot = Mth.m_14189_(partialTicks, player.f_20884_, player.f_20883_);

        poseStack.m_85836_();
        // The yaw of 180 minus the interpolated body rotation, the flip and the -1.501 offset set
        // up the space in which the model part's transform is applied, so the quad follows that
        // part; reordering these steps moves the halo away from the player.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyRot));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_252880_(0.0F, -1.501F, 0.0F);
        model.f_102808_.m_104299_(poseStack);
        poseStack.m_85837_(0.0, -0.75, 0.3125);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(45.0F));

        // stripIndex selects the texture and must stay within RING_TEX, which depends on the
        // values pingPongFrame returns.
        RenderType type = RenderType.m_110458_(DiademHaloStrip.RING_TEX[stripIndex]);
        VertexConsumer consumer = buffers.m_6299_(type);
        DiademHaloStrip.quad(consumer, poseStack.m_85850_().m_252922_(), v0, v1);
        poseStack.m_85849_();

        buffers.m_109912_(type);
    }

    // ==================== 全息 UI ====================

    private static void renderHologram(Vec3 origin, ClientDiademState.Entry entry, float partialTicks,
                                        PoseStack poseStack, MultiBufferSource.BufferSource buffers,
                                        long gameTime) {
        // A null target means nothing is locked; HoloPose computes the pose without it, and the
        // laser is skipped.
        Vec3 target = entry.hasTarget ? new Vec3(entry.targetX, entry.targetY, entry.targetZ) : null;
        // Adding partialTicks to the entry's clock gives a fractional time, so the animation
        // advances between ticks.
        GeomBellPose.Pose pose = HoloPose.compute(entry.ringBlend, entry.clock + partialTicks,
                origin, target, entry.anims);

        // 浮环。
        poseStack.m_85836_();
        // pose.ring is used as an offset from the player's position, the space the stack was moved
        // into by the caller.
        poseStack.m_85837_(pose.ring.f_82479_, pose.ring.f_82480_, pose.ring.f_82481_);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(pose.ringYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(pose.ringPitch));
        // Glow at alpha 0.28 goes first, then the opaque core, with the same colours the crystals
        // use. Each draw asks for its type's buffer anew: the types have no fixed buffers, so
        // asking for the other type ends the last batch, and a consumer kept from before would
        // write into the other type's batch.
        RING_GLOW.draw(poseStack.m_85850_(), buffers.m_6299_(GeomBellRenderer.TYPE_GLOW), GeomWireMesh.FULL_BRIGHT, 0.20f, 0.55f, 1.00f, 0.28f);
        RING_CORE.draw(poseStack.m_85850_(), buffers.m_6299_(GeomBellRenderer.TYPE_CORE), GeomWireMesh.FULL_BRIGHT, 0.10f, 0.45f, 1.00f, 1.00f);
        poseStack.m_85849_();

        // 12 个晶片。
        for (int i = 0; i < 12; i++) {
            Vec3 p = pose.octa[i];
            poseStack.m_85836_();
            poseStack.m_85837_(p.f_82479_, p.f_82480_, p.f_82481_);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(pose.octaYaw[i]));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pose.octaPitch[i]));
            GeomBellRenderer.OCTA_GLOW.draw(poseStack.m_85850_(), buffers.m_6299_(GeomBellRenderer.TYPE_GLOW), GeomWireMesh.FULL_BRIGHT, 0.20f, 0.55f, 1.00f, 0.28f);
            GeomBellRenderer.OCTA_CORE.draw(poseStack.m_85850_(), buffers.m_6299_(GeomBellRenderer.TYPE_CORE), GeomWireMesh.FULL_BRIGHT, 0.10f, 0.45f, 1.00f, 1.00f);
            poseStack.m_85849_();
        }

        // Both batches are flushed after the crystals and before the laser, so the hologram
        // geometry is finished before the beam is drawn.
        buffers.m_109912_(GeomBellRenderer.TYPE_GLOW);
        buffers.m_109912_(GeomBellRenderer.TYPE_CORE);

        // The laser waits until ringBlend reaches 0.99, so it does not appear while the ring is
        // still blending in.
        if (target != null && entry.ringBlend >= 0.99f) {
            renderLaser(poseStack, origin, target, entry, gameTime);
        }
    }

    /**
     * 从浮环中心射向锁定点的激光，长度上限 32 格，
     * 绘制复用 {@link GeomFreezeBeamRenderer#drawBeam}。
     */
    private static void renderLaser(PoseStack poseStack, Vec3 origin, Vec3 target,
                                     ClientDiademState.Entry entry, long gameTime) {
        // The beam starts at the ring centre for the current blend, not at the player.
        Vec3 from = HoloPose.ringCenter(origin, entry.ringBlend);
        Vec3 delta = target.m_82546_(from);
        double dist = delta.m_82553_();
        // Below 0.01 blocks, dividing by dist to get a direction would be unstable, so no beam is
        // drawn.
        if (dist < 0.01) {
            return;
        }
        // Only the length is capped; the direction still uses the full distance, so a target 50
        // blocks away gets a 32-block beam pointing at it.
        double len = Math.min(dist, 32.0);
        Vec3 dir = delta.m_82490_(1.0D / dist);
        // Worked example: dir (1, 0, 0) gives yaw 90 and pitch 0, and (0, 1, 0) gives pitch -90.
        // The clamp keeps the asin input within -1..1 when rounding pushes y slightly past.
        float yaw = (float) Math.toDegrees(Math.atan2(dir.f_82479_, dir.f_82481_));
        float pitch = (float) -Math.toDegrees(Math.asin(Mth.m_14008_(dir.f_82480_, -1.0, 1.0)));

        // The start point is made relative to origin because the stack already sits at the
        // player's position.
        Vec3 local = from.m_82546_(origin);
        poseStack.m_85836_();
        poseStack.m_85837_(local.f_82479_, local.f_82480_, local.f_82481_);
        GeomFreezeBeamRenderer.drawBeam(poseStack, 0.20f, (float) len, yaw, pitch, gameTime);
        poseStack.m_85849_();
    }
}
