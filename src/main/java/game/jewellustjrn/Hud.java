/*
 * Drives the heads-up display. enter shows the board items and hides those the current mode does
 * not use. It then lays the star markers along the score bar, places the title and group 100, and
 * ends by running refreshCounters. Each frame, update animates the items and turns the time dial,
 * and in mode 1 it warns when moves run low. refreshCounters redraws the bar fill, the star
 * states, and the score and moves counters from StarRating.scorer.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import game.engine.NodeStore;
import game.engine.SpriteManager;

public class Hud {

    private static final int[]boardIds = {
            71,
            57,
            84,
            83,
            134,
            132,
            100,
            156
    };
    /**
     * Star markers; refreshCounters indexes them by StarRating.starFactors, which therefore needs
     * no more than three entries.
     */
    private static final int[]counterIds = {
            103,
            104,
            105
    };
    /**
     * Seconds since the last moves warning in mode 1.
     */
    private float timer =0.0f;

    public void enter(){
        int i;
        int handleIndex = MosaicLoader.loader.getHandle(57);
        for(i=0; i<boardIds.length; i++)MosaicLoader.loader.setVisible(boardIds[i],true);
        switch (StarRating.scorer.mode){
            case 1:
                MosaicLoader.loader.setVisible(156,false);
                break;
            case 2:
                MosaicLoader.loader.setVisible(71,false);
                MosaicLoader.loader.setVisible(84,false);
                MosaicLoader.loader.setVisible(134,false);
                break;
            default:
                break;
        }

        // Star bar parts show only while the level id is below 10000.
        boolean bit = StarRating.scorer.levelId <10000;
        // Handle 102 is the score bar; the stars are positioned along its width, and
        // refreshCounters clips it to show the fill.
        int counterId = MosaicLoader.loader.getHandle(102);
        SpriteManager.visible[counterId] = bit;
        MosaicLoader.loader.setVisible(101,bit);
        for(i=0; i<3; i++){
            int counterHandle = MosaicLoader.loader.getHandle(counterIds[i]);
            // Star x is the bar x plus (bar width - 4) times the star factor: for a width of 204
            // and a factor of 0.5, the star sits 100 right of the bar.
            SpriteManager.posX[counterHandle]=
                    SpriteManager.posX[counterId]+
                            (SpriteManager.width[counterId]-4)*StarRating.starFactors[i];
            SpriteManager.alpha[counterHandle]=0.85f;
            SpriteManager.visible[counterHandle] = bit;
        }
        // The title is anchored at x 512, with its y taken from the design height less 1.5 times
        // the viewport offset.
        NodeStore.setPosition(handleIndex,512,Viewport.designHeight -Viewport.offsetY *3/2-304,0);
        MosaicLoader.loader.getGroup(100).getScene().setPosition(
                Viewport.designWidth/2+364,
                8-Viewport.offsetY/2, 0
        );

        MosaicLoader.loader.getCounter(132).getNativeState().updateMatrix();
        SpriteManager.refresh(MosaicLoader.loader.getHandle(57));
        SpriteManager.refresh(MosaicLoader.loader.getHandle(71));
        refreshCounters(); }
    public final int getMovesHandle(){return MosaicLoader.loader.getNodeId(71);}
    public final int getPointsHandle(){return MosaicLoader.loader.getNodeId(156);}
    public final int getTitleHandle(){return MosaicLoader.loader.getNodeId(57);}
    public void update(float dt){
        MosaicLoader.loader.updateItems(dt, boardIds);
        updateRotor();
        switch (StarRating.scorer.mode){
            case 1:
                // Only in mode 1 with moves 1 to 3, moves pulse and a ding plays every 2 s.
                // Outside that range the timer restarts from 0.
                if(StarRating.scorer.moves > 3||StarRating.scorer.moves <=0){
                    timer = 0.0f;
                    return;
                }
                timer += dt;
                if(timer > 2.0f) {
                    NodeStore.setScaleAnimated(
                            MosaicLoader.loader.getNodeId(71),
                            1.1f,1.1f,1.0f,0.65f,7
                    );
                    SoundPlayer.instance.playSound(R.raw.cg_ding_moves);
                    timer = 0.0f;
                }
                break;
            default:
                break;
        }
    }
    /**
     * A star lights when score/maxScore reaches its factor. The pulse and particle fire only when
     * the target alpha rises above the current one, which is once per crossing.
     */
    public void refreshCounters(){
        int handle = MosaicLoader.loader.getHandle(102);
        float ratio = (float)StarRating.scorer.score /(float) StarRating.scorer.maxScore;
        float scale;
        for(int i=0; i<StarRating.starFactors.length; i++){
            int id = MosaicLoader.loader.getHandle(counterIds[i]);
            float currentAlpha = SpriteManager.alpha[id];
            // Stars reached by the ratio are fully opaque; the others are dimmed to 0.6.
            float targetAlpha = ratio>=StarRating.starFactors[i]?1:0.6f;
            if(targetAlpha > currentAlpha) {
                SpriteManager.alpha[id] = 1;
                SpriteManager.pulseSprite(id, 1.3f, 1.3f, 1.0f, 0.5f, 7);
                scale = 2.0f;
                int particleIndex = ParticleManager.instance.spawnEffect(8);
                if(particleIndex != -1) {
                    NodeStore.setScaleUniform(ParticleManager.instance.getHandle(particleIndex), scale);
                    ParticleManager.instance.setPosition(particleIndex, NodeStore.getTranslateX(id), NodeStore.getTranslateY(id), 0);
                }
                ParticleManager.instance.startNow(particleIndex);
            }
            SpriteManager.alpha[id] = targetAlpha;
        }
        // The fill width is 6 plus the capped ratio times (width - 6): a width of 206 at ratio 0.5
        // shows 106 pixels, and ratios above 1 show the full bar.
        scale = ratio > 1.0f? 1.0f :ratio;
        SpriteManager.setClipRect(handle,0,0, 3*2+(int)(scale*(SpriteManager.width[handle]-3*2)), (int) SpriteManager.height[handle]);
        MosaicLoader.loader.getCounter(132).setValue(StarRating.scorer.score);
        MosaicLoader.loader.getCounter(134).setValue(StarRating.scorer.moves);
    }

    public void setVisible(int index){
        MosaicLoader.loader.allocateArrays(boardIds,index);
    }
    private void updateRotor(){
        float ratio = StarRating.scorer.timeLeft/StarRating.scorer.maxValue;
        boolean bit = ratio > 0.5f;
        // The dial angle runs from -π with full time, through 0 at half, to π at zero.
        SpriteManager.setAngle(MosaicLoader.loader.getHandle(159), 3.14159265358979323846f-ratio*6.28318530717958647692f);
        // Sprite 158 shows while more than half the time is left, and 160 shows after that.
        MosaicLoader.loader.setVisible(158,bit);
        MosaicLoader.loader.setVisible(160,!bit);
        // Adding 0.95 rounds most fractions up: 2.1 shows 3, but 2.04 shows 2.
        MosaicLoader.loader.getCounter(161).setValue((int)(0.95f+StarRating.scorer.timeLeft));
    }

}
