/*
 * Packs count transforms into one float array as consecutive 16-float blocks addressed as
 * instance*16+row; the array only ever grows. Row 3 is read as an enabled flag (0.5 or more means
 * enabled) and row 11 as a packed integer colour.
 */
package game.engine;

public class Mat4Buffer {

    private int count=0;
    private float[] data=null;

    public Mat4Buffer(int numTransforms, int buffersize) {
        // Capacity is raised to at least numTransforms blocks.
        if(buffersize<numTransforms) buffersize=numTransforms;
        this.data =new float[buffersize*16];
        this.setCount(numTransforms);
    }

    public void setCount(int num) {
        // Grow the buffer if needed
        if(this.data.length<16*(num)) {
            // Grows to exactly num*16 floats; lowering the count keeps the larger array.
            this.data=java.util.Arrays.copyOf(this.data, num*16);
        }
        this.count=num;
    }

    public int getCount() { return this.count; }
    public float[] getData() { return this.data; }

    public float getValue(int instance,int row) { return this.data[instance*16+row]; }

    public boolean isEnabled(int instance) {
        return (this.data[instance*16+3]>=0.5f);
    }

    public void setValue(int instance,int row,float value) { this.data[instance*16+row]=value; }

    /**
     * Does not grow dst, so dst.data must already hold count*16 floats.
     */
    public void copyTo(Mat4Buffer dst) {
        dst.count = this.count;
        ArrayUtils.copyFloats(this.data, 0, dst.data, 0, this.count * 16);
    }

    public final void applyTo(EventSink colorSink) {
        // The supplied colour sink gets events for 'active' colour buffer items
        int i=0;
        while(i<this.count) {
            int col = (int) this.data[i*16+11];
            if(col!=0) {
                // Example: col 0x1234 is passed as 0x1200 and 0x34.
                colorSink.handleEvent(i, col & 0xff00, col & 0xff);
            }

            i++;
        }
    }
}
