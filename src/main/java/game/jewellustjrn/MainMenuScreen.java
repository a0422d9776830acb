/*
 * Runs the main menu level. On init it registers with the event dispatcher, syncs inventory and
 * triggers data sends, and on a first run outside auto mode it starts a profile send through the
 * map level. After load it lays out sprites and particles for the viewport offset and plays the
 * title animation and the theme. acceptEvent lets the level scene or the hud claim input before
 * handleEvent deals with the play, name and menu buttons, and pendingNameEdit carries a play
 * request through name entry to the map. onEvent handles menu commands, including generated test
 * saves and filling the current profile's levels.
 */
package game.jewellustjrn;

import alterforce.jewellust_lite.R;

import android.content.Intent;
import android.net.Uri;

import app.DialogHelper;
import app.FileSlots;
import app.InputEvent;
import data.AdManager;
import data.Billing;
import data.CryptoUtils;
import data.DataStore;
import data.DispatchListener;
import data.EngineBootstrap;
import data.EventDispatcher;
import data.NotificationHelper;
import data.ProfileStore;
import data.ProfileStore2;
import data.SocialShareHelper;
import data.TimeManager;
import game.engine.EngineUtils;
import game.engine.MathUtil;
import game.engine.NodeStore;
import game.engine.SpriteManager;
import game.text.Messages;
import game.text.StringDecoder;

import java.util.Locale;

import alrorio.jewellustjrn.scene.GuiSetManager;
import alrorio.jewellustjrn.scene.MessageScene;
import alrorio.jewellustjrn.scene.StageInfoScreen;

public class MainMenuScreen extends BaseLevelScreen implements DispatchListener {

    /**
     * Stays true until the first onInit completes, so first-run work happens once while the class
     * stays loaded.
     */
    private static boolean firstRun = true;
    /**
     * Set when the play button finds no name; after a new name is saved, it sends the player on to
     * the map. Only onInit clears it.
     */
    private boolean pendingNameEdit = false;
    /**
     * Seconds until the next title pulse: 10 plus randomInt(20) at init, then 2 plus
     * MathUtil.random() after each pulse.
     */
    private float idleTimer = 0.0F;
    /**
     * While positive, acceptEvent skips the hud and passes input straight to handleEvent. It is
     * set to 3 after the session starts and counted down in updateLogic.
     */
    float cooldown = 0.0F;

    private int viewMode = 0;
    public static boolean isFirstRun() {
        return firstRun;
    }

    public MainMenuScreen() {
    }

    /**
     * A confirm marker left by LevelScreen uses up one cache item and is then cleared. A data send
     * starts when billing is set up and there are purchases, enough data or an expired statistics
     * timer.
     */
    @Override
    public void onInit() {
        super.onInit();
        SocialShareHelper.initialize();
        Billing.init(GameState.profile.getProfileValue(4), GameState.profile.getProfileValue(2));
        EventDispatcher.getInstance().addListener(this);
        this.idleTimer = MathUtil.randomInt(20) + 10;
        GameState.inventory.sync(firstRun);
        NotificationHelper.cancelAll(GameState.activity);
        if (LevelScreen.hasConfirmMarker()) {
            GameState.cache.useOne();
            LevelScreen.clearConfirmMarker();
        }

        AdManager.cacheAll();
        if (Billing.isSetup() && (Billing.hasPurchases() || Billing.hasEnoughData(GameState.profile.isExtraEnabled()) || TimeManager.isStatisticsTimerExpired())) {
            DataStore.getInstance().startSend(GameState.activity, false);
        }

        if (!GameState.profile.isAutoMode() && isFirstRun()) {
            ((MapLevel) GameState.stateManager.getLevel((byte) 2)).requestProfileSend();
        }

        // Cleared last, so the first-run checks above see the value from before this call.
        firstRun = false;
        pendingNameEdit = false;
    }

