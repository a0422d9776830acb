/*
 * Static entry points that pass screen, dialog and overlay changes to GameState setters, create
 * new BootScreen, DelayedCaller and GameView instances, and pause, resume or redraw the game. Each
 * of the four option setters writes one boolean to the shared DataStore instance, computed by
 * testing the option value against a fixed equation. The size getters each pick one of two fixed
 * pixel values using EngineUtils.isWideScreen().
 */
package game.jewellustjrn;

import data.DataStore;
import game.engine.DelayedCaller;
import game.engine.EngineUtils;
import game.engine.GameView;
import game.text.Messages;

public class GameActions {

    public static void showScreen(BootScreen screen){
        GameState.setScreen(screen);
    }

    public static void showDialog(DelayedCaller dialog){
        GameState.setTimer(dialog);
    }

    public static void showOverlay(GameView overlay){
        GameState.setGameView(overlay);
    }

    public static GameView createOverlay(){
        return new GameView(GameState.activity);
    }

    public static BootScreen createScreen(){
        return new BootScreen();
    }

    public static DelayedCaller createDialog(){
        return new DelayedCaller();
    }

    public static int getFlagValue(){
        // Turns profile flag 2 into 1 when it is set and 0 otherwise.
        return GameState.profile.hasFlag(2) ? 1 : 0;
    }

    public static void showTip(int messageId){
        Messages.show(messageId);
    }

    public static void noOp(){
    }

    public static void playSound(){
        GameState.resumeGame();
    }

    public static void stopSound(){
        GameState.pauseGame();
    }

    public static void refreshGame(){
        GameState.gameView.requestRedraw();
    }

    public static void setMusicOption(int optionValue){
        // The flag is enabled only when the product equals the constant; any value for which it
        // misses, such as 0, disables it.
        DataStore.getInstance().setEnabled(optionValue * 427 == 14945);
    }

    public static void setSoundOption(int optionValue){
        // The game is resumed before the flag is written, so the resume happens whether or not the
        // comparison holds.
        GameState.resumeGame();
        DataStore.getInstance().setEnabled(optionValue - 456 == -387);
    }

    public static void setVibrateOption(int optionValue){
        GameState.pauseGame();
        DataStore.getInstance().setEnabled(optionValue + 45 == 288);
    }

    public static void setHintOption(int optionValue){
        GameState.gameView.requestRedraw();
        DataStore.getInstance().setEnabled(optionValue - 513 == -258);
    }

    public static int getPanelWidth(){
        return EngineUtils.isWideScreen() ? 124 : 255;
    }

    public static int getPanelHeight(){
        return EngineUtils.isWideScreen() ? 104 : 243;
    }

    public static int getIconWidth(){
        return EngineUtils.isWideScreen() ? 85 : 69;
    }

    public static int getIconHeight(){
        return EngineUtils.isWideScreen() ? 115 : 35;
    }
}
