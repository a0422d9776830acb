/*
 * Runs the crystal mini-level: each tap reveals one of five crystal cells and costs one tap from a
 * stage budget, and the level is won by revealing five cells in a row that follow a secret cyclic
 * order. setupLevel draws the order and reads the budget and crystal image from the stage data.
 * handleEvent reveals a cell and, 0.2 s later, asks isPatternNext whether it extends the current
 * run; a broken run hides the other revealed cells, five in a row calls finishLevel, and an
 * exhausted budget calls onFailed. While animating is set, updateLogic bobs the crystal and
 * startSparkles flashes hint sprites.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;
import app.FileSlots;
import app.InputEvent;
import data.AdManager;
import data.Billing;
import game.engine.ArrayUtils;
import game.engine.MathUtil;
import game.engine.SpriteManager;
import alrorio.jewellustjrn.scene.GuiSetManager;

public class CrystalLevel extends BaseLevelScreen
{
    /**
     * Stays 0, with an error logged, when the scorer's stage is not a crystal stage or has no
     * data.
     */
    private int level = 0;
    
    /**
     * Remaining taps, tapTarget - taps, are shown in label 13.
     */
    int tapTarget = 0;
    int taps = 0;
    /**
     * A cell's number in pattern is its index here plus one.
     */
    int[] cellIds = { 1, 2, 3, 4, 5 };
    
    /**
     * A permutation of 1..5 read cyclically, so a winning run may start at any position and wrap
     * past the end.
     */
    private int[] pattern = null;

    /**
     * Length of the current run minus one: -1 before a run starts, 4 once five cells in a row
     * follow the pattern; patternPos is where the run began.
     */
    int matchIndex = -1;
    private int patternPos = 0;
    
    private int originX = 0;
    private int originY = 0;

    private int moves = 0;
    
    /**
     * Cleared while a tap is judged, so only one reveal is pending at a time; the scheduled checks
     * set it again.
     */
    boolean acceptingInput = true;
    
    float wobble = 0f;
    private boolean animating = false;
    
    int[] hintIds = { 8, 7, 9, 10 };

    @Override
    public void onInit()
    {
        super.onInit();

        setupLevel(true);
    }

    public void onStart()
    {
        setupLevel(true);
        acceptingInput = true;
    }

    /**
     * True once any tap is spent; onFailed records a loss only in that case.
     */
    public boolean onStop() {
        return taps > 0;
    }

    public void setupLevel(boolean newPattern)
    {
        SpriteManager.setPosition(getHandle(6), originX, originY);
        SpriteManager.setScale(getHandle(6), 1.0F, 1.0F);
        SpriteManager.setColorRgba(getHandle(6), 1, 1, 1, 1);

        for (int i1 = 0; i1 < hintIds.length; i1++)
        {
            SpriteManager.setColorRgba(getHandle(hintIds[i1]), 1, 1, 1, 0);
        }

        for (int i1 = 0; i1 < cellIds.length; i1++)
        {
            SpriteManager.visible[ getHandle(cellIds[i1]) ] = false;
        }

        level = 0;

        if (StageUtil.isCrystalStage(StarRating.scorer.levelId))
        {
            int[] configData = StageUtil.getStageData(StarRating.scorer.levelId);
            if (configData != null)
            {
                tapTarget = configData[2];
                // The stage's image number wraps over the crystal's frame count, e.g. 7 with 5
                // frames shows frame 2.
                int imageIndex = configData[5] % SpriteManager.getFrameCount(getHandle(6));
                SpriteManager.setFrame(getHandle(6), imageIndex);

                getLabel(13).setTextAndUpdate("" + tapTarget);

                level = StarRating.scorer.levelId;
            }
        }

        if (level == 0)
        {
            FileSlots.logError("Wrong level no passed to crystal level: " + StarRating.scorer.levelId);
        }

        // Passing false keeps the previous pattern unless none exists yet.
        if ((newPattern) || (pattern == null))
        {
            pattern = new int[cellIds.length];

            for (int i = 0; i < cellIds.length; i++)
            {
                // The last position takes the one number not yet used, while earlier ones draw
                // randomly until an unused number comes up; the zeros still in pattern never
                // match, since candidates start at 1.
                if (i >= cellIds.length - 1)
                {
                    for (int j = 1; j <= cellIds.length; j++) {
                        if (ArrayUtils.indexOf(pattern, j) == -1)
                        {
                            pattern[i] = j;
                            break;
                        }
                    }
                }
                else
                {
                    int newIndex;

                    do {
                        newIndex = MathUtil.randomInt(cellIds.length) + 1;
                    }
                    while (ArrayUtils.indexOf(pattern, newIndex) != -1);

                    pattern[i] = newIndex;
                }
            }

            FileSlots.logDebug("Crystal pattern: {" + pattern[0] + ", " + pattern[1] + ", " + pattern[2] + ", " + pattern[3] + ", " + pattern[4] + "} ");
        }

        taps = 0;
        matchIndex = -1;
        patternPos = 0;
    }

    @Override
    public void onPreStart()
    {
        super.onPreStart();
    }

    @Override
    public void afterLoad()
    {
        getLabel(13).setTextSize(1);
        getLabel(13).setTextAndUpdate("0");

        SpriteManager.setPosition(getHandle(0), -Viewport.offsetX, -Viewport.offsetY);
        // Scales the backdrop by designWidth/800 and designHeight/1200, e.g. a 900-wide design
        // gives an X scale of 1.125.
        SpriteManager.setScale(getHandle(0), Viewport.designWidth / 800.0F, Viewport.designHeight / 1200.0F);

        SpriteManager.setPosition(getHandle(14), Viewport.offsetX + 800, Viewport.offsetY + 1200);
        SpriteManager.setPosition(getHandle(14), Viewport.offsetX + 800, Viewport.offsetY + 1200);

        this.originX = ((int)SpriteManager.posX[ getHandle(6) ]);
        this.originY = ((int)SpriteManager.posY[ getHandle(6) ]);

        applyCounts(new int[] { 14, 15 });

        animating = true;

        startSparkles();

        acceptingInput = true;

        moves = 0;
    }

    /**
     * Gives back result taps, never going below zero, and counts one move for the logged stats.
     */
    public void onResult(int result)
    {
        moves++;
        this.taps -= result;
        if (this.taps < 0)
        {
            this.taps = 0;
        }
    }

    @Override
    protected boolean handleEvent(InputEvent event)
    {
        boolean focused = false;

        // Type 8 code 4 opens GUI set 11 unless a set is already showing, and is consumed either
        // way.
        if (event.type == 8)
        {
            switch (event.code)
            {
                case 4:
                {
                    if (!GuiSetManager.get().hasActiveGuiSet()) {
                        SoundPlayer.instance.playSound(R.raw.menu_btn);
                        GuiSetManager.get().showWithTransition(11);
                    }
                    return true;
                }
            }
        }

        int type = event.type;

        if (event.type == 2)
        {
            // Crystal level
            if ((!acceptingInput) || (this.taps >= this.tapTarget))
            {
                return focused;
            }

            int tapIndex = -1;

            for (int i = 0; i < cellIds.length; i++)
            {
                if (SpriteManager.containsPoint(getHandle(cellIds[i]), event.x, event.y))
                {
                    tapIndex = i;
                    break;
                }
            }
            // A tap outside every cell, or on a cell already revealed, costs nothing.
            if ((tapIndex == -1) || (SpriteManager.visible[ getHandle(cellIds[tapIndex]) ]))
            {
                return focused;
            }

            taps++;
            getLabel(13).setTextAndUpdate("" + (this.tapTarget - this.taps));
            SpriteManager.setScale(getHandle(11), 0.95F, 0.95F);
            SpriteManager.setPulse(getHandle(11), 1, 1, 1, 0.30F, 5);
            SpriteManager.visible[ getHandle(cellIds[tapIndex]) ] = true;
            SpriteManager.setColorRgba(getHandle(cellIds[tapIndex]), 1, 1, 1, 0);
            SpriteManager.setEffect(getHandle(cellIds[tapIndex]), 1, 1, 1, 1, 0.2F, 0);
            SoundPlayer.instance.playSound(R.raw.b1_press);
            acceptingInput = false;

            final int tapIndexCopy = tapIndex + 1;

            GameState.timer.schedule(this, new Runnable() {
                public void run() {
                    int done = 0;

                    // On a broken run, every other revealed cell fades and 0.25 s later is hidden,
                    // leaving the tapped cell as the first of the new run isPatternNext has
                    // already started.
                    if (!isPatternNext(tapIndexCopy))
                    {
                        for (int i1 = 0; i1 < cellIds.length; i1++)
                        {
                            int index = getHandle(cellIds[i1]);
                            if ((SpriteManager.visible[index]) && (i1 + 1 != tapIndexCopy))
                            {
                                SpriteManager.setColorRgba(index, 1, 1, 1, 1);
                                SpriteManager.setEffect(index, 1, 1, 1, 0, 0.2F, 0);
                            }
                        }

                        GameState.timer.schedule(CrystalLevel.this, new Runnable()
                        {
                            public void run()
                            {
                                for (int i = 0; i < cellIds.length; i++)
                                {
                                    int index = getHandle(cellIds[i]);
                                    if ((SpriteManager.visible[index]) && (i + 1 != tapIndexCopy)) {
                                        SpriteManager.visible[index] = false;
                                    }
                                }
                                acceptingInput = true;
                            }
                        }, 0.25F);
                    }
                    else
                    {
                        // E.g. pattern {3,1,5,2,4} and taps 2,4,3,1,5 wrap from the end to the
                        // start and reach matchIndex 4 on the fifth tap.
                        if (matchIndex == 4)
                        {
                            finishLevel();
                            done = 1;
                        }
                        acceptingInput = true;
                    }
                    // The win test runs first, so winning on the last allowed tap still counts.
                    if ((done == 0) && (taps >= tapTarget))
                    {
                        onFailed(1);
                    }
                }
            }, 0.2F);
        }

        if ((event.type == 20) && (event.x == -1) && (event.code == 14)) {
            GuiSetManager.get().showWithTransition(11);
        }
        // With GameState.ready, type 8 code 51 finishes the level at once.
        if ((GameState.ready) && (event.type == 8) && (event.code == 51)) {
            finishLevel();
        }
        onEvent(event);

        return true;
    }

    @Override
    public void onEvent(InputEvent event) {
    }

    /**
     * Stops the sparkles, stores the level value 1, raises profile value 2 to level + 1 when this
     * level is at or past it, counts profile value 4, saves and logs with the taps left, then
     * sends the crystal toward offsetX+800, offsetY+1200 and shows GUI set 9.
     */
    public void finishLevel()
    {
        SoundPlayer.instance.playSound(R.raw.seff_win);

        animating = false;

        for (int i = 0; i < hintIds.length; i++) {
            SpriteManager.setColorRgba(getHandle(hintIds[i]), 1, 1, 1, 0);
        }

        int unlockStage = StageUtil.getStageUnlockLevel(level);
        GameState.profile.setLevelValue(level, 1);

        int currentStage = GameState.profile.getProfileValue(2);
        if (level >= currentStage)
        {
            GameState.profile.setValue(2, level + 1);
        }

        int stagesCompleted = GameState.profile.getProfileValue(4);
        stagesCompleted++;
        GameState.profile.setValue(4, stagesCompleted);

        GameState.saves.save(GameState.profile);

        Billing.logStageResult(level, 0, unlockStage, 0, GameState.settings.getVersion(), moves, tapTarget - taps, 0, 0, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));

        SpriteManager.moveTo(getHandle(6), Viewport.offsetX + 800 + SpriteManager.width[getHandle(6)] * 3.0F, Viewport.offsetY + 1200 + SpriteManager.height[getHandle(6)] * 3.0F, 0.0F, 1.0F, 2);
        SpriteManager.setPulse(getHandle(6), 3.0F, 3.0F, 1.0F, 1.0F, 2);
        SpriteManager.setEffect(getHandle(6), 1.0F, 1.0F, 1.0F, 0.5F, 1.8F, 2);

        GuiSetManager.get().showNow(9, level);
    }

    /**
     * Types 3 and 4 leave the level, first counting and saving a loss if any tap was spent; every
     * other type, such as 1 when the budget runs out, blocks input and shows GUI set 7 with an
     * interstitial.
     */
    public void onFailed(int type) {
        if ((type == 3) || (type == 4))
        {
            if (onStop())
            {
                SoundPlayer.instance.playSound(R.raw.seff_loss);

                int stagesFailed = GameState.profile.getProfileValue(4);
                stagesFailed++;
                GameState.profile.setValue(4, stagesFailed);

                int replayCount = GameState.profile.getProfileValue(level + 28);

                // A value already at -1 or below is decremented, anything else becomes -1: -2
                // becomes -3, and 1 becomes -1.
                if (replayCount <= -1)
                {
                    GameState.profile.setLevelValue(level, replayCount - 1);
                } else
                {
                    GameState.profile.setLevelValue(level, -1);
                }

                GameState.saves.save(GameState.profile);

                int unlockStage = StageUtil.getStageUnlockLevel(level);

                Billing.logStageFailure(level, 0, unlockStage, 0, GameState.settings.getVersion(), moves, 0, 0, 0, GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));
            }
            GameState.stateManager.changeLevel((byte)2);
        }
        else
        {
            acceptingInput = false;
            GuiSetManager.get().showNow(7, 2);
            AdManager.showInterstitial(2);
        }
    }

    @Override
    protected void onStep()
    {
    }

    @Override
    protected void updateLogic(float elapsed) {
        // At 2 rad/s the 10-unit bob repeats about every 3.14 s.
        wobble += 2.0F * elapsed;

        if (animating)
        {
            SpriteManager.setPosition(getHandle(6), originX, originY + 10.0F * MathUtil.sin(wobble));
        }
    }

    /**
     * Each hint sprite flashes a random frame from 0 to hintIds.length - 1 after 0.3 to 0.7 s, and
     * the method reschedules itself after 0.7 to 1.7 s; clearing animating ends the loop.
     */
    public void startSparkles()
    {
        if (animating)
        {
            for (int i = 0; i < hintIds.length; i++)
            {
                final int handle = getHandle(hintIds[i]);
                GameState.timer.schedule(this, new Runnable()
                {
                    public void run()
                    {
                        int index = (int)(Math.random() * 32000.0D % hintIds.length);
                        SpriteManager.setFrame(handle, index);
                        SpriteManager.setColorRgba(handle, 1, 1, 1, 1);
                        SpriteManager.setEffect(handle, 1, 1, 1, 0, 0.3F, 0);
                    }
                }, 0.3F + 0.4F * (float)Math.random());
            }

            GameState.timer.schedule(this, new Runnable()
            {
                public void run() {
                    startSparkles();
                }
            }, 0.7F + 1.0F * (float)Math.random());
        }
    }

    /**
     * The first tap of a run always matches and records where id sits in pattern, and each later
     * tap must equal the entry after the run's end, modulo 5. A mismatch restarts the run at id
     * with matchIndex 0 and returns false.
     */
    public boolean isPatternNext(int id)
    {
        boolean isMatched = false;

        if (matchIndex == -1)
        {
            for (int i = 0; i < cellIds.length; i++)
            {
                if (id == pattern[i])
                {
                    patternPos = i;
                }
            }
            matchIndex++;
            return true;
        }

        // E.g. pattern {3,1,5,2,4}, with a run started at 5 (patternPos 2) and matchIndex 0,
        // expects pattern[3] = 2.
        int listIndex = (patternPos + matchIndex + 1) % cellIds.length;

        if (pattern[listIndex] != id)
        {
            matchIndex = -1;

            for (int i = 0; i < cellIds.length; i++)
            {
                if (id == pattern[i])
                {
                    patternPos = i;
                }
            }
            matchIndex++;

            if (isMatched)
            {
                return true;
            }
        } else
        {
            matchIndex++;
            return true;
        }

        return false;
    }
}