    /**
     * Writes three generated saves built with 150, 160 and 170 filled levels. The 150 and 160
     * saves go under names derived from decoded strings and the 170 save under a saves path, each
     * through writeWithChecksum with a third argument of 16 or 32.
     */
    private void saveProfile() {
        byte[] encoded_profile_profile = buildSaveBytes(150, false);
        byte[] encoded_profile_premium = buildSaveBytes(160, false);
        byte[] encoded_profile_free = buildSaveBytes(170, false);
        ProfileStore.writeWithChecksum(encoded_profile_profile, CryptoUtils.encodeName(StringDecoder.getString(385)), 16);
        ProfileStore.writeWithChecksum(encoded_profile_free, "ExampleStudio/saves/JewellustJourney/" + CryptoUtils.encodeName(StringDecoder.getString(385)), 32);
        ProfileStore.writeWithChecksum(encoded_profile_premium, CryptoUtils.encodeName(StringDecoder.getString(385) + StringDecoder.getString(398)), 16);
    }

    /**
     * Builds a throwaway profile named "tests". All 700 level values are zeroed, auto mode is
     * turned on, and each of the first i levels gets 1 for a crystal stage or otherwise a stage
     * score with a variant from randomInt(4). With hasProfileName false, a level is zeroed again
     * whenever random() exceeds 0.7. The header, page bytes and values 1 and 2 (set to i) are
     * written before the saves store serialises the profile.
     */
    private byte[] buildSaveBytes(int i, boolean hasProfileName) {
        ProfileStore2 profile = new ProfileStore2();
        profile.setProfileName("tests");
        for (int level = 0; level < 700; level++) {
            profile.setLevelValue(level, 0);
        }
        profile.enableAutoMode();
        for (int level = 0; level < i; level++) {
            if (StageUtil.isCrystalStage(level)) {
                profile.setLevelValue(level, 1);
            } else {
                profile.setLevelValue(level, StageUtil.getStageScore(level, MathUtil.randomInt(4), GameState.settings));
            }
            if (!hasProfileName && MathUtil.random() > 0.7f) {
                profile.setLevelValue(level, 0);
            }
        }
        profile.writeHeader(200);
        profile.setPageByte(0, 3);
        profile.setPageByte(5, 0);
        profile.setPageByte(6, 2);
        profile.setPageByte(7, 0);
        profile.setValue(2, i);
        profile.setValue(1, i);
        return GameState.saves.buildProfileBytes(profile, true);
    }

    /**
     * Rewrites the current profile: header 30, page bytes, features 1, 2, 5, 6, 7 and 8, all 700
     * levels zeroed and the first 442 filled, then saved. The map then selects level 441, the last
     * one filled.
     */
    private void resetSave() {
        GameState.profile.writeHeader(30);
        GameState.profile.setPageByte(0, 3);
        GameState.profile.setPageByte(5, 0);
        GameState.profile.setPageByte(6, 2);
        GameState.profile.setPageByte(7, 0);
        GameState.profile.clearFeatures();
        GameState.profile.addFeature(6);
        GameState.profile.addFeature(5);
        GameState.profile.addFeature(7);
        GameState.profile.addFeature(8);
        GameState.profile.addFeature(2);
        GameState.profile.addFeature(1);
        for (int levelCount = 0; levelCount < 700; ++levelCount) {
            GameState.profile.setLevelValue(levelCount, 0);
        }
        for (int levelCount = 0; levelCount < 442; ++levelCount) {
            int[] stageData = StageUtil.getStageData(levelCount);
            int variant = MathUtil.randomInt(3);
            if (StageUtil.isCrystalStage(levelCount)) {
                GameState.profile.setLevelValue(levelCount, 1);
            } else {
                // Non-crystal levels get 10 plus stage data field 9 scaled by one of the first
                // three star factors; for example, a field of 200 and a factor of 0.5 would give
                // 110.
                GameState.profile.setLevelValue(levelCount, 10 + ((int) (((float) stageData[9]) * StarRating.starFactors[variant])));
            }
        }
        GameState.profile.setValue(2, 442);
        GameState.saves.saveProfile(GameState.profile);
        TimeManager.createRouletteTimer();
        ((MapLevel) GameState.stateManager.getLevel((byte) 2)).setSelectedLevel(441);
    }

