/*
 * Blends two pose buffers slot by slot into a third, and writes a pose slot back into NodeStore's
 * node arrays. blend uses a bit mask to choose which components to mix, with linear interpolation
 * for scalar components and slerp for the four rotation values. loadSlot then copies one slot into
 * one node according to that node's type and marks the node dirty; SpriteGroup.syncSprite calls it
 * with the animator's front buffer.
 */
package game.engine;

// Pose components per slot (16 each): 0-2 position, 4-7 rotation, 8-10 scale, 12-15 color.
public class PoseBlender {
    /**
     * Factors at or below 0 copy a whole, and at or above 1 copy b whole. In between, the mask
     * picks groups: 1 position x and y; 2 position z; 4 the rotation block 4-7 by slerp; 8
     * component 6 linearly; 16 scale x and y; 32 scale z; 64 color. The slot count comes from a,
     * so pose and b must hold at least as many slots.
     */
    public static void blend(Mat4Buffer pose, Mat4Buffer a, Mat4Buffer b, float blend, int mask)
    {
        if ( blend<=0 )
            a.copyTo(pose);
        else
        if ( blend>=1 )
        {
            b.copyTo(pose);
        }
        else
        {
            if ( (mask&1)!=0)
            {
                blendComponent(pose,a,b,0,blend);
                blendComponent(pose,a,b,1,blend);
            }

            if ( (mask&2)!=0)
                blendComponent(pose,a,b,2,blend);

            if ( (mask&4)!=0)
            {
                for (int i=0; i < a.getCount(); i++)
                {
                    int slotOffset=i*16+4;

                    float[] posedMatrix=pose.getData();
                    float[] ma=a.getData();
                    float[] mb=b.getData();

                    GlMath.slerp(ma,slotOffset,mb,slotOffset,posedMatrix,slotOffset, blend);
                }
            }

            // This linear pass runs after the slerp, so with bits 4 and 8 both set its value for
            // component 6 replaces the slerped one.
            if ( (mask&8)!=0)
                blendComponent(pose,a,b,6,blend);

            if ( (mask&16)!=0)
            {
                blendComponent(pose,a,b,8,blend);
                blendComponent(pose,a,b,9,blend);
            }

            if ( (mask&32)!=0)
                blendComponent(pose,a,b,10,blend);

            if ( (mask&64)!=0)
            {
                blendComponent(pose,a,b,12,blend);
                blendComponent(pose,a,b,13,blend);
                blendComponent(pose,a,b,14,blend);
                blendComponent(pose,a,b,15,blend);
            }

            // Component 3 is blended for any mask.
            blendComponent(pose,a,b,3,blend);
        }
    }

    /**
     * bindings[i] is the node that receives slot i.
     */
    public static void loadSlots(Mat4Buffer pose, int[] bindings)
    {
        for (int i=0; i < bindings.length; i++)
        {
            loadSlot(pose,i,bindings[i]);
        }
    }

    /**
     * Node types other than 0, 1 and 2 get nothing and are not marked dirty. Component 7 feeds
     * rotAxisZ, 4 feeds rotAngle, and 5 and 6 feed rotAxisX and rotAxisY.
     */
    public static void loadSlot(Mat4Buffer pose, int slot, int node)
    {
        // node types fall through: 1 includes 0, 0 includes 2
        switch (NodeStore.types[node])
        {
            case 1:
                NodeStore.rotAxisZ  [node]=pose.getValue(slot,7);
            case 0:
                NodeStore.posZ      [node]= pose.getValue(slot,2);
                NodeStore.scaleZ    [node]= pose.getValue(slot,10);
                NodeStore.rotAngle  [node]= pose.getValue(slot,4);
                NodeStore.rotAxisX  [node]=pose.getValue(slot,5);
            case 2:
                NodeStore.posX      [node]=pose.getValue(slot,0);
                NodeStore.posY      [node]=pose.getValue(slot,1);
                NodeStore.rotAxisY  [node]=pose.getValue(slot,6);
                NodeStore.scaleX    [node]=pose.getValue(slot,8);
                NodeStore.scaleY    [node]=pose.getValue(slot,9);
                NodeStore.markDirty(node);
            break;
        }
    }

    /**
     * Example: factor 0.25 with a at 10 and b at 20 gives 7.5 + 5 = 12.5.
     */
    private static void blendComponent(Mat4Buffer pose, Mat4Buffer a, Mat4Buffer b, int component, float factor)
    {
        for (int i=0; i < a.getCount(); i++)
            pose.setValue(i,component, a.getValue(i, component)*(1-factor) + b.getValue(i,component)*factor);
    }
}
