/*
 * Manages a fixed-capacity set of drawable entries, each tied to a NodeStore node parented under
 * the group's world node or under another entry. allocate must run before any add method. Each add
 * goes through insertEntry, which appends at count, seeds the animator's pose slot from the node
 * and relinks parents. update advances node animations and the TrackPlayer, updates each enabled
 * entry by type and, while animation plays, writes poses back into nodes and colors. render draws
 * entries through the order array across passes, the animator calls back into handleEvent, and
 * dispose frees every resource and the world node.
 */
package game.engine;

import game.jewellustjrn.ParticleManager;

public class SpriteGroup extends EventSink {
   public boolean visible=true;

    /**
     * Returns a deep copy built by copy.
     */
    @Override
    public Object clone() { return copy(); }

    public SpriteGroup()
    {
        initScene();
    }

    private void initScene()
    {
        // The world node gets node type 2 and becomes the parent of every entry that has no parent
        // entry.
        worldId=NodeStore.allocNode();
        scene=new Node(worldId);

        NodeStore.setType(worldId, 2);
    }

    public void dispose()
    {
        releaseScene();
    }

    /**
     * Entry resources go first, then the world node they were parented to.
     */
    private void releaseScene()
    {
        releaseSprites();
        NodeStore.deleteNode(worldId);
    }

    /**
     * Each entry gets fresh resources of its own type rather than shared handles: objects a new
     * slot, sprites a cloned sprite, text a copied label, and particle effects a respawned
     * placement whose handle can be -1. Unused entries keep type -1 and handle -1. Parents are
     * linked only after every handle exists, since an entry may refer to a later one. The listener
     * clip is shared, not copied.
     */
    public SpriteGroup copy()
    {
        SpriteGroup group=new SpriteGroup();
        group.allocate(handles.length);

        NodeStore.copyNode(worldId,group.worldId);
        for (int i=0; i < handles.length; i++)
        {
            group.types[i]=types[i];
            group.flags[i]=flags[i];
            group.parents[i]=parents[i];
            group.parentSlots[i]=parentSlots[i];
            group.order[i]=order[i];

            switch (group.types[i])
            {
                case 131072:
                    group.sources[i]=SlotTable.addSlotFor(sources[i]);
                    group.handles[i]=SlotTable.getSlot(group.sources[i]).getRoot().getNodeId();
                break;

                case 65536:
                    group.handles[i]= SpriteManager.cloneSprite(handles[i]);
                break;

                case 327680: // just a BitmapText
                    group.layers[i] = layers[i].ensureCapacity();
                    group.handles[i] = group.layers[i].getNativeHandle();
                break;

                case 262144:
                    group.parts[i]=parts[i].copy();
                    group.handles[i]=group.parts[i].getTextureId();
                break;

                case 196608:
                    group.textures[i]= ParticleManager.instance.respawnLinked(textures[i]);
                    group.handles[i]= group.textures[i]==-1 ? -1 : ParticleManager.instance.getHandle(group.textures[i]);
                break;
            }

            // The new group's animator was reset in allocate, so its pose slots are seeded here
            // from each new node.
            if (group.handles[i]!=-1)
                group.initSprite(i);
        }

        group.count=count;
        group.listener=listener;
        group.linkParents();

        return group;
    }

    /**
     * Every per-entry array gets this length, which is the fixed capacity; nothing grows, so an
     * add beyond it throws. order starts as the identity, so entries draw in insertion order.
     */
    public void allocate(int count)
    {
        handles= ArrayUtils.newIntArray(count,-1);
        types= ArrayUtils.newIntArray(count,-1);
        flags= ArrayUtils.newIntArray(count,0);
        parents= ArrayUtils.newIntArray(count,-1);
        parentSlots= ArrayUtils.newIntArray(count,-1);
        textures= ArrayUtils.newIntArray(count,-1);
        sources= ArrayUtils.newIntArray(count,-1);
        parts= new TextLabel[count];
        layers= new BitmapText[count];
        order= ArrayUtils.newIntArray(count,-1);

        for (int i=0; i < order.length; i++) order[i]=i;

        animator.reset(handles.length, 119, 0);
        animator.setListener(this);  // animation events arrive in handleEvent
    }