        /**
         * Checks whether a package named by a decoded string is installed and shows gui set 21 in
         * one of four states. Forced calls use 2 or 3 and others use 0 or 1, with the lower number
         * chosen when the package is present.
         */
        public static void updateModeButton(boolean forceViewUpdate) {
        boolean showGrid = EngineUtils.isPackageInstalled(StringDecoder.getString(590),
                GameState.activity);


        if (forceViewUpdate) {
                GuiSetManager.get().showNow(21, showGrid ? 2 : 3);
        } else {
                GuiSetManager.get().showNow(21, showGrid ? 0 : 1);
        }
    }

    @Override
    public void activate() {
        // Undoes the addListener done in onInit before the base activate runs.
        EventDispatcher.getInstance().removeListener(this);
        super.activate();
    }

    @Override
    public void afterLoad() {
        // Turns level-switch animation back on; BootScreen sets it false on a fresh start before
        // showing the intro.
        GameState.stateManager.animated = true;

        this.refreshProfileName();
        getTextNode(12).setTextAndUpdate(Messages.getMessage(176));
        // Background sprite 0 is shifted back by the viewport offset and stretched to the design
        // width and height.
        SpriteManager.setOffset(this.getSpriteHandle(0), (float) (-Viewport.offsetX), (float) (-Viewport.offsetY));
        SpriteManager.setSize(this.getSpriteHandle(0), Viewport.designWidth, Viewport.designHeight);
        SpriteManager.setOffset(this.getSpriteHandle(14), (float) (Viewport.offsetX + 800), (float) (Viewport.offsetY + 1200));
        int[] counts = new int[]{11, 11, 10, 10, 14, 14};
        this.applyCounts(counts);
        FileSlots.logDebug(String.format(Locale.ENGLISH, Messages.getMessage(212), GameState.profile.getProfileValue(2)));
        FileSlots.logDebug(String.format(Locale.ENGLISH, Messages.getMessage(213), GameState.profile.getProfileValue(3)));
        this.getGroup(1).getScene().setPosY(this.getGroup(1).getScene().getPosY() - Viewport.offsetY);
        this.startTitleAnimation();
        int leftParticles = ParticleManager.instance.getHandle(this.getParticleIndex(8));
        int rightParticles = ParticleManager.instance.getHandle(this.getParticleIndex(9));
        // Each emitter is pushed away from the design center (400, 600) in proportion to the
        // viewport offset: an emitter at x 700 with offsetX 80 moves by 300 / 400 * 80 = 60, to
        // 760.
        NodeStore.posX[leftParticles] += (NodeStore.posX[leftParticles] - 400.0F) / 400.0F * (float) Viewport.offsetX;
        NodeStore.posX[rightParticles] += (NodeStore.posX[rightParticles] - 400.0F) / 400.0F * (float) Viewport.offsetX;
        NodeStore.posY[leftParticles] += (NodeStore.posY[leftParticles] - 600.0F) / 600.0F * (float) Viewport.offsetY;
        NodeStore.posY[rightParticles] += (NodeStore.posY[rightParticles] - 600.0F) / 600.0F * (float) Viewport.offsetY;
        ParticleManager.instance.startNow(this.getParticleIndex(8));
        ParticleManager.instance.startNow(this.getParticleIndex(9));
        // The theme loops, and the permission check is scheduled on this screen two seconds later.
        SoundPlayer.instance.play(R.raw.jwl_theme2, true);
        GameState.timer.schedule(this, new Runnable() {
            public void run() {
                GameState.activity.checkPermissionsAtStart();
            }
        }, 2.0F);
    }

