/*
 * Boots the host and checks the client's entity render dispatcher. Every registered mod entity
 * type must yield a renderer, and the storm arrow's must be a TippableArrowRenderer. The texture
 * that the storm boss's humanoid renderer names must also exist as a resource on the test
 * classpath.
 */
package com.example.goety_arcane.client;

import static org.junit.jupiter.api.Assertions.*;

import com.example.goety_arcane.entity.ModEntities;
import com.example.goety_arcane.entity.StormBoss;
import com.example.goety_arcane.example.ExampleHost;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModEntityRenderersTest {
    @Test
    void everyModEntityHasARendererOnTheClient(@TempDir Path world) {
        ExampleHost.boot(world.toFile());
        Minecraft client = Minecraft.m_91087_();
        EntityRenderDispatcher dispatcher = client.m_91290_();
        ModEntities.ENTITIES.getEntries().forEach(e -> assertNotNull(dispatcher.m_114382_(e.get().m_20615_(client.f_91073_)), e.getId().toString()));
        assertInstanceOf(TippableArrowRenderer.class, dispatcher.m_114382_(ModEntities.STORM_ARROW.get().m_20615_(client.f_91073_)));
        StormBoss boss = ModEntities.STORM_BOSS.get().m_20615_(client.f_91073_);
        String texture = ((HumanoidMobRenderer<StormBoss, ?>) dispatcher.m_114382_(boss)).m_5478_(boss).toString();
        // A texture id "namespace:path" becomes the resource path "/assets/namespace/path" by
        // swapping its colon for a slash.
        assertNotNull(getClass().getResource("/assets/" + texture.replace(':', '/')));
    }
}
