/*
 * Holds up to three tool modules in a static array, built from an id list and placed in a row.
 * update and refreshBody are called on each module every frame. Modules are packed from slot 0
 * without gaps, so indexes used by getModule and returned by findActiveModule follow packed order,
 * not positions in the id list.
 */
package game.jewellustjrn;

public class ModuleManager {

    /**
     * Level id needed per slot index 0 to 3. isUnlocked accepts up to 3, and a negative index throws.
     */
    public static final int[]unlockThresholds = {0,6,10,27};
    private static WeaponBase[] modules = new WeaponBase[3];

    public static boolean isUnlocked(int slotIndex){
        return slotIndex <= 3 && StarRating.scorer.levelId >= unlockThresholds[slotIndex];
    }

    /**
     * ids needs at least three entries. Ids 1 to 3 map to module classes, and any other id is
     * skipped. For {0, 2, 1}, the swap module lands in slot 0 at x 58 and the fling module in slot
     * 1 at x 160.
     */
    public static void createModules(int[]ids){
        int count = 0;
        WeaponBase module;
        release();
        for(int i=0; i<modules.length; i++){
            modules[count] = null;
            switch (ids[i]){
                case 1: modules[count] = new FlingWeapon(); break;
                case 2: modules[count] = new SwapWeapon(); break;
                case 3: modules[count] = new PuzzleScene(); break;
                default: break;
            }
            if(modules[count] != null){
                module = modules[count];
                module.getSprite().setPosition(getModuleX(count),getModuleY(count), 0.0f);
                count++;
            }
        }
    }
    public static void tickModules(){
        for(int i=0; i<modules.length; i++)
            if(modules[i] != null)modules[i].onEnter();
    }

    /**
     * Slots are 102 apart starting at x 58, and every slot shares the same y.
     */
    public static int getModuleX(int i){return 22+36+102*i;}
    public static int getModuleY(int i){return -Viewport.offsetY/2+52;}

    public static WeaponBase getModule(int index){
        return modules[index];
    }
    /**
     * Returns the first active module's slot, or -1 when none is active.
     */
    public static int findActiveModule(){
        for(int i=0; i<3; i++){
            if(modules[i] != null){
                if(modules[i].isActive())return i;
            }
        }
        return -1;
    }
    public static void updateModules(float dt){
        for(int i=0; i<3; i++){
            if(modules[i] != null)modules[i].update(dt);
        }
    }
    /**
     * Drops the three modules; their sprites belong to the storage scene, which unloads them.
     */
    public static void release(){
        for(int i=0; i<modules.length; i++)modules[i] = null;
    }
    public static void renderModules(){
        for(int i=0; i<3; i++){
            if(modules[i] != null) {
                modules[i].refreshBody();
            }
        }
    }

}