    public void refreshProfileName() {
        String buttonText;
        if (GameState.profile.getProfileName().length() == 0) {
            buttonText = "<" + Messages.getMessage(210) + ">";
        } else {
            buttonText = GameState.profile.getProfileName();
        }
        FileSlots.logDebug("Profile name button : " + buttonText);
        this.getTextNode(13).setTextAndUpdate(buttonText);
    }

    /**
     * Schedules the title timeline. The start clip plays at once and title sprite 10 is placed at
     * y 1600, then animated toward y 720 at 0.6 s. Subtitle sprite 11 starts at x scale 0 and
     * widens to 1 at 1.2 s, and the idle clip replaces the start clip at 2 s.
     */
    private void startTitleAnimation() {
        this.getGroup(1).getAnimator().playFile("ms_title_start", 1, 1, 0.0F);
        GameState.timer.schedule(this, new Runnable() {
            public void run() {
                MainMenuScreen.this.getGroup(1).getAnimator().playFile("ms_title_idle", 1, 0, 0.2F);
            }
        }, 2.0F);
        final int titleHandle = this.getSpriteHandle(10);
        NodeStore.setPositionXY(titleHandle, 400.0F, 1600.0F);
        GameState.timer.schedule(this, new Runnable() {
            public void run() {
                NodeStore.setPositionAnimated(titleHandle, 400.0F, 720.0F, 0.0F, 0.6F, 3);
                NodeStore.setScaleAnimated(titleHandle, 1.2F, 1.2F, 1.0F, 1.0F, 7);
            }
        }, 0.6F);
        final int subtitleHandle = this.getSpriteHandle(11);
        NodeStore.setScaleXY(subtitleHandle, 0.0F, 1.0F);
        GameState.timer.schedule(this, new Runnable() {
            public void run() {
                NodeStore.setScaleAnimated(subtitleHandle, 1.0F, 1.0F, 1.0F, 0.6F, 3);
            }
        }, 1.2F);
    }


    /**
     * Coordinates are transformed to view space before any check. While the level scene's onStop
     * reports true, event types 1 and 2 belong to it: type 2 skips its text when it is ready, and
     * nothing else handles the event. Otherwise the hud gets the event first unless the cooldown
     * is running, and handleEvent gets whatever the hud does not take. Since handleEvent returns
     * true on every path, every event ends up consumed.
     */
    @Override
    public boolean acceptEvent(InputEvent event) {

        boolean consumed = true;

        Viewport.view.applyTransform(event);

        if (LevelScene.getInstance().onStop() && (event.type == 2 || event.type == 1)) {
            if (event.type == 2 && LevelScene.getInstance().isReady()) {
                LevelScene.getInstance().skipText();
                SoundPlayer.instance.playSound(R.raw.menu_btn);
            }
        } else if (!(cooldown <= 0.0F) || !hud.onTouch(event)) {
            consumed = handleEvent(event);
        }

        return consumed;
    }

