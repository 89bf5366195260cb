/*
 * Checks the mod's client render registrations on a booted client. The first test walks every
 * entity type in the melnevo namespace and builds its renderer from the provider map that
 * EntityRenderersEvent.RegisterRenderers holds. For GeckoLib renderers it also calls
 * getDeathMaxRotation through reflection, then checks the exact renderer classes for the cat and
 * two block entities. The second test reruns ClientSetup.onClientSetup with the create mod id
 * added to ModList. It then checks that the Ponder plugin appears once and that every registered
 * scene builds to its end.
 */
package com.melnevo.mod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnevo.mod.client.entity.RecyclerCatRenderer;
import com.melnevo.mod.client.render.DepositMachineRenderer;
import com.melnevo.mod.client.scrapyard.MegaDumpsterRenderer;
import com.melnevo.mod.compat.ponder.MelnevoPonderPlugin;
import com.melnevo.mod.init.ModBlockEntities;
import com.melnevo.mod.init.ModEntities;
import com.melnevo.mod.init.ModScrapYardBlockEntities;
import java.lang.reflect.Method;
import java.util.concurrent.CompletableFuture;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

class RenderersTest {

    @AfterEach
    void clientBackToTheHostPlayer() {
        ClientPlay.leave();
    }

    @Test
    void everyModEntityTypeAndRenderedBlockEntityHasAWorkingRenderer() throws Exception {
        ClientPlay.player("Viewer", 50600, 10);
        // getDeclaredMethod finds the method on GeoEntityRenderer itself; invoke still dispatches
        // to any override in the mod's subclass, so each renderer's own value is read.
        Method deathRotation = GeoEntityRenderer.class.getDeclaredMethod("getDeathMaxRotation", Entity.class);
        deathRotation.setAccessible(true);
        int types = 0;
        for (ResourceLocation id : ForgeRegistries.ENTITY_TYPES.getKeys()) {
            // Only ids whose m_135827_ is melnevo are checked; entity types from other mods are
            // skipped.
            if (!id.m_135827_().equals("melnevo")) continue;
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
            EntityRendererProvider<?> provider = EntityRenderersEvent.RegisterRenderers.ENTITY_RENDERERS.get(type);
            assertNotNull(provider, "no renderer for " + id);
            Object renderer = provider.m_174009_(new EntityRendererProvider.Context());
            assertNotNull(renderer, id.toString());
            // the mod's Geo mobs play their own death animation and do not also tip over
            if (renderer instanceof GeoEntityRenderer<?>) assertEquals(0f, deathRotation.invoke(renderer, (Object) null), id.toString());
            types++;
        }
        // Requiring more than 20 types keeps the loop from passing when it finds almost nothing to
        // check.
        assertTrue(types > 20);
        assertInstanceOf(RecyclerCatRenderer.class, EntityRenderersEvent.RegisterRenderers.ENTITY_RENDERERS
                .get(ModEntities.RECYCLER_CAT.get()).m_174009_(new EntityRendererProvider.Context()));

        BlockEntityRendererProvider<?> deposit = EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS
                .get(ModBlockEntities.DEPOSIT_MACHINE.get());
        assertInstanceOf(DepositMachineRenderer.class, deposit.m_173570_(new BlockEntityRendererProvider.Context()));
        BlockEntityRendererProvider<?> dumpster = EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS
                .get(ModScrapYardBlockEntities.MEGA_DUMPSTER.get());
        assertInstanceOf(MegaDumpsterRenderer.class, dumpster.m_173570_(new BlockEntityRendererProvider.Context()));
    }

    @Test
    void ponderScenesAreAddedOnlyWhenCreateIsLoaded() {
        assertNotNull(ClientPlay.GAME);
        // the boot ran client setup without Create
        assertFalse(PonderIndex.PLUGINS.stream().anyMatch(p -> p instanceof MelnevoPonderPlugin));
        // client setup again, as a game with Create runs it (the screens it queues were registered at boot)
        FMLClientSetupEvent withCreate = new FMLClientSetupEvent() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                return CompletableFuture.completedFuture(null);
            }
        };
        // The create id is added only for these calls, and the finally block removes it so later
        // tests see the boot-time mod list even if setup throws.
        ModList.get().alsoLoaded.add("create");
        try {
            ClientSetup.onClientSetup(withCreate);
            // Setup runs twice, and the count of exactly 1 below shows the second run adds no
            // second plugin.
            ClientSetup.onClientSetup(withCreate);
        } finally {
            ModList.get().alsoLoaded.remove("create");
        }
        assertEquals(1, PonderIndex.PLUGINS.stream().filter(p -> p instanceof MelnevoPonderPlugin).count());
        assertEquals(43, PonderIndex.SCENES.entries.size());
        for (PonderSceneRegistrationHelper.Entry<ResourceLocation> scene : PonderIndex.SCENES.entries) {
            assertEquals("melnevo", scene.component().m_135827_());
            SceneBuilder builder = new SceneBuilder();
            // Each storyboard is run into a fresh builder, and builder.finished must be true
            // afterwards, so a scene that stops early fails with its id as the message.
            scene.storyBoard().program(builder, new SceneBuildingUtil(5));
            assertTrue(builder.finished, scene.component().toString());
        }
    }
}
