/*
 * Builds and updates the goal panel on the board from the slots that StarRating.scorer holds.
 * Depending on its type, a slot shows a text label, a counted sprite, or a set of hidden pieces
 * cut from a mosaic image. build clones and places the sprites and stores their handles, which
 * refresh, update, setStage and release then read. refresh compares each slot's start and end
 * values, or the scorer's hits bitmask, with what is on screen, and it pulses a sprite only when
 * its visibility flips. For mosaic pieces, a marker sits over each gem. When the gem is revealed,
 * the marker flies to a random idle tile, and updateMarkers then selects that tile.
 */
package game.jewellustjrn;

import game.engine.ArrayUtils;
import game.engine.MathUtil;
import game.engine.Node;
import game.engine.SpriteGroup;
import game.engine.SpriteManager;
import alrorio.jewellustjrn.cgex.GoalController;
import game.text.Messages;

public class GameBoard {

    /**
     * Scene groups for the counted slots, indexed by slot position; build and getSlotSprite index
     * it by slot, so the scorer's slot count must not exceed 2.
     */
    private static final int[]slotIds = {
            148,
            152
    };
    // pairs of slot type and sprite id
    private static final int[]typeToSprite = {
            4,  12,
            5,  13,
            7,  29,
            8,  31,
            9,  28,
            2,  49
    };
    /**
     * Items that update animates each frame and setStage passes to allocateArrays; 62 is the board
     * sprite that build wraps in view.
     */
    private static final int[]panelIds = {
            62,

            148,
            152,

            162,
            133,
            146,
            111,
            112,
            113,
            114
    };
    /**
     * Hint sprites that pulseTargets pulses together whenever a slot's shown state changes.
     */
    private static final int[]hintIds = {
            111,
            112,
            113,
            114
    };
    /**
     * Frame sprite ids for type 2 slots, indexed by the slot's value; entry 0 holds -1, and build
     * replaces a zero slot value before reading this table.
     */
    private static final int[]frameIds = {
            -1,
            49,
            50,
            51,
            52,
            53,
            54,
            55,

            16,
            17,
    };
    /**
     * One cloned sprite per slot position; -1 marks a position that got no sprite.
     */
    private int[]slotHandles =new int[2];
    /**
     * Gem and marker handles are indexed by piece number k, which matches bit k of the scorer's
     * hits and misses masks; the 14 entries cap how many pieces a mosaic can supply.
     */
    private int[]gemHandles =new int[14];
    private int[]markerHandles =new int[14];
    /**
     * Wraps the board sprite; it stays null until build runs, and gem sprites are attached under
     * its index.
     */
    private Node view =null;
    GameBoard(){
        for(int i=0; i<2; i ++) slotHandles[i] = -1;
        ArrayUtils.fillInts(gemHandles,-1);
        ArrayUtils.fillInts(slotHandles,-1);
        ArrayUtils.fillInts(markerHandles,-1);
    }
    public final Node getView(){return view;}

