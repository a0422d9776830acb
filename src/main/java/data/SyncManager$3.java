/*
 * Completion action that SyncManager gives LevelScene when an offered entry equals string 509
 * followed by 2 while DataStore's secondary mode is off. If GameState.cache.ensureLoaded succeeds,
 * it moves to GUI set 20. Otherwise it fills message scene 8 with texts 181 and 182 and label text
 * 1, then shows it.
 */
package data;

import game.jewellustjrn.GameState;
import alrorio.jewellustjrn.scene.GuiSetManager;
import alrorio.jewellustjrn.scene.MessageScene;
import game.text.Messages;

class SyncManager$3 implements Runnable
{
    final SyncManager outer;

    SyncManager$3(SyncManager outer)
    {
        this.outer = outer;
        
    }

    public void run()
    {
        if(GameState.cache.ensureLoaded())
        {
            GuiSetManager.get().showWithTransition(20);

        }
        else
        {
            ((MessageScene) GuiSetManager.get().getGuiSet(8)).show(
                    Messages.getText(181) + "\n" + Messages.getText(182),
                    Messages.getText(1),
                    null,
                    false,
                    null,
                    null
                    );

            // The scene is filled before the transition, so it opens with the error text already
            // set.
            GuiSetManager.get().showWithTransition(8);

        }

    }
}
