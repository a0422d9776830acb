package game.engine;

import app.FileSlots;
import app.InputEvent;
import game.jewellustjrn.GameState;

/**
 * Base scene object. Buffers button events, steps and draws the scene nodes.
 */
public class Scene extends SceneContainer {    
    /**
     * Fixed set of eight event objects, reused every frame. Buffering overwrites their fields and
     * never allocates.
     */
    private InputEvent[] slots = new InputEvent[8]; /**< Buffered #InputEvent s. */
    private int slotCount = 0; /**< Number of events buffered. */
    
    protected float elapsed = 0;
    protected float scale = 1;
    
    public boolean visible = true; /**< Is this scene visible? */
    
    private long lastTime = 0;

    /**
     * Initialize event slots.
     */
    public Scene() {
        // Each slot gets its own InputEvent up front, so readString can write fields without a
        // null check.
        for (int i=0;i<slots.length;i++) 
            slots[i] = new InputEvent();
    }

    /**
     * Initialize the resources in the scene on startup.
     */
    public void onInit() {
    } // onInit

    /**
     * Buffer a button event.
     * @param action Event type.
     * @param target Index of the button that received the event.
     */
    private void readString(int action, int target) {
        // Once eight events are buffered, further button events are dropped until flushEvents
        // clears the buffer.
        if (slotCount <= slots.length-1) {
            slots[slotCount].x = target;
            slots[slotCount++].type = action;
        }
    } // readString

    /**
     * Clear the event buffer.
     */
    private void onStart() {
        // Resetting the count is enough to clear the buffer. The slot objects stay allocated for
        // reuse.
        slotCount = 0;
    } // onStart

    /**
     * Process events that this scene should handle. Return true if no more processing needed, false otherwise.
     * @param event Event to process.
     * @return True if no more processing needed, false otherwise.
     */
    public boolean acceptEvent(InputEvent event) {
        return false;
    } // acceptEvent

    /**
     * Destination for preprocessed events. Does nothing by default.
     * @param event Event to handle.
     */
    public void onEvent(InputEvent event) {
    } // onEvent

    /**
     * Perform any custom step operations that are scene specific.
     * @param elapsed Time since last step.
     */
    public void onStep(float elapsed) {
    }// onStep

    /**
     * If less than a minimum time has elapsed, wait until it is reached.
     * @param delta Minimum frame time in milliseconds.
     */
    public void limitFrameRate(int delta) {
        // diff is the wall time since the previous call. For example, with delta 16 and diff 10
        // the thread sleeps 6 ms. A diff of zero or less, or one already at least delta, skips the
        // sleep.
        long current = FileSlots.timeMillis();
        long diff = current - lastTime;
        lastTime = current;
        if (diff > 0 && diff < delta) {
            try {
                // An interrupt only ends the wait early.
                Thread.sleep(delta-diff);
            } catch (InterruptedException e) {
            }
        }           
        // The time is read again after sleeping, so the next diff is measured from the end of this
        // wait.
        lastTime = FileSlots.timeMillis();
    } // limitFrameRate
    
    /**
     * Route an input event to the correct receiver. Checks if the scene contains any buttons
     * that receive it, then passes it to child classes by calling acceptEvent.
     * @param event Event to dispatch.
     * @return True if no more processing needed, false otherwise.
     */
    public boolean routeEvent(final InputEvent event) {
        if (guiButtons != null) {
            for (int j=0;j<guiButtons.length;j++) {
                // Every button that hits is queued, not just the first. The raw event still goes
                // to acceptEvent afterwards.
                if (guiButtons[j].onTouch(event)) {
                    // Queue a button event for the next flush.
                    switch (event.type) {
                        // Action 1 queues 11 and action 2 queues 10, each with the button index.
                        // Other actions queue nothing.
                        case 1:
                            readString(11, j);
                        break;
                        
                        case 2:
                            readString(10, j);
                        break;
                    } // switch
                } // if
            } // for
        } // if

        return acceptEvent(event);
    } // routeEvent

    /**
     * Process all event slots.
     */
    public void flushEvents() {
        for (int i=0;i<slotCount;i++) {
            // The return value of acceptEvent is ignored for buffered button events.
            acceptEvent(slots[i]);
        }
        // The buffer is emptied only after every buffered slot has been dispatched.
        onStart();
    } // flushEvents

    /**
     * Advance to the next simulation time step.
     * @param elapsed Time since last step.
     */
    public void advance(float elapsed) {
        // The total scene time accumulates here. onStep receives only this step's delta.
        this.elapsed += elapsed;
        onStep(elapsed);
    } // advance

    /**
     * Step scene for the next physics time step.
     * @param elapsed Time since last step.
     */
    public void step(float elapsed) {
        updateItems(elapsed, rootNodes);
    } // step

    /**
     * Iterates through the given nodes and steps each according to its node type.
     * @param elapsed Current time since last step.
     * @param indexes Nodes to step.
     */
    public void updateItems(float elapsed, int[] indexes) {
        // Material time advances once per call, before any node is stepped, even when indexes is
        // empty.
        Material.advanceTime(elapsed);

        for (int i=0;i<indexes.length;i++) {
            int type = nodeTypes[indexes[i]];
            // For example, 0x20005 gives type 0x20000 (131072) and index 5.
            int index = type & 0xFFFF;

            // The high bits hold the node type, the low 16 bits the index within that type.
            switch (type & 0xFF0000) {
                case 65536:
                    // A negative sprite slot means the node has no sprite, so it is skipped.
                    if (spriteIndex[index] >= 0) {
                        SpriteManager.setAngle(spriteIndex[index], elapsed);
                    }
                break;

                case 131072:
                    SlotTable.getSlot(meshIndex[index]).update(elapsed);
                break;
                
                case 262144:
                    SpriteManager.setAngle(rasterTexts[index].getSpriteId(), elapsed);
                break;
                
                case 327680:
                    textIndex[index].setSpeed(elapsed);
                break;
                
                case 458752:
                    groups[index].update(elapsed);
                    break;
                
                // Types with no step case, such as 393216, which readInt draws, are left untouched
                // here.
                default:
                break;
            } // switch
        } // for
    } // updateItems

