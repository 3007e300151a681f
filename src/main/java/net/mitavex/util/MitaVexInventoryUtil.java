/*
 * Finds the item container belonging to a block at a world position by trying several lookups in a
 * fixed order and returning the first container found, or null. getItemContainer is the only
 * public entry. It tries a direct entity-component lookup, then the block module's typed
 * component, then on pre-release servers a block-entity lookup, and finally a chunk state lookup.
 * Many steps go through reflection, so a class or method missing at runtime only makes that
 * strategy fail. Static caches hold reflected methods per runtime class and component types
 * resolved once, and every thrown error is caught and treated as no result.
 */
package net.mitavex.util;

import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.util.ChunkUtil;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.modules.block.BlockModule;
import com.hypixel.hytale.server.core.modules.block.components.ItemContainerBlock;
import com.hypixel.hytale.server.core.universe.world.World;
import com.hypixel.hytale.server.core.universe.world.chunk.section.BlockComponentSection;

import java.util.logging.Level;

import net.mitavex.MitaVexMod;

import org.joml.Vector3i;

public final class MitaVexInventoryUtil {
    private MitaVexInventoryUtil() {
    }

    // caches for reflection to avoid repeated lookups/exception overhead
    private static final java.util.Map<Class<?>, java.lang.reflect.Method> GET_ITEM_CONTAINER_METHOD_CACHE = java.util.Collections.synchronizedMap(new java.util.HashMap<>());
    /**
     * Both maps are keyed by runtime class and store the Method found, or null when neither
     * candidate name exists, so containsKey tells "looked up, nothing found" apart from "never
     * looked up".
     */
    private static final java.util.Map<Class<?>, java.lang.reflect.Method> GET_CONTAINER_FROM_ITEM_CONTAINER_METHOD_CACHE = java.util.Collections.synchronizedMap(new java.util.HashMap<>());

    // cached list of candidate ECS component types that may expose an ItemContainer
    private static volatile java.util.List<Object> KNOWN_CONTAINER_COMP_TYPES = null;

    /**
     * Builds the list once. For each candidate class that loads, it takes the first public field
     * among the three names and adds its non-null value, then adds the component types returned by
     * the crafting plugin and the processing bench lookups. Classes or members absent at runtime
     * are skipped silently. Until the volatile field is set, concurrent callers may each build
     * their own list, and the last assignment wins.
     */
    private static java.util.List<Object> getKnownContainerComponentTypes() {
        if (KNOWN_CONTAINER_COMP_TYPES != null) return KNOWN_CONTAINER_COMP_TYPES;
        java.util.List<Object> types = new java.util.ArrayList<>();
        String[] candidateClasses = new String[] {
            "com.Ev0sMods.Ev0sWoodCutter.blockstates.FertilizerState",
            "com.hypixel.hytale.builtin.crafting.state.ProcessingBenchState",
            "com.hypixel.hytale.builtin.crafting.blockstates.ProcessingBenchState",
            "com.hypixel.hytale.builtin.crafting.state.FurnaceState",
            "com.Ev0sMods.PhosphorTech.blocks.CrystalGeneratorState"
        };
        // Names are tried in this order and the first one that exists is used; later names are not
        // checked for that class.
        String[] fieldNames = new String[] {"COMPONENT_TYPE", "COMPONENT", "COMPONENTTYPE"};
        for (String clsName : candidateClasses) {
            try {
                Class<?> cls = Class.forName(clsName);
                java.lang.reflect.Field f = null;
                for (String fn : fieldNames) {
                    try {
                        f = cls.getField(fn);
                        break;
                    } catch (Throwable ignored) {}
                }
                if (f != null) {
                    // Reading with a null target works only for a static field; an instance field
                    // throws here and the outer catch skips the class.
                    Object ct = f.get(null);
                    if (ct != null) types.add(ct);
                }
            } catch (Throwable ignored) {}
        }

        // Also attempt to obtain CraftingPlugin.getProcessingBenchBlockComponentType() via reflection.
        try {
            Class<?> pluginCls = Class.forName("com.hypixel.hytale.builtin.crafting.CraftingPlugin");
            try {
                // The static get() supplies the plugin instance; if it is null, the next invoke on
                // an instance method throws and is caught, so nothing is added.
                Object plugin = pluginCls.getMethod("get").invoke(null);
                Object ct = pluginCls.getMethod("getProcessingBenchBlockComponentType").invoke(plugin);
                // contains uses equals, so a type already found through a static field is not
                // added a second time.
                if (ct != null && !types.contains(ct)) types.add(ct);
            } catch (Throwable ignored) {}
        } catch (Throwable ignored) {}

        // Also attempt to obtain ProcessingBenchBlock.getComponentType() via reflection
        try {
            Class<?> cpCls = Class.forName("com.hypixel.hytale.builtin.crafting.component.ProcessingBenchBlock");
            try {
                java.lang.reflect.Method m = cpCls.getMethod("getComponentType");
                Object ct = m.invoke(null);
                if (ct != null && !types.contains(ct)) types.add(ct);
            } catch (Throwable ignored) {}
        } catch (Throwable ignored) {}

        // An empty list is cached as well, so later calls never repeat the lookup, even if the
        // classes become loadable afterwards.
        KNOWN_CONTAINER_COMP_TYPES = types;
        return KNOWN_CONTAINER_COMP_TYPES;
    }

