package com.example.goety_arcane.focus;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * 单个锚点记录。锚点列表存放在物品 NBT 的 {@link #TAG_ANCHORS} 下。
 *
 * <p><b>空间坐标</b>：{@code right} / {@code up} / {@code forward} 以戴者为参照系——
 * 右 / 上 / 前，按戴者身体朝向旋转后加到戴者脚底坐标上。各坐标钳制在 ±{@link #MAX_OFFSET}。
 *
 * <p><b>锚点所属部位（{@link #part}）</b>：
 * <ul>
 *   <li>{@link #PART_CENTER}（默认/0）：身体中部；未写 Part 的锚点读出即为此值。</li>
 *   <li>{@link #PART_HEAD}：头部。</li>
 *   <li>{@link #PART_FEET}：脚部。</li>
 * </ul>
 */
public final class AnchorDef {
    public static final String TAG_ANCHORS = "GAAnchors";

    /** 锚点所属部位：身体中部（默认，高度 0.5 × 实体高）。 */
    public static final int PART_CENTER = 0;
    /** 头部（高度 0.875 × 实体高）。 */
    public static final int PART_HEAD = 1;
    /** 脚部（高度固定 0.05）。 */
    public static final int PART_FEET = 2;

    /** 单坐标的最大偏移量（含正负）。 */
    public static final double MAX_OFFSET = 2.5;

    /** 角度转弧度系数。 */
    private static final float MTH_RAD = 0.017453292F;

    /** 钳制单坐标到 ±{@link #MAX_OFFSET}。 */
    public static double clampOffset(double v) {
        // 3.7 clamps to 2.5 and -4 clamps to -2.5; values already inside the range are unchanged.
        return Math.max(-MAX_OFFSET, Math.min(MAX_OFFSET, v));
    }

    /** 该锚点在列表中的 id。 */
    public int id;
    /** 可选标签。 */
    public String name = "";
    /** 戴者朝向坐标·右（±{@link #MAX_OFFSET}）。 */
    public double right;
    /** 戴者朝向坐标·上。 */
    public double up;
    /** 戴者朝向坐标·前。 */
    public double forward;
    /**
     * 锚点所属部位（0=身体中部 / 1=头部 / 2=脚部），默认 {@link #PART_CENTER}；
     * {@link #partHeight} 据此选高度。
     */
    public int part = PART_CENTER;

    public AnchorDef() {}

    public AnchorDef(int id, String name, double right, double up, double forward, int part) {
        this.id = id;
        this.name = name;
        this.right = clampOffset(right);
        this.up = clampOffset(up);
        this.forward = clampOffset(forward);
        // Part is stored without validation; partHeight treats any value other than 1 or 2 as the
        // body centre.
        this.part = part;
    }

    /** 序列化（写入物品 NBT 用）。 */
    public CompoundTag save() {
        CompoundTag t = new CompoundTag();
        t.m_128405_("Id", id);
        // A null name is saved as an empty string.
        t.m_128359_("Name", name == null ? "" : name);
        // Offsets are clamped again on save because the fields are public and may be set directly.
        t.m_128347_("Right", clampOffset(right));
        t.m_128347_("Up", clampOffset(up));
        t.m_128347_("Forward", clampOffset(forward));
        t.m_128405_("Part", part);
        return t;
    }

    /** 反序列化。 */
    public static AnchorDef load(CompoundTag t) {
        AnchorDef anchor = new AnchorDef();
        anchor.id = t.m_128451_("Id");
        anchor.name = t.m_128461_("Name");
        anchor.right = clampOffset(t.m_128459_("Right"));
        anchor.up = clampOffset(t.m_128459_("Up"));
        anchor.forward = clampOffset(t.m_128459_("Forward"));
        // Missing keys load as 0, so an anchor saved without Part reads back as PART_CENTER.
        anchor.part = t.m_128451_("Part");
        return anchor;
    }

    /** 在列表中按 id 找锚点（找不到返 null）。 */
    @Nullable
    public static AnchorDef find(@Nullable ListTag list, int id) {
        if (list == null) return null;
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            // The first matching id wins, and the result is a new object, so editing it does not
            // change the list until it is saved and written back.
            if (t.m_128451_("Id") == id) return load(t);
        }
        return null;
    }

    /** 从物品 NBT 读锚点列表（缺 → 空列表；10 = CompoundTag 元素类型）。 */
    public static ListTag readList(@Nullable CompoundTag itemTag) {
        if (itemTag == null) return new ListTag();
        return itemTag.m_128437_(TAG_ANCHORS, 10);
    }

    /** 写回锚点列表。 */
    public static void writeList(CompoundTag itemTag, ListTag list) {
        itemTag.m_128365_(TAG_ANCHORS, list);
    }

    /** 取一个未占用的 id（max+1）。 */
    public static int nextId(ListTag list) {
        // Starting at -1 makes an empty list yield id 0; gaps are never reused, so ids 0 and 5
        // give 6.
        int max = -1;
        for (int i = 0; i < list.size(); i++) {
            max = Math.max(max, list.m_128728_(i).m_128451_("Id"));
        }
        return max + 1;
    }

    /**
     * 该锚点在世界中的位置：按戴者身体朝向旋转 right/forward 偏移，
     * 再加到戴者脚底坐标上，up 直接作为竖直偏移。
     */
    public Vec3 worldPos(LivingEntity player) {
        float yaw = player.f_20883_ * MTH_RAD;
        // At yaw 0, forward maps to +Z and right to -X; at yaw 90, forward maps to -X and right to
        // -Z.
        double sin = Math.sin(yaw), cos = Math.cos(yaw);
        double ox = -(right * cos + forward * sin);
        double oz = forward * cos - right * sin;
        // up is added without rotation, and partHeight is not included in this position.
        return new Vec3(player.m_20185_() + ox,
                player.m_20186_() + up,
                player.m_20189_() + oz);
    }

    /**
     * 按 {@link #part} 算该部位的高度：
     * 头 0.875 × 实体高 · 中 0.5 × 实体高 · 脚固定 0.05。
     */
    public double partHeight(LivingEntity player) {
        return switch (part) {
            case PART_HEAD -> player.m_20206_() * 0.875;
            case PART_FEET -> 0.05;
            default        -> player.m_20206_() * 0.5;
        };
    }
}