    /**
     * Render scene to screen.
     */
    public void render() {
        // Batched sprites are flushed and the device synced before the render state is reset.
        SpriteManager.flushBatch();
        DeviceUtils.sync();
        Config.painter.reset();
        // The refraction path runs only when Config enables it and the refraction target reports
        // itself available.
        boolean refract = Config.refractionEnabled && Config.refraction.isReady();

        if (refract) {
            Config.refraction.bind();
            Config.screen.fill(0xFF002080);
            DeviceUtils.sync();
        } else {
            Config.screen.fill(0xFF802080);
        } // if

        // With refraction on, group 0 is drawn into the capture. Otherwise it is drawn straight to
        // the screen.
        drawGroup(0);
        SpriteManager.flushBatch();
        
        if (refract) {
            DeviceUtils.sync();
            // The capture ends before the screen is cleared. The captured image is then drawn as a
            // backdrop with render state disabled.
            Config.refraction.unbind();
            DeviceUtils.sync();
            Config.screen.fill(0xFF806070);
            Config.painter.setEnabled(false);
            DeviceUtils.sync();
            // The camera push limits the flip setting to the captured sprite. The camera is
            // restored before group 1.
            Camera.pushCamera();
                Camera.setFlipped(Config.refraction.isFlipped());
                SpriteManager.drawSprite(Config.refraction.getTextureSlot());
            Camera.popCamera();
            Config.painter.setEnabled(true);
        } // if

        // Group 1 is drawn last, over group 0 or over the captured image.
        drawGroup(1);
        SpriteManager.flushBatch();
    } // render

    
    /**
     * Draw a scene for layer number (reflection, normal).
     * @param group Layer number (reflection, normal).
     */
    public void drawGroup(int group) {
        // Only the first rootCount entries are drawn. step passes the whole rootNodes array.
        for (int i=0;i<rootCount;i++) {
            readInt(rootNodes[i], group);
        }
    } // drawGroup

    /**
     * Draw a scene item for layer number (reflection, normal).
     * @param index Node index to draw.
     * @param layer What layer group (reflection, normal) to draw.
     */
    public void readInt(final int index, int layer) {
        int a = nodeTypes[index];

        switch (a & 0xFF0000) {
            case 65536:
                // Negative sprite slots are skipped, as in updateItems.
                if (spriteIndex[a & 0xFFFF] >= 0) {
                    SpriteManager.drawSprite(spriteIndex[a & 0xFFFF]);
                }
                break;

            case 131072:
                SlotTable.getSlot(meshIndex[a & 0xFFFF]).draw(layer);
                break;
                
            case 393216:
                guiButtons[a & 0xFFFF].release();
                break;

            case 262144:
            	rasterTexts[a & 0xFFFF].draw();
                break;
                
            case 327680:
            	textIndex[a & 0xFFFF].draw();
                break;
                
            case 458752:
            	groups[a & 0xFFFF].render(layer);
                break;
        } // switch
    } // readInt

    /**
     * Draw the given nodes for a layer.
     * @param items Nodes to draw.
     * @param index Layer to draw.
     */
    public void allocateArrays(final int[] items, int index) {
        for (int i=0;i<items.length;i++) {
            readInt(items[i], index);
        }
    } // allocateArrays

    /**
     * Render only the root nodes with a given custom value.
     * @param index Layer to draw.
     * @param customValue Custom value the nodes must have.
     */
    public final void readFloat(int index, int customValue) {
        for (int i=0;i<rootCount;i++) {
            // Root nodes whose custom value differs are skipped entirely, children included.
            if (this.getCustomValue(rootNodes[i]) == customValue) {
                readInt(rootNodes[i], index);
            } // if
        } // for
    } // readFloat

    // Other names the callers use for the three draw/step helpers above.
    public final void drawLayer(int index, int customValue) { readFloat(index, customValue); }
    public void releaseFrames(final int[] items, int index) { allocateArrays(items, index); }
    public void updateFrames(float elapsed, int[] indexes) { updateItems(elapsed, indexes); }

    /**
     * Load (or reload) the scene from the scene definition file.
     * @param path Scene definition path.
     * @return TRUE if the scene was loaded successfully, FALSE otherwise.
     */
    @Override
    public boolean loadFromPath(String path) {
        boolean success = super.loadFromPath(path);
        
        return success;
    } // loadFromPath

    /**
     * Callback called when the scene becomes active. Cancels the timed tasks tied to this scene and calls unloadNodes.
     */
    public void activate() {
        // Timed tasks targeting this scene are cancelled before the nodes unload.
        GameState.timer.cancelAll(this);
        this.unloadNodes();
    } // activate

    /**
     * Callback for a change of the scene's active state. Does nothing by default.
     * @param onFirstInactivate State flag.
     */
    public void setActive(boolean onFirstInactivate) {
    } // setActive
} // Scene