    // Helper to call getItemContainer() on an arbitrary state-like object using reflection
    private static Object getItemContainerFromState(Object stateObj) {
        // Calls getItemContainer(), or itemContainer() when the first is absent, on the given
        // object and returns whatever it returns; it returns null for a null input, a missing
        // method or a failed call.
        if (stateObj == null) return null;
        Class<?> cls = stateObj.getClass();
        // check cache
        if (GET_ITEM_CONTAINER_METHOD_CACHE.containsKey(cls)) {
            // A cached null means neither method exists on this class, so the answer is null
            // without another reflective lookup.
            java.lang.reflect.Method cached = GET_ITEM_CONTAINER_METHOD_CACHE.get(cls);
            if (cached == null) return null;
            try {
                return cached.invoke(stateObj);
            } catch (Throwable ignored) { return null; }
        }

        java.lang.reflect.Method found = null;
        try {
            // getMethod sees only public methods, including inherited ones.
            found = cls.getMethod("getItemContainer");
        } catch (Throwable ignored) {}
        if (found == null) {
            try {
                found = cls.getMethod("itemContainer");
            } catch (Throwable ignored) {}
        }
        // Caches the result even when it is null, so later objects of the same class skip the
        // lookup.
        GET_ITEM_CONTAINER_METHOD_CACHE.put(cls, found);
        if (found == null) return null;
        try {
            // A failing call returns null but leaves the cached method in place for later objects.
            return found.invoke(stateObj);
        } catch (Throwable ignored) { return null; }
    }

    // helper for methods that accept an index like getContainer(int)
    private static ItemContainer getContainerFromItemContainerObject(Object itemContainerObj, int idx) {
        // Returns the object itself when it already is an ItemContainer. Otherwise it calls
        // getContainer(int), or container(int), with idx and accepts the result only if it is an
        // ItemContainer.
        if (itemContainerObj == null) return null;
        if (itemContainerObj instanceof ItemContainer) return (ItemContainer) itemContainerObj;
        Class<?> cls = itemContainerObj.getClass();
        // If the cached call returns something that is not an ItemContainer, execution falls
        // through to a fresh lookup, which stores the method again and repeats the call.
        if (GET_CONTAINER_FROM_ITEM_CONTAINER_METHOD_CACHE.containsKey(cls)) {
            java.lang.reflect.Method cached = GET_CONTAINER_FROM_ITEM_CONTAINER_METHOD_CACHE.get(cls);
            if (cached == null) return null;
            try {
                Object r = cached.invoke(itemContainerObj, idx);
                if (r instanceof ItemContainer) return (ItemContainer) r;
            } catch (Throwable ignored) { return null; }
        }

        java.lang.reflect.Method found = null;
        try {
            // int.class matches the primitive parameter; idx is boxed automatically by invoke.
            found = cls.getMethod("getContainer", int.class);
        } catch (Throwable ignored) {}
        if (found == null) {
            try {
                found = cls.getMethod("container", int.class);
            } catch (Throwable ignored) {}
        }
        GET_CONTAINER_FROM_ITEM_CONTAINER_METHOD_CACHE.put(cls, found);

        if (found == null) return null;
        try {
            Object r = found.invoke(itemContainerObj, idx);
            if (r instanceof ItemContainer) return (ItemContainer) r;
            return null;
        } catch (Throwable ignored) { return null; }
    }