    @Override
    protected boolean handleEvent(InputEvent e) {

        int eventType = e.type;
        // Type 8 with code 4 opens gui set 11 with a transition and a click sound, unless a gui
        // set is already active; the event is consumed either way.
        if (e.type == 8) {
            switch (e.code) {
                case 4:
                    if (!GuiSetManager.get().hasActiveGuiSet()) {
                        SoundPlayer.instance.playSound(R.raw.menu_btn);
                        GuiSetManager.get().showWithTransition(11);
                    }

                    return true;


            }
        }

        // Button presses come as type 20 with x set to -1, the same form the synthesized name
        // event below uses.
        if (e.type == 20 && e.x == -1) {
            switch (e.code) {
                case 10:
                    // Play needs a profile name and a stored first profile name. A purchased game
                    // then updates the mode button; otherwise level 2, the map, opens.
                    if (GameState.profile.getProfileName().length() != 0 && GameState.saves.getFirstProfileName() != null) {
                        if (GameState.hasPurchased) {
                            updateModeButton(true);
                            return true;
                        }

                        GameState.stateManager.changeLevel((byte) 2);
                        return true;
                    }

                    // Without a name, the play request is remembered and the name-entry branch
                    // runs through a synthesized code 11 event.
                    pendingNameEdit = true;
                    InputEvent nameEvent = new InputEvent();
                    nameEvent.type = 20;
                    nameEvent.code = 11;
                    nameEvent.x = -1;
                    this.handleEvent(nameEvent);
                    return true;
                case 11:
                    // With no stored first profile name, a message is shown instead: its first
                    // action starts the bootstrap session and sets a 3-second cooldown, and the
                    // second exits the app.
                    if (GameState.saves.getFirstProfileName() == null) {
                        MessageScene messageScene = (MessageScene) GuiSetManager.get().getGuiSet(8);
                        messageScene.show(EngineUtils.wrapText(Messages.getMessage(123) + ". " + Messages.getMessage(36), 35, 5), Messages.getMessage(1), Messages.getMessage(5), false, new Runnable() {
                            public void run() {
                                EngineBootstrap.startSession();
                                cooldown = 3.0F;
                            }
                        }, new Runnable() {
                            public void run() {
                                EngineUtils.exitApp();
                            }
                        });
                        GuiSetManager.get().show(8);
                        return true;
                    }

                    String currentName = GameState.profile.getProfileName();
                    int result = DialogHelper.showTextEntry("Jewellust Journey", Messages.getMessage(210), currentName, Messages.getMessage(1), Messages.getMessage(2));
                        // Only result 0 continues. A trimmed name that is empty or unchanged saves
                        // nothing and does not continue a pending play request.
                        if (result == 0) {
                            String enteredName = DialogHelper.getEnteredText().trim();
                            if (enteredName.length() > 0 && !GameState.profile.getProfileName().equals(enteredName)) {
                                GameState.profile.setProfileName(enteredName);
                                GameState.saves.saveProfile(GameState.profile);
                                this.getTextNode(13).setTextAndUpdate(GameState.profile.getProfileName());
                                MapLevel mapLevel = (MapLevel) GameState.stateManager.getLevel((byte) 2);
                                mapLevel.requestProfileSend();
                                // Continues the play request: a purchased game sends the profile
                                // now, cancels the map's queued send and updates the mode button;
                                // otherwise the map opens.
                                if (this.pendingNameEdit) {
                                    if (GameState.hasPurchased) {
                                        DataStore.getInstance().sendProfileWith(false, false, true);
                                        mapLevel.cancelProfileSend();
                                        updateModeButton(true);
                                        return true;
                                    }

                                    GameState.stateManager.changeLevel((byte) 2);
                                }
                            }
                        }
                        return true;
                case 14:
                    GuiSetManager.get().showWithTransition(11);
                    return true;
            }
        }

        return true;
    }