    public int addSprite(int pack_spriteId, int parentWorldId, int slot, int flags)
    {
        return insertEntry(pack_spriteId,parentWorldId,slot,65536,flags);
    }

    public int addTexture(int placementId, int parentWorldId, int slot, int flags)
    {
        // placementId is kept in textures because release and copy work from it rather than from
        // the handle.
        int handle= ParticleManager.instance.getHandle(placementId);
        int id=insertEntry(handle,parentWorldId,slot,196608,flags);
        textures[id]=placementId;
        return id;
    }

    public int addLayer(BitmapText layer, int parentWorldId, int slot, int flags)
    {
        int id=insertEntry(layer.getNativeHandle(),parentWorldId,slot,327680,flags);
        layers[id]=layer;
        return id;
    }

    public int addPart(TextLabel text, int parentWorldId, int slot, int flags)
    {
        int id=insertEntry(text.getTextureId(),parentWorldId,slot,262144,flags);
        parts[id] = text;
        return id;
    }

    public int addObject(int objectId, int parentWorldId, int slot, int flags)
    {
        int id=insertEntry(SlotTable.getSlot(objectId).getRoot().getNodeId(), parentWorldId,slot, 131072,flags);
        sources[id]=objectId;
        return id;
    }

    public int getSpriteCount() { return handles.length; }
    public int getType(int id) { return  types[id]; }

    public int getWorldId()                 { return worldId; }
    /**
     * Searches the flags values for id and returns the position where it is found, not the flags
     * of entry id.
     */
    public final int getFlag(int id)        { return ArrayUtils.indexOf(flags,id); }
    public final int getHandle(int id)      { return  handles[id]; }
    public final TextLabel getPart(int id)    { return  parts[id]; }
    public final BitmapText getLayer(int id)   { return  layers[id]; }
    public Node getScene()                  { return  scene; }
    public TrackPlayer getAnimator()     { return  animator; }
    // Other names the callers use for the lookups above.
    public final int findChild(int uid)     { return getFlag(uid); }
    public final int getChildSprite(int id) { return getHandle(id); }
    public final int spriteAt(int id)       { return getHandle(id); }
    public void setPartPosition(int id, float x, float y, float z) { setPosition(id, x, y, z); }

    public void setPosition(int id, float x, float y, float z)
    {
            // Ids outside the arrays are ignored.
            if (id < 0 || id >= handles.length) return;

            NodeStore.setPosition(handles[id], x, y, z);
    };

    /**
     * Frees each entry by its type: particle entries are released through their placement id and
     * objects remove their slot. handles is nulled afterwards, so update, render and copy can no
     * longer run on this group.
     */
    public void releaseSprites()
    {
        for (int i=0; i < handles.length; i++)
        {
            if (handles[i]!=-1)
            switch (types[i])
            {
                case 65536:
                    SpriteManager.deleteSprite(handles[i]);
                break;

                case 196608:
                    ParticleManager.instance.release(textures[i]);
                break;

                case 262144:
                    parts[i].release();
                    parts[i]=null;
                break;

                case 327680:
                    layers[i].releaseTexture();
                    layers[i]=null;
                break;

                case 131072:
                    SlotTable.removeSlot(sources[i]);
                break;
            }
        }

        handles=null;
    };