    // cache for ItemContainerBlock component type to avoid repeated reflection lookups in fallback path
    private static volatile Object ICB_COMP_TYPE_CACHE = null;
    /**
     * The flag is separate from the cached value because a null type is a valid outcome that must
     * also be remembered.
     */
    private static volatile boolean ICB_COMP_TYPE_CHECKED = false;

    private static Object getItemContainerBlockCompType() {
        // Until the flag is true, concurrent callers may each run the reflective lookup; they all
        // store the same kind of result.
        if (ICB_COMP_TYPE_CHECKED) return ICB_COMP_TYPE_CACHE;
        try {
            Class<?> cls = Class.forName("com.hypixel.hytale.server.core.modules.block.components.ItemContainerBlock");
            // getComponentType is static, so invoke takes a null target.
            ICB_COMP_TYPE_CACHE = cls.getMethod("getComponentType").invoke(null);
        } catch (Throwable ignored) {
            ICB_COMP_TYPE_CACHE = null;
        }
        // Set only once the cache holds its value, so a thread that sees the flag reads the result.
        ICB_COMP_TYPE_CHECKED = true;
        return ICB_COMP_TYPE_CACHE;
    }

    // Look up the block state at a position in the chunk via reflection
    private static Object getStateFromChunk(com.hypixel.hytale.server.core.universe.world.chunk.WorldChunk chunk, int x, int y, int z) {
        // Tries getState, getBlockState and stateAt with three int parameters, in that order, and
        // calls the first one that exists with the coordinates unchanged. It returns null for a
        // null chunk, when no such method exists, or when the call fails.
        if (chunk == null) return null;
        try {
            java.lang.reflect.Method m = null;
            for (String name : new String[] {"getState", "getBlockState", "stateAt"}) {
                try {
                    m = chunk.getClass().getMethod(name, int.class, int.class, int.class);
                    break;
                } catch (Throwable ignored) {}
            }
            if (m != null) return m.invoke(chunk, x, y, z);
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    // Extract an ItemContainer from a component/state object (handles wrapped ItemContainer)
    private static ItemContainer extractItemContainerFromComponent(Object component, Vector3i pos, String sourceLabel) {
        // Accepts two shapes: a component whose getItemContainer returns the container itself, or
        // one that returns a wrapper whose getContainer(0) yields it. Processing bench components
        // are rejected by class name before either is tried.
        if (component == null) return null;
        // Match the builtin processing component class by name (avoids hard compile-time dependency)
        if (component.getClass().getName().equals("com.hypixel.hytale.builtin.crafting.component.ProcessingBenchBlock")) {
            // ProcessingBenchBlock components are skipped.
            return null;
        }
        Object contObj = getItemContainerFromState(component);
        if (contObj instanceof ItemContainer) {
            try { MitaVexMod.logDebug(Level.INFO, "getItemContainer: " + sourceLabel + " returned ItemContainer at " + pos); } catch (Throwable ignored) {}
            return (ItemContainer) contObj;
        }

        // Index 0 selects the first sub-container of a wrapper; a null contObj returns null at
        // once.
        ItemContainer ic = getContainerFromItemContainerObject(contObj, 0);
        if (ic != null) {
            try { MitaVexMod.logDebug(Level.INFO, "getItemContainer: " + sourceLabel + " extracted wrapped ItemContainer at " + pos); } catch (Throwable ignored) {}
            return ic;
        }

        return null;
    }

    // ECS-direct lookup: resolve BlockComponentSection -> blockRef -> known container component types
    private static ItemContainer getContainerViaECS(World world, Vector3i pos) {
        // Works only on chunks already in memory and never loads one. It resolves the block's
        // entity reference from the section's block-component table and then asks that entity for
        // each known container component type, falling back to the ItemContainerBlock type.
        if (world == null || pos == null) return null;
        try {
            // The chunk index is derived from x and z only; y does not take part in chunk
            // selection.
            long chunkIdx = ChunkUtil.indexChunkFromBlock(pos.x, pos.z);
            var chunk = world.getChunkIfInMemory(chunkIdx);
            if (chunk == null) return null;
            Store store = world.getChunkStore().getStore();
            Ref chunkRef = world.getChunkStore().getChunkReference(chunkIdx);
            // Without a chunk reference in the chunk store, the lookup stops before any component
            // is read.
            if (chunkRef == null) return null;

            // Try sectioned block-component path first
            Ref sectionRef = world.getChunkStore().getChunkSectionReferenceAtBlock(pos.x, pos.y, pos.z);
            Ref blockEntityRef = null;
            if (sectionRef != null) {
                Object bcsObj = store.getComponent(sectionRef, BlockComponentSection.getComponentType());
                if (bcsObj instanceof BlockComponentSection) {
                    BlockComponentSection bcs = (BlockComponentSection) bcsObj;
                    // indexBlock turns the world position into the section-local block index that
                    // the section uses as its key.
                    blockEntityRef = bcs.getBlockReference(ChunkUtil.indexBlock(pos.x, pos.y, pos.z));
                    // A reference that is no longer valid is treated like a missing one.
                    if (blockEntityRef != null && !blockEntityRef.isValid()) blockEntityRef = null;
                }
            }
            // diagnostic: ECS path
            try { MitaVexMod.logDebug(Level.FINE, "ECS-direct: blockEntityRef=" + (blockEntityRef != null) + " at " + pos.x + "," + pos.y + "," + pos.z); } catch (Throwable ignored) {}
            if (blockEntityRef == null) return null;

            // diagnostic: log archetype of block entity if available
            try {
                Object arch = store.getArchetype(blockEntityRef);
                MitaVexMod.logDebug(Level.FINE, "ECS-direct: archetype=" + (arch != null ? arch.toString() : "null") + " at " + pos.x + "," + pos.y + "," + pos.z);
            } catch (Throwable ignored) {}

            // Check known component types that may expose an ItemContainer
            for (Object compType : getKnownContainerComponentTypes()) {
                try {
                    // The cast is unchecked. A store error for one type is caught inside the loop,
                    // so the remaining types are still tried.
                    Object comp = store.getComponent(blockEntityRef, (com.hypixel.hytale.component.ComponentType) compType);
                    if (comp == null) continue;
                    ItemContainer ic = extractItemContainerFromComponent(comp, pos, "ECS-direct");
                    try { MitaVexMod.logDebug(Level.FINE, "ECS-direct: compType matched, container=" + (ic != null)); } catch (Throwable ignored) {}
                    if (ic != null) return ic;
                } catch (Throwable ignored) {}
            }

            // Fallback: try ItemContainerBlock component (cached)
            try {
                // Reached only when none of the known types produced a container; the cached
                // ItemContainerBlock type may be null, in which case this step is skipped.
                Object icbCompType = getItemContainerBlockCompType();
                if (icbCompType != null) {
                    Object icbComp = store.getComponent(blockEntityRef, (com.hypixel.hytale.component.ComponentType) icbCompType);
                    if (icbComp != null) {
                        ItemContainer ic = extractItemContainerFromComponent(icbComp, pos, "ECS-direct ItemContainerBlock");
                        if (ic != null) return ic;
                    }
                }
            } catch (Throwable ignored) {}

            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    // Main entry point: try several strategies to obtain an ItemContainer at the given world position
    public static ItemContainer getItemContainer(World world, Vector3i pos) {
        // Returns null at once for a null world or position. Each later strategy runs only if
        // every earlier one returned nothing, and an error in one strategy moves on to the next.
        if (world == null || pos == null) return null;
        try { MitaVexMod.logDebug(Level.FINE, "getItemContainer at " + pos.x + "," + pos.y + "," + pos.z); } catch (Throwable ignored) {}
        // try direct ECS lookup first
        ItemContainer direct = getContainerViaECS(world, pos);
        if (direct != null) {
            try { MitaVexMod.logDebug(Level.FINE, "direct ECS lookup SUCCEEDED at " + pos.x + "," + pos.y + "," + pos.z); } catch (Throwable ignored) {}
            return direct;
        }

        // Then try the BlockModule path
        try {
            var icbType = BlockModule.get().getItemContainerBlockComponentType();
            Object icbAny = BlockModule.getComponent(icbType, world, pos.x, pos.y, pos.z);
            // If the block module returns some other component class, the cast throws and the
            // outer catch moves on to the next strategy.
            ItemContainerBlock icb = (ItemContainerBlock) icbAny;
            try { MitaVexMod.logDebug(Level.FINE, "BlockModule path icb=" + (icb != null)); } catch (Throwable ignored) {}
            if (icb != null) {
                SimpleItemContainer itemContainer = icb.getItemContainer();
                if (itemContainer != null) {
                    try { MitaVexMod.logDebug(Level.INFO, "getItemContainer: BlockModule path succeeded at " + pos); } catch (Throwable ignored) {}
                    return itemContainer;
                }
            }
        } catch (Throwable ignored) {}

        // Block-entity path via BlockModule, for pre-release servers only
        if (MitaVexServerCompatibility.getServerInfo().isPreRelease()) {
            try {
                Object blockEntityRefObj = BlockModule.getBlockEntity(world, pos.x, pos.y, pos.z);
                if (blockEntityRefObj instanceof Ref) {
                    Ref blockEntityRef = (Ref) blockEntityRefObj;
                    if (blockEntityRef != null && blockEntityRef.isValid()) {
                        Store entityStore = blockEntityRef.getStore();
                        Object icbCompTypeAny = getItemContainerBlockCompType();
                        if (icbCompTypeAny != null) {
                            Object icbComp = null;
                            try {
                                // The first attempt uses the store's typed getComponent; any error
                                // leaves icbComp null for the reflective retry below.
                                icbComp = entityStore.getComponent(blockEntityRef, (com.hypixel.hytale.component.ComponentType) icbCompTypeAny);
                            } catch (Throwable ignored) {}
                            if (icbComp == null) {
                                try {
                                    java.lang.reflect.Method gm = null;
                                    // Picks the first public method named getComponent with two
                                    // parameters, whatever their types, and passes the reference
                                    // and type to it.
                                    for (var mm : entityStore.getClass().getMethods()) {
                                        if (mm.getName().equals("getComponent") && mm.getParameterCount() == 2) { gm = mm; break; }
                                    }
                                    if (gm != null) {
                                        icbComp = gm.invoke(entityStore, blockEntityRef, icbCompTypeAny);
                                    }
                                } catch (Throwable ignored) {}
                            }
                            // A null component is handled inside the extractor, which then returns
                            // null.
                            ItemContainer ic = extractItemContainerFromComponent(icbComp, pos, "block entity path");
                            if (ic != null) return ic;
                        }
                    }
                }
            } catch (Throwable ignored) {}
        }

        // Try chunk-provided state helper as a last fallback
        try {
            // As in the ECS path, only a chunk already in memory is used.
            var chunkIndex = ChunkUtil.indexChunkFromBlock(pos.x, pos.z);
            var chunk = world.getChunkIfInMemory(chunkIndex);
            if (chunk != null) {
                Object stateObj = getStateFromChunk(chunk, pos.x, pos.y, pos.z);
                if (stateObj != null) {
                    // If the state object itself already implements ItemContainer, use it directly
                    if (stateObj instanceof ItemContainer) {
                        try { MitaVexMod.logDebug(Level.INFO, "getItemContainer: state is ItemContainer at " + pos + " (direct)"); } catch (Throwable ignored) {}
                        return (ItemContainer) stateObj;
                    }

                    // Class name heuristic, used only for diagnostics
                    String simple = null;
                     try { simple = stateObj.getClass().getSimpleName(); } catch (Throwable ignored) {}
                     boolean likelyContainer = false;
                     if (simple != null) {
                         if (simple.contains("ItemContainer") || simple.contains("Container") || simple.contains("Chest") || simple.contains("Large")) likelyContainer = true;
                     }

                    // Same extraction as for components: first the state's own container accessor,
                    // then a wrapper's getContainer(0).
                    Object contObj = getItemContainerFromState(stateObj);
                    if (contObj instanceof ItemContainer) {
                        try { MitaVexMod.logDebug(Level.INFO, "getItemContainer: extracted ItemContainer from state at " + pos + " (stateClass=" + stateObj.getClass().getName() + ")"); } catch (Throwable ignored) {}
                        return (ItemContainer) contObj;
                    }

                    ItemContainer ic = getContainerFromItemContainerObject(contObj, 0);
                    if (ic != null) {
                        try { MitaVexMod.logDebug(Level.INFO, "getItemContainer: extracted wrapped ItemContainer from state at " + pos + " (stateClass=" + stateObj.getClass().getName() + ")"); } catch (Throwable ignored) {}
                        return ic;
                    }

                    // Nothing could be extracted; log the state class for diagnostics
                    try { MitaVexMod.logDebug(Level.INFO, "getItemContainer: state non-null but no container extracted at " + pos + " stateClass=" + stateObj.getClass().getName() + " likelyContainer=" + likelyContainer); } catch (Throwable ignored) {}
                }
            }
        } catch (Throwable ignored) {}

        try { MitaVexMod.logDebug(Level.FINE, "getItemContainer: no container found at " + pos); } catch (Throwable ignored) {}
        // Reached when every strategy failed or threw.
        return null;
    }
}