    @Override
    public void onEvent(InputEvent e) {
        super.onEvent(e);
        if (e.type == 8) {
            switch (e.code) {
                case 7:
                    this.saveProfile();
                    break;
                case 8:
                    GuiSetManager.get().showWithDelay(21, 1);
                    break;
                case 9:
                    GuiSetManager.get().showWithDelay(21, 0);
                    break;
                case 29:
                    LevelScene.getInstance().onStart();
                    Billing.dispose();
                   GameState.saves.clearSaves();
                    break;
                case 40:
                    GuiSetManager.get().showWithDelay(7, 3);
                    break;
                case 42:

                    // Builds a notification helper from a key derived from profile state byte 1
                    // and the saved keys. It posts messages 119 and 120 with an extra of 110 under
                    // a decoded key, using 110 as the notification id.
                    NotificationHelper notificationHelper = new NotificationHelper(GameState.activity, CryptoUtils.deriveKey(GameState.profile.getStateByte(1), 2), GameState.saves.loadKeys(), GameState.message);
                    com.b.a.j extras = com.b.a.j.y();
                    String OPEN_LEVEL_KEY = StringDecoder.getString(309);
                    extras.a(OPEN_LEVEL_KEY, Integer.valueOf(110));
                    notificationHelper.notify(Messages.getMessage(119), Messages.getMessage(120), extras, 110);
                    break;
                case 43:
                    StageInfoScreen stageInfo = (StageInfoScreen) GuiSetManager.get().getGuiSet(19);
                    stageInfo.setStage(Messages.getMessage(122), 5, 4);
                    GuiSetManager.get().show(19);
                    break;
                case 44:                             // toggles map vs grid
                    viewMode = (viewMode == 0) ? 1  : 0;
                    FileSlots.logDebug(viewMode == 0 ? ">>>show single mode" : ">>>show mode");
                    break;
                case 45:                            // facebook share

                    // The dialog URL opened below embeds the page URL and the redirect URL, both
                    // URL-encoded.
                    Intent var31 = new Intent();
                    var31.setAction("android.intent.action.SEND");

                    String url = "http://studio.example/jjourney.php?u=ASD23234343FFGGD";
                    String deepLink = "https://www.facebook.com/dialog/share?app_id=" +
                            "YOUR_FACEBOOK_APP_ID" +
                            "&display=popup&href=" +
                            Uri.encode(url) +
                            "&redirect_uri=" +
                            Uri.encode("http://studio.example/jthanks.php");


                    var31.putExtra(Intent.EXTRA_TEXT, url);
                    var31.putExtra(
                            Intent.EXTRA_SUBJECT,
                            "Use this link to install Jewellust Journey and get 100 coins!"
                    );

                    FileSlots.openUrl(deepLink);
                    break;

                        case 46:
                    resetSave();
            }
        }

    }

    @Override
    protected void onStep() {
    }

    @Override
    protected void updateLogic(float dt) {
        if (this.cooldown > 0.0F) {
            this.cooldown -= dt;
        }

        this.idleTimer -= dt;
        // When the idle timer runs out, the title sprite pulses to 1.08 scale and gets a color
        // effect with factors of 1.5, and the timer restarts at 2 plus random() seconds.
        if (this.idleTimer < 0.0F) {
            int pulseHandle = this.getSpriteHandle(10);
            SpriteManager.setPulse(pulseHandle, 1.08F, 1.08F, 1.0F, 0.6F, 7);
            SpriteManager.setColorRgba(pulseHandle, 1.0F, 1.0F, 1.0F, 1.0F);
            SpriteManager.setEffect(pulseHandle, 1.5F, 1.5F, 1.5F, 1.0F, 0.6F, 4);
            this.idleTimer = 2.0F + MathUtil.random();
        }

        boolean guiActive = GuiSetManager.get().hasActiveGuiSet();
        // Emitters 8 and 9 are paused while no gui set is active and run while one is.
        ParticleManager.instance.setPaused(this.getParticleIndex(8), !guiActive);
        ParticleManager.instance.setPaused(this.getParticleIndex(9), !guiActive);
    }



    /**
     * This callback and the other empty dispatcher callbacks below ignore their events; onResult
     * is the one with a body.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onPurchase(int code) {
    }

    @Override
    public void onError(int code) {
    }

    @Override
    public void onConsume(int code) {
    }

    @Override
    public void onFailure(int code) {
    }

    @Override
    public void onRetry(int code) {
    }

    @Override
    public void onSendComplete(int code) {
    }

    @Override
    public void onResult(int code) {
        // Refreshes the name label only while level 1, this menu, is current and the code is 199,
        // 205, 206, 208, 209 or 210.
        if (GameState.stateManager.getCurrentLevel() == 1 && (code == 208 || code == 209 || code == 210 || code == 205 || code == 206 || code == 199)) {
            this.refreshProfileName();
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onReset() {
    }


}