    public void build(){

        int k;
        // Handles left from an earlier build are passed to deleteAll before new clones are stored
        // in the same arrays.
        SpriteManager.deleteAll(gemHandles);
        SpriteManager.deleteAll(markerHandles);
        SpriteManager.deleteAll(slotHandles);
        MosaicLoader.loader.getLabel(162).setLineSpacing(1.2f);
        int []mosaic = {148,152,162,133,146};
        int boardHandle = MosaicLoader.loader.getHandle(62);
        SpriteManager.setPosition2D(boardHandle,338.0f, Viewport.designHeight -Viewport.offsetY *3/2-158);
        view = new Node(boardHandle);
        int slotCount = StarRating.scorer.getSlotCount();
        // Every panel piece starts hidden; each slot case below shows only the ones it uses.
        for(int i=0; i<mosaic.length; i++)MosaicLoader.loader.setVisible(mosaic[i],false);
        // Spreads the slot groups around the centre. With 2 slots, slot 0 gets (0-1)*72*1 = -72
        // and slot 1 gets +72; with 1 slot, the factor slotCount-1 is 0, so it sits at 0.
        for(int i=0; i<slotCount; i++)MosaicLoader.loader.getGroup(slotIds[i]).getScene().setPosX((i*2-1)*72*(slotCount-1));
        int i;
        for(i=0; i<slotCount; i++){
            int subTypeId = StarRating.scorer.getSlotId(i);
            switch(subTypeId){
                case 1:
                    MosaicLoader.loader.setVisible(162,true);
                    MosaicLoader.loader.setVisible(133,true);
                    MosaicLoader.loader.getLabel(162).setTextAndUpdate(Messages.getString(257));
                    break;
                case 2:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                    int spriteId = -1;
                    // Linear search over the type/sprite pairs; spriteId stays -1 for a type that
                    // has no pair.
                    for(k=0; k<typeToSprite.length/2; k++){
                        if(subTypeId == typeToSprite[(k<<1)+0])
                            spriteId = typeToSprite[(k<<1)+1];
                    }
                    // Type 2 ignores its table sprite: a zero value is first replaced by
                    // TileBoard.pickFillCandidate, and the value then picks the frame sprite.
                    if(subTypeId == 2){
                        if(StarRating.scorer.getSlotValue(i) == 0)
                            StarRating.scorer.setSlotValue(i,TileBoard.pickFillCandidate());
                        spriteId = frameIds[StarRating.scorer.getSlotValue(i)];
                    }
                    slotHandles[i] = SpriteManager.cloneSprite(MosaicLoader.loader.getHandle(spriteId));
                    SpriteManager.attachTo(slotHandles[i],boardHandle);
                    // Type 5 clones start on frame 2; all other counted types start on frame 0.
                    switch(subTypeId){
                        case 5:
                            SpriteManager.setFrame(slotHandles[i],2);
                            break;
                        default:
                            SpriteManager.setFrame(slotHandles[i],0);
                            break;
                    }
                    // The clone is placed at the slot group's scene position, which the spreading
                    // loop above set.
                    Node layerNode = MosaicLoader.loader.getGroup(slotIds[i]).getScene();//scene
                    SpriteManager.setPosition2D(slotHandles[i],layerNode.getPosX(),layerNode.getPosY());
                    MosaicLoader.loader.setVisible(slotIds[i],true);
                    break;
                case 3:
                    // A type 3 slot loads the mosaic selected by its slot value; the mosaic's
                    // frame count becomes the piece count and is stored as the slot's start value.
                    MosaicLoader.loadMosaic(StarRating.scorer.getSlotValue(i));
                    int counter = SpriteManager.getFrameCount(MosaicLoader.mosaicHandle);
                    StarRating.scorer.setSlotStart(i,counter);
                    for(k=0; k < counter; k++){
                        // One clone per frame, so piece k shows frame k of the mosaic.
                        gemHandles[k] = SpriteManager.cloneSprite(MosaicLoader.mosaicHandle);
                        SpriteManager.setFrame(gemHandles[k],k);
                        SpriteManager.attachTo(gemHandles[k], view.getIndex());
                        StarRating.scorer.hits = 0;
                        // Row counter-1 of stageLayouts holds x,y pairs for a layout of counter
                        // pieces; for 3 pieces, piece 1 reads entries 2 and 3. Subtracting the
                        // view origin makes the position relative to the board node.
                        SpriteManager.setPosition2D(gemHandles[k],
                                StageUtil.stageLayouts[counter -1][(k<<1)+0]-SpriteManager.originX[view.getIndex()],
                                StageUtil.stageLayouts[counter -1][(k<<1)+1]-SpriteManager.originY[view.getIndex()]);
                        // Pieces start hidden, and hits is cleared above, so refresh reveals piece
                        // k only after bit k of hits is set later.
                        SpriteManager.visible[gemHandles[k]] =false;
                        SpriteManager.refresh(gemHandles[k]);
                    }
                    // Spawns at most counter markers, one over each of the first gems.
                    spawnMarkers(MathUtil.minInt(counter,StarRating.scorer.getSlotStart(1)));
                    break;
                case 6:
                    // A type 6 slot shows the goal description from GoalController in the label.
                    MosaicLoader.loader.setVisible(162,true);
                    MosaicLoader.loader.getLabel(162).setTextAndUpdate(GoalController.getDescription());
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * index must be 0 or 1, the size of slotIds.
     */
    public Node getSlotSprite(int index){
        return MosaicLoader.loader.getGroup(slotIds[index]).getScene();
    }
    /**
     * misses is reset first, and then each spawned marker sets bit k and copies gem k's current
     * translation, so the gems must already be positioned.
     */
    private final void spawnMarkers(int count){
        StarRating.scorer.misses =0;
        float missProb = (float)count/StarRating.scorer.getSlotStart(0);
        for(int k=0; k<count; k++){
            if(count-k <= count || MathUtil.random() < missProb){
                StarRating.scorer.misses |= 1<<k;
                markerHandles[k] = SpriteManager.cloneSprite(MosaicLoader.loader.getHandle(56));
                SpriteManager.setPosition2D(markerHandles[k],
                        SpriteManager.getTranslateX(gemHandles[k]),
                        SpriteManager.getTranslateY(gemHandles[k]));
            }
        }
    }
    /**
     * Acts only while bit index of misses is set and the marker exists; clearing the bit means
     * each marker is sent off once.
     */
    private final void hideMarker(int index){
        int bit = 1<<index;
        int markerIndex = markerHandles[index];
        if((StarRating.scorer.misses & bit )!=0&&markerIndex!=-1){
            StarRating.scorer.misses -= bit;

            // Scans all 81 cells from a random start, wrapping with modulo: a start of 79 checks
            // 79, 80, 0, 1 and so on. The first unselected idle tile with a nonzero subtype wins.
            // If none qualifies, tileIdx stays at the random start.
            int tileIdx = MathUtil.randomInt(81);
            int l, k;
            Gem tile;
            for(k =0; k < 81; k++){
                l = (k+tileIdx)%81;
                tile = Board.getTileByIndex(l);
                if(tile != null){
                    if(!tile.selected && tile.isIdle()){
                        if(tile.getSubtype() != 0){
                            tileIdx = l;
                            break;
                        }
                    }
                }
            }
            // Moves the marker to that cell over 0.6 while it turns one full revolution (2π).
            SpriteManager.setPositionAnimated(markerIndex,
                    Board.cellX(tileIdx),
                    Board.cellY(tileIdx),
                    0.0f,
                    0.6f, 1);
            SpriteManager.setRotationAnimated(markerIndex,6.28318530717958647692f,0.6f,1);
            return;
        }
    }
    /**
     * Once a gem's hit bit is set and isPositionAnimating returns false for its marker, the idle tile
     * under the marker is selected. The marker is deleted only when it lies over a cell. Otherwise
     * it is retried next frame.
     */
    private final void updateMarkers(float dt){
        boolean bit;
        for(int i=0; i < markerHandles.length; i++){
            int markerIndex = markerHandles[i];
            if(markerIndex == -1)continue;

            SpriteManager.setAngle(markerIndex,dt);
            bit =((StarRating.scorer.hits>>i)&1)==1;
            if(bit){
                if(!SpriteManager.isPositionAnimating(markerIndex)){
                    int tileIndex = Board.cellIndexAt(
                            SpriteManager.posX[markerIndex],
                            SpriteManager.posY[markerIndex]
                    );
                    if(tileIndex != -1){
                        Gem tile = Board.getTileByIndex(tileIndex);
                        if(tile != null && !tile.selected && tile.isIdle() && tile.getSubtype() != 0)
                            tile.selected = true;
                        // Deleted whenever it lands over a cell, even when that tile was not
                        // eligible to be selected.
                        SpriteManager.deleteSprite(markerHandles[i]);
                        markerHandles[i] = -1;
                    }
                }
            }
        }
    }
    public void update(float dt){
        // Panel items animate first, then markers check whether they have landed.
        MosaicLoader.loader.updateItems(dt,panelIds);
        updateMarkers(dt);
    }
    public void refresh(){
        PlayState scorer = StarRating.scorer;
        int i;
        SpriteGroup group;
        int spriteIndex;
        int val;
        boolean flag;
        for(i=0; i<scorer.getSlotCount(); i++){
            switch(scorer.getSlotId(i)){
                case 1:
                    // Remaining count, clamped at 0: a start of 20 with an end of 23 gives -3,
                    // which becomes 0, so the done sprite 146 shows and counter 133 hides.
                    val = scorer.getSlotStart(i)-scorer.getSlotEnd(i);
                    if(val < 0)val = 0;
                    MosaicLoader.loader.getCounter(133).setValue(val);
                    spriteIndex = MosaicLoader.loader.getHandle(146);
                    flag = val==0;
                    // Pulses only when visibility is about to flip, not on every refresh.
                    if(SpriteManager.visible[spriteIndex] !=flag)
                        SpriteManager.pulseSprite(spriteIndex,1.2f,1.2f,1.0f,1.0f, 7);
                    SpriteManager.visible[spriteIndex] = flag;
                    MosaicLoader.loader.getCounter(133).visible  =!flag;
                    break;
                case 2:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                    group = MosaicLoader.loader.getGroup(slotIds[i]);
                    // Same remaining count, but left unclamped; any value of 0 or below counts as
                    // done.
                    val = scorer.getSlotStart(i)-scorer.getSlotEnd(i);
                    flag = val<=0;
                    // The group's flag 201 layer shows the remaining number while not done, and
                    // its flag 101 sprite shows once done.
                    group.getLayer(group.getFlag(201)).visible = !flag;
                    spriteIndex = group.getHandle(group.getFlag(101));
                    // On a flip, the scale is reset to 1 before pulsing, so repeated pulses start
                    // from normal size, and the hint sprites pulse too.
                    if(SpriteManager.visible[spriteIndex] !=flag){
                        SpriteManager.setScaleXY(spriteIndex,1.0f,1.0f);
                        SpriteManager.pulseSprite(spriteIndex,1.3f,1.3f,1.0f,0.5f,7);
                        pulseTargets();
                    }
                    SpriteManager.visible[spriteIndex] =flag;
                    if(!flag)
                        group.getLayer(group.getFlag(201)).setValue(val);
                    break;
                case 3:
                    // Loops over the piece count that build stored as this slot's start value.
                    for(int k=0; k<scorer.getSlotStart(i); k++){
                        if(gemHandles[k] != -1){
                            boolean bit = SpriteManager.visible[gemHandles[k]];
                            SpriteManager.visible[gemHandles[k]] =
                                    ((StarRating.scorer.hits>>k)&1)==1;
                            // When piece k is newly revealed, its marker is sent to a board tile;
                            // hideMarker ignores a marker that has already been sent.
                            if(SpriteManager.visible[gemHandles[k]]!=bit){
                                pulseTargets();
                                hideMarker(k);
                            }
                        }
                    }
                    break;
                case 6:
                    spriteIndex = MosaicLoader.loader.getHandle(146);
                    flag = GoalController.isAchieved();
                    if(SpriteManager.visible[spriteIndex] !=flag)
                        SpriteManager.pulseSprite(spriteIndex,1.2f,1.2f,1.0f,1.0f, 7);
                    SpriteManager.visible[spriteIndex] =flag;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resets each hint to scale 1 before pulsing, so overlapping calls do not compound the scale.
     */
    private void pulseTargets(){
        for(int k=0; k < hintIds.length; k++){
            int spriteIndex = MosaicLoader.loader.getHandle(hintIds[k]);
            SpriteManager.setScaleXY(spriteIndex,1.0f,1.0f);
            SpriteManager.pulseSprite(spriteIndex,1.2f,1.2f,1.0f, 0.8f, 7);
        }
    }
    public final void setStage(int stage){
        MosaicLoader.loader.allocateArrays(panelIds,stage);
        switch(stage){
            // Stage 0 draws each slot clone that exists; other stages only pass through
            // allocateArrays.
            case 0: for(int i=0; i<slotHandles.length; i++){
                if(slotHandles[i] != -1)SpriteManager.drawSprite(slotHandles[i]);
            }
                break;
            default:
                break;
        }
    }
    public final void release(){
        // gemHandles and markerHandles both have 14 entries, so one index walks both and skips -1
        // entries.
        for(int i=0; i<gemHandles.length; i++){
            if(gemHandles[i]!= -1)SpriteManager.drawSprite(gemHandles[i]);
            if(markerHandles[i]!= -1)SpriteManager.drawSprite(markerHandles[i]);
        }
    }
    /**
     * Deletes every cloned sprite this board made.
     */
    public void resetHandles(){
        SpriteManager.deleteAll(slotHandles);
        SpriteManager.deleteAll(gemHandles);
        SpriteManager.deleteAll(markerHandles);
    }
    public int getGemHandle(int index){
        return gemHandles[index];
    }

}
