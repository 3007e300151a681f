/*
 * Stands in for the game server. It finds the mod's main class through manifest.json, constructs
 * it with a JavaPluginInit, and places one block entity holding an ItemContainerBlock in a World.
 * It then runs the mod's lookups on the position and rotation given on the command line. Each
 * answer is printed as it comes, so one run shows the loaded class, the server track, branch and
 * version, the container found and the second bench block.
 */
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.inventory.container.SimpleItemContainer;
import com.hypixel.hytale.server.core.modules.block.components.ItemContainerBlock;
import com.hypixel.hytale.server.core.plugin.JavaPluginInit;
import com.hypixel.hytale.server.core.universe.world.World;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mitavex.util.MitaVexInventoryUtil;
import net.mitavex.util.MitaVexMathUtil;
import net.mitavex.util.MitaVexServerCompatibility;

import org.joml.Vector3i;

/**
 * Does the game server's part and no more: loads the mod as the server does, lays out a world with a chest
 * at 10 64 10, then asks the mod about the block position and bench rotation given as "x y z rotation".
 */
public class MitaVexExample {
    public static void main(String[] args) throws Exception {
        String manifest = new String(MitaVexExample.class.getResourceAsStream("/manifest.json").readAllBytes(), StandardCharsets.UTF_8);
        Matcher main = Pattern.compile("\"Main\"\\s*:\\s*\"([^\"]+)\"").matcher(manifest);
        // If the manifest has no quoted Main value, find returns false and group(1) then throws
        // IllegalStateException.
        main.find();
        Object mod = Class.forName(main.group(1)).getConstructor(JavaPluginInit.class).newInstance(new JavaPluginInit());
        System.out.println("loaded " + mod.getClass().getName());

        World world = new World();
        SimpleItemContainer chest = new SimpleItemContainer();
        world.addBlockEntity(10, 64, 10, ItemContainerBlock.getComponentType(), new ItemContainerBlock(chest));

        // Needs four integer arguments. With 10 64 10 2 the chest is found, and the offset of 1 0
        // 0 that the math tests expect for rotation 2 gives 11 64 10.
        Vector3i pos = new Vector3i(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        int rotation = Integer.parseInt(args[3]);
        MitaVexServerCompatibility.ServerInfo info = MitaVexServerCompatibility.getServerInfo();
        System.out.println("server track " + info.getTrack() + ", branch " + info.getBranch() + ", version " + info.getVersion());

        ItemContainer found = MitaVexInventoryUtil.getItemContainer(world, pos);
        // Identity, not equality, decides whether the found container is the chest placed above.
        System.out.println(found == null ? "no container at " + text(pos)
                : "container at " + text(pos) + ": " + (found == chest ? "the chest's" : found));

        Vector3i offset = MitaVexMathUtil.getSecondBenchBlockOffset(rotation);
        System.out.println(offset == null ? "rotation " + rotation + " has no second bench block"
                : "second bench block for rotation " + rotation + " at " + text(MitaVexMathUtil.getRelativePosition(pos, offset)));
    }

    private static String text(Vector3i v) {
        return v.x + " " + v.y + " " + v.z;
    }
}
