package game.engine;

/**
 * Pool of four-component value tweens (capacity 18432).
 */
public class TweenPool {
    /**
     * Current values, four floats per tween. Tween i uses indexes 4i to 4i+3.
     */
    static public float[] vertices = new float[18432 * 4];

    private static int activeCount = 0;
    /**
     * highWater is one past the highest slot handed out.
     */
    private static int highWater = 0;

    private static boolean[] activeFlags = new boolean[18432];
    private static boolean[] tweening = new boolean[18432];

    private static int[] easingType = new int[18432];

    private static float[] durations = new float[18432];
    private static float[] timeLeft = new float[18432];

    private static float[] startValues = new float[18432 * 4];
    private static float[] endValues = new float[18432 * 4];

    private static float[] delta = new float[4]; /**< Temp value used in advanceTween. */


/**
  * Mark all tweens of the pool as free.
  */
    public static void releaseAll() {
        // Only the flags are cleared. activeCount, highWater, tweening and stored values are kept.
        for ( int i=0; i<18432; i++ ) {
            activeFlags[ i ] = false;
        } // for
    } // releaseAll

/**
  * Allocate a tween from the pool. If maximum number of tweens is exceeded, an exception is thrown.
  * @return Allocated tween id.
  */
    public static int allocate() {
        int i;

        // The first free slot wins, so released low ids are reused before new ones.
        for ( i=0; i<18432; i++ ) {
            if ( !activeFlags[ i ] ) {
                break;
            } // if
        } // for

        if ( i+1 > highWater ) {
            highWater = i+1;
        } // if

        activeCount++;
        durations[ i ] = 0;
        // A new tween starts idle. Its vertex keeps whatever values the slot last held until it is
        // set.
        tweening[ i ] = false;
        activeFlags[ i ] = true;

        return i;
    } // allocate

/**
  * Recycle a tween back into the pool.
  * @param id Id of the tween to recycle.
  */
    public static void release( int id ) {
        // Releasing a slot that is already free is ignored, so activeCount is not decremented
        // twice.
        if ( activeFlags[ id ] ) {
            activeFlags[ id ] = false;

            // highWater drops only when the top slot is freed. For example, with slots 0 to 4 in
            // use, releasing 4 gives 4, but releasing 2 leaves 5.
            if ( highWater == id + 1 ) {
                highWater--;
            } // if

            activeCount--;
            durations[ id ] = 0;
        } // if
    } // release

/**
  * Set the interpolation type for a tween.
  * @param id Id of the tween to set.
  * @param easing Easing type.
  */
    public static void setEasing( int id, int easing ) {
        easingType[ id ] = easing;
    } // setEasing



    /**
     * Map linear progress to eased progress.
     * @param t Linear progress from 0 to 1.
     * @param easingType Easing type.
     * @return Eased progress.
     */
    public static float applyEasing(float t, int easingType) {        
        switch (easingType) {
            case 1:
                // Every type maps 0 to 0. Types 1, 2, 3 and 5 map 1 to 1; types 4 and 7 return to
                // 0 at t=1. At t=0.5, type 2 gives 0.25 and type 3 gives 0.75. Unlisted types
                // leave t unchanged.
                t = (0.5f-(float)Math.cos(Math.PI*t)*0.5f);
            break;
            
            case 2:
                t = t*t;
            break;
			
            case 3:
                t = t*(2-t);
            break;

            case 4:
                t = (-4*(t-0.5f)*(t-0.5f)+1);
            break;
                
            case 5:
                t += 1.2f*(float)(0.5f-Math.cos(4*Math.PI*t)*0.5f)*(1-t);
            break;
                
            case 7:
                t = MathUtil.sin(4*(float)Math.PI*t)*(1-t);
            break;
        } // switch
        
        return t;
    } // applyEasing

/**
  * Check if the tween is running.
  * @param id Id of the tween to check.
  * @return True if is still active, false if idle.
  */
    public static boolean isTweening( int id ) {
        return tweening[ id ];
    } // isTweening

/**
  * Stop running a tween.
  * @param id Id of the tween to stop.
  */
    public static void stopTween( int id ) {
        tweening[ id ] = false;
    } // stopTween

/**
  * Set a vertex.
  * @param id Id of the vertex to modify.
  * @param x Modified X value.
  * @param y Modified Y value.
  * @param z Modified Z value.
  * @param w Modified W value.
  */
    public static void setVertex( int id, float x, float y, float z, float w ) {
        int base = id * 4;

        vertices[ base + 0 ] = x;
        vertices[ base + 1 ] = y;
        vertices[ base + 2 ] = z;
        vertices[ base + 3 ] = w;
    } // setVertex

/**
  * Start interpolating between the current and the given end state. A duration of zero or less sets the end state
  * at once.
  * @param id Id of the tween to start.
  * @param duration Tween duration.
  */
    public static void startTween( int id, float duration, float x, float y, float z, float w ) {
        durations[ id ] = duration;
        timeLeft[ id ] = duration;

        int base = id * 4;

        endValues[ base + 0 ] = x;
        endValues[ base + 1 ] = y;
        endValues[ base + 2 ] = z;
        endValues[ base + 3 ] = w;

        // Start values are captured from the current vertex only when the tween runs, so a restart
        // mid-tween continues from the present value.
        tweening[ id ] = durations[ id ] > 0;

        if ( !tweening[ id ] ) {
            for ( int i=base; i<base+4; i++ ) {
                vertices[ i ] = endValues[ i ];
            } // for
        } else {
            for ( int i=base; i<base+4; i++ ) {
                startValues[ i ] = vertices[ i ];
            } // for
        } // if
    } // startTween

/**
  * Advance a tween.
  * @param id Id of the tween to advance.
  * @param dt Time since last call.
  */
    public static void advanceTween( int id, float dt ) {
        if ( !activeFlags[ id ] ) {
            return;
        } // if

        if ( !tweening[ id ] ) {
            return;
        } // if

        timeLeft[ id ] -= dt;

        if ( timeLeft[ id ] < 0 ) {
            timeLeft[ id ] = 0;
        } // if

        // Duration is positive here because tweening is set only for durations above zero. For
        // example, duration 2 with timeLeft 0.5 gives t = 0.75.
        float k = applyEasing((1.0f - timeLeft[ id ] / durations[ id ]), easingType[id]);
        
        int base = id * 4;

        for ( int i=0; i<4; i++ ) {
            delta[ i ] = endValues[ base + i ] - startValues[ base + i ];
        } // for

        // Type 6 interpolates all four values with slerp. Every other type blends linearly with
        // the eased k.
        switch ( easingType[ id ] ) {
            case 6:
                GlMath.slerp( startValues, base, endValues, base, vertices, base, k );
                break;

            default:
                for ( int i=0; i<4; i++ ) {
                    vertices[ base + i ] = (delta[ i ] * k ) + startValues[ base + i ];
                }
            break;
        } // switch

        if ( timeLeft[ id ] == 0 ) {
            tweening[ id ] = false;
            
            for ( int i=0; i<4; i++ ) {
                startValues[ base + i ] = vertices[ base + i ];
            } // for
        } // if
    } // advanceTween
} // TweenPool
