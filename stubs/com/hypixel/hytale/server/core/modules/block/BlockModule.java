// Stand-in for the game server's API, written from the mod's calls; not the server's code.
package com.hypixel.hytale.server.core.modules.block;

import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.modules.block.components.ItemContainerBlock;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockComponentSection;

/**
 * Answers for the block entities of a world's loaded chunks.
 */
public class BlockModule {
    private static final BlockModule INSTANCE = new BlockModule();

    public static BlockModule get() {
        return INSTANCE;
    }

    public ComponentType getItemContainerBlockComponentType() {
        return ItemContainerBlock.getComponentType();
    }

    public static Object getComponent(ComponentType type, World world, int x, int y, int z) {
        Ref ref = getBlockEntity(world, x, y, z);
        return ref == null || !ref.isValid() ? null : ref.getStore().getComponent(ref, type);
    }

    public static Ref getBlockEntity(World world, int x, int y, int z) {
        if (world.getChunkIfInMemory(ChunkUtil.indexChunkFromBlock(x, z)) == null) return null;
        Ref section = world.getChunkStore().getChunkSectionReferenceAtBlock(x, y, z);
        if (section == null) return null;
        BlockComponentSection blocks = (BlockComponentSection) section.getStore().getComponent(section, BlockComponentSection.getComponentType());
        return blocks.getBlockReference(ChunkUtil.indexBlock(x, y, z));
    }
}
