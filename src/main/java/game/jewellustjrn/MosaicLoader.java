/*
 * Owns the shared Scene of effect templates and a fixed 32-slot pool of SpriteGroup copies made
 * from its groups. acquire hands out a copy keyed by template id, reusing an idle copy of that
 * template before making a new one, and returnToPool marks a copy idle again without freeing it.
 * loadAndReset loads the scene and forgets the pool, while release frees the mosaic sprite,
 * disposes every pooled copy and unloads the scene nodes. loadMosaic builds the centred mosaic
 * sprite for an index and swaps in a matching background texture.
 */
package game.jewellustjrn;

import java.util.Locale;
import game.engine.Config;
import game.engine.Scene;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import game.engine.TextureManager;

public class MosaicLoader
{

    public static Scene loader = new Scene();
    public static int mosaicHandle = -1;

    /**
     * The three arrays are parallel: slot i holds the copy, its template id (-1 when empty) and
     * whether it is currently handed out.
     */
    private static SpriteGroup[] pool = new SpriteGroup[32];
    private static int[] poolKeys = new int[32];
    private static boolean[] poolInUse = new boolean[32];

    public static void loadAndReset(String path) {
        loader.loadFromPath(path);
        clearPool();
    }
    
    public static void release() {
        SpriteManager.deleteSprite(mosaicHandle);
        mosaicHandle = -1;
        
        releasePool();
        loader.unloadNodes();
    }

    public static void loadMosaic(int index) {
        boolean isHiRes = Config.density > 0.5f;
        String path = String.format(Locale.ENGLISH, "img/cardinal/mosaic/m%02d.png", index);
        int textureId = TextureManager.loadTexture(Scene.resolveTexturePath(isHiRes, path, null), false, 1, 1.0f);
        int size = (int) (0.8888889f * (((float)TextureManager.getPaddedWidth(textureId) / TextureManager.getPaddedHeight(textureId)) + 0.01f));

        mosaicHandle = Scene.createSpriteFromFile(path, size, size);

        SpriteManager.centerOrigin(mosaicHandle);

        path = String.format(Locale.ENGLISH, "img/cardinal/mos_%02d.jpg", index);
        textureId = TextureManager.loadTexture(Scene.resolveTexturePath(isHiRes, path, null), false, 1, 1.0f);

        // The background texture is swapped only when it loaded; otherwise sprite 62 keeps its
        // current texture.
        if (textureId != -1) {
            SpriteManager.setTextureId(loader.getSpriteHandle(62), textureId);
        }
    }

    /**
     * Drops references without disposing them; releasePool is the variant that disposes.
     */
    public static void clearPool()
    {
        for (int i = 0; i < 32; i++)
        {
            pool[i] = null;
            poolKeys[i] = -1;
            poolInUse[i] = false;
        }
    }

    public static void releasePool()
    {
        for (int i = 0; i < 32; i++)
        {
            if (pool[i] != null)
            {
                pool[i].dispose();
                pool[i] = null;
            }
        }
    }

    public static SpriteGroup acquire(SpriteGroup template, int templateId)
    {
        for (int i = 0; i < 32; i++)
        {
            if (!poolInUse[i] && poolKeys[i] == templateId)
            {
                poolInUse[i] = true;
                return pool[i];
            }
        }

        // No idle copy of this template exists, so take an empty slot first, else evict an idle
        // copy of another template, else give up with null.
        int index = findFreeSlot(pool, poolInUse);
        if (index == -1)
        {
            return null;
        }
        if (pool[index] != null)
        {
            pool[index].dispose();
        }
        pool[index] = template.copy();
        poolKeys[index] = templateId;
        poolInUse[index] = true;
        return pool[index];
    }

    public static void returnToPool(SpriteGroup group) {
        for (int i = 0; i < 32; i++) {
            if (pool[i] == group) {
                poolInUse[i] = false;
                break;
            }
        }
    }


    /**
     * Empty slots win over idle occupied ones, so copies of other templates are evicted only when
     * all 32 slots hold groups.
     */
    private static int findFreeSlot(Object[] pool, boolean[] used) {
        for (int i = 0; i < 32; i++) {
            if (pool[i] == null) {
                return i;
            }
        }
        for (int i = 0; i < 32; i++) {
            if (!used[i]) {
                return i;
            }
        }
        return -1;
    }

}
