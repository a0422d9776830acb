/*
 * Moves a looping ChargeEffect's host one step after a discharge. run snaps the host scale to 1,
 * then tweens it to a 1.1 by 0.9 squash while sliding it 84 units on Y in the owner's
 * loopDirection, both over 0.3.
 */
package alrorio.jewellustjrn.cgex;

import game.engine.NodeStore;

class DischargePulseTask implements Runnable {
    final ChargeEffect owner;

    DischargePulseTask(ChargeEffect owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NodeStore.setScaleUniform(owner.host.getScene().getIndex(), 1.00f);
        
        NodeStore.setScaleAnimated(owner.host.getScene().getIndex(),
                1.10f,
                0.90f,
                1.00f,
                0.30f,
                4);
        
        NodeStore.setPositionAnimated(owner.host.getScene().getIndex(),
                owner.host.getScene().getPosX(),
                owner.host.getScene().getPosY() + owner.loopDirection * 84.0f,
                0.00f,
                0.30f,
                3);
    }
}
