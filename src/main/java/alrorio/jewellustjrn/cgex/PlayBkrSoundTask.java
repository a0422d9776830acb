/*
 * Plays the cg_bkr2 sound when run; ChargeEffect schedules it 0.2 after each discharge's cg_bkr1.
 */
package alrorio.jewellustjrn.cgex;

import alterforce.jewellust_lite.R;

import game.jewellustjrn.SoundPlayer;

class PlayBkrSoundTask implements Runnable {
    final ChargeEffect owner;

    PlayBkrSoundTask(ChargeEffect owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SoundPlayer.instance.playSound(R.raw.cg_bkr2);
    }
}