    public void update(float deltaTime)
    {
        NodeStore.updateAnimations(worldId, deltaTime);
        NodeStore.updateMatrix(worldId);

        // The flag is raised before advance so that the frame on which playback ends still writes
        // its final pose; the line after the loop clears it once playback has stopped.
        needsRefresh|=animator.isPlaying();
        animator.advance(deltaTime);

        for (int i=0; i < handles.length; i++)
        {
            if (!animator.getFrontBuffer().isEnabled(i)) continue; // not active

            switch (types[i])
            {
                case 65536:
                    SpriteManager.updateAnimation(handles[i], deltaTime);
                break;

                case 131072:
                    SlotTable.getSlot(sources[i]).update(deltaTime);
                break;

                case 262144:
                    SpriteManager.updateAnimation(parts[i].getTextureId(), deltaTime);
                break;

                case 327680:
                    layers[i].setSpeed(deltaTime);
                break;
            }

            if (needsRefresh)
                syncSprite(i);
        }

        needsRefresh&=animator.isPlaying();
    }

    private boolean needsRefresh=false;
    public void render(int pass)
    {
        if (!visible) return;

        for (int i=0; i < handles.length; i++)
        {
            // order maps each draw position to the index of the entry drawn there.
            int target= order[i];

            if (!animator.getFrontBuffer().isEnabled(i)) continue; // not active

            switch (types[target])
            {
                // Sprites with alpha at or below 0.005 are skipped in both passes.
                case 65536:
                    // blend mode 5 is drawn in pass 1, all others in pass 0
                    if ( SpriteManager.alpha[handles[target]]>0.005f && (pass==1 && SpriteManager.blendMode[handles[target]]==5 || pass==0 && SpriteManager.blendMode[handles[target]]!=5))
                    {
                        SpriteManager.drawSprite(handles[target]);
                    }
                break;

                // Objects are handed every pass; particle entries have no case here and are not
                // drawn by the group.
                case 131072:
                    SlotTable.getSlot(sources[target]).draw(pass);
                break;

                case 262144:
                    if (pass==0)
                         parts[target].draw();
                break;

                case 327680:
                    if (pass==0)
                        layers[target].draw();
                break;
            }
        }
    }

    @Override
    public void handleEvent(int id, int kind, int event)
    {
        switch (kind)
        {
            // Event codes below 100 play that animation on the sprite, 100 stops it, and larger
            // codes are ignored; entries that are not sprites ignore this kind.
            case 256: // animation event
                if (types[id]!=65536) break;

                int sprite=getHandle(id);
                if (event<100)
                    SpriteManager.playAnimation(sprite,-1, event, -1.0f, 0, -1);
                else
                switch (event)
                {
                    case 100: SpriteManager.stopAnimation(sprite); break;
                }
            break;

            case 512: // effect event
            {
                // The spawned effect takes the entry node's parent and the entry's x and y at z 1,
                // so it lies in the same space as the entry.
                int slot=ParticleManager.instance.spawnEffect(event);
                int handle=getHandle(id);
                int parent=NodeStore.getParent(handle);
                if (slot!=-1)
                {
                    NodeStore.setParent( ParticleManager.instance.getHandle(slot),parent);
                    ParticleManager.instance.setPosition(slot, NodeStore.posX [handle], NodeStore.posY[handle], 1);
                }
                ParticleManager.instance.startNow(slot);
            }
            break;
        }
    }

    private int insertEntry(int handle, int parent, int slot, int type, int flags)
    {
        // count must be below the allocated length.
        int index=count;
        handles[index]=handle;
        types[index]=type;
        this.flags[index]=flags;
        parents[index]=parent;
        parentSlots[index]=slot;

        initSprite(index);
        linkParents();

        count++;
        return index;
    }

