package com.example.goety_arcane.client;

import com.example.goety_arcane.focus.AnchorDef;
import com.example.goety_arcane.focus.FocusGraph;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * The client's mirror of the focus open in the editor, refreshed by every graph sync.
 */
public final class ClientFocusGraph {
    public static FocusGraph graph = new FocusGraph();
    public static ListTag anchors = new ListTag();

    private ClientFocusGraph() {}

    public static void apply(CompoundTag seq, CompoundTag anchorData) {
        graph = FocusGraph.readSeq(seq);
        anchors = AnchorDef.readList(anchorData);
    }
}