    /**
     * Copies the node's transform into the entry's front-buffer slot, using the component layout
     * that PoseBlender.loadSlot reads back, and sets color components 12-15 and component 3 to 1.
     */
    private void initSprite(int id)
    {
        Mat4Buffer batch= animator.getFrontBuffer();

        batch.setValue(id, 0, NodeStore.posX[handles[id]]);
        batch.setValue(id, 1, NodeStore.posY[handles[id]]);
        batch.setValue(id, 2, NodeStore.posZ[handles[id]]);
        batch.setValue(id, 4, NodeStore.rotAngle[handles[id]]);
        batch.setValue(id, 5, NodeStore.rotAxisX[handles[id]]);
        batch.setValue(id, 6, NodeStore.rotAxisY[handles[id]]);
        batch.setValue(id, 7, NodeStore.rotAxisZ[handles[id]]);
        batch.setValue(id, 8, NodeStore.scaleX[handles[id]]);
        batch.setValue(id, 9, NodeStore.scaleY[handles[id]]);
        batch.setValue(id, 10, NodeStore.scaleZ[handles[id]]);
        batch.setValue(id, 12, 1);
        batch.setValue(id, 13, 1);
        batch.setValue(id, 14, 1);
        batch.setValue(id, 15, 1);
        batch.setValue(id, 3, 1);
    }

    /**
     * Writes the animated pose into the entry's node. For sprite and text entries it then passes
     * components 12-15 as RGBA to the sprite behind them; other types get no color.
     */
    private void syncSprite(int index)
    {
        PoseBlender.loadSlot(animator.getFrontBuffer(), index, handles[index]);

        int target=-1;
        switch (types[index])
        {
            case 65536:
                target=handles[index];
            break;
            case 262144:
                target=parts[index].getTextureId();
            break;
            case 196608:
            break;
        }

        if (target!=-1)
        {
            Mat4Buffer anim=animator.getFrontBuffer();
            SpriteManager.setColorRgba(target, anim.getValue(index, 12),anim.getValue(index, 13),anim.getValue(index, 14),anim.getValue(index, 15));
        }

    }

    public void setListener(KeyframeClip listener)
    {
        this.listener=listener;
    }

    /**
     * Without a listener clip nothing starts. needsRefresh forces a pose sync on the next update.
     * The return value is 0 in every case.
     */
    public int startAnimation(int animation, float transition, int flags)
    {
        if ( listener==null ) return 0;

        needsRefresh=true;
        animator.stop();
        animator.play(listener, animation, animation, 1, 1, transition, flags);

        return 0;
    }

    /**
     * Parents are entry indices, not node ids. Example: entry 3 with parent 1 and slot 2, where
     * entry 1 is an object, is attached to bone 2 of that object's slot. Without a slot it goes
     * under entry 1's node, and without a parent under the world node.
     */
    private void linkParents()
    {
        for (int i=0; i < count; i++)
        {
            int parentId=parents[i];
            int slot=parentSlots[i];

            if (parentId!=-1 && handles[i]!=-1)
            {
                int parent=handles[parentId];
                if (slot!=-1 && sources[parentId]!=-1)
                    parent=SlotTable.getSlot(sources[parentId]).getBoneId(slot);

                NodeStore.setParent(handles[i], parent);
            }
            else
            {
                NodeStore.setParent(handles[i], worldId);
            }
        }
    }

    // entry types: 65536 sprite, 131072 object, 196608 particle effect, 262144 text, 327680 layer
    private int count=0;
    /**
     * Node id of each entry, or -1 where none.
     */
    private int[] handles =null;
    private int[] types=null;
    private int[] parents=null;
    private int[] parentSlots=null;

    // specific part
    private TextLabel[] parts=null;
    private BitmapText[] layers=null;
    /**
     * textures holds particle placement ids and sources holds SlotTable object ids, -1 where
     * unused.
     */
    private int[] textures =null;
    private int[] sources=null;

    // core support
    
    private int[] flags=null;
    /**
     * Draw sequence as entry indices.
     */
    private int[] order=null;
    private int worldId =0;
    private Node scene=null;
    /**
     * Owns the front buffer that holds one 16-float pose slot per entry.
     */
    private TrackPlayer animator=new TrackPlayer();
    /**
     * Clip the animator plays from; startAnimation does nothing without it.
     */
    private KeyframeClip listener =null;
}
